/*
 * Declares the layout and four clickable ids, one of which is the cancel choice; dismissOnClick is
 * not overridden.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * Choice of where to share: QQ (tv_qq), WeChat (tv_wx) or WeChat Moments (tv_pyq), or tv_cancel;
 * a click closes it.
 */
public class ShareDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_share;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.tv_qq, R.id.tv_wx, R.id.tv_pyq, R.id.tv_cancel};
    }
}
