package com.pelnedor.dico_universal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One side of the dictionary, read from the asset name + ".txt": UTF-8, one entry a line in the
 * form "keyword - translation, translation", sorted by keyword ignoring case.
 */
public class Dictionary {
	private static final String KEYWORD_SEPARATOR = " - ";
	private static final String TRANSLATION_SEPARATOR = ", ";

	private ArrayList<String> items = new ArrayList<String>();	// entry lines in file order
	private boolean fullMatch = false;							// did the last find hit the key itself

	public Dictionary(Context ctx, String name) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(name + ".txt"), StandardCharsets.UTF_8))) {
			String line;
			while((line = reader.readLine()) != null) {
				if(!line.trim().equals(""))
					items.add(line);
			}
		} catch (IOException ex) {
			throw new IllegalStateException("dictionary " + name + " can't be read", ex);
		}
	}
	
	/**
	 * Returns the position of the first entry whose keyword sorts at or after the key ignoring
	 * case, or the last position when the key sorts after all of them.
	 */
	public int find(String keyword) {
		int low = 0;
		int high = items.size() - 1;
		while(low < high) {
			int middle = (low + high) / 2;
			if(getKeyword(items.get(middle)).compareToIgnoreCase(keyword) < 0)
				low = middle + 1;
			else
				high = middle;
		}
		fullMatch = !items.isEmpty() && getKeyword(items.get(low)).equalsIgnoreCase(keyword);
		return low;
	}
	
	// true if the entry found by the last find has the key as its keyword, ignoring case
	public boolean isFullMatch() {
		return fullMatch;
	}
	
	public int getCount() {
		return items.size();
	}
	
	// the entry line, or null for a position outside the list
	public String getItem(int position) {
		if(position < 0 || position >= items.size())
			return null;
		return items.get(position);
	}
	
	public ArrayList<String> getTranslations(int position) {
		String item = items.get(position);
		int separator = item.indexOf(KEYWORD_SEPARATOR);
		if(separator < 0)
			return new ArrayList<String>();
		return new ArrayList<String>(Arrays.asList(item.substring(separator + KEYWORD_SEPARATOR.length()).split(TRANSLATION_SEPARATOR)));
	}
	
	// the keyword part of an entry line
	public static String getKeyword(String item) {
		int separator = item.indexOf(KEYWORD_SEPARATOR);
		return separator < 0 ? item : item.substring(0, separator);
	}
}
