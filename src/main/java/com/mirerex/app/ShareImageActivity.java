/*
 * Shows a finished image and lets the user share it or delete its file, given by the ImagePath
 * extra. onCreate wires a hidden confirm panel, rl_delete, that the delete icon reveals. "No"
 * hides the panel again, and "yes" removes the file and its MediaStore entry, then closes. Two
 * share buttons send ACTION_SEND with a file Uri, and back reopens EditorActivity. An interstitial
 * is shown after a share or back when loaded. The shown picture is EditorActivity.selectedImg,
 * while bmp is decoded separately from ImagePath.
 */
package com.mirerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirerex.app.bitmapUtils.Utils;

import java.io.File;
import java.io.IOException;

public class ShareImageActivity extends Activity {
	String ImagePath;
	ImageView iv_image;

	ImageView btnShare;
	Bitmap bmp;
	ImageView del_yes, del_no,shareb;

	private ImageView img_delete;
	RelativeLayout rl_delete;
	

	Typeface typefaceTitle;
	TextView textViewTitle;
	private ImageView  btnback;
    Uri selectedImageUri;
    private InterstitialAd iad;

    /**
     * Removes the media index row whose DATA column equals the file's canonical path. If no row
     * was removed and the absolute path differs, for example through a symbolic link, it tries
     * again with the absolute path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) 
	{
	    String canonicalPath;
	    try {
	        canonicalPath = file.getCanonicalPath();
	    } catch (IOException e) {
	        // When the canonical path cannot be resolved, the absolute path is used, and the retry
	        // below is then skipped because both are equal.
	        canonicalPath = file.getAbsolutePath();
	    }
	    final Uri uri = MediaStore.Files.getContentUri("external");
	    final int result = contentResolver.delete(uri, 
	            MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
	    // delete returns the number of rows removed, so 0 means the first path matched nothing.
	    if (result == 0) 
	    {
	        final String absolutePath = file.getAbsolutePath();
	        if (!absolutePath.equals(canonicalPath)) 
	        {
	            contentResolver.delete(uri, 
	            	MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
	        }
	    }
	}

	//----------------onCreate()--------------------------------	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.share_image);
		iad = new InterstitialAd(this);
	    iad.setAdUnitId(getString(R.string.full));
	    iad.loadAd(new AdRequest.Builder().build());
		del_no = (ImageView) findViewById(R.id.del_no);
		del_no.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "You clicked on NO",
						Toast.LENGTH_SHORT).show();
				if (rl_delete.getVisibility() == View.VISIBLE) {
					rl_delete.setVisibility(View.GONE);
				}
			}
		});
		del_yes = (ImageView) findViewById(R.id.del_yes);
		del_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteTmpFile();
				finish();
			}
	
		});
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
		// The confirm panel starts hidden and only the delete icon shows it.
		rl_delete.setVisibility(View.GONE);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Utils.appFontTitle);
		btnback = (ImageView) findViewById(R.id.btnBack);
		img_delete = (ImageView) findViewById(R.id.delete);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(typefaceTitle);
		shareb = (ImageView) findViewById(R.id.share);
		shareb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            // custom text message or description
				
				String appnameString = getResources().getString(R.string.app_name);
				
	            final Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
	            intent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
	            	            
	            // Click handlers run after onCreate, so ImagePath has been read from the intent by
	            // then.
	            Uri uri = Uri.fromFile(new File(ImagePath));
				// This button uses the wildcard image type and adds a promotional text with the
				// app name and package name.
				intent.setType("image/*");
					String shareText = "Hey, Use "
						+ getResources().getString(R.string.app_name)
						+ " application to create you own six pack.\n\n Download App from https://play.google.com/store/apps/details?id="
						+ getPackageName();
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
	            intent.putExtra(Intent.EXTRA_STREAM, uri); 
	            startActivity(Intent.createChooser(intent, "Share Image"));
	            if (iad.isLoaded()) 
	            	iad.show();
	            
			}
		});
		img_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rl_delete.getVisibility() == View.GONE) {
					rl_delete.setVisibility(View.VISIBLE);
				}
	
			}
		});
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
	
			}
		});
		findById();

		ImagePath = getIntent().getStringExtra("ImagePath");
		bmp = BitmapFactory.decodeFile(ImagePath);
		bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		// The view shows the static image from EditorActivity, not bmp decoded from ImagePath.
		iv_image.setImageBitmap(EditorActivity.selectedImg);
	}
	
	public void deleteTmpFile() {
		// The success toast appears only when the file was there and is deleted.
		File file = new File(ImagePath);
		if (file.exists() && file.delete()) {
			// The index row is removed only after the file itself is deleted, so galleries stop
			// listing it.
			deleteFileFromMediaStore(getApplicationContext().getContentResolver(),
					file);
			Toast.makeText(getApplicationContext(), "Delete Successfully..",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The screen closes and EditorActivity is brought forward with CLEAR_TOP, which removes
		// activities above an existing instance.
		finish();
		Intent in = new Intent(ShareImageActivity.this, EditorActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		 if (iad.isLoaded())
			 iad.show();
	}

	void findById() {
		iv_image = (ImageView) findViewById(R.id.iv_image);

		btnShare = (ImageView) findViewById(R.id.btnShare);
		// A second share path that sends only the subject and the file, typed image/jpg, with no
		// text.
		btnShare.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				String appnameString = getResources().getString(R.string.app_name);
				
	            final Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
	            intent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
	            	            
	            Uri uri = Uri.fromFile(new File(ImagePath));
				intent.setType("image/jpg");
	            intent.putExtra(Intent.EXTRA_STREAM, uri); 
	            startActivity(Intent.createChooser(intent, "Share Image"));
	            if (iad.isLoaded()) {
					
					iad.show();
				
					}
				
			}
		});
	
		
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	
	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag set in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
