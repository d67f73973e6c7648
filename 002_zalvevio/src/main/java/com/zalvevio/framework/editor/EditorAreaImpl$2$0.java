/*
 * Brings the main frame of the editor area's manager to the front.
 */
package com.zalvevio.framework.editor;

class EditorAreaImpl$2$0 implements Runnable
{
	EditorAreaImpl$2$0( EditorAreaImpl$2 t_ )
	{
		t = t_;
	}

	public void run()
	{
		t.editorArea.manager.getMainFrame().toFront();
	}
	final EditorAreaImpl$2 t;
}
