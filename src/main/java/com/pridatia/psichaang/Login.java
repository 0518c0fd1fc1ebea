/*
 * Signs a technician in and hands off to the PIN screen. A button click first checks that both
 * fields are non-empty and a network is up, then shows a loading dialog and posts the code and
 * password as JSON to the "TechnicialSignin" endpoint. The reply is parsed with Gson into the
 * shared static File_Confix_Data_Chaang.data_list_TechnicialSignin, whose status picks the branch.
 * On success the raw JSON goes into SharedPreferences and LoginPincode starts; otherwise the
 * server's description appears in a prompt. Every resume asks for fine location until it is
 * granted, and Back sends the user to the home screen.
 */
package com.pridatia.psichaang;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.refactor.lib.colordialog.PromptDialog;

import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions in onResume, so a permission result can be matched
     * to this request.
     */
    private static final int LOCATION_PERMISSION_ID = 1001;
    /**
     * Shown just before the sign-in request and dismissed in every callback branch, so it never
     * outlives the request.
     */
    private SimpleArcDialog mDialog;
    private EditText username, password_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PSI_Debug.out(Build.MANUFACTURER + Build.MODEL);

        mDialog = new SimpleArcDialog(this);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(getApplicationContext());
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        // The following call replaces this configuration, so the arc ends up with the two theme
        // colours set above.
        mDialog.setConfiguration(new ArcConfiguration(Login.this));
        mDialog.setConfiguration(configuration);

        username = findViewById(R.id.username);
        // Moves the cursor after any prefilled text; an empty field gives length 0 and the cursor
        // sits at the start.
        int sizeuser = username.getText().length();
        username.setSelection(sizeuser);

        password_user = findViewById(R.id.password_user);
        int sizepass = password_user.getText().length();
        password_user.setSelection(sizepass);

        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pass = password_user.getText().toString();
                // Both fields get error markers when either one is empty: for example user "T01"
                // with an empty password still flags the username field.
                if (user.equals("") || user == null || pass.equals("") || pass == null) {
                    username.setError("กรอกชื่อ");
                    password_user.setError("กรอกรหัสผ่าน");
                } else {
                    // Connectivity is checked before the dialog appears, so the loading indicator
                    // is never shown without a request behind it.
                    if (isOnline()) {
                        mDialog.show();
                        Load_data_TechnicialSignin(username.getText().toString(), password_user.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the JSON body from the two arguments and sends it asynchronously; the result arrives
     * later in the handler's callbacks, which dismiss mDialog and either open the next screen or
     * show a prompt.
     */
    private void Load_data_TechnicialSignin(String user, String pass) {
        String url = getString(R.string.url_Api) + "TechnicialSignin";
        HashMap<String, String> hashMap_body = new HashMap<String, String>();
        hashMap_body.put("technicial_code", user);
        hashMap_body.put("password", pass);
        // A two-key map becomes a body such as {"technicial_code":"T01","password":"..."}; HashMap
        // does not fix the key order.
        JSONObject jsonObject = new JSONObject(hashMap_body);
        StringEntity entity = null;

        // UTF-8 is supported on every Java platform, so this catch is not expected to run.
        try {
            entity = new StringEntity(jsonObject.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Arguments are: no workaround for missing HTTP responses, port 80 for HTTP and port 443
        // for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        // 1000 * 120 ms gives a two-minute timeout.
        client.setTimeout(1000 * 120);
        // The three credential headers come from string resources. The "function" header repeats
        // the operation name that is also appended to the URL.
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "TechnicialSignin");
        client.post(getApplicationContext(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = null;
                        try {
                            response = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("CUSTOMER" + response);
                        Gson gson = new Gson();
                        // Stored in a static shared field so later screens can read the signed-in
                        // data without another request.
                        File_Confix_Data_Chaang.data_list_TechnicialSignin = gson.fromJson(response.toString(), Api_Data_TechnicialSignin.class);

                        if (File_Confix_Data_Chaang.data_list_TechnicialSignin.isStatus()) {
                            mDialog.dismiss();
                            SharedPreferences preferences = getSharedPreferences("LOGINUSERTechnicialSignin", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The full response JSON is saved under key "TechnicialSignin" in the
                            // private "LOGINUSERTechnicialSignin" file. commit writes
                            // synchronously, so the data is on disk before the next activity
                            // starts.
                            editor.putString("TechnicialSignin", response.toString());
                            editor.commit();
                            // Resets the shared tab index to 0 before LoginPincode opens.
                            File_Confix_Data_Chaang.selectTabAtPosition = 0;
                            // Login is not finished here, so it stays on the back stack beneath
                            // the PIN screen.
                            Intent i = new Intent(Login.this, LoginPincode.class);
                            startActivity(i);
                        } else {
                            mDialog.dismiss();
                            // Keeps the user on this screen and shows the server's result_desc
                            // text, closed with the OK button.
                            new PromptDialog(Login.this)
                                    .setDialogType(4)
                                    .setAnimationEnable(true)
                                    .setContentText(File_Confix_Data_Chaang.data_list_TechnicialSignin.getResult_desc())
                                    .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // responseBody can be null when no response arrived. The broad catch then
                        // leaves errorResponse empty and the prompt shows only its title.
                        mDialog.dismiss();
                        String errorResponse = "";
                        try {
                            errorResponse = new String(responseBody, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new PromptDialog(Login.this)
                                .setDialogType(4)
                                .setAnimationEnable(true)
                                .setTitleText("ไม่สามารถเชื่อมต่อได้")
                                .setContentText(errorResponse)
                                .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Returns true for a network that is connected or still connecting, and false when there is no
     * active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; the HOME intent then brings the launcher
        // forward instead of an earlier screen.
        super.onBackPressed();
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

    /**
     * Returns an unshown builder that the caller must show; its Ok button finishes this activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        return builder;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the permission request reappears each time the user returns
        // until fine location is granted.
        int fineLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_ID);
        }
    }
}
