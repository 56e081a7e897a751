/*
 * Keeps one SoundPool and a map from the game's sound ids to the pool's sample ids. initSounds
 * must run first, because loadSfx loads into the pool it creates. loadSfx fills the map, and play
 * looks the game id up and plays that sample.
 */
package com.cyrinix.finddifference.main;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short sound effects kept under the game's own ids and played through a SoundPool.
 */
public class SoundPlay {
	private SoundPool __soundPool;
	private HashMap<Integer, Integer> __soundIds = new HashMap<Integer, Integer>();

	public void initSounds(Context context) {
		// Up to four effects can sound at once, on the music stream.
		__soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * A sound that could not be opened (null) is left out, and playing its id does nothing.
	 */
	public void loadSfx(Context context, AssetFileDescriptor afd, int id) {
		// A second load under the same id replaces the map entry, so play then uses the newest
		// sample.
		if (afd != null)
			__soundIds.put(id, __soundPool.load(afd, 1));
	}

	/**
	 * loop: 0 plays once, -1 loops forever, n repeats n more times.
	 */
	public void play(int id, int loop) {
		// An id that was never loaded gives null here, so nothing is played.
		Integer soundId = __soundIds.get(id);
		if (soundId != null)
			__soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
	}
}
