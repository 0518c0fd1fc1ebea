/*
 * Collects the customer's signature and closes the job through two chained OkHttp calls that share
 * one modal loader. Confirm checks the pad and connectivity, writes the signature as a PNG in the
 * cache directory and uploads it; send parses each reply as SetJob and passes it to onReply on the
 * main thread. A successful upload triggers SetJobDone, and a successful SetJobDone returns to
 * TabButton. The summary, job, sign-in and token values come from static shared state read without
 * null checks, so they must be set before this screen opens.
 */
package com.pridatia.psichaang;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.pridatia.chaang.model.SetJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the job summary in File_Confix_Data_Chaang.getJobSummaryPage_list, takes the customer's
 * signature, uploads it and marks the job done at the device's last known location.
 */
public class JobDetailConfrimSignaturepad extends AppCompatActivity {

    /**
     * Stays up from the upload through SetJobDone; it is dismissed only in onReply's final path,
     * on a network failure or in onDestroy.
     */
    private SimpleArcDialog mDialog;
    private SignaturePad signaturePad;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_signaturepad);
        ScreenToolbar.setUp(this, R.drawable.ic_action_onbank, "ยืนยันการทำงาน");

        mDialog = new SimpleArcDialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(configuration);

        ((TextView) findViewById(R.id.textsetdata1)).setText(File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getJob_title());
        ((TextView) findViewById(R.id.textsetdata2)).setText(File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getCustomer_contact());
        ((TextView) findViewById(R.id.textsetdata3)).setText(File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getCustomer_address());
        ((TextView) findViewById(R.id.textsetdata4)).setText(File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getJob_income());
        ((TextView) findViewById(R.id.textsetdata5)).setText("จำนวนรูปภาพ " + File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getImage_count() + " รูป");

        // Kept in a field because the clear and confirm listeners both use it.
        signaturePad = findViewById(R.id.signature_pad);
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        findViewById(R.id.nextprocess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pad stops with a prompt before any file is written or request sent.
                if (signaturePad.isEmpty()) {
                    Toast.makeText(JobDetailConfrimSignaturepad.this, "กรุณาเซ็นชื่อลูกค้า", Toast.LENGTH_LONG).show();
                } else if (!isOnline()) {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The fixed file name in the cache directory means each confirm overwrites the
                    // previous signature.
                    File file = new File(getCacheDir(), "customer_signature.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value 100 is ignored; try-with-resources
                        // closes the stream before the upload reads the file.
                        signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write returns before the loader shows, so nothing is sent.
                        return;
                    }
                    mDialog.show();
                    Load_data_UploadCustomerSignature(file);
                }
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void Load_data_UploadCustomerSignature(File file) {
        // Two form parts: job_id as text and the PNG file under customer_signature with its file
        // name; the upload carries no token or technicial_id, which SetJobDone adds.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()))
                .addFormDataPart("customer_signature", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        send("UploadCustomerSignature", requestBody);
    }

    /**
     * Coordinates default to empty strings, so SetJobDone is still sent without permission or a
     * known fix.
     */
    private void Load_data_SetJobDone() {
        String latitude = "";
        String longitude = "";
        // Only fine-location permission is checked, and nothing here asks for it, so it must have
        // been granted earlier for coordinates to be sent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The GPS provider's cached fix is tried first and the network provider's only when
            // GPS has none; neither call waits for a new fix, so the result may be old or null.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                // Double.toString writes most coordinates as plain decimals like 12.5 but switches
                // to E notation below 0.001, so a latitude of 0.0001 is sent as 1.0E-4.
                latitude = Double.toString(location.getLatitude());
                longitude = Double.toString(location.getLongitude());
            }
        }
        JsonObject postdata = new JsonObject();
        // Here job_id goes as a JSON number, unlike the upload form where it is text.
        postdata.addProperty("job_id", File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id());
        postdata.addProperty("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        postdata.addProperty("token", File_Confix_Data_Chaang.getToken);
        postdata.addProperty("latitude", latitude);
        postdata.addProperty("longitude", longitude);
        // The JSON body goes through the same send path, so its reply also lands in onReply.
        send("SetJobDone", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postdata.toString()));
    }

    /**
     * Posts one call with the four headers; its reply is handled on the main thread.
     */
    private void send(final String function, RequestBody body) {
        // A new client is built for each call, with 60-second connect, write and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(getString(R.string.url_Api) + function)
                .post(body)
                .addHeader("username", getString(R.string.username))
                .addHeader("password", getString(R.string.password))
                .addHeader("secretkey", getString(R.string.secretkey))
                .addHeader("function", function)
                .build();
        // enqueue runs the call on OkHttp's background threads, where both callbacks also run, so
        // every UI step is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the loader, with no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and parsed off the main thread; only the parsed SetJob
                // crosses to the UI thread.
                final SetJob data = new Gson().fromJson(response.body().string(), SetJob.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onReply(function, data);
                    }
                });
            }
        });
    }

    private void onReply(String function, SetJob data) {
        // A successful upload chains into SetJobDone and returns with the loader still up; every
        // other reply, including a successful SetJobDone, reaches the dismiss below.
        if (data.isStatus() && function.equals("UploadCustomerSignature")) {
            Load_data_SetJobDone();
            return;
        }
        mDialog.dismiss();
        if (data.isStatus()) {
            // Tab position 1 is stored in shared state before TabButton starts; if a TabButton is
            // already in the task, CLEAR_TOP finishes every activity above it.
            File_Confix_Data_Chaang.selectTabAtPosition = 1;
            Intent intent = new Intent(getApplicationContext(), TabButton.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (data.getResult_code().equals("-008")) {
            startActivity(new Intent(getApplicationContext(), LoginPincode.class));
            finish();
        } else if (data.getResult_code().equals("-010")) {
            SharedPreferences.Editor edit = getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
            edit.putString("loginuser", "false");
            edit.commit();
            startActivity(new Intent(getApplicationContext(), Login.class));
            finish();
        } else {
            // Any other failure, of the upload or of SetJobDone, toasts the server description;
            // the pad keeps its drawing, and a new confirm starts again from the upload.
            Toast.makeText(this, data.getResult_desc(), Toast.LENGTH_LONG).show();
        }
    }
}
