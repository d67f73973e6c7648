/*
 * Runnable that gives keyboard focus to the model view of the sub-editor panel's current editor,
 * reached through the button listener chain.
 */
package com.zalvevio.framework.editor;

class EditorAreaImpl$SubEditorPanel$EditorButton$0$1$2 implements Runnable{
	EditorAreaImpl$SubEditorPanel$EditorButton$0$1$2( EditorAreaImpl$SubEditorPanel$EditorButton$0$1 t_)
	{
		t = t_;
	}
	
    public void run()
    {
    	t.listener.button.this$1.currentEditor.getModelView().requestFocus();
    }                            	
    private final EditorAreaImpl$SubEditorPanel$EditorButton$0$1 t;
}
