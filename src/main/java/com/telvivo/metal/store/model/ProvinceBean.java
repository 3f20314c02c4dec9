/*
 * Second level of the address tree; getCitys() returns the City list itself, not a copy.
 */
package com.telvivo.metal.store.model;

import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class ProvinceBean extends AreaBean {
    private ArrayList<CityBean> City;

    public ArrayList<CityBean> getCitys() {
        return City;
    }
}
