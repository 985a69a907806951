/*
 * Draws one sticker bitmap through a matrix that holds its place and size, and turns touches into
 * moves and resizes of that matrix. corners() maps the bitmap's corners through the matrix, so the
 * frame, the handles and the hit tests follow every move. Touches on the handles or the body call
 * the OperationListener, which must be set before the first touch; a touch that misses returns
 * false so the event can go on to the views beneath.
 */
package com.mirerex.app.newsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the photo. The view fills the sticker layer and draws its bitmap through a matrix.
 * While in edit it shows a frame with four corner handles: top left deletes, top right brings
 * it to the top, bottom left recolours it, bottom right resizes it. Dragging the body moves it.
 */
public class StickerViews extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerViews stickerView);

		void onTop(StickerViews stickerView);

		void onColorClick(StickerViews stickerView);

		void onSizeClick(StickerViews stickerView);

		void onTap(StickerViews stickerView);
	}

	private static final int NONE = 0, MOVE = 1, RESIZE = 2;
	/**
	 * Handle colours in the order of corners(): delete, to top, colour, resize.
	 */
	private static final int[] HANDLE_COLORS = { Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA };

	public int stickId;
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private boolean placed;
	private boolean inEdit;
	private int alpha = 255;
	private int mode = NONE;
	private float lastX, lastY;
	private final float handleRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OperationListener operationListener;

	public StickerViews(Context context, int id) {
		super(context);
		stickId = id;
		handleRadius = 12 * context.getResources().getDisplayMetrics().density;
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public int getstickId() {
		return stickId;
	}

	public void setOperationListener(OperationListener listener) {
		operationListener = listener;
	}

	public void SetImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setALPHA(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

	public int getImageAlpha() {
		return alpha;
	}

	public void changeImageColor(Bitmap source, int color) {
		SetShapeColor(source, color);
	}

	/** Shows the source bitmap's shape filled with the colour. */
	public void SetShapeColor(Bitmap source, int color) {
		Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint tint = new Paint();
		tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(tinted).drawBitmap(source, 0, 0, tint);
		SetImageBitmap(tinted);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first size change with a bitmap set places it once; placed keeps later size changes
		// from undoing the user's moves. For a 1080 x 1600 layer and an 800 x 600 bitmap, scale =
		// min(1, 540 / 800) = 0.675, so it shows 540 x 405 at (270, 597.5).
		if (!placed && bitmap != null && w > 0) {
			// the sticker starts in the middle, at most half the layer's width
			float scale = Math.min(1f, w / 2f / bitmap.getWidth());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
			placed = true;
		}
	}

	/** The corners in the view: top left, top right, bottom left, bottom right. */
	private float[] corners() {
		float[] points = { 0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight() };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, matrix, paint);
		if (inEdit) {
			float[] c = corners();
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setColor(Color.WHITE);
			// Edges run top left, top right, bottom right, bottom left, so the frame joins the
			// mapped corners in the pairs (0,1), (2,3), (6,7), (4,5).
			canvas.drawLine(c[0], c[1], c[2], c[3], framePaint);
			canvas.drawLine(c[2], c[3], c[6], c[7], framePaint);
			canvas.drawLine(c[6], c[7], c[4], c[5], framePaint);
			canvas.drawLine(c[4], c[5], c[0], c[1], framePaint);
			framePaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < 4; i++) {
				framePaint.setColor(HANDLE_COLORS[i]);
				canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, framePaint);
			}
		}
	}

	/** Which handle is at (x, y): 0 to 3 as in corners(), or -1. */
	private int handleAt(float x, float y) {
		float[] c = corners();
		for (int i = 0; i < 4; i++)
			if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= handleRadius * 1.5)
				return i;
		return -1;
	}

	private boolean onSticker(float x, float y) {
		// The inverse matrix takes the touch back into bitmap pixels, so the bounds test is a
		// plain rectangle check whatever the scale.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null)
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int handle = inEdit ? handleAt(x, y) : -1;
			if (handle == 0) {
				operationListener.onDeleteClick();
				return true;
			} else if (handle == 1) {
				bringToFront();
				operationListener.onTop(this);
				return true;
			} else if (handle == 2) {
				operationListener.onColorClick(this);
				return true;
			} else if (handle == 3) {
				// The resize handle falls through to break, so lastX and lastY are set for the
				// first ACTION_MOVE; the other three handles act at once and leave mode NONE.
				mode = RESIZE;
				operationListener.onSizeClick(this);
			} else if (onSticker(x, y)) {
				mode = MOVE;
				operationListener.onEdit(this);
				operationListener.onTap(this);
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == RESIZE) {
				float[] c = corners();
				// Scaling is about the sticker's centre, the midpoint of top left and bottom
				// right, by the ratio of the finger's distance now to its distance at the last
				// event: from 200 px to 250 px gives 1.25.
				float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2;
				double before = Math.hypot(lastX - cx, lastY - cy);
				// A last point exactly at the centre would divide by zero, so that step is
				// skipped.
				if (before > 0) {
					float scale = (float) (Math.hypot(x - cx, y - cy) / before);
					matrix.postScale(scale, scale, cx, cy);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
