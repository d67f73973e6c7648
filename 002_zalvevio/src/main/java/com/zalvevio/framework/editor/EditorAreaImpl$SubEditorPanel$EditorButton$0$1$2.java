package com.zalvevio.framework.editor;

class ControlFlags$SubEditorPanel$EditorButton$0$1$2 implements Runnable{
	ControlFlags$SubEditorPanel$EditorButton$0$1$2( ControlFlags$SubEditorPanel$EditorButton$0$1 t_)
	{
		t = t_;
	}
	
    public void run()
    {
    	t.listener.button.this$1.currentEditor.getModelView().requestFocus();
    }                            	
    private final ControlFlags$SubEditorPanel$EditorButton$0$1 t;
}
