package com.consent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the consent library: a button of the consent dialog that keeps the given answer in
 * the CONSENT preferences and closes the dialog.
 */
class ConsentClickListener implements View.OnClickListener {

    public static final String CONSENT = "consent";

    public Activity activity;
    public Dialog dialog;
    public boolean given;

    ConsentClickListener(Activity activity, Dialog dialog, boolean given) {
        this.activity = activity;
        this.dialog = dialog;
        this.given = given;
    }

    @Override
    public void onClick(View v) {
        activity.getSharedPreferences(CONSENT, Context.MODE_PRIVATE).edit().putBoolean(CONSENT, given).apply();
        dialog.dismiss();
    }
}
