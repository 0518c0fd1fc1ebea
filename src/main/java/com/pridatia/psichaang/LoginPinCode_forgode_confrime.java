/*
 * Confirms a newly chosen six-digit passcode by having the technician type it again, then
 * registers it with the server and signs the technician in. A full entry that matches
 * File_Confix_Data_Chaang.PASSCODE starts a chain of two POST requests. SetTechnicialPinCode comes
 * first, and its parsed reply supplies the token. SetTechnicialDeviceToken comes second and needs
 * that token. Only after the second request succeeds are the login flag and passcode written to
 * shared preferences and TabButton opened. The flags check_ and check_Intent stop the chain and
 * the navigation from running twice, and onStart re-arms both.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.Api_Data_CheckTechnicialLoginByPinCode;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import in.arjsna.passcodeview.PassCodeView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginPinCode_forgode_confrime extends AppCompatActivity {

    private PassCodeView passCodeView;
    private TextView promptView;
    private SimpleArcDialog mDialog;
    /**
     * Lets the device-token success callback open TabButton at most once between two onStart
     * calls, even if more than one success arrives.
     */
    boolean check_Intent = true;
    /**
     * Guards against sending the request twice while the entry stays at six digits. onStart and a
     * failed request reset it so the code can be submitted again.
     */
    boolean check_ = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode_fragment_main_1);
        passCodeView = findViewById(R.id.pass_code_view);
        promptView = findViewById(R.id.promptview);
        promptView.setText("ทำการใส่ PASSCODE อีกครั้ง เพื่อยืนยัน");
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Kanit-Regular.ttf");
        passCodeView.setTypeFace(typeface);
        // The text listener waits for exactly six characters, so this length and the check in
        // bindEvents must change together or no request is ever sent.
        passCodeView.setDigitLength(6);

        // Set the empty and filled drawables here
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setKeyTextColor(getResources().getColor(R.color.black_b));
        promptView.setTypeface(typeface);

        bindEvents();

    }


    private void bindEvents() {
        // Handle events for all text changes
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Partial entries are ignored; the listener does nothing until the code is
                // complete.
                if (text.length() == 6) {
                    // The typed code is compared with the passcode already held in
                    // File_Confix_Data_Chaang; on a mismatch nothing is sent to the server.
                    if (text.equals(File_Confix_Data_Chaang.PASSCODE)) {

                        if(isOnline()){
                            // Only the first full, matching entry starts the loading dialog and
                            // request. check_ stays false until onStart or a failed request.
                            if (check_) {
                                check_ = false;
                                mDialog = new SimpleArcDialog(LoginPinCode_forgode_confrime.this);
                                mDialog.setTitle("กำลังโหลด");
                                ArcConfiguration configuration = new ArcConfiguration(LoginPinCode_forgode_confrime.this);
                                configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
                                mDialog.setConfiguration(new ArcConfiguration(LoginPinCode_forgode_confrime.this));
                                mDialog.setConfiguration(configuration);
                                mDialog.show();

                                try {
                                    // Throws when the sign-in data is missing
                                    File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id();
                                    // Reached only when the sign-in model is present, because the
                                    // request body reads the technician id and storage token from
                                    // it.
                                    Load_data_SetTechnicialPinCode(text);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    // Without sign-in data the user is sent back to Login;
                                    // NEW_TASK together with CLEAR_TASK clears the existing back
                                    // stack, so Back cannot return to this flow.
                                    Intent intent = new Intent(LoginPinCode_forgode_confrime.this, Login.class);
                                    intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }

                        }
                        else{
                            // When offline, only an information dialog appears and check_ keeps
                            // its value, so typing the code again retries.
                            buildDialog(LoginPinCode_forgode_confrime.this).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "ใส่ PASSCODE ยืนยันผิด", Toast.LENGTH_LONG).show();
                        // setError marks the entry as wrong so the user can clear it and type
                        // again.
                        passCodeView.setError(true);
                    }

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms both guards each time the screen becomes visible, for example when the user
        // comes back to it.
        check_ = true;
        check_Intent = true;
    }

    /**
     * First step of the chain. It posts the technician id, storage token and confirmed pin as
     * JSON. The loading dialog opened by the listener stays up until the second request ends or
     * this one fails.
     */
    private void Load_data_SetTechnicialPinCode(String pinCode) {
        String url = getString(R.string.url_Api) + "SetTechnicialPinCode";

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

        // false turns off the library's workaround for missing-response errors; 80 and 443 are the
        // HTTP and HTTPS ports it uses.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);
        asyncHttpClient.setURLEncodingEnabled(true);
        // 20 * 6000 = 120000 ms, a two-minute timeout.
        asyncHttpClient.setTimeout(20 * 6000);
        // Credentials and the target function name travel as headers read from string resources,
        // not in the JSON body.
        asyncHttpClient.addHeader("username", getString(R.string.username));
        asyncHttpClient.addHeader("password", getString(R.string.password));
        asyncHttpClient.addHeader("secretkey", getString(R.string.secretkey));
        asyncHttpClient.addHeader("function", "SetTechnicialPinCode");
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
                    // Decodes the reply as UTF-8; the same string feeds the saved copy and both
                    // Gson parses below.
                    strResult = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out("CUSTOMER" + strResult);

                // The raw JSON is kept so LoginPincode can rebuild data_list_SetTechnicialPinCode
                // on a later launch without this request; commit writes it synchronously.
                SharedPreferences sharedPreferences = getSharedPreferences("DATASetTechnicialPinCode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("SetTechnicialPinCode", strResult);
                editor.commit();

                Gson gson = new Gson();
                File_Confix_Data_Chaang.data_list_SetTechnicialPinCode = gson.fromJson(strResult.toString(), Api_Data_SetTechnicialPinCode.class);
                // getToken keeps the session token for later calls; the device-token request reads
                // it again from data_list_SetTechnicialPinCode.
                File_Confix_Data_Chaang.getToken = File_Confix_Data_Chaang.data_list_SetTechnicialPinCode.getToken();

                // The same reply is also parsed into the login-check model, so that shared model
                // reflects this response as well.
                File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode = gson.fromJson(strResult.toString(), Api_Data_CheckTechnicialLoginByPinCode.class);

                // Chained here rather than from the listener because the next request needs the
                // token parsed just above.
                Load_data_SetTechnicialDeviceToken();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                check_ = true;
                // Network errors and non-2xx replies land here; the chain stops and the device
                // token is never sent.
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), "เชื่อมต่ออินเตอร์เน็ตไม่ได้", Toast.LENGTH_LONG).show();
            }
        });//HTTP client//
    }


    /**
     * Second step. It reports the device token saved under DEVICETOKEN together with the new
     * token, so it must run only after the SetTechnicialPinCode reply has been parsed.
     */
    private void Load_data_SetTechnicialDeviceToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("DEVICETOKEN", Context.MODE_PRIVATE);
        // The stored value is also copied into File_Confix_Data_Chaang.device_token before it is
        // sent.
        File_Confix_Data_Chaang.device_token = sharedPreferences.getString("devicetoken", "");

        String url = getString(R.string.url_Api) + "SetTechnicialDeviceToken";

        //HTTP client//
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        // Read from the model filled by the first request's success handler; calling this method
        // on its own, before that parse, has no token to send.
        postData.put("token", File_Confix_Data_Chaang.data_list_SetTechnicialPinCode.getToken());
        postData.put("device_token", File_Confix_Data_Chaang.device_token);
        JSONObject jsonObject = new JSONObject(postData);

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);
        asyncHttpClient.setURLEncodingEnabled(true);
        asyncHttpClient.setTimeout(20 * 6000);
        asyncHttpClient.addHeader("username", getString(R.string.username));
        asyncHttpClient.addHeader("password", getString(R.string.password));
        asyncHttpClient.addHeader("secretkey", getString(R.string.secretkey));
        asyncHttpClient.addHeader("function", "SetTechnicialDeviceToken");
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

                // Only a successful device-token call marks the user as logged in; LoginPincode
                // checks for this exact "true" string at startup to choose its next screen.
                SharedPreferences sharedPreferences1 = getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("loginuser", "true");
                editor1.commit();

                // Stores the confirmed passcode under PIN for later sessions.
                SharedPreferences sharedPreferences3 = getSharedPreferences("PIN", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor3 = sharedPreferences3.edit();
                editor3.putString("pincode", File_Confix_Data_Chaang.PASSCODE);
                editor3.commit();

                mDialog.dismiss();
                // Sets the shared tab index to 0 before TabButton is launched.
                File_Confix_Data_Chaang.selectTabAtPosition = 0;
                // This screen is not finished, so it stays beneath TabButton in the back stack.
                if (check_Intent) {
                    check_Intent = false;
                    Intent intent = new Intent(LoginPinCode_forgode_confrime.this, TabButton.class);
                    startActivity(intent);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                check_ = true;
                // The first request has already succeeded at this point, yet neither preference is
                // written and TabButton does not open.
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), "เชื่อมต่ออินเตอร์เน็ตไม่ได้", Toast.LENGTH_LONG).show();
            }
        });//HTTP client//

    }

    /**
     * Returns true while a network is connected or still connecting; the server can still be
     * unreachable, so requests may fail anyway.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Returns a builder that the caller shows; its only button just dismisses the dialog and the
     * activity stays open.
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
