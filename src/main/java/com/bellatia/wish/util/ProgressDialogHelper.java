package com.bellatia.wish.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinner dialog with the loading text, which the person cannot dismiss; shown while the
 * screen is being left (for example on logout). theme 0 is the platform's default dialog theme.
 */
public class ProgressDialogHelper extends ProgressDialog {

    public ProgressDialogHelper(Activity activity, int theme) {
        super(activity, theme);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(LocalizedStrings.getText("TITLE_LOADING"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
