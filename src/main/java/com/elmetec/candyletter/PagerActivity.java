/*
 * Shows the shared Letter's imageData list as full-screen swipeable pages, starting at the INDEX
 * extra. Each page is inflated from the same item layout the grid uses. An entry equal to
 * letter.ADS becomes a native install ad in the page's ad frame. Any other entry's image is loaded
 * through Glide from letter.getUrl, and the spinner is hidden once the bitmap is ready.
 */
package com.elmetec.candyletter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PagerActivity extends AppCompatActivity {

	/**
	 * The adapter reads imageData from this instance on every call, so the page count always
	 * follows that list's current size.
	 */
	Letter letter = Letter.getInstance();
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be set before setCurrentItem, because the pager ignores a current-item
		// request while it has no adapter.
		viewPager.setAdapter(new ImagePagerAdapter());
		// INDEX is the grid position, so it counts the ad slots like the pages do.
		viewPager.setCurrentItem(getIntent().getIntExtra("INDEX", 0), false);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return letter.imageData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key returned by instantiateItem, so identity is the
			// whole match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = getLayoutInflater().inflate(R.layout.image_list_item, container, false);
			FrameLayout adFrame = (FrameLayout) page.findViewById(R.id.ad_bar);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			final ProgressBar progress = (ProgressBar) page.findViewById(R.id.progressBar1);

			// Uses an == test against letter.ADS. On a match, the image and spinner are hidden and
			// the frame is handed to the native-ad loader instead.
			if(letter.imageData.get(position) == letter.ADS) {
				image.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				adFrame.setVisibility(View.VISIBLE);
				letter.ShowNativeInsallApp(PagerActivity.this, adFrame, R.layout.ad_native_app_install, false);
			} else {
				Glide.with(PagerActivity.this)
				.load(letter.getUrl(getApplicationContext(), position))
				.asBitmap()
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						// The spinner is hidden only on success; after a failed load it stays
						// visible. Returning false still lets Glide put the bitmap into the
						// ImageView.
						progress.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						// Returning false leaves error handling to Glide's own target; nothing
						// here touches the spinner.
						return false;
					}
				})
				.into(image);
			}

			// PagerAdapter expects instantiateItem to add its page to the container itself.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view from instantiateItem, so removing it is all the cleanup
			// a page needs.
			container.removeView((View) object);
		}
	}
}
