/*
 * Shows a two-column grid of goods for the shop and category ids passed as arguments, filtered by
 * an optional search text. The refresh and load-more actions both record the page and ask the
 * appointer for goods with the same filters. respGoodList applies each result, replacing rows for
 * page 1 and appending them otherwise. A search event stores new text and restarts loading.
 * loadData sizes item images from the screen width before the first refresh, so the first rows
 * already bind at that height.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventCategoryListFragment;
import com.telvivo.metal.store.fragment.appointer.CategoryListAppointer;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListFragment extends BaseFragment {

    private CategoryListAppointer appointer = new CategoryListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private int mPage;
    private int mPageSize = 30;

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private String mSearch;
    /**
     * The image height in pixels; 300 is used only until loadData replaces it with the computed
     * column width.
     */
    private int mImageHeight = 300;
    private int mId;
    private int mPid;
    private int mShopId;

    /**
     * Use this factory: onCreate reads the ids from the arguments, and a fragment built without
     * them fails there.
     */
    public static CategoryListFragment newInstance(int shopId, int pid, int id) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_shop_id", shopId);
        bundle.putInt("key_pid", pid);
        bundle.putInt("key_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() is null when no arguments were set, which makes the reads below throw; a
        // missing key reads as 0.
        Bundle bundle = getArguments();
        mPid = bundle.getInt("key_pid");
        mId = bundle.getInt("key_id");
        mShopId = bundle.getInt("key_shop_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.isShowNoMore = true;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Every request carries the current search text, which stays null until a search
                // event arrives.
                appointer.good_list(mPage, mPageSize, mShopId, mPid, mId, mSearch);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Load-more uses the same filters, so appended pages continue the current search.
                appointer.good_list(mPage, mPageSize, mShopId, mPid, mId, mSearch);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        GridLayoutManager gLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(gLayoutManager);
        // Two columns with 16dp spacing, matching the two-column manager set above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), true));
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.store_item_release_module_good, parent, false),new BaseViewHolder.Callbacks2<Object>() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object object) {
                        // Items are cast to ListBean, so only lists from respGoodList may be fed
                        // to this adapter.
                        GoodListVO.ListBean data = (GoodListVO.ListBean) object;
                        ImageView img_view = viewHolder.getView(R.id.img_view);
                        // The cast requires the image's parent in the item layout to be a
                        // LinearLayout; another parent would throw here.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        // The height is forced to the computed column width so every tile image
                        // has the same height.
                        params.height = mImageHeight;
                        img_view.setLayoutParams(params);

                        if (!TextUtils.isEmpty(data.listPic)) {

                        }
                        ImageDisplayUtil.displayImage(data.listPic, img_view);
                        viewHolder.setText(R.id.tv_title, data.goodName);
                        // The price is shown with a currency sign in front of the raw normalPrice
                        // value.
                        viewHolder.setText(R.id.tv_money, "￥"+data.normalPrice);

                        TextView tv_tag = viewHolder.getView(R.id.tv_tag);
                        // Type 0 hides the tag while keeping its space; any other type shows it,
                        // with the selected look only for type 2.
                        if (data.info_type == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        } else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setSelected(data.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder itemView, View v, int position) {
                        // The item is looked up by the clicked position and its id opens the goods
                        // detail screen.
                        GoodListVO.ListBean data = (GoodListVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), data.id);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
    }


    @Override
    public void loadData() {
        // Column width = (screen width - 3 margins) / 2: for a 1080px screen and 48px margins,
        // (1080 - 144) / 2 = 468px.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3)/2;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * endPage always runs first. Example: page 1 with 12 items replaces the list and, since 12 !=
     * 30, shows no-more. Page 3 with 30 items appends them and calls showNextMore(3). A null
     * response or list shows no-data and leaves the rows as they were.
     */
    public void respGoodList(GoodListVO vo) {
        mRefreshRecyclerView.endPage();
        if (null != vo && null != vo.list) {
            if (mPage == 1) {
                if (vo.list.size() == 0) {
                    visibleNoData();
                }
                mBaseAdapter.setData(vo.list);
            } else {
                mBaseAdapter.addItems(vo.list);
            }
            if (vo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            visibleNoData();
        }
    }






    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment eventData) {
        // Only events of type "search" are handled; getObject() must be non-null, since toString
        // is called on it. The refresh then requests pages with the new text.
        if (eventData.getType().equals("search")) {
            mSearch = eventData.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    public void respListData(IndexHelpVO data) {

    }
}
