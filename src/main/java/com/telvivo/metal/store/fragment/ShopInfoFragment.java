/*
 * Shows a shop's profile and rating summary for the shop id given in the launching intent.
 * loadData sends two requests through the appointer, one for details and one for star ratings.
 * respShopGoodMsg and respShopStar each fill their own views, which initView must bind first. The
 * follow controls check login before asking the appointer to change the follow state.
 * respFollowShop then reloads both requests, so the counts and buttons come from the server.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.ShopInfoAppointer;
import com.telvivo.metal.store.model.ShopStarVO;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

public class ShopInfoFragment extends BaseFragment {

    private ShopInfoAppointer appointer = new ShopInfoAppointer(this);
    private ShopsDetailVO mShopsDetailVO;
    /**
     * Read from the "key_id" extra in onCreate; it is 0 when the extra is absent.
     */
    private int mShopId;

    private TextView tv_follow_yes;
    private TextView tv_follow_no;
    private TextView tv_user_name;
    private TextView tv_follow;
    private ProgressBar progressbar1, progressbar2, progressbar3;
    private TextView tv_haopin, tv_star1, tv_star1_gao, tv_star2, tv_star2_gao, tv_star3, tv_star3_gao;
    private TextView tv_shopname, tv_phone, tv_address, tv_zhizi, tv_time;

    public static ShopInfoFragment newInstance() {
        return new ShopInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShopId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_fragment_shop_info, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        progressbar1 = Views.find(view, R.id.progressbar1);
        tv_follow_yes = Views.find(view, R.id.tv_follow_yes);
        // Stays hidden until a details response decides which follow control to show.
        tv_follow_yes.setVisibility(View.GONE);
        tv_follow_no = Views.find(view, R.id.tv_follow_no);
        tv_user_name = Views.find(view, R.id.tv_user_name);
        tv_follow = Views.find(view, R.id.tv_follow);

        progressbar1 = Views.find(view, R.id.progressbar1);
        progressbar2 = Views.find(view, R.id.progressbar2);
        progressbar3 = Views.find(view, R.id.progressbar3);
        tv_haopin = Views.find(view, R.id.tv_haopin);
        tv_star1 = Views.find(view, R.id.tv_star1);
        tv_star1_gao = Views.find(view, R.id.tv_star1_gao);
        tv_star2 = Views.find(view, R.id.tv_star2);
        tv_star2_gao = Views.find(view, R.id.tv_star2_gao);
        tv_star3 = Views.find(view, R.id.tv_star3);
        tv_star3_gao = Views.find(view, R.id.tv_star3_gao);

        tv_shopname = Views.find(view, R.id.tv_shopname);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_address = Views.find(view, R.id.tv_address);
        tv_zhizi = Views.find(view, R.id.tv_zhizi);
        tv_time = Views.find(view, R.id.tv_time);
    }

    @Override
    public void loadData() {
        // Each response handler fills its own views, so neither depends on the other's result.
        appointer.shopGoodMsg(mShopId);
        appointer.shopStar(mShopId);
    }

    public void respFollowShop(boolean isFollow) {
        // Ignores isFollow and refetches both details and stars rather than toggling the buttons
        // locally.
        this.loadData();
    }

    public void respShopGoodMsg(ShopsDetailVO body) {
        // Stored before the null checks, so a null body also clears the previous details.
        mShopsDetailVO = body;
        if (body == null) return;
        if (body.map == null) return;
        ShopsDetailVO.MapBean bean = body.map;

        // Exactly one of the two follow controls is visible after this.
        if (bean.isFollow) {
            tv_follow_yes.setVisibility(View.VISIBLE);
            tv_follow_no.setVisibility(View.GONE);
        } else {
            tv_follow_yes.setVisibility(View.GONE);
            tv_follow_no.setVisibility(View.VISIBLE);
        }

        tv_user_name.setText(bean.shop_name);
        tv_follow.setText("粉丝数量" + bean.followNum);

        // Listeners are reattached on every response, replacing earlier ones. The
        // visible-when-following control sends false; the other sends true.
        tv_follow_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, opens the login page and sends no request.
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                } else {
                    appointer.followShop(mShopId, false);
                }
            }
        });
        tv_follow_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatchStore.beginLogin(getBaseActivity());
                    return;
                } else {
                    appointer.followShop(mShopId, true);
                }
            }
        });

        tv_shopname.setText(bean.shop_name);
        tv_phone.setText(bean.telephone);
        tv_address.setText(bean.province + bean.city);
        tv_time.setText(bean.update_time);

    }

    public void respShopStar(ShopStarVO body) {
        if (body == null) return;
        if (body.map == null) return;
        ShopStarVO.MapBean bean = body.map;

        // shopAllStar is scaled by 10 and shown with two decimals, so 9.5 becomes "95.00%".
        tv_haopin.setText("店铺好评率 " + String.format("%.2f", bean.shopAllStar * 10) + "%");
        // Each progress value is the star times 10, truncated; a star of 4.87 gives 48.
        progressbar1.setProgress((int) (bean.describeStar * 10));
        progressbar2.setProgress((int) (bean.serverStar * 10));
        progressbar3.setProgress((int) (bean.logisticsStar * 10));

        tv_star1.setText(String.format("%.1f", bean.describeStar));
        // The percentage uses the magnitude times 10, so -0.35 shows "3.5%". Only a positive value
        // gets the higher-than-peers text; zero or a negative value falls into the lower text.
        String star1 = String.format("%.1f", Math.abs(bean.describeOtherStar) * 10) + "%";
        tv_star1_gao.setText(bean.describeOtherStar > 0 ? "高于同行" + star1 : "低于同行" + star1);

        tv_star2.setText(String.format("%.1f", bean.serverStar));
        String star2 = String.format("%.1f", Math.abs(bean.serverOtherStar) * 10) + "%";
        tv_star2_gao.setText(bean.serverOtherStar > 0 ? "高于同行" + star2 : "低于同行" + star2);

        tv_star3.setText(String.format("%.1f", bean.logisticsStar));
        String star3 = String.format("%.1f", Math.abs(bean.logisticsOtherStar) * 10) + "%";
        tv_star3_gao.setText(bean.logisticsOtherStar > 0 ? "高于同行" + star3 : "低于同行" + star3);
    }

}
