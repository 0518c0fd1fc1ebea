/*
 * Checks a passcode entirely on the device, against the value under pincode in the PIN
 * preferences. The listener that bindEvents installs fires on every change to the entry but acts
 * only once it is six characters long. On a match it fills File_Confix_Data_Chaang's sign-in model
 * and getToken, closes this screen and starts TabButton. On a mismatch it shows a toast and sets
 * the view's error state, leaving the screen open for another try.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;

import in.arjsna.passcodeview.PassCodeView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * PIN login of a returning technician. The entry is checked against the passcode stored in prefs
 * PIN, with no network call. A match restores the sign-in reply and the session token, then opens
 * TabButton.
 */
public class LoginPincode_Ture extends AppCompatActivity {
    private PassCodeView passCodeView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured font to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode_activity_main_login);

        passCodeView = findViewById(R.id.pass_code_view);
        TextView promptView = findViewById(R.id.promptview);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Kanit-Regular.ttf");

        passCodeView.setTypeFace(typeface);
        // The listener below acts only at exactly six characters, so this length and that check
        // have to change together.
        passCodeView.setDigitLength(6);
        passCodeView.setBackgroundColor(Color.TRANSPARENT);

        // Set the empty and filled drawables here
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setKeyTextColor(getResources().getColor(R.color.black_b));

        promptView.setTypeface(typeface);
        promptView.setText("ระบุรหัส passcode");

        // Runs after the view is set up, so the listener is attached to the fully configured
        // passcode view.
        bindEvents();
    }

    private void bindEvents() {
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Shorter entries do nothing. The comparison runs each time the entry reaches six
                // characters.
                if (text.length() == 6) {
                    SharedPreferences pin = getSharedPreferences("PIN", Context.MODE_PRIVATE);
                    // With no stored passcode the default is an empty string, which a
                    // six-character entry can never equal, so every attempt is rejected.
                    if (text.equals(pin.getString("pincode", ""))) {
                        // Stored by Login; the screens after this one read it.
                        SharedPreferences signin = getSharedPreferences("LOGINUSERTechnicialSignin", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        // If nothing was saved, Gson gets an empty string and returns null, so the
                        // sign-in model ends up null.
                        File_Confix_Data_Chaang.data_list_TechnicialSignin = gson.fromJson(signin.getString("TechnicialSignin", ""), Api_Data_TechnicialSignin.class);
                        // LoginPincode restored this model before opening this screen.
                        File_Confix_Data_Chaang.getToken = File_Confix_Data_Chaang.data_list_SetTechnicialPinCode.getToken();

                        // Finishing takes the PIN screen off the back stack, so Back from
                        // TabButton does not come back here.
                        finish();
                        Intent intent = new Intent(LoginPincode_Ture.this, TabButton.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "ใส่ PASSCODE ผิด", Toast.LENGTH_LONG).show();
                        // The screen stays open, so the technician can try again.
                        passCodeView.setError(true);
                    }
                }
            }
        });
    }
}
