/*
 * Stores two boolean flags in the ANGELparent preference file: whether a mobile number has been
 * set and whether a student has been picked. Each setter commits synchronously, and each getter
 * returns false when the flag was never written. SharedPrefManager uses the same file name, so its
 * logout clears these flags as well.
 */
package com.raldelin.angels_parent;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static String TAG = SessionManager.class.getSimpleName();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "ANGELparent";
    private static final String KEY_IS_SET_MOBILE ="angel_isMobile_set";
    private static final String KEY_IS_SELECT_STUDENT="angel_is_select_student";
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    public void setMobile(boolean isSetMobile) {
        editor.putBoolean(KEY_IS_SET_MOBILE, isSetMobile);
        // commit changes
        editor.commit();
    }
    public boolean is_setMobile(){
        return pref.getBoolean(KEY_IS_SET_MOBILE, false);
    }
    public void setStudent(boolean isSelectStudent) {
        editor.putBoolean(KEY_IS_SELECT_STUDENT, isSelectStudent);
        // commit changes
        editor.commit();
    }
    public boolean is_setStudent(){
        return pref.getBoolean(KEY_IS_SELECT_STUDENT, false);
    }
}
