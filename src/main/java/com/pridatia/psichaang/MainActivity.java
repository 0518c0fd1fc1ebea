/*
 * Calls a set of JSON-over-HTTPS endpoints of a technician job service and keeps some of the
 * parsed replies in static fields of File_Confix_Data_Chaang, where other code can read them. Each
 * Load_data_ method builds a string map of request fields, turns it into a JSON body, creates its
 * own AsyncHttpClient carrying the same three account headers plus a function header that repeats
 * the endpoint name, and posts asynchronously. The reply arrives later in the handler's onSuccess,
 * is decoded as UTF-8 and, in all but the device-token call, passed to PSI_Debug.out. Most methods
 * read the technician id from the stored sign-in reply, so Load_data_TechnicialSignin must have
 * succeeded first. Every onFailure is empty, so a failed call leaves the shared fields as they
 * were.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.Api_Data_CheckTechnicialLoginByPinCode;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;
import com.pridatia.chaang.model.M_List_Job_activity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity that shows activity_main and holds the private request helpers; the helpers keep no
 * per-request state on the instance and write their results only to static fields of
 * File_Confix_Data_Chaang.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each request method declares a local variable with this same name, which shadows this field,
     * so the requests below run on their own local clients rather than through this field.
     */
    private AsyncHttpClient httpClientList;


    /**
     * Sets the layout and starts no request; nothing in this class triggers a Load_data_ method on
     * its own, so callers decide when and in what order the calls run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }


    /**
     * Signs the technician in with a code and password and stores the parsed reply in
     * File_Confix_Data_Chaang.data_list_TechnicialSignin, which later calls read for technicial_id
     * and storage_token. The method returns right after queuing the request, so that field is only
     * set once onSuccess runs.
     */
    private void Load_data_TechnicialSignin(String user, String pass){
        // The request fields go into a HashMap, so the key order in the JSON body follows hash
        // iteration, not the order of the put calls; the server must match fields by name.
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_code",user);
        data_map.put("password",pass);
        // JSONObject copies the map's entries, and toString below gives the compact body, for
        // example {"password":"…","technicial_code":"…"}, with key order as the map yields it.
        JSONObject data_json = new JSONObject(data_map);
        // Starts as null so that, if building the entity throws, the post below still compiles and
        // receives null.
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A fresh client per call: false leaves the library's NoHttpResponse retry workaround off,
        // and 80 and 443 are the ports used for http and https URLs. Because the client is local,
        // its headers and timeout apply only to this one request.
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        // Has the library URL-encode the request URL; the endpoint path here has no characters
        // that change under encoding.
        httpClientList.setURLEncodingEnabled(true);
        // 1000 * 120 gives 120000 ms, so the library waits up to two minutes for the connection
        // and for the response before it reports failure through onFailure.
        httpClientList.setTimeout(1000 * 120);
        // The three account headers are read from string resources on every call, so changing
        // those resources changes every endpoint at once; addHeader attaches them to each request
        // this client sends.
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        // Names the server function; its value matches the last path segment of the URL below, and
        // the two need to be kept in step when either is changed.
        httpClientList.addHeader("function", "TechnicialSignin");

        // Posts the JSON body with Content-Type application/json; the application context is
        // passed so the request is not tied to this activity instance.
        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/TechnicialSignin", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            // Runs only for a 2xx reply. The raw bytes are turned into text and parsed by Gson
            // into the sign-in model, replacing any earlier sign-in result.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                // UTF-8 is a charset every Java platform supports, so the catch branch is not
                // reached in practice and data_json always holds the decoded body.
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                // The body is logged with a fixed CUSTOMER prefix; the same prefix is used by
                // every endpoint here, so log lines do not show which call produced them.
                PSI_Debug.out("CUSTOMER" + data_json);
                // Gson maps the JSON fields onto Api_Data_TechnicialSignin; if the body is not
                // valid JSON for that model, fromJson throws inside this callback and the field is
                // not replaced.
                File_Confix_Data_Chaang.data_list_TechnicialSignin = new Gson().fromJson(data_json.toString(), Api_Data_TechnicialSignin.class);


            }

            // Left empty: on any error or non-2xx reply the stored sign-in result is not changed,
            // so readers still see whatever value it held before.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Sends a PIN code for the signed-in technician and stores the parsed reply in
     * data_list_SetTechnicialPinCode. It reads technicial_id and storage_token from the stored
     * sign-in reply, so it depends on Load_data_TechnicialSignin having completed successfully
     * first.
     */
    private void Load_data_SetTechnicialPinCode(){
        HashMap<String,String> data_map = new HashMap<>();
        // getData() is dereferenced directly, so the sign-in reply must contain a data object when
        // this runs.
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("storage_token",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token());
        // The pincode sent is the literal string 123456 rather than a parameter, so every call
        // submits that same value.
        data_map.put("pincode","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetTechnicialPinCode");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetTechnicialPinCode", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);
                // Replaces data_list_SetTechnicialPinCode on each successful reply; an earlier
                // value is discarded.
                File_Confix_Data_Chaang.data_list_SetTechnicialPinCode = new Gson().fromJson(data_json.toString(), Api_Data_SetTechnicialPinCode.class);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Asks the server to check a PIN login with the same three fields and values as
     * Load_data_SetTechnicialPinCode, and stores the parsed reply in
     * data_list_CheckTechnicialLoginByPinCode. It also needs the sign-in reply to be present.
     */
    private void Load_data_CheckTechnicialLoginByPinCode(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("storage_token",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token());
        data_map.put("pincode","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "CheckTechnicialLoginByPinCode");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/CheckTechnicialLoginByPinCode", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);
                // Only a 2xx reply that parses as Api_Data_CheckTechnicialLoginByPinCode updates
                // the shared field.
                File_Confix_Data_Chaang.data_list_CheckTechnicialLoginByPinCode = new Gson().fromJson(data_json.toString(), Api_Data_CheckTechnicialLoginByPinCode.class);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Fetches the technician's available jobs and stores the job list extracted from the reply in
     * File_Confix_Data_Chaang.JobListBean_. Unlike the other calls it builds its URL from a string
     * resource and reuses one method name for both the URL and the function header.
     */
    private void Load_data_GetTechnicialJobList(){
        String data_method = "GetTechnicialJobList";
        // Plain concatenation with no separator: the url_Api resource value must already end with
        // the path separator so that the method name lands as the last path segment.
        String data_url = getString(R.string.url_Api)+data_method;
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        // The storage token from sign-in is sent under the key token here, while the PIN calls
        // send it as storage_token.
        data_map.put("token",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token());
        // Requests only jobs with status available; other statuses are not requested by this
        // method.
        data_map.put("status","available");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        // Uses the same data_method string as the URL, so the header and the path cannot differ
        // for this endpoint.
        httpClientList.addHeader("function", data_method);

        httpClientList.post(getApplicationContext(), data_url, data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);
                // Parses the whole reply as M_List_Job_activity and keeps only getJobList(), so
                // other fields of the reply are dropped; the list replaces any earlier one.
                File_Confix_Data_Chaang.JobListBean_ = new Gson().fromJson(data_json.toString(), M_List_Job_activity.class).getJobList();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Requests the detail of the job whose id is the literal 001c, sending the literal token
     * 123456. It reads nothing from the sign-in reply, and its onSuccess only logs the body
     * without storing it.
     */
    private void Load_data_GetTechnicialJobDetail(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("token","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetTechnicialJobDetail");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetTechnicialJobDetail", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                // The detail reply is only logged; nothing is parsed or kept, so no field changes
                // after this call.
                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }


    /**
     * Marks job 001c as received for the signed-in technician. The technician id comes from the
     * stored sign-in reply while the token is the literal 123456, and the reply is only logged.
     */
    private void Load_data_SetJobReceived(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetJobReceived");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetJobReceived", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Cancels job 001c for the signed-in technician, sending the literal string reason as the
     * reason field. The reply is logged and not stored, so success or refusal is visible only in
     * the log.
     */
    private void Load_data_SetJobCancel(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","123456");
        // The reason value is fixed text, so every cancel sends the same reason.
        data_map.put("reason","reason");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetJobCancel");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetJobCancel", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Starts work on job 001c, sending 123456 as both technicial_id and token; this is the only
     * job call that does not read the technician id from the sign-in reply, so it can run before
     * sign-in.
     */
    private void Load_data_SetJobStartWork(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id","123456");
        data_map.put("token","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetJobStartWork");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetJobStartWork", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Requests the image task list for job 001c and the signed-in technician; the reply is only
     * logged.
     */
    private void Load_data_GetJobImageTask(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","123456");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetJobImageTask");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetJobImageTask", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Posts job 001c with a file[] field as JSON, not as a multipart upload, so no file bytes are
     * read or sent by this method.
     */
    private void Load_data_UploadImageJobTemporary(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        // Both puts use the same key, so the HashMap, and the JSON built from it, holds a single
        // file[] entry whose value is the one-space string from the second put.
        data_map.put("file[]"," ");
        data_map.put("file[]"," ");


        // With the duplicate key collapsed, the body has exactly two fields, job_id and file[].
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "UploadImageJobTemporary");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/UploadImageJobTemporary", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }


    /**
     * Requests the summary page for job 001c and the signed-in technician, sending a single space
     * as the token; the reply is only logged.
     */
    private void Load_data_GetJobSummaryPage(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token"," ");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetJobSummaryPage");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetJobSummaryPage", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Sends a customer_signature field for job 001c as a JSON string holding one space, so no
     * signature image data is included; the reply is only logged.
     */
    private void Load_data_UploadCustomerSignature(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("customer_signature"," ");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "UploadCustomerSignature");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/UploadCustomerSignature", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }


    /**
     * Marks job 001c done for the signed-in technician. The token, latitude and longitude fields
     * are fixed strings taken from the code, not values read from a location source.
     */
    private void Load_data_SetJobDone(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("job_id","001c");
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","001c");
        // latitude is sent as the word latitude and longitude as 001c, both plain strings, so the
        // server receives no numeric coordinates from this method.
        data_map.put("latitude","latitude");
        data_map.put("longitude","001c");

        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetJobDone");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetJobDone", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }


    /**
     * Requests the signed-in technician's profile data with the literal token 001c; the reply is
     * logged, not stored.
     */
    private void Load_data_GetTechnicialData(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","001c");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetTechnicialData");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetTechnicialData", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Requests the technician's job history filtered by a status of 001c and a payment_status of
     * unpaid; the reply is logged only.
     */
    private void Load_data_GetJobHistory(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token","001c");
        data_map.put("status","001c");
        // Only the unpaid payment status is requested; other payment states need a different value
        // here.
        data_map.put("payment_status","unpaid");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetJobHistory");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetJobHistory", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Requests the history detail of job 001c for the signed-in technician with a one-space token;
     * the reply is logged only.
     */
    private void Load_data_GetJobHistoryDetail(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("job_id","001c");
        data_map.put("token"," ");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "GetJobHistoryDetail");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/GetJobHistoryDetail", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }



    /**
     * Signs the technician out using the id from the stored sign-in reply. Nothing here clears
     * data_list_TechnicialSignin afterwards, so later calls still find the old sign-in data.
     */
    private void Load_data_TechnicialSignout(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token"," ");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "TechnicialSignout");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/TechnicialSignout", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    /**
     * Registers the device token stored on this device for the signed-in technician. The token is
     * read from shared preferences first and copied into File_Confix_Data_Chaang.device_token
     * before the request is built.
     */
    private void Load_data_SetTechnicialDeviceToken(){

        // Reads key devicetoken from the private DEVICETOKEN preferences file; if nothing was
        // saved there, the default empty string is both stored in device_token and sent.
        File_Confix_Data_Chaang.device_token = getSharedPreferences("DEVICETOKEN", Context.MODE_PRIVATE).getString("devicetoken","");

        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        // The token field is sent as an empty string rather than the storage token from sign-in.
        data_map.put("token","");
        // Uses the value just loaded on the line above, so the request always carries what
        // preferences held at call time.
        data_map.put("device_token",File_Confix_Data_Chaang.device_token);
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetTechnicialDeviceToken");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetTechnicialDeviceToken", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            // Decodes the body but neither logs nor stores it, so the only trace of this call's
            // result is whether onSuccess or onFailure fires.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }


    /**
     * Sends location fields for the signed-in technician; latitude and longitude are empty strings
     * and the token is one space, so the server gets no coordinates from this method.
     */
    private void Load_data_SetTechnicialLatitudeLongitude(){
        HashMap<String,String> data_map = new HashMap<>();
        data_map.put("technicial_id",File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        data_map.put("token"," ");
        data_map.put("latitude","");
        data_map.put("longitude","");
        JSONObject data_json = new JSONObject(data_map);
        StringEntity data_entity = null;
        try {
            data_entity = new StringEntity(data_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient httpClientList = new AsyncHttpClient(false, 80, 443);
        httpClientList.setURLEncodingEnabled(true);
        httpClientList.setTimeout(1000 * 120);
        httpClientList.addHeader("username", getString(R.string.username));
        httpClientList.addHeader("password", getString(R.string.password));
        httpClientList.addHeader("secretkey", getString(R.string.secretkey));
        httpClientList.addHeader("function", "SetTechnicialLatitudeLongitude");

        httpClientList.post(getApplicationContext(), "https://api.fieldservice.example/api/SetTechnicialLatitudeLongitude", data_entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                String data_json = null;
                try { data_json = new String(response,"UTF-8");
                } catch (UnsupportedEncodingException e) { e.printStackTrace();  }

                // The reply is logged only; no shared field is updated by this call.
                PSI_Debug.out("CUSTOMER" + data_json);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

}
