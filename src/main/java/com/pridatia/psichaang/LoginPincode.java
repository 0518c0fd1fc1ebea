/*
 * Routes app start to a pin screen based on the LOGINUSER flag in shared preferences. When the
 * flag is "true", the saved SetTechnicialPinCode reply is parsed back into
 * File_Confix_Data_Chaang, tab 0 is selected and LoginPincode_Ture opens; otherwise
 * LoginPinCode_forgode opens.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;

public class LoginPincode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincode_activity_main);

        SharedPreferences sharedPreferences1 = getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE);
        String logintrue = sharedPreferences1.getString("loginuser", "");
        // Only the exact string "true" counts; a missing key returns the empty default and takes
        // the else branch.
        if (logintrue.equals("true")) {

            SharedPreferences sharedPreferences = getSharedPreferences("DATASetTechnicialPinCode", Context.MODE_PRIVATE);
            String obtainingdata_json = sharedPreferences.getString("SetTechnicialPinCode", "");

            File_Confix_Data_Chaang.selectTabAtPosition = 0;

            Gson gson = new Gson();
            File_Confix_Data_Chaang.data_list_SetTechnicialPinCode = gson.fromJson(obtainingdata_json.toString(), Api_Data_SetTechnicialPinCode.class);

            // In both branches finish takes this router off the back stack, so Back does not
            // return to it.
            finish();
            PSI_Debug.out("true 1" + logintrue);
            Intent intent = new Intent(LoginPincode.this, LoginPincode_Ture.class);
            startActivity(intent);

        } else {
            finish();
            Intent intent = new Intent(LoginPincode.this, LoginPinCode_forgode.class);
            startActivity(intent);
        }


    }

}
