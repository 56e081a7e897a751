package com.cyrinix.finddifference.view;

/**
 * setMax gives the upper bound; onTimer reports each time value.
 */
public interface OnTimerListener
{
	/**
	 * 设置时间最大增量
	 * 
	 * @param maxTime
	 */
	public void setMax (int maxTime);

	/**
	 * 通过 游戏接口 计时,所得到的时间
	 * 
	 * @param time
	 */
	public void onTimer (int time);
}
