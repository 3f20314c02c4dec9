/*
 * Tests the profile editor opened from the Mine tab header, and the company editor that reuses
 * PersonalEditActivity. setUp logs in, launches home and selects the fifth bottom tab. The picture
 * helpers open the view's photo dialog and choose the album. They answer the started pick intent
 * with a freshly written PNG, so the screen uploads it. save() goes through the action_save menu
 * item and returns the latest toast. After a successful save, the tests return home and read
 * AccountUtil's cached user info to see what the server stored.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.PersonalEditActivity;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the personal info from the Mine header, and the company info through the same screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PersonalEditFragmentTest {
    private NavigationActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        AppDriver.login();
        home = AppDriver.launch();
        // Child 4 of the bottom RadioGroup is the tab whose header these tests tap.
        AppDriver.tap(((RadioGroup) home.findViewById(R.id.group)).getChildAt(4));
    }

    /**
     * Same as startPick, but settles StandInServer so the picture's upload has finished before the
     * next step.
     */
    private static void pickFromAlbum(Activity edit, int id) throws Exception {
        startPick(edit, id);
        StandInServer.settle();
    }

    /** Picks a picture from the album through the screen's TakePhoto menu, opened by the view; its upload, if any, is left under way. */
    private static void startPick(Activity edit, int id) throws Exception {
        AppDriver.tap(edit.findViewById(id));
        // The dialog's tv_photo entry starts the album picker for a result. That intent is read
        // next so the test can answer exactly that request.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The file holds a real 8x8 PNG, so whatever the screen reads from the returned Uri is a
        // valid image that stays small.
        File png = new File(edit.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the same intent the screen started routes the RESULT_OK reply and file Uri
        // back to the screen.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * Saving is a menu item, not a button. The toast is read after settling, so it reflects either
     * the local check or the server's reply.
     */
    private static String save(Activity edit) throws Exception {
        shadowOf(edit).clickMenuItem(R.id.action_save);
        StandInServer.settle();
        return Screens.toast();
    }

    @Test
    public void mineHeaderEditsNameGenderAndAvatar() throws Exception {
        AppDriver.tap(home.findViewById(R.id.ll_head));
        PersonalEditActivity edit = AppDriver.follow(home);
        View screen = edit.getWindow().getDecorView();
        Screens.waitFor(screen, "小铁");
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());

        // An empty name must be rejected before any save: a toast appears and the editor stays
        // open.
        AppDriver.type(edit, R.id.et_name, "");
        assertEquals("请填写姓名", save(edit));
        assertFalse(edit.isFinishing());

        AppDriver.type(edit, R.id.et_name, "老铁");
        // Choosing the woman option is what makes the saved gender "2", checked at the end.
        AppDriver.tap(edit.findViewById(R.id.rb_woman));
        pickFromAlbum(edit, R.id.ll_avatarPart);
        assertEquals("信息已保存", save(edit));
        assertTrue(edit.isFinishing());

        AppDriver.backToLauncher();
        Screens.waitFor(home.getWindow().getDecorView(), "老铁");
        UserInfoBean user = AccountUtil.getInstance().getUserInfo();
        assertEquals("2", user.gender);
        // "/img/up" in headPic shows the uploaded album picture replaced the avatar. The message
        // argument prints the actual value on failure.
        assertTrue(user.headPic, user.headPic.contains("/img/up"));
    }

    @Test
    public void mineHeaderOpensTheProfileEditorWhileNoUserInfoIsCached() throws Exception {
        // With no cached user info, the header must still open the personal editor, which then
        // loads the name from the server.
        AccountUtil.getInstance().setUserInfo(null);
        AppDriver.tap(home.findViewById(R.id.ll_head));
        PersonalEditActivity edit = AppDriver.follow(home);
        // beginCompanyEditActivity opens this same activity, so the missing "company" extra is
        // what marks this as the personal editor.
        assertFalse(edit.getIntent().hasExtra("company"));
        Screens.waitFor(edit.getWindow().getDecorView(), "小铁");
    }

    @Test
    public void companyAvatarStaysTheAvatarWhenTheLicenceIsTappedDuringItsUpload() throws Exception {
        AppPageDispatchStore.beginCompanyEditActivity(home);
        PersonalEditActivity edit = AppDriver.follow(home);
        Screens.waitFor(edit.getWindow().getDecorView(), "未知");
        // The avatar upload is left pending while the licence image is tapped. The finished upload
        // must still land on the avatar, so headPic changes and licensePic stays null.
        startPick(edit, R.id.ll_avatarPart);
        edit.findViewById(R.id.img_phone).performClick();
        StandInServer.settle();
        assertEquals("信息已更新", save(edit));

        AppDriver.backToLauncher();
        UserInfoBean user = AccountUtil.getInstance().getUserInfo();
        assertTrue(user.headPic, user.headPic.contains("/img/up"));
        assertNull(user.licensePic);
    }

    @Test
    public void companyEditorSavesTheCompanyAfterItsChecks() throws Exception {
        AppPageDispatchStore.beginCompanyEditActivity(home);
        PersonalEditActivity edit = AppDriver.follow(home);
        Screens.waitFor(edit.getWindow().getDecorView(), "未知");
        // Required fields are checked in order, company name and then tax number. Each failure
        // shows its own toast and keeps the editor open.
        AppDriver.type(edit, R.id.et_company_name, "");
        assertEquals("请输入企业名称", save(edit));
        AppDriver.type(edit, R.id.et_company_name, "鑫达五金");
        AppDriver.type(edit, R.id.et_tax_no, "");
        assertEquals("请输入税号", save(edit));
        AppDriver.type(edit, R.id.et_tax_no, "91310000TAX");
        AppDriver.type(edit, R.id.et_license_no, "LIC-2020");
        // In the company editor, img_phone opens the picker for the licence picture.
        pickFromAlbum(edit, R.id.img_phone);
        assertEquals("信息已更新", save(edit));
        assertTrue(edit.isFinishing());

        // Reopening the company editor reloads from the server, proving all three typed values
        // were saved.
        AppPageDispatchStore.beginCompanyEditActivity(home);
        View again = AppDriver.follow(home).getWindow().getDecorView();
        Screens.waitFor(again, "鑫达五金");
        assertTrue(Screens.shows(again, "91310000TAX"));
        assertTrue(Screens.shows(again, "LIC-2020"));
    }
}
