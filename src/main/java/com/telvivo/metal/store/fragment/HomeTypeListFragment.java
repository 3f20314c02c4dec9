/*
 * Shows a paged two-column grid of goods for one category, with the id and title taken from the
 * host intent. The RefreshRecyclerView's refresh and load-more actions both record the requested
 * page and ask the appointer for it. respGoodList then replaces the list for page 1, appends for
 * later pages, and tells the widget whether another page may follow. loadData sizes the item
 * images from the screen width and then shows the refresh indicator, so it depends on views set up
 * in initView. A price-direction toggle, a right-side filter drawer, a search menu entry and an
 * EventBus subscription sit around the list.
 */
package com.telvivo.metal.store.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventCategoryListFragment;
import com.telvivo.metal.store.fragment.appointer.HomeTypeListAppointer;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTypeListFragment extends BaseFragment{

    private HomeTypeListAppointer appointer = new HomeTypeListAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page last requested by either action. respGoodList reads it to choose between replacing and
     * appending, so it must match the response being handled.
     */
    private int mPage;
    /**
     * Sent with every request and also used as the full-page test: any response shorter than 30
     * items marks the end.
     */
    private int mPageSize = 30;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Category id from the key_id extra, or 0 when the extra is absent.
     */
    private int mId;
    private String mTitle;

    public static HomeTypeListFragment newInstance() {
        return new HomeTypeListFragment();
    }
    private int mPosiSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy, so events reach this fragment for as long as it
        // exists.
        EventBus.getDefault().register(this);
        mTitle = getBaseActivity().getIntent().getStringExtra("key_title");
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_fragment_home_type_list, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    private DrawerLayout drawer_layout;
    private RadioButton rb_filter;
    private RadioGroup rg_all;
    private RadioButton rb_price;
    @Override
    protected void initView(View view) {
        visibleLoading();
        getBaseActivity().setToolBarTitle(mTitle);

        drawer_layout = Views.find(view, R.id.drawer_layout);
        rg_all = Views.find(view, R.id.rg_all);
        // A RadioButton's click first checks the button and then runs its click listener. So
        // tapping price while another button is checked sets isPriceDown true here, the listener
        // below flips it to false, and the up arrow shows. Later taps on the already checked
        // button only run the flip.
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                if (checkedId == R.id.rb_price) {
                    isPriceDown = true;
                }
            }
        });
        rb_price = Views.find(view, R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_price");
                // Each tap reverses the direction and swaps the trailing drawable to match: true
                // shows the down selector, false the up one.
                isPriceDown = !isPriceDown;
                if (isPriceDown) {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_down, 0);
                } else {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_up, 0);
                }
            }
        });
        rb_filter = Views.find(view, R.id.rb_filter);
        rb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_filter");
                // Only opens or closes the END-side drawer; the list is not reloaded.
                toggleRightSliding();
            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more behave the same: the widget supplies the page number, and the
        // result is handled in respGoodList.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.good_list(mPage, mPageSize, mId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.good_list(mPage, mPageSize, mId);
            }
        });

        initAdapter();
        // The adapter is built before it is attached, and it must exist before any respGoodList
        // call.
        mRecyclerView.setAdapter(mBaseAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Two columns spaced by view_margin_16dp; loadData's height formula also assumes two
        // columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), true));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View contentView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_release_module_good, parent, false);
                BaseViewHolder holder = new BaseViewHolder(contentView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Every item is cast to GoodListVO.ListBean, so the adapter may only
                        // receive lists of that type.
                        GoodListVO.ListBean bean = (GoodListVO.ListBean) o;
                        ImageView img_view = baseViewHolder.getView(R.id.img_view);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        // Each image gets the shared height from loadData, which is 300px until
                        // that method runs.
                        layoutParams.height = mImageHeight;
                        img_view.setLayoutParams(layoutParams);

                        String listPic = bean.listPic;
                        if (!TextUtils.isEmpty(listPic)) {
                        }
                        ImageDisplayUtil.displayImage(bean.listPic, baseViewHolder.getView(R.id.img_view));
                        baseViewHolder.setText(R.id.tv_title, bean.goodName);
                        baseViewHolder.setText(R.id.tv_money, "￥" + bean.normalPrice);

                        TextView tv_tag = baseViewHolder.getView(R.id.tv_tag);
                        // info_type 0 hides the tag but keeps its space (INVISIBLE rather than
                        // GONE); any other value shows it, in the selected state only for 2.
                        if (bean.info_type == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        } else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setSelected(bean.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View childView, int position) {
                        // Looks up the bean by adapter position and opens its detail page by id.
                        GoodListVO.ListBean listBean = (GoodListVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), listBean.id);
                    }
                });
                // Makes tv_title a clickable child, and onItemClick handles those clicks.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
    }

    private boolean isPriceDown;

    @Override
    public void loadData() {
        int margin_16dp = getResources().getDimensionPixelSize(R.dimen.margin_16dp);
        int screenWidth = DeviceUtil.getScreenWidth(getBaseActivity());
        // Splits the width left after three 16dp margins between two columns. On a 1080px screen
        // with a 48px margin, (1080 - 144) / 2 = 468px.
        mImageHeight = (screenWidth - margin_16dp * 3) / 2;

        // Comes after mImageHeight is set, so cells bound from the ensuing load use the computed
        // height rather than the 300 default.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 切换右滑
     */
    private void toggleRightSliding() {
        if (drawer_layout.isDrawerOpen(Gravity.END)) {
            drawer_layout.closeDrawer(Gravity.END);
        } else {
            drawer_layout.openDrawer(Gravity.END);
        }
    }

    public void respListData(IndexHelpVO indexHelpVO) {

    }
    private String mSearch;
    public void respGoodList(GoodListVO goodListVO) {
        // The paging state ends first, so the widget is reset even when the response or its list
        // is null; in that case the adapter keeps its current items.
        mRefreshRecyclerView.endPage();
        if (goodListVO != null) {
            if (goodListVO.list != null) {
                // Page 1 replaces the data, so a pull-to-refresh drops stale items; later pages
                // append.
                if (mPage == 1) {
                    mBaseAdapter.setData(goodListVO.list);
                } else {
                    mBaseAdapter.addItems(goodListVO.list);
                }
                // With 30 per page, 30 items offer another page through showNextMore(mPage), while
                // 12 or 0 items show the end. A final page of exactly 30 still leads to one more
                // request.
                if (goodListVO.list.size() != mPageSize) {
                    mRefreshRecyclerView.showNoMore();
                } else {
                    mRefreshRecyclerView.showNextMore(mPage);
                }
            }
        }
    }

    /**
     * Fallback image height in pixels until loadData computes the real one.
     */
    private int mImageHeight = 300;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu_search_icon, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            AppPageDispatchStore.beginSearchActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        String type = event.getType();
        if (type.equals("search")) {
        }
    }
}
