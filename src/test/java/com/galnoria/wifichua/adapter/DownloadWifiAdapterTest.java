/*
 * Renders two place rows of DownloadWifiAdapter. It checks the name, the count with its label, and
 * that the downloaded mark follows a boolean stored under the place's name in the wifiChua2016
 * preferences.
 */
package com.galnoria.wifichua.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.model.PlaceObject;
import com.galnoria.wifichua.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadWifiAdapterTest {

    @Test
    public void rowsShowNameCountAndTheStoredDownloadedMark() {
        Context context = RuntimeEnvironment.getApplication();
        // The key is the place name itself, and only this place is marked.
        Utils.savePref(context, "wifiChua2016", "Huế", true);
        DownloadWifiAdapter adapter = new DownloadWifiAdapter(context,
                Arrays.asList(new PlaceObject("Huế", 45), new PlaceObject("Hà Nội", 120)));
        FrameLayout parent = new FrameLayout(context);

        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Huế", ((TextView) row.findViewById(R.id.txt_place_name)).getText().toString());
        assertEquals("45 Địa điểm", ((TextView) row.findViewById(R.id.txt_wifi_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imv_downloaded).getVisibility());

        // the recycled row follows the next place's stored boolean
        row = adapter.getView(1, row, parent);
        assertEquals("Hà Nội", ((TextView) row.findViewById(R.id.txt_place_name)).getText().toString());
        assertEquals("120 Địa điểm", ((TextView) row.findViewById(R.id.txt_wifi_count)).getText().toString());
        // No flag was saved for this place, and a missing boolean reads as false, so the mark is
        // hidden but still takes its space.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imv_downloaded).getVisibility());
    }
}
