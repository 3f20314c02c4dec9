/*
 * Shows one shop's goods as a paged two-column grid with sort tabs. The shop id comes from the
 * "id" argument set by newInstance. Each refresh or load-more callback records the page and asks
 * ShopsTabTwoAppointer to search with that page, the page size of 30, the shop id and the current
 * sort type mType. Results come back through respListData, which replaces the grid on page 1,
 * appends on later pages, and decides whether more pages exist. The sort buttons only change mType
 * and show the refresh, so requests after a tap carry the new sort.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.ShopsTabTwoAppointer;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopsTabTwoFragment extends BaseFragment {

    /**
     * Search requests go through this appointer, which is handed the fragment itself when the
     * field is initialised.
     */
    private ShopsTabTwoAppointer appointer = new ShopsTabTwoAppointer(this);

    /**
     * The shop id is stored under "id". onCreate reads it back and leaves mShopId at 0 when no
     * arguments are set.
     */
    public static ShopsTabTwoFragment newInstance(int id) {
        ShopsTabTwoFragment fragment = new ShopsTabTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    private int mShopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is balanced by unregister in onDestroy. EventBus throws on register
        // for a class with no @Subscribe method, so onEventBusListener must stay.
        EventBus.getDefault().register(this);
        Bundle extras = getArguments();
        if (extras != null) {
            mShopId = extras.getInt("id", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout replaces the container argument and is passed on to BaseFragment.
        // attachToRoot is false, so nothing is attached to the real container here.
        container = (ViewGroup) inflater.inflate(R.layout.store_fragment_tab_two, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPage;
    /**
     * A returned page with a different item count than this ends paging in respListData.
     */
    private int mPageSize = 30;
    private BaseAdapter mBaseAdapter;
    /**
     * Image height in pixels used until loadData computes it from the screen width.
     */
    private int mImageHeight = 300;

    private RadioGroup rg_all;
    private RadioButton rb_all, rb_sale, rb_new, rb_price;
    /**
     * Sort type sent with every search: 1 for the all tab, 2 for sale, 7 for new, and 3 or 4 for
     * price ascending or descending. It starts as 1.
     */
    private int mType = 1;

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.isShowNoMore = true;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int margin12dp = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        // The padding gives a 12dp inset around the grid. With clipToPadding off, rows can still
        // scroll under the padded edges.
        mRecyclerView.setPadding(margin12dp, margin12dp, margin12dp, margin12dp);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more both store the widget's page in mPage before searching, so
        // respListData can tell replace (page 1) from append.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_search(mPage, mPageSize, mShopId, mType);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_search(mPage, mPageSize, mShopId, mType);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // 单个Item占比
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // This decoration must use the same span count of 2 as the layout manager, or the spacing
        // will not line up with the columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
                2, margin12dp, false);
        mRecyclerView.addItemDecoration(itemDecoration);

        rg_all = Views.find(view, R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // RadioButton checks itself before running its click listener. So on entering the
                // price tab this sets isPriceDown to true just before rb_price's listener flips
                // it.
                if (checkedId == R.id.rb_price) {
                    isPriceDown = true;
                }
            }
        });
        rb_all = Views.find(view, R.id.rb_all);
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_all");
                mType = 1;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_sale = Views.find(view, R.id.rb_sale);
        rb_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_sale");
                mType = 2;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_new = Views.find(view, R.id.rb_new);
        rb_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_new");
                mType = 7;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_price = Views.find(view, R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_price" + v.isSelected());
                // On the first price click isPriceDown was just set to true, so this toggle gives
                // false and ascending type 3. Each further click while the tab stays checked
                // alternates 4 and 3, and the arrow drawable follows.
                isPriceDown = !isPriceDown;
                if (isPriceDown) { // 降序
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_down, 0);
                    mType = 4;
                } else { // 升序
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_up, 0);
                    mType = 3;
                }

                mRefreshRecyclerView.showSwipeRefresh();
            }
        });

        // The no-data text starts hidden and is shown only by setDataNone(true).
        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }

    /**
     * Direction of the price sort after the last price click. true means descending, type 4.
     */
    private boolean isPriceDown;

    public void initAdapter() {
        // The items are typed Object, but bind and onItemClick cast each one to
        // SearchGoodListVO.ListBean, so only those may be put in.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.store_item_shop_tab1sub1_grid2, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        SearchGoodListVO.ListBean listBean = (SearchGoodListVO.ListBean) itemData;
                        ImageView img_view = holder.getView(R.id.img_view);
                        // The height is reapplied on every bind because holders are recycled. The
                        // cast needs the image's layout params to be LinearLayout params.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        params.height = mImageHeight;
                        img_view.setLayoutParams(params);
                        ImageDisplayUtil.displayImage(listBean.list_pic, holder.getView(R.id.img_view));

                        holder.setText(R.id.tv_title, listBean.good_name);
                        // normal_price is shown with two decimals, e.g. 12.5 displays as ￥12.50.
                        holder.setText(R.id.tv_money, String.format("￥%.2f", listBean.normal_price));

                        TextView tv_tag = holder.getView(R.id.tv_tag);
                        // info_type 0 hides the tag with INVISIBLE, so it keeps its space. Value 2
                        // shows it selected, and any other value shows it unselected.
                        if (listBean.info_type == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        } else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setSelected(listBean.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        SearchGoodListVO.ListBean listBean = (SearchGoodListVO.ListBean) getData(position);
                        // Opens the goods detail screen for the tapped item's id, read from the
                        // adapter data at that position.
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), listBean.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main);
                return baseViewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        // Two columns share the width left after three 16dp margins. E.g. a 1080px screen with a
        // 48px margin gives (1080 - 144) / 2 = 468px.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private TextView tv_no_data;

    public void respListData(SearchGoodListVO listVO) {
        // Paging is ended before any branch, so the refresh or load-more state also finishes for
        // null or empty results.
        mRefreshRecyclerView.endPage();

        // An empty first page clears the grid and shows the no-data text. An empty later page only
        // returns, keeping the items already shown.
        if (listVO == null || listVO.list == null || listVO.list.size() == 0) {
            if (mPage == 1) {
                setDataNone(true);
            }
            return;
        }

        setDataNone(false);
        if (mPage == 1) {
            mBaseAdapter.setData(listVO.list);
        } else {
            mBaseAdapter.addItems(listVO.list);
        }
        // A full page of 30 offers the next page after mPage. Any other size, e.g. 12, marks the
        // end.
        if (listVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    // 设置是否显示暂无数据
    public void setDataNone(boolean isNoData) {
        // true shows the no-data text and passes null to the adapter to drop its items. false only
        // hides the text.
        if (isNoData) {
            tv_no_data.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage eventMessage) {
    }
}
