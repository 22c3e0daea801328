/*
 * Robolectric tests of Letter's ads and helpers. Each test starts from App.launch, which clears
 * Letter.letter and lets the launched app build a fresh one. Ad loads answer on the main looper
 * 500 ms after they start, so the tests advance looper time with idleFor before checking ad state.
 * They cover the interstitial timer, the fallback when no interstitial is ready, native-ad
 * binding, the encryption helpers, store links and the network check.
 */
package com.elmetec.candyletter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.solririo.AESHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    /**
     * Casts to TextView, so an id that is missing or not a TextView fails the test with an
     * exception rather than an assertion.
     */
    static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void interstitialsShowAtMostOnceInTwoSeconds() throws Exception {
        StartActivity activity = App.launch();
        Letter letter = Letter.letter;
        // One second of looper time is enough for the launched app's interstitial to finish its
        // 500 ms load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        InterstitialAd loaded = letter.interstitialAds;
        assertTrue(loaded.isLoaded());

        // Right after StartTimer, 30 loadAd calls must neither show nor replace the loaded ad: it
        // is the same object and is still loaded.
        letter.StartTimer();
        for (int i = 0; i < 30; i++) {
            letter.loadAd(activity, true);
        }
        assertSame(loaded, letter.interstitialAds);
        assertTrue(loaded.isLoaded());

        // After the two-second window, loadAd shows the ad, which clears its loaded flag and
        // isAdsShown. The loop stops as soon as that happens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 30 && letter.isAdsShown; i++) {
            letter.loadAd(activity, true);
        }
        assertFalse(letter.isAdsShown);
        assertFalse(loaded.isLoaded());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the next ad loads after the shown one closes", letter.interstitialAds.isLoaded());

        // ShowFull returns true when it shows a loaded ad. Called again with nothing loaded, it
        // returns false and puts a new InterstitialAd in interstitialAds.
        assertTrue(letter.ShowFull(activity));
        InterstitialAd loading = letter.interstitialAds;
        assertFalse(letter.ShowFull(activity));
        assertNotSame(loading, letter.interstitialAds);
    }

    @Test
    public void googleFirstFallsBackToStartApp() throws Exception {
        StartActivity activity = App.launch();
        Letter letter = Letter.letter;
        // No looper time has passed since launch, so the interstitial is not loaded yet and
        // ShowGoogleFirst must take its fallback path without setting isAdsShown.
        assertFalse(letter.interstitialAds.isLoaded());
        letter.ShowGoogleFirst(activity);
        assertFalse(letter.isAdsShown);
    }

    @Test
    public void nativeAdsBindTheLoadedAdElseAStartAppAd() throws Exception {
        StartActivity activity = App.launch();
        FrameLayout frame = new FrameLayout(activity);
        // A fresh Letter adds nothing to the frame synchronously; its ad is bound only after
        // looper time. The last argument sets the call-to-action width: MATCH_PARENT for true,
        // WRAP_CONTENT for false.
        new Letter().ShowNativeInsallApp(activity, frame, R.layout.ad_native_app_install_rect, true);
        assertEquals(0, frame.getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(frame, R.id.ad_body));
        assertEquals("Sample Game", text(frame, R.id.ad_headline));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.findViewById(R.id.ad_call_to_action).getLayoutParams().width);

        new Letter().ShowNativeInsallApp(activity, frame, R.layout.ad_native_app_install_rect, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.findViewById(R.id.ad_call_to_action).getLayoutParams().width);

        // By now two seconds of looper time have passed since launch, so the launched Letter
        // already holds its install ad and binds it at once. Price, store and stars are left
        // INVISIBLE.
        Letter letter = Letter.letter;
        letter.ShowNativeInsallApp(activity, frame, R.layout.ad_native_app_install_rect, true);
        assertEquals("Sample App", text(frame, R.id.appinstall_headline));
        assertEquals("A plain stand-in ad.", text(frame, R.id.appinstall_body));
        assertEquals("Install", text(frame, R.id.appinstall_call_to_action));
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.appinstall_price).getVisibility());
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.appinstall_store).getVisibility());
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.appinstall_stars).getVisibility());
    }

    @Test
    public void encryptionRoundTripsAndFailsClosed() throws Exception {
        StartActivity activity = App.launch();
        // Two encryptions of the same text differ, yet each decrypts back to the original.
        String secret = AESHelper.encrypt("pass", "hello");
        assertEquals("hello", AESHelper.decrypt("pass", secret));
        assertNotEquals(secret, AESHelper.encrypt("pass", "hello"));
        // Value names the asset file that readAssetFile reads.
        activity.Value = "getlist.json";
        String asset = activity.readAssetFile(activity);
        // The raw helper throws: RuntimeException for a wrong password, and
        // IllegalArgumentException for text containing ].
        assertThrows(RuntimeException.class, () -> AESHelper.decrypt("wrong", asset));
        assertThrows(IllegalArgumentException.class, () -> AESHelper.decrypt("pass", "abc]def"));

        // The app's wrappers return an empty string in these cases instead of throwing, and a
        // freshly made Letter's encryption also gives an empty string.
        assertEquals("", activity.decryption("abc]def"));
        assertEquals("", new Letter().encryption("hello"));
        assertEquals("", Letter.letter.decryption(asset));
    }

    @Test
    public void storeLinksAndNetwork() throws Exception {
        StartActivity activity = App.launch();
        Letter letter = Letter.letter;
        String[][] links = {{"market://details?id=", "http://play.google.com/store/apps/details?id="},
                {"amzn://apps/android?p=", "http://www.amazon.com/gp/mas/dl/android?p="},
                {"samsungapps://ProductDetail/", "http://www.samsungapps.com/appquery/appDetail.as?appId="},
                {"", ""}};
        // APP_STORE picks the store: 0 gives Play links, 1 Amazon, 2 Samsung, and 3 gives empty
        // strings for both links.
        for (int store = 0; store < links.length; store++) {
            letter.APP_STORE = store;
            assertEquals(links[store][0], letter.getMarketLink());
            assertEquals(links[store][1], letter.getWebLink());
        }

        // Robolectric reports a connection by default. A null context gives false, and so does
        // removing both the mobile and the wifi network info.
        assertTrue(letter.isNetworkAvaliable(activity));
        assertFalse(letter.isNetworkAvaliable(null));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(letter.isNetworkAvaliable(activity));
    }
}
