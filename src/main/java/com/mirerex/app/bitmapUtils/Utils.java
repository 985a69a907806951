package com.mirerex.app.bitmapUtils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State that the screens hand to each other, and the temp files the crop screens write.
 */
public class Utils {

	/** The title font, a file in assets. */
	public static String appFontTitle = "TitleFont.ttf";
	/** The picked image of the main flow; null means the camera's temp.jpg. */
	public static Uri selectedImageUri;
	/** The picked image of the editor's change-photo flow; null means temp2.jpg. */
	public static Uri selectedImageUri2;
	/** The last crop of CropImageActivity2. */
	public static Bitmap newBit;
	public static String name;
	/** The text TextAdd starts with: "" for new text, else the text being edited. */
	public static String textFrom = "";
	/** What TextAdd returned: the text ("" adds nothing), its colour and its font. */
	public static String add_text = "";
	/**
	 * Set only by TextAdd's Done. font_type has no style applied.
	 */
	public static int font_color;
	public static Typeface font_type;

	/**
	 * When storage is mounted, this is the same file MainActivity's camera writes, so it replaces
	 * the camera photo.
	 */
	public static void saveBitmapImage(Bitmap bitmap) {
		save(bitmap, "temp.jpg");
	}

	public static void saveBitmapImage2(Bitmap bitmap) {
		save(bitmap, "temp2.jpg");
	}

	// The crop screens read temp.jpg and temp2.jpg back from external storage.
	private static void save(Bitmap bitmap, String name) {
		// Any earlier file of that name is overwritten.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100, because the crop screens read this file back and decode it again.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
