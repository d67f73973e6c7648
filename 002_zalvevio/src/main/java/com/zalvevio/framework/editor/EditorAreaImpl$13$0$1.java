package com.zalvevio.framework.editor;

class ControlFlags$13$0$1 implements Runnable
{
	ControlFlags$13$0$1( ControlFlags$13$0 t_ )
	{
		t  = t_;
	}

	public void run()
	{
		t.popup.show( t.listener.editorArea.tabbedPane, t.e.getX(), t.e.getY() );
	}
	final ControlFlags$13$0 t;
}
