/*
 * Robolectric tests for the entry router LoginPincode and for the Login screen. The router picks
 * its next screen from the LOGINUSER preference and reloads the PIN reply from its own preference.
 * Login keeps the sign-in reply both in a preference and in the static File_Confix_Data_Chaang
 * field. Each error path checks that a seeded preference value stays untouched: empty fields, a
 * refusal from the server, an HTTP 500, and no network. Preferences are seeded with
 * PinScreensTest.putPref, and the text shown in a dialog is read with PinScreensTest.texts.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;

import stub.api.ApiServer;

/** Jobs 1 and 2: the entry router and signing in. */
public class StartAndSignInTest extends ScreenTestBase {

    /**
     * Returns null when the preference file has no value for the key.
     */
    private static String pref(String name, String key) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void launcherRoutesByStoredLogin() throws Exception {
        // With LOGINUSER cleared there is no stored login, so the router must start
        // LoginPinCode_forgode.
        context().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit().clear().commit();
        open(LoginPincode.class);
        waitForStarted(LoginPinCode_forgode.class);

        // Builds a real PIN reply: it signs in for the storage token, then sets the PIN for id
        // "1", the id that sign-in returns for T001. The whole reply is kept as JSON text, the
        // form the router reads back from the preference.
        String pin = call("SetTechnicialPinCode", fields("technicial_id", "1", "storage_token",
                call("TechnicialSignin", fields("technicial_code", "T001", "password", "1234"))
                        .getAsJsonObject("data").get("storage_token").getAsString(), "pincode", "123456")).toString();
        PinScreensTest.putPref("DATASetTechnicialPinCode", "SetTechnicialPinCode", pin);
        PinScreensTest.putPref("LOGINUSER", "loginuser", "true");
        // Nulling the static field and setting the tab to 3 lets the checks below prove that the
        // router reloaded the reply from the preference and reset the tab to 0.
        File_Confix_Data_Chaang.data_list_SetTechnicialPinCode = null;
        File_Confix_Data_Chaang.selectTabAtPosition = 3;
        // The router finishes itself during setup and starts LoginPincode_Ture.
        assertTrue(open(LoginPincode.class).isFinishing());
        waitForStarted(LoginPincode_Ture.class);
        assertEquals(new Gson().fromJson(pin, Api_Data_SetTechnicialPinCode.class).getToken(),
                File_Confix_Data_Chaang.data_list_SetTechnicialPinCode.getToken());
        assertEquals(0, File_Confix_Data_Chaang.selectTabAtPosition);
    }

    @Test
    public void signInOpensPinRouterAndKeepsReply() throws Exception {
        Login login = open(Login.class);
        ((EditText) login.findViewById(R.id.username)).setText("T001");
        ((EditText) login.findViewById(R.id.password_user)).setText("1234");
        click(login.findViewById(R.id.login));
        waitForStarted(LoginPincode.class);
        // The reply is kept as JSON under the LOGINUSERTechnicialSignin preference. The same
        // storage token must also be in the static field that later screens read.
        Api_Data_TechnicialSignin kept = new Gson().fromJson(pref("LOGINUSERTechnicialSignin", "TechnicialSignin"),
                Api_Data_TechnicialSignin.class);
        assertTrue(kept.isStatus());
        assertEquals("1", kept.getData().getTechnicial_id());
        assertEquals(kept.getData().getStorage_token(), File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getStorage_token());
    }

    @Test
    public void signInErrors() throws Exception {
        // Seeding "kept" and nulling the static field lets each failure case below show that
        // nothing was overwritten.
        PinScreensTest.putPref("LOGINUSERTechnicialSignin", "TechnicialSignin", "kept");
        File_Confix_Data_Chaang.data_list_TechnicialSignin = null;
        Login login = open(Login.class);
        EditText user = login.findViewById(R.id.username);
        EditText pass = login.findViewById(R.id.password_user);

        // One field empty: both get hints and nothing is sent.
        user.setText("T001");
        click(login.findViewById(R.id.login));
        assertNotNull(user.getError());
        assertNotNull(pass.getError());
        // Gives any request time to be answered before idling. No dialog having appeared and the
        // field still being null show that nothing was sent.
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(File_Confix_Data_Chaang.data_list_TechnicialSignin);

        // Refused: the server's result_desc is shown, nothing is kept, no screen opens.
        String desc = call("TechnicialSignin", fields("technicial_code", "T001", "password", "9999")).get("result_desc").getAsString();
        // The expected message is taken from a direct call with the same wrong password, so the
        // test does not hard-code the server's wording.
        pass.setText("9999");
        click(login.findViewById(R.id.login));
        waitFor("the refusal", () -> PinScreensTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(desc));
        assertEquals("kept", pref("LOGINUSERTechnicialSignin", "TechnicialSignin"));
        // Drains every activity the login screen started. Each must have no component, so no
        // screen class was opened on a refusal.
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }

        // HTTP failure: the connection dialog with the body.
        int port = Uri.parse(context().getString(R.string.url_Api)).getPort();
        // The server is stopped so a plain server can take its port and answer every path with 500
        // and the 4-byte body "down".
        server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(500, 4);
            ex.getResponseBody().write("down".getBytes());
            ex.close();
        });
        down.start();
        // finally restarts the server on the same port, even if the wait times out, so stopServer
        // in @After has a running server to stop.
        try {
            pass.setText("1234");
            click(login.findViewById(R.id.login));
            waitFor("the failure dialog", () -> PinScreensTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .containsAll(Arrays.asList("ไม่สามารถเชื่อมต่อได้", "down")));
        } finally {
            down.stop(0);
            server = ApiServer.start(port);
        }

        // No network: a toast and no request.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The toast is checked right after the click, with no wait. The no-network case is handled
        // on the click itself, without a request.
        click(login.findViewById(R.id.login));
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        // Allows time for any stray request before the preference is checked again.
        Thread.sleep(300);
        idle();
        assertEquals("kept", pref("LOGINUSERTechnicialSignin", "TechnicialSignin"));
    }
}
