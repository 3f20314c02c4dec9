/*
 * Both tests start the app through AppDriver against a fresh ShopServer and inspect Robolectric's
 * latest dialog. Only an AlertDialog counts as the update prompt, so another kind of dialog shown
 * at start does not fail the check.
 */
package com.telvivo.base.lib.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.telvivo.base.lib.base.AppUpdateActivity;
import com.telvivo.metal.store.activity.NavigationActivity;
import com.telvivo.stubs.shopserver.ShopServer;
import com.telvivo.support.AppDriver;
import com.telvivo.support.Screens;
import com.telvivo.support.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The version check at start: a dialog only for a newer version, whose upgrade opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        ShopServer server = AppDriver.fresh();
        // The test treats version 11 as newer than the installed one; without this call the server
        // reports the same version, which the second test relies on.
        server.offerVersion(11);
        NavigationActivity home = AppDriver.launch();
        StandInServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(dialog.getWindow().getDecorView(), "更新提示"));
        // The negative button carries the upgrade action here, so tapping it must start
        // AppUpdateActivity from home.
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(AppUpdateActivity.class, AppDriver.follow(home).getClass());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        AppDriver.fresh();
        AppDriver.launch();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !(latest instanceof AlertDialog));
    }
}
