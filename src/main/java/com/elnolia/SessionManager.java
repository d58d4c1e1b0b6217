/*
 * Keeps the login flag and the user id in a private SharedPreferences file through static helpers,
 * each of which opens that file from the given context.
 */
package com.elnolia;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String PREF_NAME = "user_session";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_USER_ID = "user_id";

    // Save login data
    public static void saveLogin(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putString(KEY_USER_ID, userId);

        // apply writes to disk in the background, but later reads in the same process see the new
        // values at once.
        editor.apply();
    }

    // Check login
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    // Get user id
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when no login has been saved or after logout.
        return sp.getString(KEY_USER_ID, null);
    }

    // Logout
    public static void logout(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // clear removes every key in this preferences file, not only the two that saveLogin
        // writes.
        sp.edit().clear().apply();
    }
}
