/*
 * Static helpers that open assets, decode images, open sound descriptors and read strings through
 * the shared res field. That field must be set before any of these helpers is called.
 */
package com.cyrinix.finddifference.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrinix.finddifference.resource.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application context and resources, set by FindDifferenceActivity.onCreate, with the asset
 * and string look-ups the game makes through them.
 */
public class Application {
	public static Context context;
	public static Resources res;

	public static InputStream LoadAssetFile(String name) throws IOException {
		// The caller owns the stream and has to close it.
		return res.getAssets().open(name);
	}

	/**
	 * Returns null when the asset can't be read or decoded.
	 */
	public static Bitmap loadAssetImage(String name) {
		try {
			InputStream is = LoadAssetFile(name);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// The stream is closed whether decoding returns a bitmap or throws.
				is.close();
			}
		} catch (IOException e) {
			// A failed open and a failed close both end here.
			return null;
		}
	}

	/**
	 * Returns null when the sound can't be opened.
	 */
	public static AssetFileDescriptor loadAssetSound(String name) {
		try {
			// Names are relative to Constants.SOUND_DIR. openFd also fails for an asset stored
			// compressed, which gives null too.
			return res.getAssets().openFd(Constants.SOUND_DIR + name);
		} catch (IOException e) {
			return null;
		}
	}

	public static String getStringFromResource(int id) {
		return res.getString(id);
	}
}
