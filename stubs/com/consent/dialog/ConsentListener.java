package com.consent.dialog;

/**
 * Stand-in for the consent library: the type of whoever asks for consent. The app declares no
 * method of it.
 */
public interface ConsentListener {
}
