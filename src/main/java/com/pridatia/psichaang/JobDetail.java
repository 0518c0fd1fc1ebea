/*
 * Shows one job taken from the shared File_Confix_Data_Chaang.data_list_JobDetailData and lets the
 * technician call the customer, open a map, or accept or cancel the job. onCreate fills the views
 * and wires the buttons once. The accept path goes through a ColorDialog into
 * Load_data_SetJobReceived; the cancel path goes through DialogCancelJob, which collects a reason
 * before calling Load_data_SetJobCancel. Both requests post JSON with the same headers, and on a
 * successful reply they leave this screen. The static job and sign-in data must already be set
 * before this activity starts, because every member reads them directly.
 */
package com.pridatia.psichaang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.refactor.lib.colordialog.ColorDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.SetJob;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class JobDetail extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context with Calligraphy before the activity attaches lets the
        // library's font substitution apply to the views inflated later.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    /**
     * Converts a timestamp shaped like yyyy-MM-dd HH:mm:ss into day, abbreviated month, year and
     * 12-hour time with AM/PM. If parsing fails, it prints the stack trace and returns null
     * instead of throwing.
     */
    public String parseDateToddMMyyyy(String time) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

        String outText = null;
        try {
            Date date = inputFormat.parse(time);
            outText = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outText;
    }
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every setText and click handler below reads the job held in File_Confix_Data_Chaang, so that
    // object must be non-null and loaded before this screen opens.
    setContentView(R.layout.job_active_list_detail);
    Toolbar toolbar= findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The up arrow is tinted with SRC_ATOP, so only the drawable's opaque pixels take the black_b
    // color.
    Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_onbank_android);
    upArrow.setColorFilter(getResources().getColor(R.color.black_b), PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(upArrow);
    TextView textView = findViewById(R.id.settitle);
    textView.setText("รายละเอียดงาน");

    ImageView bannerImage= findViewById(R.id.bendner_image);
    // Glide shows the launcher icon as a placeholder until the partner banner loads.
    Glide.with(getApplicationContext()).load(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getPartner_banner())
            .placeholder(R.mipmap.ic_launcher_icon_chaang).into(bannerImage);

    TextView settextt1= findViewById(R.id.textsetdata1);
    TextView settextt2= findViewById(R.id.textsetdata2);
    TextView settextt3= findViewById(R.id.textsetdata3);
    TextView settextt4= findViewById(R.id.textsetdata4);
    TextView settextt5= findViewById(R.id.textsetdata5);
    TextView settextt6= findViewById(R.id.textsetdata6);
    TextView settextt7 = findViewById(R.id.textsetdata7);
    String dateTime;
    // Job_created is expected as day/month/year hour:minute. It is reformatted with a Thai locale,
    // so weekday and month names come out in Thai.
    SimpleDateFormat veryInconvenientOriginalFormat= new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat desiredFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm",new Locale("th", "TH"));

    try {
        dateTime = desiredFormat.format(veryInconvenientOriginalFormat.parse(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_created()));
    }catch ( ParseException e) {
        // A creation date that does not match the input pattern leaves the date field blank
        // instead of stopping the screen.
        dateTime = "";
        e.printStackTrace();
    }


    settextt1.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_title());
    settextt2.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_detail());
    settextt3.setText(dateTime);
    settextt4.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_contact());
    settextt5.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_telephone());
    settextt6.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_address());
    // getJob_income goes straight into setText. If it returned an int, Android would treat it as a
    // string resource id.
    settextt7.setText(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_income());

    LinearLayout call = findViewById(R.id.tell);
    call.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_telephone()));
            startActivity(intent);
        }
    });

    LinearLayout google_map = findViewById(R.id.mapss);
    google_map.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toast appears only when both coordinates are null. If just one is null, PSI_Maps
            // still opens.
            if (File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_latitude() == null && File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_longitude() == null) {
                Toast.makeText(JobDetail.this,"ไม่มี latitude และ longitude ",Toast.LENGTH_LONG).show();
            } else
                {
                    // PSI_Maps gets no extras, so it has to read the same shared job data to find
                    // the location.
                    Intent intent = new Intent(getApplicationContext(), PSI_Maps.class);
                    startActivity(intent);
                }
        }
    });

    Button nextprocess = findViewById(R.id.nextprocess);
    nextprocess.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The positive button accepts the job and the negative button starts the cancel flow.
            // Both buttons run on the same confirmation dialog.
            ColorDialog dialog = new ColorDialog(JobDetail.this);
            dialog.setTitle(getString(R.string.operation));
            dialog.setColor(R.color.primary);
            dialog.setContentImage(getResources().getDrawable(R.drawable.button_style_celcer));
            dialog.setPositiveListener(getString(R.string.ok_job), new ColorDialog.OnPositiveListener() {

                @Override
                public void onClick(ColorDialog dialog) {
                    // While offline, the dialog stays open after the toast, so the user can retry
                    // once connected.
                    if (isOnline())
                    {
                        Load_data_SetJobReceived();
                        dialog.dismiss();
                    } else
                    {
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setNegativeListener(getString(R.string.ok_no_job), new ColorDialog.OnNegativeListener()
            {
                @Override
                public void onClick(ColorDialog dialog) {
                        // Dismissing this dialog right after opening the reason dialog leaves only
                        // the reason dialog on screen.
                        DialogCancelJob();
                        dialog.dismiss();
                }
            }).show();
        }
    });
}



    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline()
    {
        ConnectivityManager conMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isConnectedOrConnecting()));
    }
@Override
    public void onBackPressed() {
    // Closes this screen without starting another activity.
    finish();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // A switch matches case labels regardless of their order, so home still reaches finish even
    // though default comes first. Home returns true, and every other item is passed to the
    // superclass.
    switch (item.getItemId()) {
        default:
            return super.onOptionsItemSelected(item);
        case android.R.id.home:
            finish();
            break;
    }
    return true;
}
@Override
protected void onStart() {
    super.onStart();

}
@Override
protected void onPause() {
    super.onPause();

}
@Override
 protected void onResume() {
    super.onResume();
}

    /**
     * Posts job_id, technicial_id and token as a JSON body to the SetJobReceived endpoint and
     * routes the user according to the parsed SetJob reply.
     */
    private void Load_data_SetJobReceived() {

        final String url = getString(R.string.url_Api)+"SetJobReceived";
        HashMap<String, String> params = new HashMap<>();
        params.put("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()));
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);

        JSONObject jsonObject = new JSONObject(params);
        StringEntity entity = null;

        try {
            // This entity uses the single-argument StringEntity constructor. The cancel request
            // instead names UTF-8 explicitly.
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // false turns off the library's SSL-certificate bypass, and 80 and 443 are the HTTP and
        // HTTPS ports it uses.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        // 120000 ms gives the request a timeout of 120 seconds.
        client.setTimeout(120000);
        // The server expects the credentials and the function name as request headers, on top of
        // the JSON body.
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function","SetJobReceived");
        client.post(getApplicationContext(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("CUSTOMER" + s);

                        PSI_Debug.out("CUSTOMER" + s);
                        SetJob data_setjobreceived = new Gson().fromJson(s.toString(), SetJob.class);
                        // A true status sets selectTabAtPosition to 1 before TabButton starts, so
                        // TabButton can pick that tab. Finishing removes this screen from the back
                        // stack.
                        if (data_setjobreceived.isStatus()) {
                            File_Confix_Data_Chaang.selectTabAtPosition = 1;
                            Intent intent = new Intent(getApplicationContext(), TabButton.class);
                            startActivity(intent);
                            finish();
                        } else if (data_setjobreceived.getResult_code().equals("-008")) {
                            Intent intent = new Intent(getApplicationContext(), LoginPincode.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Network and HTTP errors are ignored, so the screen stays as it was.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }

                });

    }
/**
 * Posts the same identifiers as the accept request, plus the cancel reason typed by the user, to
 * SetJobCancel.
 */
private void Load_data_SetJobCancel(final String reason) {

    String url = getString(R.string.url_Api)+"SetJobCancel";
    HashMap<String, String> params = new HashMap<>();
    params.put("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()));
    params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
    params.put("token", File_Confix_Data_Chaang.getToken);
    params.put("reason",reason);

    JSONObject jsonObject = new JSONObject(params);
    StringEntity entity = null;

    try {
        // Encoding the body as UTF-8 keeps non-ASCII reasons, such as Thai text, intact.
        entity = new StringEntity(jsonObject.toString(), "application/json", "UTF-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }

    final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
    client.setURLEncodingEnabled(true);
    client.setTimeout(120000);
    client.addHeader("username", getString(R.string.username));
    client.addHeader("password", getString(R.string.password));
    client.addHeader("secretkey", getString(R.string.secretkey));
    client.addHeader("function","SetJobCancel");
    client.post(JobDetail.this, url, entity, "application/json",
            new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {}
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = null;
                    try {
                        s = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Any successful reply closes this screen, whatever the body contains. The tab
                    // index was already set to 0 by DialogCancelJob.
                    finish();
                    PSI_Debug.out("CUSTOMER" + s);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

            });

}
    /**
     * Shows a reason dialog that cannot be cancelled by tapping outside or pressing back. Only its
     * OK button closes it.
     */
    private void DialogCancelJob() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.user_input_dialog_box, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);
        final EditText userInputDialogEditText = promptsView
                .findViewById(R.id.userInputDialog);
        alertDialogBuilder
                .setCancelable(false)

                .setPositiveButton("ตกลง",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // SetJobCancel
                                if (userInputDialogEditText.getText().toString().length() > 0) {
                                    if (isOnline()) {
                                        // selectTabAtPosition is set to 0 before the request goes
                                        // out, so the next tab screen to read it sees 0.
                                        File_Confix_Data_Chaang.selectTabAtPosition = 0;
                                        Load_data_SetJobCancel(userInputDialogEditText.getText().toString());
                                        dialog.dismiss();
                                    } else
                                    {
                                        Toast.makeText(JobDetail.this,"No Internet",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(JobDetail.this,"กรุณาใส่เหตุผล",Toast.LENGTH_SHORT).show();
                                    // An empty reason shows a toast and opens a new copy of this
                                    // dialog, so the user keeps being asked until they type
                                    // something.
                                    DialogCancelJob();
                                }

                            }

                        }
                );

        // The builder is configured completely before create, so the dialog that is shown already
        // has its view and button.
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }
}
