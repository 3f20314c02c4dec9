/*
 * Declares the layout and the two button ids; input handling stays with the caller, because the
 * dialog itself reads no field.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * Edits the phone number to recharge in et_idnum (the caller fills it and checks it); ok_btn and
 * cancel_btn close it.
 */
public class TelephoneEditDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_telephone_edit;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.ok_btn, R.id.cancel_btn};
    }
}
