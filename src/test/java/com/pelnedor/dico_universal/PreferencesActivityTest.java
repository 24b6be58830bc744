package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	private PreferencesActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
	}

	private ListPreference list(String key) {
		return (ListPreference)activity.findPreference(key);
	}

	private void choose(String key, String value) {
		list(key).setValue(value);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void summariesShowTheChosenEntries() {
		assertEquals("Light", list(Settings.KEY_BACKGROUND_COLOR).getSummary().toString());
		assertEquals("The entry menu opens on tap", list(Settings.KEY_CONTEXT_MENU_CLICK).getSummary().toString());
		assertEquals("Store after 2 seconds", list(Settings.KEY_HISTORY_DELAY).getSummary().toString());
		assertEquals("Stores a search when it is cleared", list(Settings.KEY_HISTORY_TYPE).getSummary().toString());

		choose(Settings.KEY_FONT_SIZE, "-3");
		choose(Settings.KEY_HISTORY_TYPE, "3");
		assertEquals("-3", list(Settings.KEY_FONT_SIZE).getSummary().toString());
		assertEquals("Stores an entry chosen with Add to history", list(Settings.KEY_HISTORY_TYPE).getSummary().toString());
		assertEquals(-3, new Settings(activity).getFontSize());
	}

	@Test
	public void historyDelayIsEnabledOnlyForTheAutomaticType() {
		assertFalse(list(Settings.KEY_HISTORY_DELAY).isEnabled());
		choose(Settings.KEY_HISTORY_TYPE, "0");
		assertTrue(list(Settings.KEY_HISTORY_DELAY).isEnabled());
		choose(Settings.KEY_HISTORY_TYPE, "4");
		assertFalse(list(Settings.KEY_HISTORY_DELAY).isEnabled());
	}

	@Test
	public void backWithoutLocaleOrBackgroundChangeJustFinishes() {
		choose(Settings.KEY_FONT_SIZE, "0");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAfterALocaleChangeWarnsAndItsButtonFinishes() {
		choose(Settings.KEY_LOCALE, "de");
		assertEquals("Deutsch", list(Settings.KEY_LOCALE).getSummary().toString());

		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
