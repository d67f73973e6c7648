package com.zalvevio.framework.editor;

import javax.swing.JSplitPane;

class ControlFlags$7 implements Runnable
{
	ControlFlags$7( ControlFlags f_, int i )
	{
		this.editorArea = f_;
		orientation = i;
		
	}

	public void run()
	{
		if( ControlFlags.controlFlag == 0 && orientation == JSplitPane.HORIZONTAL_SPLIT )
		{
			editorArea.splitPane.setDividerLocation( editorArea.getView().getWidth() / 2 );
			return;
		}
		editorArea.splitPane.setDividerLocation( editorArea.getView().getHeight() / 2 );
	}

	final ControlFlags editorArea;
	private final int orientation;
}
