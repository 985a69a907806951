package com.mirerex.app.customImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view that the editor's layout holds under the photo. */
public class CustomZoomableImageView extends ImageView {

	/**
	 * The constructor that layout inflation needs; nothing is added to ImageView.
	 */
	public CustomZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
