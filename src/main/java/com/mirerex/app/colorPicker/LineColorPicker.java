/*
 * Draws the given colours as equal cells across its width and frames each cell whose colour equals
 * the selected one. A finished tap maps its x to a cell, selects that colour and passes it to the
 * listener; setSelectedColor only redraws and does not call the listener.
 */
package com.mirerex.app.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour cells; a tap selects the cell's colour and tells the listener.
 */
public class LineColorPicker extends View {

	private int[] colors = new int[0];
	private int selectedColor;
	private OnColorChangedListener listener;
	private final Paint paint = new Paint();

	public LineColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int[] colors) {
		this.colors = colors;
		invalidate();
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		invalidate();
	}

	public int getColor() {
		return selectedColor;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getWidth() / Math.max(1, colors.length);
		for (int i = 0; i < colors.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colors[i]);
			canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
			// Cells match by value, so a colour listed twice frames both cells.
			if (colors[i] == selectedColor) {
				// the selected cell gets a white frame inside a black one
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(6);
				paint.setColor(Color.BLACK);
				canvas.drawRect(i * cell + 3, 3, (i + 1) * cell - 3, getHeight() - 3, paint);
				paint.setStrokeWidth(2);
				paint.setColor(Color.WHITE);
				canvas.drawRect(i * cell + 3, 3, (i + 1) * cell - 3, getHeight() - 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (colors.length == 0)
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The index is x times the cell count over the width: with 8 colours on 800 px, x =
			// 250 gives 2; the clamp covers a lift past either edge, where x can be negative or
			// reach the width.
			int index = (int) (event.getX() * colors.length / Math.max(1, getWidth()));
			setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
			if (listener != null)
				listener.onColorChanged(selectedColor);
		}
		// Returning true for every action keeps the gesture here, since only a view that takes
		// ACTION_DOWN gets the later ACTION_UP.
		return true;
	}
}
