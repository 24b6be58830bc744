/*
 * Wraps the app's default SharedPreferences with typed getters and setters, one constant key per
 * setting. Numeric choices are stored as strings, the form in which PreferencesActivity's list
 * preferences read the same keys. Range-checked getters map a stored value outside the range to a
 * fixed fallback, and the matching setters clamp before writing. Each setter opens its own editor
 * and commits synchronously. init rewrites ten of the settings with their normalized values once
 * per PREFERENCE_REVISION. History entries are kept under indexed keys, alongside a stored length
 * and last index.
 */
package com.pelnedor.dico_universal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class Settings {
    public static final String KEY_MAIN_LANGUAGE = "mainLanguage";
    public static final String KEY_FONT_SIZE = "fontSize";
    public static final String KEY_RUN_NO = "runNo";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_SHOW_RATE_APP = "showRateApp";
    public static final String KEY_BIDIRECTIONAL_SEARCH = "bidirectionalSearch";
    public static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    public static final String KEY_ENABLE_SUGGESTIONS = "enableSuggestions";
    public static final String KEY_CONTEXT_MENU_CLICK = "contextMenuClick";
    public static final String KEY_HISTORY_TYPE = "historyType";
    public static final String KEY_HISTORY_DELAY = "historyDelay";
    public static final String KEY_HISTORY = "history";
    public static final String KEY_HISTORY_MAIN_LANGUAGE = "historyMain";
    public static final String KEY_HISTORY_LAST_INDEX = "historyLastIndex";
    public static final String KEY_HISTORY_LENGTH = "historyLength";
    public static final String KEY_APP_NAME_VERSION = "appNameVersion";
    public static final String KEY_FIRST_RUN = "firstRunRevision";

    /**
     * Compared with the revision stored under KEY_FIRST_RUN. Raising it makes init normalize again
     * on its next call.
     */
    public static final int PREFERENCE_REVISION = 4;

    private SharedPreferences settings;
    
    public Settings(Context context) {
    	settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void init() {
        // A missing revision reads as 0. For example, a stored 3 is below 4, so every listed
        // setting is rewritten and 4 is stored; later calls return at once. The run number and the
        // history keys are never touched here.
        int revision = settings.getInt(KEY_FIRST_RUN, 0);
        if (revision >= PREFERENCE_REVISION)
            return;

        // Store every preference with its normalized value once per revision
        setFontSize(getFontSize());
        // Each pair reads through the getter and writes back through the setter. A missing key
        // therefore ends up stored with its default, for example "2" for font size, and an
        // out-of-range one is replaced by its fallback.
        setBackgroundColor(getBackgroundColor());
        setMainLanguage(isMainLanguage());
        setLocale(getLocale());
        setShowRateApp(isShowRateApp());
        setBidirectionalSearch(isBidirectionalSearch());
        setEnableSuggestions(isEnableSuggestions());
        setContextMenuClick(getContextMenuClick());
        setHistoryType(getHistoryType());
        setHistoryDelay(getHistoryDelay());

        // The revision is written only after all the setters, so if one of them throws, the
        // revision stays old and the next init call repeats the pass.
        Editor editor = settings.edit();
        editor.putInt(KEY_FIRST_RUN, PREFERENCE_REVISION);
        editor.commit();
    }
    
    public boolean isMainLanguage() {
    	return settings.getBoolean(KEY_MAIN_LANGUAGE, true);
    }
    
    public void setMainLanguage(boolean mainLanguage) {
    	Editor editor = settings.edit();
    	editor.putBoolean(KEY_MAIN_LANGUAGE, mainLanguage);
    	editor.commit();
    }
    
    public int getFontSize() {
    	// A stored string that is not an integer makes Integer.valueOf throw
    	// NumberFormatException.
    	Integer fontSize = Integer.valueOf(settings.getString(KEY_FONT_SIZE, "2"));
    	// The valid range is -5 to 5. For example, a stored "9" reads as 2, the same as the
    	// default.
    	if (fontSize == null || fontSize < -5 || fontSize > 5)
    		fontSize = 2;
    	return fontSize.intValue();
    }
    
    public void setFontSize(int fontSize) {
    	// Clamps the same way as the getter, so setFontSize(-7) stores "2".
    	if (fontSize < -5 || fontSize > 5)
    		fontSize = 2;
    	Editor editor = settings.edit();
		editor.putString(KEY_FONT_SIZE, String.valueOf(fontSize));
		editor.commit();
    }
    
    public int getRunNo() {
    	return settings.getInt(KEY_RUN_NO, 0);
    }
    
    public void setRunNo(int runNo) {
    	Editor editor = settings.edit();
    	editor.putInt(KEY_RUN_NO, runNo);
    	editor.commit();
    }
    
    public String getLocale() {
    	// An empty string means no explicit locale; PreferencesActivity.setLanguage then follows
    	// the system language.
    	return settings.getString(KEY_LOCALE, "");
    }
    
    public void setLocale(String locale) {
    	Editor editor = settings.edit();
    	editor.putString(KEY_LOCALE, locale);
    	editor.commit();
    }

    public boolean isShowRateApp() {
        return settings.getBoolean(KEY_SHOW_RATE_APP, true);
    }

    public void setShowRateApp(boolean showRateApp) {
        Editor editor = settings.edit();
        editor.putBoolean(KEY_SHOW_RATE_APP, showRateApp);
        editor.commit();
    }

    public boolean isBidirectionalSearch() {
        return settings.getBoolean(KEY_BIDIRECTIONAL_SEARCH, true);
    }

    public void setBidirectionalSearch(boolean bidirectionalSearch) {
        Editor editor = settings.edit();
        editor.putBoolean(KEY_BIDIRECTIONAL_SEARCH, bidirectionalSearch);
        editor.commit();
    }

    public int getBackgroundColor() {
        // The default is "1", but a stored value outside 0 to 1 reads as 0.
        Integer backgroundColor = Integer.valueOf(settings.getString(KEY_BACKGROUND_COLOR, "1"));
        if (backgroundColor == null || backgroundColor < 0 || backgroundColor > 1)
            backgroundColor = 0;
        return backgroundColor.intValue();
    }

    public void setBackgroundColor(int backgroundColor) {
        if (backgroundColor < 0 || backgroundColor > 1)
            backgroundColor = 0;
        Editor editor = settings.edit();
        editor.putString(KEY_BACKGROUND_COLOR, String.valueOf(backgroundColor));
        editor.commit();
    }

    public boolean isEnableSuggestions() {
        return settings.getBoolean(KEY_ENABLE_SUGGESTIONS, false);
    }

    public void setEnableSuggestions(boolean enableSuggestions) {
        Editor editor = settings.edit();
        editor.putBoolean(KEY_ENABLE_SUGGESTIONS, enableSuggestions);
        editor.commit();
    }

    public int getContextMenuClick() {
        Integer contextMenuClick = Integer.valueOf(settings.getString(KEY_CONTEXT_MENU_CLICK, "0"));
        // Only 1 is kept; any other number, such as "3", reads as 0.
        if (contextMenuClick == null || contextMenuClick != 1)
            contextMenuClick = 0;
        return contextMenuClick.intValue();
    }

    public void setContextMenuClick(int contextMenuClick) {
        if (contextMenuClick != 1)
            contextMenuClick = 0;
        Editor editor = settings.edit();
        editor.putString(KEY_CONTEXT_MENU_CLICK, String.valueOf(contextMenuClick));
        editor.commit();
    }

    public int getHistoryType() {
        // The default is "2", but a stored value outside 0 to 4 reads as 0.
        Integer historyType = Integer.valueOf(settings.getString(KEY_HISTORY_TYPE, "2"));
        if (historyType == null || historyType < 0 || historyType > 4)
            historyType = 0;
        return historyType.intValue();
    }

    public void setHistoryType(int historyType) {
        if (historyType < 0 || historyType > 4)
            historyType = 0;
        Editor editor = settings.edit();
        editor.putString(KEY_HISTORY_TYPE, String.valueOf(historyType));
        editor.commit();
    }

    public int getHistoryDelay() {
        // The default is "3", and the valid range is 0 to 5; anything outside it reads as 0.
        Integer historyDelay = Integer.valueOf(settings.getString(KEY_HISTORY_DELAY, "3"));
        if (historyDelay == null || historyDelay < 0 || historyDelay > 5)
            historyDelay = 0;
        return historyDelay.intValue();
    }

    public void setHistoryDelay(int historyDelay) {
        if (historyDelay < 0 || historyDelay > 5)
            historyDelay = 0;
        Editor editor = settings.edit();
        editor.putString(KEY_HISTORY_DELAY, String.valueOf(historyDelay));
        editor.commit();
    }

    public int getHistoryLength() {
        // Unlike the settings above, there is no range check, so any stored integer, including a
        // negative one, is returned as it is.
        Integer historyLength = Integer.valueOf(settings.getString(KEY_HISTORY_LENGTH, "0"));
        if (historyLength == null)
            historyLength = 0;
        return historyLength.intValue();
    }

    public void setHistoryLength(int historyLength) {
        Editor editor = settings.edit();
        editor.putString(KEY_HISTORY_LENGTH, String.valueOf(historyLength));
        editor.commit();
    }

    public int getHistoryLastIndex() {
        // Like the length, the index is returned without any range check.
        Integer index = Integer.valueOf(settings.getString(KEY_HISTORY_LAST_INDEX, "0"));
        if (index == null)
            index = 0;
        return index.intValue();
    }

    public void setHistoryLastIndex(int historyLastIndex) {
        Editor editor = settings.edit();
        editor.putString(KEY_HISTORY_LAST_INDEX, String.valueOf(historyLastIndex));
        editor.commit();
    }

    public String getHistoryItem(int index) {
        // The key is the prefix plus the index, so index 3 reads "history3". A missing entry reads
        // as an empty string.
        return settings.getString(KEY_HISTORY + String.valueOf(index), "");
    }

    public boolean isHistoryItemMainLanguage(int index) {
        // Reads "historyMain" plus the index. A missing flag defaults to true.
        return settings.getBoolean(KEY_HISTORY_MAIN_LANGUAGE + String.valueOf(index), true);
    }

    public void setHistoryItem(String item, int index, boolean mainLanguage) {
        Editor editor = settings.edit();
        // The text and its language flag go into a single editor and commit, so both keys for an
        // index are written together.
        editor.putString(KEY_HISTORY + String.valueOf(index), item);
        editor.putBoolean(KEY_HISTORY_MAIN_LANGUAGE + String.valueOf(index), mainLanguage);
        editor.commit();
    }
}
