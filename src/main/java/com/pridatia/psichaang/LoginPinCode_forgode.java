/*
 * Collects a six-digit passcode and passes it on for confirmation. Once the typed text reaches 6
 * digits, it is stored in the static File_Confix_Data_Chaang.PASSCODE and
 * LoginPinCode_forgode_confrime starts. The check_ flag allows only one launch per visit, and
 * onStart re-arms it when the user returns.
 */
package com.pridatia.psichaang;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.arjsna.passcodeview.PassCodeView;

public class LoginPinCode_forgode extends AppCompatActivity {
    private PassCodeView passCodeView;
    private TextView promptView;
    private String PASSCODE = "";
    /**
     * Guard against opening the confirmation screen twice: cleared on the first six-digit entry
     * and set back in onStart.
     */
    boolean check_ = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode_fragment_main_1);

        passCodeView = findViewById(R.id.pass_code_view);
        promptView = findViewById(R.id.promptview);

        promptView.setText("ใส่ PASSCODE จำนวน 6 หลัก");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Kanit-Regular.ttf");

        passCodeView.setTypeFace(typeface);
        // The view accepts six digits, matching the length checked in bindEvents.
        passCodeView.setDigitLength(6);
        // Fully transparent, so the layout background shows through.
        passCodeView.setBackgroundColor(Color.TRANSPARENT);
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setKeyTextColor(getResources().getColor(R.color.black_b));

        promptView.setTypeface(typeface);

        // Called after the views are found, because the listener is attached to passCodeView.
        bindEvents();
    }

    private void bindEvents() {
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Fires on every change; only a full entry, for example "123456", is stored and
                // may start the next screen.
                if (text.length() == 6){
                    File_Confix_Data_Chaang.PASSCODE = text;
                    if (check_) {
                        check_ = false;
                        Intent intent = new Intent(LoginPinCode_forgode.this, LoginPinCode_forgode_confrime.class);
                        startActivity(intent);
                    }
                    PSI_Debug.out("text " + text);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the confirmation screen re-arms the guard, so a fresh six-digit entry
        // opens it again.
        check_ = true;
    }
}
