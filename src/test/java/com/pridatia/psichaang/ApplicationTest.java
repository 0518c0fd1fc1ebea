/*
 * Checks the application's start-up state through the context ScreenTestBase supplies: the
 * application class and its static context, the Calligraphy font path, and a Prefs round-trip. It
 * then pulls OneSignal's registered handlers out of private fields by reflection and calls them
 * directly. A notification's body has to come back as a local broadcast, and an ids callback's id
 * has to reach the DEVICETOKEN preferences and File_Confix_Data_Chaang.device_token. A second test
 * opens MainActivity and looks for the app name among its texts.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/** Jobs 21 and 23: the application's start-up and push handlers; MainActivity. */
public class ApplicationTest extends ScreenTestBase {

    /**
     * Reads a declared field, private ones included. With a null target it reads a static field,
     * as done for idsAvailableHandler.
     */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void startUpAndPushHandlers() throws Exception {
        assertTrue(context() instanceof CMApplication);
        assertEquals(context(), CMApplication.getContext());
        assertEquals("fonts/Kanit-Regular.ttf", CalligraphyConfig.get().getFontPath());
        // Writing and reading back a value shows that Prefs was initialised at start-up.
        Prefs.putString("k", "v");
        assertEquals("v", Prefs.getString("k", ""));

        List<String> received = new ArrayList<>();
        // The receiver is registered before the handler runs, so the broadcast is caught. It
        // records the RECEIVED_MESSAGE extra of each broadcast.
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getStringExtra(CMPrefKeys.RECEIVED_MESSAGE));
            }
        }, new IntentFilter(CMPrefKeys.RECEIVED_NEW_MESSAGE));
        OSNotification push = new OSNotification();
        push.payload = new OSNotificationPayload();
        push.payload.body = "งานใหม่";
        // The received handler sits in the init builder's private mNotificationReceivedHandler
        // field, so it is read from there and called directly.
        OneSignal.NotificationReceivedHandler handler = (OneSignal.NotificationReceivedHandler) field(OneSignal.Builder.class,
                OneSignal.getCurrentOrNewInitBuilder(), "mNotificationReceivedHandler");
        handler.notificationReceived(push);
        // LocalBroadcastManager delivers on the main looper, so the list is checked only after
        // idle.
        idle();
        assertEquals(List.of("งานใหม่"), received);

        ((OneSignal.IdsAvailableHandler) field(OneSignal.class, null, "idsAvailableHandler")).idsAvailable("device-42", null);
        assertEquals("device-42", context().getSharedPreferences("DEVICETOKEN", Context.MODE_PRIVATE).getString("devicetoken", ""));
        assertEquals("device-42", File_Confix_Data_Chaang.device_token);
    }

    @Test
    public void mainActivityOpensItsLayout() {
        MainActivity screen = open(MainActivity.class);
        // texts collects the text shown under the content view; the app_name string has to be
        // among it.
        assertTrue(PinScreensTest.texts(screen.findViewById(android.R.id.content)).contains(context().getString(R.string.app_name)));
    }
}
