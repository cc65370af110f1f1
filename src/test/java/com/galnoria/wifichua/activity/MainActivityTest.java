/*
 * Starts MainActivity under Robolectric after storing two Wi-Fi due north of a test point. The
 * tests check which Wi-Fi the near list shows, that a name search swaps in the other, and that the
 * place list comes from the asset. One test gives a GPS fix; the other gives only a saved
 * position.
 */
package com.galnoria.wifichua.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.database.DatabaseHandler;
import com.galnoria.wifichua.model.PlaceObject;
import com.galnoria.wifichua.model.WifiObject;
import com.galnoria.wifichua.utils.Constants;
import com.galnoria.wifichua.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores one Wi-Fi about 1 km and one about 50 km north of 21.0285, 105.8542. */
    private void storeNearAndFar() {
        DatabaseHandler db = new DatabaseHandler(context);
        // 21.0375 minus 21.0285 is 0.009 degrees, about 1 km at 111.2 km per degree, so it falls
        // inside the 5 km radius.
        db.addWifi(new WifiObject(0, "Chua Tran Quoc", "namo1234", "Tây Hồ", "01/02/2015", 21.0375, 105.8542, 3));
        // 21.4781 minus 21.0285 is 0.4496 degrees, about 50 km, so it falls outside the radius.
        db.addWifi(new WifiObject(0, "Chua But Thap", "butthap1", "Bắc Ninh", "03/04/2015", 21.4781, 105.8542, 2));
        db.close();
    }

    @Test
    public void startShowsNearWifiSearchesByNameAndListsThePlaces() {
        storeNearAndFar();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8542);
        // The fix goes in before the activity is built, since onCreate reads it only once.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListAdapter wifi = ((ListView) activity.findViewById(R.id.lv_wifi)).getAdapter();
        assertEquals(1, wifi.getCount());
        assertEquals("Chua Tran Quoc", ((WifiObject) wifi.getItem(0)).getWifiName());

        ((EditText) activity.findViewById(R.id.edt_search)).setText("Chua But Thap");
        // The far Wi-Fi comes back although it lies outside the radius, and its password arrives
        // decrypted.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(1, wifi.getCount());
        assertEquals("butthap1", ((WifiObject) wifi.getItem(0)).getWifiPassword());

        ListAdapter places = ((ListView) activity.findViewById(R.id.lv_place)).getAdapter();
        // The count and the first entry depend on the bundled place.json asset.
        assertEquals(3, places.getCount());
        assertEquals("Hà Nội", ((PlaceObject) places.getItem(0)).getName());
        assertEquals(120, ((PlaceObject) places.getItem(0)).getPoint());
    }

    @Test
    public void withoutAFixTheLastSavedPlaceIsUsed() {
        storeNearAndFar();
        // No fix is set here, so onCreate falls back to these values. 21.4691 sits about 1 km
        // south of the far Wi-Fi and about 49 km north of the near one, so the result flips.
        Utils.savePref(context, "wifiChua2016", Constants.Latitude, 21.4691);
        Utils.savePref(context, "wifiChua2016", Constants.Longitude, 105.8542);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListAdapter wifi = ((ListView) activity.findViewById(R.id.lv_wifi)).getAdapter();
        assertEquals(1, wifi.getCount());
        assertEquals("Chua But Thap", ((WifiObject) wifi.getItem(0)).getWifiName());
    }
}
