/*
 * Plays one audio asset over and over: load() builds a fresh MediaPlayer on the asset's slice of
 * its descriptor, play() prepares and starts it, and the completion listener calls loadAndPlay()
 * again. Callers must run load() before play(). pause(), resume(), reset() and seekTo() act on
 * whatever player the last load() created.
 */
package com.cyrinix.finddifference.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class BackPlayer
{
	private MediaPlayer			__player			= null;
	private AssetFileDescriptor	__file				= null;

	private MediaPlayer.OnCompletionListener	__onAudioComplete	= new MediaPlayer.OnCompletionListener()
													 {
														@Override
														public void onCompletion(MediaPlayer mp)
														{
															// setLooping(false) is set in load(), so the track
															// repeats only because this listener rebuilds the
															// player and starts it again.
															loadAndPlay();
														}
													};

	public BackPlayer(AssetFileDescriptor resource)
	{
		__file = resource;
	}

	/**
	 * 读取 加载 播放声音
	 * 
	 * @return 读取播放 是否成功
	 */
	public boolean loadAndPlay()
	{
		if (load())
		{
			return play();
		}

		return false;
	}

	/**
	 * 读取 加载声音文件
	 * 
	 * @return true load Audio success
	 */
	public boolean load()
	{
		if (null == __file)
			return false;

		// Releases the previous player so only one exists at a time; on the first load __player is
		// null and stop() swallows the resulting exception.
		stop();

		try
		{
			__player = new MediaPlayer();
			__player.setLooping(false);
			__player.setOnCompletionListener(__onAudioComplete);

			__player.reset();
			// The start offset and length limit playback to this asset's bytes within the
			// descriptor.
			__player.setDataSource(__file.getFileDescriptor(), __file.getStartOffset(), __file.getLength());
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 播放 音频文件
	 * 
	 * @return true play Audio success
	 */
	public boolean play()
	{
		if (__player != null)
		{
			try
			{
				// prepare() blocks until the data is ready; start() would fail on an unprepared
				// player.
				__player.prepare();
				__player.start();
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 停止 音频播放
	 */
	public void stop()
	{
		// Every exception is ignored here, including a null or already released player.
		try
		{
			__player.stop();
			__player.release();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 暂停 音频播放
	 */
	public void pause()
	{
		__player.pause();
	}

	/**
	 * 唤醒 音频播放
	 */
	public void resume()
	{
		__player.start();
	}

	/**
	 * 重置音频
	 */
	public void reset()
	{
		__player.reset();
	}

	/**
	 * 跳转到指定位置
	 */
	public void seekTo(int msec)
	{
		__player.seekTo(msec);
	}
}
