/*
 * Application class holding two static slots shared between screens: the temp image file the crop
 * screen decodes, and the cropped bitmap it leaves for the editor.
 */
package com.mirerex.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import java.io.File;

public class mApp extends Application {
	
	 public static Bitmap edBitmap=null;
	 public static File mFileTemp=null;
	 
	@Override
	protected void attachBaseContext(Context base)
	{
	    super.attachBaseContext(base);
	    // Installed in attachBaseContext so secondary dex classes can be found before any other
	    // app code runs.
	    MultiDex.install(this);
	}
	
}
