/*
 * Keeps the editor history stack ordered by use: on each change event the current editor is pushed
 * on top of the stack.
 */
package com.zalvevio.framework.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EditorAreaImpl$5 implements ChangeListener
{
	EditorAreaImpl$5( EditorAreaImpl editorarea )
	{
		editorArea = editorarea;
	}

	public void stateChanged( ChangeEvent e )
	{
		if( EditorAreaImpl.controlFlag == 0 )
		{
			if( editorArea.getCurrentEditor() == null )
				return;
			if( editorArea.updating )
				return;
			if( editorArea.getCurrentEditor().isCleanedUp() )
				return;
			// Removing the editor first keeps one entry per editor; when controlFlag is 0, a null,
			// updating or cleaned-up editor is skipped.
			this.editorArea.editorHistory.removeElement( editorArea.getCurrentEditor() );
		}
		this.editorArea.editorHistory.push( editorArea.getCurrentEditor() );
	}
	final EditorAreaImpl editorArea;
}
