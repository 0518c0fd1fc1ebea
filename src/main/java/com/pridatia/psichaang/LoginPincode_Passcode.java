/*
 * Asks the technician for the current six-digit passcode and checks it with the server before a
 * new one can be chosen. A full entry shows a preloaded loading dialog and, when a network is up,
 * posts the code to CheckTechnicialLoginByPinCode. A reply with status true stores its token in
 * File_Confix_Data_Chaang.getToken and opens LoginPinCode_forgode once. Any other status marks the
 * entry as wrong and shows the server's result_desc in a dialog. check_ allows one request at a
 * time, checkintent_ limits navigation, and onStart resets both.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.refactor.lib.colordialog.PromptDialog;

import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.Api_Data_CheckTechnicialLoginByPinCode;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import in.arjsna.passcodeview.PassCodeView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginPincode_Passcode extends AppCompatActivity {
    private PassCodeView passCodeView;
    SimpleArcDialog mDialog;
    /**
     * Blocks a second request while one is pending. A reply, a failed request or no network resets
     * it so the code can be entered again.
     */
    boolean check_ = true;
    /**
     * Makes sure only one LoginPinCode_forgode is started between two onStart calls, even if
     * several successful replies arrive.
     */
    boolean checkintent_ = true;

    @Override
    protected void onStart() {
        super.onStart();
        checkintent_ = true;
        check_ = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode_activity_main_login);

        SharedPreferences sharedPreferences = getSharedPreferences("DATASetTechnicialPinCode", Context.MODE_PRIVATE);
        String obtainingdata_json = sharedPreferences.getString("SetTechnicialPinCode", "");

        // Sets the shared tab index to 2 whenever this screen is created.
        File_Confix_Data_Chaang.selectTabAtPosition = 2;


        passCodeView = findViewById(R.id.pass_code_view);
        TextView promptView = findViewById(R.id.promptview);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Kanit-Regular.ttf");

        passCodeView.setDigitLength(6);
        passCodeView.setBackgroundColor(Color.TRANSPARENT);

        // Set the empty and filled drawables here
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setKeyTextColor(getResources().getColor(R.color.black_b));

        // The loading dialog is built once here and reused for every attempt; the confirmation
        // screen builds a new one per request instead.
        mDialog = new SimpleArcDialog(this);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(new ArcConfiguration(this));
        mDialog.setConfiguration(configuration);


        promptView.setTypeface(typeface);
        promptView.setText("ระบุรหัส passcode เดิม");

        bindEvents();

    }


    private void bindEvents() {
        // Handle events for all text changes
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Only complete six-digit entries count. check_ is cleared before the network
                // test, so the offline branch has to set it back itself.
                if (text.length() == 6) {
                    if (check_) {
                        check_ = false;
                        {
                            // Shown before the network check, so even the offline branch briefly
                            // shows it before dismissing it.
                            mDialog.show();
                            if (isOnline()) {
                                Load_data_CheckTechnicialLoginByPinCode(text);
                            } else {
                                check_ = true;
                                mDialog.dismiss();
                                buildDialog(LoginPincode_Passcode.this).show();

                            }


                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the technician id and storage token from the sign-in model with the entered pin.
     * data_list_TechnicialSignin must already be set, or building the body throws.
     */
    private void Load_data_CheckTechnicialLoginByPinCode(String pinCode) {

        String url = getString(R.string.url_Api) + "CheckTechnicialLoginByPinCode";

        //HTTP client//
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        postData.put("storage_token", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token());
        postData.put("pincode", pinCode);
        JSONObject jsonObject = new JSONObject(postData);

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);
        asyncHttpClient.setURLEncodingEnabled(true);
        // 20 * 6000 = 120000 ms, the same two-minute timeout as the confirmation screen.
        asyncHttpClient.setTimeout(20 * 6000);
        asyncHttpClient.addHeader("username", getString(R.string.username));
        asyncHttpClient.addHeader("password", getString(R.string.password));
        asyncHttpClient.addHeader("secretkey", getString(R.string.secretkey));
        asyncHttpClient.addHeader("function", "CheckTechnicialLoginByPinCode");
        asyncHttpClient.post(getApplicationContext(), url, stringEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // called when response HTTP status is "200 OK"
                String strResult = null;
                try {
                    strResult = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                PSI_Debug.out("CUSTOMER" + strResult);

                Gson gson = new Gson();
                // The parsed reply replaces the shared model. check_ is reset and the dialog
                // closed before branching, so both outcomes allow another try.
                File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode = gson.fromJson(strResult.toString(), Api_Data_CheckTechnicialLoginByPinCode.class);
                check_ = true;
                mDialog.dismiss();

                // The status field in the body decides the outcome; a 2xx response alone does not
                // accept the code.
                if (File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode.isStatus()) {
                    File_Confix_Data_Chaang.getToken = File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode.getToken();
                    if (checkintent_) {
                        checkintent_ = false;
                        Intent intent = new Intent(LoginPincode_Passcode.this, LoginPinCode_forgode.class);
                        startActivity(intent);
                    }
                } else {
                    // setError flags the entry. The dialog that follows shows result_desc as both
                    // its title and its body and passes type 4 to PromptDialog.
                    passCodeView.setError(true);
                    new PromptDialog(LoginPincode_Passcode.this)
                            .setDialogType(4)
                            .setAnimationEnable(true)
                            .setTitleText(File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode.getResult_desc())
                            .setContentText(File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode.getResult_desc())
                            .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                check_ = true;
                // Network errors and non-2xx replies end here, and the shared model keeps its
                // previous value.
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), "เชื่อมต่ออินเตอร์เน็ตไม่ได้", Toast.LENGTH_LONG).show();
            }
        });//HTTP client//
    }

    /**
     * Returns true while a network is connected or connecting; it does not check that the server
     * can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Returns a builder that the caller shows; its only button dismisses the dialog without
     * leaving the screen.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

}
