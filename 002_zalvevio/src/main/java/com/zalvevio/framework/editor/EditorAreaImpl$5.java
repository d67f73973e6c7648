package com.zalvevio.framework.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ControlFlags$5 implements ChangeListener
{
	ControlFlags$5( ControlFlags editorarea )
	{
		editorArea = editorarea;
	}

	public void stateChanged( ChangeEvent e )
	{
		if( ControlFlags.controlFlag == 0 )
		{
			if( editorArea.getCurrentEditor() == null )
				return;
			if( editorArea.updating )
				return;
			if( editorArea.getCurrentEditor().isCleanedUp() )
				return;
			this.editorArea.editorHistory.removeElement( editorArea.getCurrentEditor() );
		}
		this.editorArea.editorHistory.push( editorArea.getCurrentEditor() );
	}
	final ControlFlags editorArea;
}
