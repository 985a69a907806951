package com.mirerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.mirerex.app.bitmapUtils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts each test on a device with mounted storage and the app's hand-over state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetAppState() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These statics outlive a test, so each is cleared here; a value left over would carry one
		// test's picture into the next.
		Utils.selectedImageUri = null;
		Utils.selectedImageUri2 = null;
		Utils.newBit = null;
		Utils.textFrom = "";
		Utils.add_text = "";
		mApp.mFileTemp = null;
		mApp.edBitmap = null;
		Media.picked = null;
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** The device's media store: every content Uri stands for the file picked; with none, a query finds no row. */
	public static class Media extends ContentProvider {
		/**
		 * The one file every Uri stands for; null means none has been picked.
		 */
		static File picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column, the file path. With nothing picked the cursor has no row,
			// which the screens must treat as an unreadable pick.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (picked != null)
				cursor.addRow(new Object[] { picked.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// The Uri is ignored: any Uri opens picked, read-only.
			return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/** The scan that hands the camera a content Uri for its output file. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The method name is ignored; arg is taken as a file path and comes back as a file
			// Uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picked gallery image: a content Uri whose file is a w x h JPEG. */
	static Uri pick(File file, int w, int h) throws IOException {
		Media.picked = jpeg(file, w, h);
		// The id in this Uri matters nothing, as Media maps every Uri to picked.
		return Uri.parse("content://media/external/images/media/7");
	}

	static File storage(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/** A w x h bitmap whose red grows to the right and green downwards. */
	static Bitmap gradient(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// x < w, so x * 255 / w stays below 255 and never spills into the next channel; for w =
		// 300, x = 150 gives red 127. Alpha is opaque and blue fixed at 0x40.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				bitmap.setPixel(x, y, 0xff000000 | (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x40);
		return bitmap;
	}

	static File jpeg(File file, int w, int h) throws IOException {
		// Makes folders such as DCIM first, or the stream cannot be opened.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		gradient(w, h).compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void tap(View view, float x, float y) {
		// The UP follows 10 ms after the DOWN, too short to count as a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The pixel at (x, y) of the view as it is drawn. */
	static int pixel(View view, int x, int y) {
		// The view must be laid out first (see idle): a width or height of 0 makes createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(shot));
		return shot.getPixel(x, y);
	}

	static int centre(View view) {
		return pixel(view, view.getWidth() / 2, view.getHeight() / 2);
	}

	/** Runs the main looper through a second: layout, and the screens' delayed set-up. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Runs the main looper until the condition holds, giving background tasks up to 20 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 2000 rounds of a 10 ms real sleep give background threads up to 20 s; each round also
		// moves the looper's clock 100 ms so their posted results run.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		// Checked once more, so a condition that turns true in the last round still passes.
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
