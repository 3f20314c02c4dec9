/*
 * Root of the address tree: a country holds ProvinceBeans, each holds CityBeans, and each of those
 * holds district AreaBeans.
 */
package com.telvivo.metal.store.model;

import java.util.ArrayList;

/**
 * A country of CHINA_ADDRESS.json with its provinces.
 */
public class CountryBean {
    private String chineseCountry;
    private ArrayList<ProvinceBean> Province;

    public ArrayList<ProvinceBean> getProvinces() {
        return Province;
    }
}
