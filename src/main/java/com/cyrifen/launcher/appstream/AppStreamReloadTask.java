/*
 * Runnable that scheduleRefresh posts with a 1000 ms delay; when run, it calls notifyLoaded, which
 * resets the stream's current loadListener.
 */
package com.cyrifen.launcher.appstream;

final class AppStreamReloadTask implements Runnable
{

	private final AppStream stream;

	private AppStreamReloadTask( AppStream stream )
	{
		this.stream = stream;
	}

	public static Runnable create( AppStream stream )
	{
		return new AppStreamReloadTask( stream );
	}

	@Override
	public void run()
	{
		stream.notifyLoaded();
	}
}
