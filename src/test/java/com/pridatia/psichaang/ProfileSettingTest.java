/*
 * Robolectric tests for the Profile tab (position 2) and the Setting tab (position 3) of
 * TabButton, run against the local API server that ScreenTestBase starts for each test. Every test
 * first calls signIn, so the static File_Confix_Data_Chaang fields hold a valid user and token. It
 * then opens a tab through TabButtonTest.openTab, clicks views, and idles the main looper until
 * the HTTP replies reach their handlers. The tests share the static selectTabAtPosition, so each
 * one sets it before it opens or checks a screen.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pridatia.chaang.model.GetJobHistorySummary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ProfileSettingTest extends ScreenTestBase {

    /**
     * Finds the view by id inside the activity and reads its text; a view with that id that is not
     * a TextView throws ClassCastException.
     */
    private static String text(TabButton tabs, int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheTechnicianAndOpensHistoryAndPasscode() throws Exception {
        signIn();
        TabButton tabs = TabButtonTest.openTab(2);
        // The labels fill only after the profile reply is handled on an idled looper, so the id
        // reading "T001" shows the data has arrived. Reading the other labels before that would
        // see the layout's defaults.
        waitFor("technician data", () -> text(tabs, R.id.id_user).equals("T001"));
        assertEquals("สมชาย ใจดี", text(tabs, R.id.text1));
        // Joins the three counters with spaces so that one assertion reports all three values
        // together.
        assertEquals("1 1 9", text(tabs, R.id.number1) + " " + text(tabs, R.id.number2) + " " + text(tabs, R.id.number3));

        click(tabs.findViewById(R.id.history));
        waitForStarted(JobGetJobHistorySummary.class);
        int done = 0;
        // Sums total_job over every month of the summary that opening the history screen kept. The
        // server gives 12 months that total 9 jobs, the same 9 that number3 shows above.
        for (GetJobHistorySummary.HistorySummaryBean month : File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary()) {
            done += month.getTotal_job();
        }
        assertEquals(12, File_Confix_Data_Chaang.data_list_GetJobHistorySummary.getHistorySummary().size());
        assertEquals(9, done);

        // Reset to 0 first, so the check for 2 below shows the passcode button wrote it, and it is
        // not left over from openTab(2).
        File_Confix_Data_Chaang.selectTabAtPosition = 0;
        click(tabs.findViewById(R.id.logout));
        waitForStarted(LoginPincode_Passcode.class);
        assertEquals(2, File_Confix_Data_Chaang.selectTabAtPosition);
    }

    @Test
    public void refusedHistoryAndFailedSignOutCloseTheirDialogs() throws Exception {
        // front must come before signIn, because it moves the server to the next port and puts the
        // recording front server in its place.
        front();
        signIn();
        TabButton profile = TabButtonTest.openTab(2);
        waitFor("technician data", () -> text(profile, R.id.id_user).equals("T001"));
        // From here on, only GetJobHistorySummary is answered by the front server, with HTTP 200
        // and status false; every other call is passed through.
        refuse(200, "{\"status\":false,\"result_code\":\"-004\",\"result_desc\":\"ข้อมูลไม่ถูกต้อง\"}", "GetJobHistorySummary");
        click(profile.findViewById(R.id.history));
        // Captured right after the click, so the wait checks that the loading dialog closes on the
        // refusal, while the profile screen stays open.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the refused history", () -> !loading.isShowing());
        assertFalse(profile.isFinishing());

        // Replaces the refused set, so history calls pass through again and only TechnicialSignout
        // gets a 500 with an empty body.
        refuse(500, "", "TechnicialSignout");
        TabButton setting = TabButtonTest.openTab(3);
        click(setting.findViewById(R.id.logout));
        Dialog signingOut = ShadowDialog.getLatestDialog();
        waitFor("the failed sign-out", () -> "No Internet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signingOut.isShowing());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void signOutReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        signIn();
        // Set before the build, because setup creates, starts and resumes TabButton, which opens
        // the stored tab.
        File_Confix_Data_Chaang.selectTabAtPosition = 3;
        ActivityController<TabButton> tabs = Robolectric.buildActivity(TabButton.class).setup();
        // No idle after the click, so the sign-out request is still pending when the activity is
        // destroyed. An exception from the late reply's handler would surface through idle inside
        // waitFor and fail the test.
        tabs.get().findViewById(R.id.logout).performClick();
        Dialog signingOut = ShadowDialog.getLatestDialog();
        tabs.pause().stop().destroy();
        waitFor("the sign-out reply", () -> !signingOut.isShowing());
    }

    @Test
    public void settingShowsVersionClearsCacheAndSignsOut() throws Exception {
        signIn();
        // Stored as "true" first, so that reading "false" after sign-out proves sign-out wrote it.
        context().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).edit().putString("loginuser", "true").commit();
        File cached = new File(context().getCacheDir(), "photo.jpg");
        // 3 × 512 × 1024 = 1,572,864 bytes, which is 1,572,864 / 1,048,576 = 1.5 when divided by
        // 1024 × 1024. The label therefore reads "1.50 MB" with two decimals.
        Files.write(cached.toPath(), new byte[3 * 512 * 1024]);
        TabButton tabs = TabButtonTest.openTab(3);
        assertEquals("V. 1.0.0", text(tabs, R.id.vertionapp));
        assertEquals("1.50 MB", text(tabs, R.id.size_cechs));

        click(tabs.findViewById(R.id.checkch));
        assertFalse(cached.exists());
        assertEquals("0.00 MB", text(tabs, R.id.size_cechs));

        // The token is saved before sign-out, so that after it a direct call with the old token
        // can show the server now answers result_code -010.
        String oldToken = File_Confix_Data_Chaang.getToken;
        click(tabs.findViewById(R.id.logout));
        waitForStarted(Login.class);
        assertTrue(tabs.isFinishing());
        assertEquals("false", context().getSharedPreferences("LOGINUSER", Context.MODE_PRIVATE).getString("loginuser", null));
        assertEquals("-010", call("GetTechnicialJobList", fields("technicial_id", technicianId(),
                "token", oldToken, "status", "available")).get("result_code").getAsString());
    }
}
