/*
 * Runs a photo editor screen. It loads a base image, either from the URI in Utils.selectedImageUri
 * or from the temp.jpg camera file, fits the editor frame to the image's aspect ratio, and lets
 * the user lay stickers, text, a picked colour, an opacity setting and filter previews over it.
 * onCreate decodes the image and records BitWidth and BitHeight, then FIND_VIEW_BY_ID binds the
 * views and, 500 ms later, sizes the frames and starts the background task that builds the filter
 * thumbnails. Results from other activities arrive in onActivityResult through static fields such
 * as Utils.newBit, Utils.add_text and StickerGridActivity.bmp. Saving snapshots flEditor, trims
 * its transparent margins, writes a JPEG under the folder named after the app and opens ViewImage.
 */
package com.mirerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.mirerex.app.bitmapUtils.BitmapCompression;
import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.colorPicker.LineColorPicker;
import com.mirerex.app.colorPicker.OnColorChangedListener;
import com.mirerex.app.crop_custom_demo.CropActivity;
import com.mirerex.app.customImageView.CustomZoomableImageView;
import com.mirerex.app.newsticker.StickerViews;
import com.mirerex.app.stickers.SingleFingerView;
import com.mirerex.app.stickers.StickerGridActivity;
import com.mirerex.app.stickertext.DragTextView;
import com.mirerex.app.stickertext.IEditImageInfo;
import com.mirerex.app.stickertext.TextManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.alhazmy13.imagefilter.ImageFilter.Filter;

import static net.alhazmy13.imagefilter.ImageFilter.applyFilter;

@SuppressLint({ "SdCardPath", "WrongViewCast", "DrawAllocation", "WorldReadableFiles", "DefaultLocale" })
@SuppressWarnings({ "deprecation", "unused" })
public class EditorActivity extends Activity implements OnClickListener,TextManagerListener {

	/************ Sticker ***********/	
	private ArrayList<View> mViews;
	// The sticker currently in edit mode. setCurrentEdit and onEdit switch it, the save and
	// photo-touch handlers take it out of edit mode, and the colour picker recolours whichever
	// sticker it holds.
	private StickerViews mCurrentView;

	public ImageView mPushView;
	public ImageView mPushDelete;
	private Uri mImageSavedUri;

	/************ Sticker ***********/


	public static final int RESULT_FROM_CAMERA = 1;
	// Request codes given to startActivityForResult and matched in onActivityResult, together with
	// RESULT_FROM_CAMERA above.
	public static final int RESULT_FROM_GALLERY = 2;
	public static final int RESULT_FROM_STICKER = 211;
	public static final int BACK_FROM_ACTIVITY = 98;
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int RESULT_FROM_STICK_LIB = 122;
	public static final int RESULT_FROM_EDIT_TEXT = 212;

	String Tag = EditorActivity.class.getSimpleName(); 

	
	
	// Text views created by add_text. onTapListener walks this list to hide the border of every
	// text except the selected one. Views rebuilt by setTextPreviewInfo are not added here.
	ArrayList<DragTextView> dList=new ArrayList<DragTextView>();
	boolean first=true;

	/************DeclareViews***************/
	public static Bitmap selectedImg; 

	String[] StickerFolder;

	ImageView btnback,btnGallery,camera;

	FrameLayout sticker_frame,sticker_text; 
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	FrameLayout.LayoutParams params;
	Typeface typefaceTitle;
	TextView textViewTitle;
	Animation Anim;
	Bitmap tmp;
	int alpha;
	public static int selectedPos=0;
	private ProgressDialog pd;
	int w,h;
	String applicationName;
	SingleFingerView sfv;
	// Id of the sticker tapped last. The opacity listener applies its progress to the child of
	// sticker_frame whose stickId equals this value.
	int sticker_id;
	// Counter for sticker ids. addStickerView hands out its current value and then increments it,
	// so ids go 0, 1, 2 and so on.
	int stickerCount;
	SeekBar Opacity_seekBar;	
	
	Uri mImageUri;
	Uri selectedImageUri2;
	Uri screenshotUri;
	DisplayMetrics Dm;
	PopupWindow pwindo;
	LinearLayout ll_container;
	LinearLayout llseekbar;
	private LineColorPicker horizontalPicker;
	Uri selectedImageUri;
	Bitmap croppedEditImage;
	Bitmap croppedImage;
	int bitWidth,bitHeight;
	ImageView ivPhotoImages;
	File mFileTemp,mGalleryFolder;
	// Size of the base image as decoded in onCreate, or as cropped in the gallery branch of
	// onActivityResult. bitmapResize reads these to get the aspect ratio.
	int BitWidth,BitHeight;
	// Size of the crop taken in the camera branch of onActivityResult.
	int BitWidth2,BitHeight2;
	// Size of flEditor, recorded in the delayed layout runnable before the frame is resized.
	// newbitmapResize fits later crops into this box.
	int newheight,newwidth;
	String FOLDER_NAME;
	File file;
	String text;
	FrameLayout flEditor;
	// Seventeen hex colours, parsed with Color.parseColor in addStickerView and given to the
	// colour picker.
	String[] pallete = new String[]{"#b8c847","#67bb43","#41b691","#4182b6","#4149b6","#7641b6","#b741a7","#c54657","#d1694a","#158b93","#744c40","#ff51a3","#7e67a3","#ae24ee","#b19dfc","#8d7d31","#ffa0df"};
	ZoomControls ZoomControls;
	CustomZoomableImageView CustomZoomView;
	LinearLayout filter_lay,Include_LL_Seekbar;
	AbsoluteLayout absolute;
	Matrix matrix = new Matrix();

	int drawScreenWidth, drawScreenHeight;
	FrameLayout flTextManager;
	// Saved text entries. setTextPreviewInfo recreates one DragTextView for each entry in textarr.
	IEditImageInfo iEditInfo = new IEditImageInfo();
	ImageView btnText;
	// The text view that the text callbacks act on, or null when none is selected. It is cleared
	// on save, when the photo is touched and when a text is deleted.
	DragTextView selectview = null;
	LinearLayout filter_layout,color_lay;
	ImageView btnSave,btnCrown,btnOpacity,btnfilter,  btnColor;
	// Last colour chosen on the picker. onColorClick reuses it to recolour a sticker from its
	// original bitmap.
	int stickerColor;
	Button btnEditSticker,btnEditStickerOpacity,btnEditGallery,btnShare;
	ImageButton ib_seekbar_Close;

	/**********************************/
	public static Bitmap TrimBitmap(Bitmap bmp) {
		// Example: a 4 by 3 bitmap whose only non-zero pixels are at (1,1) and (2,1) gives smallX
		// 1, largeX 2, smallY 1 and largeY 1, so the result is the 2 by 1 region starting at
		// (1,1). A pixel counts as empty only when its whole ARGB value is 0, so opaque black is
		// kept.
		int imgHeight = bmp.getHeight();
		int imgWidth  = bmp.getWidth();

		// Find the first and last columns and rows that hold a non-transparent pixel
		int smallX=-1;
		int largeX=-1;
		int smallY=-1;
		int largeY=-1;

		// The outer condition ends a scan as soon as its bound is found, and break leaves the
		// inner loop, so each scan reads pixels only up to the first hit. The four scans approach
		// from the left, right, top and bottom.
		for (int x=0; x < imgWidth && smallX == -1; x++) {
			for (int y=0; y < imgHeight; y++) {
				if (bmp.getPixel(x, y) != 0) {
					smallX = x;
					break;
				}
			}
		}
		for (int x=imgWidth-1; x >=0 && largeX == -1; x--) {
			for (int y=0; y < imgHeight; y++) {
				if (bmp.getPixel(x, y) != 0) {
					largeX = x;
					break;
				}
			}
		}
		for (int y=0; y < imgHeight && smallY == -1; y++) {
			for (int x=0; x < imgWidth; x++) {
				if (bmp.getPixel(x, y) != 0) {
					smallY = y;
					break;
				}
			}
		}
		for (int y=imgHeight-1; y >= 0 && largeY == -1; y--) {
			for (int x=0; x < imgWidth; x++) {
				if (bmp.getPixel(x, y) != 0) {
					largeY = y;
					break;
				}
			}
		}
		// Each bound scan stops at the first index whose pixel is non-zero; -1 means "not found
		// yet". The crop keeps the first and last column and row found. An all-transparent bitmap
		// leaves every bound at -1, which createBitmap rejects, and the save reports an error.
		return Bitmap.createBitmap(bmp, smallX, smallY, largeX-smallX+1, largeY-smallY+1);
	}

//////OnCreate Method Perform When This Activity Start//////		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		Log.d(Tag, "Name Of Tag is : " + Tag);

        /************* screen always on **********/
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The screen size in pixels. h bounds the gallery decode, h and w bound the camera decode,
		// and both size the FrameLayout params built in FIND_VIEW_BY_ID.
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		h = Dm.heightPixels;
		w = Dm.widthPixels;
		
//// For Font Style ////
		typefaceTitle =Typeface.createFromAsset(getApplicationContext().getAssets(),  //Asset Folder Name
				Utils.appFontTitle);  //Font File Path
		
// Get Application Name //
		applicationName = getResources().getString(R.string.app_name);
		// Must run after applicationName is read, because the folder is named after it.
		mGalleryFolder = createFolders();
		
		// temp2.jpg is where the camera popup asks the camera app to write. It falls back to
		// internal storage when external storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mApp.mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp2.jpg");
		} else {
			mApp.mFileTemp = new File(getFilesDir(), "temp2.jpg");
		}
		
		// temp.jpg is read by the camera branch below, with the same fallback.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),"temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(),"temp.jpg");
		}

		// Utils.selectedImageUri decides the source. If it is set, the image comes from that URI,
		// or from the crop if that URI can't be read. If not, it comes from the temp.jpg file
		// written by the camera, which must exist, or decodeFile's result is dereferenced below.
		if (Utils.selectedImageUri != null) {   // For Selected Image From Gallery Image
			selectedImageUri = Utils.selectedImageUri;
			try {
				croppedImage = BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, h);
				BitWidth = croppedImage.getWidth();
				BitHeight = croppedImage.getHeight();
				Log.d(Tag, "bit width" +BitWidth);
				Log.d(Tag, "bit height" +BitHeight);
				// The scale keeps the decoded size, and copy with true yields a mutable ARGB_8888
				// bitmap.
				croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth, BitHeight, false);
				croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
				// The picked image can no longer be read, so the crop sizes the editor instead.
				croppedImage = mApp.edBitmap;
				BitWidth = croppedImage.getWidth();
				BitHeight = croppedImage.getHeight();
			} 
		}//End Selected Image Condition

		else {   // For Selected Image From Camera  Image 
			croppedImage = BitmapCompression.decodeFile(mFileTemp, h, w);
			croppedImage = BitmapCompression.adjustImageOrientation(mFileTemp, croppedImage);     
			BitWidth = croppedImage.getWidth();
			BitHeight = croppedImage.getHeight();
			croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth, BitHeight, false);
			croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);
		}//End Selected Camera Image Condition
			
/********* Use For Sticker In Aasets Folder *************/
		try {
			// Names of the sticker folders under the assets "stickers" directory. The sticker
			// button passes the first one to StickerGridActivity.
			StickerFolder = getAssets().list("stickers");
		} catch (IOException e) {
		}

// Must come before the pre-draw listener and the seek bar setup, because they use sticker_text and
// Opacity_seekBar, which are bound there.
FIND_VIEW_BY_ID();
		
// Runs once, just before the first draw, when sticker_text has its measured size. The listener
// removes itself so that later frames don't add another text layer. It then creates the first text
// layer at that size and refills it from iEditInfo.
sticker_text.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				sticker_text.getViewTreeObserver().removeOnPreDrawListener(this);
				drawScreenWidth = sticker_text.getWidth();
				drawScreenHeight = sticker_text.getHeight();

				absolute = new AbsoluteLayout(getApplicationContext());
				LinearLayout view = new LinearLayout(getApplicationContext());
				view.setLayoutParams(new FrameLayout.LayoutParams(w, w));
				view.setGravity(Gravity.CENTER);
				view.setX(0);
				view.setY(0);
				addTextManagerView(drawScreenWidth,drawScreenHeight);
				setTextPreviewInfo();
				// Returning true lets the pending draw go ahead.
				return true;
			}

		} );
	
		// A range of 0 to 255 lets the progress serve directly as an alpha value, where 0 is fully
		// transparent and 255 is opaque.
		Opacity_seekBar.setMax(255);
		Opacity_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {	  
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each child of sticker_frame is cast to StickerViews; in this class only
				// addStickerView adds children to it. The loop stops at the first sticker whose id
				// matches.
				for (int i = 0; i < sticker_frame.getChildCount(); i++) {

					StickerViews view = (StickerViews) sticker_frame.getChildAt(i);
					if (sticker_id == view.stickId) {

						view.setALPHA(progress);
						break;
					}
				}

			}
		});

	}

	// Writes the current frame snapshot to the app's Android/data folder on external storage. The
	// file is a PNG named sign plus a random number from 0 to 99, for example sign42.png, and its
	// path is kept in pathsign. Because there are only 100 possible names, an older file with the
	// same name is deleted first. Errors are printed, and whatever was already written is left in
	// place.
	private void savesign() {
		final String root = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName();
		java.io.File myDir = new File(root);
		myDir.mkdirs();
		String fname1 = "sign" + new Random().nextInt(100) + ".png";
		File file1 = new File(myDir, fname1);
		pathsign = root + "/" + fname1;
		if (file1.exists())
			file1.delete();
		try {
			FileOutputStream out1 = new FileOutputStream(file1);
			Bitmap bmp = getFrameBitmap();
			// .PNG for transparent image
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out1);
			out1.flush();
			out1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	String pathsign;
 
	// Binds the layout's views and listeners. Sizing is deferred by 500 ms because views have no
	// width or height before the first layout pass. The delayed runnable fits the base image to
	// flEditor, gives all four stacked views that size and starts the thumbnail task.
	@SuppressLint("ClickableViewAccessibility")
	private void FIND_VIEW_BY_ID() {
		mViews=new ArrayList<View>();
		ll_container=(LinearLayout)findViewById(R.id.ll_container);
		filter_lay=(LinearLayout)findViewById(R.id.filter_lay);
		flEditor=(FrameLayout)findViewById(R.id.flEditor);
		sticker_frame=(FrameLayout)findViewById(R.id.sticker_frame);	
		sticker_text=(FrameLayout)findViewById(R.id.sticker_text);	
		filter_layout=(LinearLayout)findViewById(R.id.filter_layout);
		color_lay=(LinearLayout)findViewById(R.id.color_lay);
		horizontalPicker= (LineColorPicker) findViewById(R.id.picker3);
		ivPhotoImages=(ImageView)findViewById(R.id.ivPhotoImage);    

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// bitmapResize reads flEditor's size and BitWidth/BitHeight, so onCreate must have
				// decoded the image first. Example: a 4000 by 3000 image in a 1080 by 1500 frame
				// gives 1080 by 810.
				fittedBitmap = bitmapResize();
				// Recorded before the layout params below change, so newbitmapResize later fits
				// crops to the original free area.
				newwidth=flEditor.getWidth();
				newheight=flEditor.getHeight();
				flEditor.setLayoutParams(new  LinearLayout.LayoutParams(fittedBitmap.getWidth(),fittedBitmap.getHeight()));
				sticker_frame.setLayoutParams(new  FrameLayout.LayoutParams(fittedBitmap.getWidth(),fittedBitmap.getHeight()));
				ivPhotoImages.setLayoutParams(new  FrameLayout.LayoutParams(fittedBitmap.getWidth(),fittedBitmap.getHeight()));
				sticker_text.setLayoutParams(new FrameLayout.LayoutParams(fittedBitmap.getWidth(),fittedBitmap.getHeight()));
				
				
				// The view shows mApp.edBitmap. fittedBitmap only supplies the sizes and the
				// source for the thumbnails.
				ivPhotoImages.setImageBitmap(mApp.edBitmap);

				// From Honeycomb on, the thread pool lets this task run in parallel with other
				// AsyncTasks instead of queuing on the serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new addFilterThumbToHs(ThumbnailUtils.extractThumbnail(fittedBitmap, 100, 100)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
				} else {
					new addFilterThumbToHs(ThumbnailUtils.extractThumbnail(fittedBitmap, 100, 100)).execute();
				}

			}
		},500);


		// These are logged before the delayed runnable runs, so they can still be 0 if layout has
		// not happened yet.
		Log.d(Tag, "ivPhotoImages width" +ivPhotoImages.getWidth());  
		Log.d(Tag, "ivPhotoImages height" +ivPhotoImages.getHeight());  

		btnSave=(ImageView)findViewById(R.id.btnOk);
		btnSave.setOnClickListener(new OnClickListener() {

			@SuppressLint({ "WrongConstant", "WorldReadableFiles" })
			@Override
			public void onClick(View arg0) {

				// Edit handles, text borders and the push view are hidden first, because the save
				// snapshots flEditor's drawing cache and would capture them.
				if(mCurrentView!=null)
				{
					mCurrentView.setInEdit(false);
				}

				if(selectview!=null){
					selectview.HideBorderView();
				}
				selectview=null;

				if(sfv!=null)
				{
					SingleFingerView.hidePushView();
				}


				// On success, ViewImage opens with the saved file's path and this activity
				// finishes. The toast uses the application context, so it still shows after
				// finish.
				if (saveImage()){
					Intent nv = new Intent(getApplicationContext(), ViewImage.class);
					nv.putExtra("imgPath", file.getAbsolutePath());
					startActivity(nv);
					finish();		

					Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
				}		
				else{
					Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
				}	
			}
		});

		btnback=(ImageView)findViewById(R.id.imageViewBack);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnCrown=(ImageView)findViewById(R.id.btnCrown);
		btnCrown.setOnClickListener(this);

		btnOpacity=(ImageView)findViewById(R.id.btnOpacity);
		btnOpacity.setOnClickListener(this);

		btnGallery=(ImageView)findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(this);

		btnfilter=(ImageView)findViewById(R.id.btnfilter);
		btnfilter.setOnClickListener(this);

		btnColor=(ImageView)findViewById(R.id.btnColor);
		btnColor.setOnClickListener(this);

		btnText=(ImageView)findViewById(R.id.btnText);
		btnText.setOnClickListener(this);

		CustomZoomView=(CustomZoomableImageView)findViewById(R.id.ZoomableImageView);
		// Full-screen params of w by h, centred, with zero margins.
		params = new FrameLayout.LayoutParams(w,h);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.gravity = Gravity.CENTER;
		ib_seekbar_Close=(ImageButton)findViewById(R.id.ib_seekbar_Close);
		ib_seekbar_Close.setOnClickListener(this);
		
		Include_LL_Seekbar=(LinearLayout)findViewById(R.id.Include_opacitySliderview);
		llseekbar = (LinearLayout)findViewById(R.id.ll_slider_view);

		Opacity_seekBar = (SeekBar)findViewById(R.id.slider_view_seek_bar);
		
		// Touching the photo ends sticker editing and drops the text selection. Returning false
		// leaves the event unconsumed, so the image view still handles it.
		ivPhotoImages.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(mCurrentView!=null)
				{
					mCurrentView.setInEdit(false);
				}

				if ( selectview != null)
					selectview.HideBorderView();
				selectview = null;
				return false;
			}
		});
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		// The filter, colour and opacity panels are kept exclusive. Opening one hides the other
		// two and resets their button icons, and tapping an open panel's button closes it with the
		// close animation.
		switch (v.getId()) {
		
//// For Stickers ////
		case R.id.btnCrown:

			Intent it = new Intent(EditorActivity.this, StickerGridActivity.class);
			// The first listed sticker folder is the one opened.
			it.putExtra("folderName", StickerFolder[0]);
			startActivityForResult(it, RESULT_FROM_STICKER);
			
			break;

//// For Pick Photos ////
		case R.id.btnGallery:
			
			INSTA_option_popup();
			Utils.name="Name"; 
			break;
			
//// For  sticker opacity ////
		case R.id.btnOpacity:
			Opacity_seekbar_open_close();
			break;
		
//// For  photo filter ////
		case R.id.btnfilter:


			if (filter_lay.getVisibility() == View.VISIBLE) {
				filter_lay.setVisibility(View.GONE);
				btnfilter.setImageResource(R.drawable.effect_unpresed);
				Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
				Anim.setDuration(200);
				filter_lay.startAnimation(Anim);
			} else {
				if (color_lay.getVisibility() == View.VISIBLE) {
					color_lay.setVisibility(View.GONE);
				}
				if (Include_LL_Seekbar.getVisibility()==View.VISIBLE) {
					Include_LL_Seekbar.setVisibility(View.GONE);
				}
				btnfilter.setImageResource(R.drawable.effect_presed);
				btnOpacity.setImageResource(R.drawable.opacity_unpresed);
				btnColor.setImageResource(R.drawable.color_unpresed);
				filter_lay.setVisibility(View.VISIBLE);
				Anim = AnimationUtils.loadAnimation(this,R.anim.open_menu);
				Anim.setDuration(200);
				filter_lay.startAnimation(Anim);
			}


			break;
		case R.id.btnColor:


			if (color_lay.getVisibility() == View.VISIBLE) {
				color_lay.setVisibility(View.GONE);
				btnColor.setImageResource(R.drawable.color_unpresed);
				Anim = AnimationUtils.loadAnimation(this,R.anim.close_menu);
				Anim.setDuration(200);
				color_lay.startAnimation(Anim);
			} else {
				if (Include_LL_Seekbar.getVisibility()==View.VISIBLE) {
					Include_LL_Seekbar.setVisibility(View.GONE);
				}
				if (filter_lay.getVisibility() == View.VISIBLE) {
					filter_lay.setVisibility(View.GONE);
				}
				btnColor.setImageResource(R.drawable.color_presed);
				btnfilter.setImageResource(R.drawable.effect_unpresed);
				btnOpacity.setImageResource(R.drawable.opacity_unpresed);
				color_lay.setVisibility(View.VISIBLE);
				Anim = AnimationUtils.loadAnimation(this,R.anim.open_menu);
				Anim.setDuration(200);
				color_lay.startAnimation(Anim);
			}

			break;

		case R.id.btnText:
			// Cleared for a new text. onDoubleTapOnTextView instead sets it to the selected text
			// before opening TextAdd for an edit.
			Utils.textFrom="";
			Intent snap_it=new Intent(EditorActivity.this,TextAdd.class);
			startActivityForResult(snap_it, RESULT_FROM_STICK_LIB);
			// Called right after startActivityForResult so the slide-up animation applies to this
			// transition.
			overridePendingTransition(R.anim.slide_up,R.anim.stay);

			break;
			
		case R.id.ib_seekbar_Close:
			Opacity_seekbar_open_close();
			break;
			
		default:
			break;
		}
	}
	
// Shows a full-screen popup with camera and gallery buttons. Camera asks the capture app to write
// to mApp.mFileTemp and returns with RESULT_FROM_CAMERA. Gallery opens a picker for any image type
// and returns with RESULT_FROM_GALLERY. Both buttons dismiss the popup after launching.
protected void INSTA_option_popup() {
	
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View viewPip = inflater.inflate(R.layout.activity_main_popup, null);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.downright_corner_animation);
			viewPip.setAnimation(animation);

			// The last argument makes the popup focusable, so it takes key and touch input while
			// shown.
			pwindo = new PopupWindow(viewPip, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, true);
			pwindo.setContentView(viewPip);
			// A background drawable is set so that touches outside the popup can dismiss it.
			pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pwindo.setOutsideTouchable(true);
			pwindo.showAtLocation(flEditor, Gravity.CENTER, 0, 0);

			camera = (ImageView) viewPip.findViewById(R.id.btnCamera);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {


                try {
                    // Sleeps 500 ms on the main thread before launching the camera, which blocks
                    // input for that time.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mApp.mFileTemp));
				Log.w("msg", "Camera PATH 111:- "+Uri.fromFile(mApp.mFileTemp));
				startActivityForResult(intent, RESULT_FROM_CAMERA);
				pwindo.dismiss();
				}
			});

			Gallery = (ImageView) viewPip.findViewById(R.id.btnGallery);
			Gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
					pwindo.dismiss();
					
				}
			});
		}	
				
ImageView Gallery;
// Toggles the opacity slider. Opening it hides the colour and filter panels and marks only the
// opacity button as pressed. Closing it resets the opacity and filter icons and plays the close
// animation.
@SuppressLint("WrongConstant")
private void Opacity_seekbar_open_close() {
	if (Include_LL_Seekbar.getVisibility() == View.GONE) {
		if (color_lay.getVisibility() == View.VISIBLE) {
			color_lay.setVisibility(View.GONE);
		}
		if (filter_lay.getVisibility() == View.VISIBLE) {
			filter_lay.setVisibility(View.GONE);
		}
		btnOpacity.setImageResource(R.drawable.opacity_presed);
		btnColor.setImageResource(R.drawable.color_unpresed);
		btnfilter.setImageResource(R.drawable.effect_unpresed);
		Include_LL_Seekbar.setVisibility(View.VISIBLE);
		Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
		Anim.setDuration(200);
		Include_LL_Seekbar.startAnimation(Anim);
	} else {
		btnOpacity.setImageResource(R.drawable.opacity_unpresed);
		btnfilter.setImageResource(R.drawable.effect_unpresed);
		Include_LL_Seekbar.setVisibility(View.GONE);
		Anim = AnimationUtils.loadAnimation(this,R.anim.close_menu);
		Anim.setDuration(200);
		Include_LL_Seekbar.startAnimation(Anim);
	}
}

	// Returns the folder named after the app at the root of external storage, creating it if
	// needed. If it can't be created, the storage root itself is returned. Both version branches
	// pick the same base directory.
	private File createFolders() {
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File folder = new File(baseDir, applicationName);

		if (folder.exists()) {
			return folder;
		}
		if (folder.mkdirs()) {
			return folder;
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}

	// Renders flEditor, with everything stacked in it, into its drawing cache. The cache is then
	// copied with createBitmap so the result stays valid after destroyDrawingCache frees the
	// cache.
	public Bitmap getFrameBitmap() {
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();
		return bm;
	}

	String path;
    // Saves the composed frame in this order: build the path, snapshot, trim, encode as JPEG at
    // quality 80, then run a media scan and send a scan broadcast so galleries list the file. Any
    // exception is printed and leaves the result false. On success, file and mImageSavedUri point
    // to the new image.
    private boolean saveImage()
	{
        boolean isSave = false;
		path = getOutPutPath();
        // file is kept in a field because the save button and saveTask read it after this method
        // returns.
        file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			selectedImg = getFrameBitmap();
            mImageSavedUri = Uri.parse("file://" + file.getPath());
            FileOutputStream fos = new FileOutputStream(file);
            // Trimming drops the fully transparent rows and columns around the snapshot before it
            // is encoded.
            selectedImg=TrimBitmap(selectedImg);		
			selectedImg.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
	        fos.close();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);
	        refreshGallery(file);

			isSave = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return isSave;
	}

    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);
    }

    // Builds the path from the external storage root, the app-named folder that createFolders
    // makes, and IPLSnap_ plus the current time in milliseconds. Each save gets a new name unless
    // two saves land in the same millisecond.
    public String getOutPutPath() {
		return Environment.getExternalStorageDirectory() + "/" + applicationName + "/IPLSnap_" + System.currentTimeMillis() + ".jpg";
	}

	// Shows a two-item dialog. The gallery item launches the image picker with
	// RESULT_FROM_GALLERY, and Cancel only dismisses. The tapped item is identified by comparing
	// its label text.
	private void selectPipPhoto() {
		final CharSequence[] options = { "Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Choose from Gallery")) {
					Intent it_gallary = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					it_gallary.setType("image/*");
					startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
					Log.d(Tag, "RESULT_FROM_GALLERY");				

				}
				else {
					dialog.dismiss();
				}

			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. A cancelled pick, capture, crop or text edit leaves
		// the editor unchanged.
		if(resultCode == Activity.RESULT_OK){
			
		 	switch (requestCode) {
		 	
///// CAMERA CASE  /////		
			case RESULT_FROM_CAMERA:
				// Clearing Utils.selectedImageUri2 makes the BACK_FROM_ACTIVITY case below take
				// its camera branch when the crop returns.
				Utils.selectedImageUri2 = null;
				Intent in = new Intent(getApplicationContext(), CropActivity.class);
				in.putExtra("isFromMain2", true);
                startActivityForResult(in, BACK_FROM_ACTIVITY);
				
				break;
///// GALLERY CASE /////		
			case RESULT_FROM_GALLERY:
				selectedImageUri2 = data.getData();
				// A non-null Utils.selectedImageUri2 sends the crop result into the gallery branch
				// of BACK_FROM_ACTIVITY.
				Utils.selectedImageUri2 = selectedImageUri2;
				// The picked content URI is resolved to a file path that CropActivity reads
				// through mApp.mFileTemp. A provider without a DATA row leaves the editor as it is.
				String pickedPath = getRealPathFromURI1(selectedImageUri2);
				if (pickedPath == null) {
					Toast.makeText(getApplicationContext(), "Image can't be opened", Toast.LENGTH_SHORT).show();
					break;
				}
				mApp.mFileTemp = new File(pickedPath);
				Log.w("msg", "GALLERY PATH 222:- "+selectedImageUri2);
				Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
				cropIntent.putExtra("isFromMain", true);
				startActivityForResult(cropIntent, BACK_FROM_ACTIVITY);
				Log.d(Tag, "BACK_FROM_ACTIVITY");
				
				break;
///// EDIT GALLERY SELECTED IMAGE  /////				
			case BACK_FROM_ACTIVITY:

				Log.d(Tag, "In BACK_FROM_ACTIVITY Yes*****");
				// Both branches take the crop result from Utils.newBit and fit it with
				// newbitmapResize. The gallery branch also updates BitWidth and BitHeight, resizes
				// sticker_frame and swallows any exception. The camera branch stores BitWidth2 and
				// BitHeight2 and leaves sticker_frame at its old size.
				if (Utils.selectedImageUri2!=null) {
					Log.d(Tag, "Utils.selectedImageUri2 "+Utils.selectedImageUri2);
					selectedImageUri2=Utils.selectedImageUri2;
					Log.d(Tag, "selectedImageUri2 "+selectedImageUri2);

					try {
						croppedEditImage= Utils.newBit;
						BitWidth = croppedEditImage.getWidth();
						BitHeight = croppedEditImage.getHeight(); 
						croppedEditImage = Bitmap.createScaledBitmap(croppedEditImage, BitWidth, BitHeight, false);
						croppedEditImage = croppedEditImage.copy(Bitmap.Config.ARGB_8888, true);
						croppedImage=croppedEditImage;
						Log.d(Tag, "croppedEditImage "+croppedEditImage);

						ivPhotoImages.setImageBitmap(null);
						Bitmap b = newbitmapResize(croppedImage);

						flEditor.setLayoutParams(new  LinearLayout.LayoutParams(b.getWidth(),b.getHeight()));
						ivPhotoImages.setLayoutParams(new  FrameLayout.LayoutParams(b.getWidth(),b.getHeight()));
						sticker_frame.setLayoutParams(new  FrameLayout.LayoutParams(b.getWidth(),b.getHeight()));
						ivPhotoImages.setImageBitmap(b);

					}catch (Exception e) {
					}
				}
				
				else{
					croppedEditImage= Utils.newBit;
					BitWidth2 = croppedEditImage.getWidth();
					BitHeight2 = croppedEditImage.getHeight(); 
					croppedEditImage = Bitmap.createScaledBitmap(croppedEditImage, BitWidth2, BitHeight2, false);
					croppedEditImage = croppedEditImage.copy(Bitmap.Config.ARGB_8888, true);
				croppedImage=croppedEditImage;
					Bitmap b = newbitmapResize(croppedImage);
					flEditor.setLayoutParams(new  LinearLayout.LayoutParams(b.getWidth(),b.getHeight()));
					ivPhotoImages.setLayoutParams(new  FrameLayout.LayoutParams(b.getWidth(),b.getHeight()));

					ivPhotoImages.setImageBitmap(b); 
				}
				break;
////	FROM STICKER  /////			
			case RESULT_FROM_STICKER:
				// The chosen sticker bitmap comes back through StickerGridActivity's static bmp
				// field.
				addStickerView(StickerGridActivity.bmp);

				break;
////	FROM TEXT ADD CASE  /////

			case RESULT_FROM_STICK_LIB:
				if ( selectview != null)
					selectview.HideBorderView();
				selectview = null;
				text =Utils.add_text;	
				// matches("") is true only for the empty string, so an empty text adds nothing.
				if (!text.matches("")) {  
					add_text();
				}
				break;
				
			case RESULT_FROM_EDIT_TEXT:
				// An edit rewrites the selected text view with the new string, colour, typeface
				// and the gravity of TextAdd.snap_text. With no selection, nothing changes.
				text =Utils.add_text;
				if (!text.matches("")) {
					if( selectview !=null){
					selectview.SetTextString(text);
					selectview.SetTextColor(Utils.font_color);
					selectview.SetTextFontStyle(Utils.font_type);
					selectview.SetTextAlignment(TextAdd.snap_text.getGravity());	
				
				}
				}
				break;
		}
			
	}
	}

	public String getRealPathFromURI1(Uri contentUri) {
    	 
    	 String[] proj = { MediaStore.Images.Media.DATA };
    	 // managedQuery ties the cursor to this activity's lifecycle. The first row's DATA column
    	 // is returned, or null when there is no cursor, no such column or no row.
    	 Cursor cursor = managedQuery(contentUri, proj, null, null, null);
    	 if (cursor == null)
    		 return null;
    	 int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
    	 if (column_index < 0 || !cursor.moveToFirst())
    		 return null;
    	 return cursor.getString(column_index);
    }

	/*method to the text manager view on drawing area*/
	private void addTextManagerView(int width,int height) {
		// Each call stacks a new full-size layer on sticker_text and points flTextManager at it.
		// Earlier layers and their texts stay in place.
		flTextManager = new FrameLayout(this);
		flTextManager.setLayoutParams(new FrameLayout.LayoutParams(width,height));
		sticker_text.addView(flTextManager);
	} 

	// Clears the newest text layer and rebuilds one DragTextView for each saved entry. Each view
	// gets resize, delete and edit icons and a border, is placed with its stored params and
	// rotation, and is shown without its border. Both branches of the userfont check do the same
	// steps, and selectview is left null.
	@SuppressLint("InflateParams")
	private void setTextPreviewInfo() {
		if (flTextManager != null) {
			flTextManager.removeAllViews();
			if (iEditInfo.textarr != null && iEditInfo.textarr.size() > 0) {
				for (int i = 0; i < iEditInfo.textarr.size(); i++) {
					selectview = null;
					DragTextView tview =new DragTextView(EditorActivity.this,"Some \nText Here...");
					tview.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.edit, R.drawable.border_textview,dpToPx(24));
					tview.SetTextString(iEditInfo.textarr.get(i).usertext);
					tview.SetTextColor(iEditInfo.textarr.get(i).usercolor);
					if (iEditInfo.textarr.get(i).userfont.equals("")) {
						tview.setLayoutParmasExistView(iEditInfo.textarr.get(i).params,iEditInfo.textarr.get(i).paramsRotation);
						flTextManager.addView(tview);
						selectview = null;
						tview.HideBorderView();

					} else {

						tview.setLayoutParmasExistView(iEditInfo.textarr.get(i).params,iEditInfo.textarr.get(i).paramsRotation);
						flTextManager.addView(tview);
						selectview = null;
						tview.HideBorderView();

					}
				}
			}
		}
	}

	@Override
	public void onAddViewListener(DragTextView view) {
		// Makes the view that reports itself the selected text.
		selectview = view; 
	}  

/*callback when tap on the view*/	 

	@Override
	public void onTapListener(View view) {
		// The tapped view sits two levels under its DragTextView, so the grandparent is the text
		// to select. A tap on the text that is already selected does nothing.
		DragTextView tview = (DragTextView)view.getParent().getParent();   
		if (tview != selectview) {
			selectview = tview;
			selectview.ShowBorderView(R.drawable.border_textview);	
			 // The Runnable is invoked directly with run(), so it executes synchronously on the
			 // current thread and is not posted. Each text sits in a layer of its own, so the
			 // borders are hidden on every added text, in dList.
			 new Runnable() {
				@Override
				public void run () {
					int length = dList.size();
					for (int i = 0; i < length; i++) {
						DragTextView tcview = dList.get(i);
						if (tcview != selectview) {
							tcview.HideBorderView();
						}
					}
				}

			}.run();
		}		
	} 

	@Override
	public void onSingleTapOnTextView() { 	
	}

	@Override
	public void onDoubleTapOnTextView() {

		// selectview must be set, because its text is passed to TextAdd through Utils.textFrom.
		// The result comes back as RESULT_FROM_EDIT_TEXT.
		Utils.textFrom=selectview.getTextString();
		Intent snap_it=new Intent(EditorActivity.this,TextAdd.class);
		startActivityForResult(snap_it, RESULT_FROM_EDIT_TEXT);		
	}

	@Override
	public void onTextDeleteTapListener() {
		if (selectview != null) {
			// each text has a layer of its own, so the text leaves the layer that holds it
			((FrameLayout) selectview.getParent()).removeView(selectview);	
			selectview = null;
		}
	}

	@Override
	public void onTextTopTapListener() {

	}

	@Override
	public void onLayoutParamsTvModified(FrameLayout.LayoutParams params) {
		// Only the selected text takes the new params.
		if(selectview != null) {    
			selectview.setLayoutParmasExistView(params);		   
		}

	}

	@Override
	public boolean onSizeLessExceed(boolean isexceed) {
		// Returns true only while the selected text's size is below 24, whatever isexceed is. For
		// example, size 20 gives true and size 24 gives false.
		if (selectview.getTextSize() >= 24) {
			return false;
		} else {
			return true;
		}
	}

	public void onTextColorChange(int color) {
		if(selectview!=null){
			selectview.SetTextColor(color);   
		}
	}
	public void onTextFontChange(Typeface tf) {
		if(selectview!=null){
			selectview.SetTextFontStyle(tf);        
		}
	}
	
	public  void add_text() {

		// Each new text gets its own layer, sized to sticker_text at this moment.
		// setTextPreviewInfo refills that layer from iEditInfo before the new view is added.
		drawScreenWidth = sticker_text.getWidth();
		drawScreenHeight = sticker_text.getHeight();
		addTextManagerView(drawScreenWidth,drawScreenHeight);
		setTextPreviewInfo();
		DragTextView tview =new DragTextView(EditorActivity.this,text);
		tview.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.edit, R.drawable.border_textview,dpToPx(24)); 
		// Styling goes through selectview rather than tview. In this class, selectview is set to a
		// view only in onAddViewListener and onTapListener.
		selectview.SetTextColor(Utils.font_color);
		selectview.SetTextFontStyle(Utils.font_type);
		selectview.SetTextAlignment(TextAdd.snap_text.getGravity());

		// TextAdd.textStyle selects the style: 1 gives the chosen typeface, 2 and 3 call SetTextStyle
		// with one flag set each, 4 gives underline only, and 5 gives underline plus the style
		// used by 3.
		if(TextAdd.textStyle==1){
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextTypeFace(Utils.font_type);
			} catch (Exception e) {
			}
		}   

		else if(TextAdd.textStyle==2){
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextStyle(true,false);
			} catch (Exception e) {
			}
		}
		else if(TextAdd.textStyle==3){
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextStyle(false,true);
			} catch (Exception e) { 
			}
		} 
		else if(TextAdd.textStyle==4){
			try {
				selectview.SetTextStyle(false,false);
				selectview.SetTextUnderline(true);  
			} catch (Exception e) {
			}
		}
		else if(TextAdd.textStyle==5){ 
			try {
				selectview.SetTextStyle(false,true);
				selectview.SetTextUnderline(true);  
			} catch (Exception e) {	
			}
		} 

		// The text goes into the newest layer and into dList, so onTapListener can hide its border
		// later.
		flTextManager.addView(tview);
		dList.add(tview);

	}
	// Example: at density 2.0, 24 dp becomes 48 px; at 1.5 it becomes 36 px.
	public int dpToPx(int dp) {
		return Math.round(dp *(getApplicationContext().getResources().getDisplayMetrics().density));
	}
	 // Scales source to cover a newWidth by newHeight bitmap and centres it, cropping the
	 // overflow. Example: a 200 by 100 source into 100 by 100 gives xScale 0.5 and yScale 1.0, so
	 // scale is 1.0. The target rectangle is 200 by 100 with left at -50 and top at 0, which keeps
	 // the middle 100 columns.
	 public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
	        int sourceWidth = source.getWidth();
	        int sourceHeight = source.getHeight();

	        // Compute the scaling factors to fit the new height and width, respectively.
	        // To cover the final image, the final scaling will be the bigger 
	        // of these two.
	        float xScale = (float) newWidth / sourceWidth;
	        float yScale = (float) newHeight / sourceHeight;
	        float scale = Math.max(xScale, yScale);

	        // Now get the size of the source bitmap when scaled
	        float scaledWidth = scale * sourceWidth;
	        float scaledHeight = scale * sourceHeight;

	        // Let's find out the upper left coordinates if the scaled bitmap
	        // should be centered in the new size give by the parameters
	        float left = (newWidth - scaledWidth) / 2;
	        float top = (newHeight - scaledHeight) / 2;

	        // The target rectangle for the new, scaled version of the source bitmap will now
	        // be
	        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

	        // Finally, we create a new bitmap of the specified size and draw our new,
	        // scaled bitmap onto it.
	        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
	        Canvas canvas = new Canvas(dest);
	        canvas.drawBitmap(source, null, targetRect, null);

	        return dest;
	    }
	 
///// FOR BACK BUTTON ACTION /////
		@SuppressLint("WrongConstant")
		@Override
		public void onBackPressed() {
			// Returns to MainActivity, clearing any activities above it, and finishes this one, so
			// anything unsaved in the editor is discarded.
			Intent newIntent = new Intent(this, MainActivity.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			finish();
		
		}

	 /************ Resize Image ***********/
		 public Bitmap bitmapResize() {
	 		  // Fits BitWidth by BitHeight inside flEditor while keeping the ratio. The longer
	 		  // image side first takes the full layout side, and if the other side then overflows,
	 		  // both are scaled down again. Example: a 3000 by 4000 image in a 1080 by 1500 frame
	 		  // first gets 1125 by 1500; 1125 exceeds 1080, so it becomes 1080 by 1440. Integer
	 		  // division truncates, and a zero layout size gives a zero dimension, which
	 		  // createScaledBitmap rejects.
	 		  int layoutwidth=flEditor.getWidth();
	 		  int layoutheight=flEditor.getHeight();
	 		 int imagewidth=BitWidth;
	 		 int imageheight=BitHeight;

	 		int ResizeWidth=0;
	 		int ResizeHeight=0;

	 		 if (imagewidth>=imageheight) {
	 		   ResizeWidth= layoutwidth;
	 		  ResizeHeight = (ResizeWidth * imageheight) / imagewidth;
	 		 if (ResizeHeight > layoutheight) {
	 		   ResizeWidth = (ResizeWidth * layoutheight) / ResizeHeight;
	 		  ResizeHeight = layoutheight;
	 		  }//End Height Condition

	 		  }//End Width > Heigth Condition
	 		  else {
	 		   ResizeHeight= layoutheight;
	 		  ResizeWidth = (ResizeHeight * imagewidth) / imageheight;
	 		 if (ResizeWidth > layoutwidth) {
	 		  ResizeHeight = (ResizeHeight * layoutwidth) / ResizeWidth;
	 		  ResizeWidth = layoutwidth;
	 		  }//End Width Condition
	 		 }//End Height > Width Condition

	 		 return Bitmap.createScaledBitmap(croppedImage,ResizeWidth, ResizeHeight, true);
	 }

	 // Same fit as bitmapResize, but the box comes from the newwidth/newheight captured in the
	 // delayed layout runnable, and the ratio from b itself.
	 public Bitmap newbitmapResize(Bitmap b) {

	  // These stay 0 until the delayed runnable in FIND_VIEW_BY_ID has run.
	  int layoutwidth=newwidth;
	  int layoutheight=newheight;
	  int imagewidth=b.getWidth();
	  int imageheight=b.getHeight();
	  int ResizeWidth=0;
	  int ResizeHeight=0;
	  if (imagewidth>=imageheight) {
	   ResizeWidth= layoutwidth;
	   ResizeHeight = (ResizeWidth * imageheight) / imagewidth;
	  if (ResizeHeight > layoutheight) {
	   ResizeWidth = (ResizeWidth * layoutheight) / ResizeHeight;
	   ResizeHeight = layoutheight;
	  }
	  }//End Width > Heigth Condition
	  else {
	   ResizeHeight= layoutheight;
	   ResizeWidth = (ResizeHeight * imagewidth) / imageheight;
	  if (ResizeWidth > layoutwidth) {
	   ResizeHeight = (ResizeHeight * layoutwidth) / ResizeWidth;
	   ResizeWidth = layoutwidth;
	  }
	 }

	  
	  return Bitmap.createScaledBitmap(b,ResizeWidth, ResizeHeight, true);
	 }

		// Saves on a background thread, then on the main thread offers the file at mImageUri's
		// path through a share chooser as image/jpg.
		private class shareTask extends AsyncTask<Void, Void, Bitmap> {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				// saveImage's result is ignored here.
				saveImage();
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				screenshotUri = Uri.fromFile(new File(mImageUri.getPath()));
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			}
		}

		// Shows a non-cancellable progress dialog and saves on a background thread. Afterwards it
		// asks the media scanner to pick up the file, shows a toast and dismisses the dialog.
		private class saveTask extends AsyncTask<Void, Void, Bitmap> {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(EditorActivity.this);
				pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialogue));
				pd.setInverseBackgroundForced(true);
				pd.setMessage("Progress......");
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				saveImage();
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// From KitKat on, only the single file is scanned. Older versions get a mounted
				// broadcast for the whole external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					mediaScanIntent.setData(Uri.fromFile(file));
					sendBroadcast(mediaScanIntent);
				} else {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}
				Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName + " Folder in sd card", Toast.LENGTH_LONG).show();
				pd.dismiss();
			}
		}
		
		// Fills the filter strip with one clickable thumbnail per filter. The constructor stores
		// bmp, while the thumbnails are made from fittedBitmap.
		private class addFilterThumbToHs extends AsyncTask<Void, Void, Bitmap> {
			Bitmap bmp;

			public addFilterThumbToHs(Bitmap bmp) {
				this.bmp = bmp;
			}

			@Override
			protected void onPreExecute() {
				// Clears thumbnails from any earlier run so the strip doesn't hold duplicates.
				filter_layout.removeAllViewsInLayout();
				filter_layout.refreshDrawableState();
			}

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				// Builds thumbnails for filter indices 0 to 12, matching the cases in
				// updateFilter. Each thumbnail is posted back to the UI thread, because views can
				// only be added there.
				for (int i = 0; i < 13; i++) {               
					// pos and b are final copies for this iteration, so each posted Runnable keeps
					// its own index and bitmap. Filtering is done on the full fittedBitmap in the
					// background, and the image view scales the result to the thumbnail with
					// FIT_XY.
					final int pos = i;             
					final Bitmap b = updateFilter(fittedBitmap,i);   
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Thumbnails are 50 dp squares. Example: at density 3 this comes to
							// 150 px.
							int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

							RelativeLayout layout = new RelativeLayout(getApplicationContext());
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
							// setMargins takes pixels, not dp.
							lp.setMargins(10, 4, 10, 4);
							layout.setLayoutParams(lp);

							TextView fil_text = new TextView(getApplicationContext());
							fil_text.setTag(pos);
							fil_text.setTextColor(Color.parseColor("#ffffff"));
							fil_text.setBackgroundColor(Color.parseColor("#80000000"));
							fil_text.setGravity(Gravity.CENTER);

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							fil_text.setLayoutParams(params);
							fil_text.setText("");
							fil_text.setVisibility(View.GONE);

							ImageView imageView = new ImageView(getApplicationContext());
							imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setImageBitmap(b);
							// The tag carries the filter index that ThumbFilterClick reads.
							imageView.setTag(pos);
							layout.addView(imageView);
							layout.addView(fil_text);

							imageView.setOnClickListener(ThumbFilterClick);
							filter_layout.addView(layout);
						}
					});
				}
				return null;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				// Runs on the main thread after the loop has queued every thumbnail.
				tmp = fittedBitmap;
			}
		} 
		
		View.OnClickListener ThumbFilterClick= new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tag is the filter index set when the thumbnail was built. Index 0 shows
				// the cropped photo, mApp.edBitmap, unchanged rather than calling updateFilter,
				// whose case 0 returns a fixed drawable; other indexes filter mApp.edBitmap.
				int val=(Integer) v.getTag();
				if(val==0)
					ivPhotoImages.setImageBitmap(mApp.edBitmap);
				else
				ivPhotoImages.setImageBitmap(updateFilter(mApp.edBitmap,val));
			}
		};

		// Maps a filter index to an ImageFilter call on bitmap; extra numbers are passed as that
		// filter's parameters. Case 0 returns a drawable resource as the no-filter thumbnail. An
		// index outside 0 to 12 returns bitmap unchanged.
		private Bitmap updateFilter(Bitmap bitmap,int filter) {
			
			switch (filter) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.none);
				break;
			case 1:
				bitmap = applyFilter(bitmap, Filter.GRAY);
				break;
			case 2:
				bitmap = applyFilter(bitmap, Filter.AVERAGE_BLUR,9);
				break;
			case 3:
				bitmap = applyFilter(bitmap, Filter.PIXELATE,9);					
				break;
			case 4:
				bitmap = applyFilter(bitmap, Filter.TV);
				break;
			case 5:
				bitmap = applyFilter(bitmap, Filter.OLD);					
				break;									
			case 6:
				bitmap = applyFilter(bitmap, Filter.SHARPEN);
				break;
			case 7:
				bitmap = applyFilter(bitmap, Filter.HDR);
				break;
			case 8:
				bitmap = applyFilter(bitmap, Filter.GAUSSIAN_BLUR,1.2);
				break;
			case 9:
				bitmap = applyFilter(bitmap, Filter.SOFT_GLOW,0.6);
				break;
			case 10:
				bitmap = applyFilter(bitmap, Filter.SKETCH);
				break;
			case 11:
				bitmap = applyFilter(bitmap, Filter.MOTION_BLUR,5,1);
				break;
			case 12:
				bitmap = applyFilter(bitmap, Filter.GOTHAM);
				break;
			}
			return bitmap;
		}



	//// Activity Pause  ////
		@Override
		protected void onPause() {
			super.onPause();
		}

//// Activity Start  ////
		@Override
		protected void onStart() {
			super.onStart();
			// Set again here to pair with the clear in onStop when the activity comes back.
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

//// Activity Stop  ////
		@Override
		protected void onStop() {
						// The keep-screen-on flag is cleared once the activity is no longer visible,
						// and set again in onStart.
						getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onStop();
		}

//// Activity destroy  ////
		@Override
		protected void onDestroy() {
						getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onDestroy();
		}
		
/************ Stickers And Shapes ***********/
		
		private void addStickerView(final Bitmap sticker) {
			// Each sticker gets the next id, so no two share one after a deletion, and the opacity
			// listener updates the sticker tapped last.
			final StickerViews stickerView = new StickerViews(this,stickerCount++);
			
			stickerView.SetImageBitmap(sticker);
			// The listener closes over stickerView and sticker, so each sticker's callbacks act on
			// that sticker and recolour from its original bitmap.
			stickerView.setOperationListener(new StickerViews.OperationListener() {
				@Override
				public void onDeleteClick()
				{
					// The sticker is removed from both the list and the frame.
					mViews.remove(stickerView);
					sticker_frame.removeView(stickerView);
				}

				@Override
				public void onEdit(StickerViews stickerView)
				{
					// Moves edit mode from the current sticker to the one that asked for it.
					mCurrentView.setInEdit(false);
					mCurrentView = stickerView;
					mCurrentView.setInEdit(true);
				}

				@Override
				public void onTop(StickerViews stickerView)
				{
					// Moves the sticker to the end of mViews; the child order of sticker_frame is
					// not changed here. A sticker that is already last is left alone.
					int position = mViews.indexOf(stickerView);
					if(position == mViews.size()-1)
					{
						return;
					}

					mViews.add(mViews.remove(position));
				}

				@Override
				public void onColorClick(StickerViews shapeView)
				{

					mCurrentView = stickerView;

					// Recolours from the original sticker bitmap with the last picked colour, not
					// from the image already shown.
					mCurrentView.changeImageColor(sticker,stickerColor);
				}				
				@Override
				public void onSizeClick(StickerViews shapeView) {

				}

				@Override
				public void onTap(StickerViews shapeView) {
					
					sticker_id=shapeView.getstickId();
					// If the value differs, setProgress calls the seek bar listener, which writes
					// the same alpha back to this sticker because sticker_id now matches it.
					Opacity_seekBar.setProgress(shapeView.getImageAlpha());
				}
			});

			// The palette is parsed on each add, and the picker's selection goes back to the first
			// colour.
			int[] colors = new int[pallete.length];
	        for (int i = 0; i<colors.length;i++){
	            colors[i] = Color.parseColor(pallete[i]);
	        }
	         
			   horizontalPicker.setColors(colors);
			   horizontalPicker.setSelectedColor(colors[0]);
			   horizontalPicker.getColor();
			   
			  
			   // A new listener replaces the old one for each added sticker. Colour changes go to
			   // whichever sticker is mCurrentView at that moment, not necessarily this one, so its
			   // own image is recoloured.
			   horizontalPicker.setOnColorChangedListener(new OnColorChangedListener(){

			    @Override
			    public void onColorChanged(int c) {
			     stickerColor = c;

			    	mCurrentView.SetShapeColor(mCurrentView.getImageBitmap(), stickerColor);	    
			    }
			   });
			sticker_frame.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			mViews.add(stickerView);
			// The new sticker becomes the one in edit mode.
			setCurrentEdit(stickerView);
			
		}

		// Takes the previous sticker out of edit mode, if there is one, and puts stickerView into
		// it.
		private void setCurrentEdit(StickerViews stickerView)
		{
			if(mCurrentView!=null){
				mCurrentView.setInEdit(false);}
			mCurrentView = stickerView;
			stickerView.setInEdit(true);
		}
		
		// Set in the delayed layout runnable. The thumbnail task filters it, and its onPostExecute
		// copies it into tmp.
		Bitmap fittedBitmap;
}
