package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (the ad service isn't part of this project): a plain
 * grey bar of the banner's height that fetches nothing.
 */
public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String publishId) {
		super(activity);
		setMinimumHeight(adSize.height);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}
}
