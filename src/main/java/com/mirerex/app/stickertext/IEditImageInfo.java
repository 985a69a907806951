package com.mirerex.app.stickertext;

import android.widget.FrameLayout;

import java.util.ArrayList;

/** The texts of an edit, as the editor rebuilds them on its text layer. */
public class IEditImageInfo {

	public ArrayList<TextInfo> textarr = new ArrayList<TextInfo>();

	public static class TextInfo {
		public String usertext;
		public int usercolor;
		public String userfont;
		/**
		 * params and paramsRotation are the two values setLayoutParmasExistView(params, rotation)
		 * takes.
		 */
		public FrameLayout.LayoutParams params;
		public float paramsRotation;
	}
}
