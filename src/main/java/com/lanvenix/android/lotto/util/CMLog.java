/*
 * Sends log messages to android.util.Log at the single priority that the public LOGLEVEL picks.
 */
package com.lanvenix.android.lotto.util;

import android.util.Log;

public class CMLog {
	
	public static final int HIDE = 0;
	public static final int WARN = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int VERBOSE = 4;
    public static final int ERROR = 5;
    
    /**
     * Public and mutable, so any caller can change the level for every later log call.
     */
    public static int LOGLEVEL = VERBOSE;
    
	public static void log(String TAG, String msg) {
        
		// Only VERBOSE, INFO, DEBUG and WARN write anything. HIDE, ERROR and any other value drop
		// the message.
		switch (LOGLEVEL) {
        case VERBOSE:
        	Log.v(TAG, msg);
            break;
        case INFO:
            Log.i(TAG, msg);
            break;
        case DEBUG:
        	Log.d(TAG, msg);
            break;
        case WARN:
        	Log.w(TAG, msg);
            break;
        }
    }
}
