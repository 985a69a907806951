package com.mirerex.app.stickertext;

import android.view.View;
import android.widget.FrameLayout;

/** What a DragTextView tells the screen that holds it (the screen is the view's context). */
public interface TextManagerListener {

	/** A new text view has been set up. */
	void onAddViewListener(DragTextView view);

	/** The text of a view was touched; view is the text inside the DragTextView. */
	void onTapListener(View view);

	/**
	 * Carries no view, so the screen must already know which text is meant.
	 */
	void onSingleTapOnTextView();

	void onDoubleTapOnTextView();

	void onTextDeleteTapListener();

	void onTextTopTapListener();

	/** The selected view was dragged to these layout params. */
	void onLayoutParamsTvModified(FrameLayout.LayoutParams params);

	/** Asked before the text shrinks: true when it is already at its smallest. */
	boolean onSizeLessExceed(boolean isexceed);
}
