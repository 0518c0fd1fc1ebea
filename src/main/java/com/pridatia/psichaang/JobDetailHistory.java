/*
 * Reads the done job and its image URLs from static shared state without null checks, so
 * getHistoryDetail must be set before launch, fills the same seven fields as the active-job detail
 * screen and builds the thumbnail row in code. Each thumbnail captures its own index; a tap copies
 * the URL list and that index into shared state and starts SlideImageMainActivity with no intent
 * extras.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pridatia.chaang.model.M_JobDetailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the done job held in File_Confix_Data_Chaang.getHistoryDetail with its kept photos and
 * signature as thumbnails. Tapping a thumbnail opens SlideImageMainActivity at that image.
 */
public class JobDetailHistory extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_detail_history);
        ScreenToolbar.setUp(this, R.drawable.ic_action_onbank_android, "ประวัติงาน");

        M_JobDetailData.JobDetailBean job = File_Confix_Data_Chaang.getHistoryDetail.getJobDetail();
        String created;
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat thaiFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("th", "TH"));
        // A date text that does not match dd/MM/yyyy HH:mm leaves the date line empty; a match is
        // rewritten with Thai weekday and month names.
        try {
            created = thaiFormat.format(inputFormat.parse(job.getJob_created()));
        } catch (ParseException e) {
            created = "";
        }
        ((TextView) findViewById(R.id.textsetdata1)).setText(job.getJob_title());
        ((TextView) findViewById(R.id.textsetdata2)).setText(job.getJob_detail());
        ((TextView) findViewById(R.id.textsetdata3)).setText(created);
        ((TextView) findViewById(R.id.textsetdata4)).setText(job.getCustomer_contact());
        ((TextView) findViewById(R.id.textsetdata5)).setText(job.getCustomer_telephone());
        ((TextView) findViewById(R.id.textsetdata6)).setText(job.getCustomer_address());
        ((TextView) findViewById(R.id.textsetdata7)).setText(job.getJob_income());

        // Final because the click listeners read it; an empty list leaves the gallery empty.
        final List<String> images = File_Confix_Data_Chaang.getHistoryDetail.getImages();
        LinearLayout gallery = findViewById(R.id.id_gallery);
        // 100 dp in pixels: at density 2.0 each thumbnail is a 200 px square.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The right margin is a tenth of the side, 20 px at density 2.0, leaving a gap after
            // each thumbnail.
            params.setMargins(0, 0, size / 10, 0);
            thumb.setLayoutParams(params);
            // CENTER_CROP fills the square and trims the overflow, so photos of any shape show at
            // the same size.
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getApplicationContext()).load(images.get(i))
                    .placeholder(R.mipmap.ic_launcher_icon_chaang).into(thumb);
            // A final copy of i is captured for the listener, so the third thumbnail opens the
            // slider at index 2.
            final int position = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ArrayList copy is stored, so the slider's list is separate from this
                    // screen's.
                    File_Confix_Data_Chaang.slideImages = new ArrayList<>(images);
                    File_Confix_Data_Chaang.imagePosition = position;
                    startActivity(new Intent(getApplicationContext(), SlideImageMainActivity.class));
                }
            });
            gallery.addView(thumb);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
