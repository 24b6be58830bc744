package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	private HistoryActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		History history = new History(RuntimeEnvironment.getApplication(), new Settings(RuntimeEnvironment.getApplication()));
		history.setToHistory("hat", "hat - ¶Hut", true);
		history.setToHistory("Baum", "Baum - tree", false);
		activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		list = activity.findViewById(R.id.listView1);
	}

	@Test
	public void tappedRecordReturnsItsKeywordAndLanguage() {
		assertEquals("Baum - tree", list.getAdapter().getItem(0));
		assertEquals("hat - ¶Hut", list.getAdapter().getItem(1));

		shadowOf(list).performItemClick(0);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Baum", result.getStringExtra("HISTORY_DATA"));
		assertFalse(result.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true));
	}

	@Test
	public void clearAllEmptiesTheListOnlyWhenConfirmed() {
		answerClearAll(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());

		answerClearAll(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
	}

	private void answerClearAll(int button) {
		shadowOf(activity).clickMenuItem(R.id.clear_all);
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
