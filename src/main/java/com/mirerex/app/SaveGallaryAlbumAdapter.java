/*
 * Fills My Creation's grid from a list of image paths: each cell is a square ImageView whose
 * picture the given ImageLoader fetches from the path, and a tap starts ViewImage with the path in
 * the "imgPath" extra.
 */
package com.mirerex.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * My Creation's grid: one square thumbnail per saved image, loaded through the ImageLoader; a
 * tap opens the image in ViewImage.
 */
public class SaveGallaryAlbumAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> imgList;
	ImageLoader imgLoader;

	public SaveGallaryAlbumAdapter(Context context, ArrayList<String> imgList, ImageLoader imgLoader) {
		this.context = context;
		this.imgList = imgList;
		this.imgLoader = imgLoader;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		// The cell's height is the grid's column width, so with MATCH_PARENT width each thumbnail
		// is square; CENTER_CROP fills it without stretching.
		int side = ((GridView) parent).getColumnWidth();
		image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, side));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A recycled view gets a new listener on each bind, so the final path captured here is
		// always this position's, not the one the view showed before.
		final String path = imgList.get(position);
		imgLoader.displayImage("file://" + path, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViewImage.class);
				intent.putExtra("imgPath", path);
				context.startActivity(intent);
			}
		});
		return image;
	}
}
