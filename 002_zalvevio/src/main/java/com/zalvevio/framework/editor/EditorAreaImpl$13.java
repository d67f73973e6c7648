/*
 * Mouse listener for the editor area's tab pane. A press makes this area the workspace's current
 * area and, when controlFlag is 0, selects the editor of the selected tab. A popup trigger on
 * press or release opens the area's context menu. An alt or control/command click with the first
 * button fires the action looked up by ACTION_ID. The popup is shown through two nested
 * invokeLater calls, so it appears only after pending Swing events have been processed.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.tools.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class EditorAreaImpl$13 extends MouseAdapter{
	EditorAreaImpl$13( EditorAreaImpl editorarea )
	{
		editorArea = editorarea;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		this.editorArea.workspace.setCurrentEditorArea( this.editorArea );
		if( EditorAreaImpl.controlFlag == 0 )
		{
			this.editorArea.manager.getEditorManager().setCurrentEditor( this.editorArea.getEditorForTab( this.editorArea.tabbedPane.getSelectedIndex() ) );
			if( !e.isPopupTrigger() )
			{
				return;
			}
		}
		showPopupMenu( e );
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		if( e.isPopupTrigger() )
			showPopupMenu( e );
	}

	@Override
	public void mouseClicked( MouseEvent e )
	{
		int flag = EditorAreaImpl.controlFlag;
		if (e.getClickCount () == 1){
		}
		int value = e.isAltDown() ? 1 : 0;
		if( flag == 0 )
		{
			// alt or control/command must be held; then the pressed button is checked
			if( value == 0 )
			{
				value = Platform.isControlOrCommandDown( e ) ? 1 : 0;
				if( value == 0 )
				{
					return;
				}
			}
			// With a modifier held, value becomes the button number, so only BUTTON1 reaches the
			// action; when controlFlag is nonzero, value stays the alt state 0 or 1, and 1 equals
			// BUTTON1.
			value = e.getButton();
		}
		if( value == MouseEvent.BUTTON1 )
		{
			this.editorArea.manager.getActionManager().getAction( ACTION_ID ).actionPerformed( new ActionEvent( e.getSource(), 0, "" ) );
		}
	}

	private void showPopupMenu( MouseEvent e )
	{
		JPopupMenu popupmenu;
		if( EditorAreaImpl.controlFlag == 0 )
		{
			// A press inside a tab's close rectangle gets no popup.
			if( this.editorArea.tabbedPane.isCoordinatesInCloseRect( e.getX(), e.getY() ) )
			{
				return;
			}
			this.editorArea.manager.getActionManager().getCopyAction().setEnabled( false );
		}
		popupmenu = this.editorArea.getContextMenu().getPopup();

		SwingUtilities.invokeLater( new EditorAreaImpl$13$0( this, popupmenu, e ) );
	}
	final EditorAreaImpl editorArea;
	private static final String ACTION_ID = "".intern();
}
