package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlFlags$1 implements ActionListener
{
	ControlFlags$1( ControlFlags editorarea, ClcDialog dialog_ )
	{
		editorArea = editorarea;
		dialog = dialog_;
	}

	public void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}
	final ControlFlags editorArea;
	final ClcDialog dialog;
}
