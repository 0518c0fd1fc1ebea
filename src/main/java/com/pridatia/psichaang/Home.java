/*
 * Shows the signed-in technician's list of available jobs in a pull-to-refresh list, and lets the
 * user open, accept or decline each job. Both onStart and each swipe POST to GetTechnicialJobList.
 * The parsed list goes into the shared static File_Confix_Data_Chaang.JobListBean_, and a new
 * CustomListViewAdapter draws rows from it. Row buttons carry the job id as a view tag: one
 * fetches details and opens JobDetail, the other offers accept (SetJobReceived, then TabButton) or
 * decline (reason prompt, SetJobCancel, then a list reload). Every request reads the token and
 * technician id from static fields, and certain result codes send the user to Login or
 * LoginPincode instead.
 */
package com.pridatia.psichaang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.refactor.lib.colordialog.ColorDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.M_JobDetailData;
import com.pridatia.chaang.model.M_List_Job_activity;
import com.pridatia.chaang.model.SetJob;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment from the platform android.app package, so getActivity() returns the host Activity,
 * which every request, dialog and navigation step below relies on.
 */
public class Home extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView swipeList;
    /**
     * Replaced by a new instance on each successful list load rather than being notified of
     * changes.
     */
    private CustomListViewAdapter adapter;
    /**
     * Reset to false after a successful list load.
     */
    private boolean loadingMore = false;
    /**
     * Single blocking spinner shared by the detail, accept and cancel flows; each flow's callbacks
     * dismiss or cancel it.
     */
    private SimpleArcDialog mDialog;
    boolean check_stop = true;
    /**
     * Placeholder view shown instead of the list when the server reports a false status.
     */
    private LinearLayout nodata;

    public Home() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.job_list_data, container, false);

        // The spinner is built once per view creation and made non-cancelable below, so the user
        // cannot close it while a request is running.
        mDialog = new SimpleArcDialog(getActivity());
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(new ArcConfiguration(getActivity()));
        // This call comes last, so the configuration carrying the two theme colours is the one in
        // effect.
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);

        nodata = v.findViewById(R.id.nodata);
        // Stays hidden until a list or detail response reports a false status.
        nodata.setVisibility(View.GONE);
        swipeList = v.findViewById(R.id.swipelist);
        swipeRefreshLayout = v.findViewById(R.id.swiperefreshlayout);
        // When offline, the refresh indicator is stopped at once; otherwise it would spin forever,
        // because no request is sent to clear it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {
                    Load_data_GetTechnicialJobList();
                } else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return v;

    }

    /**
     * Fetches available jobs for the current technician. The body is {technicial_id, token,
     * status:"available"}, and the headers carry the configured credentials plus the function
     * name. On success the method either logs out (code -010) or replaces the shared job list and
     * attaches a new adapter. On a false status it shows the placeholder. On HTTP failure it only
     * stops the refresh indicator, so the previous rows stay visible.
     */
    private void Load_data_GetTechnicialJobList() {
        String url = getString(R.string.url_Api) + "GetTechnicialJobList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);
        params.put("status", "available");
        // JSONObject turns each map entry into a string field, giving for example
        // {"status":"available","token":"…","technicial_id":"…"}; the key order follows the
        // HashMap, not the order of the put calls.
        JSONObject parameter = new JSONObject(params);
        StringEntity entity = null;
        try {
            // The content type is passed separately in the post call below; this entity is built
            // without an explicit charset.
            entity = new StringEntity(parameter.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The false flag leaves the library's normal SSL socket handling in place; 80 and 443 are
        // the ports used for http and https URLs.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        // 120 * 1000 = 120000 ms, a two-minute limit on the request.
        client.setTimeout(120 * 1000);

        // The same four headers go on every request in this class; only the function value
        // changes, and it always matches the endpoint suffix appended to url_Api.
        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetTechnicialJobList");


        // The post returns immediately, and the handler's callbacks run later on the calling
        // (main) thread, which is why they can touch views directly.
        client.post(getActivity(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            // The body is decoded as UTF-8 before Gson parses it.
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out("CUSTOMER" + s);
                        Gson parser = new Gson();
                        // Gson maps the JSON into M_List_Job_activity, which supplies the status
                        // flag, the result code and the job list.
                        M_List_Job_activity data = parser.fromJson(s.toString(), M_List_Job_activity.class);
                        if (data.isStatus()) {
                            // Even with a true status, code -010 logs the user out. "false" is
                            // written under LOGINUSER/loginuser with commit(), which writes
                            // synchronously so the flag is saved before Login starts, and finish()
                            // removes this screen from the back stack.
                            if (data.getResult_code().equals("-010")) {
                                SharedPreferences mPrefs = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putString("loginuser", "false");
                                edit.commit();
                                Intent resultIntent = new Intent(getActivity(), Login.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                            } else {

                                nodata.setVisibility(View.GONE);
                                swipeList.setVisibility(View.VISIBLE);
                                // The list is stored statically so the adapter reads rows directly
                                // from it; a fresh adapter is set so the ListView re-reads the
                                // count.
                                File_Confix_Data_Chaang.JobListBean_ = data.getJobList();
                                adapter = new CustomListViewAdapter();
                                swipeList.setAdapter(adapter);
                                // Stops the indicator started by onStart or by a swipe.
                                swipeRefreshLayout.setRefreshing(false);
                                if (loadingMore) {
                                    loadingMore = false;
                                }
                            }

                        } else {

                            // On a false status the list is hidden and the placeholder shown. Here
                            // both -008 and -010 go to LoginPincode without clearing the login
                            // flag, whereas in the true branch -010 goes to Login.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeList.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                            if (data.getResult_code().equals("-008")) {
                                Intent i = new Intent(getActivity(), LoginPincode.class);
                                startActivity(i);
                                getActivity().finish();
                            } else if (data.getResult_code().equals("-010")) {
                                Intent i = new Intent(getActivity(), LoginPincode.class);
                                startActivity(i);
                                getActivity().finish();
                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });
    }

    /**
     * Runs each time the fragment becomes visible, so the list is reloaded after returning from
     * JobDetail or other screens. The indicator is switched on before the connectivity check.
     */
    @Override
    public void onStart() {
        super.onStart();
        swipeRefreshLayout.setRefreshing(true);
        if (isOnline()) {
            swipeRefreshLayout.setRefreshing(true);
            Load_data_GetTechnicialJobList();
        } else {

            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. A network that is still
     * connecting counts as online, so a request can still end in onFailure.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared when the fragment stops.
        check_stop = false;
        Log.i("Check", "onStop");
    }

    /**
     * Fetches one job's details by id. The caller shows mDialog first, and both callbacks dismiss
     * it. On success the parsed M_JobDetailData is stored in the shared static field and JobDetail
     * is started on top of this screen, without finishing the host.
     */
    private void Load_data_GetTechnicialJobDetail(String data) {
        String url = getString(R.string.url_Api) + "GetTechnicialJobDetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("job_id", data);
        params.put("token", File_Confix_Data_Chaang.getToken);

        JSONObject parameter = new JSONObject(params);
        StringEntity entity = null;
        try {
            entity = new StringEntity(parameter.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000);

        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetTechnicialJobDetail");


        client.post(getActivity(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Dismissed before parsing, so the spinner closes whichever branch
                        // follows.
                        mDialog.dismiss();
                        PSI_Debug.out("CUSTOMER" + s);

                        Gson parser = new Gson();
                        M_JobDetailData data = parser.fromJson(s.toString(), M_JobDetailData.class);
                        if (data.isStatus()) {
                            if (data.getResult_code().equals("-010")) {
                                SharedPreferences mPrefs = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putString("loginuser", "false");
                                edit.commit();
                                Intent resultIntent = new Intent(getActivity(), Login.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                            } else {
                                // If getJobDetail() returns null, the logging call throws before
                                // startActivity runs. The catch only prints the error, so
                                // JobDetail is simply not opened.
                                try {
                                    File_Confix_Data_Chaang.data_list_JobDetailData = data;
                                    PSI_Debug.out(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getPartner_banner());
                                    Intent i = new Intent(getActivity(), JobDetail.class);
                                    startActivity(i);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {

                            // Shows the placeholder without hiding the list. Code -008 goes to
                            // LoginPincode; code -010 clears the login flag and goes to Login.
                            swipeRefreshLayout.setRefreshing(false);
                            nodata.setVisibility(View.VISIBLE);
                            if (data.getResult_code().equals("-008")) {
                                Intent i = new Intent(getActivity(), LoginPincode.class);
                                startActivity(i);
                                getActivity().finish();
                            } else if (data.getResult_code().equals("-010")) {
                                SharedPreferences mPrefs = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putString("loginuser", "false");
                                edit.commit();
                                Intent resultIntent = new Intent(getActivity(), Login.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        mDialog.dismiss();
                    }

                });
    }

    /**
     * Accepts a job. This method shows the spinner itself, and both callbacks cancel it. The body
     * is {job_id, technicial_id, token}. On success it sets the shared selectTabAtPosition to 1,
     * starts TabButton and finishes the host, so the whole tab screen is rebuilt.
     */
    private void Load_data_SetJobReceived(String data) {
        mDialog.show();
        String url = getString(R.string.url_Api) + "SetJobReceived";
        Map<String, String> params = new HashMap<String, String>();
        params.put("job_id", data);
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);
        JSONObject parameter = new JSONObject(params);
        StringEntity entity = null;
        try {
            entity = new StringEntity(parameter.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000);

        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "SetJobReceived");


        client.post(getActivity(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mDialog.cancel();

                        Gson parser = new Gson();
                        SetJob data = parser.fromJson(s.toString(), SetJob.class);

                        if (data.isStatus()) {
                            if (data.getResult_code().equals("-010")) {
                                SharedPreferences mPrefs = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putString("loginuser", "false");
                                edit.commit();
                                Intent resultIntent = new Intent(getActivity(), Login.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                            } else {
                                File_Confix_Data_Chaang.selectTabAtPosition = 1;
                                Intent i = new Intent(getActivity(), TabButton.class);
                                startActivity(i);

                                getActivity().finish();
                            }

                        } else {

                            // A false status with any code other than -008 or -010 closes only the
                            // spinner and leaves the screen unchanged.
                            if (data.getResult_code().equals("-008")) {
                                Intent i = new Intent(getActivity(), LoginPincode.class);
                                startActivity(i);
                                getActivity().finish();
                            } else if (data.getResult_code().equals("-010")) {
                                SharedPreferences mPrefs = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putString("loginuser", "false");
                                edit.commit();
                                Intent resultIntent = new Intent(getActivity(), Login.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        mDialog.cancel();
                    }

                });
    }

    /**
     * Declines a job with a free-text reason. The spinner is shown by DialogCancelJob before this
     * runs. The response is only logged, not parsed, and both success and HTTP failure reload the
     * job list.
     */
    private void Load_data_SetJobCancel(String data, String reason) {
        String url = getString(R.string.url_Api) + "SetJobCancel";
        Map<String, String> params = new HashMap<String, String>();
        params.put("job_id", data);
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);
        params.put("reason", reason);

        JSONObject parameter = new JSONObject(params);
        StringEntity entity = null;
        try {
            // The charset is set to UTF-8 here so that a reason typed in any script is encoded
            // correctly in the body.
            entity = new StringEntity(parameter.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000);

        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "SetJobCancel");


        client.post(getActivity(), url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = null;
                        try {
                            s = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mDialog.dismiss();
                        PSI_Debug.out("CUSTOMER" + s);
                        // The placeholder is hidden before the reload, which decides again whether
                        // to show it.
                        nodata.setVisibility(View.GONE);
                        Load_data_GetTechnicialJobList();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        mDialog.dismiss();
                        // The list is reloaded even on failure, so the rows reflect the server
                        // state whether or not the cancel succeeded.
                        Load_data_GetTechnicialJobList();

                    }

                });
    }

    /**
     * Asks for a decline reason. The dialog has only a positive button and cannot be cancelled. An
     * AlertDialog button closes its dialog on any press, so empty input is handled by opening a
     * fresh dialog recursively. When offline, a toast is shown and the dialog closes without
     * sending anything.
     */
    private void DialogCancelJob(final String id_job) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.user_input_dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        final EditText userInputDialogEditText = promptsView.findViewById(R.id.userInputDialog);
        alertDialogBuilder.setCancelable(false).setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Only length is checked, so a reason of a single space (length 1) is accepted and
                // sent.
                if (userInputDialogEditText.getText().toString().length() > 0) {
                    if (isOnline()) {
                        // The spinner is shown here because Load_data_SetJobCancel does not show
                        // it itself.
                        mDialog.show();
                        Load_data_SetJobCancel(id_job, userInputDialogEditText.getText().toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "กรุณาใส่เหตุผล", Toast.LENGTH_SHORT).show();
                    DialogCancelJob(id_job);
                }

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads rows straight from the static JobListBean_ without keeping its own copy, so the list
     * shown is whatever that field holds when the ListView asks.
     */
    public class CustomListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // If JobListBean_ is null, size() throws and the catch leaves count at 0, so the
            // ListView shows no rows.
            int count = 0;
            try {
                count = File_Confix_Data_Chaang.JobListBean_.size();
            } catch (Exception e) {
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.job_active_list, null);
                holder = new ViewHolder();
                holder.partnerLogo = convertView.findViewById(R.id.youtubeThumbnail);
                holder.text1 = convertView.findViewById(R.id.text1);
                holder.text2 = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.text4 = convertView.findViewById(R.id.text4);
                holder.text5 = convertView.findViewById(R.id.text5);
                holder.text6 = convertView.findViewById(R.id.text6);
                holder.text8 = convertView.findViewById(R.id.text8);
                holder.text8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isOnline()) {
                            mDialog.show();
                            // The tag is the Integer set during binding; toString gives its
                            // decimal form, for example Integer 42 becomes "42", which is sent as
                            // job_id.
                            String data = view.getTag(R.id.text8).toString();
                            Load_data_GetTechnicialJobDetail(data);
                        } else {
                            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                holder.text7 = convertView.findViewById(R.id.text7);
                holder.text7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The job id is read at click time from the same kind of tag, so a
                        // recycled row acts on the job it currently shows.
                        final String jobId = v.getTag(R.id.text7).toString();
                        final ColorDialog dialog = new ColorDialog(getActivity());
                        dialog.setTitle(getString(R.string.operation));
                        dialog.setColor(R.color.colorPrimary);
                        dialog.setContentImage(getResources().getDrawable(R.drawable.button_style_celcer));
                        // The positive choice calls Load_data_SetJobReceived, which shows its own
                        // spinner. The negative choice opens the reason prompt. Either way the
                        // colour dialog is dismissed after the call is started.
                        dialog.setPositiveListener(getString(R.string.ok_job), new ColorDialog.OnPositiveListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                Load_data_SetJobReceived(jobId);
                                dialog.dismiss();
                            }
                        }).setNegativeListener(getString(R.string.ok_no_job), new ColorDialog.OnNegativeListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                DialogCancelJob(jobId);
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String dateToStr = "";
            // Formatters are created per bind. Input has the form day/month/year hour:minute.
            // Output spells out the weekday and month name using a Thai locale. On ParseException,
            // dateToStr stays empty and text3 shows nothing.
            @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            @SuppressLint("SimpleDateFormat") DateFormat outputFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"));
            try {
                Date date = inputFormat.parse(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_created());
                dateToStr = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Glide shows the launcher icon while the partner logo loads, and it replaces any load
            // still pending on a recycled ImageView.
            Glide.with(getActivity()).load(File_Confix_Data_Chaang.JobListBean_.get(position).getPartner_logo()).placeholder(R.mipmap.ic_launcher_icon_chaang).into(holder.partnerLogo);
            holder.text1.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_title());

            // The baht sign is prefixed to the income exactly as the server sent it.
            holder.text2.setText("฿ " + File_Confix_Data_Chaang.JobListBean_.get(position).getJob_income());
            holder.text3.setText(dateToStr);
            holder.text4.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_contact());
            holder.text5.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_telephone());
            holder.text6.setText(File_Confix_Data_Chaang.JobListBean_.get(position).getCustomer_address());
            // The id is stored under the button's own resource id as the key, so it does not
            // collide with the ViewHolder stored through setTag(Object) on the row.
            holder.text8.setTag(R.id.text8, Integer.valueOf(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_id()));
            holder.text7.setTag(R.id.text7, Integer.valueOf(File_Confix_Data_Chaang.JobListBean_.get(position).getJob_id()));

            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs only at inflation. text7 is the
         * accept/decline button and text8 the detail button.
         */
        public class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6;
            Button text7;
            ImageView partnerLogo;
            Button text8;
        }
    }
}
