package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ControlFlags$SubEditorPanel$EditorButton$0  extends MouseAdapter{
	@Override
	public void mouseReleased(MouseEvent mouseevent)
    {
        super.mouseClicked(mouseevent);
        BusyWindow.showBusyMessage(MESSAGE, button.this$1.this$0.manager.getMainFrame(), new ControlFlags$SubEditorPanel$EditorButton$0$1( this , mouseevent));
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
        if(ControlFlags.controlFlag == 0 && button.selected)
            return;
        button.unhighlight();
    }
    ControlFlags$SubEditorPanel$EditorButton$0( ControlFlags.SubEditorPanel.EditorButton button_, ControlFlags.SubEditorPanel panel_ )
    {
    	button  = button_;
    	panel = panel_;
    }
    
    final ControlFlags.SubEditorPanel.EditorButton button;
    private final ControlFlags.SubEditorPanel panel;
    private static final String MESSAGE = "".intern()
	;
}
