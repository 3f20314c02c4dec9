/*
 * Fills a RefreshRecyclerView's adapter with demo rows, ten at a time, and tells the list whether
 * more pages follow. refreshData replaces the rows and loadMoreData appends to them; both then end
 * the page, which clears the list's loading state. From page 3 on, ending the page also stops
 * further load-more. The RecyclerView's adapter must already be a BaseAdapter<Object>.
 */
package com.telvivo.base.lib.utils;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Local demo rows for the card wallet screens, which have no server data: three pages of ten.
 */
public class DataTest {
    private static final int PAGE_SIZE = 10;
    private static final int LAST_PAGE = 3;

    /** n demo rows. */
    public static List<Object> getTestList(int n) {
        List<Object> list = new ArrayList<>();
        // Rows are the boxed integers 0 to n-1; an n of 0 or less gives an empty list.
        for (int i = 0; i < n; i++) {
            list.add(i);
        }
        return list;
    }

    /** Page 1 into the list's adapter, replacing what it shows. */
    public static void refreshData(BaseFragment fragment, RefreshRecyclerView rrv, int page) {
        fragment.inVisibleAll();
        adapter(rrv).setData(getTestList(PAGE_SIZE));
        endPage(rrv, page);
    }

    /** The next page appended. */
    public static void loadMoreData(RefreshRecyclerView rrv, int page) {
        adapter(rrv).addItems(getTestList(PAGE_SIZE));
        endPage(rrv, page);
    }

    @SuppressWarnings("unchecked")
    private static BaseAdapter<Object> adapter(RefreshRecyclerView rrv) {
        return (BaseAdapter<Object>) rrv.getRecyclerView().getAdapter();
    }

    private static void endPage(RefreshRecyclerView rrv, int page) {
        // Called first so the list's loading flag is cleared on every page. Example: page 3
        // reaches LAST_PAGE and calls showNoMore, while page 2 calls showNextMore(2), so the next
        // scroll asks for page 3.
        rrv.endPage();
        if (page >= LAST_PAGE) {
            rrv.showNoMore();
        } else {
            rrv.showNextMore(page);
        }
    }
}
