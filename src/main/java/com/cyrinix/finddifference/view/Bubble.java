/*
 * Moves a bitmap by a fixed velocity inside a rectangle taken from GameView sizes and reverses it
 * when it leaves that rectangle. setRange() needs __bmp set first and must run before logic().
 * Each frame then calls logic() followed by onDraw().
 */
package com.cyrinix.finddifference.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Bubble
{
	int		__x;
	int		__y;

	int		__left;							// 左边界
	int		__top;							// 上边界
	int		__right;						// 右边界
	int		__bottom;						// 下边界

	int		__vX;							// x轴移动方向
	int		__vY;							// y轴移动方向

	Bitmap	__bmp;

	GameView	__gameView;
	Rect	__rect;

	public Bubble (GameView gameView)
	{
		__gameView = gameView;
		__rect = new Rect ();
	}

	/**
	 * 设置气泡可运行区域范围
	 */
	public void setRange ()
	{
		__left = 0;
		// Bitmap width is subtracted so the whole image stays on screen, e.g. width 480 with a 40
		// px bitmap gives 440.
		__right = __gameView.__gameWidth - __bmp.getWidth ();
		__top = __gameView.__rectFirstImage.top;
		__bottom = __gameView.__height - __bmp.getHeight () - 6;

		__rect.left = __left;
		__rect.right = __right;
		__rect.top = __top;
		__rect.bottom = __bottom;

		// warn:可以造成 判断错误
		if (__x <= 0)
		{
			// Clamps the start position strictly inside the bounds, so x = 0 becomes 1.
			__x = 1;
		}

		if (__x >= __right)
		{
			__x = __right - 1;
		}

		if (__y <= __top)
		{
			__y = __top + 1;
		}

		if (__y >= __bottom)
		{
			__y = __bottom - 1;
		}

		System.out.println ("__right:" + __right);
		System.out.println ("__bootom:" + __bottom);
	}

	public void onDraw (Canvas canvas)
	{
		canvas.drawBitmap (__bmp, __x, __y, null);
	}

	public void logic ()
	{
		__x += __vX;
		__y += __vY;
		checkPosition ();
	}

	/**
	 * 碰撞检测
	 */
	public void checkPosition ()
	{
		// Rect.contains excludes the right and bottom edges. Both components flip, so (3, 2)
		// becomes (-3, -2) and the bubble retraces its path.
		if (!__rect.contains (__x, __y))
		{
			__vX = -__vX;
			__vY = -__vY;
		}
	}
}
