package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (the ad service isn't part of this project): an empty
 * bar of the banner's height that fetches and paints nothing, as a banner with no ad.
 */
public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String publishId) {
		super(activity);
		setMinimumHeight(adSize.height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As high as the banner's size, whatever height its parent offers.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
	}

	/**
	 * Does nothing here, unlike the ad SDK's AdView, which fetches and shows an ad for the
	 * request.
	 */
	public void loadAd(AdRequest request) {
	}
}
