/*
 * Drives the search entry screen: a text box with a recent-history panel and a live suggestion
 * list, only one of which is visible at a time. loadData fills the history from AccountUtil. Each
 * edit sends the text to the appointer, and its answer returns through respSearchGood and
 * setHintData to show suggestions, or the history panel when none come back. Submitting from the
 * keyboard, or tapping a history or suggestion row, goes through beginSearch, which records the
 * keyword and opens the result screen. isBeginSearch keeps the text change made by beginSearch
 * from fetching suggestions, and onResume clears it; the history, capped at five, is written back
 * on destroy.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.SearchAppointer;
import com.telvivo.metal.store.model.SearchGoodVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.widget.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {

    private SearchAppointer appointer = new SearchAppointer(this);
    /**
     * Recent keywords, newest first, at most five. It is null until loadData finds stored records
     * or setHistoryData adds the first one, and null again after cleanHistoryData.
     */
    private List<String> mHistoryData;
    /**
     * True from beginSearch until the next onResume; while true, text changes do not request
     * suggestions.
     */
    private boolean isBeginSearch;
    private LinearLayout ll_history;
    private EditText et_search;
    private RecyclerView rv_history;
    private RecyclerView rv_link;
    private BaseAdapter mHistoryBaseAdapter;
    private BaseAdapter mHintBaseAdapter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onDestroy() {
        // Only a non-empty list is written. After cleanHistoryData the list is null, so the store
        // cleared there is left as it is.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(mHistoryData);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the result screen clears the flag, so editing the keyword again fetches
        // suggestions.
        isBeginSearch = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_search,
                container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // This screen hides the host activity's toolbar and offers its own cancel action, which
        // finishes the activity.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        ll_history = Views.find(view, R.id.ll_history);
        et_search = Views.find(view, R.id.et_search);
        rv_history = Views.find(view, R.id.rv_history);
        rv_link = Views.find(view, R.id.rv_link);
        Views.find(view, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // All four cases fall through to the same search. Returning false on empty text
                // lets the IME keep its default handling. Returning true consumes the action. A
                // hardware Enter comes as its press and then its release; only the press searches.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case KeyEvent.KEYCODE_ENTER:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        String content = et_search.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            return false;
                        }
                        beginSearch(content);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Each adapter is built just before its RecyclerView reads the adapter's item decoration,
        // so neither getItemDecoration call meets a null adapter.
        initHistoryAdapter();
        rv_history.addItemDecoration(mHistoryBaseAdapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());//流式布局
        rv_history.setAdapter(mHistoryBaseAdapter);
        initHintAdapter();
        rv_link.addItemDecoration(mHintBaseAdapter.getItemDecoration());
        rv_link.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rv_link.setAdapter(mHintBaseAdapter);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (isBeginSearch) {//beginSearch已把关键词写入et_search并跳转到搜索结果界面，此时不再重复请求联想词
                    return;
                }
                // Every edit sends the full current text, including an edit that empties the box;
                // an empty reply brings back the history panel through setHintData.
                appointer.search_good(et_search.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        Views.find(view, R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistoryData();
            }
        });
    }

    private void beginSearch(String content) {
        // The flag must be set before setText, because setText runs afterTextChanged at once and
        // the watcher would otherwise request suggestions for the submitted keyword.
        isBeginSearch = true;
        et_search.setText(content);
        // The history panel is shown again so that it, not the suggestions, is on screen when the
        // user comes back.
        setHistoryShow(true);
        setHistoryData(content);
        AppPageDispatchStore.beginSearchResultActivity(getBaseActivity(),content);
    }

    @Override
    public void loadData() {
        // Reads the stored records. The adapter gets only a non-empty list, and the history panel
        // is shown either way.
        mHistoryData = AccountUtil.getInstance().getSearchRecordList();
        if (mHistoryData != null && mHistoryData.size() != 0) {
            mHistoryBaseAdapter.setData(mHistoryData);
        }
        setHistoryShow(true);
    }

    /**
     * Adds a keyword to the front of the history; one already present returns early and keeps its
     * place. Otherwise the list is cut back to five: with [a, b, c, d, e], adding f gives [f, a,
     * b, c, d, e], diff is 1, and one removal at index 5 drops e, leaving [f, a, b, c, d].
     */
    public void setHistoryData(String content) {
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        if (mHistoryData.contains(content)) {
            return;
        }
        mHistoryData.add(0, content);
        int size = 5;
        int diff = mHistoryData.size() - size;
        if (diff > 0) {//只保留最新的5条记录
            for (int i = 0; i < diff; i++) {
                // Index 5 is the first entry past the cap, so each removal there drops the oldest
                // remaining entry from the end.
                mHistoryData.remove(size);
            }
        }
        mHistoryBaseAdapter.setData(mHistoryData);
    }

    public void cleanHistoryData() {
        // Clears the stored record and the in-memory list together, so onDestroy has nothing to
        // write back.
        AccountUtil.getInstance().setSearchRecordJson("");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(mHistoryData);
        setHistoryShow(true);
    }

    /**
     * The two panels are exclusive: true shows history and hides suggestions, false does the
     * reverse.
     */
    public void setHistoryShow(boolean isShowHistory) {
        if (isShowHistory) {
            ll_history.setVisibility(View.VISIBLE);
            rv_link.setVisibility(View.GONE);
        } else {
            ll_history.setVisibility(View.GONE);
            rv_link.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty suggestion list falls back to the history panel and leaves the earlier
     * suggestions in the adapter; a non-empty list is shown and replaces them.
     */
    public void setHintData(List<SearchGoodVO.ListBean> list) {
        if (list == null || list.size() == 0) {
            setHistoryShow(true);
            return;
        }
        setHistoryShow(false);
        mHintBaseAdapter.setData(list);
    }

    public void initHistoryAdapter() {
        mHistoryBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 8dp to the right of and below each history chip keeps the chips apart in the
                // flow layout.
                int p = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, p, p);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                BaseViewHolder holder = new BaseViewHolder(inflater.inflate(R.layout.store_item_search_history_textview,
                        parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        TextView tv_item = (TextView) holder.itemView;
                        tv_item.setText(item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Tapping a history keyword searches it again; setHistoryData finds it
                        // already present, so its place in the list does not change.
                        String itemData = getData(position).toString();
                        beginSearch(itemData);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                return holder;
            }
        };
    }

    public void initHintAdapter() {
        mHintBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 10dp below each suggestion row and nothing on the other sides.
                int p = getResources().getDimensionPixelSize(R.dimen.height_10dp);
                outRect.set(0, 0, 0, p);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                BaseViewHolder holder = new BaseViewHolder(inflater.inflate(R.layout.store_item_search_hint_textview,
                        parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Rows whose item is not a ListBean are left unbound.
                        if (!(item instanceof SearchGoodVO.ListBean)) {
                            return;
                        }
                        SearchGoodVO.ListBean itemData = (SearchGoodVO.ListBean) item;
                        TextView tv_item = (TextView) holder.itemView;
                        tv_item.setText(itemData.good_name);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Searches the suggestion's good name, which also enters the history
                        // through beginSearch.
                        SearchGoodVO.ListBean itemData = (SearchGoodVO.ListBean) getData(position);
                        beginSearch(itemData.good_name);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                return holder;
            }
        };
    }

    /**
     * Receives the suggestion response and passes its list straight to setHintData.
     */
    public void respSearchGood(SearchGoodVO vo) {
        setHintData(vo.list);
    }
}
