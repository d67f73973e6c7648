package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;

/**
 * Template implementation of interface Update.
 */
public abstract class AbstractUpdate<T> implements Update<T>
{
	public static boolean bypassValidity = false;
	private boolean valid = true;

	public final synchronized boolean isValid()
	{
		return valid;
	}

	public final void invalidate()
	{
		boolean activeValid;
		synchronized (this)
		{
			activeValid = valid;
			valid = false;
		}
		if (activeValid)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					cleanup();
				}
			});
		}
	}

	/**
	 * This method can be implemented to perform cleanup operations triggered by the invalidation of the update, if
	 * necessary. The method is always called on the event dispatch thread.
	 * 
	 */
	protected abstract void cleanup();
}
