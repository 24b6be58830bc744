package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Settings settings = new Settings(RuntimeEnvironment.getApplication());
	private MainActivity activity;
	private EditText searchText;
	private Button turnButton;
	private ListView list;

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		searchText = activity.findViewById(R.id.editText1);
		turnButton = activity.findViewById(R.id.buttonTurn);
		list = activity.findViewById(R.id.listView1);
	}

	private void start(int historyType) {
		settings.setHistoryType(historyType);
		start();
	}

	private void type(String text) {
		searchText.setText(text);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String selected() {
		return (String)list.getItemAtPosition(list.getSelectedItemPosition());
	}

	private ArrayList<String> records() {
		return new History(activity, settings).getHistory();
	}

	@Test
	public void startShowsTheEnglishDictionary() {
		start();
		assertEquals("apple - ¶Apfel", list.getItemAtPosition(0));
		assertEquals(27, list.getCount());
		assertEquals("English → German", turnButton.getText().toString());
	}

	@Test
	public void storedLocaleAppliesAtStart() {
		settings.setLocale("de");
		start();
		assertEquals("Englisch → Deutsch", turnButton.getText().toString());
	}

	@Test
	public void typingSelectsTheNearestEntryAndTurnsForAKeywordOfTheOtherSide() {
		start();
		type("ho");
		assertEquals("hour - ±Stunde", selected());

		type("Katze");
		assertEquals("Katze - cat", selected());
		assertEquals("German → English", turnButton.getText().toString());
	}

	@Test
	public void withoutBidirectionalSearchTypingDoesNotTurn() {
		settings.setBidirectionalSearch(false);
		start();
		type("Katze");
		assertEquals("name - ¶Name", selected());
		assertEquals("English → German", turnButton.getText().toString());
	}

	@Test
	public void turnButtonSwitchesListAndDirection() {
		start();
		turnButton.performClick();
		assertEquals("Apfel - apple", list.getItemAtPosition(0));
		assertEquals("German → English", turnButton.getText().toString());
		turnButton.performClick();
		assertEquals("apple - ¶Apfel", list.getItemAtPosition(0));
		assertEquals("English → German", turnButton.getText().toString());
	}

	// opens the menu of the entry for keyword with a tap or a long tap
	private AlertDialog openMenu(String keyword, boolean longTap) {
		type(keyword);
		int position = list.getSelectedItemPosition();
		if(longTap)
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		else
			shadowOf(list).performItemClick(position);
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	// taps the menu row at the given fraction of its width
	private void tapMenuRow(AlertDialog menu, int row, float fraction) {
		ListView rows = menu.getListView();
		float x = rows.getWidth() * fraction;
		rows.getChildAt(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		shadowOf(rows).performItemClick(row);
		idle();
	}

	@Test
	public void leftHalfOfATranslationCopiesItWithoutItsArticleMarker() {
		start();
		AlertDialog menu = openMenu("car", false);
		assertTrue(menu.isShowing());
		assertEquals("car", shadowOf(menu).getTitle().toString());
		assertEquals(2, menu.getListView().getCount());

		tapMenuRow(menu, 1, 0.1f);
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Wagen", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied: Wagen", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isShowing());
	}

	@Test
	public void rightHalfOfATranslationTurnsAndSearchesIt() {
		start();
		tapMenuRow(openMenu("car", false), 0, 0.9f);
		assertEquals("Auto", searchText.getText().toString());
		assertEquals("Auto - car", selected());
		assertEquals("German → English", turnButton.getText().toString());
	}

	@Test
	public void entryMenuOpensOnALongTapWhenSoSet() {
		settings.setContextMenuClick(1);
		start();
		assertNull(openMenu("car", false));
		assertTrue(openMenu("car", true).isShowing());
	}

	@Test
	public void addToHistoryIsOfferedOnlyOnDemandAndStoresTheEntry() {
		start(2);
		assertEquals(1, openMenu("hat", false).getListView().getCount());

		start(History.HT_ON_DEMAND);
		AlertDialog menu = openMenu("hat", false);
		assertEquals("Add to history", ((TextView)menu.getListView().getChildAt(1)).getText().toString());
		tapMenuRow(menu, 1, 0.5f);
		assertEquals(Arrays.asList("hat - ¶Hut"), records());
	}

	@Test
	public void enterStoresTheSearchWhenTheTypeAllowsIt() {
		start(2);
		type("hou");
		searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(records().isEmpty());

		start(1);
		type("hou");
		searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("hour - ±Stunde"), records());
	}

	@Test
	public void clearButtonStoresTheSearchWhenTheTypeAllowsItAndEmptiesTheField() {
		start(1);
		type("da");
		activity.findViewById(R.id.buttonClear).performClick();
		assertTrue(records().isEmpty());

		start(2);
		type("da");
		activity.findViewById(R.id.buttonClear).performClick();
		assertEquals("", searchText.getText().toString());
		assertEquals(Arrays.asList("day - ¶Tag"), records());
	}

	@Test
	public void clearingATypedKeyStoresItsLongestFormFromThreeCharacters() {
		start(History.HT_ON_DEMAND);
		type("hous");
		type("");
		assertTrue(records().isEmpty());

		start(4);
		type("ho");
		type("hous");
		type("hou");
		type("");
		type("da");
		type("");
		assertEquals(Arrays.asList("house - ®Haus"), records());
	}

	@Test
	public void delayTimerStoresTheSearchForTheAutomaticTypeOnly() throws InterruptedException {
		settings.setHistoryDelay(0);
		start(4);
		type("hat");
		Thread.sleep(1000);
		assertTrue(records().isEmpty());

		start(0);
		type("hou");
		for(int i = 0; i < 50 && records().isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(Arrays.asList("hour - ±Stunde"), records());
	}

	@Test
	public void historyResultSelectsItsSideAndSearchesTheKeyword() {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_history);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(HistoryActivity.class.getName(), request.getComponent().getClassName());

		Intent result = new Intent().putExtra("HISTORY_DATA", "Baum").putExtra("HISTORY_MAIN_LANGUAGE", false);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		idle();
		assertEquals("Baum", searchText.getText().toString());
		assertEquals("Baum - tree", selected());
		assertEquals("German → English", turnButton.getText().toString());
	}

	@Test
	public void comingBackFromSettingsAppliesANewFontSize() {
		start();
		float before = ((TextView)list.getAdapter().getView(0, null, list)).getTextSize();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), request.getComponent().getClassName());

		settings.setFontSize(-3);
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		float after = ((TextView)list.getAdapter().getView(0, null, list)).getTextSize();
		assertEquals(before * (18 - 6) / (18 + 4), after, 0.5f);
	}
}
