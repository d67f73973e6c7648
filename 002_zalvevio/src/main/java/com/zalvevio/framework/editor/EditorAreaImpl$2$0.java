package com.zalvevio.framework.editor;

class ControlFlags$2$0 implements Runnable
{
	ControlFlags$2$0( ControlFlags$2 t_ )
	{
		t = t_;
	}

	public void run()
	{
		t.editorArea.manager.getMainFrame().toFront();
	}
	final ControlFlags$2 t;
}
