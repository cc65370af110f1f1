/*
 * Static helpers for an Android app: Base64 text conversion, a reversible password scrambling
 * built on it, HMAC-SHA256 signing with hex output, connectivity and location checks, private
 * SharedPreferences reads and writes, timestamps, random dates, reading asset files and sharing
 * text. The helpers keep no state of their own. The preference getters and the savePref overloads
 * meet only through the file name and key passed in. The password pair round-trips only when the
 * output of encodeWifiPass reaches decodeWifiPass unchanged.
 */
package com.galnoria.wifichua.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Utility method to Base 64 Decode the input data
     *
     * @param encodedString
     * @return String
     */
    public static String base64Decode(String encodedString) {
        String decodedString = null;

        // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; decodedString stays null only
        // if that charset lookup throws.
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        try {
            decodedString
                    = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Utility method to Base 64 Encode the input data
     *
     * @param stringToEncode
     * @return String
     */
    public static String base64Encode(String stringToEncode) {
        // rawBytes starts empty so that, if the UTF-8 conversion throws, an empty string is
        // encoded instead of the method failing.
        byte[] rawBytes = {};
        try {
            rawBytes = stringToEncode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(rawBytes, Base64.DEFAULT);
    }

    public static String decodeWifiPass(String code) {
        String pass = null;
        if (code != null && code.length() >= 8) {
            // Undoes the rotation made by encodeWifiPass by moving the last five characters to the
            // front before Base64-decoding; code "fghijabcde" gives "abcdefghij". Null input, or
            // input shorter than 8 characters, yields null.
            pass = code.substring(code.length() - 5, code.length()) + code.substring(0, code.length() - 5);
            pass = base64Decode(pass);
        }
        return pass;
    }

    public static String encodeWifiPass(String pass) {
        String code = null;
        if (pass != null && pass.length() >= 8) {
            code = base64Encode(pass);
            // The Base64 text is rotated left by five characters, so "abcdefghij" becomes
            // "fghijabcde". A null password, or one shorter than 8 characters, skips this and
            // returns null.
            code = code.substring(5, code.length()) + code.substring(0, 5);
        }
        return code;
    }

    public static String getDeviceID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Reads the value as a float with default 0, matching the double overload of savePref, which
     * stores a float.
     */
    public static float getPreDouble(Context mContext, String filename, String id) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return appSettings.getFloat(id, 0);
    }

    public static boolean getPrefBoolean(Context mContext, String filename, String id) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return appSettings.getBoolean(id, false);
    }

    /**
     * Same read as getPreDouble, widened to double. The stored float has already lost precision,
     * so a saved 0.1 reads back as about 0.10000000149.
     */
    public static double getPrefDouble(Context mContext, String filename, String id) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return appSettings.getFloat(id, 0);
    }

    public static int getPrefInt(Context mContext, String filename, String id) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return appSettings.getInt(id, 0);
    }

    /**
     * A missing key gives "" here, just as getPrefInt gives 0 and getPrefBoolean gives false.
     */
    public static String getPrefString(Context mContext, String filename, String id) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return appSettings.getString(id, "");
    }

    public static String getTimeStamp() {
        // Whole seconds since the Unix epoch, truncated by integer division; 1,234,567 ms becomes
        // "1234".
        Long tsLong = System.currentTimeMillis() / 1000;
        return tsLong.toString();
    }

    public static String hashMac(String text, String key)
            throws java.security.SignatureException {
        try {

            // The key and text are encoded with the platform default charset, and toHexString
            // turns the 32-byte HMAC-SHA256 result into 64 lowercase hex characters.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "hmacSHA256");
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(text.getBytes());

            return toHexString(rawHmac);


        } catch (NoSuchAlgorithmException e) {

            // Both checked crypto exceptions are rethrown as SignatureException, the only checked
            // exception callers must handle.
            throw new SignatureException("error building signature, no such algorithm in device "
                    + "hmacSHA256");

        } catch (InvalidKeyException e) {
            throw new SignatureException("error building signature, invalid key " + "hmacSHA256");
        }

    }

    public static boolean isConected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself both available and
        // connected. Having no active network counts as offline.
        if (connectivity.getActiveNetworkInfo() == null ||
                !connectivity.getActiveNetworkInfo().isAvailable()
                || !connectivity.getActiveNetworkInfo().isConnected())
            return false;
        else
            return true;
    }

    /**
     * This method will check if either GPS or network location has been enabled on the device or not
     *
     * @param context    The application {@link Context}
     * @return If either GPS or Network location is enabled.
     */
    @SuppressWarnings("deprecation")
    public static boolean isLocationEnabled(Context context) {
        boolean isLocationEnabled = false;
        // From KitKat on, the single LOCATION_MODE setting is read. If it is missing, locationMode
        // keeps 0, which equals LOCATION_MODE_OFF, so the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            isLocationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isLocationEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return isLocationEnabled;
    }

    /**
     * Loads the JSON string from our asset file.
     *
     * @param context The {@link Context} for accessing the phone assets/files
     * @return The content of our JSON file in String format
     */
    public static String loadJSONFromAssets(Context context, String jsonFileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8. Any IOException, including a missing file, gives null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The JSON data;
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    private static int randBetween(int start, int end) {
        // Rounds a random point in [start, end] to an int, so either end can be returned; for 0
        // and 11 the results run from 0 to 11.
        return start + (int) Math.round(Math.random() * (end - start));
    }

    public static String randDateTime() {
        SimpleDateFormat sdfmt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        int minMonth = 0;
        int maxMonth = 11;

        // The month is zero-based, as Calendar expects, so 0 is January and 11 is December.
        int randomMonth = randBetween(minMonth, maxMonth);

        GregorianCalendar gc = new GregorianCalendar(2015, randomMonth, 1);
        // The real length of the month bounds the day, so February of the fixed year gives days 1
        // to 28 and no date rolls into the next month.
        int maxDay = gc.getActualMaximum(GregorianCalendar.DATE);

        gc.set(2015, randomMonth, randBetween(1, maxDay));

        return sdfmt.format(gc.getTime());
    }

    public static void savePref(Context mContext, String filename, String id, double value) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSettings.edit();
        // Doubles are narrowed to float before storing, so only float precision survives for
        // getPrefDouble and getPreDouble.
        edit.putFloat(id, (float) value);
        // commit writes synchronously on the calling thread, so the value is stored before the
        // method returns; each overload does the same.
        edit.commit();
    }

    public static void savePref(Context mContext, String filename, String id, int value) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSettings.edit();
        edit.putInt(id, value);
        edit.commit();
    }

    public static void savePref(Context mContext, String filename, String id, String value) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSettings.edit();
        edit.putString(id, value);
        edit.commit();
    }

    public static void savePref(Context mContext, String filename, String id, boolean value) {
        SharedPreferences appSettings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSettings.edit();
        edit.putBoolean(id, value);
        edit.commit();
    }

    public static void shareTextUrl(Context context, String msg) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag, the activity started from the chooser is cleared when the task is reset
        // from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "WiFi Chùa 2016");
        share.putExtra(Intent.EXTRA_TEXT, msg);

        // Wrapping the intent in a chooser shows the app picker with a fixed title each time,
        // instead of opening a default app.
        context.startActivity(Intent.createChooser(share, "Chia sẻ ứng dụng"));
    }

    public static String toHexString(byte[] bytes) {
        // Each byte becomes exactly two lowercase hex digits, because %02x formats a negative byte
        // as its unsigned value; 0x0A gives "0a" and -1 gives "ff". Hence the capacity is twice
        // the length.
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }

        formatter.close();

        return sb.toString();
    }

}
