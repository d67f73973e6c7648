/*
 * Action listener that disposes the dialog passed to its constructor each time an action event
 * reaches it, which closes that dialog.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorAreaImpl$1 implements ActionListener
{
	EditorAreaImpl$1( EditorAreaImpl editorarea, ClcDialog dialog_ )
	{
		editorArea = editorarea;
		dialog = dialog_;
	}

	public void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}
	final EditorAreaImpl editorArea;
	final ClcDialog dialog;
}
