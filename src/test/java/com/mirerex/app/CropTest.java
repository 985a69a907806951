/*
 * Drives the three crop screens from a 300 x 200 JPEG on external storage. CropActivity hands a
 * fixed-ratio crop to EditorActivity through mApp.edBitmap. CropImageActivity overwrites temp.jpg
 * on Done, or keeps it whole on Skip. CropImageActivity2 crops a gallery pick into temp2.jpg and
 * Utils.newBit. Each test idles the looper after start so the screen's delayed set-up has run
 * before any click.
 */
package com.mirerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.crop_custom_demo.CropActivity;

import org.junit.Test;

public class CropTest extends AppTestBase {

	@Test
	public void cropActivityHoldsTheRatioAndHandsTheCropToTheEditor() throws Exception {
		// CropActivity loads its image from mApp.mFileTemp, so the field must be set before the
		// screen starts.
		mApp.mFileTemp = jpeg(storage("temp.jpg"), 300, 200);
		CropActivity crop = start(CropActivity.class, null);
		idle();
		assertEquals(300, CropActivity.bm.getWidth());
		crop.findViewById(R.id.ratio1).performClick();
		idle();
		crop.findViewById(R.id.done).performClick();
		// ratio1 gives width over height of 0.5; the 0.02 allows for rounding of the crop box.
		assertEquals(0.5, (double) mApp.edBitmap.getWidth() / mApp.edBitmap.getHeight(), 0.02);
		assertEquals(EditorActivity.class.getName(), next(crop).getComponent().getClassName());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void cropImageActivityDoneSavesTheCropAndOpensTheEditor() throws Exception {
		jpeg(storage("temp.jpg"), 300, 200);
		CropImageActivity crop = start(CropImageActivity.class, new Intent().putExtra("isFromMain", true));
		idle();
		crop.findViewById(R.id.btnDone).performClick();
		Bitmap saved = BitmapFactory.decodeFile(storage("temp.jpg").getPath());
		// Only temp.jpg was written, and after Done that same file decodes smaller than 300 x 200,
		// so the crop replaces it in place.
		assertTrue(saved.getWidth() < 300 && saved.getHeight() < 200);
		assertEquals(EditorActivity.class.getName(), next(crop).getComponent().getClassName());
	}

	@Test
	public void cropImageActivitySkipSavesTheWholeImageAndReturns() throws Exception {
		jpeg(storage("temp.jpg"), 300, 200);
		CropImageActivity crop = start(CropImageActivity.class, null);
		idle();
		crop.findViewById(R.id.iv_Skip).performClick();
		// Skip writes the image back uncropped, still 300 wide.
		assertEquals(300, BitmapFactory.decodeFile(storage("temp.jpg").getPath()).getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
	}

	@Test
	public void cropImageActivity2PublishesTheCrop() throws Exception {
		Utils.selectedImageUri2 = pick(storage("DCIM/photo.jpg"), 300, 200);
		CropImageActivity2 crop = start(CropImageActivity2.class, new Intent().putExtra("isFromMain2", true));
		idle();
		crop.findViewById(R.id.btnDone).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The isFromMain2 extra of the start intent comes back in the result.
		assertTrue(shadowOf(crop).getResultIntent().getBooleanExtra("isFromMain2", false));
		Bitmap saved = BitmapFactory.decodeFile(storage("temp2.jpg").getPath());
		// temp2.jpg and Utils.newBit hold the same crop, so their widths must match.
		assertEquals(Utils.newBit.getWidth(), saved.getWidth());
		assertTrue(saved.getWidth() < 300);
	}
}
