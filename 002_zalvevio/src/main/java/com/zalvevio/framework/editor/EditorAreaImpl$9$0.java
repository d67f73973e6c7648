/*
 * Swing action that calls dispose on its owning object each time it is performed, whatever the
 * action event carries.
 */
package com.zalvevio.framework.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditorAreaImpl$9$0 extends AbstractAction{

	EditorAreaImpl$9$0( EditorAreaImpl$9 owner_ )
	{
		owner = owner_;
	}

	private static final long serialVersionUID = 5074232537810843906L;

	public void actionPerformed( ActionEvent e )
	{
		owner.dispose();
	}

	private final EditorAreaImpl$9 owner;

}
