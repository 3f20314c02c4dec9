/*
 * Declares the layout and a single clickable id, tv_submit; dismissOnClick is not overridden here.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * SKU and quantity picker (igmnv_view, configured by the caller when shown); tv_submit confirms
 * and closes it.
 */
public class GoodsModelNumDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_goods_model_num;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.tv_submit};
    }
}
