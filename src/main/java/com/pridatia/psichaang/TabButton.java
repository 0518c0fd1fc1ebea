/*
 * Each tab view's click listener passes its index to selectTab. selectTab does three things: it
 * writes the index back to File_Confix_Data_Chaang.selectTabAtPosition, replaces the fragment in
 * tabbutton_frame with a new one for that tab, and repaints every tab. onCreate makes the first
 * selection from the stored value. A fresh fragment is built on every selection, even a tap on the
 * tab already shown.
 */
package com.pridatia.psichaang;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Main screen: four tabs (0 Home, 1 TabSetJobStartWork, 2 Profile, 3 Setting). It opens on
 * File_Confix_Data_Chaang.selectTabAtPosition, which callers set before starting it.
 */
public class TabButton extends AppCompatActivity {
    private TextView[] tabs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabbutton);

        tabs = new TextView[]{
                findViewById(R.id.tabbutton_tab0),
                findViewById(R.id.tabbutton_tab1),
                findViewById(R.id.tabbutton_tab2),
                findViewById(R.id.tabbutton_tab3)
        };
        for (int i = 0; i < tabs.length; i++) {
            // Each listener captures its own final copy of the index, so tab 2's listener always
            // selects 2.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(position);
                }
            });
        }
        selectTab(File_Confix_Data_Chaang.selectTabAtPosition);
    }

    private void selectTab(int position) {
        // Storing the index makes the next TabButton open on this tab unless a caller sets another
        // one first.
        File_Confix_Data_Chaang.selectTabAtPosition = position;
        Fragment fragment;
        if (position == 1) {
            fragment = TabSetJobStartWork.newInstance(position);
        } else if (position == 2) {
            fragment = Profile.newInstance(position);
        } else if (position == 3) {
            fragment = Setting.newInstance(position);
        } else {
            // Any value other than 1, 2 or 3 opens Home. For example, 0 opens Home with tab 0
            // highlighted, while 5 opens Home with no tab highlighted.
            fragment = new Home();
        }
        // replace removes whatever fragment the frame held, so only one tab's content is ever
        // attached.
        getFragmentManager().beginTransaction().replace(R.id.tabbutton_frame, fragment).commit();

        // Same on / off look as the history screen's tabs.
        for (int i = 0; i < tabs.length; i++) {
            // Only the selected tab gets border_roundssss and yellow #FBD304 text. All the others
            // get border_roundsss and black text.
            tabs[i].setBackgroundResource(i == position ? R.drawable.border_roundssss : R.drawable.border_roundsss);
            tabs[i].setTextColor(Color.parseColor(i == position ? "#FBD304" : "#000000"));
        }
    }
}
