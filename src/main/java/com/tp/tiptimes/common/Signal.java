/*
 * A message for the signal system: target names the listener that should get it, and action with
 * three value fields carry the payload. Signal.Bulider fills one instance through chained setters,
 * and Build hands back that same instance rather than a copy.
 */
package com.tp.tiptimes.common;

/** 
 * 信号, target 为接收者的 @S 名
 */

public class Signal {
	public String target;
	public String action;
	public Object objectValue;
	/**
	 * Fields never set keep Java defaults: null for target, action and objectValue, 0 here and
	 * false below.
	 */
	public int intValue;
	public boolean booleanValue;

	public static class Bulider {
		private Signal signal = new Signal();

		public Bulider setTarget(String target) {
			signal.target = target;
			return this;
		}

		public Bulider setAction(String action) {
			signal.action = action;
			return this;
		}

		public Bulider setObjectValue(Object objectValue) {
			signal.objectValue = objectValue;
			return this;
		}

		public Bulider setIntValue(int intValue) {
			signal.intValue = intValue;
			return this;
		}

		public Bulider setBooleanValue(boolean booleanValue) {
			signal.booleanValue = booleanValue;
			return this;
		}

		public Signal Build() {
			return signal;
		}
	}
}
