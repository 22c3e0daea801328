/*
 * Runs the app's start screen. On creation it stores the screen size in the Letter instance and
 * starts ad loading. It then builds the letter list with ad slots, scales the views against a
 * 720x1280 reference and hides a splash overlay after four seconds. If a network is reported, a
 * background task posts the package name to an address read from an encrypted asset. A response
 * holding a "data" array lets setApp fill a grid of promoted apps and replace the ad ids in
 * Letter. Start opens MainActivity only once both storage permissions are granted and a network is
 * present; back shows an exit-or-rate dialog.
 */
package com.elmetec.candyletter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solririo.AESHelper;
import com.solririo.Post;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the asset that readAssetFile opens. Each caller sets it right before reading: the
     * fetch task sets "getlist.json" and the grid adapter sets "getimg.json".
     */
    public String Value;

    TextView Start, Rate, Share, download_title;

    /**
     * Holds the screen size, font, ad ids and letter list that this screen writes and that the
     * sizing code reads.
     */
    Letter letter = Letter.getInstance();
    Post post = new Post();
    GridView listView;
    FrameLayout native_ad_frame, splash;
    /**
     * Stays null until getList parses a response. The grid adapter is only attached after setApp
     * checks that it is non-null and non-empty, so getCount can read it without a check.
     */
    JSONArray jsonArray;
    /**
     * Records which action asked for permissions. onRequestPermissionsResult only continues to
     * MainActivity when it is 0, the only value ever assigned.
     */
    int clickedposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableAutoInterstitial();
        // The screen size must be stored before FindIDS and ApplySize run, because every size and
        // margin there is scaled from letter.height and letter.width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        letter.height = metrics.heightPixels;
        letter.width = metrics.widthPixels;
        letter.loadInterstitialAd(getApplicationContext());
        letter.loadOnlyNativeInstallApp(getApplicationContext());
        letter.Value = getPackageName();
        // FindIDS has to come before ApplySize and before the native ad call below, since those
        // use the views it looks up.
        FindIDS();
        ApplySize();
        filters();
        letter.loadShowNativeInstallApp(getApplicationContext(), native_ad_frame, R.layout.ad_native_app_install);
        // Without a network the list is never fetched, so the bottom grid stays hidden and the ad
        // ids keep whatever values Letter already held.
        if (letter.isNetworkAvaliable(getApplicationContext())) {
            new getList().execute();
        }
        // The splash made visible in FindIDS is hidden after 4000 ms; the one-second ticks do
        // nothing.
        CountDownTimer timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                splash.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    // 26 letter entries, with an ad slot after letters 5, 9, 13, 17, 21 and 25
    private void filters() {
        // Clearing first means a second onCreate rebuilds the list instead of appending to it. The
        // result has 32 entries, 26 letters plus 6 ad markers, starting 1, 2, 3, 4, 5, ADS, 6.
        letter.imageData.clear();
        for (int i = 0; i < 26; i++) {
            letter.imageData.add(i + 1);
            switch (i) {
                case 4:
                case 8:
                case 12:
                case 16:
                case 20:
                case 24:
                    letter.imageData.add(letter.ADS);
                    break;
            }
        }
    }

    /**
     * Delegates to AESHelper with a fixed seed. Any exception is printed and an empty string is
     * returned instead.
     */
    public String encryption(String strNormalText) {
        String seedValue = "YourSecKey";
        String normalTextEnc = "";
        try {
            normalTextEnc = AESHelper.encrypt(seedValue, strNormalText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return normalTextEnc;
    }

    /**
     * Turns an encrypted asset into a plain string, for example the request address or the image
     * base address. On any failure the caller gets an empty string.
     */
    public String decryption(String strEncryptedText) {
        String seedValue = "YourSecKey";
        String strDecryptedText = "";
        try {
            strDecryptedText = AESHelper.decrypt(seedValue, strEncryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDecryptedText;
    }

    /**
     * Reads the asset named by Value as one UTF-8 string, sized by available(). Value must be set
     * beforehand, and an IOException such as a missing asset yields an empty string.
     */
    public String readAssetFile(Context mContext) {
        String json = "";
        try {

            InputStream is = mContext.getAssets().open(Value);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }

    void setApp() {
        try {
            // Only the first object of the array is read, both for the logo check and for the ad
            // ids.
            if (jsonArray != null && jsonArray.length() > 0) {
                // The promo grid and its title are shown only when the first entry has a non-empty
                // logo; the ad ids below are applied either way.
                if (!jsonArray.getJSONObject(0).getString("logo").equals("")) {
                    listView.setAdapter(new BottomListAdpter());
                    download_title.setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
                }

                // Keys are read in order, so a missing key throws at that point and keeps the
                // assignments made before it. For example, without "native", banner and
                // interstitial ids are still updated but the ads are not reloaded.
                letter.banner_id = jsonArray.getJSONObject(0).getString("banner");
                letter.interstitial_id = jsonArray.getJSONObject(0).getString("interstitial");
                letter.native_id = jsonArray.getJSONObject(0).getString("native");
                letter.loadInterstitialAd(getApplicationContext());
                letter.loadOnlyNativeInstallApp(getApplicationContext());
                // A native id of "0" selects the StartApp native layout. Otherwise the install-app
                // native ad is loaded only if the frame is still empty, so the one added in
                // onCreate is not duplicated.
                if (letter.native_id.equals("0")) {
                    letter.loadShowStartappNativeInMainScreen(this, native_ad_frame, R.layout.startapp_native_pager);
                } else if (native_ad_frame.getChildCount() <= 0){
                    letter.loadShowNativeInstallApp(getApplicationContext(), native_ad_frame, R.layout.ad_native_app_install);
                }
            }
        } catch (Exception e) {

        }
    }

    void FindIDS() {
        // The font is kept on letter so that the grid cells and the exit dialog can reuse it.
        letter.font = Typeface.createFromAsset(getAssets(), "text.otf");
        Start = (TextView) findViewById(R.id.start_btn);
        Rate = (TextView) findViewById(R.id.rate_btn);
        Share = (TextView) findViewById(R.id.share_btn);
        listView = (GridView) findViewById(R.id.listview1);
        download_title = (TextView) findViewById(R.id.bottom_download_title);
        native_ad_frame = (FrameLayout) findViewById(R.id.native_Ad);
        splash = (FrameLayout) findViewById(R.id.splash);
        splash.setVisibility(View.VISIBLE);
        Start.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(45));
        Rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(34));
        Share.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(34));
        download_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(20));
        Start.setTypeface(letter.font);
        Rate.setTypeface(letter.font);
        Share.setTypeface(letter.font);
        download_title.setTypeface(letter.font);
        Start.setOnClickListener(this);
        Rate.setOnClickListener(this);
        Share.setOnClickListener(this);

        // Spacing is 5 px per 1280 px of screen height with integer division; a 1920 px screen
        // gives 9600 / 1280 = 7.
        listView.setHorizontalSpacing((5 * letter.height) / 1280);
        listView.setVerticalSpacing((5 * letter.height) / 1280);

    }

    private void ApplySize() {
        // The casts require these views to sit inside LinearLayouts. Widths scale against 720 px
        // and heights against 1280 px: on a 1080x1920 screen Start becomes 450x225. The params are
        // changed in place during onCreate, before the first layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) Start.getLayoutParams();
        params.width = (300 * letter.width) / 720;
        params.height = (150 * letter.height) / 1280;
        params.topMargin = (20 * letter.height) / 1280;

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findViewById(R.id.btn_linear).getLayoutParams();
        params1.topMargin = (20 * letter.height) / 1280;

        params = (LinearLayout.LayoutParams) Rate.getLayoutParams();
        // Rate and Share are square and both sides come from the width, so on a 1080 px wide
        // screen each is 130 * 1080 / 720 = 195 px.
        params.width = (130 * letter.width) / 720;
        params.height = (130 * letter.width) / 720;
        params.rightMargin = (40 * letter.width) / 720;

        params = (LinearLayout.LayoutParams) Share.getLayoutParams();
        params.width = (130 * letter.width) / 720;
        params.height = (130 * letter.width) / 720;

        params1 = (LinearLayout.LayoutParams) download_title.getLayoutParams();
        params1.topMargin = (30 * letter.height) / 1280;

        params1 = (LinearLayout.LayoutParams) native_ad_frame.getLayoutParams();
        params1.topMargin = (5 * letter.height) / 1280;

    }

    @Override
    public void onClick(View view) {
        // Start checks permissions first and the network second. A missing permission triggers a
        // request, and onRequestPermissionsResult repeats the network check.
        if (view == Start) {
            if (hasAllPermissions(this, PERMISSIONS)) {
                if (letter.isNetworkAvaliable(getApplicationContext())) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    NoInternet();
                }
            } else {
                clickedposition = 0;
                requestAllPermissions(this, PERMISSIONS);
            }

        } else if (view == Rate) {
            // Opens the store app link, falling back to the web link when no app can handle it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(letter.getMarketLink() + getPackageName()
                )));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(letter.getWebLink() + getPackageName())));
            }
        } else if (view == Share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            // The shared text is letter.Share_txt followed by the web link for this package on a
            // new line.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, letter.Share_txt + "\n" + letter.getWebLink() + getPackageName());
            try {
                startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "No Application can found",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A cancellable dialog whose OK button only dismisses it; the user has to tap Start again
     * after reconnecting.
     */
    private void NoInternet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet!");
        builder.setMessage(
                "Ohh!! You are not connected with Internet, Please check your Internet and try again!");
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialog, int arg1) {
                pDialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Start needs both of these granted before it continues.
     */
    private static final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry ends the method silently. An empty result array, as happens when the
        // request is interrupted, passes the loop and goes on to MainActivity.
        for (int i = 0; i < grantResults.length; i++) {
            if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                return;
            }
        }
        if (clickedposition == 0) {
            if (letter.isNetworkAvaliable(getApplicationContext())) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                NoInternet();
            }
        }
    }

    public static void requestAllPermissions(Activity activity, String[] permissions) {
        // Uses request code 0, which onRequestPermissionsResult does not check.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * Returns false at the first permission not granted and true for an empty array.
     */
    public static boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows one cell per entry of jsonArray, with the entry's logo as the image; tapping a cell
     * opens that entry's package in the store.
     */
    private class BottomListAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(final int i) {
            // The position itself stands in for the item, since cells read their data straight
            // from jsonArray.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListHolder holder;
            // Cells are inflated and sized once, then reused through the ListHolder tag; only the
            // image and click handler are set on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.bottom_list_item, parent, false);
                holder = new ListHolder();
                holder.mainLinear = (FrameLayout) convertView.findViewById(R.id.main_linear);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                // Three cells fit across the screen: 1080 / 3.05 = 354.09, truncated to 354 px
                // square.
                int i = (int) (letter.width / 3.05);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i, i);
                holder.mainLinear.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // The image gets a 2 px inset per 1280 px of screen height on every side.
                params1.topMargin = (2 * letter.height) / 1280;
                params1.bottomMargin = (2 * letter.height) / 1280;
                params1.leftMargin = (2 * letter.height) / 1280;
                params1.rightMargin = (2 * letter.height) / 1280;
                holder.image.setLayoutParams(params1);

                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(18));
                holder.text.setTypeface(letter.font);

                convertView.setTag(holder);
            } else {
                holder = (ListHolder) convertView.getTag();
            }

            try {
                // Value must name the image asset before readAssetFile runs. The decrypted text is
                // used as a base address and the entry's "logo" value is appended to it.
                Value = "getimg.json";
                Glide.with(getApplicationContext())
                        .load(decryption(readAssetFile(getApplicationContext())) + jsonArray.getJSONObject(position).getString("logo"))
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false in both callbacks lets Glide handle the result
                                // as usual, showing the bitmap or its error state.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure, whether a missing store app or a missing "package" key, falls
                    // back to the web link. Errors from the fallback are only printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                letter.getMarketLink() + jsonArray.getJSONObject(position).getString("package")
                        ));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    letter.getWebLink() + jsonArray.getJSONObject(position).getString("package")
                            ));
                            startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the cell's views so reused cells skip the findViewById lookups.
         */
        class ListHolder {
            ImageView image;
            TextView text;
            FrameLayout mainLinear;
        }
    }

    private class getList extends AsyncTask<String, String, String> {
        /**
         * Set in the background thread only after a successful parse and read in onPostExecute on
         * the UI thread; it decides whether setApp runs.
         */
        boolean isDone = false;

        @Override
        protected String doInBackground(String... param) {
            try {
                String result = "";
                // The request carries a single field, "app", holding this package name.
                List<NameValuePair> mPara = new ArrayList<>();
                mPara.add(new BasicNameValuePair("app", getPackageName()));
                Value = "getlist.json";
                result = post.makeHttpRequest(decryption(readAssetFile(getApplicationContext())), "POST", mPara);

                // A response must contain the text "data" before it is parsed, and it must hold a
                // "data" array; otherwise jsonArray keeps its previous value.
                if (result.contains("data")) {
                    try {
                        JSONObject js = new JSONObject(result);
                        jsonArray = js.getJSONArray("data");
                        isDone = true;
                    } catch (Exception e) {
                        // a malformed response is ignored
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; results travel through jsonArray and isDone instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isDone) {
                setApp();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Exit();
    }

    void Exit() {
        // The dialog offers three choices: Exit finishes the activity, Rate opens the store page
        // with a web fallback, and Later only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setTitle("Rate!");
        dialog.setMessage(
                "We are glad you're enjoying my app! Would you mind giving me a 5-Star rate & Review in the play store? It really helps me!\n\nThanks for your support.\n- Alex Morgan!");

        dialog.setCancelable(true);
        dialog.setButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setButton2("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface Dialog, int which) {
                Dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anf) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });

        dialog.setButton3("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface Dialog, int which) {
                Dialog.dismiss();
            }
        });
        dialog.show();

        // The font is applied after show(), because the dialog's title, message and button views
        // exist only once it is shown. A lookup returning null ends up in the catch, leaving the
        // rest unstyled.
        try {
            TextView textView = (TextView) dialog.getWindow().findViewById(android.R.id.message);
            TextView textView2 = (TextView) dialog.getWindow().findViewById(R.id.alertTitle);
            Button button = (Button) dialog.getWindow().findViewById(android.R.id.button1);
            Button button2 = (Button) dialog.getWindow().findViewById(android.R.id.button2);
            Button button3 = (Button) dialog.getWindow().findViewById(android.R.id.button3);

            textView.setTypeface(letter.font);
            textView2.setTypeface(letter.font);
            button.setTypeface(letter.font);
            button2.setTypeface(letter.font);
            button3.setTypeface(letter.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
