/*
 * Holds a popup, a mouse event and the tab mouse listener; running it queues another runnable on
 * the Swing event thread, which shows the popup one queue pass later.
 */
package com.zalvevio.framework.editor;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class EditorAreaImpl$13$0 implements Runnable{
	EditorAreaImpl$13$0( final EditorAreaImpl$13 listener_, final JPopupMenu popup_, final MouseEvent e_ )
	{
		listener = listener_;
		popup = popup_;
		e = e_;
	}
	
	public void run()
	{
		SwingUtilities.invokeLater( new EditorAreaImpl$13$0$1(this) );	
	}
	
	final MouseEvent e;
	final JPopupMenu popup;
	final EditorAreaImpl$13 listener;
}
