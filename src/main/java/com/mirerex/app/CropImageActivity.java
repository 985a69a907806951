/*
 * Shows an image in a cropping view and saves either the cropped area or the whole image through
 * Utils.saveBitmapImage. onCreate first calls findById to wire the views and buttons. It then
 * loads the bitmap and hands it to cropImageView. The bitmap comes from the shared
 * Utils.selectedImageUri when that is set; otherwise it comes from temp.jpg, decoded at screen
 * size and corrected for orientation. The isFromMain extra decides how the screen exits: clear the
 * shared Uri and open EditorActivity, or return RESULT_OK to the caller. The screen is kept on
 * from onCreate until onDestroy.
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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
import java.io.FileNotFoundException;
import java.io.IOException;

public class CropImageActivity extends Activity {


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
	Boolean isFromMain = false;
	Uri selectedImageUri;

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
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		// A Uri left in Utils by an earlier screen takes priority; with no Uri, the image is read
		// from the temp.jpg file instead.
		if (Utils.selectedImageUri != null)
		{
				selectedImageUri = Utils.selectedImageUri;
				try {
					bmp = useImage(selectedImageUri);
					// A mutable ARGB_8888 copy is made; if useImage threw, this line is skipped
					// and the screen closes, as there is no image to crop.
					bmp = bmp.copy(Config.ARGB_8888, true);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Image can't be opened", Toast.LENGTH_SHORT).show();
					finish();
				}
			
		}
	else 
		{
			// temp.jpg sits in external storage root when it is mounted, else in the app's private
			// files directory, so the path follows the storage state at this moment.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");
			} else {
				mFileTemp = new File(CropImageActivity.this.getFilesDir(),
						"temp.jpg");
			}
			// The file is decoded against the screen size, then rotated to its stored orientation,
			// then copied as a mutable ARGB_8888 bitmap for the cropper.
			bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Config.ARGB_8888, true);		}

		cropImageView.setImageBitmap(bmp);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Scales so the longer side equals maxSize and keeps the ratio; e.g. 4000x3000 with maxSize
	 * 1000 gives ratio 1.33, so 1000x750, while 3000x4000 gives 750x1000. A square image (ratio
	 * exactly 1) takes the else branch and becomes maxSize x maxSize.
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
		// When opened from the main flow, back returns to MainActivity with CLEAR_TOP and
		// NEW_TASK; otherwise the screen just closes.
		if (isFromMain) {
			finish();
			Intent in = new Intent(CropImageActivity.this, MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		} else {
			finish();
		}
	}

	/**
	 * Decodes the image behind the Uri through the content resolver with no size limit passed,
	 * unlike the decodeFile branch, which is given the screen size.
	 */
	public Bitmap useImage(Uri selectedImage) throws FileNotFoundException,
			IOException {
		return MediaStore.Images.Media.getBitmap(this.getContentResolver(),
				selectedImage);

	}

	void findById() {

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		// The crop box is left free, so the user can drag it to any shape.
		cropImageView.setFixedAspectRatio(false);
		// The ratio is set 500 ms later; findById runs before onCreate assigns screenWidth and
		// screenHeight, so the delay lets the runnable read the filled-in values.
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
				// Skip saves the full uncropped bitmap, not the crop-box area.
				Utils.saveBitmapImage(bmp);
				if (isFromMain) {
					// Clearing the shared Uri makes a later visit fall back to temp.jpg.
					Utils.selectedImageUri = null;
					finish();
					Intent intent = new Intent(CropImageActivity.this,
							EditorActivity.class);

					intent.putExtra("isFromMain", true);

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
				// Done saves only the region inside the crop box.
				Utils.saveBitmapImage(cropImageView.getCroppedImage());
				if (isFromMain) {
					Utils.selectedImageUri = null;
					finish();
					Intent intent = new Intent(CropImageActivity.this,
							EditorActivity.class);

					intent.putExtra("isFromMain", true);

					startActivity(intent);
				} else {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
