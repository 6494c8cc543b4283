/*
 * Routes Signal objects to listeners by name, using static lists shared by all callers and guarded
 * by the listeners lock. sendSignal walks a snapshot of the listeners and stores any signal nobody
 * takes. addSignalListener registers a listener and replays the stored signals to it.
 */
package com.tp.tiptimes.common;

import com.tp.tiptimes.annotation.S;

import java.util.ArrayList;
import java.util.List;

/** 
 * 信号分发: 交给 handleSignal 上 @S(name) 与 target 相同的监听器, 后注册的先收到,
 * 直到有一个返回 true。没人处理的信号留着, 交给之后注册的同名监听器。
 */

public class SignalManager {

	private static final List<SignalListener> listeners = new ArrayList<SignalListener>();
	// 未被处理的信号
	private static final List<Signal> signals = new ArrayList<Signal>();

	public static void addSignalListener(SignalListener listener) {
		List<Signal> kept;
		synchronized (listeners) {
			listeners.add(listener);
			// The snapshot is taken under the lock so handleSignal runs outside it and may itself
			// send signals or register listeners.
			kept = new ArrayList<Signal>(signals);
		}
		String name = nameOf(listener);
		if (name == null) {
			return;
		}
		for (Signal signal : kept) {
			if (name.equals(signal.target) && listener.handleSignal(signal)) {
				synchronized (listeners) {
					signals.remove(signal);
				}
			}
		}
	}

	public static void removeSignalListener(SignalListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Delivers on the caller's thread.
	 */
	public static void sendSignal(Signal signal) {
		List<SignalListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<SignalListener>(listeners);
		}
		// Walking the copy from its end gives later registrations priority; a signal with a null
		// target matches nobody and is stored.
		for (int i = copy.size() - 1; i >= 0; i--) {
			SignalListener listener = copy.get(i);
			if (signal.target != null && signal.target.equals(nameOf(listener))
					&& listener.handleSignal(signal)) {
				return;
			}
		}
		synchronized (listeners) {
			signals.add(signal);
		}
	}

	private static String nameOf(SignalListener listener) {
		// getMethod finds only public methods; a listener whose handleSignal lacks @S gets null
		// here and so receives no signal.
		try {
			S s = listener.getClass().getMethod("handleSignal", Signal.class).getAnnotation(S.class);
			return s == null ? null : s.name();
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
