/*
 * Stores and checks string values in one private preferences file, share_data. Because put uses
 * apply, the write reaches disk later, but contains sees the new key at once in the same process.
 */
package com.soldaren.xiyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    // 保存在手机里面的文件名
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void put(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
