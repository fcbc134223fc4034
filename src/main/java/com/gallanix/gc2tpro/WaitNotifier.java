package com.gallanix.gc2tpro;

public final class WaitNotifier {

	/**
	 * Wakes one thread waiting on this object. notify requires holding its monitor, which is why
	 * it sits in the synchronized block.
	 */
	public final void signal() {
		synchronized (this) {
			notify();
		}
	}
}
