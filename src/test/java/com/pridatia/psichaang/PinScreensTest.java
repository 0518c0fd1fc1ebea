/*
 * Tests the passcode screens: choosing and confirming a new PIN, logging a returning technician in
 * by PIN, changing the PIN after checking the old one, and the PIN pad fragment in the
 * LoginPincode layout. Digits are entered by finding the visible Button labelled with each digit
 * in the window and clicking it. Login state lives both in SharedPreferences files and in
 * File_Confix_Data_Chaang statics. Tests set both directly to put the app into a known state
 * before opening a screen.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telritro.passcodeview.PinView;
import com.telritro.passcodeview.interfaces.AuthenticationListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3-6 and 22: choosing, confirming, entering and changing the passcode; the PIN pad fragment. */
public class PinScreensTest extends ScreenTestBase {

    /**
     * commit writes synchronously, so a screen opened right after this reads the new value.
     */
    static void putPref(String name, String key, String value) {
        context().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static String pref(String name, String key) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Every text shown in the view tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Only visible Buttons count, so a hidden key with the same label is skipped. Returns null
     * when nothing matches.
     */
    private static Button key(View view, String label) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = key(((ViewGroup) view).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    /** Presses the pad's key of each digit in turn. */
    static void press(Activity screen, String digits) {
        // Looks each key up in the whole window again, so layout changes between presses don't
        // matter.
        for (char c : digits.toCharArray()) click(key(screen.getWindow().getDecorView(), String.valueOf(c)));
    }

    /** Deletes what the pad holds, then presses the digits. */
    private static void retype(Activity screen, String digits) {
        // Six deletes clear an entry of up to six digits, the longest that any test types.
        for (int i = 0; i < 6; i++) click(key(screen.getWindow().getDecorView(), "ลบ"));
        press(screen, digits);
    }

    /**
     * Idles first so pending starts are recorded, then takes the next one from the application;
     * null means nothing was started.
     */
    private static Intent nextStarted() {
        idle();
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    @Test
    public void chooseAndConfirmPasscode() throws Exception {
        // With loginuser empty and no sign-in data, confirming a passcode must go to Login with
        // the task cleared.
        putPref("LOGINUSER", "loginuser", "");
        File_Confix_Data_Chaang.data_list_TechnicialSignin = null;
        File_Confix_Data_Chaang.PASSCODE = "111111";
        press(open(LoginPinCode_forgode_confrime.class), "111111");
        assertTrue((waitForStarted(Login.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        signIn();
        String storage = File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token();
        // Choosing 246802 and then confirming with 246801 must be refused with a toast and start
        // nothing.
        press(open(LoginPinCode_forgode.class), "246802");
        Activity confirm = open(waitForStarted(LoginPinCode_forgode_confrime.class));
        press(confirm, "246801");
        assertEquals("ใส่ PASSCODE ยืนยันผิด", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Set to 2 so that the reset to 0 on success can be seen.
        File_Confix_Data_Chaang.selectTabAtPosition = 2;
        press(confirm, "246802");
        waitForStarted(TabButton.class);
        assertEquals("true", pref("LOGINUSER", "loginuser"));
        assertEquals("246802", pref("PIN", "pincode"));
        assertEquals(0, File_Confix_Data_Chaang.selectTabAtPosition);
        // The stored pin-code reply must hold the current token, and the server must accept the
        // new PIN with the storage token from sign-in.
        assertTrue(pref("DATASetTechnicialPinCode", "SetTechnicialPinCode").contains(File_Confix_Data_Chaang.getToken));
        assertTrue(call("CheckTechnicialLoginByPinCode", fields("technicial_id", technicianId(),
                "storage_token", storage, "pincode", "246802")).get("status").getAsBoolean());
    }

    @Test
    public void confirmCanBeSentAgainAfterEitherRequestFails() throws Exception {
        front();
        signIn();
        File_Confix_Data_Chaang.PASSCODE = "246802";
        Activity confirm = open(LoginPinCode_forgode_confrime.class);
        // Fails each of the confirm's two requests in turn. The login flag must stay unset, and
        // retyping must send the requests again.
        for (String step : new String[]{"SetTechnicialPinCode", "SetTechnicialDeviceToken"}) {
            refuse(500, "", step);
            retype(confirm, "246802");
            waitForFailureToast(step);
            assertNotEquals("true", pref("LOGINUSER", "loginuser"));
        }
        refuse(0, "");
        retype(confirm, "246802");
        waitForStarted(TabButton.class);
        assertEquals("true", pref("LOGINUSER", "loginuser"));
    }

    @Test
    public void pinLoginOfReturningTechnician() throws Exception {
        // Builds a returning technician without the sign-in screen. It signs in and sets a PIN on
        // the server, stores both replies and the PIN in preferences, and clears the in-memory
        // session.
        JsonObject signin = call("TechnicialSignin", fields("technicial_code", "T001", "password", "1234"));
        JsonObject pin = call("SetTechnicialPinCode", fields("technicial_id", "1", "storage_token",
                signin.getAsJsonObject("data").get("storage_token").getAsString(), "pincode", "135790"));
        putPref("LOGINUSERTechnicialSignin", "TechnicialSignin", signin.toString());
        putPref("DATASetTechnicialPinCode", "SetTechnicialPinCode", pin.toString());
        putPref("PIN", "pincode", "135790");
        putPref("LOGINUSER", "loginuser", "true");
        File_Confix_Data_Chaang.data_list_TechnicialSignin = null;
        File_Confix_Data_Chaang.getToken = " ";

        // With this stored state, LoginPincode is expected to forward to LoginPincode_Ture.
        open(LoginPincode.class);
        Activity screen = open(waitForStarted(LoginPincode_Ture.class));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("ระบุรหัส passcode"));
        press(screen, "135791");
        assertEquals("ใส่ PASSCODE ผิด", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());

        press(screen, "135790");
        waitForStarted(TabButton.class);
        assertTrue(screen.isFinishing());
        // A correct PIN must take the token from the stored SetTechnicialPinCode reply, and that
        // token must work for GetTechnicialData.
        assertEquals(pin.get("token").getAsString(), File_Confix_Data_Chaang.getToken);
        assertTrue(call("GetTechnicialData", fields("technicial_id", technicianId(), "token",
                File_Confix_Data_Chaang.getToken)).get("status").getAsBoolean());
    }

    @Test
    public void changePasscodeChecksOldPin() throws Exception {
        signIn();
        String oldToken = File_Confix_Data_Chaang.getToken;
        Activity screen = open(LoginPincode_Passcode.class);
        press(screen, "654321");
        // Sends the same wrong-PIN check directly, so the refusal dialog can be matched against
        // the server's own result_desc.
        String desc = call("CheckTechnicialLoginByPinCode", fields("technicial_id", technicianId(), "storage_token",
                File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token(), "pincode", "654321"))
                .get("result_desc").getAsString();
        waitFor("the refusal", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(desc));
        assertNull(nextStarted());

        // An accepted old PIN must issue a new session token and select position 2 before opening
        // the choose-passcode screen.
        press(screen, "123456");
        waitForStarted(LoginPinCode_forgode.class);
        assertNotEquals(oldToken, File_Confix_Data_Chaang.getToken);
        assertEquals(2, File_Confix_Data_Chaang.selectTabAtPosition);
    }

    @Test
    public void changePasscodeTakesTheCodeAgainWhenOfflineOrTheCheckFails() throws Exception {
        front();
        signIn();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the screen must show the No Internet Connection dialog and must
        // not leave its loading dialog up.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginPincode_Passcode screen = open(LoginPincode_Passcode.class);
        press(screen, "123456");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No Internet Connection"));
        assertFalse(screen.mDialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restores the network and fails only the check request, which must produce a failure
        // toast. Lifting the failure then lets a retyped code get through.
        refuse(500, "", "CheckTechnicialLoginByPinCode");
        retype(screen, "123456");
        waitForFailureToast("the check");

        refuse(0, "");
        retype(screen, "123456");
        waitForStarted(LoginPinCode_forgode.class);
    }

    @Test
    public void pinPadFragmentInLauncherLayout() {
        // The activity is only created, not resumed; the fragment's view already carries the
        // prompt and the digit keys.
        LoginPincode screen = Robolectric.buildActivity(LoginPincode.class).create().get();
        Fragment pad = screen.getSupportFragmentManager().findFragmentById(R.id.pincode_fragment);
        List<String> shown = texts(pad.getView());
        assertTrue(shown.contains("Enter the PIN"));
        for (int id : new int[]{R.string.key_0, R.string.key_1, R.string.key_2, R.string.key_3, R.string.key_4,
                R.string.key_5, R.string.key_6, R.string.key_7, R.string.key_8, R.string.key_9}) {
            assertTrue(shown.contains(context().getString(id)));
        }
        PinView pinView = pad.getView().findViewById(R.id.pin_view);
        List<String> outcomes = new ArrayList<>();
        pinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                outcomes.add("ok");
            }

            @Override
            public void onAuthenticationFailed() {
                outcomes.add("failed");
            }
        });
        // 1235 must fail and 1234 must then succeed, with one callback each, in that order.
        press(screen, "1235");
        press(screen, "1234");
        assertEquals(List.of("failed", "ok"), outcomes);
    }
}
