package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.awt.event.ActionEvent;

import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The tool of the toolbox's Search group: opens a search of the running workbench's data folder.
 */
public class SearchAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	SearchAction() {
		super("Search the data folder");
	}

	public void actionPerformed(ActionEvent e) {
		WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		// The cast relies on register, which adds this action only when the saver is a
		// DataFolderSaver.
		new SearchDialog(manager, ((DataFolderSaver) manager.getObjectSaver()).getFolder()).setVisible(true);
	}

}
