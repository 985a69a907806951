package com.mirerex.app.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos at a size that fits the screen and turns them upright by their EXIF orientation.
 */
public class BitmapCompression {

	/** Decodes the file with the largest power-of-two sample size that keeps it within height x width; null when it is missing. */
	public static Bitmap decodeFile(File file, int height, int width) {
		if (file == null || !file.exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without pixels, so the sample size is known before
		// the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** Turns the bitmap by the orientation in the file's EXIF data. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		try {
			return rotate(bitmap, new ExifInterface(file.getPath()));
		} catch (IOException e) {
			return bitmap;
		}
	}

	/** Reads the Uri's image, scaled so that its longer side is at most maxSize, turned upright. */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A stream can be read only once, so the Uri is opened again for each decode pass and for
		// the EXIF read.
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// The power-of-two sample only gets close. For 4000x3000 and maxSize 1000, the sample is
		// 4, giving 1000x750.
		options.inSampleSize = sampleSize(options, maxSize, maxSize);
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// decodeStream returns null for data that is not an image.
		if (bitmap == null)
			throw new IOException("not an image: " + uri);
		// Exact scaling of the longer side to maxSize in integer math: 1200x900 with 1000 gives
		// 1000x750.
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSize)
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
					bitmap.getHeight() * maxSize / longer, true);
		in = context.getContentResolver().openInputStream(uri);
		try {
			// EXIF is read from the source stream because the decoded bitmap carries none.
			return rotate(bitmap, new ExifInterface(in));
		} finally {
			in.close();
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		// The sample doubles until both sides fit; it is never below 1.
		int sample = 1;
		while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight)
			sample *= 2;
		return sample;
	}

	private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
		int degrees;
		// Only the three pure rotations are applied; mirrored orientations and a missing tag leave
		// the bitmap as it is.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 and 270 degrees the result's width and height are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
