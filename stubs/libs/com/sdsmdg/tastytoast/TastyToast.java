// Stand-in for the TastyToast library, which no package registry serves: only the members that
// the app calls, showing a plain toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /** Shows msg as a toast; the type (INFO, ...) only names how the library would style it. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
