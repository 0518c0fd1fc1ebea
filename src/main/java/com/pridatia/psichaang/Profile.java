/*
 * Loads the signed-in technician's profile and shows the code, the full name and three job counts.
 * It offers a history row that fetches this year's job summary and opens a screen for it, and a
 * logout row that opens the pin/pass code screen. Both requests read the technician id from
 * File_Confix_Data_Chaang.data_list_TechnicialSignin and the token from
 * File_Confix_Data_Chaang.getToken, so sign-in must have filled them before this fragment starts.
 * Replies are parsed with Gson and stored in static fields of File_Confix_Data_Chaang, where
 * SetText and the summary screen pick them up. One loading dialog is shared by both requests.
 */
package com.pridatia.psichaang;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.GetJobHistorySummary;
import com.pridatia.chaang.model.GetTechnicialData;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Profile extends Fragment {
    private long size_cechs = 0;
    private SimpleArcDialog mDialog;
    /**
     * Filled in onCreateView and written only by SetText, so SetText must not run before the view
     * exists.
     */
    private TextView code,text1,number1,number2,number3;
    /**
     * Builds the fragment with the given number stored under "argsInstance" in its arguments.
     */
    public static Profile newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("argsInstance", instance);
        Profile fragment = new Profile();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, container, false);

        code = view.findViewById(R.id.id_user);
        text1 = view.findViewById(R.id.text1);
        number1 = view.findViewById(R.id.number1);
        number2 = view.findViewById(R.id.number2);
        number3 = view.findViewById(R.id.number3);

        mDialog = new SimpleArcDialog(getActivity());
        mDialog.setTitle("กำลังโหลด");
        // Not cancelable, so the dialog closes only through the dismiss calls in the request
        // callbacks or SetText.
        mDialog.setCancelable(false);
        ArcConfiguration configuration = new ArcConfiguration(
                getActivity());
        int[] colors = {getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)};

        configuration.setColors(colors);
        mDialog.setConfiguration(new ArcConfiguration(
                getActivity()));
        // Set last, so the configuration with the two theme colours is the one in effect.
        mDialog.setConfiguration(configuration);

        LinearLayout logout = view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No server call here: it stores tab position 2 in the shared config and opens
                // LoginPincode_Passcode on top, without finishing this activity.
                File_Confix_Data_Chaang.selectTabAtPosition = 2;
                Intent intent = new Intent(getActivity(), LoginPincode_Passcode.class);
                startActivity(intent);
            }
        });
        LinearLayout history = view.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline taps show a toast and never show the dialog; online taps let
                // Load_data_GetJobHistory show it.
                if (isOnline()) {
                    Load_data_GetJobHistory();

                } else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();


        // onStart runs each time the fragment becomes visible, so the profile is fetched again on
        // every return; the dialog is shown here because the loader does not show it itself.
        if (isOnline()) {
            mDialog.show();
            Load_data_GetTechnicialData();

        } else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * True only when an active network exists and is connected or connecting; a connecting network
     * can still end in onFailure.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * Posts a JSON body holding technicial_id and token to the url_Api base plus
     * "GetTechnicialData".
     */
    private void Load_data_GetTechnicialData() {
        String URL = getString(R.string.url_Api) + "GetTechnicialData";

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);

        JSONObject jsonObject = new JSONObject(params);

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Uses port 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000); // 120 seconds timeout

      // Each request in this file sends the same username, password and secretkey headers from
      // string resources, plus a function header naming the endpoint.
      client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetTechnicialData");
        // The call returns at once; the handler below gets the reply on the main thread, which
        // lets it touch views.
        client.post(getActivity(), URL, entity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {

                        String Response = null;
                        try {
                            Response = new String(response, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out(Response);

                        Gson gson = new Gson();
                        // The parsed status flag picks the branch; a body that is not valid JSON
                        // for GetTechnicialData makes Gson throw here.
                        GetTechnicialData data = gson.fromJson(Response.toString(),
                                GetTechnicialData.class);

                        // The reply must be stored before SetText, because SetText reads the
                        // static field, not the local data.
                        if (data.isStatus() == true) {
                            File_Confix_Data_Chaang.data_list_GetTechnicialData = data;
                           SetText();
                        } else {


                                mDialog.dismiss();
                                // Result code "-008" sends the user to LoginPincode and finishes
                                // the host activity; any other failure code only closes the
                                // dialog, with no message.
                                if (data.getResult_code().equals("-008")) {
                                    Intent intent = new Intent(getActivity(), LoginPincode.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // Timeouts, HTTP errors and network loss all show the same "No Internet"
                        // toast.
                        mDialog.dismiss();

                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * The counts are joined with "" to pass a String, because setText(int) would read an int as a
     * resource id. For example, a job_done of 3 shows as "3".
     */
    private void SetText() {
        mDialog.dismiss();
        code.setText(File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getCode());
        // First name and last name are joined by one space.
        text1.setText(File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getFirstname()+" "+File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getLastname());
        number1.setText(File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getJob_received()+"");
        number2.setText(File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getJob_working()+"");
        number3.setText(File_Confix_Data_Chaang.data_list_GetTechnicialData.getTechnicialData().getJob_done()+"");

    }

    /**
     * Unlike the profile load, this request shows the dialog itself, since it is started from a
     * tap.
     */
    private void Load_data_GetJobHistory() {
        mDialog.show();
        Date date = Calendar.getInstance().getTime();
        // Date.getYear returns the year minus 1900, so adding 1900 gives the calendar year sent to
        // the server.
        int getYear = date.getYear()+1900;
        PSI_Debug.out("getYear " + getYear);

        String URL = getString(R.string.url_Api) + "GetJobHistorySummary";

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        params.put("token", File_Confix_Data_Chaang.getToken);
        // The year goes into the JSON body as a number, next to the same id and token as the
        // profile request.
        params.put("year", getYear);
        PSI_Debug.out("technicial_id" + File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        PSI_Debug.out("status" + "done");
        PSI_Debug.out("payment_status" + "unpaid");

        JSONObject jsonObject = new JSONObject(params);

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000); // 120 seconds timeout

        client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "GetJobHistorySummary");
        client.post(getActivity(), URL, entity,
                "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {

                        String Response = null;
                        try {
                            Response = new String(response, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        PSI_Debug.out(Response);

                        Gson gson = new Gson();
                        GetJobHistorySummary data = gson.fromJson(Response.toString(),
                                GetJobHistorySummary.class);

                        // A status of true with code "-010" still counts as signed out: the stored
                        // login flag is cleared and Login replaces this activity.
                        if (data.isStatus() == true) {
                            if (data.getResult_code().equals("-010")) {
                                // "loginuser" is stored as the string "false", not a boolean, and
                                // commit writes it at once, before the activity changes.
                                SharedPreferences LOGINUSER = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = LOGINUSER.edit();
                                editor.putString("loginuser", "false");
                                editor.commit();
                                Intent intent = new Intent(getActivity(), Login.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                mDialog.dismiss();
                                // The summary is cached before the screen starts, so
                                // JobGetJobHistorySummary can find it in the shared static field.
                                File_Confix_Data_Chaang.data_list_GetJobHistorySummary = data;
                                Intent intent = new Intent(getActivity(), JobGetJobHistorySummary.class);
                                startActivity(intent);
                            }


                        } else {
                            mDialog.dismiss();

                            // When status is false, "-008" goes to LoginPincode and "-010" clears
                            // the login flag and goes to Login; other codes leave the user here
                            // with the dialog closed.
                            if (data.getResult_code().equals("-008")) {
                                Intent intent = new Intent(getActivity(), LoginPincode.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else if (data.getResult_code().equals("-010")) {
                                SharedPreferences LOGINUSER = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = LOGINUSER.edit();
                                editor.putString("loginuser", "false");
                                editor.commit();

                                Intent intent = new Intent(getActivity(), Login.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // A failed history request leaves the profile on screen and only shows the
                        // toast.
                        mDialog.dismiss();

                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
