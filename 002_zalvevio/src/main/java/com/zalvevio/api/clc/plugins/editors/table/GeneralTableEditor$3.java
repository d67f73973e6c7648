/*
 * Registers the editor's side panel listeners later, when run: the column side panel listener if
 * showColumnSidepanel is set, and the resize side panel listener if resizeColumnSidepanel is set.
 * Nothing is registered if the editor is invalid when the task runs.
 */
package com.zalvevio.api.clc.plugins.editors.table;

class GeneralTableEditor$3 implements Runnable {
	final GeneralTableEditor editor;

	GeneralTableEditor$3(GeneralTableEditor this$0, final boolean showColumnSidepanel, final boolean resizeColumnSidepanel) {
		this.editor = this$0;
		this.showColumnSidepanel = showColumnSidepanel;
		this.resizeColumnSidepanel = resizeColumnSidepanel;
	}

	final boolean showColumnSidepanel;
	final boolean resizeColumnSidepanel;

	@Override
	public void run() {
	    if(!this.editor.isValid()) { return; }
	    if(GeneralTableEditor.controlFlag == 0) {
	    if(showColumnSidepanel) {
	    this.editor.showColumnSidePanelModel.addSidePanelListener(editor.showColumnSidePanelListener,true);
	    }
	    if(!resizeColumnSidepanel) { return; }
	    }
	    // With controlFlag nonzero, both flags are ignored and only the resize listener is added.
	    this.editor.resizeSidePanelModel.addSidePanelListener(editor.resizeSidePanelListener,true);
	}
}
