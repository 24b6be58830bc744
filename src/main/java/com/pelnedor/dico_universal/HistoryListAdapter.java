package com.pelnedor.dico_universal;

import android.content.Context;

import java.util.ArrayList;

// HistoryListAdapter class - to handle the items of the history list view

public class HistoryListAdapter extends DictionaryListAdapter {
	/**
	 * The super adapter receives no dictionary. Items and count come from this list, newest first
	 * as returned by History.getHistory.
	 */
	private ArrayList<String> history;
	
	public HistoryListAdapter(Context ctx, ArrayList<String> history, int fontSize, int backgroundColor) {
		super(ctx, null, fontSize, backgroundColor);
		this.history = history;		
	}
	
    // items are served from the history list instead of a dictionary
	
	@Override
	public Object getItem(int position) {
		return history.get(position);
	}
	
	@Override
	public int getCount() {
		return history.size();
	}
}
