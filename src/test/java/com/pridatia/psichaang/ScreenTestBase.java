package com.pridatia.psichaang;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.leo.simplearcloader.SimpleArcDialog;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;

/**
 * Test support: the stand-in API server at the port that url_Api names, fresh for each test, and
 * the waits that real HTTP under Robolectric needs (replies reach the handlers only when the main
 * looper is idled).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected ApiServer server;
    private HttpServer front;
    /** Each call that reached the front server: its function name, a space, its body as UTF-8. */
    protected final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private volatile int status;
    private volatile String body = "";

    private static int port() {
        return Uri.parse(context().getString(R.string.url_Api)).getPort();
    }

    @Before
    public void startServer() {
        server = ApiServer.start(port());
    }

    @After
    public void stopServer() {
        if (front != null) front.stop(0);
        server.stop();
    }

    /**
     * Moves the stand-in to the next port and puts a front server at url_Api's that keeps each call
     * in sent and passes it on, except those that refuse names. Call it before signing in.
     */
    protected void front() throws IOException {
        server.stop();
        server = ApiServer.start(port() + 1);
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        front.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] request = ex.getRequestBody().readAllBytes();
            String function = path.substring(path.lastIndexOf('/') + 1);
            sent.add(function + " " + new String(request, StandardCharsets.UTF_8));
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            if (refused.contains(function)) {
                if (status > 0) {
                    ex.sendResponseHeaders(status, reply.length);
                    ex.getResponseBody().write(reply);
                }
                ex.close();
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + (port() + 1) + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            ex.getRequestHeaders().forEach((name, values) -> c.setRequestProperty(name, values.get(0)));
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            try (InputStream in = c.getInputStream()) {
                reply = in.readAllBytes();
            }
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            ex.sendResponseHeaders(c.getResponseCode(), reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        front.start();
    }

    /**
     * From now on the front server answers these functions itself (and no others): with this HTTP
     * status and body, or with no reply at all when status is 0.
     */
    protected void refuse(int status, String body, String... functions) {
        this.status = status;
        this.body = body;
        refused.clear();
        refused.addAll(List.of(functions));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, or fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the toast of a failed request, then checks that no loading dialog is left showing. */
    protected static void waitForFailureToast(String what) {
        waitFor(what + " to fail", () -> "เชื่อมต่ออินเตอร์เน็ตไม่ได้".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof SimpleArcDialog && d.isShowing());
        ShadowToast.reset();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent waitForStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Calls the stand-in server directly, with the app's headers. */
    protected static JsonObject call(String function, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(context().getString(R.string.url_Api) + function).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("username", context().getString(R.string.username));
        c.setRequestProperty("password", context().getString(R.string.password));
        c.setRequestProperty("secretkey", context().getString(R.string.secretkey));
        c.setRequestProperty("function", function);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    protected static JsonObject fields(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /**
     * Signs technician T001 in and sets PIN 123456 through the stand-in, and keeps what Login and
     * the confirm screen keep for the screens after them.
     */
    protected static void signIn() throws Exception {
        JsonObject signin = call("TechnicialSignin", fields("technicial_code", "T001", "password", "1234"));
        Api_Data_TechnicialSignin user = new Gson().fromJson(signin, Api_Data_TechnicialSignin.class);
        JsonObject pin = call("SetTechnicialPinCode", fields("technicial_id", user.getData().getTechnicial_id(),
                "storage_token", user.getData().getStorage_token(), "pincode", "123456"));
        File_Confix_Data_Chaang.data_list_TechnicialSignin = user;
        File_Confix_Data_Chaang.data_list_SetTechnicialPinCode = new Gson().fromJson(pin, Api_Data_SetTechnicialPinCode.class);
        File_Confix_Data_Chaang.getToken = File_Confix_Data_Chaang.data_list_SetTechnicialPinCode.getToken();
    }

    protected static String technicianId() {
        return File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id();
    }
}
