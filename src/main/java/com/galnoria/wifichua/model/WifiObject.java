/*
 * Holds one Wi-Fi entry as a plain serializable bean: an id, a star count, text fields for name,
 * password, address and date, a latitude/longitude pair and a distance. Each field is private and
 * is read or replaced only through its own getter and setter. No value is checked, so any value,
 * including a null string, is stored as given.
 */
package com.galnoria.wifichua.model;

import java.io.Serializable;

/**
 * Java Object of Wifi
 */
public class WifiObject implements Serializable{

    private int wifiId;
    private int wifiStar;
    private String wifiName, wifiPassword, wifiAddress, wifiDate;
    /**
     * distance is not a constructor argument, so it stays 0.0 until setDistance is called, and a
     * freshly built object reports zero distance.
     */
    private double wifiLatitude, wifiLongitude, distance;

    /**
     * Leaves every field at its Java default (0, 0.0 or null) for callers that fill the object
     * through setters.
     */
    public WifiObject() {

    }

    /**
     * The star count comes last, after the coordinates, so positional calls must follow this
     * parameter order rather than the order of the field declarations.
     */
    public WifiObject(int wifiId, String wifiName, String wifiPassword, String wifiAddress, String wifiDate,
                      double wifiLatitude, double wifiLongitude, int wifiStar) {
        this.wifiId = wifiId;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.wifiAddress = wifiAddress;
        this.wifiDate = wifiDate;
        this.wifiLatitude = wifiLatitude;
        this.wifiLongitude = wifiLongitude;
        this.wifiStar = wifiStar;
    }

    public double getDistance() {
        return distance;
    }

    public String getWifiAddress() {
        return wifiAddress;
    }

    public String getWifiDate() {
        return wifiDate;
    }

    public int getWifiId() {
        return wifiId;
    }

    public double getWifiLatitude() {
        return wifiLatitude;
    }

    public double getWifiLongitude() {
        return wifiLongitude;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public int getWifiStar() {
        return wifiStar;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setWifiAddress(String wifiAddress) {
        this.wifiAddress = wifiAddress;
    }

    public void setWifiDate(String wifiDate) {
        this.wifiDate = wifiDate;
    }

    public void setWifiId(int wifiId) {
        this.wifiId = wifiId;
    }

    public void setWifiLatitude(double wifiLatitude) {
        this.wifiLatitude = wifiLatitude;
    }

    public void setWifiLongitude(double wifiLongitude) {
        this.wifiLongitude = wifiLongitude;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setWifiStar(int wifiStar) {
        this.wifiStar = wifiStar;
    }

}
