package com.consent.dialog;

/**
 * Stand-in for the consent library: the ids of the buttons in its dialog_gdpr layout.
 */
public class ViewIds {

    public static final int okBtn = R.id.okBtn;
    public static final int cancelBtn = R.id.cancelBtn;
}
