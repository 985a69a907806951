/*
 * Lists saved creations in a grid. A background AsyncTask collects the jpg files in the
 * external-storage folder named after app_name and sorts them in reverse name order. The list is
 * then bound to the grid through SaveGallaryAlbumAdapter, using the ImageLoader configured in
 * initImageLoader. An interstitial ad requested in onCreate is shown when the list is ready, and
 * on back, if it has loaded by then.
 */
package com.mirerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class My_CreationActivity extends Activity {
	
	TextView textViewTitle;

	ImageView imageViewBack;
	Typeface typefaceTitle;
	
	GridView lvImageList;
	ImageLoader imgLoader;
	ArrayList<String> imgList;

	/**
	 * Shared by onCreate, onBackPressed and the task's onPostExecute; each shows it only after
	 * checking isLoaded.
	 */
	private InterstitialAd iad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__creation);
		iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        iad.loadAd(new AdRequest.Builder().build());
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		initImageLoader();
		// The task starts before lvImageList is assigned. This works because onPostExecute is
		// posted to the main thread, which is still busy running onCreate.
		new loadCursordata().execute();
		
		lvImageList=(GridView) findViewById(R.id.lvImageList);

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the screen; the ad is shown afterwards if it has
		// loaded.
		super.onBackPressed();
		finish();
        if (iad.isLoaded()) 
        	iad.show();
	}

	/**
	 * Sets the shared ImageLoader with memory and disc caching and a view reset before each load,
	 * so grid cells do not show stale images.
	 */
	private void initImageLoader() {
		imgLoader=ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(My_CreationActivity.this)
		.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.resetViewBeforeLoading(true).build()).build();
		imgLoader.init(config);
	}
	class loadCursordata extends AsyncTask<Void, Void, Boolean>{
		
		SaveGallaryAlbumAdapter imageadapter;
		Cursor ecursor=null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The folder path is external storage root plus the app_name string.
			String path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name);
			
			imgList = new ArrayList<String>();
			

			File dir = new File(path);

			// if directory exists
			if (dir.exists()) {
				// dir.list returns null when the path is not a readable directory, which leaves
				// the list empty.
				String[] children = dir.list();
				if (children != null) {
					for (String child : children) {
						File f = new File(dir.getPath() + "/" + child);

						// only .jpg files are listed
						if (f.getName().endsWith("jpg"))
							imgList.add(f.getPath());
					}
				}

				// Reverse string order of full paths; e.g. img_3.jpg comes before img_20.jpg
				// because '3' sorts after '2'.
				Collections.sort(imgList,Collections.reverseOrder());
			}
				// Returns true on every path; onPostExecute does not read the result.
				return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// The adapter gets an empty list when the folder is missing or has no jpg files.
			imageadapter = new SaveGallaryAlbumAdapter(My_CreationActivity.this, imgList,imgLoader);
			lvImageList.setAdapter(imageadapter);
			if (iad.isLoaded()) 
            	iad.show();
		}
	}

	

}
