/*
 * Decodes the image file held in mApp.mFileTemp, scales it to the screen, and shows it in a
 * CropImageView whose frame the buttons switch between free and fixed aspect ratios. Done hands
 * the cropped bitmap to EditorActivity through the static mApp.edBitmap, then closes this screen.
 * A banner ad is shown only while a mobile or wifi network is connected. An interstitial, rebuilt
 * by loadInit after each close, is shown by back, done and some ratio buttons when it has loaded;
 * the crop action runs whether or not it appears.
 */
package com.mirerex.app.crop_custom_demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mirerex.app.EditorActivity;
import com.mirerex.app.R;
import com.mirerex.app.crop_custom_demo.my_crop.CropImageView;
import com.mirerex.app.mApp;

public class CropActivity extends Activity {

	/**
	 * Holds the full-size decoded image; bitmap holds the scaled copy shown for cropping and later
	 * the cropped result.
	 */
	public static Bitmap bm;
	Button done;
	CropImageView cropimage;
	Bitmap bitmap;
	RelativeLayout header, rel, footer;
	Button custom, square, ratio1, ratio2, ratio3, ratio4, ratio5, ratio6,
			ratio7, ratio8, ratio9, ratio10, ratio11, ratio12, ratio13,
			ratio14, ratio15;
	TextView headertext;
	Typeface buttonTypeface, headerTypeface;
	Animation bottomUp, bottomDown;
	private AdView adView;

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.my_activity_crop);

		adView = (AdView) findViewById(R.id.adView);
		// The request marks the listed devices as test devices, so those devices receive test ads.
		adView.loadAd(new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getResources().getString(R.string.test_device_id)).build());
		
		// The banner is loaded first and then hidden with GONE when offline, so it takes no layout
		// space.
		showAdView();

		// Must run before any listener can fire, because the listeners call isLoaded() on
		// mInterstitialAd, which is null until this first call.
		loadInit();

		header = (RelativeLayout) findViewById(R.id.header);
		rel = (RelativeLayout) findViewById(R.id.rel);
		footer = (RelativeLayout) findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);

		cropimage = (CropImageView) this.findViewById(R.id.cropimage);
		done = (Button) this.findViewById(R.id.done);
		custom = (Button) this.findViewById(R.id.cutom);
		square = (Button) this.findViewById(R.id.square);
		ratio1 = (Button) this.findViewById(R.id.ratio1);
		ratio2 = (Button) this.findViewById(R.id.ratio2);
		ratio3 = (Button) this.findViewById(R.id.ratio3);
		ratio4 = (Button) this.findViewById(R.id.ratio4);
		ratio5 = (Button) this.findViewById(R.id.ratio5);

		ratio6 = (Button) this.findViewById(R.id.ratio6);
		ratio7 = (Button) this.findViewById(R.id.ratio7);
		ratio8 = (Button) this.findViewById(R.id.ratio8);
		ratio9 = (Button) this.findViewById(R.id.ratio9);
		ratio10 = (Button) this.findViewById(R.id.ratio10);
		ratio11 = (Button) this.findViewById(R.id.ratio11);
		ratio12 = (Button) this.findViewById(R.id.ratio12);
		ratio13 = (Button) this.findViewById(R.id.ratio13);
		ratio14 = (Button) this.findViewById(R.id.ratio14);
		ratio15 = (Button) this.findViewById(R.id.ratio15);
		headertext = (TextView) this.findViewById(R.id.headertext);

		bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);

		// The footer is shown and slid up with the bottom_up animation once the views are bound.
		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(bottomUp);

		buttonTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		headerTypeface = Typeface.createFromAsset(getAssets(), "PICOWA_.TTF");
		headertext.setTypeface(headerTypeface);

		custom.setTypeface(buttonTypeface, Typeface.BOLD);
		square.setTypeface(buttonTypeface, Typeface.BOLD);
		// Appending "" turns the File into its path string. mApp.mFileTemp must point to a
		// decodable image here, because decodeFile yields null otherwise and resizeBitmap reads
		// the bitmap's width.
		bm = BitmapFactory.decodeFile(mApp.mFileTemp+"");

		bitmap = bm;
		// Number of pixels held back from the screen height when fitting the image; it defaults to
		// 102 when the extra is absent.
		int forcal = getIntent().getIntExtra("forcal", 102);
		bitmap = resizeBitmap(bitmap,forcal);
		cropimage.setImageBitmap(bitmap);

		findViewById(R.id.btn_bck).setOnClickListener(new BackListener());
		done.setOnClickListener(new DoneListener());
		custom.setOnClickListener(new CustomListener());
		square.setOnClickListener(new SquareListener());
		ratio1.setOnClickListener(new Ratio1Listener());
		ratio2.setOnClickListener(new Ratio2Listener());
		ratio3.setOnClickListener(new Ratio3Listener());
		ratio4.setOnClickListener(new Ratio4Listener());
		ratio5.setOnClickListener(new Ratio5Listener());

		// Every ratio button locks the crop frame and passes its own pair of numbers; ratio2,
		// ratio4, ratio8, ratio12 and ratio15 also offer the interstitial first.
		ratio6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(3, 5);
			}
		});

		ratio7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 3);
			}
		});

		ratio8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInterstitialAd.isLoaded()) {
					// The close listener is attached before show(), so closing the ad builds and
					// loads a fresh instance for the next show.
					mInterstitialAd.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							loadInit();
						}
					});
					mInterstitialAd.show();
				}

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 5);
			}
		});

		ratio9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 7);
			}
		});

		ratio10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 3);
			}
		});

		ratio11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 4);
			}
		});

		ratio12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							loadInit();
						}
					});
					mInterstitialAd.show();
				}

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 6);
			}
		});

		ratio13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 7);
			}
		});

		ratio14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(9, 16);
			}
		});

		ratio15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							loadInit();
						}
					});
					mInterstitialAd.show();
				}

				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(16, 9);
			}
		});
	}


	/**
	 * Only mobile and wifi count as online here, because the check goes through checkInternet.
	 */
	public void showAdView() {
		if (checkInternet()) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any other network type, such as ethernet, reports false even when it is connected.
	 */
	public 	boolean checkInternet(){
        ConnectivityManager mgr = 
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // devices without a mobile or wifi radio return no NetworkInfo for that type
        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

	/**
	 * Replaced on every loadInit call, so a listener set on the previous instance no longer
	 * applies.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * A new instance is needed for each show, since an interstitial object can be displayed only
	 * once.
	 */
	public void loadInit() {

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.test_device_id))
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * The activity finishes right after requesting the ad, whether or not one was shown.
	 */
	class BackListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						loadInit();
					}
				});
				mInterstitialAd.show();
			}

			CropActivity.this.finish();
		}

	}

	class DoneListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						loadInit();
					}
				});

				mInterstitialAd.show();
			}

			// The crop is read after the ad request, so the user's selection is kept however the
			// ad turns out.
			bitmap = cropimage.getCroppedImage();
			// Static hand-off that the next screen can read without passing the bitmap through the
			// intent.
			mApp.edBitmap= bitmap;

			Intent intent = new Intent(CropActivity.this,
					EditorActivity.class);
			startActivity(intent);
			// Finishing removes the crop screen, so back from the editor does not return here.
			CropActivity.this.finish();

		}

	}

	class CustomListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Frees the frame to any shape while keeping the last ratio values stored in the view.
			cropimage.setFixedAspectRatio(false);

		}

	}

	class SquareListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(1, 1);

		}

	}

	class Ratio1Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(1, 2);

		}

	}

	class Ratio2Listener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						loadInit();
					}
				});
				mInterstitialAd.show();
			}

			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(2, 1);

		}

	}

	class Ratio3Listener implements OnClickListener {

		@Override
		public void onClick(View v) {

			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(2, 3);

		}

	}

	class Ratio4Listener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						super.onAdClosed();
						loadInit();
					}
				});
				mInterstitialAd.show();
			}
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(3, 2);

		}

	}

	class Ratio5Listener implements OnClickListener {

		@Override
		public void onClick(View v) {

			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(3, 4);

		}

	}

	/**
	 * Fits the bitmap into screen width wr and height hr (screen height minus forcal), keeping its
	 * proportions. The first two branches shrink oversized images by one dimension only, so a
	 * 2000x4000 image on a 1080x1920 screen with forcal 102 becomes 1080x2160, above hr 1818.
	 * Smaller images are enlarged. Wider than 3:4 fills the width, so 800x600 becomes 1080x810.
	 * Taller than 2:3 fills the height, so 600x1200 becomes 909x1818. The band between fills the
	 * width, so 600x850 becomes 1080x1530.
	 */
	Bitmap resizeBitmap(Bitmap bit, int forcal) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float wr = dm.widthPixels;
		float hr = dm.heightPixels - forcal;

		float wd = bit.getWidth();
		float he = bit.getHeight();

		float aspect, inverseAspect;

		aspect = wd / he;
		inverseAspect = he / wd;

		if (wd > wr) {
			wd = wr;
			he = wd * inverseAspect;
		} else {
			if (he > hr) {
				he = hr;
				wd = he * aspect;
			} else {
				if (aspect > 3.0f / 4.0f) {
					wd = wr;
					he = wd * inverseAspect;
				} else {
					if (inverseAspect > 3.0f / 2.0f) {
						he = hr;
						wd = he * aspect;
					} else {
						wd = wr;
						he = wd * inverseAspect;
					}
				}
			}
		}
		// The int casts truncate fractions, and false selects unfiltered scaling.
		bit = Bitmap.createScaledBitmap(bit, (int) wd, (int) he, false);
		return bit;
	}

	/**
	 * Unlike checkInternet, this accepts any connected active network, whatever its type.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * System back leaves without the interstitial that the on-screen back button offers.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
