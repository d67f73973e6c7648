/*
 * Asks in a modal dialog whether to save a changed object before its editor closes. confirmClose
 * decides whether to ask at all, shows the dialog and reads choice once setVisible returns.
 * actionPerformed records which button fired it. On Save, it disposes the dialog and hands the
 * object to the workbench's object saver while a busy window shows.
 */
package com.zalvevio.framework.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcDialog;

/**
 * Asked before the last editor of a changed object closes: save, don't save, or cancel (also
 * Escape). Saving goes on behind a busy window.
 */
class EditorAreaImpl$9 extends ClcDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final EditorAreaImpl area;
	private final ClcObject object;
	private final JButton saveButton = new JButton("Save");
	private final JButton discardButton = new JButton("Don't Save");
	/** The button pressed, null if cancelled. */
	private Object choice;

	EditorAreaImpl$9(EditorAreaImpl area, ClcObject object) {
		super(area.manager.getMainFrame(), object.getName(), true);
		this.area = area;
		this.object = object;
		EditorAreaImpl$9$0 cancel = new EditorAreaImpl$9$0(this);
		JButton cancelButton = new JButton(cancel);
		cancelButton.setText("Cancel");
		// Escape anywhere in the window runs the same cancel action as the Cancel button.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancel);
		getRootPane().getActionMap().put(cancel, cancel);
		saveButton.addActionListener(this);
		// Without an object saver, only Don't Save and Cancel can be used.
		saveButton.setEnabled(area.manager.getObjectSaver() != null);
		discardButton.addActionListener(this);
		discardButton.addActionListener(new EditorAreaImpl$1(area, this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(saveButton);
		buttons.add(discardButton);
		buttons.add(cancelButton);
		JLabel message = new JLabel("Save the changes to " + object.getName() + "?");
		message.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		getContentPane().add(message, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses Save when saving is possible, and Don't Save otherwise.
		getRootPane().setDefaultButton(saveButton.isEnabled() ? saveButton : discardButton);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		// Recorded for both Save and Don't Save, so either one makes confirmClose return true.
		choice = e.getSource();
		if (choice == saveButton) {
			dispose();
			BusyWindow busyWindow = new BusyWindow(area.manager.getMainFrame(), "Saving " + object.getName());
			busyWindow.setVisible(true);
			// The save call receives an EditorAreaImpl$9$1 built from this dialog and the busy
			// window.
			area.manager.getObjectSaver().saveObject(object, false, false, new EditorAreaImpl$9$1(this, busyWindow));
		}
	}

	/**
	 * Whether the editor may close: yes, unless its object has unsaved changes, no other editor
	 * shows it, and the user cancels.
	 */
	static boolean confirmClose(EditorAreaImpl area, Editor editor) {
		ClcObject object = editor.getObject();
		if (!object.isDirty() || area.manager.getWorkspaceManager().getEditorsForObject(object).size() > 1) {
			return true;
		}
		EditorAreaImpl$9 dialog = new EditorAreaImpl$9(area, object);
		// The dialog is modal, so setVisible blocks until it closes and choice is settled by the
		// time it is read.
		dialog.setVisible(true);
		return dialog.choice != null;
	}
}
