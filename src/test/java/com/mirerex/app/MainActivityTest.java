/*
 * Checks MainActivity's three ways out: the camera, the gallery and My Creation. The camera result
 * sends the shot in temp.jpg to CropActivity. The gallery reaches CropActivity only when the media
 * store resolves the picked Uri to a file. assertCropShows starts the crop screen from the
 * forwarded intent and reads the width of its static bitmap, so each path is checked end to end by
 * image size. A first test also saves a screenshot of the start screen.
 */
package com.mirerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.crop_custom_demo.CropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends AppTestBase {

	/** The start: MainActivity through mApp; a PNG of the first screen goes to target/start.png. */
	@Test
	public void start() throws Exception {
		// The app must run as mApp, whose static fields the screens share.
		assertTrue(RuntimeEnvironment.getApplication() instanceof mApp);
		MainActivity main = start(MainActivity.class, null);
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target folder must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream(new File("target", "start.png"));
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnCamera).getVisibility());
	}

	/** The next screen is CropActivity, showing an image w pixels wide. */
	static void assertCropShows(MainActivity main, int w) {
		Intent crop = next(main);
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		start(CropActivity.class, crop);
		assertEquals(w, CropActivity.bm.getWidth());
	}

	@Test
	public void cameraShotOpensCrop() throws Exception {
		// An old gallery Uri is set first so the camera result can be seen to clear it.
		Utils.selectedImageUri = Uri.parse("content://media/external/images/media/1");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btnCamera).performClick();
		Intent camera = next(main);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write to temp.jpg on external storage; the test plays the camera
		// by writing a 90 x 60 JPEG there.
		assertEquals(storage("temp.jpg").getPath(), output.getPath());
		jpeg(new File(output.getPath()), 90, 60);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(storage("temp.jpg"), mApp.mFileTemp);
		assertNull(Utils.selectedImageUri);
		assertCropShows(main, 90);
	}

	@Test
	public void galleryPickOpensCrop() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btnGallery).performClick();
		Intent gallery = next(main);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A cancelled pick starts nothing and records no Uri.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertNull(next(main));
		assertNull(Utils.selectedImageUri);
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked)); // no file in the media store
		assertNull(next(main));
		assertNull(Utils.selectedImageUri);
		pick(storage("DCIM/photo.jpg"), 60, 40); // now the media store has the file
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// Once resolved, the Uri is kept in Utils.selectedImageUri and its file in mApp.mFileTemp.
		assertEquals(picked, Utils.selectedImageUri);
		assertEquals(storage("DCIM/photo.jpg"), mApp.mFileTemp);
		assertCropShows(main, 60);
	}

	@Test
	public void myCreationOpens() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btnMyCreation).performClick();
		assertEquals(My_CreationActivity.class.getName(), next(main).getComponent().getClassName());
	}
}
