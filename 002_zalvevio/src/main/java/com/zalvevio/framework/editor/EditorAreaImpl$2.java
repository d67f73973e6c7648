/*
 * Runnable that, when run, queues a task on the Swing event thread that brings the manager's main
 * frame to the front.
 */
package com.zalvevio.framework.editor;

import javax.swing.SwingUtilities;

class EditorAreaImpl$2 implements Runnable
{
	EditorAreaImpl$2( EditorAreaImpl editorarea )
	{
		editorArea = editorarea;
	}


	public void run()
	{
		SwingUtilities.invokeLater( new EditorAreaImpl$2$0( this ) );
	}

	final EditorAreaImpl editorArea;
}
