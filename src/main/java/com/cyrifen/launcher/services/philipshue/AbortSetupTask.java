/*
 * Runnable that, when run (it is posted to the main thread), calls abortSetup on its
 * BridgeSetupListener, which shows the pushlink retry prompt.
 */
package com.cyrifen.launcher.services.philipshue;

final class AbortSetupTask implements Runnable {
	private final BridgeSetupListener owner;

	private AbortSetupTask(BridgeSetupListener owner) {
		this.owner = owner;
	}

	public static Runnable create(BridgeSetupListener owner) {
		return new AbortSetupTask(owner);
	}

	@Override
	public void run() {
		owner.abortSetup();
	}
}
