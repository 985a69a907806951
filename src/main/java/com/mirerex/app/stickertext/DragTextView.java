/*
 * Builds a text box from a TextView inside a border frame with three corner icons, and reports
 * every gesture to its context, which must implement TextManagerListener. intializeview must run
 * after construction to size the icons and border and to hand the view to the listener through
 * onAddViewListener. Dragging does not move the view itself: it hands new layout params to
 * onLayoutParamsTvModified, and resizing changes the text size in pixels.
 */
package com.mirerex.app.stickertext;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A movable, resizable text box on the photo. The text sits in a bordered frame; while it is
 * selected, icons on the frame's corners delete it (top left), edit it (top right) and resize it
 * (bottom right). It reports to its context, the screen that holds it, as a TextManagerListener.
 */
public class DragTextView extends FrameLayout {

	private final TextManagerListener listener;
	private final FrameLayout border;
	private final TextView textView;
	private final ImageView resizeIcon, deleteIcon, editIcon;
	private final GestureDetector gestures;
	private float downX, downY, downSize;
	private int downLeft, downTop, downWidth;

	public DragTextView(Context context, String text) {
		super(context);
		listener = (TextManagerListener) context;
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		border = new FrameLayout(context);
		border.addView(textView);
		// The border is added before the icons, so the icons draw on top of it at the corners.
		addView(border);
		deleteIcon = addIcon(context);
		editIcon = addIcon(context);
		resizeIcon = addIcon(context);
		// The detector sees every text touch, so a single tap reaches the listener only once it
		// can't be a double tap.
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onSingleTapOnTextView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTapOnTextView();
				return true;
			}
		});
		// The touch goes to the screen first (selecting this view), then drags it by its margins.
		textView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestures.onTouchEvent(event);
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					listener.onTapListener(textView);
					// Raw screen coordinates stay fixed while the view moves under the finger, so
					// the offset from the start never counts the view's own shift.
					downX = event.getRawX();
					downY = event.getRawY();
					downLeft = ((LayoutParams) getLayoutParams()).leftMargin;
					downTop = ((LayoutParams) getLayoutParams()).topMargin;
				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					// Margins are the start margins plus the drag: a left margin of 40 dragged 100
					// px right becomes 140; gravity stays CENTER as intializeview set it.
					LayoutParams moved = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					moved.leftMargin = downLeft + (int) (event.getRawX() - downX);
					moved.topMargin = downTop + (int) (event.getRawY() - downY);
					listener.onLayoutParamsTvModified(moved);
				}
				return true;
			}
		});
		resizeIcon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
					downSize = textView.getTextSize();
					downWidth = Math.max(1, textView.getWidth());
				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					// Size grows with the drag as the text width would: 60 px text 200 px wide,
					// dragged 50 px right, becomes 60 × 250 / 200 = 75 px.
					float size = downSize * (downWidth + event.getRawX() - downX) / downWidth;
					// A larger size always applies; a smaller one applies only when
					// onSizeLessExceed(true) returns false, so the listener can stop shrinking.
					if (size >= textView.getTextSize() || !listener.onSizeLessExceed(true))
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}
				return true;
			}
		});
		deleteIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTextDeleteTapListener();
			}
		});
		editIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit icon reuses the double-tap callback, so both ways of editing reach the
				// same listener method.
				listener.onDoubleTapOnTextView();
			}
		});
	}

	private ImageView addIcon(Context context) {
		ImageView icon = new ImageView(context);
		addView(icon);
		return icon;
	}

	/** Sets the icons and the border, each icon iconSize px square, and reports the view as added. */
	public void intializeview(int resize, int delete, int edit, int borderDrawable, int iconSize) {
		// Border margins of half an icon on each side put each icon's centre on a border corner,
		// and the same padding keeps the text clear of the icons.
		int half = iconSize / 2;
		LayoutParams borderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		borderParams.setMargins(half, half, half, half);
		border.setLayoutParams(borderParams);
		border.setPadding(half, half, half, half);
		resizeIcon.setImageResource(resize);
		resizeIcon.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.BOTTOM | Gravity.RIGHT));
		deleteIcon.setImageResource(delete);
		deleteIcon.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.LEFT));
		editIcon.setImageResource(edit);
		editIcon.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT));
		ShowBorderView(borderDrawable);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		listener.onAddViewListener(this);
	}

	public void SetTextString(String text) {
		textView.setText(text);
	}

	public String getTextString() {
		return textView.getText().toString();
	}

	public void SetTextColor(int color) {
		textView.setTextColor(color);
	}

	public void SetTextFontStyle(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	/** The typeface in its plain style. */
	public void SetTextTypeFace(Typeface typeface) {
		// Forces the plain style, unlike SetTextFontStyle, which keeps the typeface as given.
		textView.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
	}

	public void SetTextAlignment(int gravity) {
		textView.setGravity(gravity);
	}

	public void SetTextStyle(boolean bold, boolean italic) {
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		// The style is built on the current typeface, so a later SetTextTypeFace or
		// SetTextFontStyle replaces it; underline is a paint flag and is kept apart.
		textView.setTypeface(Typeface.create(textView.getTypeface(), style));
	}

	public void SetTextUnderline(boolean underline) {
		int flags = textView.getPaintFlags();
		textView.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
	}

	public float getTextSize() {
		return textView.getTextSize();
	}

	public void HideBorderView() {
		border.setBackground(null);
		// INVISIBLE keeps the icons' space, so hiding the border does not change the view's size
		// or shift the text.
		setIconsVisibility(INVISIBLE);
	}

	public void ShowBorderView(int borderDrawable) {
		border.setBackgroundResource(borderDrawable);
		setIconsVisibility(VISIBLE);
	}

	private void setIconsVisibility(int visibility) {
		resizeIcon.setVisibility(visibility);
		deleteIcon.setVisibility(visibility);
		editIcon.setVisibility(visibility);
	}

	public void setLayoutParmasExistView(LayoutParams params) {
		setLayoutParams(params);
	}

	public void setLayoutParmasExistView(LayoutParams params, float rotation) {
		setLayoutParams(params);
		setRotation(rotation);
	}
}
