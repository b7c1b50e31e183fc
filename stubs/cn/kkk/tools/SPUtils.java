package cn.kkk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement of an outside key-value tool, on SharedPreferences; the callers keep text only.
 */
public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, String.valueOf(defaultValue));
    }

    public static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, String.valueOf(value)).apply();
    }
}
