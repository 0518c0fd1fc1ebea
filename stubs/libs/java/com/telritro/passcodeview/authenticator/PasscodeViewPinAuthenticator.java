// Stand-in for PasscodeViewPinAuthenticator of the com.telritro.passcodeview library, written from the app's calls.
package com.telritro.passcodeview.authenticator;

import java.util.Arrays;

/**
 * Holds the right PIN and checks a typed one against it.
 */
public class PasscodeViewPinAuthenticator {
    private final int[] pin;

    public PasscodeViewPinAuthenticator(int[] pin) {
        this.pin = pin;
    }

    public int getPinLength() {
        return pin.length;
    }

    public boolean isValidPin(int[] typed) {
        return Arrays.equals(pin, typed);
    }
}
