/*
 * Fills in the photo source dialog for BaseDialog. tv_cancel is clickable too, and the listener
 * tells the choices apart by the id passed as which.
 */
package com.telvivo.base.lib.dialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseDialog;

/**
 * Choice between the album (tv_photo) and the camera (tv_take); a click closes it.
 */
public class TakePhotoDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.libbase_dialog_take_photo;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.tv_photo, R.id.tv_take, R.id.tv_cancel};
    }
}
