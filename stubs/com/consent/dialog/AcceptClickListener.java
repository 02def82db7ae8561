package com.consent.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the consent library: OK in the consent dialog keeps consent given and closes it.
 */
public class AcceptClickListener extends ConsentClickListener {

    public AcceptClickListener(String[] publisherIds, Activity activity, ConsentListener listener, Dialog dialog) {
        super(activity, dialog, true);
    }
}
