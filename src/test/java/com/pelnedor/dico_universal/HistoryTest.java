package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private History history;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		history = new History(app, new Settings(app));
	}

	@Test
	public void ringBufferWrapsPast250SlotsNewestFirst() {
		for (int i = 0; i < 253; i++)
			history.setToHistory("k" + i, "v" + i, i % 2 == 0);

		ArrayList<String> list = history.getHistory();
		assertEquals(250, list.size());
		assertEquals("v252", list.get(0));
		assertEquals("v3", list.get(249));
		// position 5 is v247, stored in a slot before the wrap; position 0 is v252, after it
		assertTrue(history.isMainLanguage(0, true));
		assertFalse(history.isMainLanguage(5, true));

		history.clearHistory();
		assertEquals(0, history.getHistory().size());
		history.setToHistory("k0", "v0", true);
		assertEquals(Arrays.asList("v0"), history.getHistory());
	}

	@Test
	public void setToHistorySkipsRepeatsAndBlankKeys() {
		history.setToHistory("hat", "hat - ¶Hut", true);
		history.setToHistory("hat", "hat - ¶Hut", true);
		history.setToHistory("HAT", "hat - ¶Hut", true);
		history.setToHistory("  ", "day - ¶Tag", true);
		assertEquals(Arrays.asList("hat - ¶Hut"), history.getHistory());
	}

	@Test
	public void conditionalStoreReplacesExtendedKeysAndSkipsShortenedOnes() {
		history.setToHistoryConditional("hou", "hour - ±Stunde", true);
		history.setToHistoryConditional("hous", "house - ®Haus", true);
		history.setToHistoryConditional("ho", "hour - ±Stunde", true);
		assertEquals(Arrays.asList("house - ®Haus"), history.getHistory());

		history.setToHistoryConditional("Baum", "Baum - tree", false);
		assertEquals(Arrays.asList("Baum - tree", "house - ®Haus"), history.getHistory());
		assertFalse(history.isMainLanguage(0, true));
	}

	@Test
	public void historyTypesAllowTheirActions() {
		boolean[][] allowed = {
			// HA_DELAY, HA_ENTER, HA_CLEAR, HA_DEMAND
			{ true, true, true, false },		// automatic
			{ false, true, false, false },		// on Enter
			{ false, false, true, false },		// on Clear
			{ false, false, false, true },		// on demand
			{ false, true, true, false },		// on Enter and Clear
			{ false, false, false, false },		// unknown type
		};
		for (int type = 0; type < allowed.length; type++)
			for (int action = 0; action < 4; action++)
				assertEquals("type " + type + " action " + action, allowed[type][action], History.isHistoryActionEnabled(action, type));
	}
}
