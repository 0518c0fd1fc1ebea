/*
 * Sets up process-wide state when the app starts: it installs MultiDex, logs the signing
 * certificate hash, sets the default font, configures Prefs and keeps the application context in a
 * static field. It then registers OneSignal handlers. The device token from OneSignal is stored
 * both in the "DEVICETOKEN" preferences and in File_Confix_Data_Chaang.device_token. Each received
 * notification's body is rebroadcast locally under CMPrefKeys.RECEIVED_NEW_MESSAGE.
 * Load_data_SetTechnicialDeviceToken posts that stored token, together with the signed-in
 * technician id, to a web API as JSON.
 */
package com.pridatia.psichaang;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pixplicity.easyprefs.library.Prefs;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CMApplication extends Application {

    /**
     * Set once in onCreate to the startup time, formatted by df with the pattern day name, day,
     * month, year, then 24-hour hours and minutes, separated by runs of two and three spaces.
     */
    String dateS;
    DateFormat df;

    /**
     * Assigned in onCreate only after printHashKey, initFont and Prefs setup, so getContext
     * returns null until that point is reached.
     */
    private static Context context;
    private AsyncHttpClient httpClientList;
    String ViewTypeNotification = "";

    @Override
    protected void attachBaseContext(Context context) {
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded by everything that follows.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public static Context getContext() {
        return context;
    }
    /**
     * For each signing certificate of this package, computes a SHA digest of its bytes and logs it
     * in Base64. A missing package or unavailable algorithm is caught and silently leaves nothing
     * logged.
     */
    public void printHashKey() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.pridatia.psichaang",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1 in the standard Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

                PSI_Debug.out("SHA "+md.toString());
                PSI_Debug.out("KeyHash"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        printHashKey();
        initFont();

        df = new SimpleDateFormat("EEE  d MMM yyyy   HH:mm");
        dateS = df.format(Calendar.getInstance().getTime());


        // Builds the Prefs singleton in private mode on the default shared preferences, so later
        // static Prefs calls have a context to work with.
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        context = getApplicationContext();


        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG,OneSignal.LOG_LEVEL.NONE);

        // Called once OneSignal has the device ids. The token is written with commit(), which
        // stores it synchronously, and is then mirrored into the static field for direct reads.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String device_token, String registrationId) {

                Log.d("debug", "User:" + device_token);
                SharedPreferences pref = getSharedPreferences("DEVICETOKEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("devicetoken", device_token);
                editor.commit();

                File_Confix_Data_Chaang.device_token = device_token;
                PSI_Debug.out("debug userId "+device_token);

                // The registration id can be null, so it is only logged when present.
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);

            }
        });
        // init() must end the chain so that both handlers and the in-focus option are applied.
        // With None, OneSignal shows nothing itself while the app is in the foreground, and the
        // local broadcast is how screens learn of a message.
        OneSignal.startInit(this).setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
            @Override
            public void notificationReceived(OSNotification notification) {
                JSONObject data = notification.payload.additionalData;
                // Only the notification body is forwarded; additionalData is read but not put into
                // the intent. Only receivers registered with LocalBroadcastManager in this process
                // get the broadcast.
                Intent NotificationIntent = new Intent(CMPrefKeys.RECEIVED_NEW_MESSAGE);
                NotificationIntent.putExtra(CMPrefKeys.RECEIVED_MESSAGE, notification.payload.body);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(NotificationIntent);
            }
        }).setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                String launchUrl = result.notification.payload.launchURL;
                OSNotificationAction.ActionType actionType = result.action.type;
                JSONObject data = result.notification.payload.additionalData;

                // additionalData is null for notifications sent without custom data. getString
                // throws JSONException when "type" is absent, which the catch below prints.
                if (data != null) {
                    try {
                        String type = data.getString("type");
                        if (type.toString().equals("message")){

                        }else {

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();



    }

    private void initFont() {

        // Sets the default font to a file under assets. The fontPath attribute lets a single view
        // name a different font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Kanit-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }

    private void Load_data_SetTechnicialDeviceToken() {
        // Reloads the token saved by the idsAvailable callback, defaulting to "" when none was
        // saved, and overwrites the static field with it.
        SharedPreferences pref = getSharedPreferences("DEVICETOKEN", Context.MODE_PRIVATE);
        File_Confix_Data_Chaang.device_token = pref.getString("devicetoken", "");

        Map<String, String> hashMap = new HashMap<>();
        // Requires data_list_TechnicialSignin and its getData() to be non-null, otherwise this
        // throws a NullPointerException before any request is made.
        hashMap.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData()
                .getTechnicial_id());
        hashMap.put("token", "");
        hashMap.put("device_token", File_Confix_Data_Chaang.device_token);

        JSONObject jsObj = new JSONObject(hashMap);
        // If encoding fails, entity stays null and the post below still runs, with no body.
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsObj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Ports 80 and 443 are the default HTTP and HTTPS ports.
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        // 120 * 1000 ms gives a two-minute timeout.
        httpClientList.setTimeout(120 * 1000);
        // Credential headers are read from string resources. The function header names the API
        // operation being called.
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetTechnicialDeviceToken");

        httpClientList.post(getApplicationContext(), "https://api.service.example/api/SetTechnicialDeviceToken",
                entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                try {
                    String Response = "";
                    // The body is decoded as UTF-8 into a local variable that is not passed on.
                    Response = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)


            }

        });
    }
}
