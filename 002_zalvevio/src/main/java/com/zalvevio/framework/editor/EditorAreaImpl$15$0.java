/*
 * Refreshes the icon, title and tool tip of the tab that shows the listener's editor; it runs on
 * the Swing event thread.
 */
package com.zalvevio.framework.editor;

class EditorAreaImpl$15$0 implements Runnable
{
	EditorAreaImpl$15$0(EditorAreaImpl$15 listener)
	{
		this.listener = listener;
	}
	public void run()
	{

		int tabindex = listener.editorArea.getTabIndexForEditor( listener.editor );
		int limit = listener.editorArea.tabbedPane.getTabCount();
		if( EditorAreaImpl.controlFlag == 0 )
		{
			if( tabindex >= limit )
			{
				return;
			}
			// With controlFlag 0, an index at or past the tab count ends the run; limit then
			// becomes -1, so the check below skips only an index of -1.
			limit = -1;
		}
		if( tabindex != limit )
		{
			listener.editorArea.tabbedPane.setIconAt( tabindex, EditorAreaImpl.getTabIcon( listener.editorArea, listener.editor ) );
			listener.editorArea.tabbedPane.setTitleAt( tabindex, listener.editorArea.getTabTitle( listener.editor ) );
			listener.editorArea.tabbedPane.setToolTipTextAt( tabindex, listener.editor.getTabToolTip() );
		}

	}
	private final EditorAreaImpl$15 listener;
	
}
