package com.mirerex.app.crop_custom_demo.my_crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of CropActivity's layout: the cropper library's view, whose crop box can be free
 * or held to a fixed ratio.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	/**
	 * The constructor that layout inflation needs; all behaviour comes from the library view.
	 */
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
