/*
 * Displays the taken job held in static shared state and starts work on it through a two-step
 * request chain. onCreate reads data_list_JobDetailData without null checks, so it must be set
 * before launch, and wires the dial, map and start actions. The start action shows a modal loader
 * and calls Load_data with SetJobStartWork; success there makes Load_data call itself with
 * GetJobImageTask, whose reply is stored in shared state before JobDetailImage opens. The loader
 * stays up across both calls until the chain ends or fails, or the screen is destroyed.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.GetJobImageTask;
import com.pridatia.chaang.model.SetJob;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A taken job (File_Confix_Data_Chaang.data_list_JobDetailData) shown as JobDetail shows it; the
 * button starts the work, fetches the photo tasks and opens JobDetailImage.
 */
public class JobDetailConfrim extends AppCompatActivity {

    /**
     * Modal loader shared by both chained calls; setCancelable(false) keeps the user from closing
     * it while a request is in flight.
     */
    private SimpleArcDialog mDialog;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_active_list_detail);
        ScreenToolbar.setUp(this, R.drawable.ic_action_onbank_android, "รายละเอียดงาน");

        mDialog = new SimpleArcDialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(configuration);

        ImageView bannerImage = findViewById(R.id.bendner_image);
        // Glide loads the banner URL asynchronously with the app icon as placeholder; the
        // application context ties the load to the app rather than to this activity.
        Glide.with(getApplicationContext()).load(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getPartner_banner())
                .placeholder(R.mipmap.ic_launcher_icon_chaang).into(bannerImage);

        String dateTime;
        // The stored date is read with the device's default locale as day/month/year with 24-hour
        // time, then written in Thai with the full weekday and month names.
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat desiredFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"));
        try {
            dateTime = desiredFormat.format(originalFormat.parse(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_created()));
        } catch (ParseException e) {
            // A date text that does not fit the input pattern leaves the date line empty instead
            // of stopping the screen.
            dateTime = "";
        }
        ((TextView) findViewById(R.id.textsetdata1)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_title());
        ((TextView) findViewById(R.id.textsetdata2)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_detail());
        ((TextView) findViewById(R.id.textsetdata3)).setText(dateTime);
        ((TextView) findViewById(R.id.textsetdata4)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_contact());
        ((TextView) findViewById(R.id.textsetdata5)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_telephone());
        ((TextView) findViewById(R.id.textsetdata6)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_address());
        ((TextView) findViewById(R.id.textsetdata7)).setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_income());

        LinearLayout call = findViewById(R.id.tell);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in; it needs no call
                // permission and the user still places the call.
                intent.setData(Uri.parse("tel:" + File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_telephone()));
                startActivity(intent);
            }
        });

        LinearLayout map = findViewById(R.id.mapss);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when both coordinate strings are non-null; an empty string
                // still passes. The intent carries no extras.
                if (File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_latitude() == null || File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_longitude() == null) {
                    Toast.makeText(JobDetailConfrim.this, "ไม่มี latitude และ longitude ", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), PSI_Maps.class));
                }
            }
        });

        Button nextprocess = findViewById(R.id.nextprocess);
        nextprocess.setText("เริ่มงาน");
        nextprocess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the loader shows, so an offline tap only toasts
                // and sends nothing.
                if (isOnline()) {
                    mDialog.show();
                    Load_data("SetJobStartWork");
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isConnectedOrConnecting()));
    }

    @Override
    public void onBackPressed() {
        finish();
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

    /**
     * Sends SetJobStartWork, then GetJobImageTask: both take the job id, technician id and token.
     */
    private void Load_data(final String function) {
        // The function name picks both the endpoint, appended to the url_Api string, and the
        // function header, so SetJobStartWork posts to url_Api followed by SetJobStartWork.
        String url = getString(R.string.url_Api) + function;
        HashMap<String, String> params = new HashMap<>();
        // All three values are strings, so the JSON body is flat text, for example job_id 42 is
        // sent as "42"; technicial_id and the token are read from static shared state.
        params.put("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()));
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);
        StringEntity entity = null;
        try {
            entity = new StringEntity(new JSONObject(params).toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // false keeps the library's default SSL handling; 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        // The timeout is in milliseconds: 120000 allows two minutes per request, and the modal
        // loader can stay up that long.
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", function);
        // The response handler is created on the main thread, so its callbacks run there and may
        // touch views and the dialog directly.
        client.post(getApplicationContext(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("CUSTOMER" + s);
                        // Every reply is first read as SetJob only for status, result code and
                        // description; the same text is parsed again as GetJobImageTask once the
                        // photo tasks arrive.
                        SetJob data = new Gson().fromJson(s, SetJob.class);
                        // A successful SetJobStartWork chains into GetJobImageTask and returns
                        // before the dismiss below, so one loader covers both calls; every other
                        // reply ends the chain.
                        if (data.isStatus() && function.equals("SetJobStartWork")) {
                            Load_data("GetJobImageTask");
                            return;
                        }
                        mDialog.dismiss();
                        if (data.isStatus()) {
                            // The photo tasks go into shared static state and the intent carries
                            // no extras, so this assignment has to precede startActivity.
                            File_Confix_Data_Chaang.data_list_GetJobImageTask = new Gson().fromJson(s, GetJobImageTask.class);
                            startActivity(new Intent(getApplicationContext(), JobDetailImage.class));
                        } else if (data.getResult_code().equals("-008")) {
                            startActivity(new Intent(getApplicationContext(), LoginPincode.class));
                            finish();
                        } else if (data.getResult_code().equals("-010")) {
                            // commit() writes the LOGINUSER flag synchronously, so it is saved
                            // before Login starts.
                            SharedPreferences.Editor edit = getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
                            edit.putString("loginuser", "false");
                            edit.commit();
                            startActivity(new Intent(getApplicationContext(), Login.class));
                            finish();
                        } else {
                            // Any other unsuccessful reply toasts the server's description and
                            // leaves the screen open so the start button can be tapped again.
                            Toast.makeText(JobDetailConfrim.this, data.getResult_desc(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network or HTTP error only dismisses the loader, with no message. If
                        // GetJobImageTask is the call that fails, SetJobStartWork has already
                        // succeeded, and a new tap sends it again.
                        mDialog.dismiss();
                    }
                });
    }
}
