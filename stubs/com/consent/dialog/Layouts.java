package com.consent.dialog;

/**
 * Stand-in for the consent library: its layouts, which ship in stubs/res.
 */
public class Layouts {

    public static final int dialog_gdpr = R.layout.dialog_gdpr;
}
