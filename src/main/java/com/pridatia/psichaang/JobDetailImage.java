/*
 * Collects two sets of three job photos, one for before the work and one for after, shows
 * compressed previews, then uploads them and moves on to the job summary. Tapping any slot of a
 * set opens a multi-select picker, and type_image records which set the result belongs to;
 * onActivityResult stores the paths and SetImage1 or SetImage2 fills that set's three slots. The
 * next button appears once the after-work set is chosen and starts a chain of asynchronous
 * uploads: the three before-work files one request at a time, then the three after-work files,
 * then a summary request whose success opens the signature screen. Job id, task labels and
 * prefixes, technician id and token are read from static fields of File_Confix_Data_Chaang, and
 * the summary response is written back there.
 */
package com.pridatia.psichaang;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.refactor.lib.colordialog.PromptDialog;

import com.erikagtierrez.multiple_media_picker.Gallery;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.pridatia.chaang.model.GetJobSummaryPage;
import com.pridatia.chaang.model.M_Image;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class JobDetailImage extends AppCompatActivity {

    /**
     * The three slots of a set only display previews; tapping any one of them reselects the whole
     * set, so which slot was tapped makes no difference.
     */
    private ImageView image_start1, image_start2, image_start3;
    private ImageView image_stop1, image_stop2, image_stop3;
    private SimpleArcDialog mDialog;
    /**
     * Picker paths for the before-work set, replaced wholesale on each accepted result and read by
     * index 0 to 2 both by SetImage1 and by the upload chain.
     */
    ArrayList<String> selectionResult_go = new ArrayList<>();
    ArrayList<String> selectionResult_stop = new ArrayList<>();
    /**
     * Request code for the picker; onActivityResult ignores results with any other code.
     */
    static final int OPEN_MEDIA_PICKER = 1;
    /**
     * "1" routes the next picker result to the before-work set and "2" to the after-work set;
     * while it is still empty, a picker result matches neither branch and is dropped.
     */
    String type_image = "";
    /**
     * Set true only when the third before-work upload succeeds; check_data_stop is set true only
     * when the third after-work upload succeeds, and StopImportImage needs both before it fetches
     * the summary.
     */
    boolean check_data_go = false;
    boolean check_data_stop = false;
    private Button nextprocess;

    /**
     * Last source file and its compressed copy, overwritten on every SetImage pass; they feed the
     * previews only, because the uploads send the original paths from the selection lists.
     */
    private File actualImage = null;
    private File compressedImage = null;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reformats a 24-hour numeric timestamp into day, short month name, year and 12-hour time with
     * an AM/PM marker; if the input does not match the input pattern, the stack trace is printed
     * and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        // Both formatters use the device's default locale, so month names and AM/PM text follow
        // the device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String formatted = null;

        try {
            date = inputFormat.parse(time);
            formatted = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }
    /**
     * Index of the next before-work preview; the start-slot taps reset it to 0, so SetImage1
     * begins at the first path and stops after the third. count_data_return_image2 does the same
     * for the after-work set.
     */
    private int count_data_return_image = 0;
    private int count_data_return_image2 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_active_importimage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP tints only the icon's drawn pixels with black_b, so the arrow keeps its shape
        // and takes on the colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_onbank);
        upArrow.setColorFilter(getResources().getColor(R.color.black_b), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog cannot be cancelled by the user; only the network callbacks, the offline
        // branches and onDestroy close it.
        mDialog = new SimpleArcDialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("กำลังโหลด");
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary)});

        mDialog.setConfiguration(new ArcConfiguration(this));
        mDialog.setConfiguration(configuration);


        TextView settitle = findViewById(R.id.settitle);
        settitle.setText("ขั้นตอนการทำงาน");


        image_start1 = findViewById(R.id.image_start1);
        image_start2 = findViewById(R.id.image_start2);
        image_start3 = findViewById(R.id.image_start3);
        image_stop1 = findViewById(R.id.image_stop1);
        image_stop2 = findViewById(R.id.image_stop2);
        image_stop3 = findViewById(R.id.image_stop3);

        TextView textsetdata1 = findViewById(R.id.textsetdata1);
        TextView textsetdata2 = findViewById(R.id.textsetdata2);
        TextView textsetdata3 = findViewById(R.id.textsetdata3);
        TextView textsetdata4 = findViewById(R.id.textsetdata4);

        nextprocess = findViewById(R.id.nextprocess);

        image_start1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is not held, this tap only requests it and no picker is opened.
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // The counter is reset before the picker opens so that, when the result
                    // arrives, SetImage1 starts filling from the first slot.
                    count_data_return_image = 0;
                    type_image = "1";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    // The picker allows at most three selections; onActivityResult then rejects a
                    // result with fewer than three.
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });
        image_start2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    count_data_return_image = 0;
                    type_image = "1";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });
        image_start3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    count_data_return_image = 0;
                    type_image = "1";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });

        image_stop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // Same reset for the after-work counter, and type "2" sends the coming result
                    // to selectionResult_stop.
                    count_data_return_image2 = 0;
                    type_image = "2";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });
        image_stop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    count_data_return_image2 = 0;
                    type_image = "2";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });
        image_stop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(JobDetailImage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JobDetailImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    count_data_return_image2 = 0;
                    type_image = "2";
                    Intent intent = new Intent(JobDetailImage.this, Gallery.class);
                    intent.putExtra("title", "เลือกรูปภาพ");
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 3);
                    startActivityForResult(intent, OPEN_MEDIA_PICKER);
                }
            }
        });

        // Labels come from the shared task list at index 0 and 1, so that list must hold at least
        // two entries before this screen opens. Index 0 belongs to the before-work set and index 1
        // to the after-work set, matching the prefixes the two upload methods use.
        textsetdata1.setText("" + File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getName());
        textsetdata2.setText("" + File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getDetail());
        textsetdata3.setText("" + File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(1).getName());
        textsetdata4.setText("ถ่ายรูปเครื่องหลังเสร็จงาน ถ่ายยืนยันการทำงานของเครื่องว่าได้มีการดำเนินการเรียบร้อยจำนวน 3 รูป");

        // Hidden until onActivityResult accepts an after-work selection of three; nothing in this
        // class hides it again.
        nextprocess.setVisibility(View.INVISIBLE);
        nextprocess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks always run, so both toasts appear when both sets are short.
                boolean check_value = true;
                if (selectionResult_go.size() < 3) {
                    check_value = false;
                    Toast.makeText(JobDetailImage.this, "กรุณาใส่รูปภาพให้ครบก่อนทำงาน", Toast.LENGTH_LONG).show();
                }

                if (selectionResult_stop.size() < 3) {
                    check_value = false;
                    Toast.makeText(JobDetailImage.this, "กรุณาใส่รูปภาพให้ครบหลังทำงาน", Toast.LENGTH_LONG).show();
                }

                PSI_Debug.out(selectionResult_stop.size() + " " + selectionResult_go.size());
                // The dialog is shown first, and the upload chain starts only when the before-work
                // list holds exactly three paths.
                if (check_value) {
                    mDialog.show();
                    if (selectionResult_go.size() == 3) {
                        // Cleared so the summary step in StopImportImage waits for this run's
                        // after-work uploads.
                        check_data_stop = false;
                        if (isOnline()) {
                            PSI_Debug.out("Load data");
                            mDialog.setTitle("กำลังโหลดรูปที่ 1");
                            Load_data_UploadImageJobTemporary(0);
                        } else {
                            // When offline, the dialog closes and nothing is sent; the user can
                            // tap the button again.
                            mDialog.dismiss();
                        }
                    }
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A network that is only connecting also counts as online, so a request can still go out and
     * end in onFailure.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way the back button does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_MEDIA_PICKER) {
            // A cancelled picker, or one that returns no data, leaves the previous selection and
            // previews as they were.
            if (resultCode == RESULT_OK && data != null) {
                if (type_image.equals("1")) {
                    selectionResult_go = new ArrayList<>();
                    selectionResult_go = data.getStringArrayListExtra("result");
                    // The check accepts three or more paths, and the picker was asked for at most
                    // three. A shorter result still replaces the list, and the next button rejects
                    // it later.
                    if (selectionResult_go.size() > 2) {
                        SetImage1();
                    } else {
                        new PromptDialog(JobDetailImage.this)
                                .setDialogType(4)
                                .setAnimationEnable(true)
                                .setContentText("กรุณา" + File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getDetail())
                                .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else if (type_image.equals("2")) {
                    selectionResult_stop = new ArrayList<>();
                    selectionResult_stop = data.getStringArrayListExtra("result");
                    // Only an accepted after-work selection reveals the next button, so the
                    // before-work set can still be short at that point, which the button's own
                    // check catches.
                    if (selectionResult_stop.size() > 2) {
                        SetImage2();
                        nextprocess.setVisibility(View.VISIBLE);

                    } else {
                        new PromptDialog(JobDetailImage.this)
                                .setDialogType(4)
                                .setAnimationEnable(true)
                                .setContentText("กรุณาถ่ายรูปเครื่องหลังเสร็จงาน ถ่ายยืนยันการทำงานของเครื่องว่าได้มีการดำเนินการเรียบร้อยจำนวน 3 รูป")
                                .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        }
    }

    // Compresses and shows the selected "after work" images one by one
    private void SetImage2() {
        // Runs once per index by recursion: it starts with the counter at 0, handles one path per
        // pass, increments and calls itself until the counter reaches 3, so paths 0, 1 and 2 go to
        // stop1, stop2 and stop3. onActivityResult has already checked that at least three paths
        // exist.
        actualImage = new File(selectionResult_stop.get(count_data_return_image2));
        Bitmap previewBitmap = null;

        try {
            // Compressor writes a smaller copy of the image. If it throws, compressedImage is set
            // to null and the bitmap step below fails inside its own catch, so previewBitmap stays
            // null.
            compressedImage = new Compressor(this)
                    .compressToFile(actualImage);
        } catch (Exception e) {
            compressedImage = null;
            e.printStackTrace();
        }
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.fromFile(compressedImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no bitmap the slot keeps whatever it showed before, but the counter still advances,
        // so the remaining paths still land in their own slots.
        if (previewBitmap != null) {
            if (count_data_return_image2 == 0) {
                image_stop1.setImageBitmap(previewBitmap);
            } else if (count_data_return_image2 == 1) {
                image_stop2.setImageBitmap(previewBitmap);
            } else if (count_data_return_image2 == 2) {
                image_stop3.setImageBitmap(previewBitmap);
            }
        }
        count_data_return_image2 = count_data_return_image2 + 1;
        if (count_data_return_image2 < 3) {
            SetImage2();
        }
    }
    // Compresses and shows the selected "before work" images one by one
    private void SetImage1() {
        // Same recursion as SetImage2 over the before-work paths: indices 0, 1 and 2 fill start1,
        // start2 and start3, then it stops at a counter of 3.
        actualImage = new File(selectionResult_go.get(count_data_return_image));
        PSI_Debug.out("actualImage "+actualImage);
        Bitmap previewBitmap = null;
        try {
            PSI_Debug.out("compressedImage 1"+compressedImage);
            compressedImage = new Compressor(this)
                    .compressToFile(actualImage);
        } catch (Exception e) {
            PSI_Debug.out("compressedImage 2"+compressedImage);
            compressedImage = null;

            e.printStackTrace();
        }
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.fromFile(compressedImage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (previewBitmap != null) {
            if (count_data_return_image == 0) {
                image_start1.setImageBitmap(previewBitmap);
            } else if (count_data_return_image == 1) {
                image_start2.setImageBitmap(previewBitmap);
            } else if (count_data_return_image == 2) {
                image_start3.setImageBitmap(previewBitmap);
            }
        }
        count_data_return_image = count_data_return_image + 1;
        if (count_data_return_image < 3) {
            SetImage1();
        }
    }

    private void Load_data_UploadImageJobTemporary(final int i) {

        final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Uses the text after the last slash as the upload filename, so "/a/b/photo.jpg" gives
        // "photo.jpg". A path with no slash gives lastIndexOf -1, and the whole path is kept.
        String filenameS = selectionResult_go.get(i).substring(selectionResult_go.get(i).lastIndexOf("/") + 1);
        PSI_Debug.out("filenameS " + filenameS);
        File file = new File(selectionResult_go.get(i));
        // Each request carries a single file under task 0's prefix with the suffix "[0]", so the
        // three files go out in three separate requests. The original file is sent, not the
        // compressed preview copy.
        builder.addFormDataPart(File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(0).getPrefix() + "[0]", filenameS,
                RequestBody.create(MEDIA_TYPE_IMAGE, file));
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()));
        // Connect, write and read timeouts are each five minutes (5 * 60 seconds) for these file
        // uploads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5 * 60, TimeUnit.SECONDS)
                .writeTimeout(5 * 60, TimeUnit.SECONDS)
                .readTimeout(5 * 60, TimeUnit.SECONDS)
                .build();
        String url = getString(R.string.url_Api) + "UploadImageJobTemporary";
        RequestBody requestBody = builder.build();
        // The username, password and secretkey headers come from string resources, and the
        // function header repeats the API name also appended to the URL.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("username", getString(R.string.username))
                .addHeader("password", getString(R.string.password))
                .addHeader("secretkey", getString(R.string.secretkey))
                .addHeader("function", "UploadImageJobTemporary")
                .build();

        // enqueue runs the call asynchronously, and OkHttp delivers both callbacks on a background
        // thread rather than the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the flag is cleared and the dialog closed, but the screen
                // stays open, so tapping next restarts from the first file.
                PSI_Debug.out("" + e.getMessage().toString());
                check_data_go = false;
                call.cancel();
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getResponse = response.body().string();
                PSI_Debug.out("myResponse " + getResponse);
                M_Image data = new Gson().fromJson(getResponse.toString(), M_Image.class);
                // Chain rule: success at index 0 or 1 uploads the next index. Success at index 2
                // marks the set done and starts the after-work chain at 0 if that list holds
                // exactly three paths, otherwise it closes the screen. A false status at any step
                // closes the screen without a summary.
                if (data.isStatus()) {
                    if (i == 2) {
                        check_data_go = true;
                        if (selectionResult_stop.size() == 3) {
                            check_data_stop = false;
                            if (isOnline()) {
                                Load_data_UploadImageJobTemporary1(0);
                            } else {
                                mDialog.dismiss();
                                // Going offline between the two chains closes the screen after the
                                // before-work set has already been uploaded.
                                finish();
                            }
                        } else {
                            if (mDialog != null) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                            finish();
                        }
                    } else {
                        Load_data_UploadImageJobTemporary(i + 1);
                    }
                } else {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    finish();
                }
            }
        });
    }

    private void Load_data_UploadImageJobTemporary1(final int i) {

        final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The filename is derived the same way as in the before-work upload, from the text after
        // the last slash.
        String filenameS = selectionResult_stop.get(i).substring(selectionResult_stop.get(i).lastIndexOf("/") + 1);
        File file = new File(selectionResult_stop.get(i));
        // Uses task 1's prefix, which separates these after-work files from the before-work files
        // uploaded under task 0's prefix to the same endpoint.
        builder.addFormDataPart(File_Confix_Data_Chaang.data_list_GetJobImageTask.getImageTask().get(1).getPrefix() + "[0]", filenameS,
                RequestBody.create(MEDIA_TYPE_IMAGE, file));
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("job_id", Integer.toString(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id()));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5 * 60, TimeUnit.SECONDS)
                .writeTimeout(5 * 60, TimeUnit.SECONDS)
                .readTimeout(5 * 60, TimeUnit.SECONDS)
                .build();
        String url = getString(R.string.url_Api) + "UploadImageJobTemporary";
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("username", getString(R.string.username))
                .addHeader("password", getString(R.string.password))
                .addHeader("secretkey", getString(R.string.secretkey))
                .addHeader("function", "UploadImageJobTemporary")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the flag is cleared and the dialog closed, while the
                // screen stays open.
                check_data_stop = false;
                PSI_Debug.out("" + e.getMessage().toString());
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getResponse = response.body().string();
                PSI_Debug.out("myResponse " + getResponse);
                M_Image data = new Gson().fromJson(getResponse.toString(), M_Image.class);
                if (data.isStatus()) {
                    // After the third after-work success the flag is set and StopImportImage runs;
                    // the dialog stays up through the summary request.
                    if (i == 2) {
                        check_data_stop = true;
                        StopImportImage();
                    } else {
                        Load_data_UploadImageJobTemporary1(i + 1);
                    }
                } else {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    finish();
                }
            }
        });
    }

    private void StopImportImage() {
        // This is reached only from the third after-work success, and check_data_go was set true
        // before that chain began, so in that path both flags hold.
        if (check_data_stop && check_data_go) {
            if (isOnline()) {
                Load_data_GetJobSummaryPage();
            } else {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        // When offline, the dialog is cancelled and the screen closes without
                        // fetching the summary.
                        mDialog.cancel();
                    }
                }
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from staying attached to a window that is being
        // destroyed.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    private void Load_data_GetJobSummaryPage() {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Connect and write timeouts are 10 seconds and the read timeout is 60 seconds, because
        // this request sends only a small JSON object.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        JsonObject postdata = new JsonObject();
        postdata.addProperty("job_id", File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getJob_id());
        // The technician id and token come from the sign-in data held in the shared config class.
        postdata.addProperty("technicial_id", File_Confix_Data_Chaang.data_list_TechnicialSignin.getData().getTechnicial_id());
        postdata.addProperty("token",File_Confix_Data_Chaang.getToken);
        RequestBody body = RequestBody.create(JSON, String.valueOf(postdata));
        String url = getString(R.string.url_Api) + "GetJobSummaryPage";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("username", getString(R.string.username))
                .addHeader("password", getString(R.string.password))
                .addHeader("secretkey", getString(R.string.secretkey))
                .addHeader("function", "GetJobSummaryPage")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the dialog closes. The screen stays open, and both upload flags
                // keep their true values.
                call.cancel();
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getResponse = response.body().string();
                PSI_Debug.out("myResponse " + getResponse);
                GetJobSummaryPage data = new Gson().fromJson(getResponse.toString(), GetJobSummaryPage.class);
                // The response is stored in the shared field before its status is checked, so even
                // a failed response replaces any earlier summary.
                File_Confix_Data_Chaang.getJobSummaryPage_list = data;
                if (data.isStatus()) {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    // The signature screen opens on top without finishing this activity, so going
                    // back from it returns here.
                    Intent signaturePage = new Intent(JobDetailImage.this, JobDetailConfrimSignaturepad.class);
                    startActivity(signaturePage);
                } else {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    // Result code "-008" sends the user to LoginPincode; any other failure code
                    // just closes this screen.
                    if (data.getResult_code().equals("-008")) {
                        Intent pageLogOut = new Intent(JobDetailImage.this, LoginPincode.class);
                        startActivity(pageLogOut);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }
}
