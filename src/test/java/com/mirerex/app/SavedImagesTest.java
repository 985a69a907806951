/*
 * Covers the screens that show a saved photo: ViewImage, My_CreationActivity's grid of the
 * PhotoEditor folder, and ShareImageActivity. shared follows a share button to the chooser and
 * returns the stream inside its wrapped intent. deleteAfterConfirming walks the confirm panel
 * rl_delete through No, then Yes. Each test first writes its file to external storage and hands
 * its path to the screen in an intent extra.
 */
package com.mirerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class SavedImagesTest extends AppTestBase {

	/** The file that a share button's chooser hands on. */
	static Uri shared(Activity activity, int button) {
		activity.findViewById(button).performClick();
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT; the file's Uri is that intent's
		// EXTRA_STREAM.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
	}

	/** Delete asks first: No keeps the file, Yes removes it. */
	static void deleteAfterConfirming(Activity activity, int deleteButton, File file) {
		activity.findViewById(deleteButton).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delete).getVisibility());
		activity.findViewById(R.id.del_no).performClick();
		// No hides the panel again and must leave the file in place.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_delete).getVisibility());
		assertTrue(file.exists());
		activity.findViewById(deleteButton).performClick();
		activity.findViewById(R.id.del_yes).performClick();
		assertFalse(file.exists());
		// Yes removes the file and finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewImageShowsSharesAndDeletesTheFile() throws Exception {
		File saved = jpeg(storage("PhotoEditor/IPLSnap_1.jpg"), 60, 40);
		ViewImage view = start(ViewImage.class, new Intent().putExtra("imgPath", saved.getPath()));
		assertNotNull(((ImageView) view.findViewById(R.id.imgDisplay)).getDrawable());
		view.findViewById(R.id.imgSaveBtn).performClick();
		assertEquals("Image saved in PhotoEditor.", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.fromFile(saved), shared(view, R.id.imgShareBtn));
		deleteAfterConfirming(view, R.id.delete_img, saved);
		// After a delete, ViewImage goes back to MainActivity.
		assertEquals(MainActivity.class.getName(), next(view).getComponent().getClassName());
	}

	@Test
	public void myCreationListsTheJpegsNewestFirstAndOpensOne() throws Exception {
		jpeg(storage("PhotoEditor/IPLSnap_1000.jpg"), 60, 40);
		File newer = jpeg(storage("PhotoEditor/IPLSnap_2000.jpg"), 60, 40);
		// A file that is not a JPEG must be left out of the grid.
		new FileWriter(storage("PhotoEditor/notes.txt")).close();
		My_CreationActivity creation = start(My_CreationActivity.class, null);
		GridView grid = (GridView) creation.findViewById(R.id.lvImageList);
		// The adapter is set only once loading finishes, so waitFor keeps idling until it exists.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// IPLSnap_2000, written second, must be item 0.
		assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
		// The click needs laid-out cells, so the test also waits until both exist and the first
		// thumbnail has loaded.
		waitFor(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
		grid.getChildAt(0).performClick();
		Intent open = next(creation);
		assertEquals(ViewImage.class.getName(), open.getComponent().getClassName());
		assertEquals(newer.getPath(), open.getStringExtra("imgPath"));
	}

	@Test
	public void myCreationWithoutAFolderShowsAnEmptyGrid() throws Exception {
		GridView grid = (GridView) start(My_CreationActivity.class, null).findViewById(R.id.lvImageList);
		waitFor(() -> grid.getAdapter() != null);
		// With no PhotoEditor folder the adapter still arrives, empty.
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void shareImageShowsTheLastFrameSharesAndDeletesTheFile() throws Exception {
		File saved = jpeg(storage("PhotoEditor/IPLSnap_1.jpg"), 60, 40);
		// The screen shows the static EditorActivity.selectedImg itself; the path extra is used
		// for sharing and deleting.
		EditorActivity.selectedImg = gradient(60, 40);
		ShareImageActivity share = start(ShareImageActivity.class, new Intent().putExtra("ImagePath", saved.getPath()));
		assertSame(EditorActivity.selectedImg, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_image)).getDrawable()).getBitmap());
		assertEquals(Uri.fromFile(saved), shared(share, R.id.btnShare));
		// Both share buttons, btnShare and share, hand on the same file.
		assertEquals(Uri.fromFile(saved), shared(share, R.id.share));
		deleteAfterConfirming(share, R.id.delete, saved);
	}
}
