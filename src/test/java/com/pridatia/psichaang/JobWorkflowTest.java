/*
 * Tests the job workflow from starting work, through the before and after photos, to the
 * customer's signature. Job 1101 can be started and job 1102 is already being worked. Photos are
 * real JPEG and PNG files written to the public Pictures folder and handed to JobDetailImage as if
 * Gallery had returned them. Native graphics mode makes Bitmap compression write real bytes, so
 * uploaded files can be compared byte for byte with the originals. Screens read their inputs from
 * File_Confix_Data_Chaang statics, so each test fills those statics before opening a screen.
 */
package com.pridatia.psichaang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erikagtierrez.multiple_media_picker.Gallery;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridatia.chaang.model.GetJobHistoryDetail;
import com.pridatia.chaang.model.GetJobImageTask;
import com.pridatia.chaang.model.GetJobSummaryPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 12, 13 and 14: start the work, the photos, the customer's signature. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobWorkflowTest extends ScreenTestBase {

    /**
     * Builds the id-and-token body that every call needs, then adds the extra pairs. more must
     * have even length; an odd length throws at more[i + 1].
     */
    private JsonObject session(String... more) {
        JsonObject o = fields("technicial_id", technicianId(), "token", File_Confix_Data_Chaang.getToken);
        for (int i = 0; i < more.length; i += 2) o.addProperty(more[i], more[i + 1]);
        return o;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Three real photos (JPEG, then PNG), as Gallery returns them: absolute paths in the Pictures folder. */
    private static ArrayList<String> photos(String name, int colour) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            // Widths of 40, 48 and 56 and colour values that differ per index make the three files
            // distinct, so a swapped upload order would fail the byte comparison.
            Bitmap b = Bitmap.createBitmap(40 + 8 * i, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(colour + 40 * i);
            // The first two files are JPEG and the third is PNG, so both formats go through the
            // picker.
            File f = new File(dir, name + i + (i < 2 ? ".jpg" : ".png"));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(i < 2 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** Taps a photo slot and answers the Gallery it starts with the given paths. */
    private static void pick(JobDetailImage screen, int slot, List<String> paths) {
        click(screen.findViewById(slot));
        // The slot starts Gallery for a result; receiveResult delivers the paths to the screen
        // under the result extra, and idle lets it process them.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Gallery.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(paths)));
        idle();
    }

    /** Job 1102 (working) as the photo screen gets it from JobDetailConfrim. */
    private JobDetailImage openPhotos() throws Exception {
        signIn();
        JobDetailTest.storeJob(1102);
        File_Confix_Data_Chaang.data_list_GetJobImageTask = new Gson().fromJson(call("GetJobImageTask",
                session("job_id", "1102")), GetJobImageTask.class);
        // Grants read access to external storage so the screen can load the picked files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(JobDetailImage.class);
    }

    /** Lets any request the screen may have sent reach the stand-in and its reply come back. */
    private static void settle() throws InterruptedException {
        // About half a second of idling and sleeping gives any background request and its posted
        // reply time to finish. It is used where a test asserts that nothing was sent, which
        // waitFor cannot observe.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Reads how many images the backend holds for job 1102, independent of the screen.
     */
    private int imageCount() throws Exception {
        return new Gson().fromJson(call("GetJobSummaryPage", session("job_id", "1102")), GetJobSummaryPage.class)
                .getJobSummary().getImage_count();
    }

    @Test
    public void startWorkOpensPhotosWithTheJobsTwoTasks() throws Exception {
        signIn();
        JobDetailTest.storeJob(1101);
        // Cleared so the assertions below prove that the start-work step fetched the task list
        // itself.
        File_Confix_Data_Chaang.data_list_GetJobImageTask = null;
        JobDetailConfrim screen = open(JobDetailConfrim.class);
        assertEquals(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_title(), text(screen, R.id.textsetdata1));
        click(screen.findViewById(R.id.nextprocess));
        JobDetailImage photos = open(waitForStarted(JobDetailImage.class));
        assertEquals("image_before", File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getPrefix());
        assertEquals("image_after", File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(1).getPrefix());
        assertEquals("รูปก่อนเริ่มงาน", text(photos, R.id.textsetdata1));
        assertEquals("รูปหลังเสร็จงาน", text(photos, R.id.textsetdata3));
        // The server's job_working value for the technician is expected to read 2 once the work
        // has started.
        assertEquals("2", call("GetTechnicialData", session()).getAsJsonObject("TechnicialData").get("job_working").getAsString());
    }

    @Test
    public void startWorkRefusedShowsReasonOrAsksForPin() throws Exception {
        signIn();
        JobDetailTest.storeJob(1001);
        JobDetailConfrim screen = open(JobDetailConfrim.class);
        click(screen.findViewById(R.id.nextprocess));
        // Job 1001 cannot be started, so the screen must show the server's refusal and start
        // nothing.
        waitFor("the refusal", () -> "สถานะงานไม่ถูกต้อง".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        JobDetailTest.storeJob(1101);
        // An expired token on a startable job must route to LoginPincode and finish the screen.
        File_Confix_Data_Chaang.getToken = "expired";
        screen = open(JobDetailConfrim.class);
        click(screen.findViewById(R.id.nextprocess));
        waitForStarted(LoginPincode.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sixPhotosUploadInOrderThenSignatureOpens() throws Exception {
        JobDetailImage screen = openPhotos();
        ArrayList<String> before = photos("before", 0xFF1565C0);
        ArrayList<String> after = photos("after", 0xFF2E7D32);
        // Three photos picked on one slot fill all three slots of that group in list order,
        // whichever slot was tapped: before goes to start1 to start3, and after goes to stop1 to
        // stop3.
        pick(screen, R.id.image_start2, before);
        pick(screen, R.id.image_stop3, after);
        // before now holds all six paths in the same order as slots.
        before.addAll(after);
        int[] slots = {R.id.image_start1, R.id.image_start2, R.id.image_start3, R.id.image_stop1, R.id.image_stop2, R.id.image_stop3};
        for (int i = 0; i < 6; i++) {
            // Each pick leaves a compressed copy, and its slot holds the preview bitmap.
            assertTrue(before.get(i), new File(screen.getCacheDir(), "images/" + new File(before.get(i)).getName()).isFile());
            assertTrue(((ImageView) screen.findViewById(slots[i])).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nextprocess).getVisibility());
        click(screen.findViewById(R.id.nextprocess));
        waitForStarted(JobDetailConfrimSignaturepad.class);
        // The summary fetched after the uploads is stored for the signature screen and must report
        // 6 images.
        assertEquals(6, File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getImage_count());

        // The stand-in lists a done job's kept files in upload order.
        call("SetJobDone", session("job_id", "1102"));
        // After SetJobDone, GetJobHistoryDetail lists the kept images in upload order. Each URL's
        // content must equal the original file picked for that slot.
        List<String> kept = new Gson().fromJson(call("GetJobHistoryDetail", session("job_id", "1102")), GetJobHistoryDetail.class).getImages();
        for (int i = 0; i < 6; i++) {
            try (InputStream in = new URL(kept.get(i)).openStream()) {
                assertArrayEquals(kept.get(i), Files.readAllBytes(new File(before.get(i)).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void failedSummaryAfterTheUploadsClosesTheDialog() throws Exception {
        front();
        JobDetailImage screen = openPhotos();
        // Only the summary request fails, with status 0, so the six uploads still succeed and the
        // loading dialog must close anyway.
        refuse(0, "", "GetJobSummaryPage");
        pick(screen, R.id.image_start1, photos("before", 0xFF1565C0));
        pick(screen, R.id.image_stop1, photos("after", 0xFF2E7D32));
        click(screen.findViewById(R.id.nextprocess));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the failed summary", () -> !loading.isShowing());
        assertTrue(sent.stream().anyMatch(call -> call.startsWith("GetJobSummaryPage ")));
        // Called with no names, refuse lifts the failure, so imageCount can confirm that all six
        // uploads arrived despite the failed summary.
        refuse(0, "");
        assertEquals(6, imageCount());
    }

    @Test
    public void shortOrMissingPicksGetTheirMessages() throws Exception {
        JobDetailImage screen = openPhotos();
        // Two photos are one short of the three that each group needs.
        ArrayList<String> two = new ArrayList<>(photos("short", 0xFFC62828).subList(0, 2));
        pick(screen, R.id.image_start1, two);
        // The before group's message is built from its task's detail text, while the after group's
        // message is checked as fixed text.
        assertNotNull(JobDetailTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "กรุณา" + File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getDetail()));
        pick(screen, R.id.image_stop1, two);
        assertNotNull(JobDetailTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "กรุณาถ่ายรูปเครื่องหลังเสร็จงาน ถ่ายยืนยันการทำงานของเครื่องว่าได้มีการดำเนินการเรียบร้อยจำนวน 3 รูป"));
        // While either group is short, the next button stays invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nextprocess).getVisibility());

        // Filling only the after group still leaves the before group short. Next must then show a
        // toast, and no image may reach the server.
        pick(screen, R.id.image_stop1, photos("after", 0xFF2E7D32));
        click(screen.findViewById(R.id.nextprocess));
        assertEquals("กรุณาใส่รูปภาพให้ครบก่อนทำงาน", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, imageCount());
    }

    @Test
    public void signatureRefusesEmptyPadAndFinishesJob() throws Exception {
        signIn();
        JobDetailTest.storeJob(1102);
        // The signature screen reads its summary from this static. Position 0 is set so the later
        // switch to 1 can be seen.
        File_Confix_Data_Chaang.getJobSummaryPage_list = new Gson().fromJson(call("GetJobSummaryPage", session("job_id", "1102")), GetJobSummaryPage.class);
        File_Confix_Data_Chaang.selectTabAtPosition = 0;
        JobDetailConfrimSignaturepad screen = open(JobDetailConfrimSignaturepad.class);
        assertEquals(File_Confix_Data_Chaang.getJobSummaryPage_list.getJobSummary().getJob_title(), text(screen, R.id.textsetdata1));
        Calendar now = Calendar.getInstance();
        // History filter for the current month and year; Calendar months start at 0, hence the +1.
        JsonObject history = session("year", "" + now.get(Calendar.YEAR), "month", "" + (now.get(Calendar.MONTH) + 1),
                "payment_status", "unpaid", "approve_status", "0");

        // An untouched pad is refused with a toast, and job 1102 must not appear in the history.
        click(screen.findViewById(R.id.nextprocess));
        assertEquals("กรุณาเซ็นชื่อลูกค้า", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(call("GetJobHistoryListByMonthAndYear", history).toString().contains("\"job_id\":1102,"));

        SignaturePad pad = screen.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // One down event, ten moves and an up event draw a stroke from (20,20) to (170,80), which
        // gives the pad a signature to submit.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 15 * i, 20 + 6 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 80, 0));
        click(screen.findViewById(R.id.nextprocess));
        waitForStarted(TabButton.class);
        assertEquals(1, File_Confix_Data_Chaang.selectTabAtPosition);
        assertTrue(screen.isFinishing());
        assertTrue(call("GetJobHistoryListByMonthAndYear", history).toString().contains("\"job_id\":1102,"));
        List<String> kept = new Gson().fromJson(call("GetJobHistoryDetail", session("job_id", "1102")), GetJobHistoryDetail.class).getImages();
        // The signature is expected as the last kept image. A PNG file's bytes 1 to 3 are the
        // ASCII letters PNG.
        try (InputStream in = new URL(kept.get(kept.size() - 1)).openStream()) {
            byte[] png = in.readAllBytes();
            assertEquals("PNG", new String(png, 1, 3));
        }
    }
}
