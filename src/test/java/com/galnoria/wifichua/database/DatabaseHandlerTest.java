/*
 * Runs DatabaseHandler on a Robolectric database with Wi-Fi placed due north of one test point. It
 * checks that name and password are not kept as plain text yet come back decrypted. It also checks
 * that adding skips an exact repeat and replaces a same-name row that has a new password, and that
 * the distance query keeps a radius and sorts nearest first. The remaining tests cover name lookup
 * and deletes by address and of all rows.
 */
package com.galnoria.wifichua.database;

import android.database.Cursor;

import com.galnoria.wifichua.model.WifiObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private static final double LAT = 21.0285, LNG = 105.8542;

    private DatabaseHandler db;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so every test starts from an empty
        // table.
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /** A Wi-Fi north of the test point, kmNorth away (one degree of latitude is about 111.2 km). */
    private static WifiObject wifi(String name, String pass, String address, double kmNorth, int star) {
        // Dividing by 111.2 turns kilometres into degrees of latitude, so 3 km gives about 0.02698
        // degrees; longitude stays fixed, so the offset is a pure north distance.
        return new WifiObject(0, name, pass, address, "01/02/2015", LAT + kmNorth / 111.2, LNG, star);
    }

    private List<WifiObject> all() {
        // A radius of 100 covers every row these tests add, the farthest being 10 km.
        return db.getWifiByDistance(LAT, LNG, 100);
    }

    @Test
    public void addWifiStoresEncryptedAndSkipsRepeatsButReplacesNewPassword() {
        db.addWifi(wifi("Chua Tran Quoc", "namo1234", "Tây Hồ", 1, 3));

        // Reads the table directly to see the stored form rather than what the handler decrypts.
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT ssid, password FROM tbl_wifi", null);
        assertTrue(cursor.moveToFirst());
        assertNotEquals("Chua Tran Quoc", cursor.getString(0));
        assertNotEquals("namo1234", cursor.getString(1));
        cursor.close();

        WifiObject stored = all().get(0);
        assertEquals("Chua Tran Quoc", stored.getWifiName());
        assertEquals("namo1234", stored.getWifiPassword());
        assertEquals("Tây Hồ", stored.getWifiAddress());
        assertEquals("01/02/2015", stored.getWifiDate());
        assertEquals(3, stored.getWifiStar());

        // an exact name-and-password repeat is skipped: the first row's address stays
        db.addWifi(wifi("Chua Tran Quoc", "namo1234", "Ba Đình", 1, 3));
        assertEquals("Tây Hồ", all().get(0).getWifiAddress());

        // Same name but a new password: the row is replaced in full, address included, and the
        // count stays at one.
        db.addWifi(wifi("Chua Tran Quoc", "newpass99", "Ba Đình", 1, 2));
        List<WifiObject> rows = all();
        assertEquals(1, rows.size());
        assertEquals("newpass99", rows.get(0).getWifiPassword());
        assertEquals("Ba Đình", rows.get(0).getWifiAddress());
    }

    @Test
    public void addListWifiLetsALaterEntryReplaceAnEarlierOne() {
        db.addListWifi(Arrays.asList(
                wifi("Chua Mot Cot", "first111", "Ba Đình", 1, 1),
                wifi("Chua Quan Su", "quansu11", "Hoàn Kiếm", 2, 2),
                wifi("Chua Mot Cot", "second22", "Ba Đình", 1, 3)));

        List<WifiObject> rows = all();
        assertEquals(2, rows.size());
        // This row comes first because at 1 km it is nearer than the 2 km one; the later entry's
        // password and star replaced the earlier ones.
        assertEquals("Chua Mot Cot", rows.get(0).getWifiName());
        assertEquals("second22", rows.get(0).getWifiPassword());
        assertEquals(3, rows.get(0).getWifiStar());
    }

    @Test
    public void getWifiByDistanceKeepsTheRadiusAndSortsNearestFirst() {
        db.addListWifi(Arrays.asList(
                wifi("Far", "far12345", "Bắc Ninh", 10, 1),
                wifi("Three", "three123", "Cầu Giấy", 3, 1),
                wifi("One", "one12345", "Ba Đình", 1, 1)));

        // With a radius of 5, the 10 km row is dropped while the 1 km and 3 km rows stay.
        List<WifiObject> near = db.getWifiByDistance(LAT, LNG, 5);
        assertEquals(2, near.size());
        assertEquals("One", near.get(0).getWifiName());
        assertEquals("one12345", near.get(0).getWifiPassword());
        assertEquals("Three", near.get(1).getWifiName());
        // distance is in statute miles: 3 km is about 1.86 miles
        assertEquals(1.864, near.get(1).getDistance(), 0.01);
    }

    @Test
    public void findWifiByNameFindsAStoredNameDecrypted() {
        db.addWifi(wifi("Chua Tran Quoc", "namo1234", "Tây Hồ", 3, 3));
        db.addWifi(wifi("Chua Keo", "keo12345", "Hoàn Kiếm", 1, 2));

        List<WifiObject> found = db.findWifiByName("Chua Tran Quoc", LAT, LNG);
        assertEquals(1, found.size());
        assertEquals("Chua Tran Quoc", found.get(0).getWifiName());
        assertEquals("namo1234", found.get(0).getWifiPassword());
        // Coordinates come back as they were stored.
        assertEquals(LAT + 3 / 111.2, found.get(0).getWifiLatitude(), 1e-9);
        assertEquals(LNG, found.get(0).getWifiLongitude(), 1e-9);
        assertEquals(3, found.get(0).getWifiStar());

        // An unknown name gives an empty list, not null.
        assertEquals(0, db.findWifiByName("Chua Huong", LAT, LNG).size());
    }

    @Test
    public void removeWifiByAddressDeletesMatchesAndRemoveAllWifiEmpties() {
        db.addListWifi(Arrays.asList(
                wifi("A", "aaaa1111", "12 Phố Huế, Hoàn Kiếm", 1, 1),
                wifi("B", "bbbb2222", "Hoàn Kiếm", 2, 1),
                wifi("C", "cccc3333", "Tây Hồ", 3, 1)));

        // Both the full street address and the bare district are removed, so an address needs only
        // to contain the text to match.
        db.removeWifiByAddress("Hoàn Kiếm");
        List<WifiObject> rows = all();
        assertEquals(1, rows.size());
        assertEquals("C", rows.get(0).getWifiName());

        db.removeAllWifi();
        assertEquals(0, all().size());
    }
}
