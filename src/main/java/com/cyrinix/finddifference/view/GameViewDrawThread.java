/*
 * Runs the frame loop, aiming at one pass per 30 ms. It draws only in the WELCOME and PLAY states
 * but runs game logic every pass. Clearing the volatile flag from another thread ends the loop
 * after the current pass.
 */
package com.cyrinix.finddifference.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameViewDrawThread extends Thread
{
	Canvas				__canvas;
	GameView			__gameView;
	SurfaceHolder		holder;

	long				__sleepSpan	= 30;
	long				__start;
	long				__end;

	public volatile boolean flag		= true;

	public GameViewDrawThread (GameView gameView)
	{
		__gameView = gameView;
		holder = gameView.getHolder ();
	}

	@Override
	public void run ()
	{
		while (flag)
		{
			__start = System.currentTimeMillis ();
			// 仅在状态 0 和 4 时绘制
			switch (__gameView.getState ())
			{
				case GameView.WELCOME:
				case GameView.PLAY:
					try
					{
						__canvas = holder.lockCanvas ();
						if (null != __canvas)
						{
							synchronized (holder)
							{
								__gameView.draw (__canvas);
							}
						}
					}
					catch (Exception e)
					{
					}
					finally
					{
						// Unlocking in finally posts the canvas even when draw() throws, keeping
						// the surface usable.
						if (null != __canvas)
						{
							holder.unlockCanvasAndPost (__canvas);
						}
					}
					break;
			}

			// Logic advances in every state, even when nothing was drawn.
			__gameView.logic ();
			__end = System.currentTimeMillis ();

			// Sleeps only the rest of the span, so a 12 ms frame sleeps 18 ms. Frames longer than
			// 30 ms run back to back.
			if (__end - __start < __sleepSpan)
			{
				try
				{
					sleep (__sleepSpan - __end + __start);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace ();
				}
			}
		}

	}
}
