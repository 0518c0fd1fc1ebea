/*
 * Drives the job-history screens with Robolectric. It covers the yearly summary reached from the
 * Profile tab, with its chart, year picker and month rows. It covers the monthly list with four
 * status tabs and watermarks, the done-job detail with thumbnails, and the photo slider. Expected
 * values come from call's reply to the same request the test names, built with fields. Screens
 * read their input from File_Confix_Data_Chaang statics, so tests set those before opening one.
 * Checks that depend on a load or image decoding go through waitFor with a condition rather than
 * asserting at once.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatia.chaang.model.GetJobHistoryDetail;
import com.pridatia.chaang.model.GetJobHistoryListByMonthAndYear;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Native graphics mode makes drawing produce real pixels, which the watermark, thumbnail and
 * slider colour checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest extends ScreenTestBase {

    /**
     * This year as a string. Requests and year checks use it, and last year is derived from it by
     * subtracting one.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Test
    public void historyRowOpensYearSummaryWithChartYearPickerAndMonthRows() throws Exception {
        signIn();
        // Index 2 is Profile in TabButton, the tab that holds the history entry.
        File_Confix_Data_Chaang.selectTabAtPosition = 2;
        TabButton tabs = open(TabButton.class);
        click(tabs.findViewById(R.id.history));
        JobGetJobHistorySummary summary = open(waitForStarted(JobGetJobHistorySummary.class));

        // Expected rows are call's HistorySummary array for this technician, token and year, one
        // object per month.
        JsonArray months = call("GetJobHistorySummary", fields("technicial_id", technicianId(),
                "token", File_Confix_Data_Chaang.getToken, "year", YEAR)).getAsJsonArray("HistorySummary");
        LinearLayout rows = summary.findViewById(R.id.id_gallery);
        // One row per month, matched to the reply by index below.
        assertEquals(12, rows.getChildCount());
        List<Float> counts = new ArrayList<>();
        List<Float> incomes = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            JsonObject m = months.get(i).getAsJsonObject();
            View row = rows.getChildAt(i);
            assertEquals(m.get("month_name").getAsString(), text(row, R.id.mount));
            assertEquals(m.get("total_job").getAsString(), text(row, R.id.countjob));
            assertEquals(m.get("total_income").getAsString(), text(row, R.id.countmony));
            counts.add(m.get("total_job").getAsFloat());
            // Incomes carry thousands separators, so "1,200.00" becomes 1200.0 before being
            // compared with the chart's y values.
            incomes.add(Float.parseFloat(m.get("total_income").getAsString().replace(",", "")));
        }
        // March, at row index 2, has three jobs. The year switches below wait on this row going
        // from 3 to 0 and back.
        assertEquals("3", text(rows.getChildAt(2), R.id.countjob));
        // The summary starts on job counts; the money and job buttons switch both chart series and
        // the bar label.
        assertChart(summary, "จำนวนงาน", counts);
        click(summary.findViewById(R.id.count_butonmony));
        assertChart(summary, "จำนวนเงิน", incomes);
        click(summary.findViewById(R.id.count_butonjob));
        assertChart(summary, "จำนวนงาน", counts);

        // The year picker: last year has no jobs, so every month reloads as 0.
        click(summary.findViewById(R.id.dialog_yesr));
        // In the year picker, item 1 is last year and item 0 is this year.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String lastYear = String.valueOf(Integer.parseInt(YEAR) - 1);
        // The reload is asynchronous, so the test waits for March's count to change before reading
        // the other rows.
        waitFor("last year's rows", () -> text(rows.getChildAt(2), R.id.countjob).equals("0"));
        assertEquals("ปี " + lastYear, ((TextView) summary.findViewById(R.id.yesr)).getText().toString());
        for (int i = 0; i < 12; i++) {
            assertEquals("0.00", text(rows.getChildAt(i), R.id.countmony));
        }
        click(summary.findViewById(R.id.dialog_yesr));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Switching back to this year lets the month clicks below use this year's data.
        waitFor("this year's rows", () -> text(rows.getChildAt(2), R.id.countjob).equals("3"));

        // A month with no done job: "No Data", no list.
        click(rows.getChildAt(3));
        waitFor("No Data", () -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
        // No activity may be started for an empty month.
        assertNull(shadowOf(summary).getNextStartedActivity());

        // January's only job is paid and approved: the list opens on the first tab's no-data row; the paid tab shows it.
        click(rows.getChildAt(0));
        JobGetJobHistoryGetJobHistoryListByMonthAndYear january = open(waitForStarted(JobGetJobHistoryGetJobHistoryListByMonthAndYear.class));
        ListView januaryRows = january.findViewById(R.id.swipelist);
        // The list first opens with the unpaid, unapproved filters. January's only job is paid, so
        // the no-data adapter is shown.
        assertTrue(januaryRows.getAdapter() instanceof JobGetJobHistoryGetJobHistoryListByMonthAndYear.CustomListViewAdapterNoData);
        click(january.findViewById(R.id.tab_next_3));
        // shown lists titles only for the real adapter, so this waits until the paid job's row
        // replaces the no-data row.
        waitFor("paid rows", () -> shown(januaryRows).equals(List.of("ล้างแอร์ 2 เครื่อง")));

        // Row index 2 is stored as month "3", so month numbers count from 1. The row also stores
        // the year and loads the list before the screen starts.
        click(rows.getChildAt(2));
        waitForStarted(JobGetJobHistoryGetJobHistoryListByMonthAndYear.class);
        assertEquals("3", File_Confix_Data_Chaang.month);
        assertEquals(YEAR, File_Confix_Data_Chaang.year);
        assertEquals(List.of("ซ่อมไมโครเวฟ"), titles(File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear));
    }

    @Test
    public void monthlyListTabsFilterRowsAndRowOpensDetail() throws Exception {
        signIn();
        JobGetJobHistoryGetJobHistoryListByMonthAndYear list = openMonth("3");
        ListView rows = list.findViewById(R.id.swipelist);
        // On the first tab, unpaid and unapproved, March shows only the microwave job.
        assertEquals(List.of("ซ่อมไมโครเวฟ"), shown(rows));
        // Row 0's pending watermark is kept to compare with the paid one later.
        Bitmap pending = watermark(rows);
        // tab_next_back shows approved but unpaid jobs, tab_next unapproved ones, and tab_next_3
        // paid ones. Each switch reloads the list, hence the waits.
        click(list.findViewById(R.id.tab_next_back));
        waitFor("approved unpaid rows", () -> shown(rows).equals(List.of("ติดตั้งเครื่องทำน้ำอุ่น")));
        click(list.findViewById(R.id.tab_next));
        waitFor("unapproved rows", () -> shown(rows).equals(List.of("ซ่อมไมโครเวฟ")));
        click(list.findViewById(R.id.tab_next_3));
        waitFor("paid rows", () -> shown(rows).equals(List.of("เดินสายไฟใหม่")));
        // Paid rows get the paid watermark, others the pending one; both over the plain paper, each word whole.
        Bitmap paid = watermark(rows);
        Bitmap plain = BitmapFactory.decodeResource(list.getResources(), R.drawable.asfaltlight);
        // All three bitmaps must differ: paid, pending and plain paper.
        assertTrue(!paid.sameAs(pending) && !paid.sameAs(plain) && !pending.sameAs(plain));
        assertTrue(fitsWhole(list, R.layout.activity_watermark_pass, paid) && fitsWhole(list, R.layout.activity_watermark_processstatus, pending));
        // Clicking job_id on a freshly built row view must load the detail of that row's job
        // (2004, with two images) into getHistoryDetail and then start JobDetailHistory.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.job_id));
        waitForStarted(JobDetailHistory.class);
        assertEquals(2004, File_Confix_Data_Chaang.getHistoryDetail.getJobDetail().getJob_id());
        assertEquals(2, File_Confix_Data_Chaang.getHistoryDetail.getImages().size());

        // February has no paid job: the no-data row names the tab.
        list = openMonth("2");
        ListView february = list.findViewById(R.id.swipelist);
        click(list.findViewById(R.id.tab_next_3));
        waitFor("no-data row", () -> february.getAdapter() instanceof JobGetJobHistoryGetJobHistoryListByMonthAndYear.CustomListViewAdapterNoData);
        // The no-data case is a single row.
        assertEquals(1, february.getAdapter().getCount());
        assertEquals("ยังไม่พบข้อมูลอนุมัติการจ่ายแล้ว", text(february.getAdapter().getView(0, null, february), R.id.text8));
    }

    @Test
    public void doneJobDetailShowsJobAndPhotosAndOpensSlider() throws Exception {
        signIn();
        // JobDetailHistory reads getHistoryDetail, so the reply for job 2001 is stored before the
        // screen is built.
        File_Confix_Data_Chaang.getHistoryDetail = new Gson().fromJson(call("GetJobHistoryDetail", fields("technicial_id", technicianId(),
                "token", File_Confix_Data_Chaang.getToken, "job_id", "2001")), GetJobHistoryDetail.class);
        JobDetailHistory detail = Robolectric.buildActivity(JobDetailHistory.class).setup().visible().get();
        assertEquals("ล้างแอร์ 2 เครื่อง", text(detail.getWindow().getDecorView(), R.id.textsetdata1));
        assertEquals("คุณกมล ดีมาก", text(detail.getWindow().getDecorView(), R.id.textsetdata4));
        assertEquals("1,200.00", text(detail.getWindow().getDecorView(), R.id.textsetdata7));
        // The date field holds more than day and month, so only the "14 มกราคม" part is matched.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.textsetdata3).contains("14 มกราคม"));
        LinearLayout photos = detail.findViewById(R.id.id_gallery);
        // Three thumbnails, one per image in the reply.
        assertEquals(3, photos.getChildCount());
        // Centre colours of the first and third thumbnails appear only once Glide has decoded
        // them.
        waitFor("thumbnails", () -> shows((ImageView) photos.getChildAt(0), "#64B5F6")
                && shows((ImageView) photos.getChildAt(2), "#FFB74D"));

        click(photos.getChildAt(1));
        waitForStarted(SlideImageMainActivity.class);
        // A thumbnail click hands the whole image list and its own index (1 for the second photo)
        // to the slider.
        assertEquals(File_Confix_Data_Chaang.getHistoryDetail.getImages(), File_Confix_Data_Chaang.slideImages);
        assertEquals(1, File_Confix_Data_Chaang.imagePosition);
    }

    @Test
    public void sliderOpensAtChosenPhotoWithCounter() throws Exception {
        signIn();
        File_Confix_Data_Chaang.slideImages = new ArrayList<>(new Gson().fromJson(call("GetJobHistoryDetail", fields("technicial_id",
                technicianId(), "token", File_Confix_Data_Chaang.getToken, "job_id", "2001")), GetJobHistoryDetail.class).getImages());
        // The pager index counts from 0 and the counter from 1, so index 1 of 3 images shows
        // "2/3".
        File_Confix_Data_Chaang.imagePosition = 1;
        SlideImageMainActivity slider = Robolectric.buildActivity(SlideImageMainActivity.class).setup().visible().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        TextView counter = slider.findViewById(R.id.numbertext);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor("2/3", () -> counter.getText().toString().equals("2/3"));
        waitFor("the photo", () -> shows(shownPage(pager), "#81C784"));
        // Passing false skips the smooth scroll, so the page changes at once.
        pager.setCurrentItem(2, false);
        waitFor("3/3", () -> counter.getText().toString().equals("3/3"));
        waitFor("the photo", () -> shows(shownPage(pager), "#FFB74D"));
        slider.onBackPressed();

        // Closed another way than Back or Up, it stops its counter too.
        Robolectric.buildActivity(SlideImageMainActivity.class).setup().pause().stop().destroy();
        idle();
        // After destroy and a real-time wait, the main looper must have nothing left queued. That
        // would not hold if the counter kept rescheduling itself.
        Thread.sleep(1200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void staleOrSignedOutSessionLeavesHistory() throws Exception {
        signIn();
        // With no summary model the screen builds no month rows.
        File_Confix_Data_Chaang.data_list_GetJobHistorySummary = null;
        JobGetJobHistorySummary summary = open(JobGetJobHistorySummary.class);
        assertEquals(0, ((LinearLayout) summary.findViewById(R.id.id_gallery)).getChildCount());
        String token = File_Confix_Data_Chaang.getToken;
        // With getToken replaced by "stale", the reload the year picker triggers must send the
        // screen to LoginPincode and finish it.
        File_Confix_Data_Chaang.getToken = "stale";
        click(summary.findViewById(R.id.dialog_yesr));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForStarted(LoginPincode.class);
        assertTrue(summary.isFinishing());

        // The real token is restored so the list loads, then the session is signed out through the
        // API.
        File_Confix_Data_Chaang.getToken = token;
        JobGetJobHistoryGetJobHistoryListByMonthAndYear list = openMonth("3");
        call("TechnicialSignout", fields("technicial_id", technicianId(), "token", token));
        // Setting loginuser to "true" first lets the final check show that the screen resets it to
        // "false" when sending the user to Login.
        context().getSharedPreferences("LOGINUSER", 0).edit().putString("loginuser", "true").commit();
        click(list.findViewById(R.id.tab_next_back));
        waitForStarted(Login.class);
        assertTrue(list.isFinishing());
        assertEquals("false", context().getSharedPreferences("LOGINUSER", 0).getString("loginuser", null));
    }

    /** Opens the monthly list as the yearly summary's month row does (first tab's filters). */
    private static JobGetJobHistoryGetJobHistoryListByMonthAndYear openMonth(String month) throws Exception {
        // Year and month are set as the month row sets them, then the list reply for that month.
        File_Confix_Data_Chaang.year = YEAR;
        File_Confix_Data_Chaang.month = month;
        // The filters payment_status unpaid and approve_status 0 are the first tab's.
        File_Confix_Data_Chaang.getJobHistoryListByMonthAndYear = new Gson().fromJson(call("GetJobHistoryListByMonthAndYear",
                fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken, "year", YEAR,
                        "month", month, "payment_status", "unpaid", "approve_status", "0")), GetJobHistoryListByMonthAndYear.class);
        return open(JobGetJobHistoryGetJobHistoryListByMonthAndYear.class);
    }

    /**
     * The bar and line series must both carry the same y values in order, and the bar set must
     * carry the given label.
     */
    private static void assertChart(Activity screen, String label, List<Float> values) {
        CombinedData data = ((CombinedChart) screen.findViewById(R.id.chart1)).getData();
        assertEquals(label, data.getBarData().getDataSet().getLabel());
        assertEquals(values, ys(data.getBarData().getDataSet().getEntries()));
        assertEquals(values, ys(data.getLineData().getDataSet().getEntries()));
    }

    /**
     * Collects the y values in entry order, the order of the month rows.
     */
    private static List<Float> ys(List<? extends Entry> entries) {
        List<Float> out = new ArrayList<>();
        for (Entry e : entries) out.add(e.getY());
        return out;
    }

    /**
     * Job titles in reply order.
     */
    private static List<String> titles(GetJobHistoryListByMonthAndYear reply) {
        List<String> out = new ArrayList<>();
        reply.getJobList().forEach(j -> out.add(j.getJob_title()));
        return out;
    }

    /** The job titles of the rows the list shows, or none for the no-data row. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() instanceof JobGetJobHistoryGetJobHistoryListByMonthAndYear.CustomListViewAdapter) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), R.id.text1));
        }
        return out;
    }

    /**
     * The bitmap behind row 0's bankgaw view, which holds the watermark drawn over the paper.
     */
    private static Bitmap watermark(ListView list) {
        return ((BitmapDrawable) list.getAdapter().getView(0, null, list).findViewById(R.id.bankgaw).getBackground()).getBitmap();
    }

    /** Whether a watermark's word, measured on its own, fits whole in the row's bitmap. */
    private static boolean fitsWhole(Activity screen, int layout, Bitmap b) {
        // Inflated without a parent and measured unconstrained, the word takes its natural size.
        // For example, a word 300 pixels wide does not fit a bitmap 280 wide.
        View word = LayoutInflater.from(screen).inflate(layout, null);
        word.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return word.getMeasuredWidth() <= b.getWidth() && word.getMeasuredHeight() <= b.getHeight();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page the pager shows now. */
    private static ImageView shownPage(ViewPager pager) {
        // A ViewPager scrolls its content, so the shown page is the child whose left edge equals
        // scrollX. Neighbouring pages are children too. If none matches, null is returned, which
        // colour handles.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ImageView) pager.getChildAt(i);
        }
        return null;
    }

    /** Whether the image an ImageView shows has that colour at its centre (within the 16-bit decoding's error). */
    private static boolean shows(ImageView view, String colour) {
        int c = colour(view);
        int e = Color.parseColor(colour);
        // In 16-bit RGB565, red and blue keep 5 bits (steps of 8) and green keeps 6 (steps of 4),
        // hence the limits 9 and 5.
        return Math.abs(Color.red(c) - Color.red(e)) < 9 && Math.abs(Color.green(c) - Color.green(e)) < 5 && Math.abs(Color.blue(c) - Color.blue(e)) < 9;
    }

    private static int colour(ImageView view) {
        Drawable d = view == null ? null : view.getDrawable();
        // Glide's cross-fade wraps the image in a TransitionDrawable; layer 1 is the end state,
        // the loaded image rather than the placeholder.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        // With no view, no drawable or no intrinsic size, 0 is returned; only an expected colour
        // near black would match it.
        if (d == null || d.getIntrinsicWidth() <= 0) return 0;
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // The centre pixel: for a 100 by 60 image, (50, 30).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
