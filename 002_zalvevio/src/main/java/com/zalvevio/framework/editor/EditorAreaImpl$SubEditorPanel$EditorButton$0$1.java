/*
 * Switches the sub-editor panel to the clicked button's editor class while a busy message is
 * shown. With controlFlag 0, a control/command click instead opens a new editor of that class in a
 * bottom split. Otherwise the editor is taken from the panel's per-class cache or created,
 * initialized and followed. It is then swapped into the panel and made current in the editor
 * manager and in the area. Finally the previous editor is replaced by the chosen one in the editor
 * list and in the history.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class EditorAreaImpl$SubEditorPanel$EditorButton$0$1 implements Runnable{
    public void run()
    {
    	int flag = EditorAreaImpl.controlFlag;
    	if( flag == 0 && Platform.isControlOrCommandDown( event ) )
    	{
    		// control/command click opens the editor in a bottom split instead
    		try{
    			// The new editor goes to doBottomSplit uninitialized, together with the single
    			// current object; any failure shows an operation-failed dialog, and the method
    			// returns either way.
    			Editor editor = (Editor)listener.button.editorClass.newInstance();
    			ClcObject objects[] = { listener.button.this$1.currentEditor.getObject() };
    			listener.button.this$1.this$0.doBottomSplit(objects, editor);
    		}catch(Exception exception1){
    			GuiExceptionHandler exceptionhandler = (GuiExceptionHandler)listener.button.this$1.this$0.manager.getExceptionHandlerRegister().getHandler(event.getClass());
    			exceptionhandler.showOperationFailedDialog(listener.button.this$1.this$0.manager.getMainFrame(), exception1, labels[2], labels[1]);
    		}
    		return;
    	}
    	Editor previousEditor = listener.button.this$1.this$0.getCurrentEditor();
    	// The cache maps an editor class to its editor, so choosing the same class again reuses
    	// the instance built earlier.
    	Editor chosenEditor = listener.button.this$1.editorCache.get(listener.button.editorClass);
    	if(flag == 0)
    	{
    		if(chosenEditor == null)
    		{
    			try{
    				chosenEditor = (Editor)listener.button.editorClass.newInstance();
    				ClcObject currentObjects[] = listener.button.this$1.currentEditor.getCurrentObjects();
    				chosenEditor.init(listener.button.this$1.this$0.manager, currentObjects, listener.button.this$1.this$0.manager.getWorkspaceManager().getCurrentWorkspace());
    				// After init, the usage count of each current object is decreased once.
    				for(ClcObject object : currentObjects)
    				{
    					object.decreaseUsage();
    				}
    				EditorAreaImpl.followObject(listener.button.this$1.this$0, chosenEditor);
    			}catch(Exception exception1){
    				// On failure, a partly built editor is cleaned up and set to null, so the
    				// check below returns without changing the panel.
    				if(chosenEditor != null)
    				{
    					chosenEditor.cleanup();
    					chosenEditor = null;
    				}
    				GuiExceptionHandler exceptionhandler = (GuiExceptionHandler)listener.button.this$1.this$0.manager.getExceptionHandlerRegister().getHandler(event.getClass());
    				exceptionhandler.showOperationFailedDialog(listener.button.this$1.this$0.manager.getMainFrame(), exception1, labels[2], labels[1]);
    			}
    		}
    		if(chosenEditor == null)
    			return;
    		listener.button.this$1.editorCache.put(listener.button.editorClass, chosenEditor);
    		// The old editor's component is removed before the chosen one is added under
    		// labels[0].
    		listener.button.this$1.remove(listener.button.this$1.currentEditor.getComponent());
    		listener.button.this$1.setEditor(chosenEditor);
    	}
    	JComponent component = chosenEditor.getComponent();
    	listener.button.this$1.add(component, labels[0]);
    	listener.button.this$1.revalidate();
    	listener.button.this$1.repaint();
    	listener.button.this$1.updateSelection();
    	listener.button.this$1.this$0.manager.getEditorManager().setCurrentEditor(chosenEditor);
    	listener.button.this$1.this$0.setCurrentEditor(chosenEditor);
    	listener.button.this$1.this$0.updateEditor(chosenEditor);
    	SwingUtilities.invokeLater(    new EditorAreaImpl$SubEditorPanel$EditorButton$0$1$2( this) );
    	// replace the previous editor in the editor list and the history
    	for(int k = 0; k < listener.button.this$1.this$0.editors.size(); k++)
    	{
    		// With controlFlag 0, only the first list slot holding the previous editor is replaced
    		// and the loop stops; otherwise the first pass alone updates the history and then
    		// breaks.
    		if(flag != 0 || listener.button.this$1.this$0.editors.get(k) == previousEditor)
    		{
    			if(flag == 0)
    				listener.button.this$1.this$0.editors.set(k, chosenEditor);
    			// Removing both editors before the push leaves the chosen editor exactly once, on
    			// top of the history.
    			listener.button.this$1.this$0.editorHistory.removeElement(previousEditor);
    			listener.button.this$1.this$0.editorHistory.removeElement(chosenEditor);
    			listener.button.this$1.this$0.editorHistory.push(chosenEditor);
    			if(flag == 0)
    				break;
    		}
    		if(flag != 0)
    			break;
    	}
    }    
    private static final String [] labels =  new String[]{
	"".intern()
	, "".intern()
	, "".intern()
	};



	EditorAreaImpl$SubEditorPanel$EditorButton$0$1( EditorAreaImpl$SubEditorPanel$EditorButton$0 t_, MouseEvent mouseevent)
	{
		listener = t_;
		event = mouseevent;
	}
    
    final EditorAreaImpl$SubEditorPanel$EditorButton$0 listener;
    private final MouseEvent event;
}
