/*
 * Crop screen for a second image, with its own shared Uri, temp2.jpg file and isFromMain2 extra.
 * onCreate calls findById, then loads the bitmap. The source is Utils.selectedImageUri2 through
 * getCorrectlyOrientedImage, bounded by screen height, or else temp2.jpg decoded at screen size.
 * The crop box has a fixed ratio, set to the screen proportions after a short delay. Skip stores
 * the whole image in Utils.newBit and saves it with saveBitmapImage. Done stores the cropped area
 * in Utils.newBit, saves it with saveBitmapImage2 and always returns RESULT_OK to the caller.
 */
package com.mirerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.mirerex.app.bitmapUtils.BitmapCompression;
import com.mirerex.app.bitmapUtils.Utils;

import java.io.File;
import java.io.IOException;

public class CropImageActivity2 extends Activity {


	ImageView btnDone;
	CropImageView cropImageView;
	String ImagePath;
	ImageView iv_Skip;
	ImageView imageViewBack;
	Typeface typefaceTitle;
	TextView textViewTitle;
	Bitmap bmp;
	private File mFileTemp;
	int screenHeight;
	int screenWidth;
	Boolean isFromMain2 = false;
	Uri selectedImageUri2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_crop_image);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Utils.appFontTitle);
		findById();

		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		isFromMain2 = getIntent().getBooleanExtra("isFromMain2", false);
		// A Uri in Utils takes priority; with none, the file temp2.jpg is read instead.
		if (Utils.selectedImageUri2 != null)
		{
				selectedImageUri2 = Utils.selectedImageUri2;
				try {
					// ---- correctly oriented image -----
					bmp = BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri2,screenHeight);
					bmp = bmp.copy(Config.ARGB_8888, true);
				} catch (IOException e) {
					e.printStackTrace();
					// no image to crop: the screen closes
					Toast.makeText(getApplicationContext(), "Image can't be opened", Toast.LENGTH_SHORT).show();
					finish();
				}
			
		}
	else 
		{
			// temp2.jpg is looked up in external storage when mounted, else in the app's files
			// directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp2.jpg");
			} else {
				mFileTemp = new File(CropImageActivity2.this.getFilesDir(),
						"temp2.jpg");
			}
			bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight,
					screenWidth);
			// The file branch corrects orientation after decoding, then makes a mutable ARGB_8888
			// copy for the cropper.
			bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Config.ARGB_8888, true);
		}
				Log.d("EditorActivity", "bmp crop "+bmp);
				cropImageView.setImageBitmap(bmp);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Fits the longer side to maxSize with the same ratio; e.g. 1200x1600 with maxSize 800 has
	 * ratio 0.75, so 600x800.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Back from the main flow reopens EditorActivity, clearing activities above it; otherwise
		// it only closes.
		if (isFromMain2) {
			finish();
			Intent in = new Intent(CropImageActivity2.this, EditorActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		} else {
			finish();
		}
	}

	void findById() {

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		// With a fixed ratio the box keeps the screen's proportions once set; e.g. a 1080x1920
		// screen gives a 9:16 box.
		cropImageView.setFixedAspectRatio(true);
		
		// Runs 500 ms later so screenWidth and screenHeight, assigned after findById returns, hold
		// the display size.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				cropImageView.setAspectRatio(screenWidth, screenHeight);

			}
		}, 500);

		btnDone = (ImageView) findViewById(R.id.btnDone);
		iv_Skip = (ImageView) findViewById(R.id.iv_Skip);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(typefaceTitle);
		imageViewBack.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		iv_Skip.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Skip hands the uncropped bitmap to Utils.newBit for the next screen and also
				// writes it out.
				Utils.newBit = bmp;
				Utils.saveBitmapImage(bmp);
				if (isFromMain2) {
					// The shared Uri is cleared so a later visit falls back to temp2.jpg.
					Utils.selectedImageUri2 = null;
					finish();
					Intent intent = new Intent(CropImageActivity2.this,
							EditorActivity.class);

					intent.putExtra("isFromMain2", true);

					startActivity(intent);
				} else {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				}

			}
		});

		btnDone.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The cropped area is saved with saveBitmapImage2, the other saver, while a second
				// getCroppedImage call feeds Utils.newBit.
				Bitmap finalBitmap = cropImageView.getCroppedImage();
				Utils.newBit = cropImageView.getCroppedImage();
				Utils.saveBitmapImage2(finalBitmap);
				 
				Intent returnIntent = new Intent();
	            // The result always carries isFromMain2 true and RESULT_OK, whatever extra this
	            // screen was opened with.
	            returnIntent.putExtra("isFromMain2", true); 
	            Log.d("EditorActivity", "isFromMain2 false"+isFromMain2);
	            setResult(Activity.RESULT_OK, returnIntent);
	            finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag set in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
