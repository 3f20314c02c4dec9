/*
 * Shows the comments for one goods item in a paged, pull-to-refresh list, each with an avatar,
 * name, text, time and a three-column grid of its pictures. The goods id comes from the host
 * activity's intent. Two radio groups set isPicType and isDateType, and any change reloads the
 * list through a swipe refresh. Refresh and load-more set mPage and call
 * CommentListAppointer.commentList with the page, size, id and both filters. The result returns
 * through respListData, which replaces or appends rows and, on the first page, updates the
 * picture-count label. Tapping a picture opens a photo viewer over all pictures of that comment.
 */
package com.telvivo.metal.store.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.CommentListAppointer;
import com.telvivo.metal.store.model.CommentVO;
import com.telvivo.metal.store.model.EvalVO;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment {

    public static CommentListFragment newInstance() {
        return new CommentListFragment();
    }

    private HomeIndexVO mHomeIndexVO;

    private CommentListAppointer appointer = new CommentListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last page requested. It is shared between the refresh and load-more actions, which set it,
     * and respListData, which assumes the response matches it.
     */
    private int mPage;
    /**
     * A response with exactly this many comments is taken to mean another page exists.
     */
    private int mPageSize = 30;
    private int mImageHeight = 300;
    private RadioGroup rg_all2;
    private RadioButton rb_one;
    private TextView tv_no_data;
    private int mGoodId;

    private RadioButton rb_two;
    /**
     * Picture filter sent with every request: 1 for rb_one, 2 for rb_two. It starts at 1 to match
     * the default choice.
     */
    private int isPicType = 1;
    private RadioButton rb_three;
    private RadioGroup rg_all;
    private int mPicNum;
    /**
     * Second filter sent with every request: 1 for rb_one2 and 2 for rb_two2.
     */
    private int isDateType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventBusListener to receive events. It is balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getBaseActivity().getIntent();
        // The goods id is read from the host activity's intent, not from fragment arguments. It is
        // 0 when the extra is absent.
        mGoodId = intent.getIntExtra("key_id", 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_comment_list, container, false);
        // The inflated layout is passed to BaseFragment as its parent ViewGroup, so its root must
        // be a ViewGroup.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {

        rg_all = Views.find(contentView, R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // Checking any other button, such as rb_three, keeps the previous isPicType but
                // still triggers a reload.
                if (checkedId == R.id.rb_one) {
                    isPicType = 1;
                } else if (checkedId == R.id.rb_two) {
                    isPicType = 2; // 2 => 有图
                }
                // Reloading through the refresh widget resets paging through the refresh action,
                // so the new filter applies from page 1.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });

        rb_one = Views.find(contentView, R.id.rb_one);
        rb_two = Views.find(contentView, R.id.rb_two);
        rb_three = Views.find(contentView, R.id.rb_three);

        rg_all2 = Views.find(contentView, R.id.rg_all2);
        rg_all2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                if (checkedId == R.id.rb_one2) {
                    isDateType = 1;
                } else if (checkedId == R.id.rb_two2) {
                    isDateType = 2;
                }
                // Same reload path as the picture filter, so both filters always travel together
                // in each request.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });

        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocks focus on row children, so the nested picture grids cannot take focus and make the
        // outer list scroll to them.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Every request carries the current values of both filters. Changing a filter
                // between pages therefore mixes results unless a refresh follows, which the radio
                // listeners provide.
                appointer.commentList(mPage, mPageSize, mGoodId, isPicType, isDateType);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.commentList(mPage, mPageSize, mGoodId, isPicType, isDateType);
            }
        });
        // Must precede setAdapter, since it creates mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_no_data = Views.find(contentView, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }


    public void respListData(CommentVO commentVO) {

        // Ends the loading state before any early return, so a null or empty response never leaves
        // the spinner running.
        mRefreshRecyclerView.endPage();

        if (commentVO == null) {
            return;
        }
        if (commentVO.list == null) {
            return;
        }
        if (mPage == 1){
            // The picture count is only read from the first page. A count of 0 shows the plain
            // label, while 5 gives "有图(5)".
            mPicNum = commentVO.map.picNum;
            rb_two.setText(mPicNum == 0 ? "有图" : "有图(" + mPicNum + ")");
            mBaseAdapter.setData(commentVO.list);
        } else{
            mBaseAdapter.addItems(commentVO.list);
        }

        // For example, 30 comments means another page can be requested, and 7 ends the list.
        if (commentVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_comment_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(final BaseViewHolder baseViewHolder, Object o) {
                        // Rows that are not EvalVO are left unbound instead of throwing.
                        if (!(o instanceof EvalVO)) {
                            return;
                        }
                        final EvalVO evalVO = ((EvalVO) o);

                        baseViewHolder.setNetImage(R.id.cimg_head, evalVO.head_pic);
                        baseViewHolder.setText(R.id.tv_shopname, evalVO.username);
                        baseViewHolder.setText(R.id.tv_remark, evalVO.remark);
                        baseViewHolder.setText(R.id.tv_time, evalVO.create_time);

                        RecyclerView recyclerView = baseViewHolder.getView(R.id.fixview_recyc);
                        // Builds a fresh grid adapter for this row's comma-separated picture list
                        // on every bind.
                        setShopTab1Sub1(recyclerView, evalVO.list_pic);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                    }
                });

                // 设置 条目的点击监听器
                holder.setItemChildViewClickListener(
                        R.id.tv_title,
                        R.id.img
                );
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so RecyclerView only reuses a holder for
                // the same position and nested grids are not shared between comments.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        int width = DeviceUtil.getScreenWidth(getBaseActivity());
        int gap = getResources().getDimensionPixelSize(R.dimen.margin_16dp);
        // Two columns separated by three gaps. For example, width 1080 and gap 48 give (1080 -
        // 144) / 2 = 468.
        mImageHeight = ((width - gap * 3) / 2);
        // The first load goes through the refresh action like later refreshes, so mPage is set
        // before the response arrives.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setDataNone(boolean isNone) {
        // true shows the no-data text and clears the rows. false only hides the text and leaves
        // the rows as they are.
        if (isNone) {
            tv_no_data.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    private void setShopTab1Sub1(RecyclerView recyclerView, final String picUrls) {
        // A null or empty string hides the grid, so comments without pictures take no space.
        if (TextUtils.isEmpty(picUrls)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        BaseAdapter adapter = new BaseAdapter<String>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_comment_list_sub, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(final BaseViewHolder viewHolder, Object o) {

                        int pos = viewHolder.getAdapterPosition();
                        ImageView imageView = viewHolder.getView(R.id.img_view);
                        ImageDisplayUtil.displayImage(o.toString(), imageView);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Copies the adapter's URLs into an ArrayList for the photo viewer. The
                        // tapped position becomes the first picture shown.
                        List<String> datas = getData();
                        List<String> filePaths = new ArrayList<>();
                        for (String str : datas) {
                            filePaths.add(str);
                        }
                        AppPageDispatchStore.beginPhotoViewActivity(getBaseActivity(), position, (ArrayList<String>) filePaths);
                    }
                });

                holder.setItemChildViewClickListener(
                        R.id.img_view
                );

                return holder;
            }

        };
        recyclerView.setAdapter(adapter);
        // Called on each bind with a reused or new grid view; setItemGridlayMgr keeps the spacing
        // from being added twice.
        setItemGridlayMgr(recyclerView, 3);
        // String.split drops trailing empty parts, so "a,b," gives two URLs, while ",a" keeps an
        // empty first entry.
        adapter.setData(Arrays.asList(picUrls.split(",")));

    }

    public void setItemGridlayMgr(RecyclerView recyclerview, int spanCount) {
        int gap = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);

        try {
            // getItemDecorationAt throws when the view has no decoration yet. The catch branch
            // therefore attaches the spacing and the grid manager on first use, and an already
            // decorated view is left unchanged.
            if (recyclerview.getItemDecorationAt(0) == null) {
                recyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount, gap, false));
                recyclerview.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount, gap, false));
            recyclerview.setLayoutManager(new GridLayoutManager(getBaseActivity(), spanCount, GridLayoutManager.VERTICAL, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage event) {
        if (event.getType().equals("UmengMessageHandler")) {

        } else if (event.getType().equals("UmengNotificationClickHandler")) {

        }
    }

}
