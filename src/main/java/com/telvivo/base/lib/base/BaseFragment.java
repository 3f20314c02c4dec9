/*
 * Wraps a subclass's content in a FrameLayout with loading, no-data and no-network overlays, then
 * runs initView, and later loadData from onViewCreated. Subclasses switch the overlays with the
 * visible and inVisible methods while they load; a tap on the no-network view hides all three and
 * loads again. The progress, toast and keyboard helpers forward to the host activity and do
 * nothing once the fragment has no activity or view.
 */
package com.telvivo.base.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.impl.OnLoginClickListener;

/**
 * A screen's content: subclasses inflate their layout and hand it to onCreateView, which wraps
 * it with the loading, no-data and no-network views, then calls initView; loadData follows once
 * the view is created.
 */
public abstract class BaseFragment extends Fragment {
    private View loadingView;
    private View noDataView;
    private View noNetWorkView;

    protected abstract void initView(View view);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, (View) container, savedInstanceState);
    }

    /**
     * Subclasses pass their inflated layout as content. The base layout is inflated without a
     * parent because it becomes the returned root.
     */
    public View onCreateView(LayoutInflater inflater, View content, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.libbase_fragment_base, null, false);
        // Index 0 puts the content under the overlays, so any visible overlay covers it.
        root.addView(content, 0);
        loadingView = root.findViewById(R.id.libbase_loading);
        noDataView = root.findViewById(R.id.libbase_no_data);
        noNetWorkView = root.findViewById(R.id.libbase_no_network);
        // The overlays are hidden before loadData so the screen is clear for the retry; loadData
        // decides which overlay shows next.
        noNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inVisibleAll();
                loadData();
            }
        });
        initView(content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initView has already found the views that loadData fills.
        loadData();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        // A detached fragment has no activity, and the toast is then dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, duration).show();
        }
    }

    /** A toast that tells of a success. */
    public void showToastCustomRight(String msg) {
        showCustomToast(msg, R.drawable.libbase_toast_right);
    }

    /** A toast that tells of an error. */
    public void showToastCustomWrong(String msg) {
        showCustomToast(msg, R.drawable.libbase_toast_wrong);
    }

    private void showCustomToast(String msg, int icon) {
        if (getActivity() == null) {
            return;
        }
        // A custom-view toast shows the given icon beside the message.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.libbase_toast, null);
        ((ImageView) view.findViewById(R.id.libbase_toast_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.libbase_toast_text)).setText(msg);
        Toast toast = new Toast(getActivity());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Tells that a login is needed and offers the login page. */
    public void showUnLoginSnackbar(final OnLoginClickListener listener) {
        // Without a view there is nothing to anchor the snackbar to.
        if (getView() == null) {
            return;
        }
        Snackbar.make(getView(), "您还没有登录", Snackbar.LENGTH_LONG)
                .setAction("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickLogin();
                    }
                }).show();
    }

    public void showProgress() {
        // The progress dialog belongs to the host BaseActivity, so the fragment shares that one
        // dialog.
        if (getBaseActivity() != null) {
            getBaseActivity().showProgress();
        }
    }

    public void dismissProgress() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissProgress();
        }
    }

    public void hideSoftKeyboard() {
        // The token belongs to the fragment's window, so this closes the keyboard for whichever
        // view has focus there.
        View view = getView();
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void visibleLoading() {
        setVisible(loadingView, true);
    }

    public void inVisibleLoading() {
        setVisible(loadingView, false);
    }

    public void visibleNoData() {
        setVisible(noDataView, true);
    }

    public void inVisibleNoData() {
        setVisible(noDataView, false);
    }

    public void visibleNoNetWork() {
        setVisible(noNetWorkView, true);
    }

    public void inVisibleNoNetWork() {
        setVisible(noNetWorkView, false);
    }

    public void inVisibleAll() {
        inVisibleLoading();
        inVisibleNoData();
        inVisibleNoNetWork();
    }

    /** The picture and text of the no-data view. */
    public void setLayoutNoData(int drawableRes, String text) {
        ((ImageView) noDataView.findViewById(R.id.libbase_no_data_image)).setImageResource(drawableRes);
        ((TextView) noDataView.findViewById(R.id.libbase_no_data_text)).setText(text);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE, unlike INVISIBLE, takes hidden overlays out of the layout. The null check
            // covers calls made before onCreateView has found the views.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
