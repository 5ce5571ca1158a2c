/*
 * Wraps the private "Blogsway" SharedPreferences file with getter and setter pairs for three
 * boolean flags: first launch, token sent and registration complete. Each setter opens a fresh
 * editor and commits synchronously, so the value is stored when the call returns.
 */
package com.quarinia.kamerayangu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String TAG = PrefManager.class.getSimpleName();
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREF_NAME = "Blogsway";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setFirstLaunched(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean("firstLaunched", isFirstTime);
        editor.commit();
    }

    public Boolean getFirstLaunched() {
        // Defaults to true, so a fresh install reads as a first launch until
        // setFirstLaunched(false) is stored.
        return pref.getBoolean("firstLaunched", true);
    }


    public void setGCMTokenSent(boolean sent) {
        editor = pref.edit();
        editor.putBoolean("sentTokenToServer", sent);
        editor.commit();
    }

    public Boolean getGCMTokenSent() {
        // Both token flags default to false until a setter stores them.
        return pref.getBoolean("sentTokenToServer", false);
    }

    public void setGCMRegistrationStatus(boolean isCompleted) {
        editor = pref.edit();
        editor.putBoolean("registrationComplete", isCompleted);
        editor.commit();
    }

    public Boolean getGCMRegistrationStatus() {
        return pref.getBoolean("registrationComplete", false);
    }


}
