/*
 * Starts CollectionDownloader on a new thread, so its network report and download never block the
 * caller.
 */
package com.drararo.game.sdk;

final class CollectionLauncher implements Runnable {

	final DrararoSdk session;
	
	CollectionLauncher(DrararoSdk session) {
		this.session = session;
	}
	
	@Override
	public final void run() {
		new Thread(new CollectionDownloader(session)).start();
	}
}
