/*
 * Groups one shop's cart items and derives selection totals from them. numSub and priceSub are
 * stored, not recomputed, so call computePrice again after any item's isCheck or num changes.
 */
package com.telvivo.metal.store.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CartShopVO implements BaseModel {

    public int shopId;
    public String shop_name;
    public List<CartGoodVO> goodList;

    //是否被选中
    public boolean isCheck;
    public int position;

    public int numSub;
    public double priceSub;

    /**
     * Adds up only the checked items. For example, checked items of num 2 at 5.0 and num 1 at 3.0
     * give numSub 3 and priceSub 13.0. A null goodList leaves the previous totals untouched.
     */
    public void computePrice() {
        if (goodList == null) {
            return;
        }

        int num = 0;
        double price = 0;
        for (CartGoodVO vo : goodList) {
            if (vo.isCheck) {
                num += vo.num;
                price += vo.good_price * vo.num;
            }
        }

        this.numSub = num;
        this.priceSub = price;
    }

    /**
     * Sets the shop flag and copies it onto every item. With a null goodList, only the shop flag
     * changes.
     */
    public void setCheckAll(boolean isCheck) {
        this.isCheck = isCheck;

        if (goodList == null) {
            return;
        }

        for (CartGoodVO vo : goodList) {
            vo.isCheck = isCheck;
        }
    }

    /**
     * Derived from the items rather than the stored isCheck field. It returns false for a null
     * list and true for an empty one.
     */
    public boolean isCheckAll() {
        if (goodList == null) {
            return false;
        }

        for (CartGoodVO vo : goodList) {
            if (!vo.isCheck) {
                return false;
            }
        }

        return true;
    }
}
