/*
 * Follows a goods' comments from the home page through its detail page to CommentListActivity,
 * then into the photo viewer. There is no @Before: each test calls AppDriver.fresh() itself, so
 * the fault test can make a picture fetch fail before anything opens. openComments sets the screen
 * field that inOrder reads, so it must run first. The first test checks the picture filter, date
 * order, picture fitting, paging and saving to the app's external files. The second checks that a
 * failed fetch is reported and that no dialog stays shown.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.CommentListActivity;
import com.telvivo.metal.store.activity.GoodsDetailActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.PhotoViewActivity;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A goods' comments, reached from its detail page, and their pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommentListFragmentTest {
    private View screen;

    /**
     * Reads the field screen, which is null until openComments runs.
     */
    private boolean inOrder(String... names) {
        return inOrderOn(screen, names);
    }

    private static boolean inOrderOn(View screen, String... names) {
        List<String> texts = Screens.texts(screen);
        for (int i = 1; i < names.length; i++) {
            // Fails when an earlier name is missing or comes after the next; a missing later name
            // yields -1 and fails as well.
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    /** The comments of the seeded phone, opened from its detail page. */
    private CommentListActivity openComments() throws Exception {
        NavigationActivity launcher = AppDriver.launch();
        // Waits for home-page data, so the choice list is filled before the goods is looked up
        // inside it.
        Screens.waitFor(launcher.getWindow().getDecorView(), "商品都是正品吗？");
        AppDriver.tap(Screens.find(launcher.findViewById(R.id.fixview_recyclerview_choice), "星河X1 智能手机"));
        GoodsDetailActivity detail = AppDriver.follow(launcher);
        Screens.waitFor(detail.getWindow().getDecorView(), "物流很快，包装完好。");
        // Touching a comment on the detail page opens the full list. The list counts as ready once
        // the pictures tab shows its count of 2.
        AppDriver.touch(Screens.find(detail.getWindow().getDecorView(), "物流很快，包装完好。"));
        CommentListActivity comments = AppDriver.follow(detail);
        screen = comments.getWindow().getDecorView();
        Screens.waitFor(screen, "有图(2)");
        return comments;
    }

    @Test
    public void commentsFilterByPicturesAndDateAndTheirPicturesSwipeAndSave() throws Exception {
        AppDriver.fresh();
        CommentListActivity comments = openComments();
        // The default order lists all three commenters. The pictures tab drops the one without
        // pictures and keeps the other two in their order.
        assertTrue(inOrder("小红", "阿明", "大卫"));
        AppDriver.tap(Screens.find(screen, "有图(2)"));
        StandInServer.idleUntil(() -> !shows(screen, "小红"));
        assertTrue(inOrder("阿明", "大卫"));
        // Three parents up from the name is the comment's row. Its fixview_recyc holds the
        // pictures and must be visible.
        assertTrue(((View) Screens.find(screen, "阿明").getParent().getParent().getParent()).findViewById(R.id.fixview_recyc).isShown());
        AppDriver.tap(Screens.find(screen, "按时间"));
        // The date sort swaps the two remaining commenters.
        StandInServer.idleUntil(() -> inOrder("大卫", "阿明"));

        View row = (View) Screens.find(screen, "阿明").getParent().getParent().getParent();
        AppDriver.touch(row.findViewById(R.id.img_view));
        PhotoViewActivity photos = AppDriver.follow(comments);
        View photo = photos.getWindow().getDecorView();
        // The indicator shows the current page and the total as separate texts, 1 and then /2.
        assertTrue(inOrderOn(photo, "1", "/2"));
        ViewPager pager = photos.findViewById(R.id.id_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView picture = (ImageView) pager.getChildAt(i);
            // Mapping each picture's bounds through its image matrix gives where it is drawn. The
            // width must equal the view's, and the centre must sit at half the view's height, each
            // within 1 pixel.
            RectF shown = new RectF(picture.getDrawable().getBounds());
            picture.getImageMatrix().mapRect(shown);
            assertEquals(picture.getWidth(), shown.width(), 1);
            assertEquals(picture.getHeight() / 2f, shown.centerY(), 1);
        }
        pager.setCurrentItem(1);
        AppDriver.frames(photos, 300);
        // After the move to the second page, the indicator reads 2 next to /2.
        assertTrue(inOrderOn(photo, "2", "/2"));
        AppDriver.tap(Screens.find(photo, "保存"));
        StandInServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        File dir = photos.getExternalFilesDir("picSave");
        // The toast is the prefix followed by the saved file's path, which must lie under the
        // picSave external files folder. Cutting off the prefix gives the path, and that file must
        // not be empty.
        assertTrue(saved, saved.startsWith("已保存：" + dir.getAbsolutePath()));
        assertTrue(new File(saved.substring("已保存：".length())).length() > 0);
    }

    @Test
    public void aPictureThatCannotBeFetchedIsReportedUnsaved() throws Exception {
        // The fault goes on the server returned by fresh, before the app launches, so the request
        // for comment1.png is faulted with the code 404.
        AppDriver.fresh().fault("comment1.png", 404);
        CommentListActivity comments = openComments();
        View row = (View) Screens.find(screen, "阿明").getParent().getParent().getParent();
        AppDriver.touch(row.findViewById(R.id.img_view));
        PhotoViewActivity photos = AppDriver.follow(comments);
        AppDriver.tap(Screens.find(photos.getWindow().getDecorView(), "保存"));
        StandInServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed save is told by toast, and the latest dialog must not be left showing.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
