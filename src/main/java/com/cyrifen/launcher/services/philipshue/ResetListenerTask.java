/*
 * Runnable that, when run (it is posted to the UI thread after a connection), calls
 * restoreListener, which reports the configured bridge and resets the callback.
 */
package com.cyrifen.launcher.services.philipshue;

final class ResetListenerTask implements Runnable {
	private final BridgeSetupListener owner;

	private ResetListenerTask(BridgeSetupListener owner) {
		this.owner = owner;
	}

	public static Runnable create(BridgeSetupListener owner) {
		return new ResetListenerTask(owner);
	}

	@Override
	public void run() {
		owner.restoreListener();
	}
}
