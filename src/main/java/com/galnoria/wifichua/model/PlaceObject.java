package com.galnoria.wifichua.model;

import java.io.Serializable;

/**
 * Java Object of a downloadable place: its name and its number of Wi-Fi points
 */
public class PlaceObject implements Serializable {

    private int point;
    private String name;

    public PlaceObject(String name, int point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

}
