/*
 * Lets the user pick a phone top-up amount from a fixed three-column grid, choose the number to
 * charge, and start the charge. tv_phone is filled from the stored user info in loadData. The
 * number can be replaced by picking a contact (request 0x6e, read through getPhoneContacts) or by
 * entering an 11-character number in TelephoneEditDialog. The grid and the submit button share
 * mCheckPosi: tapping an item stores its position, and submit sends the trimmed number with
 * amounts[mCheckPosi] to TelephoneChargeAppointer. respCharge turns an amount and order data into
 * a phone-charge payment bean and opens the payment screen.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.dialog.TelephoneEditDialog;
import com.telvivo.metal.store.fragment.appointer.TelephoneChargeAppointer;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.model.RechargeOrderVO;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelephoneChargeFragment extends BaseFragment {

    private TelephoneChargeAppointer appointer = new TelephoneChargeAppointer(this);

    public static TelephoneChargeFragment newInstance() {
        return new TelephoneChargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus needs the @Subscribe method below for
        // register to succeed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.store_fragment_telephone_charge, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView tv_phone, tv_telephone;
    private RecyclerView fixview_recyc;
    /**
     * Index into amounts of the selected item. It defaults to 0, so submit charges amounts[0]
     * ("10") until another item is tapped.
     */
    private int mCheckPosi;
    /**
     * These amounts are both the grid items and the value sent to charge, indexed by mCheckPosi.
     * Each must parse as a BigDecimal for the price labels.
     */
    String[] amounts = new String[]{"10", "30", "50", "100", "200", "300"};

    @Override
    protected void initView(View view) {
        // Colours the host activity's toolbar with the accent colour and makes its back icon and
        // title white.
        setThemeTransparent();

        tv_phone = Views.find(view, R.id.tv_phone);
        tv_telephone = Views.find(view, R.id.tv_telephone);
        fixview_recyc = Views.find(view, R.id.fixview_recyc);

        // Tapping tv_telephone opens the contact picker. Tapping tv_phone opens the edit dialog
        // instead.
        Views.find(view, R.id.tv_telephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginContact();
            }
        });

        btn_submit = Views.find(view, R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and amount are read at click time, so the latest dialog or contact
                // choice is the one charged.
                appointer.charge(tv_phone.getText().toString().trim(), amounts[mCheckPosi]);
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog(tv_phone.getText().toString());
            }
        });
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.colorAccent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // The grid is built on loadData. tv_phone keeps its layout text when no user info is
        // stored.
        setAmountList(fixview_recyc);
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (userInfoBean != null) {
            tv_phone.setText(userInfoBean.tel);
        }
    }

    private Button btn_submit;

    private void setAmountList(RecyclerView recyclerView) {
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.store_item_telephone_charge, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        String item = (String) itemData;
                        // An item is drawn as selected only when its adapter position equals
                        // mCheckPosi.
                        int mPosi = holder.getAdapterPosition();
                        View ll_main = holder.getView(R.id.ll_main);

                        TextView tv_price = holder.getView(R.id.tv_price);
                        tv_price.setText(String.format("%s元", item));

                        TextView tv_price_sale = holder.getView(R.id.tv_price_sale);
                        // Integer strings are padded to two decimals, e.g. "10" becomes "售10.00元".
                        // Rounding only matters for amounts with more than two decimals.
                        tv_price_sale.setText(String.format("售%s元", new BigDecimal(item).setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString()));
                        if (mCheckPosi == mPosi) {
                            ll_main.setSelected(true);
                            tv_price.setSelected(true);
                            tv_price_sale.setSelected(true);
                        } else {
                            ll_main.setSelected(false);
                            tv_price.setSelected(false);
                            tv_price_sale.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        mCheckPosi = position;
                        // Rebinding all items clears the old highlight and marks the new one.
                        notifyDataSetChanged();
                        // The button shows the chosen amount, e.g. position 1 gives "￥ 30.00
                        // 立即充值".
                        btn_submit.setText(String.format("￥ %s 立即充值",
                                new BigDecimal(amounts[position]).setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString()));
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };

        recyclerView.setAdapter(baseAdapter);
        setItemGridlayMgr(recyclerView, 3);
        // The ArrayList holds its own copy of the amounts elements. Positions match amounts
        // indices, which onItemClick and submit rely on.
        baseAdapter.setData(new ArrayList<>(Arrays.asList(amounts)));
    }

    /**
     * Adds spacing and a vertical grid manager only if index 0 holds no decoration. Repeated calls
     * therefore do not stack spacing.
     */
    public void setItemGridlayMgr(RecyclerView recyclerView, int spanCount) {
        int margin6 = getResources().getDimensionPixelSize(R.dimen.view_margin_6dp);
        try {
            // Reading index 0 on a RecyclerView with no decorations can throw. The catch treats
            // that like null and runs the same setup.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, margin6, false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, margin6, false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
        }
    }

    public void respUserInfoBean(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            // Only a non-null result replaces the stored user info.
            AccountUtil.getInstance().setUserInfo(userInfoBean);
        }

    }

    public void beginContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Picking from the phone content URI returns a phone row. The request code 0x6e must match
        // the check in onActivityResult.
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 0x6e);
    }

    public void showPhoneDialog(String phone) {
        TelephoneEditDialog baseDialog = new TelephoneEditDialog();
        baseDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog mDialog = (Dialog) dialog;
                // Prefills the dialog's field with the number currently shown.
                EditText et_idnum = Views.find(mDialog, R.id.et_idnum);
                et_idnum.setText(phone);
            }
        });
        baseDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                Dialog mDialog = (Dialog) dialog;
                EditText et_idnum = Views.find(mDialog, R.id.et_idnum);
                int id = v.getId();
                if (id == R.id.ok_btn) {

                    String phone = et_idnum.getText().toString();
                    // Only input of exactly 11 characters replaces tv_phone. Anything else is
                    // dropped and the old number stays.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        tv_phone.setText(phone);
                    }
                }
            }
        });
        baseDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden right away, then again after 500ms and after 1100ms,
                // posted on two different views.
                dialog.dismiss();
                hideSoftKeyboard();
                tv_phone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 500);
                tv_telephone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 500 + 600);
            }
        });
        baseDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x6e) {
            // A cancelled pick or a missing result intent leaves the current number unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            // Returns [name, number], or null when the picked URI gives no row.
            String[] phoneNumbers = getPhoneContacts(data.getData());
            if (phoneNumbers != null) {
                // Only the number is shown. The name is read but not used further.
                String name = phoneNumbers[0];
                String number = phoneNumbers[1];
                LogUtil.LogD("number" + number);
                tv_phone.setText(number);
            }
        }
    }

    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 receives the display name and slot 1 the phone number of the first row.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getBaseActivity().getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // The cursor is closed after a row was read and before the empty case returns null.
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            // Both values come from the first row, looked up by column name.
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contact[1] = cursor.getString(numberFieldColumnIndex);

            LogUtil.LogD("contacts", contact[0]);
            LogUtil.LogD("contactsUsername", contact[1]);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        return contact;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage eventMessage) {
        if (eventMessage.getType().equals("login")) {
            // 已登录
        } else if (eventMessage.getType().equals("logout")) {
        }
    }

    public void respCharge(String amount, RechargeOrderVO rechargeOrderVO) {
        // The amount string is parsed to a double and combined with the order's data into the
        // payment bean for the pay screen.
        AppPageDispatchStore.beginPayChargeActivity(
                getBaseActivity(), PayTypeBean.getPhoneChargeBean(DateUtil.parseDouble(amount), rechargeOrderVO.data));
    }
}
