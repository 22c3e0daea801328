/*
 * Tests StartActivity from a fresh App.launch each time. The tests cover: the splash timer and
 * native ad; the more-apps list from StubServer, which also supplies the ad unit ids; the
 * storage-permission path to MainActivity; the no-network dialog; the rate, share and back
 * actions.
 */
package com.elmetec.candyletter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The permissions Start requests; the result arrays below give their grants in this order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void splashHidesAfterFourSecondsAndNativeAdIsBound() throws Exception {
        StartActivity activity = App.launch();
        View splash = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash is still visible at 3 s of looper time and gone at 4 s. By then the native ad
        // has loaded and been bound.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
        FrameLayout nativeAd = (FrameLayout) activity.findViewById(R.id.native_Ad);
        assertEquals("Sample App", ((TextView) nativeAd.findViewById(R.id.appinstall_headline)).getText().toString());
    }

    @Test
    public void moreAppsShowTheServersListAndTakeItsAdIds() throws Exception {
        StartActivity activity = App.launch();
        // The list request runs off the main thread against StubServer, so the test waits in real
        // time for the bottom grid to appear.
        App.idleUntil(() -> activity.findViewById(R.id.bottom_linear).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_download_title).getVisibility());
        GridView logos = (GridView) activity.findViewById(R.id.listview1);
        assertEquals(3, logos.getAdapter().getCount());
        assertEquals("ca-app-pub-1111111111111111/1000000001", Letter.letter.banner_id);
        assertEquals("ca-app-pub-1111111111111111/1000000002", Letter.letter.interstitial_id);
        assertEquals("ca-app-pub-1111111111111111/1000000003", Letter.letter.native_id);

        // Each logo opens its app's market link; logo 1 is the namewallpapers package.
        logos.getAdapter().getView(1, null, logos).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.namewallpapers", market.getDataString());
    }

    @Test
    public void replyWithoutDataLeavesTheBottomGridHidden() throws Exception {
        // The stubserver.apps property points StubServer at a reply of {} with no list. It is
        // cleared in finally so later tests get the default list.
        File unknown = File.createTempFile("apps", ".json");
        Files.writeString(unknown.toPath(), "{}");
        System.setProperty("stubserver.apps", unknown.getPath());
        try {
            // The completed-task count is taken before launch, so only a task finishing after
            // launch ends the wait. The looper is then idled to run that task's result on the main
            // thread before the grid is checked.
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            long before = tasks.getCompletedTaskCount();
            StartActivity activity = App.launch();
            App.idleUntil(() -> tasks.getCompletedTaskCount() > before);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.bottom_linear).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bottom_download_title).getVisibility());
        } finally {
            System.clearProperty("stubserver.apps");
        }
    }

    @Test
    public void startAsksForStoragePermissionsThenOpensMainActivity() throws Exception {
        StartActivity activity = App.launch();
        // Without granted permissions, Start requests both. Clearing started activities means the
        // checks below see only what the permission results start.
        activity.Start.performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(activity).clearNextStartedActivities();

        // One denial is enough to start nothing; MainActivity opens only when both are granted.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutNetworkShowsNoInternet() throws Exception {
        StartActivity activity = App.launch();
        // With permissions already granted, Start goes straight to the network check, which fails
        // once both network infos are removed.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        activity.Start.performClick();
        assertEquals("No Internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheMarketElseTheWeb() throws Exception {
        StartActivity activity = App.launch();
        // The first click opens the market link because Robolectric does not check resolvers by
        // default.
        activity.Rate.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.elmetec.candyletter", market.getDataString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.elmetec.candyletter");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, starting an intent that nothing resolves throws. Only the web
        // link has a registered browser, so Rate falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.Rate.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersAChooser() throws Exception {
        StartActivity activity = App.launch();
        activity.Share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App by...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is Share_txt, a newline, then the app's Play web link.
        assertEquals(Letter.letter.Share_txt + "\nhttp://play.google.com/store/apps/details?id=com.elmetec.candyletter",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksToRateThenLaterStaysAndExitCloses() throws Exception {
        StartActivity activity = App.launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate!", shadowOf(dialog).getTitle().toString());
        // Dialog buttons dismiss through a posted message, so the looper is idled before the
        // dialog state is checked. The neutral button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
