package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	private final Dictionary dictionary = new Dictionary(RuntimeEnvironment.getApplication(), "a");

	@Test
	public void findGivesTheNearestEntryAndAFullMatchIgnoringCase() {
		assertEquals("hour - ±Stunde", dictionary.getItem(dictionary.find("ho")));
		assertFalse(dictionary.isFullMatch());

		assertEquals("house - ®Haus", dictionary.getItem(dictionary.find("HOUSE")));
		assertTrue(dictionary.isFullMatch());

		assertEquals(0, dictionary.find(""));
		assertFalse(dictionary.isFullMatch());
		assertEquals(dictionary.getCount() - 1, dictionary.find("zzz"));
		assertNull(dictionary.getItem(-1));
	}

	@Test
	public void entryLinesSplitIntoKeywordAndTranslations() {
		assertEquals("Baum", Dictionary.getKeyword("Baum - tree"));
		int car = dictionary.find("car");
		assertEquals(Arrays.asList("®Auto", "¶Wagen"), dictionary.getTranslations(car));
	}
}
