/*
 * One picker entry; getPickerViewText() returns the name, so the name is the visible label and
 * areaid is only carried along.
 */
package com.telvivo.metal.store.model;

/**
 * A region of the picker: its id and name.
 */
public class AreaBean implements IPickerViewData {
    private int areaid;
    private String areaname;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    @Override
    public String getPickerViewText() {
        return areaname;
    }
}
