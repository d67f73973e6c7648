/*
 * Shows the stored popup menu over the editor area's tab pane at the stored mouse event's x and y
 * position.
 */
package com.zalvevio.framework.editor;

class EditorAreaImpl$13$0$1 implements Runnable
{
	EditorAreaImpl$13$0$1( EditorAreaImpl$13$0 t_ )
	{
		t  = t_;
	}

	public void run()
	{
		t.popup.show( t.listener.editorArea.tabbedPane, t.e.getX(), t.e.getY() );
	}
	final EditorAreaImpl$13$0 t;
}
