/*
 * Renders WifiAdapter rows for Wi-Fi of one, two and three stars. It checks the text fields and
 * which drawable each of the three star images shows, on fresh and on recycled rows, then checks
 * that refresh swaps the backing list.
 */
package com.galnoria.wifichua.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.model.WifiObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiAdapterTest {

    private static int star(View row, int id) {
        // Robolectric records which resource a drawable was created from, which lets the test tell
        // the checked star from the plain one.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertStars(View row, int starTwo, int starThree) {
        // The first star is checked for every rating tested, so only the other two vary: the
        // second is checked from two stars, the third at three.
        assertEquals(R.drawable.ic_star_checked, star(row, R.id.star_one));
        assertEquals(starTwo, star(row, R.id.star_two));
        assertEquals(starThree, star(row, R.id.star_three));
    }

    @Test
    public void rowsShowTheEntryAndItsStarsAndRefreshSwapsTheList() {
        WifiAdapter adapter = new WifiAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new WifiObject(1, "Chua Keo", "keo12345", "Hoàn Kiếm", "03/04/2015", 21, 105, 1),
                new WifiObject(2, "Chua Ha", "chuaha12", "Cầu Giấy", "05/06/2015", 21, 105, 2),
                new WifiObject(3, "Chua Lang", "lang1234", "Đống Đa", "07/08/2015", 21, 105, 3)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View one = adapter.getView(0, null, parent);
        assertEquals("Chua Keo", ((TextView) one.findViewById(R.id.txt_wifi_name)).getText().toString());
        assertEquals("keo12345", ((TextView) one.findViewById(R.id.txt_wifi_pass)).getText().toString());
        assertEquals("03/04/2015", ((TextView) one.findViewById(R.id.txt_wifi_date)).getText().toString());
        assertStars(one, R.drawable.ic_star, R.drawable.ic_star);

        assertStars(adapter.getView(1, null, parent), R.drawable.ic_star_checked, R.drawable.ic_star);
        View three = adapter.getView(2, null, parent);
        assertStars(three, R.drawable.ic_star_checked, R.drawable.ic_star_checked);

        // a recycled row of three stars shows two, then one
        View recycled = adapter.getView(1, three, parent);
        assertEquals("Chua Ha", ((TextView) recycled.findViewById(R.id.txt_wifi_name)).getText().toString());
        assertStars(recycled, R.drawable.ic_star_checked, R.drawable.ic_star);
        assertStars(adapter.getView(0, recycled, parent), R.drawable.ic_star, R.drawable.ic_star);

        WifiObject other = new WifiObject(4, "Chua Huong", "huong123", "Mỹ Đức", "09/10/2015", 20, 105, 2);
        adapter.refresh(Collections.singletonList(other));
        assertEquals(1, adapter.getCount());
        // The adapter hands back the entry it was given, and the earlier three rows are gone.
        assertEquals(other, adapter.getItem(0));
    }
}
