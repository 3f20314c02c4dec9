/*
 * Third level of the address tree; getAreas() returns the District list itself, not a copy.
 */
package com.telvivo.metal.store.model;

import java.util.ArrayList;

/**
 * A city with its districts.
 */
public class CityBean extends AreaBean {
    private ArrayList<AreaBean> District;

    public ArrayList<AreaBean> getAreas() {
        return District;
    }
}
