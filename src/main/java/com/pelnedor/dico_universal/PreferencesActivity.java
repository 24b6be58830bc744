/*
 * Shows the app's preference screen and keeps each list preference's summary in step with its
 * chosen entry. onCreate applies the stored language and dark theme before it inflates the
 * preference XML, then binds the preference fields. onResume fills every summary and registers for
 * preference changes, and onPause unregisters. While registered, onSharedPreferenceChanged
 * refreshes the matching summary. A change to the locale or background colour arms a flag, so that
 * Back opens a non-cancelable dialog whose button finishes the activity.
 */
package com.pelnedor.dico_universal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.Locale;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int WARNING_MESSAGE = 0;

    private ListPreference fontSize;
    private ListPreference locale;
    private ListPreference backgroundColor;
    private ListPreference contextMenuClick;
    private ListPreference historyType;
    private ListPreference historyDelay;
    private Preference appNameVersion;

    private String[] historyTypeSummary;
    /**
     * Becomes true once the locale or background colour changes and stays true for the life of
     * this instance.
     */
    private boolean warning;
    /**
     * Raw stored value; an empty string means the system language.
     */
    private String currentLocale;
    private PreferencesActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view of the window
        // is built.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);

        Settings settings = new Settings(this);
        currentLocale = settings.getLocale();
        // The language is applied before addPreferencesFromResource, so titles and list entries
        // inflate from that language's resources.
        setLanguage(getBaseContext(), currentLocale);

        addPreferencesFromResource(R.xml.preferences);
        getActionBar().setIcon(R.mipmap.ic_launcher_toolbar);
        warning = false;
        // Kept so the dialog's anonymous click listener can finish this activity.
        activity = this;

        fontSize = (ListPreference)findPreference(Settings.KEY_FONT_SIZE);
        locale = (ListPreference)findPreference(Settings.KEY_LOCALE);
        backgroundColor = (ListPreference)findPreference(Settings.KEY_BACKGROUND_COLOR);
        contextMenuClick = (ListPreference)findPreference(Settings.KEY_CONTEXT_MENU_CLICK);
        historyType = (ListPreference)findPreference(Settings.KEY_HISTORY_TYPE);
        historyDelay = (ListPreference)findPreference(Settings.KEY_HISTORY_DELAY);
        appNameVersion = findPreference(Settings.KEY_APP_NAME_VERSION);

        // Indexed by the numeric history-type value, so value "0" picks the first summary string.
        historyTypeSummary = getResources().getStringArray(R.array.history_type_summary_entries);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        // Summaries are rebuilt on every resume, so they show stored values even for changes made
        // while the listener was unregistered.
        fontSize.setSummary(fontSize.getEntry());
        locale.setSummary(locale.getEntry());
        backgroundColor.setSummary(backgroundColor.getEntry());
        contextMenuClick.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClick.getEntry());
        String value = historyType.getValue();
        // A null or non-numeric value makes parseInt throw NumberFormatException, leaving the
        // fallback 2. Any value outside the array bounds also falls back to 2.
        int index = 2;
        try {
            index = Integer.parseInt(value);
        } catch (NumberFormatException ex) {}
        if (index < 0 || index >= historyTypeSummary.length)
            index = 2;
        historyType.setSummary(historyTypeSummary[index]);
        // The delay preference can be edited only when the history type is 0.
        historyDelay.setEnabled(index == 0);
        historyDelay.setSummary(getResources().getString(R.string.pref_history_delay_summary_1) + " " + historyDelay.getEntry() + " " + getResources().getString(R.string.pref_history_delay_summary_2));
        appNameVersion.setSummary(getResources().getString(R.string.app_version) + " " + getResources().getString(R.string.app_major_minor));

        // Registered here and removed in onPause, so change callbacks arrive only while the screen
        // is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Once the flag is set, Back opens the dialog instead of closing the screen directly.
        if (warning) {
            showDialog(WARNING_MESSAGE);
        } else
            super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch repeats the matching onResume line for one key, so a change shows at once
        // without leaving the screen.
        if (key.equals(Settings.KEY_FONT_SIZE)) {
            fontSize.setSummary(fontSize.getEntry());
        }
        if (key.equals(Settings.KEY_LOCALE)) {
            locale.setSummary(locale.getEntry());
            // Only this key and the background colour arm the warning.
            warning = true;
        }
        if (key.equals(Settings.KEY_BACKGROUND_COLOR)) {
            backgroundColor.setSummary(backgroundColor.getEntry());
            warning = true;
        }
        if (key.equals(Settings.KEY_CONTEXT_MENU_CLICK)) {
            contextMenuClick.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClick.getEntry());
        }
        // Uses the same parse and fallback-to-2 rule as onResume, so the summary and the delay
        // preference's enabled state agree in both places.
        if (key.equals(Settings.KEY_HISTORY_TYPE)) {
            String value = historyType.getValue();
            int index = 2;
            try {
                index = Integer.parseInt(value);
            } catch (NumberFormatException ex) {}
            if (index < 0 || index >= historyTypeSummary.length)
                index = 2;
            historyType.setSummary(historyTypeSummary[index]);
            historyDelay.setEnabled(index == 0);
        }
        if (key.equals(Settings.KEY_HISTORY_DELAY)) {
            historyDelay.setSummary(getResources().getString(R.string.pref_history_delay_summary_1) + " " + historyDelay.getEntry() + " " + getResources().getString(R.string.pref_history_delay_summary_2));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case WARNING_MESSAGE:
                // The dialog cannot be cancelled, so its only exit is the OK button, which
                // finishes the activity without calling super.onBackPressed.
                return new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.pref_dialog_title))
                        .setMessage(getResources().getString(R.string.pref_dialog_message))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.pref_dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .create();
        }
        
        // Any id other than WARNING_MESSAGE gets no dialog.
        return null;
    }

    /**
     * An empty language means follow the system language, with "en" if none is reported. Sets both
     * the default Locale and the given context's resources, and returns the language actually
     * applied.
     */
    static String setLanguage(Context context, String language) {
        if (language.equals("")) {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (language == null)
                language = "en";
        }
        // Only a language code is used, with no country. For example, "fr" becomes new
        // Locale("fr").
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return language;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the language read in onCreate after each configuration change, such as a
        // rotation, so this screen's resources stay in that language.
        setLanguage(getBaseContext(), currentLocale);
    }
}
