/*
 * Runnable that AppStream posts after a fling drop; when run, it calls the stream's hideContent.
 */
package com.cyrifen.launcher.appstream;

final class AppStreamFadeTask implements Runnable
{

	private final AppStream stream;

	private AppStreamFadeTask( AppStream stream )
	{
		this.stream = stream;
	}

	public static Runnable create( AppStream stream )
	{
		return new AppStreamFadeTask( stream );
	}

	@Override
	public void run()
	{
		stream.hideContent();
	}
}
