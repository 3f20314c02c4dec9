/*
 * Both tests start without logging in, switch to the tab at index 2 of the home group and work
 * from there: one follows a card into its detail, its top-up screen and the price dialog, the
 * other searches the full card list. Lists sit inside RefreshRecyclerView, so counts are read from
 * its inner RecyclerView's adapter.
 */
package com.telvivo.metal.store.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.R;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card wallet: its cards, a card's detail with its records, its top-up with the price detail, and the card search. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
    }

    @Test
    public void walletOpensACardAndItsTopUp() throws Exception {
        NavigationActivity home = AppDriver.launch();
        RadioGroup tabs = home.findViewById(R.id.group);
        AppDriver.tap(tabs.getChildAt(2));
        RecyclerView mine = home.findViewById(R.id.recyc_mine);
        // The first card in the mine list opens its detail; tapping its tv_title starts
        // CardDetailActivity.
        AppDriver.tap(mine.getChildAt(0).findViewById(R.id.tv_title));
        CardDetailActivity card = AppDriver.follow(home);
        RecyclerView records = ((RefreshRecyclerView) card.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // Waiting for a first record proves the card's records came back from the server before
        // the top-up is opened.
        StandInServer.idleUntil(() -> records.getAdapter().getItemCount() > 0);
        AppDriver.tap(card.findViewById(R.id.tv_charge));
        CardChargeActivity charge = AppDriver.follow(card);
        AppDriver.tap(charge.findViewById(R.id.tv_detail));
        // The price detail is shown as a dialog, so it is read from Robolectric's latest dialog
        // rather than from the activity.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertTrue(Screens.shows(detail.getWindow().getDecorView(), "价格明细"));
    }

    @Test
    public void moreCardsListPages() throws Exception {
        NavigationActivity home = AppDriver.launch();
        RadioGroup tabs = home.findViewById(R.id.group);
        AppDriver.tap(tabs.getChildAt(2));
        AppDriver.tap(Screens.find(home.getWindow().getDecorView(), "查看更多"));
        SearchCardListActivity list = AppDriver.follow(home);
        View screen = list.getWindow().getDecorView();
        Screens.waitFor(screen, "储值卡");
        RecyclerView cards = ((RefreshRecyclerView) list.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // The keyword narrows the server's list to two cards; the next search matches nothing and
        // must empty the list and show the no-data view.
        search(list, "手机");
        StandInServer.idleUntil(() -> cards.getAdapter().getItemCount() == 2);
        search(list, "没有这种卡");
        StandInServer.idleUntil(() -> cards.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.libbase_no_data).getVisibility());
    }

    /**
     * Types the keyword, then fires IME_ACTION_SEARCH on the field as the keyboard's search key
     * would.
     */
    private static void search(SearchCardListActivity list, String keyword) {
        AppDriver.type(list, R.id.et_search, keyword);
        ((EditText) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
