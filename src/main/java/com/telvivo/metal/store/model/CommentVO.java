/*
 * Response wrapper with EvalVO entries in list and map typed as MapBean.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CommentVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public List<EvalVO> list;
    public Object token;


    /**
     * Carries one picNum count from the response map.
     */
    public static class MapBean implements BaseModel {
        public int picNum;
    }
}
