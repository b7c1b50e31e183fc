package cn.kkk.tools;

import android.util.Log;

/**
 * Replacement of an outside logging tool, on android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "VeldezaSdk";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
