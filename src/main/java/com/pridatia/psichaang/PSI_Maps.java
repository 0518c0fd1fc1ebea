/*
 * Shows an osmdroid map centred at zoom 16 on the current job's customer coordinates, read from
 * the global job-detail model. osmdroid's configuration has to be loaded before the layout
 * inflates the MapView. The map's onResume and onPause follow the activity's. The toolbar's Up
 * arrow closes the screen.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The customer's location of the job in File_Confix_Data_Chaang.data_list_JobDetailData, with a
 * marker titled with the customer's name and address. Callers open it only when both coordinates
 * are set.
 */
public class PSI_Maps extends AppCompatActivity {

    private MapView map;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid reads its settings (tile cache, user agent) before the map view is inflated.
        Configuration.getInstance().load(getApplicationContext(), getSharedPreferences("osmdroid", MODE_PRIVATE));
        // Tile servers identify clients by user agent; the package name is used for it here.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.psi_maps);
        ScreenToolbar.setUp(this, R.drawable.ic_action_onbank_android, "แผนที่");

        // Both coordinates arrive as strings. parseDouble throws on null or on text that is not a
        // number, so an unset coordinate makes onCreate fail.
        GeoPoint point = new GeoPoint(
                Double.parseDouble(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_latitude()),
                Double.parseDouble(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_longitude()));
        map = findViewById(R.id.map);
        // MAPNIK is the standard OpenStreetMap tile style.
        map.setTileSource(TileSourceFactory.MAPNIK);
        map.setMultiTouchControls(true);
        map.getController().setZoom(16.0);
        map.getController().setCenter(point);

        Marker marker = new Marker(map);
        marker.setPosition(point);
        // Centre-bottom anchoring puts the tip of the pin on the point rather than the middle of
        // the icon.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_contact()
                + "\n" + File_Confix_Data_Chaang.data_list_JobDetailData.getJobDetail().getCustomer_address());
        map.getOverlays().add(marker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to be told about the activity's lifecycle so it can resume and pause its
        // own work along with the screen.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow that ScreenToolbar.setUp turns on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
