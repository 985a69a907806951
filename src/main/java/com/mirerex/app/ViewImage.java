/*
 * Shows one image whose file path arrives in the launching intent's "imgPath" extra, and lets the
 * user share that path through a chooser, delete it after a confirmation panel, or go back. The
 * panel rl_delete starts hidden. The delete icon opens it, and the no button or back closes it;
 * the yes button calls deleteFile. save() copies the file under a random numbered name into a
 * folder named after the app on external storage and records the copy in the media store. One
 * interstitial ad, loaded in onCreate, is shown by the save, share and back paths once it has
 * finished loading.
 */
package com.mirerex.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

public class ViewImage extends Activity {

	ImageView imgView, delete_img;
	String applicationname;
	/**
	 * Set to true only by save(), after a source file was found and copied.
	 */
	boolean isPhotosave = false;
	private InterstitialAd iad;
	ImageView del_yes, del_no;
	Bitmap icon;
	/**
	 * The destination picked by the most recent save() call.
	 */
	File destFile;
	ImageView imgSaveBtn, imgShareBtn, imgBackBtn;
	String imgPath;
	RelativeLayout rl_delete;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_viewimage);
		// Created once per activity, and the same instance serves the save, share and back paths.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		iad.loadAd(adRequest1); 
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

		imgView = (ImageView) findViewById(R.id.imgDisplay);
		imgSaveBtn = (ImageView) findViewById(R.id.imgSaveBtn);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		imgShareBtn = (ImageView) findViewById(R.id.imgShareBtn);
		imgBackBtn = (ImageView) findViewById(R.id.imgBackBtn);
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);

		rl_delete.setVisibility(View.GONE);

		// The starting intent must carry extras; imgPath may be null for display, but share,
		// delete and save all build a File from it.
		Bundle b = getIntent().getExtras();
		imgPath = b.getString("imgPath");

		if (imgPath != null) {
			imgView.setImageURI(Uri.parse(imgPath));
		}
		applicationname = getResources().getString(R.string.app_name);
		delete_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon only reveals the confirmation panel; the deletion itself waits for
				// del_yes.
				if (rl_delete.getVisibility() == View.GONE) {
					rl_delete.setVisibility(View.VISIBLE);
				}

			}
		});

		imgSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This handler only shows the message and the ad; the copying code lives in
				// save().
				Toast.makeText(getApplicationContext(),
						"Image saved in " + applicationname + ".", 2000).show();

				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		
		imgShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appnameString = ViewImage.this.getResources()
						.getString(R.string.app_name);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
				File imageFileToShare = new File(imgPath);
				Uri screenshotUri = Uri.fromFile(imageFileToShare);
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));

				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		imgBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		del_no = (ImageView) findViewById(R.id.del_no);
		del_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rl_delete.getVisibility() == View.VISIBLE) {
					rl_delete.setVisibility(View.GONE);
				}
			}
		});

		del_yes = (ImageView) findViewById(R.id.del_yes);
		del_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteFile();
			}
		});
	}

	/**
	 * On a successful delete it finishes and starts MainActivity with CLEAR_TOP|NEW_TASK, so the
	 * user lands on the main screen. If the file is missing or the delete fails, only the final
	 * finish() runs and the previous screen returns.
	 */
	public void deleteFile() {
		String path = imgPath;
		File fdelete = new File(path);
		if (fdelete.exists()) {
			if (fdelete.delete()) {
				Log.e("-->", "file Deleted :" + path);
				Toast.makeText(getApplicationContext(),
						"Delete Successfully..", Toast.LENGTH_LONG).show();
				finish();
				Intent newIntent = new Intent(ViewImage.this,MainActivity.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				        Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			} else {
				Log.e("-->", "file not Deleted :" + path);
			}
		}
		finish();
	}

	/**
	 * A first back press only closes an open confirmation panel, and a second one leaves. The ad
	 * check runs in both cases, and the on-screen back button also routes here.
	 */
	@Override
	public void onBackPressed() {
		if (rl_delete.getVisibility() == View.VISIBLE) {
			rl_delete.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
			finish();
		}

		if (iad.isLoaded()) {
			iad.show();
		}
	}

	/**
	 * Draws names Image-0.jpg to Image-9999.jpg. If the source path does not exist, the folder and
	 * name are still prepared but nothing is copied and no message appears. FileNotFoundException
	 * is rethrown, and both channels are closed in finally either way.
	 */
	public void save() throws IOException {
		File file = new File(imgPath);
		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + applicationname);

		myDir.mkdirs();
		Random generator = new Random();
		// a name that is taken is drawn again, so no saved image is overwritten
		do {
			int n = generator.nextInt(10000);
			String fname = "Image-" + n + ".jpg";
			destFile = new File(myDir, fname);
		} while (destFile.exists());
		FileChannel source = null;
		FileChannel destination = null;

		try {

			if (file.exists()) {
				source = new FileInputStream(file).getChannel();
				destination = new FileOutputStream(destFile).getChannel();
				if (destination != null && source != null) {
					destination.transferFrom(source, 0, source.size());
				}

				isPhotosave = true;
				// Registering the copy makes it visible to gallery apps without a media rescan.
				addImageGallery(destFile.getAbsolutePath());
				// After a copy, every entry directly inside BokehPhotos is deleted; a non-empty
				// subfolder makes delete() return false and is left in place.
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/BokehPhotos");
				if (dir.isDirectory()) {
					String[] children = dir.list();
					for (int i = 0; i < children.length; i++) {
						new File(dir, children[i]).delete();
					}
				}
				Toast.makeText(getApplicationContext(), "Save Successfully",
						20000).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	/**
	 * Inserts a row holding only the absolute path and a JPEG MIME type into the external images
	 * table.
	 */
	private void addImageGallery(String string) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, string);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
