/*
 * Shows one shop's home tab as a refreshable vertical list whose rows are themselves nested lists:
 * a shop row holding a three-column best-seller grid and a hot-goods list, then a two-column
 * guess-you-like grid and a two-column more-goods grid. A refresh or load-more action records the
 * page and asks the appointer for shop details. The responses then chain: respShopGoodMsg requests
 * guess-like goods, respGuessList requests more goods, and respMoreGoods calls respIndex, which
 * turns the three cached results into row keys for the outer adapter. Row binders read those
 * cached fields when bound, so the fields must be filled before respIndex publishes rows.
 */
package com.telvivo.metal.store.fragment;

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
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.DividerCommonNopaddingDecoration;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.ShopsTabOneAppointer;
import com.telvivo.metal.store.model.GoodlistExVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//主页
@SuppressWarnings("all")
public class ShopsTabOneFragment extends BaseFragment {
    /**
     * Wrapper that owns the swipe-refresh and paging state; mRecyclerView is the list inside it.
     */
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Outer adapter whose items are row keys (from respIndex) or list beans (from respListData);
     * getItemViewType maps them to row layouts.
     */
    private BaseAdapter mBaseAdapter;

    /**
     * Page number last passed in by a refresh or load-more action; respListData treats 1 as a
     * fresh start and anything else as an append.
     */
    private int mPage;
    /**
     * Expected item count of a full page; a shorter or longer page in respListData ends paging.
     */
    private int mPageSize = 30;
    /**
     * Cached shop-detail response; its map's sales and hotGood lists feed the first row's two
     * nested lists.
     */
    private ShopsDetailVO mShopsDetailVO;
    /**
     * Cached guess-like response, read when the guess-like row binds.
     */
    private GoodlistExVO mGoodlistGuessVO;
    /**
     * Cached more-goods response, read when the more-goods row binds.
     */
    private GoodlistExVO mGoodlistMoreVO;
    /**
     * Shop id from the fragment arguments, 0 when no arguments were set; sent with every appointer
     * request.
     */
    private int mShopId;
    /**
     * Built with this fragment, so the appointer can route its results to the resp methods below.
     */
    private ShopsTabOneAppointer appointer = new ShopsTabOneAppointer(this);


    /**
     * Puts the shop id under the "id" key, which onCreate reads back into mShopId.
     */
    public static ShopsTabOneFragment newInstance(int shopId) {
        ShopsTabOneFragment homeFragment = new ShopsTabOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", shopId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Reads the shop id before any request can run, and registers for EventBus events; onDestroy
     * unregisters, so the two calls stay paired over the fragment's life.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShopId = bundle.getInt("id", 0);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the shared refresh-list layout and hands it to the base class instead of returning
     * it directly.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    /**
     * Wires the refresh list: both actions start the same detail request, and the adapter, its
     * item decoration and a vertical layout manager are attached in that order.
     */
    @SuppressWarnings("all")
    @Override
     protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocks focus for all descendants, so the nested lists inside rows cannot take focus away
        // from the outer list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping off, the 12dp side and 16dp top and bottom padding stays as space at the
        // list ends, while rows still draw into it as they scroll.
        mRecyclerView.setClipToPadding(false);
        int margin16dp = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        int margin12dp = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(margin12dp, margin16dp, margin12dp, margin16dp);
        //下拉刷新
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load more run the same request chain; only the stored page differs,
                // and respListData uses it to choose between replacing and appending.
                mPage = page;
                appointer.shopGoodMsg(mShopId);
            }
        });

        //加载更多
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shopGoodMsg(mShopId);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * Ends the refresh indicator first, so it stops even when the response is empty. On page 1 it
     * puts an empty ListBean ahead of the items to fill the top row, then replaces the data; later
     * pages append. A full page of 30 keeps paging open with showNextMore, and any other size, for
     * example 12, shows the no-more footer.
     */
    public void respListData(IndexHelpVO vo) {
        mRefreshRecyclerView.endPage(); //关闭刷新视图
        if (vo == null || vo.list == null) return;

        if (mPage == 1) {
            List<IndexHelpVO.ListBean> beanList = new ArrayList<>();
            beanList.add(new IndexHelpVO.ListBean());
            beanList.addAll(vo.list);
            mBaseAdapter.setData(beanList);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private int mImageHeight = 300;

    /**
     * Builds the outer adapter, which picks one of three row layouts by view type. Each row binder
     * creates a fresh nested adapter on every bind and fills it from the cached responses.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder;
                // View type 0 is the shop row. Its binder fills the best-seller grid and the
                // hot-goods list from mShopsDetailVO.
                if (viewType == 0) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1_sub1, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            RecyclerView salesView = holder.getView(R.id.fixview_recyc1);
                            RecyclerView hotGoodView = holder.getView(R.id.fixview_recyc2);
                            setShopTab1Sub1(salesView, hotGoodView);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                        }
                    });

                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                } else if (viewType == 1) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub2, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            RecyclerView recyclerView = holder.getView(R.id.fixview_recycview);
                            setShopTab1sub2(recyclerView);
                            holder.setText(R.id.tv_type_name, "猜你喜欢");
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                        }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_more, R.id.img);
                } else {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub2, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            RecyclerView recyclerView = holder.getView(R.id.fixview_recycview);
                            setShopTab1sub3(recyclerView);
                            holder.setText(R.id.tv_type_name, "逛逛更多商品");
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {

                        }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_more, R.id.img);
                }
                return baseViewHolder;
            }

            // Chooses the row by the item's string form. The three keys set by respIndex map to 0,
            // 1 and 2. Any other item gets its own position, so at position 5 the type is 5 and
            // getViewHolder falls through to the more-goods layout.
            @Override
            public int getItemViewType(int position) {
                String rowKind = getData(position).toString();
                if (rowKind.equals("goodShop")) {
                    return 0;
                }else if (rowKind.equals("goodLike")) {
                    return 1;
                }else if (rowKind.equals("goodMore")) {
                    return 2;
                }
                return position;
            }

            // Sets all four offsets to zero, so outer rows sit flush against each other.
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, 0, 0);
            }
        };
    }

    /**
     * Binds the shop row's two nested lists. Each call builds new adapters and sets their data
     * from mShopsDetailVO only when the matching list is present; otherwise the nested list stays
     * empty.
     */
    private void setShopTab1Sub1(RecyclerView rv_sales, RecyclerView hotGood) {

        BaseAdapter salesAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub1_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The adapter position chooses the rank badge. Positions 0, 1 and 2 get
                        // the three badge drawables, and later positions leave the tag image as it
                        // is.
                        int pos = holder.getAdapterPosition();
                        ShopsDetailVO.MapBean.SalesBean bean = (ShopsDetailVO.MapBean.SalesBean) data;
                        ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, bean.good_name);
                        TextView textView = holder.getView(R.id.tv_money);
                        // Shows the order count followed by the fixed paid-count suffix.
                        textView.setText(bean.orderNum + "人付款");
                        ImageView img_tag = holder.getView(R.id.img_tag);
                        if (pos == 0) {
                            img_tag.setImageResource(R.drawable.store_icon_shop_tsub1_1);
                        } else if (pos == 1) {
                            img_tag.setImageResource(R.drawable.store_icon_shop_tsub1_2);
                        } else if (pos == 2) {
                            img_tag.setImageResource(R.drawable.store_icon_shop_tsub1_3);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // A click reads the bean again from the adapter by position and opens that
                        // good's detail page by id.
                        ShopsDetailVO.MapBean.SalesBean bean = (ShopsDetailVO.MapBean.SalesBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main);
                return baseViewHolder;
            }
        };
        rv_sales.setAdapter(salesAdapter);
        // Three columns for best sellers; setItemGridlayMgr skips setup once the list already has
        // a decoration, so rebinding the row does not stack spacing.
        setItemGridlayMgr(rv_sales, 3);
        if (mShopsDetailVO != null && mShopsDetailVO.map.sales != null) {
            salesAdapter.setData(mShopsDetailVO.map.sales);
        }
        BaseAdapter hotGoodAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub1_line, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ShopsDetailVO.MapBean.HotGoodBean bean = (ShopsDetailVO.MapBean.HotGoodBean) data;
                        ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_view));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ShopsDetailVO.MapBean.HotGoodBean bean = (ShopsDetailVO.MapBean.HotGoodBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.img_view);
                return baseViewHolder;
            }
        };
        hotGood.setAdapter(hotGoodAdapter);
        setItemLinelayMgr(hotGood);
        if (mShopsDetailVO != null && mShopsDetailVO.map.hotGood != null) {
            hotGoodAdapter.setData(mShopsDetailVO.map.hotGood);
        }
    }

    /**
     * Binds the guess-like grid from mGoodlistGuessVO's list, with two columns and a price line.
     */
    public void setShopTab1sub2(RecyclerView recyclerView) {
        BaseAdapter guessAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub1_grid2, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        GoodlistExVO.ListBean bean = (GoodlistExVO.ListBean) data;
                        ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, bean.good_name);
                        // Converts normal_price to a double and formats it to two decimals after
                        // the currency sign, so 12.5 shows as ￥12.50.
                        holder.setText(R.id.tv_money, String.format("￥%.2f", Double.valueOf(bean.normal_price)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        GoodlistExVO.ListBean bean = (GoodlistExVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };
        recyclerView.setAdapter(guessAdapter);
        setItemGridlayMgr(recyclerView, 2);
        if (mGoodlistGuessVO != null && mGoodlistGuessVO.list != null) {
            guessAdapter.setData(mGoodlistGuessVO.list);
        }
    }

    /**
     * Same binding as the guess-like grid, fed from mGoodlistMoreVO instead.
     */
    public void setShopTab1sub3(RecyclerView recyclerView) {

        BaseAdapter moreAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub1_grid2, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        GoodlistExVO.ListBean bean = (GoodlistExVO.ListBean) data;
                        ImageDisplayUtil.displayImage(bean.list_pic, holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, bean.good_name);
                        holder.setText(R.id.tv_money, String.format("￥%.2f", Double.valueOf(bean.normal_price)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        GoodlistExVO.ListBean bean = (GoodlistExVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };
        recyclerView.setAdapter(moreAdapter);
        setItemGridlayMgr(recyclerView, 2);
        if (mGoodlistMoreVO != null && mGoodlistMoreVO.list != null) {
            moreAdapter.setData(mGoodlistMoreVO.list);
        }
    }

    /**
     * Computes an image height of half the screen width left after three 16dp margins, for example
     * (1080 - 3*48) / 2 = 468 px. It then shows the swipe-refresh indicator, which starts the
     * first request chain.
     */
    @Override
    public  void loadData() {
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Last step of the request chain. Rows appear in a fixed order: shop, guess-like, more goods.
     * Each is added only when its cached data exists, and the shop row needs just one of sales or
     * hotGood. The whole page fits in these rows, so paging always ends with the no-more footer.
     */
    public void respIndex() {
        mRefreshRecyclerView.endPage(); //关闭刷新视图
        List<String> rows = new ArrayList<>();
        //加入商店
        if (mShopsDetailVO != null && (mShopsDetailVO.map.sales != null || mShopsDetailVO.map.hotGood != null)) {
            rows.add("goodShop");
        }
        if (mGoodlistGuessVO != null && mGoodlistGuessVO.list != null) {
            rows.add("goodLike");
        }
        if (mGoodlistMoreVO != null && mGoodlistMoreVO.list != null) {
            rows.add("goodMore");
        }

        // Replaces any earlier rows, including page beans from respListData, with the row keys.
        mBaseAdapter.setData(rows);
        //关闭刷新
        mRefreshRecyclerView.endPage(); //关闭刷新视图
        //显示到底了
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * Adds 6dp grid spacing and a vertical grid with the given span count, but only when the list
     * has no decoration at index 0. A list that was set up before keeps its existing decoration
     * and manager.
     */
    public void setItemGridlayMgr(RecyclerView recyclerView, int spanCount) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.view_margin_6dp);
        try {
            // When the list has no decorations yet, asking for index 0 throws, and the catch block
            // below does the setup.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dimensionPixelSize, false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            // no decoration yet: set up the grid
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dimensionPixelSize, false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));

        }
    }

    /**
     * Gives a nested list horizontal dividers and a vertical linear layout, only when it has no
     * decoration at index 0, following the same rule as setItemGridlayMgr.
     */
    public void setItemLinelayMgr(RecyclerView recyclerView) {
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                DividerCommonNopaddingDecoration divider = new DividerCommonNopaddingDecoration(getBaseActivity());
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                        .paintProvider(divider)
                        .visibilityProvider(divider)
                        .marginProvider(divider)
                        .build());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                // Fixed size tells RecyclerView that content changes do not resize this list, so
                // it can skip relayout of the list itself.
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            // no decoration yet: set up the list
            DividerCommonNopaddingDecoration divider = new DividerCommonNopaddingDecoration(getBaseActivity());
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                    .paintProvider(divider)
                    .visibilityProvider(divider)
                    .marginProvider(divider)
                    .build());
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            recyclerView.setHasFixedSize(true);
        }
    }

    /**
     * Caches the detail and moves the chain on. It reads shopsDetailVO.map directly, so a null
     * response or map would throw here.
     */
    public void respShopGoodMsg(ShopsDetailVO shopsDetailVO) {
        mShopsDetailVO = shopsDetailVO;
        appointer.getMoreHuanXin(shopsDetailVO.map.shop_im_code);
        appointer.guessLike(mShopId);
    }

    /**
     * Caches more goods, the last of the three results, and builds the rows from everything
     * cached.
     */
    public void respMoreGoods(GoodlistExVO goodlistExVO) {
        mGoodlistMoreVO = goodlistExVO;
        respIndex();
    }

    /**
     * Caches guess-like goods, then requests more goods; the rows are built only when that request
     * answers.
     */
    public void respGuessList(GoodlistExVO goodlistExVO) {
        mGoodlistGuessVO = goodlistExVO;
        appointer.goMoreGoods(mShopId);//查看更多的商品
    }

    //通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage event) {
        // Delivered on the main thread because of the subscribe mode, and only while the
        // registration from onCreate holds. The two branches match the event's type string.
        if (event.getType().equals("UmengMessageHandler")) {

        } else if (event.getType().equals("UmengNotificationClickHandler")) {

        }
    }

}
