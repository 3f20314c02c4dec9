/*
 * Runs a small quantity form as an activity with no title bar and no toolbar. onCreate inflates
 * the form into the base content area, pre-fills it and wires OK and cancel, and both paths end in
 * finish.
 */
package com.telvivo.metal.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;

/**
 * Dialog-style quantity input. Shows "key_id" (the current quantity); OK hands the new quantity
 * and the "KEY_BEAN" extra to the static listener, returns it as the result's "key_id" and closes.
 * Empty input or 0 closes without a call or a result.
 */
public class DialogGoodsNumActivity extends BaseActivity {

    /**
     * Set by the caller before starting this screen.
     */
    public static GoodNumDialogListener listener;

    public interface GoodNumDialogListener {
        void setGoodNum(int num, BaseModel bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features can only be requested before
        // content is added to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.store_dialog_goods_num_alert,
                findViewById(R.id.libbase_content), true);
        final EditText et_idnum = Views.find(view, R.id.et_idnum);
        // Without the extra the field starts at 1; the cursor is then moved to the end of that
        // text.
        et_idnum.setText("" + getIntent().getIntExtra("key_id", 1));
        et_idnum.setSelection(et_idnum.length());
        Views.find(view, R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_idnum.getText().toString();
                // Example: "3" sets the result's "key_id" to 3 and calls the listener with 3 and
                // the bean; "0" or empty input skips both and only finishes.
                if (!TextUtils.isEmpty(str) && Integer.parseInt(str) > 0) {
                    setResult(RESULT_OK, new Intent().putExtra("key_id", Integer.parseInt(str)));
                    if (listener != null) {
                        // The listener is called only when one is set; the result is set either
                        // way.
                        listener.setGoodNum(Integer.parseInt(str), (BaseModel) getIntent().getSerializableExtra("KEY_BEAN"));
                    }
                }
                finish();
            }
        });
        Views.find(view, R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        // Hides the toolbar and returns an empty title, so only the inflated form shows.
        getToolbar().setVisibility(View.GONE);
        return "";
    }
}
