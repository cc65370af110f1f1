/*
 * Covers the static helpers in Utils: Base64 and the Wi-Fi password code, HMAC hashing and the
 * seconds time stamp, and typed preferences with their defaults. It also covers network, location
 * and phone state read through Robolectric shadows, asset loading, the random date and the share
 * chooser. Each test sets the shadowed state itself before calling the helper.
 */
package com.galnoria.wifichua.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wifiPassCodeAndBase64RoundTrip() {
        // The encoded form ends in a line break, so callers that compare or join it must allow for
        // that.
        assertEquals("YWJj\n", Utils.base64Encode("abc"));
        assertEquals("Chùa Hương", Utils.base64Decode(Utils.base64Encode("Chùa Hương")));

        String code = Utils.encodeWifiPass("namo1234");
        // The code is not the plain Base64 of the password, yet it decodes back.
        assertNotEquals(Utils.base64Encode("namo1234"), code);
        assertEquals("namo1234", Utils.decodeWifiPass(code));
        // A seven-character password gives null while the eight-character one round-trips, and a
        // seven-character code will not decode.
        assertNull(Utils.encodeWifiPass("namo123"));
        assertNull(Utils.encodeWifiPass(null));
        assertNull(Utils.decodeWifiPass("abcdefg"));
        assertNull(Utils.decodeWifiPass(null));
    }

    @Test
    public void hashMacIsHmacSha256InHexAndTimeStampIsInSeconds() throws Exception {
        // The text is the first argument and the key the second; the result is lowercase hex of
        // HMAC-SHA256.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                Utils.hashMac("The quick brown fox jumps over the lazy dog", "key"));
        // A two-second tolerance allows for the clock moving between the two reads.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(Utils.getTimeStamp()), 2);
    }

    @Test
    public void savedPreferencesReadBackAndMissingOnesGiveDefaults() {
        Utils.savePref(context, "prefs", "flag", true);
        Utils.savePref(context, "prefs", "count", 7);
        Utils.savePref(context, "prefs", "name", "Chùa Keo");
        // The double goes through a float, so reading back 21.0285 is only checked to within 1e-5.
        Utils.savePref(context, "prefs", "lat", 21.0285);

        assertTrue(Utils.getPrefBoolean(context, "prefs", "flag"));
        assertEquals(7, Utils.getPrefInt(context, "prefs", "count"));
        assertEquals("Chùa Keo", Utils.getPrefString(context, "prefs", "name"));
        // stored as a float
        assertEquals(21.0285, Utils.getPrefDouble(context, "prefs", "lat"), 1e-5);

        // Missing keys give false, 0, the empty string and 0, never null.
        assertFalse(Utils.getPrefBoolean(context, "prefs", "missing"));
        assertEquals(0, Utils.getPrefInt(context, "prefs", "missing"));
        assertEquals("", Utils.getPrefString(context, "prefs", "missing"));
        assertEquals(0, Utils.getPrefDouble(context, "prefs", "missing"), 0);
    }

    @Test
    public void deviceStateFollowsTheNetworkTheLocationSettingAndThePhone() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network reads as connected; a disconnected one, or none at all, reads
        // as not connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isConected(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isConected(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isConected(context));

        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The result tracks the location setting both ways.
        shadowOf(location).setLocationEnabled(true);
        assertTrue(Utils.isLocationEnabled(context));
        shadowOf(location).setLocationEnabled(false);
        assertFalse(Utils.isLocationEnabled(context));

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The ID is passed through exactly as the phone service reports it.
        assertEquals("356938035643809", Utils.getDeviceID(context));
    }

    @Test
    public void loadJSONFromAssetsReadsTheAssetOrGivesNull() throws Exception {
        assertEquals("Hà Nội", new JSONArray(Utils.loadJSONFromAssets(context, "place.json")).getJSONObject(0).getString("name"));
        // A missing asset gives null rather than an exception.
        assertNull(Utils.loadJSONFromAssets(context, "missing.json"));
    }

    @Test
    public void randDateTimeIsADayOf2015() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Strict parsing rejects impossible days, so a result that is well shaped but invalid
        // fails here.
        format.setLenient(false);
        String date = Utils.randDateTime();
        // Day and month must be two digits each, and the year is fixed.
        assertTrue(date.matches("\\d\\d/\\d\\d/2015"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(date));
        assertEquals(2015, calendar.get(Calendar.YEAR));
    }

    @Test
    public void shareTextUrlStartsTheChooserWithTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.shareTextUrl(activity, "Tải WiFi Chùa");

        // The chooser wraps a plain-text send intent that carries the text unchanged.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Tải WiFi Chùa", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
