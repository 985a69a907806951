package com.mirerex.app.stickers;

import android.content.Context;
import android.view.View;

/**
 * The editor's older kind of sticker view. Nothing in the app creates one (the editor's sfv stays
 * null), so there is no push handle for hidePushView to hide.
 */
public class SingleFingerView extends View {

	public SingleFingerView(Context context) {
		super(context);
	}

	/**
	 * Empty; calling it has no effect.
	 */
	public static void hidePushView() {
	}
}
