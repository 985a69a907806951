/*
 * Checks BitmapCompression on JPEGs written to external storage. It covers decodeFile's
 * downsampling against a 470 x 320 target and its null for a missing file. It also covers EXIF
 * rotation, both from a file plus its decoded bitmap and from a Uri with a size bound.
 */
package com.mirerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.mirerex.app.bitmapUtils.BitmapCompression;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class BitmapCompressionTest extends AppTestBase {

	@Test
	public void decodeFileSamplesDownToTheScreenAndGivesNullForAMissingFile() throws Exception {
		// A path that does not exist decodes to null instead of throwing.
		assertNull(BitmapCompression.decodeFile(storage("missing.jpg"), 470, 320));
		Bitmap decoded = BitmapCompression.decodeFile(jpeg(storage("big.jpg"), 1600, 1200), 470, 320);
		assertEquals(200, decoded.getWidth()); // 1/8: 1/4 would still be 400 wide
		assertEquals(150, decoded.getHeight());
	}

	@Test
	public void exifOrientationTurnsTheImageUpright() throws Exception {
		File file = jpeg(storage("turned.jpg"), 40, 20);
		ExifInterface exif = new ExifInterface(file.getPath());
		// Tagging the 40 x 20 JPEG as turned 90 degrees means an upright result swaps its sides to
		// 20 x 40.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap turned = BitmapCompression.adjustImageOrientation(file, BitmapFactory.decodeFile(file.getPath()));
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
		// With 10 as the bound, the upright 20 x 40 image comes out at 5 x 10, keeping its 1:2
		// shape.
		Bitmap fromUri = BitmapCompression.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 10);
		assertEquals(5, fromUri.getWidth());
		assertEquals(10, fromUri.getHeight());
	}
}
