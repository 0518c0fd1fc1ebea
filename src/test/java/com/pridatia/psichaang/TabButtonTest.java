/*
 * Robolectric tests for TabButton's tab strip and for its taken-jobs tab (position 1). TabButton
 * reads the static selectTabAtPosition during setup to choose its first fragment. A tap writes the
 * chosen position back to that field. The helpers openTab and shown are also used by
 * ProfileSettingTest.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

public class TabButtonTest extends ScreenTestBase {

    /**
     * The static must be set before open, because setup reads it to pick the first tab. The
     * activity comes back created, started and resumed.
     */
    static TabButton openTab(int position) {
        File_Confix_Data_Chaang.selectTabAtPosition = position;
        return open(TabButton.class);
    }

    /**
     * Uses the framework android.app FragmentManager, not androidx; it returns null when the frame
     * holds no fragment.
     */
    static android.app.Fragment shown(Activity tabs) {
        return tabs.getFragmentManager().findFragmentById(R.id.tabbutton_frame);
    }

    @Test
    public void opensOnTheStoredTabAndSwitchesOnTap() throws Exception {
        signIn();
        TabButton tabs = openTab(2);
        assertTrue(shown(tabs) instanceof Profile);
        TextView profileTab = tabs.findViewById(R.id.tabbutton_tab2);
        TextView settingTab = tabs.findViewById(R.id.tabbutton_tab3);
        // The selected tab's text colour differs from that of an unselected tab.
        assertNotEquals(profileTab.getCurrentTextColor(), settingTab.getCurrentTextColor());

        click(settingTab);
        assertTrue(shown(tabs) instanceof Setting);
        assertEquals(3, File_Confix_Data_Chaang.selectTabAtPosition);
        // After the switch to Setting, Profile and tab 0 share one colour, the unselected one.
        assertEquals(profileTab.getCurrentTextColor(), ((TextView) tabs.findViewById(R.id.tabbutton_tab0)).getCurrentTextColor());
        click(tabs.findViewById(R.id.tabbutton_tab1));
        assertTrue(shown(tabs) instanceof TabSetJobStartWork);
        click(tabs.findViewById(R.id.tabbutton_tab0));
        assertTrue(shown(tabs) instanceof Home);
        assertEquals(0, File_Confix_Data_Chaang.selectTabAtPosition);
    }

    @Test
    public void takenJobsStopTheSpinnerAndTheDialogWhenARequestFails() throws Exception {
        // front before signIn, so every later app call goes through the front server and can be
        // refused.
        front();
        signIn();
        // Only the list call fails with a 500. waitForFailureToast also checks that no
        // SimpleArcDialog is left showing.
        refuse(500, "", "GetTechnicialJobList");
        SwipeRefreshLayout spinner = openTab(1).findViewById(R.id.swiperefreshlayout);
        waitForFailureToast("the list");
        assertFalse(spinner.isRefreshing());

        // Replacing the refused set lets the list load its 2 jobs again, while the detail call for
        // a row now fails.
        refuse(500, "", "GetTechnicialJobDetail");
        ListView list = openTab(1).findViewById(R.id.swipelist);
        waitFor("taken jobs", () -> list.getCount() == 2);
        // An extra idle lets the ListView lay out its rows, so getChildAt(1) returns the second
        // visible row rather than null.
        idle();
        click(list.getChildAt(1));
        waitForFailureToast("the detail");
    }

    @Test
    public void takenJobsShowTheirCountAndARowOpensStartWork() throws Exception {
        signIn();
        TabButton tabs = openTab(1);
        ListView list = tabs.findViewById(R.id.swipelist);
        waitFor("taken jobs", () -> list.getCount() == 2);
        assertEquals("2", ((TextView) tabs.findViewById(R.id.total_job)).getText().toString());

        idle();
        click(list.getChildAt(1));
        waitForStarted(JobDetailConfrim.class);
        // Tapping the second row keeps that job's detail, and the server's data gives it job_id
        // 1102.
        assertEquals(1102, File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id());
    }
}
