package com.tp.tiptimes.common;

/** 
 * 信号监听器，Java“拦截器”效果
 */

public interface SignalListener {

	/**
	 * @param signal
	 * @return true if consume
	 */
	public boolean handleSignal(Signal signal);
}
