/*
 * Mouse listener for a sub-editor button. Entering highlights the button, and leaving unhighlights
 * it unless controlFlag is 0 and the button is selected. Releasing the mouse runs the editor
 * switch under a busy message on the main frame.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorAreaImpl$SubEditorPanel$EditorButton$0  extends MouseAdapter{
	@Override
	public void mouseReleased(MouseEvent mouseevent)
    {
        super.mouseClicked(mouseevent);
        // The runnable receives this listener and the event, so it can check control/command and
        // reach the button and its panel.
        BusyWindow.showBusyMessage(MESSAGE, button.this$1.this$0.manager.getMainFrame(), new EditorAreaImpl$SubEditorPanel$EditorButton$0$1( this , mouseevent));
    }
	@Override
	public void mouseEntered(MouseEvent mouseevent)
    {
        super.mouseEntered(mouseevent);
        button.highlight();
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
        super.mouseExited(mouseevent);
        if(EditorAreaImpl.controlFlag == 0 && button.selected)
            return;
        button.unhighlight();
    }
    EditorAreaImpl$SubEditorPanel$EditorButton$0( EditorAreaImpl.SubEditorPanel.EditorButton button_, EditorAreaImpl.SubEditorPanel panel_ )
    {
    	button  = button_;
    	panel = panel_;
    }
    
    final EditorAreaImpl.SubEditorPanel.EditorButton button;
    private final EditorAreaImpl.SubEditorPanel panel;
    private static final String MESSAGE = "".intern()
	;
}
