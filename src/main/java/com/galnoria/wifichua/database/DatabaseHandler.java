/*
 * Stores Wi-Fi hotspots in one SQLite table and answers name and proximity searches over them.
 * Network names and passwords are encrypted with a key from string resources before writing and
 * decrypted when read, so any query on the ssid column must encrypt its search term the same way.
 * Each row also keeps the cosine and sine of its latitude and longitude, written at insert time,
 * which lets getWifiByDistance filter by great-circle distance inside SQL. Results from both
 * searches then get a distance from distance() and are sorted nearest first.
 */
package com.galnoria.wifichua.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galnoria.wifichua.R;
import com.galnoria.wifichua.model.WifiObject;
import com.galnoria.wifichua.utils.Encryption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wifichua2016.db";
    /**
     * Raising this number runs onUpgrade, which discards every stored hotspot.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TBL_WIFI = "tbl_wifi";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_WIFI_NAME = "ssid";
    private static final String COLUMN_WIFI_PASSWORD = "password";
    private static final String COLUMN_WIFI_ADDRESS = "address";
    private static final String COLUMN_WIFI_LATITUDE = "lat";
    private static final String COLUMN_WIFI_LONGITUDE = "lng";
    private static final String COLUMN_WIFI_DATE = "_date";
    private static final String COLUMN_WIFI_STAR = "_star";
    private static final String COLUMN_LONGITUDE_SIN = "lng_sin";
    private static final String COLUMN_LONGITUDE_COS = "lng_cos";
    private static final String COLUMN_LATITUDE_SIN = "lat_sin";
    private static final String COLUMN_LATITUDE_COS = "lat_cos";
    private static final String TAG = DatabaseHandler.class.getSimpleName();

    /**
     * Used only to read the encryption key string resource on each call.
     */
    private Context mContext;
    private Encryption encryption = new Encryption();

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ssid is the primary key, so each encrypted name is stored once and the INSERT OR REPLACE
        // statements overwrite an existing row with that name instead of failing. The column order
        // here fixes the indices findWifiByName reads with SELECT *.
        String createTblWifi = "CREATE TABLE tbl_wifi (ssid TEXT PRIMARY KEY NOT NULL, password TEXT NOT NULL, address TEXT NOT NULL," +
                " lat REAL NOT NULL, lat_cos REAL NOT NULL, lat_sin REAL NOT NULL, lng REAL NOT NULL," +
                " lng_cos REAL NOT NULL, lng_sin REAL NOT NULL, _date TEXT NOT NULL, _star INTEGER NOT NULL )";

        db.execSQL(createTblWifi);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it empty, so no rows carry over between versions.
        String dropTblWifi = "DROP TABLE IF EXISTS tbl_wifi";
        db.execSQL(dropTblWifi);
        onCreate(db);
    }

    /**
     * Skips the insert when a row with the same encrypted name and password already exists. A row
     * with the same name but another password is still written, and because ssid is the primary
     * key it replaces the old row. The four trig columns are derived from the coordinates here;
     * for example, latitude 21.0 gives lat_cos ≈ 0.934 and lat_sin ≈ 0.358.
     */
    public void addWifi(WifiObject wifi) {

        if (!wifiExisting(wifi)) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            String query = "Insert or Replace into tbl_wifi (ssid, password, address, lat, lng, _star, _date, lat_cos, lat_sin, lng_cos, lng_sin) values(?,?,?,?,?,?,?,?, ?, ?, ?)";

            SQLiteStatement sqLiteStatement = db.compileStatement(query);
            sqLiteStatement.bindString(1, encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifi.getWifiName()));
            sqLiteStatement.bindString(2, encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifi.getWifiPassword()));
            sqLiteStatement.bindString(3, wifi.getWifiAddress());
            sqLiteStatement.bindDouble(4, wifi.getWifiLatitude());
            sqLiteStatement.bindDouble(5, wifi.getWifiLongitude());
            sqLiteStatement.bindLong(6, wifi.getWifiStar());
            sqLiteStatement.bindString(7, wifi.getWifiDate());

            sqLiteStatement.bindDouble(8, Math.cos(Math.toRadians(wifi.getWifiLatitude())));
            sqLiteStatement.bindDouble(9, Math.sin(Math.toRadians(wifi.getWifiLatitude())));
            sqLiteStatement.bindDouble(10, Math.cos(Math.toRadians(wifi.getWifiLongitude())));
            sqLiteStatement.bindDouble(11, Math.sin(Math.toRadians(wifi.getWifiLongitude())));

            sqLiteStatement.executeInsert();
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Writes the whole list inside one transaction with a single compiled statement. Unlike
     * addWifi it does not check for existing rows, so a repeated name replaces the earlier row
     * and, within one list, the last entry with a given name wins. An empty list commits an empty
     * transaction.
     */
    public void addListWifi(List<WifiObject> wifiObjects) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        String query = "Insert or Replace into tbl_wifi (ssid, password, address, lat, lng, _star, _date, lat_cos, lat_sin, lng_cos, lng_sin) values(?,?,?,?,?,?,?,?, ?, ?, ?)";
        SQLiteStatement sqLiteStatement = db.compileStatement(query);

        for (int i = 0; i < wifiObjects.size(); i++) {
            WifiObject wifi = wifiObjects.get(i);

            // Resets all eleven parameters before this row's values are bound.
            sqLiteStatement.clearBindings();
            sqLiteStatement.bindString(1, encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifi.getWifiName()));
            sqLiteStatement.bindString(2, encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifi.getWifiPassword()));
            sqLiteStatement.bindString(3, wifi.getWifiAddress());
            sqLiteStatement.bindDouble(4, wifi.getWifiLatitude());
            sqLiteStatement.bindDouble(5, wifi.getWifiLongitude());
            sqLiteStatement.bindLong(6, wifi.getWifiStar());
            sqLiteStatement.bindString(7, wifi.getWifiDate());

            sqLiteStatement.bindDouble(8, Math.cos(Math.toRadians(wifi.getWifiLatitude())));
            sqLiteStatement.bindDouble(9, Math.sin(Math.toRadians(wifi.getWifiLatitude())));
            sqLiteStatement.bindDouble(10, Math.cos(Math.toRadians(wifi.getWifiLongitude())));
            sqLiteStatement.bindDouble(11, Math.sin(Math.toRadians(wifi.getWifiLongitude())));

            sqLiteStatement.executeInsert();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    /**
     * Encrypts the search name with the same key used on insert, since the column holds only
     * ciphertext, and wraps it in % wildcards for LIKE. Every matching row is decrypted, given its
     * distance from the current position, and the list is sorted by that distance, nearest first.
     */
    public List<WifiObject> findWifiByName(String ssid, double currentLatitude, double currentLongitude) {
        List<WifiObject> wifiObjects = new ArrayList<>();
        String query = "SELECT * FROM %1$s WHERE %2$s LIKE ?";
        String sqlQuery = String.format(query, TBL_WIFI, COLUMN_WIFI_NAME);
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{"%" + encryption.encrypt(mContext.getString(R.string.colorSecretKey), ssid) + "%"});
        if (cursor.moveToFirst()) {
            WifiObject wifiObject;
            do {
                // column indices follow the table layout created in onCreate
                wifiObject = new WifiObject();
                wifiObject.setWifiName(encryption.decrypt(mContext.getString(R.string.colorSecretKey),  cursor.getString(0)));
                wifiObject.setWifiPassword(encryption.decrypt(mContext.getString(R.string.colorSecretKey),  cursor.getString(1)));
                wifiObject.setWifiAddress(cursor.getString(2));
                wifiObject.setWifiLatitude(cursor.getDouble(3));
                // Index 6 rather than 4 because SELECT * returns lat, lat_cos and lat_sin before
                // lng; likewise _date is at 9 and _star at 10.
                wifiObject.setWifiLongitude(cursor.getDouble(6));
                wifiObject.setWifiDate(cursor.getString(9));
                wifiObject.setWifiStar(cursor.getInt(10));
                wifiObject.setDistance(distance(currentLatitude, currentLongitude, wifiObject.getWifiLatitude(), wifiObject.getWifiLongitude()));
                wifiObjects.add(wifiObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Collections.sort(wifiObjects, new Comparator<WifiObject>() {
            @Override
            public int compare(WifiObject e1, WifiObject e2) {
                return Double.compare(e1.getDistance(), e2.getDistance());
            }
        });
        return wifiObjects;
    }

    /**
     * Selects only the seven display columns, so cursor indices 0 to 6 follow this SELECT list
     * rather than the table layout. The WHERE clause from buildDistanceWhereClause keeps rows
     * within maxDistance, and each kept row is decrypted, measured with distance() and sorted
     * nearest first. %8$S upper-cases the table name, which SQLite accepts since table names
     * ignore case.
     */
    public List<WifiObject> getWifiByDistance(double currentLatitude, double currentLongitude, double maxDistance) {
        List<WifiObject> wifiObjects = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT %1$s, %2$s, %3$s, %4$s, %5$s, %6$s, %7$s FROM %8$S WHERE %9$s";
        query = String.format(query, COLUMN_WIFI_NAME, COLUMN_WIFI_PASSWORD, COLUMN_WIFI_ADDRESS, COLUMN_WIFI_LATITUDE, COLUMN_WIFI_LONGITUDE,
                COLUMN_WIFI_DATE, COLUMN_WIFI_STAR, TBL_WIFI, buildDistanceWhereClause(currentLatitude, currentLongitude, maxDistance));
        Cursor cursor = database.rawQuery(query, null);
        //Shrink the range of search to avoid calculate all distances

        if (cursor.moveToFirst()) {
            WifiObject wifiObject;
            do {
                wifiObject = new WifiObject();
                wifiObject.setWifiName(encryption.decrypt(mContext.getString(R.string.colorSecretKey), cursor.getString(0)));
                wifiObject.setWifiPassword(encryption.decrypt(mContext.getString(R.string.colorSecretKey), cursor.getString(1)));
                wifiObject.setWifiAddress(cursor.getString(2));
                wifiObject.setWifiLatitude(cursor.getDouble(3));
                wifiObject.setWifiLongitude(cursor.getDouble(4));
                wifiObject.setWifiDate(cursor.getString(5));
                wifiObject.setWifiStar(cursor.getInt(6));
                wifiObject.setDistance(distance(currentLatitude, currentLongitude, wifiObject.getWifiLatitude(), wifiObject.getWifiLongitude()));
                wifiObjects.add(wifiObject);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.sort(wifiObjects, new Comparator<WifiObject>() {
            @Override
            public int compare(WifiObject e1, WifiObject e2) {
                return Double.compare(e1.getDistance(), e2.getDistance());
            }
        });

        Log.v(TAG, query);
        return wifiObjects;
    }

    /**
     * Writes the spherical law of cosines as a SQL condition: cos of the central angle equals
     * cos(lat1)cos(lat2)(cos(lng1)cos(lng2) + sin(lng1)sin(lng2)) + sin(lat1)sin(lat2). The
     * current position supplies the numbers and the stored trig columns supply the row's values,
     * so SQL only multiplies and adds. A row passes when that cosine exceeds cos(maxDistance /
     * 6371); a larger cosine means a smaller angle, so nearer rows pass.
     */
    private String buildDistanceWhereClause(double latitude, double longitude, double maxDistance) {
        String query = "(%1$s * %2$s * (%3$s * %4$s + %5$s * %6$s) + %7$s * %8$s) > %9$s";
        double latitudeCos, latitudeSin, longitudeCos, longitudeSin, angleDst;
        latitudeCos = Math.cos(Math.toRadians(latitude));
        latitudeSin = Math.sin(Math.toRadians(latitude));
        longitudeCos = Math.cos(Math.toRadians(longitude));
        longitudeSin = Math.sin(Math.toRadians(longitude));
        // 6371 is the mean Earth radius in kilometres, so maxDistance is read as kilometres: 10
        // gives an angle of about 0.00157 rad and a threshold of about 0.9999988.
        angleDst = Math.cos(maxDistance / 6371);
        query = String.format(query, latitudeCos, COLUMN_LATITUDE_COS, longitudeCos, COLUMN_LONGITUDE_COS, longitudeSin,
                COLUMN_LONGITUDE_SIN, latitudeSin, COLUMN_LATITUDE_SIN, angleDst);
        Log.d(TAG, query);
        return query;
    }

    /**
     * Reports whether a row holds both this encrypted name and this encrypted password; a match on
     * the name alone returns false.
     */
    private boolean wifiExisting(WifiObject wifiObject) {
        String query = "SELECT * FROM tbl_wifi WHERE ssid = '%1$s' AND password ='%2$s'";
        query = String.format(query, encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifiObject.getWifiName())
                , encryption.encrypt(mContext.getString(R.string.colorSecretKey), wifiObject.getWifiPassword()));
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean existing = cursor.getCount() > 0;
        cursor.close();
        return existing;
    }

    /**
     * Deletes every row whose address contains the given text, not only exact matches. An empty
     * string therefore removes all rows, and % or _ inside the text act as LIKE wildcards.
     */
    public void removeWifiByAddress(String address) {
        String query = "DELETE FROM tbl_wifi WHERE address LIKE ?";
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        database.execSQL(query, new Object[]{"%" + address + "%"});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Clears all rows but keeps the table, unlike onUpgrade, which drops it.
     */
    public void removeAllWifi() {
        String query = "DELETE FROM tbl_wifi";
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        database.execSQL(query);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Applies the spherical law of cosines to get the central angle in radians and turns it into
     * degrees. It then multiplies by 60 nautical miles per degree and about 1.1515 statute miles
     * per nautical mile, so the result is in statute miles. For example, points one degree of
     * latitude apart give 1 × 60 × 1.1515 ≈ 69.1.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return dist;
    }

    private double deg2rad(double degrees) {
        return (degrees * Math.PI / 180.0);
    }

    /*
        convert radian to degress
        */
    private double rad2deg(double radian) {
        return (radian * 180.0 / Math.PI);
    }
}
