package com.pelnedor.dico_universal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// DictionaryListAdapter class - shows the entries of a dictionary, one text row each

public class DictionaryListAdapter extends BaseAdapter {
	private static final float BASE_TEXT_SIZE = 18;		// sp at font size 0
	private static final float TEXT_SIZE_STEP = 2;		// sp for each font size step (-5..5)
	private static final int ROW_PADDING = 8;			// dp
	
	private Context context;			// pointer to actual Activity context
	private Dictionary dictionary;		// null when a subclass serves the items itself
	private int fontSize;
	private int textColor;
	
	public DictionaryListAdapter(Context ctx, Dictionary dictionary, int fontSize, int backgroundColor) {
		context = ctx;
		this.dictionary = dictionary;
		this.fontSize = fontSize;
		// dark text on the light theme (1), light text on the dark one (0)
		textColor = backgroundColor == 1 ? Color.BLACK : Color.WHITE;
	}
	
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return dictionary.getCount();
	}
	
	public Object getItem(int position) {
		return dictionary.getItem(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if(convertView == null) {
			text = new TextView(context);
			int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_PADDING, context.getResources().getDisplayMetrics());
			text.setPadding(padding, padding, padding, padding);
			text.setTextColor(textColor);
		} else {
			text = (TextView)convertView;
		}
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_TEXT_SIZE + TEXT_SIZE_STEP * fontSize);
		text.setText((String)getItem(position));
		return text;
	}
}
