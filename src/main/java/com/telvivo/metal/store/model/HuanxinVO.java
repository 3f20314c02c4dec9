/*
 * Response wrapper whose map carries two strings, imPass and imCode.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

public class HuanxinVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public Object token;

    public static class MapBean implements BaseModel {
        public String imPass;
        public String imCode;
    }
}
