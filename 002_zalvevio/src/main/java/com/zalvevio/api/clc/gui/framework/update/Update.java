package com.zalvevio.api.clc.gui.framework.update;

/**
 * An Update to be handed to an UpdateManager for processing in two steps: first, its getResultForRealUpdate() method
 * is called on a worker thread. The object returned from the getResultForRealUpdate() method is subsequently handed
 * to performRealUpdate on the event dispatch thread. The invalidate() method marks the update as conflicting with
 * another, more up-to-date update. The isValid() returns a boolean, reflecting whether or not the update was marked.
 * A single UpdateManager instance can be responsible for several model elements.
 * 
 * 
 * @param T the type returned from getResultForRealUpdate() passed to performRealUpdate().
 */
public interface Update<T>
{
	/**
	 * Perform a dryrun simulation of this update.
	 * 
	 */
	public void performDummyUpdate();

	/**
	 * Get the object that should eventually be passed to performRealUpdate when the update takes place within the EDT.
	 * This object is obtained from the update on a worker thread before the update takes place.
	 * 
	 * @return the object eventually used in performRealUpdate
	 */
	public T getResultForRealUpdate();

	/**
	 * Performs the actual update. Runs on the event dispatch thread. Executed only if isValid() returns true.
	 * 
	 * @param resultObject the object returned by getResultForRealUpdate
	 */
	public void performRealUpdate(T resultObject);

	/**
	 * Returns true iff this update has not been marked as unsuitable to do the job.
	 */
	public boolean isValid();

	/**
	 * Mark this update as unsuitable to do the job.
	 */
	public void invalidate();
}
