/*
 * Lays out a toolbar with its own title view above a content area, fills that area with the
 * subclass's fragment, and offers shared helpers for a progress dialog, toasts and the soft
 * keyboard. onCreate fixes the order: the layout and toolbar exist before getToolbarTitle runs, so
 * subclasses may call toolbar methods from inside it. There is one progress dialog per activity;
 * it is made on first use and dismissed in onDestroy.
 */
package com.telvivo.base.lib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.R;

/**
 * A screen that hosts getFragment() under a toolbar titled getToolbarTitle().
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ProgressDialog progressDialog;

    /** The fragment shown below the toolbar; null when the screen sets its own content. */
    protected abstract Fragment getFragment();

    protected abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libbase_activity_base);
        toolbar = findViewById(R.id.libbase_toolbar);
        toolbarTitle = findViewById(R.id.libbase_toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden, so only libbase_toolbar_title shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getToolbarTitle());
        Fragment fragment = getFragment();
        // On recreation the fragment manager restores the earlier fragment itself, and replacing
        // it would put a fresh copy in its place; in that case the fragment from getFragment goes
        // unused.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.libbase_content, fragment).commit();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitleView() {
        return toolbarTitle;
    }

    public void setToolBarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /** Puts the layout in the toolbar in place of the title and returns it. */
    public View setToolBarCustomView(int layoutRes) {
        // Inflating against the toolbar without attaching gives the view the toolbar's layout
        // params; addView then places it.
        View view = LayoutInflater.from(this).inflate(layoutRes, toolbar, false);
        toolbarTitle.setVisibility(View.GONE);
        toolbar.addView(view);
        return view;
    }

    /** The back arrow, which goes back. */
    public void setBackNavigationIcon() {
        setBackNavigationIcon((View.OnClickListener) null);
    }

    /** The given back icon, which goes back. */
    public void setBackNavigationIcon(int drawableRes) {
        // The icon is set after home-as-up is enabled, so it replaces the default arrow.
        setBackNavigationIcon();
        toolbar.setNavigationIcon(drawableRes);
    }

    /** The back arrow; a click runs the listener, or goes back when it is null. */
    public void setBackNavigationIcon(final View.OnClickListener listener) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is read inside the click, so a null listener falls back to onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void showProgress() {
        // The dialog is created once and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // A finishing activity may already have lost its window, so the dialog is not shown then.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftKeybord() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** True when the touch falls outside the focused text field. */
    public boolean isShouldHideInput(View focus, MotionEvent event) {
        // Only an EditText counts; for any other focused view the keyboard stays.
        if (!(focus instanceof EditText)) {
            return false;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog does not outlive the activity.
        dismissProgress();
        super.onDestroy();
    }
}
