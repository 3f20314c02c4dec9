/*
 * Holds a shop's rating figures in map; list, token and data stay untyped, so the scores are the
 * only typed payload.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 店铺评分
 */
public class ShopStarVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object list;
    public MapBean map;

    public Object token;
    public Object data;

    /**
     * Shop averages and peer averages are kept as separate doubles, and no comparison or rounding
     * between them is computed in this class.
     */
    public static class MapBean  {
        //店铺描述平均得分
        public double describeStar;
        //物流服务平均得分
        public double logisticsStar;
        //服务平均得分
        public double serverStar;
        //店铺综合平均分
        public double shopAllStar;

        //店铺描述同行平均得分
        public double describeOtherStar;
        //物流服务同行平均得分
        public double logisticsOtherStar;
        //服务同行平均得分
        public double serverOtherStar;
    }


}
