// Stand-in for the SpotsDialog library, which no package registry serves: only the members that
// the app calls, giving a plain loading dialog.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {
    public static class Builder {
        private Context context;
        private int theme;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Gives a plain AlertDialog with a fixed message, while the library's dialog animates a
         * row of spots instead.
         */
        public AlertDialog build() {
            return new AlertDialog.Builder(context, theme)
                    .setMessage("Loading...")
                    .setCancelable(cancelable)
                    .create();
        }
    }
}
