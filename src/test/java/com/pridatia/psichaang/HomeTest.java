/*
 * Robolectric tests for the first tab's list of offered jobs. Each test signs in, opens tab 0
 * through TabButtonTest.openTab and waits for the ListView to fill from GetTechnicialJobList. It
 * then presses row buttons and answers the dialogs they raise. The backend is also queried
 * directly with the session token held in File_Confix_Data_Chaang, so each test can compare what
 * the screen shows with what the server reports. Every helper reads that static session, so signIn
 * must run before offered or offeredOnServer.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.leo.simplearcloader.SimpleArcDialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class HomeTest extends ScreenTestBase {

    /**
     * Opens tab 0 and blocks until the list holds exactly rows items. It then idles the main
     * looper so the row views are laid out before callers read them with getChildAt.
     */
    private static ListView offered(int rows) {
        TabButton tabs = TabButtonTest.openTab(0);
        ListView list = tabs.findViewById(R.id.swipelist);
        waitFor(rows + " offered jobs", () -> list.getCount() == rows);
        idle();
        return list;
    }

    /**
     * getChildAt indexes the views that are laid out, not adapter positions, so this works only
     * for rows currently on screen.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Presses a row's accept/decline button and then the dialog's choice with the given label. */
    private static void choose(ListView list, int row, int label) {
        click(list.getChildAt(row).findViewById(R.id.text7));
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(label)));
    }

    /**
     * Depth-first search for a Button whose text equals label exactly. The first match in child
     * order wins, and it returns null when there is none.
     */
    private static View button(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads the technician's available jobs straight from the backend, bypassing the UI, so a test
     * can tell whether an accept or decline reached the server.
     */
    private static JsonArray offeredOnServer() throws Exception {
        return call("GetTechnicialJobList", fields("technicial_id", technicianId(),
                "token", File_Confix_Data_Chaang.getToken, "status", "available")).getAsJsonArray("JobList");
    }

    @Test
    public void listsOfferedJobsWithThaiDatesAndTakesOne() throws Exception {
        signIn();
        // Takes the first job's raw creation time, in dd/MM/yyyy HH:mm form, so the row's Thai
        // long date can be rebuilt from it below.
        String created = offeredOnServer().get(0).getAsJsonObject().get("job_created").getAsString();
        ListView list = offered(3);
        assertEquals("ล้างแอร์ 12000 BTU", text(list, 0, R.id.text1));
        // JobListBean_ is the static list behind the adapter; job 1003 at index 2 fixes the order
        // the list is expected to show.
        assertEquals(1003, File_Confix_Data_Chaang.JobListBean_.get(2).getJob_id());
        LocalDateTime when = LocalDateTime.parse(created, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        String date = text(list, 0, R.id.text3);
        // The row should start with the Thai weekday, day and month name and end with the time. In
        // a dd/MM/yyyy HH:mm string, the characters from index 11 onward are exactly the HH:mm
        // part.
        assertTrue(date, date.startsWith(DateTimeFormatter.ofPattern("EEEE dd MMMM ", new Locale("th", "TH")).format(when)));
        assertTrue(date, date.endsWith(created.substring(11)));

        // Accepting is expected to start TabButton on position 1 showing TabSetJobStartWork, whose
        // list then holds 3 taken jobs with 1001 first.
        choose(list, 0, R.string.ok_job);
        TabButton taken = open(waitForStarted(TabButton.class));
        assertEquals(1, File_Confix_Data_Chaang.selectTabAtPosition);
        assertTrue(TabButtonTest.shown(taken) instanceof TabSetJobStartWork);
        ListView mine = taken.findViewById(R.id.swipelist);
        waitFor("3 taken jobs", () -> mine.getCount() == 3);
        assertEquals(1001, File_Confix_Data_Chaang.JobListBean_.get(0).getJob_id());
    }

    @Test
    public void failedListStopsTheSpinner() throws Exception {
        front();
        signIn();
        // Makes GetTechnicialJobList answer with status 500 and an empty body, so the spinner can
        // only stop through the failure path.
        refuse(500, "", "GetTechnicialJobList");
        SwipeRefreshLayout spinner = TabButtonTest.openTab(0).findViewById(R.id.swiperefreshlayout);
        waitFor("the spinner to stop", () -> !spinner.isRefreshing());
    }

    @Test
    public void declinesWithAReasonAndAsksAgainWhenItIsEmpty() throws Exception {
        front();
        signIn();
        ListView list = offered(3);
        // Declining opens a reason dialog. Confirming it while it is empty must show a toast and a
        // new dialog instead of sending the cancel. No loading SimpleArcDialog may be left
        // showing, and the server must still offer 3 jobs.
        choose(list, 1, R.string.ok_no_job);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("กรุณาใส่เหตุผล", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, again);
        assertTrue(again.isShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof SimpleArcDialog && d.isShowing());
        assertEquals(3, offeredOnServer().size());

        ((EditText) again.findViewById(R.id.userInputDialog)).setText("ไม่สะดวกเดินทาง");
        // With a reason filled in, the cancel goes through: the list drops to 2 rows and job 1003
        // moves up to index 1.
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("2 offered jobs", () -> list.getCount() == 2);
        assertEquals(2, offeredOnServer().size());
        assertEquals(1003, File_Confix_Data_Chaang.JobListBean_.get(1).getJob_id());
        // The entries in sent are checked as the request name, a space, then its JSON body, with
        // the reason carried inside it.
        assertTrue(sent.stream().anyMatch(call -> call.startsWith("SetJobCancel ") && call.contains("\"reason\":\"ไม่สะดวกเดินทาง\"")));
    }

    @Test
    public void sessionRepliesSendTheUserWhereTheCodeSays() throws Exception {
        signIn();
        // An unrecognised token is expected to route to LoginPincode and finish the tab activity.
        File_Confix_Data_Chaang.getToken = "unknown";
        TabButton unknown = TabButtonTest.openTab(0);
        waitForStarted(LoginPincode.class);
        assertTrue(unknown.isFinishing());

        signIn();
        // Signing out on the server invalidates the current token, and that reply must also route
        // to LoginPincode.
        call("TechnicialSignout", fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken));
        TabButton signedOut = TabButtonTest.openTab(0);
        waitForStarted(LoginPincode.class);
        assertTrue(signedOut.isFinishing());

        signIn();
        // With loginuser set to true, a signed-out reply during accept must instead go to Login
        // and reset the flag to false.
        context().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit().putString("loginuser", "true").commit();
        ListView list = offered(3);
        call("TechnicialSignout", fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken));
        choose(list, 0, R.string.ok_job);
        waitForStarted(Login.class);
        assertEquals("false", context().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).getString("loginuser", null));
    }
}
