/*
 * Click listener that passes a click on to a wrapped listener only when more than doubleTime
 * milliseconds (1000 by default) have passed since the last accepted click. Clicks inside that
 * window are dropped, and a toast shows msg if one is set. lastClickTime changes only on accepted
 * clicks, so the window is counted from the last click that got through.
 */
package com.melmemex.ystjs.utils;

import android.text.TextUtils;
import android.view.View;

import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.Calendar;

/**
 * 控制按钮多次连续点击
 */
public class NoDoubleClickListener implements View.OnClickListener
{
	private int doubleTime = 1000;			//双击时间
	private View.OnClickListener listener;	//点击事件
	private String msg;						//提示信息

	/**
	 * Starts at 0, so the first click is always far past the window and goes through.
	 */
	protected long lastClickTime = 0;

	public NoDoubleClickListener(){}

	public NoDoubleClickListener(int doubleTime, View.OnClickListener listener)
	{
		this.doubleTime = doubleTime;
		this.listener = listener;
	}

	public NoDoubleClickListener(int doubleTime, View.OnClickListener listener,String msg)
	{
		this.doubleTime = doubleTime;
		this.listener = listener;
		this.msg = msg;
	}

	public NoDoubleClickListener(View.OnClickListener listener)
	{
		this.listener = listener;
	}

	public int getDoubleTime() {
		return doubleTime;
	}

	public NoDoubleClickListener setDoubleTime(int doubleTime) {
		this.doubleTime = doubleTime;
		return this;
	}

	public String getMsg() {
		return msg;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public NoDoubleClickListener setListener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	public NoDoubleClickListener setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		long currTime = Calendar.getInstance().getTimeInMillis();
		long diff = currTime - lastClickTime;
		// Example with doubleTime 1000: clicks are accepted at 0, a tap at 600 is dropped, and a
		// tap at 1100 gives diff 1100, which passes. A diff of exactly 1000 is dropped.
		if (diff > doubleTime)
		{
			// The timestamp is recorded even when listener is null, so the window still applies.
			lastClickTime = currTime;
			if (null != listener)
			{
				listener.onClick(v);
			}
		}else {
			if(!TextUtils.isEmpty(msg)){
				ToastUtils.showShort(msg);
			}
		}
	}
}
