package com.google.ads;

/**
 * Stand-in for the ad SDK's AdSize (the ad service isn't part of this project): only the banner
 * size that the game asks for, by its height in pixels.
 */
public class AdSize {
	/**
	 * Only a height of 50 is kept here, unlike the ad SDK's BANNER, which is 320 wide by 50 high.
	 */
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
