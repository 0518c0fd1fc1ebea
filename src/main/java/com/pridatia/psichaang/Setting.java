/*
 * Settings screen that shows the app version and the size of the app's cache directory, with a
 * button that empties that directory and recounts it. Its logout row sends TechnicialSignout with
 * the technician id and token from File_Confix_Data_Chaang, then routes by the reply: to Login
 * after clearing the "loginuser" flag in the "LOGINUSER" preferences, or to LoginPincode.
 * CheckCech writes the size label, and deleteCache calls it again after a full delete.
 */
package com.pridatia.psichaang;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.chaang.model.TechnicialSignout;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Setting extends Fragment {
    /**
     * Running byte total of the cache files, written only by CheckCech.
     */
    private long size_cechs = 0;
    private SimpleArcDialog mDialog;
    /**
     * The label that CheckCech fills with the size in MB.
     */
    TextView size_cechsS;
    boolean check_stop = true;
    public static Setting newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("argsInstance", instance);
        Setting fragment = new Setting();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting, container, false);


        mDialog = new SimpleArcDialog(getActivity());
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(
                getActivity());
        int[] colors = {getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)};

        configuration.setColors(colors);
        mDialog.setConfiguration(new ArcConfiguration(
                getActivity()));
        mDialog.setConfiguration(configuration);


        // Must be found before CheckCech runs, because CheckCech writes to this label.
        size_cechsS = view.findViewById(R.id.size_cechs);

        TextView vertionapp = view.findViewById(R.id.vertionapp);
        try {
            // Reads this app's own version name; if the package lookup fails, the label keeps its
            // layout text.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

           String vertion = info.versionName;
            vertionapp.setText("V. "+vertion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LinearLayout logout = view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the sign-out request and is dismissed in onSuccess
                // before the response is parsed, or in onFailure.
                mDialog.show();
                Load_data_TechnicialSignout();
            }
        });

        // The button deletes the whole cache directory; the size label changes only if every entry
        // was removed.
        Button checkch = view.findViewById(R.id.checkch);
        checkch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCache(getActivity());
            }
        });
        try {
            File file = getActivity().getCacheDir();

            if (file != null && file.isDirectory()) {
                File dir = getActivity().getCacheDir();

                if (dir != null && dir.isDirectory()) {
                    String[] fileNames = dir.list();
                    for(int i=0; i< fileNames.length; i++) {
                    }
                }
            }
        } catch (Exception E) {
        }
        // Fills the size label once, when the view is created; it is not refreshed in onStart.
        CheckCech();
        return view;
    }
    /**
     * Adds File.length of each direct child of the cache directory and shows the total in MB with
     * two decimals. For example, files of 524288 and 1048576 bytes give 1572864 bytes, which is
     * 1.50 MB. Files inside subfolders are not counted, and any exception shows "0.00 MB".
     */
    private void CheckCech(){
        // Recount from zero so repeated checks do not add up
        size_cechs = 0;
        try
        {
            File file = getActivity().getCacheDir();

            if(file != null && file.isDirectory()){
                File dir = getActivity().getCacheDir();

                if (dir!= null && dir.isDirectory()) {
                    for (File f : dir.listFiles()) {
                        size_cechs = size_cechs + f.length();
                    }
                    // String.format uses the default locale, so the decimal separator follows the
                    // device language.
                    size_cechsS.setText(String.format("%.2f", size_cechs / (1024.0 * 1024.0))+" MB");
                }

            }
        }
        catch (Exception E)
        {
            size_cechsS.setText("0.00"+" MB");
        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

        check_stop = false;
    }
    /**
     * Deletes the cache directory and its contents through deleteDir and recounts only on full
     * success; after a partial failure the label keeps the old size. Exceptions are swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
               boolean isD = deleteDir(dir);
               if(isD == true){
                   CheckCech();
               }

            }
        } catch (Exception e) {}
    }

    /**
     * Depth first: children are removed before their folder, because File.delete fails on a
     * non-empty directory. A plain file skips the loop and is deleted directly. The first child
     * that fails stops the walk and returns false, so the entries after it are left in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
    /**
     * Same request shape as the other API calls: JSON with technicial_id and token, and a function
     * header of "TechnicialSignout".
     */
    private void Load_data_TechnicialSignout() {
        String URL = getString(R.string.url_Api) + "TechnicialSignout";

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

        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.setURLEncodingEnabled(true);
        client.setTimeout(120 * 1000);

       client.addHeader("username", getString(R.string.username));
        client.addHeader("password", getString(R.string.password));
        client.addHeader("secretkey", getString(R.string.secretkey));
        client.addHeader("function", "TechnicialSignout");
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
                        mDialog.dismiss();
                        // The screen was left before the reply came, so there is no activity to
                        // act on.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        TechnicialSignout data = gson.fromJson(Response.toString(),
                                TechnicialSignout.class);

                        // When status is true, both code branches do the same thing: clear the
                        // login flag, open Login and finish.
                        if (data.isStatus() == true) {
                            if(data.getResult_code().equals("-010")){
                                try {
                                    SharedPreferences LOGINUSERr = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = LOGINUSERr.edit();
                                    editor.putString("loginuser", "false");
                                    editor.commit();

                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }else {
                                try {
                                    SharedPreferences LOGINUSERr = getActivity().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = LOGINUSERr.edit();
                                    editor.putString("loginuser", "false");
                                    editor.commit();

                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Intent intent = new Intent(getActivity(), Login.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }

                        } else {
                            // When status is false, "-008" opens LoginPincode without touching the
                            // login flag, and "-010" clears it before opening Login. Any other
                            // code keeps the user on this screen.
                            if(data.getResult_code().equals("-008")){
                                Intent intent = new Intent(getActivity(), LoginPincode.class);
                                startActivity(intent);
                                getActivity().finish();

                            }else if(data.getResult_code().equals("-010")){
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
                        // On failure the sign-out did not reach the server and the stored login
                        // flag is left unchanged.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
