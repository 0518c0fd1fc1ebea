/*
 * Tests the offered job's detail screen and the customer map it opens. storeJob fetches
 * GetTechnicialJobDetail into the static File_Confix_Data_Chaang.data_list_JobDetailData, which
 * JobDetail reads when it opens, so storeJob must run before open(JobDetail.class). Jobs 1001 and
 * 1002 open the map, while job 1003 has no coordinates. Accept and decline go through the choice
 * dialog behind the nextprocess button, and offered checks the backend's available list to confirm
 * each outcome.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridatia.chaang.model.M_JobDetailData;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Jobs 9 and 10: the offered job's detail screen and the customer map. */
public class JobDetailTest extends ScreenTestBase {

    /** Fetches the job as Home and TabSetJobStartWork do and keeps it where they keep it. */
    static M_JobDetailData.JobDetailBean storeJob(int id) throws Exception {
        // Replaces the shared detail each time, which is how one test shows a second job on a
        // newly opened screen.
        File_Confix_Data_Chaang.data_list_JobDetailData = new Gson().fromJson(call("GetTechnicialJobDetail",
                fields("job_id", "" + id, "technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken)), M_JobDetailData.class);
        return File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail();
    }

    /** The view under root whose text is exactly text. */
    static View withText(View root, String text) {
        // Exact, depth-first match on any TextView, which includes Buttons. This lets it find
        // choice labels inside a dialog's decor view. Returns null if nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(JobDetail screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches the serialized reply text. The trailing comma after the id keeps, for example, 100
     * from matching 1001.
     */
    private boolean offered(String jobId) throws Exception {
        return call("GetTechnicialJobList", fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken,
                "status", "available")).toString().contains("\"job_id\":" + jobId + ",");
    }

    @Test
    public void showsJobDialsCustomerAndOpensMapOnlyWithCoordinates() throws Exception {
        signIn();
        M_JobDetailData.JobDetailBean job = storeJob(1001);
        JobDetail screen = open(JobDetail.class);
        assertEquals(job.getJob_title(), text(screen, R.id.textsetdata1));
        assertEquals(job.getJob_detail(), text(screen, R.id.textsetdata2));
        // The job date arrives as dd/MM/yyyy HH:mm. The screen is expected to show it reformatted
        // in the Thai locale with the full weekday, month name and year.
        assertEquals(new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"))
                .format(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(job.getJob_created())), text(screen, R.id.textsetdata3));
        assertEquals(job.getCustomer_contact(), text(screen, R.id.textsetdata4));
        // The phone number is checked literally because the dial intent below must carry the same
        // digits after tel:.
        assertEquals("0812345678", text(screen, R.id.textsetdata5));
        assertEquals(job.getCustomer_address(), text(screen, R.id.textsetdata6));
        assertEquals(job.getJob_income(), text(screen, R.id.textsetdata7));

        click(screen.findViewById(R.id.tell));
        // Robolectric records started activities instead of running them; getNextStartedActivity
        // removes and returns the oldest one recorded.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0812345678", dial.getDataString());
        click(screen.findViewById(R.id.mapss));
        assertEquals(PSI_Maps.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Job 1003 has no latitude or longitude, so the map button must show a toast and start
        // nothing.
        storeJob(1003);
        JobDetail noMap = open(JobDetail.class);
        click(noMap.findViewById(R.id.mapss));
        assertEquals("ไม่มี latitude และ longitude ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(noMap).getNextStartedActivity());
    }

    @Test
    public void mapCentresMarkerOnCustomer() throws Exception {
        signIn();
        M_JobDetailData.JobDetailBean job = storeJob(1002);
        JobDetail detail = open(JobDetail.class);
        click(detail.findViewById(R.id.mapss));
        // Turns the recorded intent into a running PSI_Maps. Idling lets work posted during map
        // setup finish before the centre is read.
        PSI_Maps maps = open(shadowOf(detail).getNextStartedActivity());
        idle();
        MapView map = maps.findViewById(R.id.map);
        // The centre is allowed a 1e-4 tolerance, but the marker is held to 1e-9, so the marker
        // must sit on the customer's exact coordinates.
        assertEquals(13.7797, map.getMapCenter().getLatitude(), 1e-4);
        assertEquals(100.5445, map.getMapCenter().getLongitude(), 1e-4);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(13.7797, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(100.5445, marker.getPosition().getLongitude(), 1e-9);
        assertTrue(marker.getTitle().contains(job.getCustomer_contact()) && marker.getTitle().contains(job.getCustomer_address()));
    }

    @Test
    public void acceptTakesJobAndOpensSecondTab() throws Exception {
        signIn();
        storeJob(1001);
        // Reset to 0 so that the later check for 1 proves that accepting switched to the second
        // tab.
        File_Confix_Data_Chaang.selectTabAtPosition = 0;
        JobDetail screen = open(JobDetail.class);
        click(screen.findViewById(R.id.nextprocess));
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog's items are found by their label text rather than by a view id.
        click(withText(choice.getWindow().getDecorView(), screen.getString(R.string.ok_job)));
        waitForStarted(TabButton.class);
        assertEquals(1, File_Confix_Data_Chaang.selectTabAtPosition);
        assertTrue(screen.isFinishing());
        // After accepting, job 1001 must leave the available list and appear under status
        // unsuccess.
        assertFalse(offered("1001"));
        assertTrue(call("GetTechnicialJobList", fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken,
                "status", "unsuccess")).toString().contains("\"job_id\":1001,"));
    }

    @Test
    public void declineAsksForReasonThenCancels() throws Exception {
        front();
        signIn();
        storeJob(1002);
        JobDetail screen = open(JobDetail.class);
        click(screen.findViewById(R.id.nextprocess));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ok_no_job)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // An empty reason must show a toast and a fresh dialog, and job 1002 must stay offered.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("กรุณาใส่เหตุผล", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != ask && again.isShowing());
        assertTrue(offered("1002"));

        EditText reason = again.findViewById(R.id.userInputDialog);
        assertNotNull(reason);
        reason.setText("ไม่สะดวก");
        click(again.getButton(AlertDialog.BUTTON_POSITIVE));
        // A successful decline finishes the detail screen rather than updating a list.
        waitFor("the screen to close", screen::isFinishing);
        assertFalse(offered("1002"));
        assertTrue(sent.stream().anyMatch(call -> call.startsWith("SetJobCancel ") && call.contains("\"reason\":\"ไม่สะดวก\"")));
    }
}
