/*
 * Shows the images in an assets folder chosen by the "folderName" extra as a three-column grid and
 * returns the tapped one. All of them are decoded in onCreate; a tap stores the bitmap in the
 * static bmp, which the caller reads after RESULT_OK, and finishes.
 */
package com.mirerex.app.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A grid of the stickers in assets/stickers/<extra folderName>; a tap puts the sticker in bmp and
 * returns RESULT_OK.
 */
public class StickerGridActivity extends Activity {

	/** The sticker picked last. */
	public static Bitmap bmp;
	Bitmap[] stickers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The names come from the asset listing of this folder, so the grid shows the files it
		// holds in the order list returns them.
		String folder = "stickers/" + getIntent().getStringExtra("folderName");
		try {
			String[] names = getAssets().list(folder);
			stickers = new Bitmap[names.length];
			for (int i = 0; i < names.length; i++) {
				InputStream in = getAssets().open(folder + "/" + names[i]);
				stickers[i] = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e) {
			stickers = new Bitmap[0];
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return stickers.length;
			}

			@Override
			public Object getItem(int position) {
				return stickers[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(StickerGridActivity.this);
				// A third of the grid's width as height makes the three-column cells square.
				image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
				image.setImageBitmap(stickers[position]);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bmp = stickers[position];
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(grid);
	}
}
