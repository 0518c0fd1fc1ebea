/*
 * Pages through File_Confix_Data_Chaang.slideImages with a circle indicator and a black-tinted up
 * arrow. A Timer posts a counter refresh to the main thread every 500 ms until the user goes back
 * or up, or the activity is destroyed.
 */
package com.pridatia.psichaang;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Full-screen pager over File_Confix_Data_Chaang.slideImages. It opens at the chosen image and shows
 * an "n/total" counter.
 */
public class SlideImageMainActivity extends AppCompatActivity {

    private TextView numbertext;
    /**
     * Cancelled on back, on up and in onDestroy; calling Timer.cancel more than once is harmless.
     */
    Timer swipeTimer = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideimageactivity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_onbank_android);
        upArrow.setColorFilter(getResources().getColor(R.color.black_b), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        numbertext = findViewById(R.id.numbertext);

        init();
    }

    /**
     * Static, so this field holds the pager of the most recently created instance, which is the
     * one the counter reads.
     */
    private static ViewPager mPager;
    private static int currentPage;

    private void init() {


        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new SlideImageMyAdapter(SlideImageMainActivity.this, File_Confix_Data_Chaang.slideImages));

        CircleIndicator indicator = findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // Set after the adapter so that the index selects a real page; it is the image the user
        // picked.
        mPager.setCurrentItem(File_Confix_Data_Chaang.imagePosition);

        PSI_Debug.out("getCurrentItem "+indicator.getChildCount());
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
               // getCurrentItem is zero-based, so index 0 of five images shows "1/5".
               int chck = mPager.getCurrentItem();
                chck = chck+1;
               numbertext.setText(""+chck+"/"+ File_Confix_Data_Chaang.slideImages.size());
            }
        };
        // Refresh the page counter every 500 ms on the main thread
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the text update is posted to the
                // Handler made on the main thread.
                handler.post(Update);
            }
        }, 500, 500);
    }
    /**
     * Cancelling the timer stops further posts once the activity is finishing.
     */
    public void onBackPressed() {
        finish();
        swipeTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                swipeTimer.cancel();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        swipeTimer.cancel();
    }
}
