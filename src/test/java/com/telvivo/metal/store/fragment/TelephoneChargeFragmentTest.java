/*
 * Tests phone recharge from the home icon, through the payment screen, to the charge result
 * screen. setUp launches home and waits until the icon's text has loaded. The helpers open the
 * charge screen, read the target number from tv_phone, and change it through the edit dialog.
 * Picking a number from contacts goes through a ContentProvider registered under the contacts
 * authority that returns one prepared row. PayTask's static paid flag is cleared after each test,
 * because one test sets it to paid.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.activity.LoginModuleActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.metal.store.activity.TelephoneChargeActivity;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static com.telvivo.support.AppDriver.tap;
import static com.telvivo.support.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharging a phone from the home icon "话费充值" (J18), paid through the payment screen (J17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TelephoneChargeFragmentTest {
    private NavigationActivity home;
    private Activity charge;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.fresh();
        home = AppDriver.launch();
        // The home icons arrive from the server, so the icon is waited for before any test taps
        // it.
        Screens.waitFor(home.getWindow().getDecorView(), "话费充值");
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    private void open() throws Exception {
        tap(Screens.find(home.getWindow().getDecorView(), "话费充值"));
        charge = AppDriver.follow(home);
        screen = charge.getWindow().getDecorView();
    }

    private String phone() {
        return ((TextView) charge.findViewById(R.id.tv_phone)).getText().toString();
    }

    /**
     * Tapping the number opens a dialog whose et_idnum field holds the new number. OK applies it
     * only if it passes the screen's check.
     */
    private void editPhone(String phone) throws Exception {
        tap(charge.findViewById(R.id.tv_phone));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et_idnum)).setText(phone);
        tap(dialog.findViewById(R.id.ok_btn));
    }

    @Test
    public void aGuestLogsInFirstThenTheChosenAmountIsPaidAndCharging() throws Exception {
        // A guest tapping the icon is sent to the login screen instead of the charge screen.
        tap(Screens.find(home.getWindow().getDecorView(), "话费充值"));
        assertEquals(LoginModuleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppDriver.login();
        open();
        assertEquals(TelephoneChargeActivity.class, charge.getClass());
        // The charge screen starts with the logged-in account's phone number.
        assertEquals("13800138000", phone());
        // The "30元" text and the item's tv_title share an item two levels up. Tapping that title
        // selects the 30 amount, which the button text then shows.
        tap(((View) Screens.find(screen, "30元").getParent().getParent()).findViewById(R.id.tv_title));
        assertTrue(shows(screen, "￥ 30.00 立即充值"));
        tap(charge.findViewById(R.id.btn_submit));
        // The submit reaches the payment screen only after asynchronous work, so the start is
        // awaited before following it.
        AppDriver.awaitStart(charge);
        Activity pay = AppDriver.follow(charge);
        assertTrue(shows(pay.getWindow().getDecorView(), "￥30.00"));
        PayTask.setPaidForTest(true);
        tap(pay.findViewById(R.id.btn_submit));
        StandInServer.idleUntil(() -> "支付成功".equals(Screens.toast()));
        // A successful payment closes the payment screen and opens the result screen in its
        // charging state.
        assertTrue(pay.isFinishing());
        Activity result = AppDriver.follow(pay);
        assertEquals(R.drawable.store_img_chargeing,
                shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyAnElevenDigitPhoneIsKeptAndContactsFillIt() throws Exception {
        AppDriver.login();
        open();
        // Ten digits are rejected and the number stays as it was; the eleven-digit one is kept.
        editPhone("1391111222");
        assertEquals("13800138000", phone());
        editPhone("13911112222");
        assertEquals("13911112222", phone());
        // One contact row with the display-name and number columns. Registered under
        // ContactsContract.AUTHORITY, every contacts query reaches the Contacts provider.
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        contact.addRow(new Object[]{"王五", "13766667777"});
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(contact));
        tap(charge.findViewById(R.id.tv_telephone));
        Intent pick = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(charge).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("13766667777", phone());
        tap(charge.findViewById(R.id.btn_submit));
        AppDriver.awaitStart(charge);
        Activity pay = AppDriver.follow(charge);
        // No amount was tapped here, so the payment shows 10.00, the default amount.
        assertTrue(shows(pay.getWindow().getDecorView(), "￥10.00"));
    }

    @Test
    public void theResultScreenShowsItsTypeAndClosesWhenDone() throws Exception {
        // The array index is the result type, so the images must stay in the order of types 0, 1
        // and 2.
        int[] images = {R.drawable.store_img_chargeing, R.drawable.store_img_charge_suc, R.drawable.store_img_charge_fail};
        for (int type = 0; type < 3; type++) {
            AppPageDispatchStore.beginTelephoneChargeResultActivity(home, type);
            Activity result = AppDriver.follow(home);
            assertEquals(images[type], shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
            // The action_over menu item must close the result screen of every type.
            shadowOf(result).clickMenuItem(R.id.action_over);
            assertTrue(result.isFinishing());
        }
    }

    /** The phone's contacts: the one contact that the picker returns. */
    private static class Contacts extends ContentProvider {
        private final Cursor contact;

        Contacts(Cursor contact) {
            this.contact = contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded and ready for queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
