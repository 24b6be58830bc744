package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void initStoresDefaultsAndReplacesOutOfRangeValues() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		preferences.edit().putString(Settings.KEY_FONT_SIZE, "9").putString(Settings.KEY_HISTORY_TYPE, "7").commit();

		new Settings(RuntimeEnvironment.getApplication()).init();

		assertEquals("2", preferences.getString(Settings.KEY_FONT_SIZE, null));
		assertEquals("0", preferences.getString(Settings.KEY_HISTORY_TYPE, null));
		assertEquals("1", preferences.getString(Settings.KEY_BACKGROUND_COLOR, null));
		assertEquals("3", preferences.getString(Settings.KEY_HISTORY_DELAY, null));
		assertEquals("0", preferences.getString(Settings.KEY_CONTEXT_MENU_CLICK, null));
		assertEquals("", preferences.getString(Settings.KEY_LOCALE, null));
		assertEquals(true, preferences.getBoolean(Settings.KEY_BIDIRECTIONAL_SEARCH, false));
		assertEquals(false, preferences.getBoolean(Settings.KEY_ENABLE_SUGGESTIONS, true));
	}
}
