package com.dalralor.sdk.s.app.floatwindow;

/**
 * 悬浮窗回调接口
 */
public interface FloatWindowInterface {

	//隐藏消息红点
	void hideNewsRedPoint();

	//隐藏公告红点
	void hideNoitceRedPoint();
}
