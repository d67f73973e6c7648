/*
 * Save handler that closes the busy window once saving ends, whether the object was saved or
 * saving failed; the base handler's behavior for that outcome runs first.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

class EditorAreaImpl$9$1 extends CanSaveObject.SaveHandler
{
	@Override
	public void objectSaved( ClcObject clc )
	{
		super.objectSaved( clc );
		busyWindow.dispose();
	}
	
	@Override
	public void savingFailed( ClcObject clc )
	{
		super.savingFailed( clc );
		busyWindow.dispose();
	}
	
	EditorAreaImpl$9$1( EditorAreaImpl$9 owner_, BusyWindow busywindow )
	{
		owner = owner_;
		busyWindow = busywindow;
	}

	private final EditorAreaImpl$9 owner;
	private final BusyWindow busyWindow;
}
