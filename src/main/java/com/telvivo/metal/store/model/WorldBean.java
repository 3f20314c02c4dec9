package com.telvivo.metal.store.model;

public class WorldBean {
    /**
     * name : {"common":"Japan","native":{"jpn":{"official":"日本国","common":"日本"}},"official":"Japan"}
     * currency : ["JPY"]
     * callingCode : ["81"]
     * region : Asia
     * subregion : Eastern Asia
     * languages : {"jpn":"Japanese"}
     * ChinaAddress : {"chineseCountry":"日本","Province":null,"City":null,"District":null}
     * capital : 东京
     * altSpellings : ["JP","Nihon-koku","Nippon-koku","日本","日本国","일본국"]
     * relevance : 0
     * latlng : [36,138]
     * borders : []
     * cca3 : JPN
     */

    private CountryBean ChinaAddress;

    /**
     * Of the sample fields above, only ChinaAddress is kept; the field name matches that key as
     * written.
     */
    public CountryBean getChinaAddress() {
        return ChinaAddress;
    }

    public void setChinaAddress(CountryBean ChinaAddress) {
        this.ChinaAddress = ChinaAddress;
    }
}
