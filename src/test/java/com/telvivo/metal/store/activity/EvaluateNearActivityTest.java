/*
 * Tests review delivered orders as a logged-in user, reaching EvaluateNearActivity from the order
 * list or the order detail, then check the stored comments and shop stars through direct API
 * calls. Photos come from answering the album intent the review screen starts, with a ClipData of
 * PNG files written to the cache dir. The tall screen keeps every review line and photo tile laid
 * out.
 */
package com.telvivo.metal.store.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.EvalVO;
import com.telvivo.metal.store.model.ShopStarVO;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.widget.ItemEvaluateView;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing an order: ratings, a remark and photos per line, from the order list and the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class EvaluateNearActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
    }

    /** The comments of the goods as the server now answers them. */
    private static List<EvalVO> comments(int goodId) throws Exception {
        // Fetches the first 30 comments of the goods with isPicType and isDateType both set to 1;
        // the tests read get(0) as the comment just posted.
        return AppDriver.call(ServiceUtil.createService(APIService.class).commentList(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "pageNum", "1", "pageSize", "30", "goodId", "" + goodId,
                "isPicType", "1", "isDateType", "1"))).getResult().list;
    }

    /** The review line of the goods. */
    private static View line(Activity review, String goods) {
        View view = Screens.find(review.getWindow().getDecorView(), goods);
        // Climbs from the goods name up through the parents until it reaches the ItemEvaluateView
        // holding the whole line; a name outside any such view ends in a ClassCastException.
        while (!(view instanceof ItemEvaluateView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the add tile of the line's photo strip, the last tile. */
    private static void tapAddTile(View line) throws Exception {
        RecyclerView strip = line.findViewById(R.id.recyclerView);
        // The add tile is the last item of the strip, so its position is the item count minus one;
        // with six photos and the tile that is position 6.
        int last = strip.getAdapter().getItemCount() - 1;
        strip.scrollToPosition(last);
        StandInServer.idleUntil(() -> strip.findViewHolderForAdapterPosition(last) != null);
        AppDriver.tap(strip.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv_image));
    }

    /** Picks the given number of pictures in the album that the review screen opened. */
    private static void answerAlbum(Activity review, int count) throws Exception {
        Intent album = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Any real PNG from the app's resources serves as picture content; the same bytes are
        // written to count cache files named album0.png, album1.png and so on.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/libbase_pic_42x.png").toPath());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png");
            Files.write(file.toPath(), png);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Hands the files back as a RESULT_OK answer to that exact album intent, then settles the
        // server traffic the result triggers.
        shadowOf(review).receiveResult(album, Activity.RESULT_OK, data);
        StandInServer.settle();
    }

    @Test
    public void sixPhotosAreTheLimitAndTheReviewMovesTheOrderOn() throws Exception {
        NavigationActivity home = AppDriver.launch();
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
        AppDriver.tap(home.findViewById(R.id.tv_pingj));
        MineOrderActivity orders = AppDriver.follow(home);
        View list = orders.getWindow().getDecorView();
        Screens.waitFor(list, "降噪蓝牙耳机");
        AppDriver.tap(Screens.around(list, "降噪蓝牙耳机", R.id.ll_order_all).findViewById(R.id.tv_order_evaluate));

        EvaluateNearActivity review = AppDriver.follow(orders);
        View line = line(review, "降噪蓝牙耳机");
        // The first tap opens a source dialog; choosing tv_photo in it starts the album intent,
        // answered next with six pictures.
        tapAddTile(line);
        AppDriver.tapInDialog(R.id.tv_photo);
        answerAlbum(review, 6);
        tapAddTile(line);
        // With six photos picked, tapping the add tile again is refused with the limit toast.
        assertEquals("最多选择6张", ShadowToast.getTextOfLatestToast());

        shadowOf(review).clickMenuItem(R.id.action_publish);
        StandInServer.idleUntil(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(list, "暂无订单");
        EvalVO comment = comments(102).get(0);
        // No remark was typed, so the stored remark is the default text, and the six uploaded
        // pictures are stored as one comma-joined list_pic.
        assertEquals("系统默认好评", comment.remark);
        assertEquals(6, comment.list_pic.split(",").length);
    }

    @Test
    public void reviewFromTheDetailSendsEachLinesRemark() throws Exception {
        // Confirms receipt of order 3 on the server first, so the detail screen opens in the state
        // that offers the review button.
        AppDriver.call(ServiceUtil.createService(APIService.class).get_good(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "orderId", "3")));
        NavigationActivity home = AppDriver.launch();
        AppPageDispatchStore.beginOrderDetailActivity(home, 3);
        OrderDetailActivity detail = AppDriver.follow(home);
        View screen = detail.getWindow().getDecorView();
        Screens.waitFor(screen, "已确认收货");
        AppDriver.tap(detail.findViewById(R.id.tv_order_evaluate));

        EvaluateNearActivity review = AppDriver.follow(detail);
        // Only this line, checked later as goods 301, gets a remark; the other line is left empty
        // and must fall back to the default text, as checked for goods 303.
        View line = line(review, "纯棉圆领T恤");
        ((EditText) line.findViewById(R.id.et_remark)).setText("面料很好");
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((RatingBar) review.findViewById(R.id.ratingBar2)).setRating(3);
        ((RatingBar) review.findViewById(R.id.ratingBar3)).setRating(2);
        // The shop averages checked after publishing are the server's values once these 4, 3 and 2
        // stars are counted in.
        shadowOf(review).clickMenuItem(R.id.action_publish);
        StandInServer.idleUntil(review::isFinishing);
        Screens.waitFor(screen, "已完成");
        boolean found = false;
        for (EvalVO comment : comments(301)) {
            // Goods 301 may carry other comments, so the test only asks that one of them has the
            // typed remark.
            found |= comment.remark.equals("面料很好");
        }
        assertTrue(found);
        assertEquals("系统默认好评", comments(303).get(0).remark);
        ShopStarVO.MapBean stars = AppDriver.call(ServiceUtil.createService(APIService.class).shopStar(Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "shopId", "3"))).getResult().map;
        assertEquals(9.47, stars.describeStar, 0.001);
        assertEquals(9.23, stars.serverStar, 0.001);
        assertEquals(8.89, stars.logisticsStar, 0.001);
    }
}
