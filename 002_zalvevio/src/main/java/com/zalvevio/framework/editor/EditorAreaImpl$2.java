package com.zalvevio.framework.editor;

import javax.swing.SwingUtilities;

class ControlFlags$2 implements Runnable
{
	ControlFlags$2( ControlFlags editorarea )
	{
		editorArea = editorarea;
	}


	public void run()
	{
		SwingUtilities.invokeLater( new ControlFlags$2$0( this ) );
	}

	final ControlFlags editorArea;
}
