/*
 * Only the layout and the single clickable id are declared here; everything else comes from
 * BaseDialog.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * Price breakdown of a card recharge (face value, discount, amount to pay); ok_btn closes it.
 * The card screen passes no amounts, so the values show as "--".
 */
public class CardPriceDetailDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_card_price_detail;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.ok_btn};
    }
}
