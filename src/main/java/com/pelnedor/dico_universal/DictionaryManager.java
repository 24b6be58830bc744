package com.pelnedor.dico_universal;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps two dictionaries, each with its own list adapter, and tracks which one is active according
 * to settings.isMainLanguage(); the other side is loaded only when first needed.
 */
public class DictionaryManager {
	private Context context;		// pointer to actual Activity context
	private Settings settings;		// pointer to settings

	private Dictionary dictionary1 = null; 				// pointer to first Dictionary object instance
	private Dictionary dictionary2 = null;				// pointer to second Dictionary object instance
	private Dictionary dictionary = null;				// pointer to the active Dictionary object instance
	private Dictionary dictionaryAlternate = null;		// pointer to the not active Dictionary object instance

	private DictionaryListAdapter itemsAdapter1 = null;	// pointer to first DictionaryListAdapter object instance
	private DictionaryListAdapter itemsAdapter2 = null;	// pointer to second DictionaryListAdapter object instance
	private DictionaryListAdapter itemsAdapter = null;	// pointer to active DictionaryListAdapter object instance
		
	private boolean findKeywordTurnedDictionary = false;	// was the secondary dictionary used for search
	private int currentBackgroundColor;					// Light or Dark theme
	private int lastSearchIndex = -1;					// last search result index
	private History history;							// pointer to the History handler object
	private Timer timer = null;
	private String lastKeyString = "";
	private String CHAKeyString = "";
	private String CHATextString = "";
	private boolean CHAIsMainLanguage = true;
	
	public DictionaryManager(Context ctx, Settings settings) {
		context = ctx;
		this.settings = settings;
		history = new History(context, settings);
		currentBackgroundColor = settings.getBackgroundColor();
	}
	
	/**
	 * Creates the dictionary and adapter for one side only once; if either is missing, both are
	 * rebuilt so the adapter never points at a different dictionary instance.
	 */
	private void loadDictionary(boolean mainLanguage)
	{
		if(mainLanguage) {
			if (dictionary1 == null || itemsAdapter1 == null) {
				dictionary1 = new Dictionary(context, "a");
				itemsAdapter1 = new DictionaryListAdapter(context, dictionary1, settings.getFontSize(), currentBackgroundColor);
				itemsAdapter1.setFontSize(settings.getFontSize()); 
			}
		} else {
			if (dictionary2 == null || itemsAdapter2 == null) {
				dictionary2 = new Dictionary(context, "b");
				itemsAdapter2 = new DictionaryListAdapter(context, dictionary2, settings.getFontSize(), currentBackgroundColor);
				itemsAdapter2.setFontSize(settings.getFontSize());
			}
		}
	}
	
	/**
	 * dictionaryAlternate stays null while the other side has not been loaded yet.
	 */
	private void activateDictionary(boolean mainLanguage)
	{	
		if(mainLanguage) {
			dictionary = dictionary1;
			itemsAdapter = itemsAdapter1;
			dictionaryAlternate = dictionary2;
		} else {
			dictionary = dictionary2;
			itemsAdapter = itemsAdapter2;
			dictionaryAlternate = dictionary1;
		}		
	}
	
	private void loadDictionary()
	{
		boolean mainLanguage = settings.isMainLanguage();
		loadDictionary(mainLanguage);
		activateDictionary(mainLanguage);
	}
	
	/**
	 * Loads the non-active side but reactivates the current side, so dictionary stays unchanged
	 * and dictionaryAlternate becomes non-null.
	 */
	private void loadDictionaryAlternate()
	{
		boolean mainLanguage = settings.isMainLanguage();
		loadDictionary(!mainLanguage);
		activateDictionary(mainLanguage);
	}
	
	private DictionaryListAdapter getAdapter() {
		if(itemsAdapter == null) 
			loadDictionary();
		return itemsAdapter;
	}
	
	/**
	 * Flips the stored language setting before loading, so the active pair follows the new
	 * setting. Returns the new flag: true means the main language is now active.
	 */
	public boolean turnDictionary()
	{
		boolean turned = !settings.isMainLanguage();
		settings.setMainLanguage(turned);
		loadDictionary();
		return turned;
	}
	
	public boolean isMainLanguageActive()
	{
		return settings.isMainLanguage();
	}
	
	public void assignAdapter(ListView listView) {
		listView.setAdapter(getAdapter());
	}
	
	// search for keyword string keyword in the active dictionary or in the other one
	// returns true if entry found
	// 		   false if no entry found
	// 		   whether the other dictionary was turned active is returned by the method findKeywordTurnedDictionary
	public boolean findKeyword(String keyword, boolean disableBidirectionalSearch, ListView listView)
	{
		boolean found = false;
		findKeywordTurnedDictionary = false;
		// The list is scrolled to the returned position even without a full match, so it shows the
		// nearest entry.
		int index = dictionary.find(keyword);
		listView.setSelection(index);
		lastSearchIndex = index;
		if(dictionary.isFullMatch()) {
			found = true;
		} else {
			if(settings.isBidirectionalSearch() && !disableBidirectionalSearch) {
				// The other side is loaded lazily, only the first time a bidirectional search
				// needs it.
				if(dictionaryAlternate == null)
					loadDictionaryAlternate();
				int index2 = dictionaryAlternate.find(keyword);
				if(dictionaryAlternate.isFullMatch()) {
					// After the turn, getAdapter() returns the adapter of the dictionary that just
					// matched, and index2 is a position within it.
					turnDictionary();
					found = true;
					findKeywordTurnedDictionary = true;
					listView.setAdapter(getAdapter());
					listView.setSelection(index2);
					lastSearchIndex = index2;
				}
			}
		}
		return found;
	}
	
	public boolean findKeywordTurnedDictionary() {
		return findKeywordTurnedDictionary;
	}
	
	/**
	 * Only adapters that already exist are rebuilt, to pick up the current font size. They keep
	 * the background color read at construction.
	 */
	public void reloadAdapters(ListView listView) {
		// recreating the adapters of the already loaded dictionaries
		if(itemsAdapter1 != null) {
			itemsAdapter1 = new DictionaryListAdapter(context, dictionary1, settings.getFontSize(), currentBackgroundColor);
		}
		if(itemsAdapter2 != null) {
			itemsAdapter2 = new DictionaryListAdapter(context, dictionary2, settings.getFontSize(), currentBackgroundColor);
		}
		activateDictionary(settings.isMainLanguage());
		listView.setAdapter(itemsAdapter);
	}
	
	public ArrayList<String> getTranslations(int position) {
		return dictionary.getTranslations(position);
	}
	
	// -------------------------------------------------
	// History actions
	// -------------------------------------------------
	
	public void historyDemandAction(int selectedItemPosition)
	{
		if(!history.isHistoryActionEnabled(History.HA_DEMAND))
			return;
		
		String translation = dictionary.getItem(selectedItemPosition);
		history.setToHistory(translation, translation, isMainLanguageActive());
	}
	
	public void historyClearAction(String keyString)
	{
		if(!history.isHistoryActionEnabled(History.HA_CLEAR))
			return;
		
		history.setToHistory(keyString, dictionary.getItem(lastSearchIndex), isMainLanguageActive());
	}
	
	public void historyEnterAction(String keyString)
	{
		if(!history.isHistoryActionEnabled(History.HA_ENTER))
			return;
		
		history.setToHistory(keyString, dictionary.getItem(lastSearchIndex), isMainLanguageActive());
	}
	
	/**
	 * Remembers the longest key typed before it was shortened or cleared. Example: "h", "ho",
	 * "hou", "hous" each replace the remembered key; backspacing to "hou" keeps "hous" because
	 * "hous" starts with "hou"; clearing the field then stores "hous".
	 */
	public void historyChangeAction(String keyString)
	{
		if(!history.isHistoryActionEnabled(History.HA_CLEAR)) {
			CHAKeyString = "";
			return;
		}
		
		if(keyString.equals("")) {
			// Keys of two characters or fewer are never stored here.
			if(!CHAKeyString.equals("") && CHAKeyString.length() > 2) {
				// there are not any characters in the key string any more
				// save the remembered key string to the history
				history.setToHistory(CHAKeyString, CHATextString, CHAIsMainLanguage);
			}
			CHAKeyString = "";
		} else {
			if(CHAKeyString.equals("") || !CHAKeyString.startsWith(keyString)) {
				// new key string - remembering it
				CHAKeyString = keyString;
				CHATextString = dictionary.getItem(lastSearchIndex);
				CHAIsMainLanguage = isMainLanguageActive();
			}
		}
	}
	
	/**
	 * After the dictionary is turned, refreshes the remembered text and language for the same key
	 * so the stored record matches the newly active dictionary.
	 */
	public void historyChangeActionTurnDict(String keyString)
	{
		if(!history.isHistoryActionEnabled(History.HA_CLEAR)) {
			CHAKeyString = "";
			return;
		}
		
		if(!CHAKeyString.equals("")) {
			if(CHAKeyString.equals(keyString)) {
				CHAKeyString = keyString;
				CHATextString = dictionary.getItem(lastSearchIndex);
				CHAIsMainLanguage = isMainLanguageActive();
			}
		}
	}
	
	public void historyStartTimer(String k)
	{
		if(!history.isHistoryActionEnabled(History.HA_DELAY))
			return;
		
		// Cancels the pending task, so only the most recent key string can produce a delayed
		// record.
		if(timer != null)
			timer.cancel();
		timer = new Timer();
		// Updated even when no task is scheduled, so an older task that is still pending checks
		// against the newest key.
		lastKeyString = k;
		String translation = dictionary.getItem(lastSearchIndex);
		if(translation != null) {
			HistoryTimerTask htt = new HistoryTimerTask(k, translation, isMainLanguageActive());
			timer.schedule(htt, history.getHistoryStoreDelay());
		}
	}
	
	/**
	 * run() executes on the Timer's background thread after getHistoryStoreDelay() milliseconds.
	 */
	class HistoryTimerTask extends TimerTask {
		private String translation;
		private String key;
		private boolean mainLanguage;
		
		HistoryTimerTask(String k, String t, boolean main) {
			key = k;
			translation = t;
			mainLanguage = main;
		}
		
		public void run() {
			// Tests the latest key string at run time, not this task's own key.
			if(lastKeyString.length() > 2) {
				// setting a history record condtionally
				history.setToHistoryConditional(key, translation, mainLanguage);
			}
		}
	}
	
	// strips the article marker characters from the word
	String removeArticles(String word) {
		// Every occurrence of the four marker characters is removed, wherever it appears in the
		// word.
		return word.replace("\u00b6", "").replace("\u00b1", "").replace("\u00ae", "").replace("\u00a9", "");
	}
}
