/*
 * Holds one process-wide set of app state and ad logic: the screen size used to scale ad layouts
 * from a 720 by 1280 reference, the image id list and password used to build image URLs, and store
 * link prefixes. Full-screen ads go loadAd, ShowGoogleFirst, ShowFull, where a preloaded
 * interstitial is shown or else a StartApp ad, and both paths call StartTimer, which blocks loadAd
 * for two seconds through isAdsShown. Native ads use a preload-then-show cycle:
 * ShowNativeInsallApp shows the ad cached by loadOnlyNativeInstallApp, or a StartApp native ad
 * when none is cached, then starts the next preload. Value and imageData must be filled before
 * getUrl is called.
 */
package com.elmetec.candyletter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solririo.AESHelper;
import com.solririo.BannerAdListener;
import com.solririo.FullScreenListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Reached through getInstance; callers write the public fields, and the scaling and ad methods
 * read them.
 */
public class Letter {

    public static Letter letter;
    public Typeface font;
    /**
     * Password handed to AESHelper for both directions; it must be set before the first getUrl,
     * because the decrypted template is cached from then on.
     */
    public String Value;
    /**
     * Current screen size in pixels; the defaults equal the 720 by 1280 reference, so every scaled
     * size equals its input until callers overwrite these.
     */
    public int width = 720;
    public int height = 1280;
    public int total = 0;
    public int grandTotal = 15;
    public int ADS=111;
    /**
     * getUrl indexes this list by position, so its id argument is a list index, not the value put
     * into the URL.
     */
    public ArrayList<Integer> imageData = new ArrayList<Integer>();
    public String Share_txt = "Hey, I have found best Awesome Your name Letter Wallpapers with Candy Letter App from here";

    /**
     * Ad unit ids read when each interstitial or native loader is built, so changes take effect on
     * the next load.
     */
    public String banner_id="ca-app-pub-0000000000000000/0000000000";
    public String interstitial_id="ca-app-pub-0000000000000000/1111111111";
    public String native_id="0";

    /**
     * Gate read by loadAd; StartTimer sets it false and its timer sets it back to true, and it
     * starts true so the first loadAd can show an ad.
     */
    boolean isAdsShown=true;

    /**
     * Kept so a new StartTimer can cancel the running cooldown instead of letting an older timer
     * reopen the gate early.
     */
    CountDownTimer countDownTimer=null;
    /**
     * Null until the first loadInterstitialAd, so the first ShowFull can only start a load and
     * return false.
     */
    InterstitialAd interstitialAds =null;

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static Letter getInstance() {
        if (letter == null) {
            letter = new Letter();
        }
        return letter;
    }

    /**
     * 0 selects the Google constants below, 1 the Amazon ones, 2 the Samsung ones; any other value
     * makes both link getters return "".
     */
    int APP_STORE = 0;

    public final String MARKET_GOOGLE_URL = "market://details?id=";
    public final String WEB_GOOGLE_URL = "http://play.google.com/store/apps/details?id=";
    public final String MARKET_SAMSUNG_URL = "samsungapps://ProductDetail/";
    public final String WEB_SAMSUNG_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
    public final String MARKET_AMAZON_URL = "amzn://apps/android?p=";
    public final String WEB_AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

    /**
     * Returns only the prefix, ending where the caller's package id is appended.
     */
    public String getMarketLink() {
        if (APP_STORE == 0) {
            return MARKET_GOOGLE_URL;
        } else if (APP_STORE == 1) {
            return MARKET_AMAZON_URL;
        } else if (APP_STORE == 2) {
            return MARKET_SAMSUNG_URL;
        } else {
            return "";
        }
    }

    public String getWebLink() {
        if (APP_STORE == 0) {
            return WEB_GOOGLE_URL;
        } else if (APP_STORE == 1) {
            return WEB_AMAZON_URL;
        } else if (APP_STORE == 2) {
            return WEB_SAMSUNG_URL;
        } else {
            return "";
        }
    }

    /**
     * Cache of the decrypted template; "" means not loaded yet. Both readUrlTemplate and
     * decryption return "" on failure, so a failed load leaves this "" and the next getUrl tries
     * again.
     */
    String url="";
    /**
     * For example, if imageData.get(3) is 57, getUrl(context, 3) returns the template with every
     * placeholder replaced by "57"; an index outside the list throws IndexOutOfBoundsException.
     */
    public String getUrl(Context context, int id) {
        if(url.equals("")){
            url = decryption(readUrlTemplate(context));
        }

        // the decrypted template holds "JAINEX" where the image id goes
        return url.replace("JAINEX", String.valueOf(imageData.get(id)));
    }

    /**
     * AESHelper throws on failure, so any error is printed and "" returned; two calls with the
     * same input give different text because salt and IV are random each time.
     */
    public String encryption(String input) {
        String result = "";

        try
        {
            result = AESHelper.encrypt(Value, input);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when Value is wrong or null, or when the text is not in the three-field form
     * AESHelper.decrypt needs, since every exception is caught here.
     */
    public String decryption(String encrypted) {
        String result = "";
        try
        {
            result = AESHelper.decrypt(Value, encrypted);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // Reads the encrypted url template bundled in the assets
    public String readUrlTemplate(Context context) {
        String json = "";
        try {
            // The asset name is used as given; a missing asset raises IOException and the method
            // returns "".
            InputStream is = context.getAssets().open("error_log.json");
            // The buffer is sized from available() and filled by one read call before the stream
            // is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The UTF-8 text is the salt, IV and ciphertext string that decryption passes to
            // AESHelper.decrypt.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }


    /**
     * Ignores id and returns the same name for every image.
     */
    public String getName(int id) {
        return "temp.jpg";
    }

    /**
     * Scales a length from the 720-wide reference, for example 32 at width 1080 gives 48; getWidth
     * computes the same value.
     */
    public float getSize(float number) {
        return (width * number) / 720;
    }

    public float getWidth(float number) {
        return (width * number) / 720;
    }

    /**
     * Scales a length from the 1280-high reference, for example 100 at height 1920 gives 150.
     */
    public float getHeight(float number) {
        return (height * number) / 1280;
    }


    /**
     * Cancels any running cooldown, closes the ad gate, and starts a new 2000 ms timer whose
     * onFinish reopens it; onTick does nothing, so the 1000 ms interval has no effect.
     */
    public void StartTimer(){

        try{
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        }catch (Exception ex){ex.printStackTrace();}

        isAdsShown=false;
        countDownTimer=    new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isAdsShown=true;
            }
        }.start();
    }



    /**
     * Each call replaces interstitialAds. Once a shown ad is closed, another request starts, so a
     * loaded ad waits in the field until it is shown.
     */
    public void loadInterstitialAd(final Context context){

        // A new instance each call, so an earlier ad that loaded but was never shown is dropped.
        interstitialAds = new InterstitialAd(context);
        interstitialAds.setAdUnitId(interstitial_id);
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new FullScreenListener(context){

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Starts the next request as soon as the shown ad closes, so the following
                // ShowFull finds a loaded ad if the load succeeded.
                loadInterstitialAd(context);
            }

            // No retry on failure; interstitialAds stays unloaded until ShowFull finds it not
            // loaded and calls loadInterstitialAd again.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

    }


    /**
     * isFullAdShow is not read; when the cooldown has passed, nextInt(2) returns 0 or 1, so an ad
     * is attempted on about half the calls.
     */
    public void loadAd(Activity activity, boolean isFullAdShow) {
        if (isAdsShown && new Random().nextInt(2) == 1) {
            ShowGoogleFirst(activity);
        }
    }




    /**
     * The interstitial is tried first; only when ShowFull returns false is a StartApp ad shown,
     * and any exception from either is dropped without a trace.
     */
    public void ShowGoogleFirst(Activity activity){

        try {
            boolean isfullshown = ShowFull(activity);

            if (!isfullshown) {
                StartAppAd.showAd(activity);
                StartTimer();
            }
        }catch (Exception ex){

        }
    }


    /**
     * Returns true only when a loaded interstitial was shown; otherwise, or on an exception, it
     * starts a fresh load and returns false, which sends ShowGoogleFirst to its StartApp fallback.
     */
    public boolean ShowFull(Context context){

        boolean isshown = false;
        try {
            if (interstitialAds != null && interstitialAds.isLoaded()) {
                interstitialAds.show();
                isshown = true;
                StartTimer();
            } else {
                loadInterstitialAd(context);
            }
        }catch (Exception ex){
            loadInterstitialAd(context);
        }
        return isshown;
    }


    /**
     * Only mobile and Wi-Fi are checked. Any other connected type counts as offline.
     */
    public boolean isNetworkAvaliable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each getNetworkInfo result is null-checked before its state is read, since a device may
        // have no network of that type.
        if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                ||
                (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }


    /**
     * Requests one StartApp native ad; on receipt the first ad is drawn into adBar with layout
     * asset, while a failed request leaves adBar unchanged.
     */
    public  void loadShowStartappNativeInMainScreen(final Context context, final FrameLayout adBar, final int asset){

        final  StartAppNativeAd startAppNativeAd =new StartAppNativeAd(context);
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setPrimaryImageSize(4),  new AdEventListener(){
            @Override
            public void onReceiveAd(Ad ad) {
                try {
                    ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
                    if(ads!=null && ads.size()>0){
                        inflateStartappAdInMainScreen(context,ads, adBar,asset);
                    }
                }catch (Exception ex){ex.printStackTrace();}
            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

    /**
     * Clears adBar, inflates asset into it, scales text and sizes, fills the views from the first
     * ad and registers them; each field is filled in its own try so one bad value does not stop
     * the rest.
     */
    private void inflateStartappAdInMainScreen(final Context mContext,
                                               ArrayList<NativeAdDetails> nativeAds,
                                                final  FrameLayout adBar,  int asset){

        try {

            adBar.removeAllViews();

            final View adView = LayoutInflater.from(mContext).inflate(asset, null);
            adBar.addView(adView);



            ImageView ad_app_icon;
            Button ad_call_to_action;
            ImageView ad_app_banner;
            AppCompatRatingBar appinstall_stars;
            TextView ad_headline;
            TextView ad_body;
            TextView ad_price;



            ad_app_icon = (ImageView) adView.findViewById(R.id.ad_app_icon);
            ad_call_to_action = (Button) adView.findViewById(R.id.ad_call_to_action);
            ad_app_banner = (ImageView) adView.findViewById(R.id.ad_app_banner);
            appinstall_stars = (AppCompatRatingBar) adView.findViewById(R.id.appinstall_stars);
            ad_headline = (TextView) adView.findViewById(R.id.ad_headline);
            // Sizes are in raw pixels scaled from the 720 reference, for example 32 px becomes 48 px
            // at width 1080.
            ad_headline.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 32 / 720);
            ad_body = (TextView) adView.findViewById(R.id.ad_body);
            ad_body.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 21 / 720);

            ad_price = (TextView) adView.findViewById(R.id.ad_price);
            ad_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 25 / 720);

             // The startapp_native layout gets a 100/1280 icon and a full-width button; others get
             // an 80/1280 icon and a content-width button with a small right margin. Integer
             // division truncates: at height 1920 the icon is 150 px, at height 1000 it is 78 px.
             if(asset==R.layout.startapp_native){

                 int h= height * 100 / 1280;
                 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams( h ,  h );
                 ad_app_icon.setLayoutParams(params);

                 int h2= height * 70 / 1280;
                 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,  h2 );
                 ad_call_to_action.setLayoutParams(params2);
                 ad_call_to_action.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 25 / 720);
             }else{
                 int h= height * 80 / 1280;
                 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams( h ,  h );
                 ad_app_icon.setLayoutParams(params);

                 int h2= height * 70 / 1280;
                 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT ,  h2 );
                 params2.rightMargin= height * 5 / 1280;
                 ad_call_to_action.setLayoutParams(params2);
                 ad_call_to_action.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 25 / 720);
             }


            try {
                // The secondary image goes to the small icon and the main image to the banner; a
                // load error leaves the layout's default image.
                Glide.with(mContext).load(nativeAds.get(0).getSecondaryImageUrl()).into(ad_app_icon);
            }catch(Exception ex){
            }
            try {
                Glide.with(mContext).load(nativeAds.get(0).getImageUrl()).into(ad_app_banner);
            }catch(Exception ex){
            }
            try {
                // The literal text "null" is treated like a missing title, so the word never
                // appears in the headline.
                if(nativeAds.get(0).getTitle()!=null && !nativeAds.get(0).getTitle().equals("null")){
                    ad_headline.setText( nativeAds.get(0).getTitle());

                }
                else {
                    ad_headline.setText("");
                }
            }catch(Exception ex){
            }
            try {
                appinstall_stars.setRating(nativeAds.get(0).getRating());
            }catch(Exception ex){
            }
            try {
                if(nativeAds.get(0).getDescription()!=null && !nativeAds.get(0).getDescription().equals("null")){
                    ad_body.setText( nativeAds.get(0).getDescription());

                }
                else {
                    ad_body.setText("");
                }
            }catch(Exception ex){
            }
            try {
                // A null installs value throws here and is caught, leaving the price view with the
                // layout's own text.
                if(nativeAds.get(0).getInstalls().equals("null")){
                    ad_price.setText("");
                }
                else{

                    ad_price.setText( "   " +nativeAds.get(0).getInstalls());
                }
            }catch(Exception ex){
            }



            // These seven views are the ones the ad is told about, in addition to adView itself.
            ArrayList<View> views = new ArrayList<View>();
            views.add(ad_app_icon);
            views.add(ad_app_banner);
            views.add(ad_headline);
            views.add(appinstall_stars);
            views.add(ad_body);
            views.add(ad_price);
            views.add(ad_call_to_action);



            // Registered last, after every view has its content and size.
            nativeAds.get(0).registerViewForInteraction(adView, views);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Cache filled only by loadOnlyNativeInstallApp and read by ShowNativeInsallApp; it is never
     * cleared here, so the same ad can be shown again until a newer load replaces it.
     */
    NativeAppInstallAd nativeAppInstallAd;
    /**
     * Loads a native app-install ad and draws it into adBar as soon as it arrives, bypassing the
     * cache; new Handler() needs a Looper on the calling thread, otherwise the exception is caught
     * and nothing loads.
     */
    public void loadShowNativeInstallApp(final Context context, final FrameLayout adBar, final int asset){
        try {
            AdLoader.Builder adbuilder = new AdLoader.Builder(context, native_id);

            adbuilder.forAppInstallAd(new insatllApp(context, adBar, asset));
            AdLoader adLoader = adbuilder.withAdListener(new BannerAdListener(context, new Handler()
             )).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }catch(Exception ex){

        }

    }


    /**
     * Carries the target container and layout id into the load callback.
     */
    class insatllApp implements NativeAppInstallAd.OnAppInstallAdLoadedListener{

        FrameLayout adBar;
        Context context;
        int resource;

        public insatllApp(Context context,FrameLayout adBar,  int resource){
            this.context=context;
            this.adBar=adBar;
            this.resource=resource;
        }

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ads) {
            try {

                NativeAppInstallAdView nativeAppInstallAdView =
                        (NativeAppInstallAdView) LayoutInflater.from(context).inflate(resource, null);


                adBar.removeAllViews();
                adBar.addView(nativeAppInstallAdView);
                // The callback only calls super, so video end needs no extra handling.
                final VideoController vc = ads.getVideoController();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                    @Override
                    public void onVideoEnd() {

                        super.onVideoEnd();
                    }
                });

                // Each asset view is registered with the ad view before it is filled; every id
                // looked up here must exist in the layout or the later casts fail.
                nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
                nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
                nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
                nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
                nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.appinstall_price));
                nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
                nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.appinstall_store));

                ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(ads.getHeadline());
                ((TextView)nativeAppInstallAdView.getBodyView()).setText(ads.getBody());
                ((Button)nativeAppInstallAdView.getCallToActionView()).setText(ads.getCallToAction());
                // An ad without an icon throws here and is caught, so the rest of the ad is still
                // filled.
                try {

                    ((ImageView)nativeAppInstallAdView.getIconView()).setImageDrawable(ads.getIcon().getDrawable());
                }catch(Exception ex){

                }

                MediaView mediaView = (MediaView)nativeAppInstallAdView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView)nativeAppInstallAdView.findViewById(R.id.appinstall_image);


                // With video the MediaView is used and the still image hidden; otherwise the first
                // image, if any, is shown and the MediaView hidden.
                if(vc.hasVideoContent()){
                    nativeAppInstallAdView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);

                }
                else {
                    nativeAppInstallAdView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = ads.getImages();


                    if (images != null && images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }



                // INVISIBLE rather than GONE keeps the missing field's space, so the layout does
                // not shift between ads.
                if(ads.getPrice()==null){
                    nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView)nativeAppInstallAdView.getPriceView()).setText(ads.getPrice());
                }

                if(ads.getStore()==null){
                    nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView)nativeAppInstallAdView.getStoreView()).setText(ads.getStore());
                }

                if(ads.getStarRating()==null){
                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    ((AppCompatRatingBar)nativeAppInstallAdView.getStarRatingView()).setRating(ads.getStarRating().floatValue());
                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                // Attached last, once every asset view is registered and filled.
                nativeAppInstallAdView.setNativeAd(ads);
            }catch (Exception ex){

            }
        }
    }



    /**
     * Preloads an app-install ad into nativeAppInstallAd without touching any view; the listener
     * notifies a fresh Handler that has no message handling.
     */
    public void loadOnlyNativeInstallApp(final Context context){
        try {
            AdLoader.Builder adbuilder = new AdLoader.Builder(context, native_id);

            adbuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ads) {
                    nativeAppInstallAd=ads;
                }
            });
            AdLoader adLoader = adbuilder.withAdListener(new BannerAdListener(context, new Handler()
            )).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }catch(Exception ex){

        }

    }

    /**
     * isshowStartapp only picks which StartApp layout the fallback uses. Because the preload
     * starts at the end, the first call on a fresh instance shows StartApp and later calls show
     * the ad loaded during an earlier call, if one arrived.
     */
    public void ShowNativeInsallApp(final Context context, final  FrameLayout adBar, final int asset, boolean isshowStartapp){


        if(nativeAppInstallAd!=null)
        {
            try {
                // Only this branch makes adBar visible; the StartApp branch leaves its visibility
                // as it is.
                adBar.setVisibility(View.VISIBLE);
                final NativeAppInstallAdView nativeAppInstallAdView =
                        (NativeAppInstallAdView) LayoutInflater.from(context).inflate(asset,null);
                adBar.removeAllViews();
                adBar.addView(nativeAppInstallAdView);

                final VideoController vc = nativeAppInstallAd.getVideoController();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                    @Override
                    public void onVideoEnd() {

                        super.onVideoEnd();
                    }
                });

                // The rect layout gets a full-width button 70/1280 of the screen height, 70 px at
                // height 1280 and 105 px at height 1920.
                if(asset==R.layout.ad_native_app_install_rect){
                    int h2= height * 70 / 1280;
                    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,  h2 );
                    nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action).setLayoutParams(params2);
                }

                nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
                nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
                nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
                nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
                nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.appinstall_price));
                nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
                nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.appinstall_store));

                ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                ((TextView)nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
                ((Button)nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                try {

                    ((ImageView)nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                }catch(Exception ex){

                }

                MediaView mediaView = (MediaView)nativeAppInstallAdView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView)nativeAppInstallAdView.findViewById(R.id.appinstall_image);


                if(vc.hasVideoContent()){
                    nativeAppInstallAdView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);

                }
                else {
                    nativeAppInstallAdView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = nativeAppInstallAd.getImages();


                    if (images != null && images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }



                if(nativeAppInstallAd.getPrice()==null){
                    nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView)nativeAppInstallAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
                }

                if(nativeAppInstallAd.getStore()==null){
                    nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView)nativeAppInstallAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
                }

                if(nativeAppInstallAd.getStarRating()==null){
                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    ((AppCompatRatingBar)nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);

            }catch(Exception ex){
            }
        }
        else{

            if(isshowStartapp){
                loadShowStartappNativeInMainScreen(context,adBar,R.layout.startapp_native);
            }
            else {
                loadShowStartappNativeInMainScreen(context,adBar,R.layout.startapp_native_pager);
            }
        }

        // Runs after either branch; the cached ad is replaced only when the new one arrives, so
        // until then the old one can be shown again.
        loadOnlyNativeInstallApp(context);
    }



}
