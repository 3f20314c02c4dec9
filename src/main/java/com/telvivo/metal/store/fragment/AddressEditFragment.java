/*
 * Form screen for creating or editing a delivery address. The AddressVO comes from the host
 * activity's "KEY_BEAN" extra, or is a new empty one. Its fields are shown in the form, and the
 * province/city/district part is filled from a city picker started with request code 100. Save in
 * the options menu copies the form back into the bean, checks the required fields and hands the
 * bean to AddressEditAppointer. respAddress then returns the bean to the caller under "KEY_BEAN"
 * with RESULT_OK and closes the activity.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.AddressEditAppointer;
import com.telvivo.metal.store.model.AddressVO;

import java.io.Serializable;

/**
 * 编辑收货地址
 */
public class AddressEditFragment extends BaseFragment {

	public static AddressEditFragment newInstance() {
        return new AddressEditFragment();
    }

    public AddressEditFragment() {
    }

    /**
     * The address being edited; it is never null once onCreate has run.
     */
    private AddressVO mbean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the save action appears.
        setHasOptionsMenu(true);
        // No "KEY_BEAN" extra means creating a new address, so an empty bean is used.
        Serializable key_bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (key_bean != null) {
        	mbean = (AddressVO) key_bean;
        }
        if (mbean == null) {
        	mbean = new AddressVO();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_address_edit, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_address_city = Views.find(view, R.id.tv_address_city);
        tv_address_city.setOnClickListener(onclickListener);
        et_name = Views.find(view, R.id.et_name);
        et_address_tel = Views.find(view, R.id.et_address_tel);
        et_address_detail = Views.find(view, R.id.et_address_detail);
        cart_selectall = Views.find(view, R.id.cart_selectall);
    }

    private EditText et_name;
    private EditText et_address_tel;
    private TextView tv_address_city;
    private EditText et_address_detail;
    private CheckBox cart_selectall;

    @Override
    public void loadData() {
        // An id of 0 marks an unsaved address, so the form stays blank; any other id fills every
        // field from the bean.
        if (mbean.id != 0) {
            tv_address_city.setText(mbean.province+mbean.city+mbean.district);
            et_name.setText(mbean.username);
            et_address_tel.setText(mbean.telephone);
            et_address_detail.setText(mbean.addressDetail);
            // defaultStatus 2 means default address, matching what save writes (2 if checked, else
            // 1).
            cart_selectall.setChecked(mbean.defaultStatus == 2);
        }
    }
    /**
     * Sends the current bean back to the launching screen under "KEY_BEAN" and closes the
     * activity.
     */
    public void respAddress() {
		Intent intent = new Intent();
		intent.putExtra("KEY_BEAN", mbean);
		getBaseActivity().setResult(Activity.RESULT_OK, intent);
		getBaseActivity().finish();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used to launch the city picker.
        if(requestCode == 100) {
            if(resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if(bundle == null){
                    return;
                }
                // The picker result is a comma-separated triple, e.g. "P,C,D" gives province "P",
                // city "C" and district "D", and the label shows "PCD".
                String city = bundle.getString("key_name");
                String cityArr[] = city.split(",");
                mbean.province = cityArr[0];
                mbean.city = cityArr[1];
                mbean.district = cityArr[2];
                tv_address_city.setText(mbean.province+mbean.city+mbean.district);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here; every item still goes to the superclass.
        if (item.getItemId() == R.id.action_save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The form is copied into the bean first, then checked in a fixed order: name, phone,
     * province, detail. Only the first empty field is reported, and the bean is not submitted.
     * Province is set only by the city picker.
     */
    private void save() {
        mbean.username = et_name.getText().toString();
        mbean.telephone = et_address_tel.getText().toString();
        mbean.addressDetail = et_address_detail.getText().toString();
        if (TextUtils.isEmpty(mbean.username)) {
            showToast("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mbean.telephone)) {
            showToast("请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(mbean.province)) {
            showToast("请选择省市区");
            return;
        }
        if (TextUtils.isEmpty(mbean.addressDetail)) {
            showToast("请填写详细地址");
            return;
        }
        // Recomputed on every save from the checkbox, so unchecking clears a previous default.
        mbean.defaultStatus = cart_selectall.isChecked() ? 2 : 1;
		appointer.add_up_address(mbean);
    }

    /**
     * Built with this fragment, which the appointer receives as its constructor argument.
     */
    private AddressEditAppointer appointer = new AddressEditAppointer(this);
    private MyOnclickListener onclickListener = new MyOnclickListener();
    public class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_address_city:
                    // Request code 100 routes the picker's result to onActivityResult.
                    AppPageDispatchStore.beginChinaCityListActivity(AddressEditFragment.this, 100, "");
                break;
            }
        }
    }
}
