package com.consent.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the consent library: Cancel in the consent dialog keeps consent refused and closes it.
 */
public class DeclineClickListener extends ConsentClickListener {

    public DeclineClickListener(String[] publisherIds, Activity activity, ConsentListener listener, Dialog dialog) {
        super(activity, dialog, false);
    }
}
