/*
 * Shows a technician's job history for one year as a list of monthly rows and a chart that
 * switches between job counts and income. Picking a year from a dialog posts a
 * GetJobHistorySummary request; a successful reply is stored in the shared File_Confix_Data_Chaang
 * holder, and SetGrabJob rebuilds the rows and chart from it. Tapping a month row posts
 * GetJobHistoryListByMonthAndYear and, on success, stores that reply in the same holder and opens
 * the detail screen. Both reply handlers send the user back to a login screen on session result
 * codes. The step_celick flag records which chart view is active and drives the button styling.
 */
package com.pridatia.psichaang;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.GetJobHistoryListByMonthAndYear;
import com.pridatia.chaang.model.GetJobHistorySummary;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every network reply and both chart builders read from and write to static fields of
 * File_Confix_Data_Chaang rather than to fields of this activity.
 */
public class JobGetJobHistorySummary extends AppCompatActivity {
    private SimpleArcDialog mDialog;
    private Button count_butonjob;
    private Button count_butonmony;
    private LayoutInflater mInflater;
    private LinearLayout list_user;
    /**
     * Chart x-axis labels, picked by row position, so the first summary row gets the first label
     * whatever month it holds.
     */
    protected String[] mMonths = new String[]{"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.", "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};
    private CombinedChart mCombinedChart1;
    private TextView yesrText;
    /**
     * True while the job-count chart is shown and false while the income chart is shown; SetButon
     * styles the two buttons from it.
     */
    private boolean step_celick = true;
    /**
     * Year sent with every request, as a four-digit string; onCreate sets it to the current year
     * and YearItemClickListener replaces it with the picked one.
     */
    String yesrTo = "";

    /**
     * Receives the tapped index from the year dialog and looks the year up in the same array that
     * was passed to setItems, so the index and the label always match.
     */
    class YearItemClickListener implements android.content.DialogInterface.OnClickListener {
        final CharSequence[] yearItems;

        YearItemClickListener(CharSequence[] yearItems) {
            this.yearItems = yearItems;
        }

        public void onClick(DialogInterface dialog, int which) {
            String yeasr = this.yearItems[which].toString();
            JobGetJobHistorySummary.this.yesrTo = yeasr;
            JobGetJobHistorySummary.this.yesrText.setText("ปี " + yeasr);
            // A new year resets the view to job counts before the reload, so the buttons and the
            // chart drawn by the reply agree.
            JobGetJobHistorySummary.this.step_celick = true;
            JobGetJobHistorySummary.this.SetButon();
            JobGetJobHistorySummary.this.Load_data_GetJobHistory(yeasr);
        }
    }

    /**
     * Handles the summary reply on the main thread: it decodes the body as UTF-8, closes the
     * loading dialog and then acts on the status flag and result code.
     */
    class HistorySummaryResponseHandler extends AsyncHttpResponseHandler {
        HistorySummaryResponseHandler() {
        }

        public void onStart() {
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String responsfromServer = null;
            try {
                responsfromServer = new String(response, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            PSI_Debug.out(responsfromServer);
            JobGetJobHistorySummary.this.mDialog.dismiss();
            // Gson maps the JSON body onto GetJobHistorySummary; isStatus and getResult_code
            // decide which branch runs.
            GetJobHistorySummary gb = new Gson().fromJson(responsfromServer.toString(), GetJobHistorySummary.class);
            if (gb.isStatus()) {
                // Result code "-010" logs the user out even when status is true: the stored
                // loginuser flag becomes "false", Login starts and this screen closes.
                if (gb.getResult_code().equals("-010")) {
                    Editor editor = JobGetJobHistorySummary.this.getApplicationContext().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
                    editor.putString("loginuser", "false");
                    editor.commit();
                    Intent intent = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), Login.class);
                    JobGetJobHistorySummary.this.startActivity(intent);
                    JobGetJobHistorySummary.this.finish();
                    return;
                }
                // The reply becomes the shared summary only on success, so an older summary stays
                // in place after any other result.
                File_Confix_Data_Chaang.data_list_GetJobHistorySummary = gb;
                JobGetJobHistorySummary.this.SetGrabJob();
            } else if (gb.getResult_code().equals("-008")) {
                Intent intent1 = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), LoginPincode.class);
                JobGetJobHistorySummary.this.startActivity(intent1);
                JobGetJobHistorySummary.this.finish();
            } else if (gb.getResult_code().equals("-010")) {
                Editor editor2 = JobGetJobHistorySummary.this.getApplicationContext().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
                editor2.putString("loginuser", "false");
                editor2.commit();
                Intent intent2 = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), Login.class);
                JobGetJobHistorySummary.this.startActivity(intent2);
                JobGetJobHistorySummary.this.finish();
            }
        }

        /**
         * A failed request only hides the loading dialog; rows and chart keep showing the previous
         * data.
         */
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            JobGetJobHistorySummary.this.mDialog.dismiss();
        }
    }

    class YearDialogClickListener implements OnClickListener {
        YearDialogClickListener() {
        }

        public void onClick(View v) {
            JobGetJobHistorySummary.this.ShowAlertDialogWithListview();
        }
    }

    /**
     * Switches to the job-count view: the flag is set before SetButon so the styling matches, then
     * rows and chart are rebuilt.
     */
    class JobButtonClickListener implements OnClickListener {
        JobButtonClickListener() {
        }

        public void onClick(View v) {
            JobGetJobHistorySummary.this.step_celick = true;
            JobGetJobHistorySummary.this.SetButon();
            JobGetJobHistorySummary.this.SetGrabJob();
        }
    }

    /**
     * Switches to the income view; only the chart is redrawn, and the month rows built earlier
     * stay as they are.
     */
    class IncomeButtonClickListener implements OnClickListener {
        IncomeButtonClickListener() {
        }

        public void onClick(View v) {
            JobGetJobHistorySummary.this.step_celick = false;
            JobGetJobHistorySummary.this.SetButon();
            JobGetJobHistorySummary.this.SetGrabJobMonny();
        }
    }

    /**
     * Reads the month that SetGrabJob stored on the row under the key R.id.bnagkk and requests
     * that month's job list for the year in yesrTo.
     */
    class MonthRowClickListener implements OnClickListener {
        MonthRowClickListener() {
        }

        public void onClick(View v) {
            String month = v.getTag(R.id.bnagkk).toString();
            JobGetJobHistorySummary.this.Load_data_GetJobHistoryListByMonthAndYear(month, JobGetJobHistorySummary.this.yesrTo);
        }
    }

    /**
     * Handles the month-list reply with the same session-code rules as the summary handler, and on
     * success opens the detail screen instead of redrawing this one.
     */
    class HistoryListResponseHandler extends AsyncHttpResponseHandler {
        HistoryListResponseHandler() {
        }

        public void onStart() {
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String responsfromServer = null;
            try {
                responsfromServer = new String(response, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            PSI_Debug.out(responsfromServer);
            JobGetJobHistorySummary.this.mDialog.dismiss();
            GetJobHistoryListByMonthAndYear gb = new Gson().fromJson(responsfromServer.toString(), GetJobHistoryListByMonthAndYear.class);
            if (gb.isStatus()) {
                if (gb.getResult_code().equals("-010")) {
                    Editor editor = JobGetJobHistorySummary.this.getApplicationContext().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
                    editor.putString("loginuser", "false");
                    editor.commit();
                    Intent intent = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), Login.class);
                    JobGetJobHistorySummary.this.startActivity(intent);
                    JobGetJobHistorySummary.this.finish();
                    return;
                }
                // The detail activity gets its data through this static field, so it must be set
                // before startActivity.
                File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear = gb;
                Intent intent2 = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), JobGetJobHistoryGetJobHistoryListByMonthAndYear.class);
                JobGetJobHistorySummary.this.startActivity(intent2);
            } else if (gb.getResult_code().equals("-008")) {
                Intent intent1 = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), LoginPincode.class);
                JobGetJobHistorySummary.this.startActivity(intent1);
                JobGetJobHistorySummary.this.finish();
            } else if (gb.getResult_code().equals("-010")) {
                Editor editor2 = JobGetJobHistorySummary.this.getApplicationContext().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit();
                editor2.putString("loginuser", "false");
                editor2.commit();
                Intent intent2 = new Intent(JobGetJobHistorySummary.this.getApplicationContext(), Login.class);
                JobGetJobHistorySummary.this.startActivity(intent2);
                JobGetJobHistorySummary.this.finish();
            } else if (gb.getResult_code().equals("000")) {
                Toast.makeText(JobGetJobHistorySummary.this, "No Data", Toast.LENGTH_LONG).show();
            }
        }

        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            JobGetJobHistorySummary.this.mDialog.dismiss();
        }
    }

    /**
     * Wraps the base context with Calligraphy so the inflated views pick up its font settings.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string into day, short month name, year and 12-hour time
     * with AM/PM, using the device's default locale; any string that fails to parse yields null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        try {
            return outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Offers four years, newest first: with current year Y the list is Y, Y-1, Y-2, Y-3.
     */
    public void ShowAlertDialogWithListview() {
        // Date.getYear counts from 1900, so 1900 is added back to get the calendar year.
        int yeasr = Calendar.getInstance().getTime().getYear() + 1900;
        List<String> categories = new ArrayList();
        for (int i = 0; i < 4; i++) {
            categories.add(Integer.toString(yeasr - i));
        }
        final CharSequence[] yearItems = categories.toArray(new String[categories.size()]);
        Builder builder = new Builder(this);
        builder.setTitle("เลือกปี");
        builder.setItems(yearItems, new YearItemClickListener(yearItems));
        builder.create().show();
    }

    /**
     * Gives the active button the primary text color and its "active" background and the other
     * button plain black text, so exactly one of the two looks selected.
     */
    private void SetButon() {
        if (this.step_celick) {
            this.count_butonjob.setTextColor(getResources().getColor(R.color.primary));
            this.count_butonjob.setBackgroundResource(R.drawable.jobactivebutton);
            this.count_butonmony.setTextColor(getResources().getColor(R.color.black_b));
            this.count_butonmony.setBackgroundResource(R.drawable.coinbutton);
            return;
        }
        this.count_butonjob.setTextColor(getResources().getColor(R.color.black_b));
        this.count_butonjob.setBackgroundResource(R.drawable.jobbutton);
        this.count_butonmony.setTextColor(getResources().getColor(R.color.primary));
        this.count_butonmony.setBackgroundResource(R.drawable.coinactivebutton);
    }

    /**
     * Sets up the toolbar, chart, loading dialog, year label and buttons; no request is sent here,
     * so the list and chart show only whatever summary is already in the shared holder until a
     * year is picked.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobhistory);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_onbank_android);
        upArrow.setColorFilter(getResources().getColor(R.color.black_b), Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        this.mCombinedChart1 = findViewById(R.id.chart1);
        // Runs before mDialog exists; SetGrabJob does not use the dialog, so calling it this early
        // is allowed, and with no stored summary it draws zero rows and an empty chart.
        SetGrabJob();
        this.mDialog = new SimpleArcDialog(this);
        this.mDialog.setCancelable(false);
        this.mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(getApplicationContext());
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        this.mDialog.setConfiguration(new ArcConfiguration(getApplicationContext()));
        // The later setConfiguration call wins, so the dialog uses the two theme colors set in
        // configuration above.
        this.mDialog.setConfiguration(configuration);
        ((TextView) findViewById(R.id.settitle)).setText("ประวัติการทำงาน");
        this.yesrText = findViewById(R.id.yesr);
        // Same 1900 offset as in ShowAlertDialogWithListview, so the default year matches the
        // first entry of the year dialog.
        this.yesrTo = Integer.toString(Calendar.getInstance().getTime().getYear() + 1900);
        this.yesrText.setText("ปี " + this.yesrTo);
        ((LinearLayout) findViewById(R.id.dialog_yesr)).setOnClickListener(new YearDialogClickListener());
        this.count_butonjob = findViewById(R.id.count_butonjob);
        this.count_butonmony = findViewById(R.id.count_butonmony);
        this.count_butonjob.setOnClickListener(new JobButtonClickListener());
        this.count_butonmony.setOnClickListener(new IncomeButtonClickListener());
        // Applies the default job-count styling, since step_celick starts as true.
        SetButon();
    }

    /**
     * Closes this screen directly instead of using the default back handling.
     */
    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen in the same way as the back button.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the summary request for one year; the reply goes to HistorySummaryResponseHandler,
     * which hides the dialog shown here.
     */
    private void Load_data_GetJobHistory(String year) {
        StringEntity json;
        this.mDialog.show();
        String url = getString(R.string.url_Api) + "GetJobHistorySummary";
        Map<String, Object> paramMap = new HashMap();
        // Technician id and token come from the shared sign-in data, so this call needs a
        // completed sign-in before it runs.
        paramMap.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        paramMap.put("token", File_Confix_Data_Chaang.getToken);
        paramMap.put("year", year);
        JSONObject jsonObject = new JSONObject(paramMap);
        try {
            json = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            // If the body cannot be encoded, the request is still posted with a null entity.
            json = null;
        }
        // The client uses ports 80 and 443 and a 120000 ms (two minute) timeout; the account
        // headers come from string resources and the function header names the endpoint again.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetJobHistorySummary");
        client.post(getApplicationContext(), url, json, "application/json", new HistorySummaryResponseHandler());
    }

    /**
     * Rebuilds the month rows and the job-count chart from the shared summary; each call clears
     * the container first, so repeated calls never stack duplicate rows.
     */
    private void SetGrabJob() {
        int genreId;
        int number_list = 0;
        try {
            // Any exception while reading the summary, such as no reply stored yet, leaves
            // number_list at 0, so the loops below run zero times.
            number_list = File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().size();
        } catch (Exception e) {
        }
        this.list_user = findViewById(R.id.id_gallery);
        this.list_user.removeAllViews();
        this.mInflater = LayoutInflater.from(this);
        for (int row = 0; row < number_list; row++) {
            View userview = this.mInflater.inflate(R.layout.jobhistorylist, this.list_user, false);
            this.list_user.addView(userview);
            TextView monthText = userview.findViewById(R.id.mount);
            TextView jobCountText = userview.findViewById(R.id.countjob);
            TextView incomeText = userview.findViewById(R.id.countmony);
            LinearLayout Details = userview.findViewById(R.id.bnagkk);
            Details.setOnClickListener(new MonthRowClickListener());
            // Rows alternate backgrounds: index 0 white, 1 light grey, 2 white, and so on.
            if (row % 2 == 1) {
                Details.setBackgroundColor(Color.parseColor("#f2f2f2"));
            } else {
                Details.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            monthText.setText(String.valueOf(File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(row).getMonth_name()));
            jobCountText.setText(String.valueOf(File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(row).getTotal_job()));
            incomeText.setText(String.valueOf(File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(row).getTotal_income()));
            // The server's month value is stored on the row and later sent unchanged as the month
            // parameter by MonthRowClickListener.
            Details.setTag(R.id.bnagkk, File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(row).getMonth());
        }
        List<String> xValue = new ArrayList();
        for (genreId = 0; genreId < number_list; genreId++) {
            xValue.add(this.mMonths[genreId]);
        }
        // Only the first of the built series is charted
        List<List<Float>> yValuesList = new ArrayList();
        for (genreId = 0; genreId < 4; genreId++) {
            List<Float> yValues = new ArrayList();
            for (int mon = 0; mon < number_list; mon++) {
                // Job counts are converted to float for the chart; every series holds the same
                // values in row order.
                yValues.add(Float.valueOf(File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(mon).getTotal_job()));
            }
            yValuesList.add(yValues);
        }
        // Hands the month labels, the first series, the caption and the two colors to
        // CombinedChartManager, which draws the chart.
        new CombinedChartManager(this.mCombinedChart1).showCombinedChart(xValue, yValuesList.get(0), "จำนวนงาน", getResources().getColor(R.color.primary), getResources().getColor(R.color.text2));
    }

    /**
     * Builds the income chart from the same shared summary as SetGrabJob but leaves the month rows
     * untouched.
     */
    private void SetGrabJobMonny() {
        int genreId;
        int number_list = 0;
        try {
            number_list = File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().size();
        } catch (Exception e) {
        }
        List<String> xValue = new ArrayList();
        for (genreId = 0; genreId < number_list; genreId++) {
            xValue.add(this.mMonths[genreId]);
        }
        List<List<Float>> yValuesList = new ArrayList();
        for (genreId = 0; genreId < 4; genreId++) {
            List<Float> yValues = new ArrayList();
            for (int mon = 0; mon < number_list; mon++) {
                // Income arrives as text with thousands separators; commas are removed before
                // parsing, so "1,250.50" becomes 1250.5.
                yValues.add(Float.valueOf(Float.parseFloat(File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().get(mon).getTotal_income().replace(",", ""))));
            }
            yValuesList.add(yValues);
        }
        new CombinedChartManager(this.mCombinedChart1).showCombinedChart(xValue, yValuesList.get(0), "จำนวนเงิน", getResources().getColor(R.color.primary), getResources().getColor(R.color.text2));
    }

    /**
     * Posts the job-list request for one month and year; the reply goes to
     * HistoryListResponseHandler.
     */
    private void Load_data_GetJobHistoryListByMonthAndYear(String month, String year) {
        StringEntity json;
        this.mDialog.show();
        // Month and year are kept in the shared holder and then read back from there into the
        // request body.
        File_Confix_Data_Chaang.year = year;
        File_Confix_Data_Chaang.month = month;
        PSI_Debug.out("technicial_id " + File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        PSI_Debug.out("year " + year);
        PSI_Debug.out("month " + month);
        String url = getString(R.string.url_Api) + "GetJobHistoryListByMonthAndYear";
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        paramMap.put("token", File_Confix_Data_Chaang.getToken);
        paramMap.put("year", File_Confix_Data_Chaang.year);
        paramMap.put("month", File_Confix_Data_Chaang.month);
        // Every request from this screen filters with the fixed values "unpaid" and approve_status
        // 0.
        paramMap.put("payment_status", "unpaid");
        paramMap.put("approve_status", Integer.valueOf(0));
        JSONObject jsonObject = new JSONObject(paramMap);
        try {
            json = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            json = null;
        }
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120000);
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetJobHistoryListByMonthAndYear");
        // Same client setup as the summary call; only the function header and the reply handler
        // differ.
        client.post(getApplicationContext(), url, json, "application/json", new HistoryListResponseHandler());
    }
}
