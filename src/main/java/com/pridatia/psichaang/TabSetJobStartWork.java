/*
 * Shows a technician's pending jobs in a pull-to-refresh list and opens the detail screen for a
 * job that is tapped. onStart and each swipe refresh post a JSON request for jobs with status
 * "unsuccess"; the reply is parsed with Gson and its job list is put in the static
 * File_Confix_Data_Chaang.JobListBean_, which CustomListViewAdapter reads by position. Tapping a
 * row's job_s area posts a second request for that job's detail, stores the parsed reply in
 * File_Confix_Data_Chaang.data_list_JobDetailData and starts JobDetailConfrim. Both requests react
 * to result code -008 by opening LoginPincode, and to -010 by marking the user logged out and
 * opening Login. onStop cancels the list request.
 */
package com.pridatia.psichaang;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.M_JobDetailData;
import com.pridatia.chaang.model.M_List_Job_activity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A legacy android.app.Fragment whose data lives in static fields of File_Confix_Data_Chaang
 * rather than in the fragment, so the list survives only as long as those fields are not replaced
 * elsewhere.
 */
public class TabSetJobStartWork extends Fragment {

    /**
     * Replaced by a new adapter after each successful list response rather than notified of
     * changes.
     */
    private CustomListViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView swipeList;
    private int load_data = 1;
    private boolean loadingMore = false;
    private SimpleArcDialog mDialog;
    private TextView total_job;
    /**
     * Kept as a field only so onStop can cancel the list request; the detail request uses a local
     * client and is not cancelled.
     */
    private AsyncHttpClient httpClientList;
    boolean check_stop = true;
    private LinearLayout nodata,nodata1;

    /**
     * Passing the value through setArguments lets the framework restore it when it recreates the
     * fragment, which a constructor argument would not survive.
     */
    public static TabSetJobStartWork newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("argsInstance", instance);
        TabSetJobStartWork fragment = new TabSetJobStartWork();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.job_list_data_confrim, container, false);

        // The dialog cannot be cancelled, so it blocks the screen from a row tap until the detail
        // request calls dismiss in onSuccess or onFailure.
        mDialog = new SimpleArcDialog(getActivity());
        mDialog.setTitle("กำลังโหลด");
        mDialog.setCancelable(false);
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setColors(new int[]{
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorPrimary)
        });
        mDialog.setConfiguration(new ArcConfiguration(getActivity()));
        // This call replaces the default configuration set on the line above, so the arc uses the
        // two theme colors.
        mDialog.setConfiguration(configuration);


        total_job = rootView.findViewById(R.id.total_job);

        TextView setdata_load = rootView.findViewById(R.id.setdata_load);
        setdata_load.setText("จำนวนงานที่รับมา");

        nodata = rootView.findViewById(R.id.nodata);
        // Both empty-state panels start hidden; the list response decides which one becomes
        // visible.
        nodata.setVisibility(View.GONE);

        nodata1 = rootView.findViewById(R.id.nodata1);
        nodata1.setVisibility(View.GONE);

        swipeList = rootView.findViewById(R.id.swipelist);

        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);


        // Initialize SwipeRefreshLayout

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner is stopped here, since no request will run to stop it
                // in a callback.
                if (isOnline()) {
                    load_data = load_data + 1;
                    Load_data_GetTechnicialJobList();
                } else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return rootView;
    }


    ////get data list///////////////////
    private void Load_data_GetTechnicialJobList() {

        // The endpoint is the base URL from resources with the API function name appended,
        // matching the "function" header added below.
        String mainurl = getString(R.string.url_Api);
        String url = mainurl + "GetTechnicialJobList";

        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();

        // Reads the signed-in technician from static data, so sign-in must have filled
        // data_list_TechnicialSignin before this fragment starts, or this line throws.
        stringStringHashMap.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        stringStringHashMap.put("token", File_Confix_Data_Chaang.getToken);
        stringStringHashMap.put("status", "unsuccess");

        JSONObject jsonObject = new JSONObject(stringStringHashMap);
        StringEntity entity = null;
        // If encoding fails, entity stays null and the post goes out with no body.
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new client is built per call and the field is overwritten, so onStop can only cancel
        // the most recent list request.
        httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        // Two minutes, in milliseconds (2 * 60 * 1000 = 120000), the same value the detail request
        // writes literally.
        httpClientList.setTimeout(2 * 60 * 1000);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetTechnicialJobList");

        // AsyncHttpResponseHandler delivers its callbacks on the thread that created it, here the
        // main thread, so the views can be touched directly inside them.
        httpClientList.post(getActivity(), url, entity, "application/json", new AsyncHttpResponseHandler() {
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
                final Gson gson = new Gson();
                // Gson maps the JSON keys onto the fields of M_List_Job_activity; the branches
                // below depend only on its status flag and result code.
                final M_List_Job_activity data_list_technicial_job = gson.fromJson(response.toString(), M_List_Job_activity.class);

                if (data_list_technicial_job.isStatus() == true) {

                    // Even with a true status, result code -010 is treated as a session end and
                    // leads to the login screen instead of showing the list.
                    if (data_list_technicial_job.getResult_code().equals("-010")) {
                        // The "loginuser" flag in the LOGINUSER preferences is set to "false";
                        // commit writes it synchronously so it is saved before this activity is
                        // finished.
                        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);//private
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("loginuser", "false");//save
                        editor.commit();
                        Intent login_page = new Intent(getActivity(), Login.class);
                        startActivity(login_page);
                        // Finishing the host activity removes it from the back stack, so Back from
                        // Login does not return to this list.
                        getActivity().finish();
                    } else {


                        total_job.setText(data_list_technicial_job.getJobList().size() + " งาน");

                        // The list must be stored in the static field before the adapter is set,
                        // because getCount and getView read that field and not the response.
                        File_Confix_Data_Chaang.JobListBean_ = data_list_technicial_job.getJobList();

                        adapter = new CustomListViewAdapter();
                        swipeList.setAdapter(adapter);

                        swipeRefreshLayout.setRefreshing(false);

                        if (loadingMore) {
                            loadingMore = false;
                        }

                        total_job.setText("" + data_list_technicial_job.getJobList().size());
                        nodata.setVisibility(View.VISIBLE);

                    }

                } else {
                    // A false status clears the count and shows the second empty-state panel; -008
                    // and -010 additionally leave this screen for a login page.
                    total_job.setText("0");
                    swipeRefreshLayout.setRefreshing(false);
                    nodata.setVisibility(View.GONE);
                    nodata1.setVisibility(View.VISIBLE);

                    // Result code -008 opens the PIN login screen instead of the full login and
                    // does not touch the saved login flag.
                    if (data_list_technicial_job.getResult_code().equals("-008")) {

                        Intent login_page = new Intent(getActivity(), LoginPincode.class);
                        startActivity(login_page);
                        getActivity().finish();

                    } else if (data_list_technicial_job.getResult_code().equals("-010")) {
                        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);//private
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("loginuser", "false");//save
                        editor.commit();
                        Intent login_page = new Intent(getActivity(), Login.class);
                        startActivity(login_page);
                        getActivity().finish();
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure only the spinner is stopped and a toast shown; the
                // previous list and count stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "เชื่อมต่ออินเตอร์เน็ตไม่ได้", Toast.LENGTH_LONG).show();
            }
        });

    }


    /*
    get data
     */

    @SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible again, so returning from the detail screen
        // reloads the list.
        if (TabSetJobStartWork.this.isOnline()) {
            // setRefreshing(true) only shows the spinner and does not call onRefresh, so the load
            // is started explicitly on the next line.
            swipeRefreshLayout.setRefreshing(true);
            Load_data_GetTechnicialJobList();
        } else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onStop() {
        super.onStop();
        check_stop = false;
        try {
            // The try also covers httpClientList still being null when onStart found no network
            // and never built a client; false lets a request already running finish.
            httpClientList.cancelRequests(getActivity(), false);
        } catch (Exception e) {
            System.out.println("Error : " + e.getMessage());
        }
        Log.i("Check", "onStop");
    }


    /**
     * Inner class so it can reach getActivity, mDialog and the detail loader of the enclosing
     * fragment.
     */
    public class CustomListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            try {
                // The catch turns a null list before the first response into zero rows instead of
                // a crash.
                return File_Confix_Data_Chaang.JobListBean_.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the job, so callers must index JobListBean_ to get
            // the data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final CustomListViewAdapter.ViewHolder holder;

            // Views are inflated and looked up once per new row and reused through the ViewHolder
            // stored in the tag; recycled rows only get their contents rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.job_active_list_tab2, null);
                holder = new CustomListViewAdapter.ViewHolder();

                holder.partnerLogo = convertView.findViewById(R.id.youtubeThumbnail);
                holder.text1 = convertView.findViewById(R.id.text1);
                holder.text2 = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.text4 = convertView.findViewById(R.id.text4);
                holder.text5 = convertView.findViewById(R.id.text5);
                holder.text6 = convertView.findViewById(R.id.text6);
                holder.job_s = convertView.findViewById(R.id.job_s);
                holder.text8 = convertView.findViewById(R.id.text8);


                // The listener is attached once per inflated row, so it must read the job id from
                // the view's tag at click time rather than capture position, which changes when
                // the row is recycled.
                holder.job_s.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (TabSetJobStartWork.this.isOnline()) {
                            mDialog.show();

                            // The tag keyed by R.id.job_s is set to the current job's id in every
                            // getView call, so this always reflects the row as last bound.
                            String job_id = v.getTag(R.id.job_s).toString();
                            TabSetJobStartWork.this.Load_data_GetTechnicialJobDetail(job_id);

                        } else {
                            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                convertView.setTag(holder);

            } else {
                holder = (CustomListViewAdapter.ViewHolder) convertView.getTag();
            }
            String out_date = "";

            // The job's creation time is read as day/month/year and 24-hour time, then written
            // with the full weekday and month names in Thai; if parsing fails, out_date stays
            // empty and text3 is left blank.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"));
            Date date = null;

            try {
                date = inputFormat.parse(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_created());
                out_date = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Glide shows the launcher icon while the partner logo loads and cancels any earlier
            // load into the same recycled ImageView.
            Glide.with(getActivity())
                    .load(File_Confix_Data_Chaang.JobListBean_.get(position).getPartner_logo())
                    .placeholder(R.mipmap.ic_launcher_icon_chaang)
                    .into(holder.partnerLogo);

            holder.text1.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_title());
            holder.text2.setText("฿ " + File_Confix_Data_Chaang.JobListBean_.get(position).getJob_income());
            holder.text3.setText(out_date);
            holder.text4.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_contact());
            holder.text5.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_telephone());
            holder.text6.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_address());
            // This stores the id used by the click handler above; without it, a tapped recycled
            // row would open the job it showed before.
            holder.job_s.setTag(R.id.job_s, File_Confix_Data_Chaang.JobListBean_.get(position).getJob_id());

            holder.text8.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_status());

            return convertView;
        }

        public class ViewHolder {

            ImageView partnerLogo;
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            LinearLayout job_s;
            TextView text8;
        }
    }


    /**
     * Called from a row click after mDialog is shown; every path through the callbacks below
     * dismisses the dialog except where the response body cannot be parsed.
     */
    private void Load_data_GetTechnicialJobDetail(String jobid) {

        String mainurl = getString(R.string.url_Api);
        String url = mainurl + "GetTechnicialJobDetail";

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("job_id", jobid);
        // Only the job id and session token are sent; the technician id is not part of this
        // request.
        hashMap.put("token", File_Confix_Data_Chaang.getToken);
        JSONObject jsonObject = new JSONObject(hashMap);
        StringEntity strent = null;
        try {
            strent = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        httpClient.setURLEncodingEnabled(true);
        httpClient.setTimeout(120000);
        httpClient.addHeader("username", getString(R.string.username));
        httpClient.addHeader("password", getString(R.string.password));
        httpClient.addHeader("secretkey", getString(R.string.secretkey));
        httpClient.addHeader("function", "GetTechnicialJobDetail");

        httpClient.post(getActivity(), url, strent, "application/json",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String response = null;
                        try {
                            response = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        // The dialog is dismissed before the response is examined, so it closes
                        // whether the screen changes to detail, login or stays here.
                        mDialog.dismiss();
                        PSI_Debug.out("CUSTOMER" + response);
                        final Gson gson = new Gson();
                        // Gson fills M_JobDetailData, which carries the same status flag and
                        // result code as the list response plus the job detail.
                        M_JobDetailData jobdetail = gson.fromJson(response.toString(), M_JobDetailData.class);
                        if (jobdetail.isStatus() == true) {

                            if (jobdetail.getResult_code().equals("-010")) {
                                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);//private
                                SharedPreferences.Editor editor = sharedPreferences1.edit();
                                editor.putString("loginuser", "false");//save
                                editor.commit();
                                Intent login_page = new Intent(getActivity(), Login.class);
                                startActivity(login_page);
                                getActivity().finish();
                            } else {

                                try {
                                    // The detail is handed to the next screen through this static
                                    // field rather than through Intent extras.
                                    File_Confix_Data_Chaang.data_list_JobDetailData = jobdetail;

                                    // The try catches a missing job detail here, in which case
                                    // JobDetailConfrim is not started and the user stays on the
                                    // list.
                                    PSI_Debug.out(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getPartner_banner());
                                    Intent intent1 = new Intent(getActivity(), JobDetailConfrim.class);
                                    startActivity(intent1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {

                            // A false status from the detail call also shows the first empty-state
                            // panel, even though the list itself is unchanged.
                            swipeRefreshLayout.setRefreshing(false);
                            nodata.setVisibility(View.VISIBLE);

                            if (jobdetail.getResult_code().equals("-008")) {
                                Intent login_page = new Intent(getActivity(), LoginPincode.class);
                                startActivity(login_page);
                                getActivity().finish();
                            } else if (jobdetail.getResult_code().equals("-010")) {
                                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);//private
                                SharedPreferences.Editor editor = sharedPreferences1.edit();
                                editor.putString("loginuser", "false");//save
                                editor.commit();
                                Intent login_page = new Intent(getActivity(), Login.class);
                                startActivity(login_page);
                                getActivity().finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Dismissing here releases the blocking dialog when the detail request
                        // fails, which the user otherwise could not close.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "เชื่อมต่ออินเตอร์เน็ตไม่ได้", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
