/*
 * Shared fixed strings: a base server address, positional format patterns for query strings and
 * for a token suffix, and plain key names.
 */
package com.galnoria.wifichua.utils;

public class Constants {

    public static final String SHKey = "YOUR_SH_KEY";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    
    public static final String API = "http://203.0.113.10:3033/";
    public static final String APIGetWifiByLocation = "lat=%1$s&lng=%2$s";
    public static final String APIGetWifiByAddress = "address=%1$s&timestamp=%2$s";
    /**
     * Joins its first three arguments with nothing between them and appends the fourth as the
     * token parameter; parts "a", "b", "c" and token "t" give "abc&token=t".
     */
    public static final String AddTokenToAPI = "%1$s%2$s%3$s&token=%4$s";

    public static final String AppInstalled = "appInstalled";
    public static final String AppRated = "appRated";

}
