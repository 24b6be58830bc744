package com.pelnedor.dico_universal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class HistoryActivity extends Activity {

	private Context context; 			// pointer to actual Activity context
	private Settings settings;			// pointer to settings
	private History history;			// pointer to History object
	private ListView historyList;		// pointer to actual ListView object
	private ArrayList<String> historyData;	// history data
	private int currentBackgroundColor;	// Light or Dark theme
	private String currentLocale;					// Dico-o's actual locale
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Kept so the dialog listeners can reach this Activity.
		context = this;

		settings = new Settings(this);
		history = new History(this, settings);

		currentBackgroundColor = settings.getBackgroundColor();
		currentLocale = settings.getLocale();
		
		// The locale and theme must be applied before setContentView, or the inflated layout would
		// not use them.
		setLanguage(currentLocale);
		
		if(currentBackgroundColor == 1)
			this.setTheme(R.style.AppThemeLight);
		else
			this.setTheme(R.style.AppThemeDark);
		setContentView(R.layout.activity_history);
		getActionBar().setIcon(R.mipmap.ic_launcher_toolbar);
		
		historyList = findViewById(R.id.listView1);
	}
	
	/**
	 * The list is rebuilt on every resume so it reflects records added while this Activity was
	 * away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		historyData = history.getHistory();
		HistoryListAdapter adapter = new HistoryListAdapter(this, historyData, settings.getFontSize(), currentBackgroundColor);
		historyList.setAdapter(adapter);
		historyList.setOnItemClickListener(itemClickHandler);
	}

	private AdapterView.OnItemClickListener itemClickHandler = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("HISTORY_DATA", Dictionary.getKeyword(historyData.get(position)));
			// Relies on the snapshot taken by getHistory in onResume, so position matches the slot
			// that was shown.
			returnIntent.putExtra("HISTORY_MAIN_LANGUAGE", history.isMainLanguage(position, true));
			setResult(RESULT_OK, returnIntent);
	    	finish();
		}	
	};	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if(id == R.id.clear_all) {
			new AlertDialog.Builder(this)
				.setTitle(context.getResources().getString(R.string.history_dialog_title))
				.setMessage(context.getResources().getString(R.string.history_dialog_message))
				.setCancelable(false)
				.setNegativeButton(context.getResources().getString(R.string.history_dialog_no), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                // nothing to do
		            }
		        })
				.setPositiveButton(context.getResources().getString(R.string.history_dialog_yes), new DialogInterface.OnClickListener() {
		            // Rebuilds the adapter from a fresh read, which is now empty because the
		            // length is 0.
		            public void onClick(DialogInterface dialog,int id) {
		                // action has been confirmed - clearing the history
		            	history.clearHistory();
		            	ArrayList<String> list = history.getHistory();
		            	HistoryListAdapter adapter = new HistoryListAdapter(context, list, settings.getFontSize(), currentBackgroundColor);
		            	historyList.setAdapter(adapter);
		            }
		        })
				.show();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	// setting the current locale for this Activity
	// paramerts newLocale specifies the locale to be set
	// returns the newly set locale
	private String setLanguage(String newLocale) 
    {
		if(newLocale.equals("")) {
			// nincs megadva nyelv
			Locale systemDefaultLocale = Resources.getSystem().getConfiguration().locale;
			newLocale = systemDefaultLocale.getLanguage();
			if(newLocale == null) {
				// nincs érvényes az eszköz nyelve - egyébként sem 
				// lehetséges, de legyen egy default nyelv, ami még
				// támogatott
				newLocale = "en";
			}
		}
		
		Locale locale = new Locale(newLocale);
		 // Changes the process default locale and the base context resources, not only this
		 // Activity.
		 Locale.setDefault(locale);
		 Configuration config = new Configuration();
		 config.locale = locale;
		 getBaseContext().getResources().updateConfiguration(config,
		         getBaseContext().getResources().getDisplayMetrics());
		 
		 return newLocale;
    }    

	/**
	 * A system configuration change would restore the device locale, so the app's own locale is
	 * applied again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// reapplying the application's own locale
		super.onConfigurationChanged(newConfig);
		setLanguage(currentLocale);
	}
}
