package com.zalvevio.framework.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControlFlags$9$0 extends AbstractAction{

	ControlFlags$9$0( ControlFlags$9 owner_ )
	{
		owner = owner_;
	}

	private static final long serialVersionUID = 5074232537810843906L;

	public void actionPerformed( ActionEvent e )
	{
		owner.dispose();
	}

	private final ControlFlags$9 owner;

}
