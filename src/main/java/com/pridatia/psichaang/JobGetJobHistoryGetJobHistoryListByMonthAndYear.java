/*
 * Shows a technician's job history for one month as a list with three status tabs, and each tab
 * asks the API for the list again with its own payment and approval filters. The list, the chosen
 * month and year, and the login data live in static fields of File_Confix_Data_Chaang, so onCreate
 * first draws whatever list is already stored there, and each successful reload replaces it. The
 * label string textTo, set by each tab, is read by the row watermark and by the empty-list
 * message. Tapping a row fetches that job's detail, stores it in the same holder and opens
 * JobDetailHistory. Result code -008 sends the user to PIN login, and -010 clears the saved login
 * flag and sends the user to full login.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.duanniston.watermarklib.framework.WaterMark;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.GetJobHistoryDetail;
import com.pridatia.chaang.model.GetJobHistoryListByMonthAndYear;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class JobGetJobHistoryGetJobHistoryListByMonthAndYear extends AppCompatActivity {

    /**
     * Both adapters are swapped onto the same ListView: this one when the stored job list has
     * entries, adapterNo when it is empty or missing.
     */
    private CustomListViewAdapter adapter;
    private CustomListViewAdapterNoData adapterNo;

    private CombinedChart mCombinedChart1;
    private ListView swipeList;
    private LinearLayout button_tab_next;
    private TextView tab_next_settext;
    private TextView tab_next_settext_back;
    private TextView tab_next_settext_3;
    private LinearLayout button_tab_next_back;
    private LinearLayout tab_next_3;
    /**
     * Shown at the start of each request and dismissed in both the success and the failure
     * callbacks, so the two request methods own its visibility.
     */
    private SimpleArcDialog mDialog;
    private boolean step_celick = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the background for a list row by drawing one of two watermark layouts over the given
     * bitmap, chosen by the current textTo label.
     */
    private Bitmap generateWaterMarkpass(Bitmap icon) {
        Bitmap img;
        WaterMark watermark = new WaterMark(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this);
        // Only the label set by the third tab picks the pass layout; the other two tab labels and
        // any other value all fall through to the processstatus layout.
        if (textTo.equals("อนุมัติการจ่ายแล้ว")) {
            img = watermark.getImageWaterMarkFromView(icon, R.layout.activity_watermark_pass);
        } else if (textTo.equals("รออนุมัติ")) {
            img = watermark.getImageWaterMarkFromView(icon, R.layout.activity_watermark_processstatus);
        } else if (textTo.equals("อนุมัติแล้วรอเบิกจ่าย")) {
            img = watermark.getImageWaterMarkFromView(icon, R.layout.activity_watermark_processstatus);
        } else {
            img = watermark.getImageWaterMarkFromView(icon, R.layout.activity_watermark_processstatus);
        }

        return img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobhistorylistunpaid_and_paid);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow drawable is tinted black_b with SRC_ATOP before it replaces the default
        // home indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_onbank_android);
        upArrow.setColorFilter(getResources().getColor(R.color.black_b), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        mDialog = new SimpleArcDialog(this);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(this.getApplicationContext());

        // Gives the arc loader its two colours, primary dark first and then primary.
        configuration.setColors(new int[]{
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorPrimary)
        });

        mDialog.setConfiguration(new ArcConfiguration(this.getApplicationContext()));
        // This second call replaces the plain configuration set just above, so the coloured one is
        // the one the dialog uses.
        mDialog.setConfiguration(configuration);

        TextView settitle = findViewById(R.id.settitle);
        settitle.setText("ประวัติการทำงาน");

        tab_next_settext = findViewById(R.id.tab_next_settext);
        tab_next_settext_back = findViewById(R.id.tab_next_settext_back);
        tab_next_settext_3 = findViewById(R.id.tab_next_settext_3);
        button_tab_next = findViewById(R.id.tab_next);
        button_tab_next_back = findViewById(R.id.tab_next_back);
        tab_next_3 = findViewById(R.id.tab_next_3);

        // The first tab starts out drawn as selected, which matches the default value of textTo.
        button_tab_next.setBackgroundResource(R.drawable.border_roundssss);
        tab_next_settext.setTextColor(Color.parseColor("#FBD304"));
        button_tab_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // textTo is set before the request, so the empty-list text and any newly inflated
                // row watermark read the new label once the response arrives.
                textTo = "รออนุมัติ";

                // Each tab sends its own filter pair: first tab unpaid with approval 0, second
                // unpaid with approval 1, third paid with approval 1.
                Load_data_GetJobHistoryListByMonthAndYear("unpaid", 0);
                button_tab_next_back.setBackgroundResource(R.drawable.border_roundsss);
                tab_next_settext_back.setTextColor(Color.parseColor("#000000"));
                // Each tab handler paints itself with the selected background and yellow text, and
                // resets the other two to the plain background and black text.
                button_tab_next.setBackgroundResource(R.drawable.border_roundssss);
                tab_next_settext.setTextColor(Color.parseColor("#FBD304"));
                tab_next_settext_3.setTextColor(Color.parseColor("#000000"));
                tab_next_3.setBackgroundResource(R.drawable.border_roundsss);
            }
        });

        button_tab_next_back.setBackgroundResource(R.drawable.border_roundsss);
        tab_next_settext_back.setTextColor(Color.parseColor("#000000"));
        button_tab_next_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textTo = "อนุมัติแล้วรอเบิกจ่าย";
                Load_data_GetJobHistoryListByMonthAndYear("unpaid", 1);
                tab_next_settext_back.setTextColor(Color.parseColor("#FBD304"));
                button_tab_next_back.setBackgroundResource(R.drawable.border_roundssss);
                tab_next_settext.setTextColor(Color.parseColor("#000000"));
                button_tab_next.setBackgroundResource(R.drawable.border_roundsss);
                tab_next_settext_3.setTextColor(Color.parseColor("#000000"));
                tab_next_3.setBackgroundResource(R.drawable.border_roundsss);
            }
        });

        tab_next_3.setBackgroundResource(R.drawable.border_roundsss);
        tab_next_settext_3.setTextColor(Color.parseColor("#000000"));
        tab_next_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textTo = "อนุมัติการจ่ายแล้ว";
                Load_data_GetJobHistoryListByMonthAndYear("paid", 1);
                tab_next_settext_3.setTextColor(Color.parseColor("#FBD304"));
                tab_next_3.setBackgroundResource(R.drawable.border_roundssss);
                tab_next_settext.setTextColor(Color.parseColor("#000000"));
                button_tab_next.setBackgroundResource(R.drawable.border_roundsss);
                tab_next_settext_back.setTextColor(Color.parseColor("#000000"));
                button_tab_next_back.setBackgroundResource(R.drawable.border_roundsss);
            }
        });

        swipeList = findViewById(R.id.swipelist);

        // No request is made on create, so the list shown at first is the one an earlier screen
        // left in File_Confix_Data_Chaang; a missing holder or list throws, is caught, and counts
        // as 0 jobs.
        int jobListSize = 0;
        try {
            jobListSize = File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().size();
        } catch (Exception ex) {
        }

        // With zero jobs the single-row placeholder is shown instead of an empty list.
        if (jobListSize == 0) {
            adapterNo = new CustomListViewAdapterNoData();
            swipeList.setAdapter(adapterNo);
        } else {
            adapter = new CustomListViewAdapter();
            swipeList.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {

        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up button closes the activity the same way the back button does.
        if (id == android.R.id.home) {


            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
     * Posts the job id with the technician id and token to GetJobHistoryDetail; on success it
     * stores the result and opens JobDetailHistory, otherwise it handles the session codes.
     */
    private void Load_data_GetJobHistoryDetail(String job_id) {
        mDialog.show();
        String api_url = getString(R.string.url_Api) + "GetJobHistoryDetail";
        AsyncHttpClient client;
        StringEntity entity = null;
        HashMap postData;
        JSONObject jsonObject;


        postData = new HashMap();
        // The request body is built as a map and turned into a JSON object with the keys
        // technicial_id, token and job_id.
        postData.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        postData.put("token", File_Confix_Data_Chaang.getToken);
        postData.put("job_id", job_id);

        PSI_Debug.out("technicial_id " + File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        PSI_Debug.out("job_id " + job_id);

        jsonObject = new JSONObject(postData);
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The arguments are false for the no-response fix, port 80 for HTTP and port 443 for
        // HTTPS.
        client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        // The timeout is in milliseconds: 120 * 1000 = 120000, which is two minutes.
        client.setTimeout(120 * 1000);
        // The server checks credentials read from string resources in these headers, and the
        // function header repeats the endpoint name added to url_Api.
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetJobHistoryDetail");

        client.post(getApplicationContext(), api_url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String r = null;
                try {
                    // The body is decoded as UTF-8 and then mapped by Gson onto the response
                    // model.
                    r = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(r);

                Gson gson = new Gson();
                GetJobHistoryDetail res = gson.fromJson(r.toString(), GetJobHistoryDetail.class);
                mDialog.dismiss();

                // Even when status is true, code -010 is handled as an ended session: the
                // LOGINUSER flag is set to false, Login starts and this activity finishes.
                if (res.isStatus()) {
                    if (res.getResult_code().equals("-010")) {
                        SharedPreferences spf = JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext().getSharedPreferences("LOGINUSER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("loginuser", "false");
                        editor.commit();
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), Login.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    } else {

                        // The detail is stored in the shared static holder before JobDetailHistory
                        // starts.
                        File_Confix_Data_Chaang.getHistoryDetail = res;
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), JobDetailHistory.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                    }
                } else {
                    // With a false status, -008 sends the user to PIN login and -010 to full
                    // login; any other code does nothing beyond the dialog already being
                    // dismissed.
                    if (res.getResult_code().equals("-008")) {
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), LoginPincode.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    } else if (res.getResult_code().equals("-010")) {
                        SharedPreferences spf = JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext().getSharedPreferences("LOGINUSER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("loginuser", "false");
                        editor.commit();
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), Login.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    }
                }
            }

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure only the dialog is closed, and the list on screen
                // stays as it was.
                mDialog.dismiss();

            }

        });
    }

    /**
     * Status label shared by the tab handlers, the watermark choice and the no-data message; its
     * first value matches the first tab's label.
     */
    String textTo = "รออนุมัติ";

    /**
     * Reloads the month's job list for the given payment and approval filter and swaps the
     * matching adapter onto the list.
     */
    private void Load_data_GetJobHistoryListByMonthAndYear(String payment_status, int approve_status) {
        mDialog.show();
        PSI_Debug.out(approve_status + " " + payment_status);
        String api_url = getString(R.string.url_Api) + "GetJobHistoryListByMonthAndYear";
        AsyncHttpClient client;
        StringEntity entity = null;
        HashMap postData;
        JSONObject jsonObject;


        postData = new HashMap();
        postData.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        postData.put("token", File_Confix_Data_Chaang.getToken);
        // Year and month come from the static holder, so this screen always asks for whatever
        // period was stored before it opened.
        postData.put("year", File_Confix_Data_Chaang.year);
        postData.put("month", File_Confix_Data_Chaang.month);
        postData.put("payment_status", payment_status);
        postData.put("approve_status", approve_status);

        jsonObject = new JSONObject(postData);
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000);
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetJobHistoryListByMonthAndYear");

        client.post(getApplicationContext(), api_url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String r = null;
                try {
                    r = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PSI_Debug.out(r);
                // Here the dialog closes before the body is parsed, unlike the detail request,
                // which closes it after parsing.
                mDialog.dismiss();
                Gson gson = new Gson();
                GetJobHistoryListByMonthAndYear res = gson.fromJson(r.toString(), GetJobHistoryListByMonthAndYear.class);

                if (res.isStatus()) {
                    if (res.getResult_code().equals("-010")) {
                        SharedPreferences spf = JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext().getSharedPreferences("LOGINUSER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("loginuser", "false");
                        editor.commit();
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), Login.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    } else {
                        // The new response replaces the shared list, and CustomListViewAdapter
                        // reads from it directly, so it has to be stored before the adapter is
                        // set.
                        File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear = res;

                        int jobListSize = 0;
                        try {
                            jobListSize = File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().size();
                        } catch (Exception ex) {
                        }

                        // A new adapter instance is set on each reload rather than notifying the
                        // old one.
                        if (jobListSize == 0) {
                            adapterNo = new CustomListViewAdapterNoData();
                            swipeList.setAdapter(adapterNo);
                        } else {
                            adapter = new CustomListViewAdapter();
                            swipeList.setAdapter(adapter);
                        }
                    }
                } else {
                    if (res.getResult_code().equals("-008")) {
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), LoginPincode.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    } else if (res.getResult_code().equals("-010")) {
                        SharedPreferences spf = JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext().getSharedPreferences("LOGINUSER", MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("loginuser", "false");
                        editor.commit();
                        Intent intent = new Intent(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getApplicationContext(), Login.class);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.startActivity(intent);
                        JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.finish();
                    } else if (res.getResult_code().equals("000")) {
                        adapterNo = new CustomListViewAdapterNoData();
                        swipeList.setAdapter(adapterNo);
                    }
                }
            }

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mDialog.dismiss();

            }

        });
    }

    /**
     * Binds each job in the stored list to a row; it keeps no list of its own and reads
     * File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear on every call.
     */
    public class CustomListViewAdapter extends BaseAdapter {
        public CustomListViewAdapter() {


        }

        @Override
        public int getCount() {
            // A missing holder or list throws, is caught, and gives a count of 0.
            int jobListSize = 0;
            try {
                jobListSize = File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().size();
            } catch (Exception ex) {
            }
            return jobListSize;
        }

        @Override
        public Object getItem(final int i) {
            // Returns the position itself rather than the job object; callers look the job up by
            // index in the shared list.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {

                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                // Rows are inflated only when ListView has no recycled view to pass in; otherwise
                // the holder is taken from the view's tag.
                view = mInflater.inflate(R.layout.job_active_list_history_monthyear, null);

                holder = new ViewHolder();

                holder.partnerLogo = view.findViewById(R.id.youtubeThumbnail);
                holder.text1 = view.findViewById(R.id.text1);
                holder.text2 = view.findViewById(R.id.text2);
                holder.text3 = view.findViewById(R.id.text3);
                holder.text4 = view.findViewById(R.id.text4);
                holder.text5 = view.findViewById(R.id.text5);
                holder.text6 = view.findViewById(R.id.text6);
                holder.bankgaw = view.findViewById(R.id.bankgaw);



                // The watermark background is made only when a row is first inflated, using textTo
                // at that moment; recycled rows keep the background they were given then.
                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.asfaltlight);

                BitmapDrawable bd = new BitmapDrawable(JobGetJobHistoryGetJobHistoryListByMonthAndYear.this.getResources(), generateWaterMarkpass(bitmap));
                holder.bankgaw.setBackground(bd);

                holder.job_id = view.findViewById(R.id.job_id);

                // One listener is attached per inflated row; it reads the job id from the keyed
                // tag at click time, so a recycled row still opens the job it currently shows.
                holder.job_id.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String job_id = view.getTag(R.id.job_id).toString();
                        Load_data_GetJobHistoryDetail(job_id);


                    }
                });

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // job_created is parsed as day/month/year with a 24-hour time, then shown with the
            // full weekday and month names in the Thai locale; if parsing fails the date text
            // stays empty.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String Jobcreated = "";
            DateFormat JobShow = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"));
            try {
                Jobcreated = JobShow.format(df.parse(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getJob_created()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Picasso loads the partner logo from its URL into the row's image asynchronously.
            Picasso.with(getApplicationContext()).load(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getPartner_logo()).into(holder.partnerLogo);

            holder.text1.setText(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getJob_title());
            // The income is shown after a baht sign and a space, exactly as the model returns it.
            holder.text2.setText("฿ " + File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getJob_income());
            holder.text3.setText(Jobcreated);
            holder.text4.setText(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getCustomer_contact());
            holder.text5.setText(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getCustomer_telephone());
            holder.text6.setText(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getCustomer_address());

            // The tag is refreshed on every bind, since the click listener above depends on it.
            holder.job_id.setTag(R.id.job_id, File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear.getJobList().get(position).getJob_id());


            return view;
        }

        public class ViewHolder {
            ImageView partnerLogo;

            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            LinearLayout bankgaw;

            LinearLayout job_id;
        }
    }

    /**
     * Placeholder adapter with exactly one row, used whenever there are no jobs to show.
     */
    public class CustomListViewAdapterNoData extends BaseAdapter {
        public CustomListViewAdapterNoData() {


        }

        @Override
        public int getCount() {

            // Always one row, so the message shows even though there is no data behind it.
            return 1;
        }

        @Override
        public Object getItem(final int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {

                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                view = mInflater.inflate(R.layout.job_ondata, null);

                holder = new ViewHolder();

                holder.setdata_load = view.findViewById(R.id.text8);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The message is a fixed prefix followed by the current textTo, so it names the status
            // of the selected tab.
            holder.setdata_load.setText("ยังไม่พบข้อมูล" + textTo);


            return view;
        }

        public class ViewHolder {

            TextView setdata_load;
        }
    }

}
