/*
 * Runnable that, when run (it is posted to the main thread for error 101), calls restartSearch,
 * which only decrements the manager's progress.
 */
package com.cyrifen.launcher.services.philipshue;

final class RestartSearchTask implements Runnable {
	private final BridgeSetupListener owner;

	private RestartSearchTask(BridgeSetupListener owner) {
		this.owner = owner;
	}

	public static Runnable create(BridgeSetupListener owner) {
		return new RestartSearchTask(owner);
	}

	@Override
	public void run() {
		owner.restartSearch();
	}
}
