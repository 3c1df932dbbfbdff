/*
 * Holds the app's storage paths, shared-preference helpers, the interstitial-ad counter and the
 * server endpoints that activities build request URLs from. Every preference helper reopens the
 * same named preferences file on each call, so reads and writes from any context see one store,
 * and each write commits before returning. The nested classes only group URL prefixes and query
 * fragments that callers join in order, for example CHECKING_RESULT_URL +
 * CHECKING_RESULT_PARAMETER_DATE + a date + CHECKING_RESULT_PARAMETER_NUMBER + a number.
 */
package com.lanvenix.android.lotto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class GlobalConstants {
    private static final String APP_SHARED_PREFS = "com.lanvenix.android.lotto";  // Name of the file 
    /**
     * Evaluated once when the class loads, so every path below reflects the external storage
     * directory at that moment.
     */
    public static final String SDCARD_PATH=Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String FOLDER_NAME = "/" + Environment.DIRECTORY_DOWNLOADS;
    /**
     * The public downloads folder on external storage; ImageLottoActivity writes the image it
     * returns into this folder.
     */
    public static final String DB_PATH = SDCARD_PATH + FOLDER_NAME;
    
    public static final String PRE_TAG = "CM Thai Lotto - ";
    /**
     * Both fields are overwritten by every helper call and only ever hold the most recently opened
     * instance.
     */
    private static SharedPreferences appSharedPrefs ;
    private static SharedPreferences.Editor prefsEditor ;
    
    public static final String PULL_STATUS = "PULL_STATUS";
    public static final String UPGRADE_STATUS = "UPGRADE_STATUS";
    
    public static final String IS_HOME_SHORTCUT_CREATED = "IS_HOME_SHORTCUT_CREATED";
    
    
	/**
	 * Falls back to the empty-string default when the key has never been stored.
	 */
	public static String getPrefData(String key, Context context){
    	appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
        return appSharedPrefs.getString(key, "");
	}
    
	/**
	 * commit() writes synchronously, so a getPrefData call made right after this returns sees the
	 * new value.
	 */
	public static void setPreData(String key, String value, Context context){
		appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
     	prefsEditor = appSharedPrefs.edit();
     	prefsEditor.putString(key, value);
     	prefsEditor.commit();
	}
    
    
	/**
	 * Returns false for a key that has never been stored.
	 */
	public static boolean getPrefBoolean(String key, Context context){
    	appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
        return appSharedPrefs.getBoolean(key, false);
	}
    
	public static void setPreBoolean(String key, boolean value, Context context){
		appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
     	prefsEditor = appSharedPrefs.edit();
     	prefsEditor.putBoolean(key, value);
     	prefsEditor.commit();
	}
	
	// Interstitial AD
	public static int mIsInterstitialsShownYet = 0;
	
	public static final String AVAILABLE_DATE_URL = "http://lottoservice.example/lotto/getdate";
	
    public static class CheckingResult{
    	public static final String CHECKING_RESULT_URL = "http://lottoservice.example/lotto/checklotto?";
    	public static final String CHECKING_RESULT_PARAMETER_DATE = "date=";
    	/**
    	 * Begins with "&" because it always follows the date parameter in the query string.
    	 */
    	public static final String CHECKING_RESULT_PARAMETER_NUMBER = "&number=";
	}
	
    public static class AllResultConstant{
    	public static final String TABLE_RESULT_URL = "http://lottoservice.example/lotto/android/getlottoweb?";
    	public static final String TABLE_RESULT_PARAMETER_DATE = "date=";
    	public static final String TABLE_LAST_URL = "http://www.lottoservice.example/lotto/getStartDay.php?";
	}
    
    public static class LuckyNumber{
    	public static final String LUCKY_NUMBER_URL = "http://www.lottoservice.example/lotto/luckynumber.php";
    	public static final String FORMULA_NUMBER_URL = "http://www.lottoservice.example/lotto/showDataStatisticsWeb.php";
	}
		
}
