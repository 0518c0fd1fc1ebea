// Stand-in for AuthenticationListener of the com.telritro.passcodeview library, written from the app's calls.
package com.telritro.passcodeview.interfaces;

public interface AuthenticationListener {
    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
