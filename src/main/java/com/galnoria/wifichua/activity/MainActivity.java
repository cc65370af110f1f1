/*
 * Builds the main screen: it settles on a position, lists the stored Wi-Fi within a fixed radius
 * of it, lets a button search by name replace that list, and fills a second list with places read
 * from a bundled JSON asset. The position is read once in onCreate, and every later search reuses
 * it.
 */
package com.galnoria.wifichua.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.adapter.DownloadWifiAdapter;
import com.galnoria.wifichua.adapter.WifiAdapter;
import com.galnoria.wifichua.database.DatabaseHandler;
import com.galnoria.wifichua.model.PlaceObject;
import com.galnoria.wifichua.utils.Constants;
import com.galnoria.wifichua.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored Wi-Fi near the current location, searches them by name and lists the
 * downloadable places.
 */
public class MainActivity extends Activity {
    /**
     * Preferences file that holds the last position; the download-adapter test stores its
     * per-place flags under the same name, so renaming it touches both.
     */
    private static final String PREF_FILE = "wifiChua2016";
    private static final double NEAR_DISTANCE_KM = 5;

    private DatabaseHandler databaseHandler;
    private WifiAdapter wifiAdapter;
    /**
     * Set only in onCreate and read by the search listener, so a search never follows the device
     * after start-up.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHandler = new DatabaseHandler(this);

        // Without a fix the last saved place is used.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A fix overwrites the saved position; with none, the values from an earlier start stay,
        // and on a first start with no fix both read back as 0.
        if (location != null) {
            Utils.savePref(this, PREF_FILE, Constants.Latitude, location.getLatitude());
            Utils.savePref(this, PREF_FILE, Constants.Longitude, location.getLongitude());
        }
        // Read back even after a fix is saved, so the value used has passed through the float the
        // preference keeps and has lost a little precision.
        latitude = Utils.getPrefDouble(this, PREF_FILE, Constants.Latitude);
        longitude = Utils.getPrefDouble(this, PREF_FILE, Constants.Longitude);

        wifiAdapter = new WifiAdapter(this, databaseHandler.getWifiByDistance(latitude, longitude, NEAR_DISTANCE_KM));
        ((ListView) findViewById(R.id.lv_wifi)).setAdapter(wifiAdapter);

        final EditText edtSearch = findViewById(R.id.edt_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches by the name in the search box and is not held to the near radius, so the
                // list can show Wi-Fi far away; the same adapter is refreshed rather than
                // replaced.
                wifiAdapter.refresh(databaseHandler.findWifiByName(edtSearch.getText().toString(), latitude, longitude));
            }
        });

        ((ListView) findViewById(R.id.lv_place)).setAdapter(new DownloadWifiAdapter(this, loadPlaces()));
    }

    private List<PlaceObject> loadPlaces() {
        List<PlaceObject> places = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(Utils.loadJSONFromAssets(this, "place.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject place = jsonArray.getJSONObject(i);
                // Each element must carry a string name and an integer point; a missing or wrongly
                // typed field throws, and the catch below returns the places added before it.
                places.add(new PlaceObject(place.getString("name"), place.getInt("point")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return places;
    }
}
