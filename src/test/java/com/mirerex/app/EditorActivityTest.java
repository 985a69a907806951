/*
 * Exercises EditorActivity as reached from a 1:2 crop. It covers stickers picked through
 * StickerGridActivity, then coloured, dragged, faded and deleted, and the filter strip's thirteen
 * entries. It also covers saving to PhotoEditor, changing the photo through the gallery, and text
 * layers made in TextAdd. Screens are chained by hand: each started intent is read with next and
 * used to start the target, whose result code is fed back with receiveResult before idling. Most
 * checks compare drawn pixels of flEditor with ivPhotoImage at one point, so a sticker shows as a
 * difference between the two.
 */
package com.mirerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.crop_custom_demo.CropActivity;
import com.mirerex.app.newsticker.StickerViews;
import com.mirerex.app.stickers.StickerGridActivity;
import com.mirerex.app.stickertext.DragTextView;

import org.junit.Test;

import java.io.File;

public class EditorActivityTest extends AppTestBase {

	/** The editor as CropActivity opens it after a camera shot cropped at 1:2, with its filter strip built. */
	EditorActivity openEditor() throws Exception {
		// The 300 x 200 shot goes through CropActivity first, so the editor opens on mApp.edBitmap
		// with the crop's 1:2 shape.
		mApp.mFileTemp = jpeg(storage("temp.jpg"), 300, 200);
		CropActivity crop = start(CropActivity.class, null);
		idle();
		crop.findViewById(R.id.ratio1).performClick();
		idle();
		crop.findViewById(R.id.done).performClick();
		EditorActivity editor = start(EditorActivity.class, next(crop));
		idle();
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.filter_layout);
		// The filter previews are added after start-up, so waitFor keeps idling until all 13 strip
		// entries exist; the filter test depends on that count.
		waitFor(() -> strip.getChildCount() == 13);
		return editor;
	}

	/** The Sticker button's grid picks the sticker at position (circle, diamond, square, triangle) for the photo. */
	static StickerViews addSticker(EditorActivity editor, int position) {
		editor.findViewById(R.id.btnCrown).performClick();
		// The Sticker button's intent names the shapes folder; the same intent is reused as the
		// request when the result is fed back.
		Intent pick = next(editor);
		assertEquals("shapes", pick.getStringExtra("folderName"));
		StickerGridActivity stickers = start(StickerGridActivity.class, pick);
		idle();
		// The grid is taken as the first child of the content view rather than by id.
		GridView grid = (GridView) ((ViewGroup) stickers.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, grid.getCount()); // the stickers of assets/stickers/shapes
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Only the result code is forwarded, with no data intent.
		shadowOf(editor).receiveResult(pick, shadowOf(stickers).getResultCode(), null);
		idle();
		ViewGroup layer = (ViewGroup) editor.findViewById(R.id.sticker_frame);
		// A new sticker is the last child of sticker_frame; callers rely on that order to hold
		// each sticker they add.
		return (StickerViews) layer.getChildAt(layer.getChildCount() - 1);
	}

	/**
	 * One move of dx pixels along x, with down, move and up 5 ms apart, in the view's own
	 * coordinates.
	 */
	static void drag(View view, int x, int y, int dx) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void stickerShowsOnThePhotoTakesAColourAndFades() throws Exception {
		EditorActivity editor = openEditor();
		addSticker(editor, 0);
		View frame = editor.findViewById(R.id.flEditor);
		assertEquals(0xffe53935, centre(frame)); // the red circle, first of assets/stickers/shapes

		editor.findViewById(R.id.btnColor).performClick();
		idle();
		View picker = editor.findViewById(R.id.picker3);
		// x = width * 3.5 / 17 is the centre of the fourth of seventeen equal slots across the
		// picker, 5 pixels down.
		tap(picker, picker.getWidth() * 3.5f / 17, 5);
		assertEquals(Color.parseColor("#4182b6"), centre(frame));

		// dragging the body moves it, the slider fades it, the top left handle deletes it
		ViewGroup layer = (ViewGroup) editor.findViewById(R.id.sticker_frame);
		View sticker = layer.getChildAt(0), photo = editor.findViewById(R.id.ivPhotoImage);
		int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
		drag(sticker, x, y, 100);
		// After the 100 pixel drag the centre shows the photo unchanged, so the sticker moved away
		// rather than grew.
		assertEquals(centre(photo), centre(frame));
		assertEquals(Color.parseColor("#4182b6"), pixel(frame, x + 100, y));
		((SeekBar) editor.findViewById(R.id.slider_view_seek_bar)).setProgress(0);
		// Progress 0 makes the sticker fully see-through: the frame equals the photo at its new
		// centre.
		assertEquals(pixel(photo, x + 100, y), pixel(frame, x + 100, y));
		// The delete handle is 60 pixels left of and above the moved sticker's centre at x + 100.
		tap(sticker, x + 100 - 60, y - 60);
		assertEquals(0, layer.getChildCount());
	}

	@Test
	public void eachStickerKeepsItsOwnShapeAndFadesAlone() throws Exception {
		EditorActivity editor = openEditor();
		View frame = editor.findViewById(R.id.flEditor), photo = editor.findViewById(R.id.ivPhotoImage);
		int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
		StickerViews circle = addSticker(editor, 0);
		drag(circle, x, y, 100);
		// The circle was moved 100 pixels right first, so the new square at the centre does not
		// cover the taps on it.
		addSticker(editor, 2); // a square in the middle
		tap(circle, x + 100, y); // selects the circle
		editor.findViewById(R.id.btnColor).performClick();
		idle();
		View picker = editor.findViewById(R.id.picker3);
		tap(picker, picker.getWidth() * 3.5f / 17, 5);
		// Only the selected circle takes the picked colour.
		assertEquals(Color.parseColor("#4182b6"), pixel(frame, x + 100, y));
		// The point is 40 left of and 40 above the circle's centre at x + 100.
		assertEquals(pixel(photo, x + 60, y - 40), pixel(frame, x + 60, y - 40)); // a circle has no corners

		// the circle goes; of the stickers left, the slider fades only the one tapped last
		StickerViews third = addSticker(editor, 1);
		// A tap selects the circle again; the next tap, 60 left of and above its centre, hits its
		// delete handle, as in the first test.
		tap(circle, x + 100, y);
		tap(circle, x + 40, y - 60);
		StickerViews fourth = addSticker(editor, 3);
		// Tapping the fourth sticker at the centre makes it the one the slider controls.
		tap(fourth, x, y);
		((SeekBar) editor.findViewById(R.id.slider_view_seek_bar)).setProgress(0);
		assertEquals(0, fourth.getImageAlpha());
		// The third sticker keeps alpha 255, so the slider acts only on the sticker tapped last.
		assertEquals(255, third.getImageAlpha());
	}

	@Test
	public void eachFilterChangesTheCropAndNoneRestoresIt() throws Exception {
		EditorActivity editor = openEditor();
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.filter_layout);
		ImageView photo = (ImageView) editor.findViewById(R.id.ivPhotoImage);
		// Counting down from 12 makes None, at index 0, the last click, so it must restore the
		// crop after every filter has been applied; each filter must also keep the crop's size.
		for (int i = 12; i >= 0; i--) {
			((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
			Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			assertEquals("filter " + i, i == 0, shown.sameAs(mApp.edBitmap));
			assertEquals(mApp.edBitmap.getWidth(), shown.getWidth());
			assertEquals(mApp.edBitmap.getHeight(), shown.getHeight());
		}
	}

	@Test
	public void saveWritesTheCropAsJpegAndOpensViewImage() throws Exception {
		EditorActivity editor = openEditor();
		editor.findViewById(R.id.btnOk).performClick();
		Intent view = next(editor);
		assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
		File saved = new File(view.getStringExtra("imgPath"));
		// The JPEG lands in PhotoEditor under external storage, and its 1:2 shape shows that the
		// crop itself was saved.
		assertEquals(storage("PhotoEditor"), saved.getParentFile());
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(0.5, (double) jpeg.getWidth() / jpeg.getHeight(), 0.02);
	}

	@Test
	public void changePhotoGoesThroughTheGalleryToCrop() throws Exception {
		EditorActivity editor = openEditor();
		editor.findViewById(R.id.btnGallery).performClick();
		// The editor's Gallery button opens a popup, pwindo, whose own btnGallery sends the pick
		// intent.
		editor.pwindo.getContentView().findViewById(R.id.btnGallery).performClick();
		Intent gallery = next(editor);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// the media store has no file for this pick yet
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertNull(next(editor));
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pick(storage("DCIM/b.jpg"), 80, 60)));
		// A pick that resolves puts its file in mApp.mFileTemp, which CropActivity then loads.
		assertEquals(storage("DCIM/b.jpg"), mApp.mFileTemp);
		assertEquals(CropActivity.class.getName(), next(editor).getComponent().getClassName());
	}

	@Test
	public void aPickedPhotoThatCanNoLongerBeReadLeavesTheCropInTheEditor() throws Exception {
		File photo = storage("DCIM/gone.jpg");
		Utils.selectedImageUri = pick(photo, 300, 200);
		mApp.mFileTemp = photo;
		CropActivity crop = start(CropActivity.class, null);
		idle();
		crop.findViewById(R.id.done).performClick();
		// The photo is deleted after Done, so the editor cannot reread it and must fall back on
		// the bitmap CropActivity left in mApp.edBitmap.
		assertTrue(photo.delete());
		EditorActivity editor = start(EditorActivity.class, next(crop));
		idle();
		ImageView shown = (ImageView) editor.findViewById(R.id.ivPhotoImage);
		// assertSame requires the very object in mApp.edBitmap to be shown, not an equal bitmap.
		assertSame(mApp.edBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	/** TextAdd with the given text; Done's result goes back to the editor. */
	void typeText(EditorActivity editor, Intent request, String text) {
		TextAdd textAdd = start(TextAdd.class, request);
		idle();
		// snap_text is a static field of TextAdd and is set directly; the tap at width * 2.5 / 8
		// is the centre of the third of eight equal slots, which the caller later reads as red.
		TextAdd.snap_text.setText(text);
		tap(textAdd.findViewById(R.id.text_color), textAdd.findViewById(R.id.text_color).getWidth() * 2.5f / 8, 5);
		// One press of btnStyle gives the bold typeface that the caller checks.
		textAdd.findViewById(R.id.btnStyle).performClick();
		textAdd.findViewById(R.id.btnDone).performClick();
		// As with stickers, only the result code is passed back, with no data intent.
		shadowOf(editor).receiveResult(request, shadowOf(textAdd).getResultCode(), null);
		idle();
	}

	@Test
	public void textIsAddedEditedByDoubleTapAndDeleted() throws Exception {
		EditorActivity editor = openEditor();
		ViewGroup textLayers = (ViewGroup) editor.findViewById(R.id.sticker_text);
		int layers = textLayers.getChildCount();
		editor.findViewById(R.id.btnText).performClick();
		typeText(editor, next(editor), "");
		// Empty text adds no layer.
		assertEquals(layers, textLayers.getChildCount());

		editor.findViewById(R.id.btnText).performClick();
		typeText(editor, next(editor), "Hello");
		// Each text gets its own layer at the end of sticker_text holding the DragTextView; the
		// TextView is the first child of the box's first child.
		ViewGroup layer = (ViewGroup) textLayers.getChildAt(textLayers.getChildCount() - 1);
		DragTextView box = (DragTextView) layer.getChildAt(0);
		TextView text = (TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
		assertEquals("Hello", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertTrue(text.getTypeface().isBold());

		// a drag moves the box; the resize icon scales the text
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 45, 25, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 45, 25, 0));
		// The drag of 40 along x becomes a left margin of 40 on the box.
		assertEquals(40, ((ViewGroup.MarginLayoutParams) box.getLayoutParams()).leftMargin);
		float size = text.getTextSize();
		// Child 3 of the box is the resize icon; dragging it one text width to the right doubles
		// the text size, within 1 pixel.
		View resize = box.getChildAt(3);
		resize.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		resize.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, text.getWidth(), 0, 0));
		assertEquals(2 * size, text.getTextSize(), 1);

		// Down, up, then a second down 100 ms after the up counts as a double tap, which must
		// start TextAdd to edit the text.
		text.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 5, 5, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 5, 5, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(1150, 1150, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent edit = next(editor);
		assertEquals(TextAdd.class.getName(), edit.getComponent().getClassName());
		// Editing rewrites the same TextView rather than adding a layer.
		typeText(editor, edit, "Bye");
		assertEquals("Bye", text.getText().toString());

		// a second text: a tap on one text takes the border and icons from the other
		editor.findViewById(R.id.btnText).performClick();
		typeText(editor, next(editor), "Two");
		DragTextView second = (DragTextView) ((ViewGroup) textLayers.getChildAt(textLayers.getChildCount() - 1)).getChildAt(0);
		// Tapping one text moves the border and icons to it; child 1, the delete icon, is hidden
		// on the text not selected.
		tap(text, 5, 5);
		tap(((ViewGroup) second.getChildAt(0)).getChildAt(0), 5, 5);
		assertEquals(View.INVISIBLE, box.getChildAt(1).getVisibility());
		tap(text, 5, 5);
		assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());

		// Deleting empties the layer but leaves it in sticker_text, so the second text's layer
		// stays last.
		box.getChildAt(1).performClick(); // the delete icon
		assertEquals(0, layer.getChildCount());
		assertEquals(layer, textLayers.getChildAt(textLayers.getChildCount() - 2));
		assertEquals(second, ((ViewGroup) textLayers.getChildAt(textLayers.getChildCount() - 1)).getChildAt(0));
	}
}
