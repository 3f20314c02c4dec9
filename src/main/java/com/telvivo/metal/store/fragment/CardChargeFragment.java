/*
 * Shows a three-column grid of six placeholder options with a single selected cell, plus a link
 * that opens a price detail dialog. initView hides the host toolbar, wires the back and detail
 * controls and stores the grid view. loadData then builds the adapter on that stored view, so
 * initView must run first or the grid field is still null. EventBus registration in onCreate and
 * unregistration in onDestroy bracket the login status subscriber.
 */
package com.telvivo.metal.store.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.dialog.CardPriceDetailDialog;
import com.telvivo.metal.store.fragment.appointer.CardChargeAppointer;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充话费流量
 */

public class CardChargeFragment extends BaseFragment{

    private CardChargeAppointer appointer = new CardChargeAppointer(this);
    private TextView tv_phone;
    private TextView tv_telephone;
    /**
     * Index of the highlighted grid cell; it starts at 0, so the first cell shows as selected
     * before any tap.
     */
    private int mCheckPosi;
    private RecyclerView fixview_recyc;

    public static CardChargeFragment newInstance() {
        return new CardChargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus throws if the same object registers
        // twice while still registered.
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
        View view = inflater.inflate(R.layout.store_fragment_card_charge, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The toolbar is hidden because the layout supplies its own back control (tv_back) that
        // forwards to the activity's back handling.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        setThemeTransparent();

       fixview_recyc =  Views.find(view,R.id.fixview_recyc);

        Views.find(view,R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        Views.find(view,R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardPriceDialog();
            }
        });
    }

    /**
     * Sets an accent-colored toolbar background, a white back icon and a white title color on the
     * host activity's toolbar.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.colorAccent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        setCardsMine(fixview_recyc);
    }

    /**
     * Builds an adapter whose holders read mCheckPosi when binding, attaches a 3-column grid, then
     * loads six test items, which makes two rows of three cells.
     */
    private void setCardsMine(RecyclerView recycleView){
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.store_item_telephone_charge, parent, false), new BaseViewHolder.Callbacks2<Object>() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object object) {
                        // getAdapterPosition is compared with mCheckPosi; a holder without a
                        // position gets -1, which never matches, so it binds as unselected.
                        int position = viewHolder.getAdapterPosition();
                        View ll_main = viewHolder.getView(R.id.ll_main);
                        TextView tv_price = viewHolder.getView(R.id.tv_price);
                        TextView tv_price_sale = viewHolder.getView(R.id.tv_price_sale);

                        // The sale price label is always hidden, but its selected state is still
                        // kept in step with the other views below.
                        tv_price_sale.setVisibility(View.GONE);
                        // Exactly one cell matches; for example, with mCheckPosi 4 only the middle
                        // cell of the second row gets the selected look.
                        if (mCheckPosi == position) {
                            ll_main.setSelected(true);
                            tv_price.setSelected(true);
                            tv_price_sale.setSelected(true);
                        } else{
                            ll_main.setSelected(false);
                            tv_price.setSelected(false);
                            tv_price_sale.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder itemView, View v, int position) {
                        mCheckPosi = position;
                        // A full rebind is needed so the previously selected cell is redrawn
                        // unselected; refreshing only the tapped cell would leave two highlighted.
                        notifyDataSetChanged();

                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
        recycleView.setAdapter(baseAdapter);
        setItemGridlayMgr(recycleView, 3);
        // Data is set after the adapter and layout manager are attached, so the first layout
        // already uses the grid.
        baseAdapter.setData(DataTest.getTestList(6));
    }

    /**
     * On a list with no decorations, getItemDecorationAt(0) throws an index exception, so the
     * catch block adds the spacing and grid manager on the first call. Once a decoration exists
     * the lookup returns it and nothing is added, so repeated calls do not stack spacing.
     */
    public void setItemGridlayMgr(RecyclerView recyclerView, int spanCount) {
        int dp_margin = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);
        try {
            if(recyclerView.getItemDecorationAt(0) == null){
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,dp_margin, false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {//避免itemDecoration被重复绑定
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,dp_margin, false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Only non-null user info replaces what AccountUtil holds; null leaves the stored info as it
     * was.
     */
    public void respUserInfoBean(UserInfoBean data) {
        if (data != null) {
            AccountUtil.getInstance().setUserInfo(data);
        }
    }


    /**
     * Delivered on the main thread; getType() must not be null, because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
		if (message.getType().equals("login")) {

		} else if (message.getType().equals("logout")) {

		}
	}

    /**
     * A new dialog is created on every call, so listeners set here apply only to that instance.
     */
    public void showCardPriceDialog() {
        CardPriceDetailDialog dialog = new CardPriceDetailDialog();
        //可选属性:show,click,dismiss
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int action) {
                view.getId();
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Shown through the child fragment manager with no tag, which ties the dialog to this
        // fragment's lifecycle.
        dialog.show(getChildFragmentManager(), null);
    }
}
