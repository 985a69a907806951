/*
 * Starts the photo flow from three buttons: the camera asks a camera app to write temp.jpg, the
 * gallery asks for any image, and My Creation opens My_CreationActivity. On a successful return,
 * onActivityResult points mApp.mFileTemp at the photo's file, sets Utils.selectedImageUri (null
 * for the camera) and opens CropActivity.
 */
package com.mirerex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.crop_custom_demo.CropActivity;

import java.io.File;

/**
 * The start screen: a photo from the camera or the gallery goes to the crop screen; My Creation
 * shows the saved images.
 */
public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two returns apart by
	 * them, and any code other than RESULT_FROM_CAMERA takes the gallery path.
	 */
	public static final int RESULT_FROM_CAMERA = 1;
	public static final int RESULT_FROM_GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnMyCreation).setOnClickListener(this);
	}

	/** temp.jpg, where the camera writes: on external storage when it is mounted. */
	File cameraFile() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		}
		return new File(getFilesDir(), "temp.jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCamera:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full photo to this file, so the result
			// reads the file again through cameraFile() rather than the returned Intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
			startActivityForResult(camera, RESULT_FROM_CAMERA);
			break;
		case R.id.btnGallery:
			Intent gallery = new Intent(Intent.ACTION_PICK);
			gallery.setType("image/*");
			startActivityForResult(gallery, RESULT_FROM_GALLERY);
			break;
		default: // btnMyCreation
			startActivity(new Intent(this, My_CreationActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or picker returns here, so mApp.mFileTemp and Utils.selectedImageUri
		// keep their values and the crop screen does not open.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == RESULT_FROM_CAMERA) {
			mApp.mFileTemp = cameraFile();
			Utils.selectedImageUri = null;
		} else {
			String path = getRealPathFromURI(data.getData());
			if (path == null) {
				Toast.makeText(this, "Image can't be opened", Toast.LENGTH_SHORT).show();
				return;
			}
			Utils.selectedImageUri = data.getData();
			mApp.mFileTemp = new File(path);
		}
		startActivity(new Intent(this, CropActivity.class));
	}

	/** The file behind a picked image: its DATA column, or null when the provider has none. */
	String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		// getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst is false
		// on an empty result; either way the path stays null and the caller shows a toast.
		int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String path = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		cursor.close();
		return path;
	}
}
