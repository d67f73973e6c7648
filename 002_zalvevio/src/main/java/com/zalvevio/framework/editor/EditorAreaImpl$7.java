/*
 * Runnable that centers the split pane's divider. It uses half the view's width for a horizontal
 * split when controlFlag is 0, and otherwise half the view's height, so a view 800 high gives 400.
 */
package com.zalvevio.framework.editor;

import javax.swing.JSplitPane;

class EditorAreaImpl$7 implements Runnable
{
	EditorAreaImpl$7( EditorAreaImpl area, int orientation )
	{
		this.editorArea = area;
		this.orientation = orientation;
		
	}

	public void run()
	{
		if( EditorAreaImpl.controlFlag == 0 && orientation == JSplitPane.HORIZONTAL_SPLIT )
		{
			editorArea.splitPane.setDividerLocation( editorArea.getView().getWidth() / 2 );
			return;
		}
		editorArea.splitPane.setDividerLocation( editorArea.getView().getHeight() / 2 );
	}

	final EditorAreaImpl editorArea;
	private final int orientation;
}
