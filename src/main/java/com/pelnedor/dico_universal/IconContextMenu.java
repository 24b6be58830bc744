/*
 * Builds a list dialog of text items, and passes each click to one registered listener as that
 * item's action id. Items go into an inner adapter in the order they are added, and createMenu
 * then wraps that adapter in an AlertDialog. Each row is a large-text TextView, and items flagged
 * split get a copy icon on the left and a search icon on the right. Every row records the x
 * position of its last touch-down into a shared field, which the click handler can read through
 * getXListTouch. Dismissing the dialog dismisses and removes the Activity-managed dialog that has
 * the id given to the constructor.
 */
package com.pelnedor.dico_universal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IconContextMenu implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private static final int LIST_PREFERED_HEIGHT = 75;
	/**
	 * Created once per menu, so items keep accumulating across createMenu calls, and dialog
	 * positions index straight into its list.
	 */
	private IconMenuAdapter menuAdapter = null;
	private Activity parentActivity = null;
	private int dialogId = 0;
	/**
	 * Pixel x, relative to the touched row, of the most recent ACTION_DOWN on any row; it is 0
	 * until a row is touched.
	 */
	private int xListTouch;
	/**
	 * While this is null, clicks on items are ignored.
	 */
	private IconContextMenuOnClickListener clickHandler = null;

	public IconContextMenu(Activity parent, int id) {
		parentActivity    = parent;
		dialogId          = id;
		menuAdapter       = new IconMenuAdapter(parentActivity);
	}

	/**
	 * Adds a menu item to the end of the menu.
	 * 
	 * @param resources use {@link Activity#getResources() getResources()} from your
	 * {@link Activity} or {@link Context}.
	 * @param title the text that will be displayed for this item
	 * @param icon whether the copy and search icons are displayed alongside this item
	 * @param actionId passed to the onClick handler to identify this item
	 */
	public void addItem(Resources resources, CharSequence title, boolean icon, int actionId) {
		menuAdapter.addItem(new IconContextMenuItem(resources, title, icon, actionId));
	}
 
	/** See {@link #addItem(Resources, CharSequence, boolean, int)}. */
	public void addItem(Resources resources, int textId, boolean icon, int actionId) {
		menuAdapter.addItem(new IconContextMenuItem(resources, textId, icon, actionId));
	}

	public void setOnClickListener(IconContextMenuOnClickListener handler) {
		clickHandler = handler;
	}
	
	public Dialog createMenu(String titleText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setTitle(titleText);
		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				// The dialog position maps directly to the adapter list, and the handler receives
				// the item's actionTag rather than the position.
				IconContextMenuItem item = (IconContextMenuItem)menuAdapter.getItem(position);
				if (clickHandler != null) {
					clickHandler.onClick(item.actionTag);
				}
			}
		});	
		builder.setInverseBackgroundForced(true);
		AlertDialog retval = builder.create();
		// Both listeners are registered on the built dialog so that any dismissal runs cleanup.
		retval.setOnCancelListener(this);
		retval.setOnDismissListener(this);
		return retval;
	}
	 
	public void onCancel(DialogInterface dialog) {
		// Don't need to do anything
	}

	public void onDismiss(DialogInterface dialog) {
		cleanup();
	}

	private void cleanup() {
		try {
			parentActivity.dismissDialog(dialogId);
		} catch (IllegalArgumentException ex) {
			// This will happen if the dialog was never shown
			ex.printStackTrace();
		}
		// Runs even when dismissDialog threw, so the Activity drops its cached dialog for this id
		// and the next showDialog builds a fresh one.
		parentActivity.removeDialog(dialogId);
	}

	public interface IconContextMenuOnClickListener {
		public void onClick(int id);
	}

	protected class IconContextMenuItem {
		public final CharSequence text;
		public final int actionTag;
		/**
		 * When true, the row shows both the copy and search icons.
		 */
		public final boolean split; 
		
		public IconContextMenuItem(Resources resources, int textId, boolean split, int actionTag) {
			this.text         = resources.getString(textId);
			this.split        = split;
			this.actionTag    = actionTag;
		}

		/**
		 * The Resources argument is not used here; the title is stored as given.
		 */
		public IconContextMenuItem(Resources res, CharSequence title, boolean icon, int actionTag) {
			this.text         = title;
			this.split        = icon;
			this.actionTag    = actionTag;
		}
	}
	
	protected class IconMenuAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<IconContextMenuItem> mItems = new ArrayList<IconContextMenuItem>();
		
		public final Drawable imageCopy;
		public final Drawable imageFind;

		public IconMenuAdapter(Context ctx) {
			context = ctx;
			imageCopy = context.getResources().getDrawable(R.drawable.ic_menu_copy);
			imageFind = context.getResources().getDrawable(R.drawable.ic_menu_search);
		}

		public void addItem(IconContextMenuItem item) {
			mItems.add(item);
		}

		public void clearItems() {
			mItems.clear();
		}
		
		public int getCount() {
			return mItems.size();
		}
		
		public Object getItem(int position) {
			return mItems.get(position);
		}
		
		public long getItemId(int position) {
			// The actionTag doubles as the row id, so ids match the values the listener receives.
			return ((IconContextMenuItem)getItem(position)).actionTag;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			IconContextMenuItem item = (IconContextMenuItem)getItem(position);
			TextView text               = null;
			Resources res               = parentActivity.getResources();

			// Styling happens only when a row is first created; text, tag, icons and the touch
			// listener are set on every call because a recycled row may have shown another item.
			if(null == convertView) {
				text = new TextView(context);
				convertView       = text;
				// Style the text as a menu item
				text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				// For example, 15 dp on a display with density 2.0 becomes 30 px of side padding.
				text.setPadding((int)toPixel(res, 15), 0, (int)toPixel(res, 15), 0);
				text.setGravity(Gravity.CENTER_VERTICAL);
				Resources.Theme currentTheme = context.getTheme();
				TypedValue ta = new TypedValue();
				if(currentTheme.resolveAttribute(android.R.attr.textAppearanceLarge, ta, true)) {
					text.setTextAppearance(context, ta.resourceId);
				}	
				// Set the minimum height, in pixels (53dp)
				text.setMinHeight((int)toPixel(res, 53));
				// Set the image padding
				text.setCompoundDrawablePadding((int)toPixel(res, 14));
			} 
			else { text = (TextView) convertView; }

			// This is specific to TextView (regardless of how it was created)
			text.setTag(item);
			text.setText(item.text);
			
			if (item.split) {
				text.setCompoundDrawablesWithIntrinsicBounds(imageCopy, null, imageFind, null);
			} else {
				// Clearing the drawables is required because a recycled row may still carry icons
				// from a split item.
				text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
			// get the x value on touch event
			text.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Masking strips the pointer-index bits, so a touch-down is recognised even
					// when it comes as part of a multi-touch event.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

				        case MotionEvent.ACTION_DOWN:
				        	xListTouch = (int)event.getX();
				            break;
					}
					// Returning false leaves the event unconsumed, so the list still performs the
					// normal item click that follows the touch-down.
					return false;
				}
				
			});

			return text;
		}
		
		private float toPixel(Resources res, int dp) {
		    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        dp, res.getDisplayMetrics());
		}
	}
	
	public int getXListTouch() {
		return xListTouch;
	}
	
}
