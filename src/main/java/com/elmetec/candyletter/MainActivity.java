/*
 * Shows the main screen: a toolbar, a grid of wallpaper thumbnails with ad cells mixed in, and a
 * banner ad at the bottom. The grid reads the shared Letter singleton's imageData list. Entries
 * equal to Letter.ADS become native ad cells, and every other entry loads a bitmap from the URL
 * that Letter builds for its position. Tapping a picture opens PagerActivity at that grid
 * position. onCreate must set up the views before the banner and adapter, since both use fields
 * filled by InitIds.
 */
package com.elmetec.candyletter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solririo.BannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
	
	/**
	 * Shared singleton that holds screen size, font, ad ids and the image list used by every
	 * method here.
	 */
	Letter letter = Letter.getInstance();
	
	String shareText 				= "Hey, I have found best All in One Letter Wallpapers App from here";
	ImageView menuIcon;
	TextView topText;
	FrameLayout adBar;
	GridView gridView;
	GridAdapter gridAdapter;
	Handler handler;
	FrameLayout topLinear;
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The share message ends with the web link followed by this app's package name.
		shareText += "\n" +letter.getWebLink() + getPackageName();
		
		letter.loadAd(this, true);
		
		Toolbar toolbar =  (Toolbar)findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);		
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
		// Order matters: InitBannerAd uses adBar and setAdapter uses gridView, and InitIds assigns
		// both.
		InitIds();
		InitBannerAd();
		setAdapter();
	}
	
	private void InitIds() {
		topLinear 	= (FrameLayout)findViewById(R.id.top_linear);
		menuIcon 	= (ImageView) findViewById(R.id.menu_icon);
		topText 	= (TextView)findViewById(R.id.top_text);
		adBar 		= (FrameLayout)findViewById(R.id.ad_bar);
		gridView 	= (GridView)findViewById(R.id.gridView);		
		
		designScreen();
		
		menuIcon.setOnClickListener(this);
		
		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getSize(35));
		topText.setTypeface(letter.font);
				
	}
	
	private void designScreen() {
		// Sizes scale from a 1280 px reference height, so on a 1920 px tall screen the bar is 80 *
		// 1920 / 1280 = 120 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, letter.height * 80 / 1280);
		topLinear.setLayoutParams(params);
		
		// On a 1920 px tall screen the icon is 90 px square. The right margin scales from a 720 px
		// reference width, so a 1080 px wide screen gives 15 px.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(letter.height * 60 / 1280,  letter.height * 60 / 1280);
		params2.rightMargin = letter.width * 10 / 720;
		menuIcon.setLayoutParams(params2);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

			// The toolbar up arrow acts like the back key, which also triggers the ad load in
			// onBackPressed.
			if (item.getItemId() == android.R.id.home) 
			{
				onBackPressed();
			}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void setAdapter() {
		
		// The first call creates and attaches the adapter, and later calls only refresh the
		// existing one.
		if(gridAdapter == null) {
			gridAdapter = new GridAdapter();		
			gridView.setAdapter(gridAdapter);
			
		} else {
			gridAdapter.notifyDataSetChanged();
		}
		
	}
	
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count includes ad entries, so grid positions are indexes into imageData, not
			// picture numbers.
			return letter.imageData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		

		@Override
		public View getView(final int position, View row, ViewGroup parent) {
			GridHolder holder;
			
			// Only a newly inflated row gets sized. Recycled rows reuse the holder stored in their
			// tag.
			if (null == row) {

				LayoutInflater inflator = getLayoutInflater();
				row = inflator.inflate(R.layout.image_list_item, parent, false);
				
				holder = new GridHolder();
				holder.mainFrame 	= (FrameLayout) row.findViewById(R.id.main_frame);
				holder.adFrame 		= (FrameLayout) row.findViewById(R.id.ad_bar);
				holder.image 		= (ImageView) row.findViewById(R.id.image);
				holder.progress 	= (ProgressBar) row.findViewById(R.id.progressBar1);
				
				FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(
						(int)letter.getWidth(360), (int)letter.getWidth(360) * 640/360 , Gravity.CENTER);
				holder.mainFrame.setLayoutParams(params);
				holder.mainFrame.setPadding(letter.height * 2 / 1280, 
						letter.height * 2 / 1280, letter.height * 2 / 1280,
						letter.height * 2 / 1280);
				
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
				holder.image.setLayoutParams(params2);
				
				
				FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
						letter.width / 12, letter.width / 12, Gravity.CENTER);
				holder.progress.setLayoutParams(params4);
				
				holder.image.setScaleType(ScaleType.CENTER_CROP);
				row.setTag(holder);
				
			} else {
				holder = (GridHolder) row.getTag();
			}
			
			// This is a reference comparison against the ADS marker object.
			if(letter.imageData.get(position) == letter.ADS) {
				holder.image.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.adFrame.setVisibility(View.VISIBLE);
				// A recycled row may still hold a picture's click listener, so it is cleared here.
				row.setOnClickListener(null);
				
				// The first native loader runs only when native_id is not "0" and the position is
				// neither 15 nor 25. Otherwise the other loader fills the cell.
				if (!(letter.native_id.equals("0")) && (position != 15 && position != 25)) {
					letter.ShowNativeInsallApp(MainActivity.this, holder.adFrame, R.layout.ad_native_app_install_rect, true);
				} else {
					letter.loadShowStartappNativeInMainScreen(MainActivity.this, holder.adFrame, R.layout.startapp_native);
				}
				
			} else {				
				holder.adFrame.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.VISIBLE);
				
				// The downloaded source is cached on disk, so a revisit does not refetch the URL.
				Glide.with(MainActivity.this)
				.load(letter.getUrl(getApplicationContext(), position))
				.asBitmap()				
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.listener(new RequestListener<String, Bitmap>() {
	
					@Override
					public boolean onResourceReady(Bitmap resource,
							String model, Target<Bitmap> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						
						// The spinner is hidden only on success, and returning false lets Glide
						// still set the bitmap on the ImageView.
						holder.progress.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onException(Exception e, String model,
							Target<Bitmap> target, boolean isFirstResource) {				
						return false;
					}		
					
				})
				.into(holder.image);
	
				row.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(getApplicationContext(), PagerActivity.class);
						// PagerActivity gets the raw grid position, ad slots included.
						intent.putExtra("INDEX", position);
						startActivity(intent);
						
					}
				});		
			}

			return row;
		}
		
		class GridHolder {
			FrameLayout mainFrame, adFrame;
			ImageView image;
			ProgressBar progress;
		}
	}

	@Override
	public void onClick(View v) {
		// The menu icon currently has no action.
	}

	private void InitBannerAd() {
		// The banner container stays hidden until the handler receives a message whose what is
		// 123.
		adBar.setVisibility(View.GONE);
		// The handler must exist before LoadBannerAd, because the banner listener is built with
		// it.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				if(msg.what == 123) {
					adBar.setVisibility(View.VISIBLE);
				}
				
				return false;
			}
		});
		LoadBannerAd(adBar);
		
	}
	
	@Override
	protected void onDestroy() {
		// adView is always assigned during onCreate through InitBannerAd, so it is set by the time
		// this runs.
		adView.destroy();
		super.onDestroy();
	}
	
	private void LoadBannerAd(final FrameLayout adBar) {
		adView = new AdView(this);
		adView.setAdUnitId(letter.banner_id);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListener(this, handler));		
		// The banner is centred horizontally inside the hidden container, so it becomes visible
		// only when the handler shows adBar.
		adBar.addView(adView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));		
		AdRequest  adRequest = new  AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// An ad load is requested again after the normal back handling.
		letter.loadAd(this, true);
		
	}

}
