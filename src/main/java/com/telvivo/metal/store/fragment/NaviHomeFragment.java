/*
 * Runs the store's home screen as one vertical RecyclerView of section rows: banner with a
 * category grid, an optional coupon strip, a chosen-goods list, a two-column hot-goods grid and a
 * Q&A list. loadData sizes the hot-goods images from the screen width and starts a swipe refresh,
 * and the refresh and load-more actions record the page and ask the appointer for data. respIndex
 * stores the HomeIndexVO and coupon list and fills the outer adapter with string keys, which
 * getItemViewType maps to row types. Each row's bind then calls a load method that builds a fresh
 * inner adapter over one slice of the stored data, so respIndex must run before those rows bind.
 * Login, logout and certain push messages reload the page through loadData.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.DividerCommonNopaddingDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.NaviHomeAppointer;
import com.telvivo.metal.store.model.BannerBean;
import com.telvivo.metal.store.model.GetLinkVO;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.model.IndexCouponListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.MuduleBean;
import com.telvivo.metal.store.model.PushMessageBean;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.telvivo.metal.store.widget.SliderViewBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class NaviHomeFragment extends BaseFragment {

    /**
     * Created once in the constructor with this fragment. The coupon-list, link and add-coupon
     * requests in this class all go through it.
     */
    private NaviHomeAppointer appointer;
    /**
     * Last known timestamp. It is set to the current epoch time in seconds by respMuduleList, or
     * to the response's own time value by respListData.
     */
    private long mTime;
    /**
     * Page size used to decide whether more pages exist. A page of exactly 30 items allows another
     * load, and any other count ends paging.
     */
    private int mPageSize=30;
    public static NaviHomeFragment newInstance() {
        return new NaviHomeFragment();
    }

    /**
     * Building the appointer here means it already exists before any lifecycle callback or click
     * can use it.
     */
    public NaviHomeFragment() {
        appointer = new NaviHomeAppointer(this);
    }
    //<editor-fold desc="生命周期">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here lets both onEventBusListener overloads receive events until onDestroy
        // unregisters the fragment.
        EventBus.getDefault().register(this);
        // Until respMuduleList replaces it, the module list holds eight placeholder beans with ids
        // 0 through 7 and no other data.
        mMuduleList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            MuduleBean bean = new MuduleBean();
            bean.id = i;
            mMuduleList.add(bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the register in onCreate. The default bus keeps a reference to each
        // registered subscriber, so without this call it would keep delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the inflated view
        // group is handed to the base fragment in the container's place.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_navi_home, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        visibleLoading();
        // The search bar only opens the search screen and holds no state of its own.
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatchStore.beginSearchActivity(getBaseActivity());
            }
        });
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Descendants cannot take focus, so focus stays with the list and its rows.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Rows may draw into the list's padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);
        // The page number from the refresh view is stored before the request, because respListData
        // reads mPage to choose between replacing the list and appending to it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.app_index_couponList();
            }
        });

        // Load-more uses the same request as refresh. Only the page number stored in mPage
        // differs.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.app_index_couponList();
            }
        });
        // Must run before setAdapter and addItemDecoration, which both use mBaseAdapter and would
        // get null otherwise.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // The outer list is a plain vertical list. Grids and horizontal strips live only inside
        // the rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * Only stores the list. Nothing in this class reads mBannerList afterwards, and the banner
     * view takes its data from mHomeIndexVO instead.
     */
    public void respBannerList(List<BannerBean> data) {
        mBannerList = data;
    }

    /**
     * Replaces the eight placeholder modules and stamps mTime with the current time in whole
     * seconds.
     */
    public void respMuduleList(List<MuduleBean> data) {
        mMuduleList = data;
        mTime=System.currentTimeMillis()/1000;
    }
    public void respListData(IndexHelpVO vo) {
        // The loading state ends before the null check, so a failed or empty response still stops
        // the refresh spinner.
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null ) {
            return;
        }
        mTime=vo.time;
        // Page 1 rebuilds the adapter with one empty ListBean at the front, followed by the items.
        // Later pages only append.
        if (mPage == 1) {
            List<Object> list = new ArrayList<>();
            list.add(new IndexHelpVO.ListBean());
            list.addAll(vo.list);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // For example, 30 items on page 2 keep load-more enabled for the next page, while 12 items
        // show the no-more footer.
        if (vo.list.size()!=mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void initAdapter() {

        // The outer adapter holds one entry per section. The bind callbacks ignore the item itself
        // and read the stored HomeIndexVO through the load methods.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // Type 0 is the banner row. Every time it binds, it hands its banner view and
                // inner grid to loadBannerTypeView.
                if (viewType == 0) {
                    //banner与模块
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_home_head, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    SliderViewBanner bannerView = holder.getView(R.id.svb_banner);
                                    RecyclerView fixView = holder.getView(R.id.fixview_recyclerview_one);
                                    loadBannerTypeView(bannerView, fixView);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {

                                }
                            });
                    // Clicks on tv_title and img are routed to onItemClick, which does nothing for
                    // this row.
                    holder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                } else if (viewType == 1) {
                    //优惠卷列表
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_home_part0, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    View tvMore = holder.getView(R.id.tv_more);
                                    // The coupon row hides its "more" link on every bind, so the
                                    // tv_more case below never gets a visible target.
                                    tvMore.setVisibility(View.GONE);
                                    RecyclerView fixView = holder.getView(R.id.fixview_recyclerview_coupon);
                                    loadCouponList(fixView);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    switch (v.getId()) {
                                        case R.id.tv_more:

                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_more, R.id.img);
                } else if (viewType == 2) {

                    // Type 2 is the chosen-goods list. Its "more" link opens the full choose list.
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_home_part1, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    RecyclerView fixView = holder.getView(R.id.fixview_recyclerview_choice);
                                    loadChoiceList(fixView);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    if (v.getId() == R.id.tv_more) {
                                        AppPageDispatchStore.beginChooseListActivity(getBaseActivity());
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_more, R.id.img);
                } else if (viewType == 3) {
                    //热卖商城
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_home_part2, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    RecyclerView fixView = holder.getView(R.id.fixview_recyclerview_two);
                                    loadHotListView(fixView);

                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    if (v.getId() == R.id.tv_more) {
                                        AppPageDispatchStore.beginHotListActivity(getBaseActivity());
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_more, R.id.img);
                } else {
                    // Every type other than 0 to 3 lands here, including type 4 for "qaList" and
                    // any position-based type returned below.
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_navi_home_part3, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    RecyclerView fixView = holder.getView(R.id.fixview_recyclerview_qa);
                                    loadQaList(fixView);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, int position) {
                                    // This row's "more" target is rl_more, not tv_more as in the
                                    // other sections.
                                    if (v.getId() == R.id.rl_more) {
                                        AppPageDispatchStore.beginQaListActivity(getBaseActivity());
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.rl_more, R.id.img);
                }
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // respIndex stores plain Strings, and a String's toString returns the string
                // itself, so the key comes back unchanged. An item that matches no key, such as a
                // ListBean added by respListData, returns its own position as its type.
                String item = getData(position).toString();
                if (item.equals("banner")) {
                    return 0;
                }
                if (item.equals("couponList")) {
                    return 1;
                }
                if (item.equals("chooseList")) {
                    return 2;
                }
                if (item.equals("hotList")) {
                    return 3;
                }
                if (item.equals("qaList")) {
                    return 4;
                }
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every section row gets a bottom gap of height_8dp and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Two columns share the width left after three 16dp margins (left, middle, right). For
        // example, 1080px wide with a 48px margin gives (1080 - 144) / 2 = 468px, used as both
        // column width and image height.
        mImageHeight=(DeviceUtil.getScreenWidth(getBaseActivity())-3*getResources().getDimensionPixelSize(R.dimen.margin_16dp))/2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    //</editor-fold>

    //<editor-fold desc="View初始化">
    private SliderViewBanner mSliderViewBanner;

    /**
     * Reads mHomeIndexVO.map, so respIndex must have stored a response before the banner row
     * binds. The banner view is kept in mSliderViewBanner and replaced on each bind.
     */
    public void loadBannerTypeView(SliderViewBanner bannerView, RecyclerView recyclerView) {
        mSliderViewBanner = bannerView;
        mSliderViewBanner.setData(mHomeIndexVO.map.banner);
        // The banner is made focusable in touch mode and asked to take focus on each bind.
        mSliderViewBanner.setFocusableInTouchMode(true);
        mSliderViewBanner.requestFocus();
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_release_module_type, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                HomeIndexVO.MapBean.TypeListBean bean = (HomeIndexVO.MapBean.TypeListBean) item;
                                holder.setNetImage(R.id.img_icon, bean.type_pic);
                                holder.setText(R.id.tv_title, bean.type_name);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                HomeIndexVO.MapBean.TypeListBean bean = (HomeIndexVO.MapBean.TypeListBean) getData(position);
                                // A type of 2 opens phone top-up for logged-in users and the login
                                // screen otherwise. A type of 3 asks the appointer for a link,
                                // which respGetLink opens in a web view. Every other type opens
                                // the category page with the item's name and id.
                                if (bean.index_type == 2) {
                                    if (AccountUtil.getInstance().hasLogin()) {
                                        AppPageDispatchStore.beginTelephoneChargeActivity(getBaseActivity());
                                    } else {
                                        AppPageDispatchStore.beginLogin(getBaseActivity());
                                    }
                                } else if(bean.index_type == 3){
                                    appointer.get_link(bean.link_type);
                                } else {
                                    AppPageDispatchStore.beginCategoryPageActivity(getBaseActivity(), bean.type_name, bean.type_id, 0);
                                }
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(baseAdapter);
        // The decoration and layout manager are set only on the first bind of this inner list, so
        // a recycled row does not stack a second spacing decoration. With no decoration yet,
        // getItemDecorationAt either returns null or throws, and both paths end in the same setup.
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                // Five columns, with spacing taken from edit_padding_top and no spacing on the
                // outer edges.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.edit_padding_top), false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 5, GridLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.edit_padding_top), false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 5, GridLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
        }

        // The new adapter gets its items only after it is attached and laid out.
        baseAdapter.setData(mHomeIndexVO.map.typeList);
    }

    /**
     * Vertical goods list with horizontal dividers, built fresh on each bind from
     * mHomeIndexVO.map.chooseList.
     */
    public void loadChoiceList(RecyclerView recyclerView) {
        BaseAdapter adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_widget_goods_line, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                HomeIndexVO.MapBean.ChooseListBean bean = (HomeIndexVO.MapBean.ChooseListBean) item;
                                ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_pic));
                                holder.setText(R.id.tv_title, bean.good_name);
                                // The price is shown as the yuan sign followed by the result of
                                // Datas.formatDouble.
                                holder.setText(R.id.tv_money, "￥" + Datas.formatDouble(bean.normal_price));
                                TextView tvTag = holder.getView(R.id.tv_tag);
                                tvTag.setVisibility(View.VISIBLE);
                                // The tag is shown unselected here, while the hot-goods grid shows
                                // it selected, so the same tag view carries a different selected
                                // state in each section.
                                tvTag.setSelected(false);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                HomeIndexVO.MapBean.ChooseListBean bean = (HomeIndexVO.MapBean.ChooseListBean) getData(position);
                                AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        try {
            // Same add-once rule as the banner grid. Dividers and the linear layout manager are
            // set only when the list has no decoration yet.
            if (recyclerView.getItemDecorationAt(0) == null) {
                DividerCommonNopaddingDecoration itemDecoration = new DividerCommonNopaddingDecoration(getBaseActivity());
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                        .paintProvider(itemDecoration)
                        .visibilityProvider(itemDecoration)
                        .marginProvider(itemDecoration)
                        .build());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            DividerCommonNopaddingDecoration itemDecoration = new DividerCommonNopaddingDecoration(getBaseActivity());
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                    .paintProvider(itemDecoration)
                    .visibilityProvider(itemDecoration)
                    .marginProvider(itemDecoration)
                    .build());
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            recyclerView.setHasFixedSize(true);
        }


        adapter.setData(mHomeIndexVO.map.chooseList);

    }

    /**
     * Defaults to 300px until loadData recomputes it from the screen width.
     */
    private int mImageHeight=300;

    /**
     * Two-column goods grid over mHomeIndexVO.map.hotList. Unlike the other inner lists, it does
     * not call setHasFixedSize.
     */
    public void loadHotListView(RecyclerView recyclerView) {
        BaseAdapter adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_release_module_good, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                HomeIndexVO.MapBean.HotListBean bean = (HomeIndexVO.MapBean.HotListBean) item;
                                ImageView imgView=holder.getView(R.id.img_view);
                                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imgView.getLayoutParams();
                                // Every image gets the height computed in loadData, so tiles in
                                // both columns line up. The cast assumes img_view sits inside a
                                // LinearLayout.
                                layoutParams.height=mImageHeight;
                                imgView.setLayoutParams(layoutParams);
                                ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_view));
                                holder.setText(R.id.tv_title, bean.good_name);
                                holder.setText(R.id.tv_money, "￥" + Datas.formatDouble(bean.normal_price));
                                TextView tvTag = holder.getView(R.id.tv_tag);
                                tvTag.setVisibility(View.VISIBLE);
                                tvTag.setSelected(true);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                HomeIndexVO.MapBean.HotListBean bean = (HomeIndexVO.MapBean.HotListBean) getData(position);
                                AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                // Two columns spaced by view_margin_16dp. Keeping this in step with the three
                // margins in loadData keeps the square image size matching the column width.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false));
        }

        adapter.setData(mHomeIndexVO.map.hotList);

    }

    /** The grid spacing of the base library, under the name this screen has always used. */
    public class GridSpacingItemDecoration extends com.telvivo.base.lib.widget.GridSpacingItemDecoration {

        /**
         * Passes the span count, the spacing in pixels and the edge flag straight to the base
         * class.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            super(spanCount, spacing, includeEdge);
        }
    }

    /**
     * Numbered question list over mHomeIndexVO.map.qaList, with dividers added once as in the
     * other lists.
     */
    public void loadQaList(RecyclerView recyclerView) {
        BaseAdapter adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_widget_question_line, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                HomeIndexVO.MapBean.QaListBean bean = (HomeIndexVO.MapBean.QaListBean) item;
                                // The label counts from 1 by adapter position, so the first
                                // question reads Q1 and the third reads Q3.
                                holder.setText(R.id.tv_tag, "Q" + (holder.getAdapterPosition() + 1));
                                holder.setText(R.id.tv_title, bean.title);
                                holder.setText(R.id.tv_info, bean.content);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {

                            }
                        });
                // Title clicks reach onItemClick, which is empty, so question rows open nothing.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                DividerCommonNopaddingDecoration itemDecoration = new DividerCommonNopaddingDecoration(getBaseActivity());
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                        .paintProvider(itemDecoration)
                        .visibilityProvider(itemDecoration)
                        .marginProvider(itemDecoration)
                        .build());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            DividerCommonNopaddingDecoration itemDecoration = new DividerCommonNopaddingDecoration(getBaseActivity());
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                    .paintProvider(itemDecoration)
                    .visibilityProvider(itemDecoration)
                    .marginProvider(itemDecoration)
                    .build());
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            recyclerView.setHasFixedSize(true);
        }


        adapter.setData(mHomeIndexVO.map.qaList);
    }

    /**
     * Horizontal coupon strip over mIndexCouponListVO, with two layouts chosen by how wide the
     * discount amount is.
     */
    public void loadCouponList(RecyclerView recyclerView) {


        final BaseAdapter adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                if (viewType == 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_home_coupon_shop, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    IndexCouponListVO.ListBean bean = (IndexCouponListVO.ListBean) item;
                                    // Coupons of type 1 show their minimum spend in the title.
                                    // Every other type shows the text for having no minimum
                                    // amount.
                                    holder.setText(R.id.tv_title, bean.type == 1 ? "满" + bean.full_money + "可使用" : "无金额门槛");
                                    holder.setText(R.id.tv_price, bean.reduce_money);
                                    String startTime = bean.create_time.replace('-', '.');
                                    String endTime = bean.last_time.replace('-', '.');
                                    // Dashes become dots, and characters 5 to 9 are kept from each
                                    // time. A value shaped like YYYY-MM-DD... therefore shows as
                                    // MM.DD, joined with a dash. Both strings must be at least ten
                                    // characters long, or substring throws.
                                    holder.setText(R.id.tv_time, startTime.substring(5, 10) + "-" + endTime.substring(5, 10));
                                    TextView tvTag = holder.getView(R.id.tv_tag);
                                    // The tag's selected state mirrors whether the coupon has
                                    // already been received.
                                    tvTag.setSelected(bean.isReceive);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, final int position) {
                                    // Guests are sent to login. A logged-in user can claim only an
                                    // unreceived coupon, and a received one ignores the tap.
                                    if (!AccountUtil.getInstance().hasLogin()) {
                                        goLogin();
                                    } else {
                                        IndexCouponListVO.ListBean bean = (IndexCouponListVO.ListBean) getData(position);
                                        // The strip and the position are passed along with the
                                        // bean. respAddCoupon takes the same pair and re-binds
                                        // that item, which re-reads isReceive.
                                        if (!bean.isReceive)
                                            appointer.addCoupon(recyclerView, position, bean);
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_home_coupon_shop_short, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    IndexCouponListVO.ListBean bean = (IndexCouponListVO.ListBean) item;
                                    holder.setText(R.id.tv_title, bean.type == 1 ? "满" + bean.full_money + "可使用" : "无金额门槛");
                                    holder.setText(R.id.tv_price, bean.reduce_money);
                                    String startTime = bean.create_time.replace('-', '.');
                                    String endTime = bean.last_time.replace('-', '.');
                                    holder.setText(R.id.tv_time, startTime.substring(5, 10) + "-" + endTime.substring(5, 10));
                                    TextView tvTag = holder.getView(R.id.tv_tag);
                                    tvTag.setSelected(bean.isReceive);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View v, final int position) {
                                    if (!AccountUtil.getInstance().hasLogin()) {
                                        goLogin();
                                    } else {
                                        IndexCouponListVO.ListBean bean = (IndexCouponListVO.ListBean) getData(position);
                                        if (!bean.isReceive)
                                            appointer.addCoupon(recyclerView, position, bean);
                                    }
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_title);
                }
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                IndexCouponListVO.ListBean bean = (IndexCouponListVO.ListBean) getData(position);
                // Amounts of three or more characters use the wider layout. For example, "100"
                // gives type 0 and "50" gives type 1.
                if (bean.reduce_money.length() >= 3) {
                    return 0;
                }
                return 1;
            }
        };

        recyclerView.setAdapter(adapter);
        try {
            // A first decoration of any other class throws ClassCastException, which, like a
            // missing decoration, falls through to the setup in the catch block.
            HoriItemDecoration decoration = (HoriItemDecoration) recyclerView.getItemDecorationAt(0);
            if (decoration == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new HoriItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new HoriItemDecoration());
        }
        // respIndex adds this row only when the list is non-empty. If the data is missing, the
        // guard leaves the strip with an empty adapter.
        if (mIndexCouponListVO != null && mIndexCouponListVO.list != null)
            adapter.setData(mIndexCouponListVO.list);
    }

    //</editor-fold>
    private List<MuduleBean> mMuduleList;
    private List<BannerBean> mBannerList;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPage;
    private HomeIndexVO mHomeIndexVO;
    private IndexCouponListVO mIndexCouponListVO;

    /**
     * Called with the home data and coupon list. A null home response only stops the loading state
     * and keeps the old rows.
     */
    public void respIndex(HomeIndexVO vo, IndexCouponListVO couponList) {
        mRefreshRecyclerView.endPage();
        if (vo == null) {
            return;
        }
        mHomeIndexVO = vo;
        mIndexCouponListVO = couponList;
        List<Object> list = new ArrayList<>();
        list.add("banner");
        // The coupon row appears only when the coupon list has at least one item. The other four
        // sections are always present, in this order.
        if (couponList != null && couponList.list != null && couponList.list.size() > 0) {
            list.add("couponList");
        }
        list.add("chooseList");
        list.add("hotList");
        list.add("qaList");

        // Replacing the data re-binds every section row, which rebuilds each inner adapter from
        // the newly stored responses.
        mBaseAdapter.setData(list);
        mRefreshRecyclerView.endPage();
        // The home page is one full response, so paging is marked as finished right away.
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * Re-binds one item of an inner list. A list with no adapter attached is skipped.
     */
    public void respAddCoupon(RecyclerView fixView, int position) {
        BaseAdapter adapter = (BaseAdapter) fixView.getAdapter();
        if (adapter == null) return;
        adapter.notifyItemChanged(position);
    }

    /**
     * Opens the link from a get_link response in the default web view. A null response does
     * nothing.
     */
    public void respGetLink(GetLinkVO vo) {
        if (vo == null) {
            return;
        }
        AppPageDispatchStore.beginWebViewDefault(getBaseActivity(), vo.data);
    }

    /**
     * Gives coupon cards a 12dp left margin each and adds a 12dp right margin only to the last
     * card, so gaps are even and the strip ends with a margin. It draws nothing.
     */
    public class HoriItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For three cards, positions 0 and 1 get 12dp on the left only, and position 2 gets
            // 12dp on both sides.
            int position = parent.getChildAdapterPosition(view);
            outRect.set(getBaseActivity().getResources().getDimensionPixelSize(R.dimen.view_margin_12dp), 0
                    , (position == parent.getAdapter().getItemCount() - 1) ? getBaseActivity().getResources().getDimensionPixelSize(R.dimen.view_margin_12dp) : 0
                    , 0);
        }
    }

    /**
     * Shared by both coupon layouts when a guest taps a coupon.
     */
    public void goLogin() {
        AppPageDispatchStore.beginLogin(getBaseActivity());
    }

    /**
     * Delivered on the main thread, so loadData can touch views directly. A push whose bean has
     * type 2 reloads the page, and the click-message branch does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage message) {
        if (message.getType().equals("UmengMessageHandler")) {
            // The cast assumes that messages of this type always carry a PushMessageBean.
            PushMessageBean bean = (PushMessageBean) message.getObject();
            if(bean.type==2){
                loadData();
            }
        } else if (message.getType().equals("UmengNotificationClickHandler")) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        // Login and logout both reload the page so that login-dependent content is fetched again.
        if (message.getType().equals("login")) {
            loadData();
        } else if (message.getType().equals("logout")) {
            // The cached user data is cleared before reloading, so the new load does not run with
            // the old account's data.
            AccountUtil.getInstance().clearUserCache();
            loadData();
        }
    }


    public UserInfoBean mUserInfoBean;
}
