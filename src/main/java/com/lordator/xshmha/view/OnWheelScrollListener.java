package com.lordator.xshmha.view;

/**
 * Callbacks for when a wheel's scrolling starts and when it finishes.
 */
public interface OnWheelScrollListener {
	/**
	 * 点击滚动开始。
	 * @param wheel 滚动转轮视图 对象
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 *点击结束
	 * @param wheel 滚动转轮视图 对象
	 */
	void onScrollingFinished(WheelView wheel);
}
