package com.pelnedor.dico_universal;

import android.content.Context;

import java.util.ArrayList;

/**
 * Ring buffer of HISTORY_SIZE slots kept in Settings: the last index points at the newest item,
 * and the length counts the valid items, up to 250.
 */
public class History {	
	private Context context;		// pointer to actual Activity context
	private Settings settings;		// pointer to settings
	
	private static final int HISTORY_SIZE = 250;
	/**
	 * lastKeyword and lastText live only in this instance, so each new History starts without
	 * them.
	 */
	private String lastKeyword = "";
	private String lastText = "";
	private int lastQueryLastIndex = -1;
	
	// History types
	private static final int HT_AUTOMATIC = 0;				// Delay, Enter and Clear
	private static final int HT_AUTOMATIC_ENTER = 1;		// Trigger on Enter button
	private static final int HT_AUTOMATIC_CLEAR = 2;		// Trigger on key press (if "Clear" used)
	public static final int HT_ON_DEMAND = 3;				// Trigger if the user wants
	private static final int HT_AUTOMATIC_ENTER_CLEAR = 4;	// Enter and Clear as well
	// History actions
	public static final int HA_DELAY = 0;					// History action in case of delay
	public static final int HA_ENTER = 1;					// History action in case of "Enter" button
	public static final int HA_CLEAR = 2;					// History action in case of "Clear" button pressing
	public static final int HA_DEMAND = 3;					// History action in case of "Add to history" pressing
	
	public History(Context ctx, Settings settings) {
		context = ctx;
		this.settings = settings;
	}
	
	/**
	 * An out-of-range stored value is treated as 0, which means an empty history.
	 */
	private int getHistoryLength()
	{
		int h = settings.getHistoryLength();
		if(h < 0 || h > HISTORY_SIZE)
			h = 0;
		return h;
	}
	
	private void setHistoryLength(int value)
	{
		if(value < 0 || value > HISTORY_SIZE)
			value = 0;
		settings.setHistoryLength(value);
	}

	private int getHistoryLastIndex()
	{
		int h = settings.getHistoryLastIndex();
		if(h < 0 || h > HISTORY_SIZE - 1)
			h = 0;
		return h;
	}
	
	private void setHistoryLastIndex(int value)
	{
		if(value < 0 || value > HISTORY_SIZE - 1)
			value = 0;
		settings.setHistoryLastIndex(value);
	}
	
	private String getHistoryItem(int index)
	{
		return settings.getHistoryItem(index);
	}
	
	private boolean isHistoryItemMainLanguage(int index)
	{
		return settings.isHistoryItemMainLanguage(index);
	}

	private void setHistoryItem(String item, int index, boolean mainLanguage)
	{
		settings.setHistoryItem(item, index, mainLanguage);
	}
	
	/**
	 * Returns items newest first and wraps below slot 0. Example: last index 2, length 5 gives
	 * slots 2, 1, 0, 249, 248.
	 */
	public ArrayList<String> getHistory()
	{
		ArrayList<String> historyList = new ArrayList<String>();
		// Snapshot used by isMainLanguage(..., true), so list positions still map to the slots
		// that were displayed.
		lastQueryLastIndex = getHistoryLastIndex();
		int index = lastQueryLastIndex;
		int length = getHistoryLength();
		int i = 0;
		while(index >= 0 && i < length) {
			historyList.add(getHistoryItem(index));
			index--;
			i++;
		}
		if(i < length) {
			index = HISTORY_SIZE - 1;
			while(index >= 0 && i < length) {
				historyList.add(getHistoryItem(index));
				index--;
				i++;
			}
		}
		return historyList;
	}
	
	/**
	 * position is a list position, where 0 is the newest item; fromLastQuery counts it from the last
	 * index of the last getHistory. Example: index 2, position 4 gives 2 - 4 = -2, plus 250 = slot
	 * 248.
	 */
	public boolean isMainLanguage(int position, boolean fromLastQuery) {
		int index = fromLastQuery ?
				(lastQueryLastIndex != -1 ? lastQueryLastIndex : getHistoryLastIndex()) :
				getHistoryLastIndex();
		int slot = position % HISTORY_SIZE;
		slot = index - slot;
		if(slot < 0)
			slot += HISTORY_SIZE;
		
		return isHistoryItemMainLanguage(slot);
	}
	
	private void storeToHistory(String item, boolean mainLanguage) {
		// Wraps from 249 to 0. Once the length reaches 250, the oldest slot is overwritten.
		int index = getHistoryLastIndex() + 1;
		if(index >= HISTORY_SIZE)
			index = 0;
		
		setHistoryItem(item, index, mainLanguage);
		setHistoryLastIndex(index);
		int length = getHistoryLength() + 1;
		if(length > HISTORY_SIZE)
			length = HISTORY_SIZE;
		setHistoryLength(length);
	}
	
	private void replaceLastInHistory(String item, boolean mainLanguage) {
		setHistoryItem(item, getHistoryLastIndex(), mainLanguage);
	}
	
	private boolean alreadyStored(String keyword, String value) {
		// Null values count as already stored, so callers skip them.
		if(keyword == null || value == null)
			return true;
		if(keyword.equals(lastKeyword) && value.equals(lastText))
			return true;
		return false;
	}

	public synchronized void setToHistory(String keyword, String value, boolean mainLanguage)
	{
		if(keyword == null || value == null)
			return;
		
		if(alreadyStored(keyword, value))
			return;
		
		if(keyword.trim().equals(""))
			return;
		
		// Skips a value that equals the newest item. The length check matters because clearHistory
		// leaves old items in their slots.
		if(value.equals(getHistoryItem(getHistoryLastIndex())) && getHistoryLength() != 0)
			return;
		
		storeToHistory(value, mainLanguage);

		lastKeyword = keyword;
		lastText = value;
	}
	
	public synchronized void setToHistoryConditional(String keyword, String value, boolean mainLanguage)
	{
		if(alreadyStored(keyword, value))
			return;
		
		keyword = keyword.trim();
		
		// Immediate treatment of simple actions

		if(keyword.equals(""))
			return;
		
		// same keyword as the last stored one - nothing to do here
		if(keyword.equals(lastKeyword))
			return;
		
		// - keyword shortened (e.g. backspace pressed)
		if(lastKeyword.startsWith(keyword))
			return;
				
		// 1. SCENARIO
		//     keyword extended by typing further characters
		if(keyword.startsWith(lastKeyword) && !lastKeyword.equals("")) {
			// replacing the previous one
			replaceLastInHistory(value, mainLanguage);	
			lastKeyword = keyword;
			lastText = value;
			return;
		}
		
		// 2. SCENARIO
		//    a different keyword - stored unless the value is already the last history item
		if(value.equals(getHistoryItem(getHistoryLastIndex())) && getHistoryLength() != 0)
			return;
		
		storeToHistory(value, mainLanguage);

		lastKeyword = keyword;
		lastText = value;
	}
	
	/**
	 * Only the length is reset; items remain in settings but are no longer read.
	 */
	public void clearHistory() {
		setHistoryLength(0);
		lastKeyword = "";
		lastText = "";
	}
	
	public boolean isHistoryActionEnabled(int historyAction)
	{
		return isHistoryActionEnabled(historyAction, settings.getHistoryType());
	}
	
	/**
	 * Delay in milliseconds: setting 0 gives 500, setting 3 gives 2000.
	 */
	public int getHistoryStoreDelay() {
		return (settings.getHistoryDelay() + 1) * 500;
	}
	
	/**
	 * Unknown history types allow no action.
	 */
	public static boolean isHistoryActionEnabled(int historyAction, int historyType)
	{
		// Possible History actions are:
		// 0 - delay        (HA_DELAY)
		// 1 - Enter        (HA_ENTER)
		// 2 - KeyClear     (HA_CLEAR)
		// 3 - OnDemand     (HA_DEMAND)
		
		// Return value specifies whether a given History action can be used in the given History type
		
		switch(historyType) {
			case HT_AUTOMATIC: {
				if(historyAction == HA_DELAY || historyAction == HA_ENTER || historyAction == HA_CLEAR)
					return true;
				break;
			} 
			case HT_AUTOMATIC_ENTER: {
				if(historyAction == HA_ENTER)
					return true;
				break;
			} 
			case HT_AUTOMATIC_CLEAR: {
				if(historyAction == HA_CLEAR)
					return true;
				break;
			}
			case HT_AUTOMATIC_ENTER_CLEAR: {
				if(historyAction == HA_ENTER || historyAction == HA_CLEAR)
					return true;
				break;
			}
			case HT_ON_DEMAND: {
				if(historyAction == HA_DEMAND)
					return true;
				break;
			}
		}
		return false;
	}
}
