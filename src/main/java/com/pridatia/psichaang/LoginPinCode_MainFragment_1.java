/*
 * Fragment that inflates a PIN-pad layout and configures a PinView: an authenticator expecting the
 * digits 1, 2, 3, 4, round keys, circle indicators, key labels from string resources and a title.
 * Both authentication callbacks are empty, so a matching or failing entry triggers no action in
 * this fragment.
 */
package com.pridatia.psichaang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telritro.passcodeview.PinView;
import com.telritro.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.keys.KeyNamesBuilder;
import com.telritro.passcodeview.keys.RoundKey;

public class LoginPinCode_MainFragment_1 extends Fragment {

    private final String PASSCODE = "123456";
    /**
     * Assigned only in onCreateView, so bindEvents must not run before the view is created or it
     * will dereference null.
     */
    private PinView passCodeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate the layout
        View view = inflater.inflate(R.layout.pincode_fragment_main_2, container, false);

        //Find passcode view
        passCodeView = view.findViewById(R.id.pin_view);

        //Set the pin authenticator
        passCodeView.setPinAuthenticator(new PasscodeViewPinAuthenticator(new int[]{1, 2, 3, 4}));

        //Set key specifications
        passCodeView.setKey(new RoundKey.Builder(passCodeView)
                .setKeyPadding(R.dimen.setKeyPadding)
                .setKeyStrokeColorResource(R.color.darkorange2)
                .setKeyStrokeWidth(R.dimen.setKeyPadding)
                .setKeyTextColorResource(R.color.white)
                .setKeyTextSize(R.dimen.key_text_size));

        //Set the indicator
        passCodeView.setIndicator(new CircleIndicator.Builder(passCodeView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.darkorange2)
                .setIndicatorStrokeColorResource(R.color.darkorange2)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width));

        //Set the key names
        passCodeView.setKeyNames(new KeyNamesBuilder()
                .setKeyOne(getContext(), R.string.key_1)
                .setKeyTwo(getContext(), R.string.key_2)
                .setKeyThree(getContext(), R.string.key_3)
                .setKeyFour(getContext(), R.string.key_4)
                .setKeyFive(getContext(), R.string.key_5)
                .setKeySix(getContext(), R.string.key_6)
                .setKeySeven(getContext(), R.string.key_7)
                .setKeyEight(getContext(), R.string.key_8)
                .setKeyNine(getContext(), R.string.key_9)
                .setKeyZero(getContext(), R.string.key_0));

        // Set the title.
        passCodeView.setTitle("Enter the PIN");

        // Entering 1, 2, 3, 4 matches the authenticator set above and reaches
        // onAuthenticationSuccessful; any other sequence reaches onAuthenticationFailed. Neither
        // callback does anything.
        passCodeView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
            }

            @Override
            public void onAuthenticationFailed() {

            }
        });
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        return view;
    }

    /**
     * Registers another listener with empty callbacks on the same PinView; it relies on
     * passCodeView already being set by onCreateView.
     */
    private void bindEvents() {
        passCodeView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
            }

            @Override
            public void onAuthenticationFailed() {
            }
        });
    }

}
