package com.zalvevio.api.base.persistence;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.WorkspaceManagerImpl;

/**
 * A menu listing the objects of the data folder; choosing one opens it in its view. Its Delete
 * submenu lists them again; choosing one there deletes it.
 */
public class DataFolderMenu extends JMenu implements MenuListener {

    private static final long serialVersionUID = 1L;

    private final WorkbenchManager manager;
    private final DataFolder folder;

    public DataFolderMenu(WorkbenchManager manager, DataFolder folder) {
        super("Data folder");
        setName("datafolder");
        this.manager = manager;
        this.folder = folder;
        addMenuListener(this);
    }

    /** Lists the folder's objects anew. */
    public void menuSelected(MenuEvent e) {
        // Rebuilt each time the menu opens, so it shows objects saved since the last time.
        removeAll();
        JMenu deleteMenu = new JMenu("Delete");
        try {
            // getObjects runs before any item is added. If it fails, the menu stays empty and the
            // error goes to the handler for that exception class.
            for (final ClcObject object : folder.getObjects()) {
                JMenuItem item = new JMenuItem(object.getName() + " (" + object.getSizeDescription() + ")");
                item.addActionListener(a -> open(object));
                add(item);
                // The delete entry uses the same label. Each action captures its own object.
                deleteMenu.add(item.getText()).addActionListener(a -> delete(object));
            }
            addSeparator();
            add(deleteMenu);
        } catch (PersistenceException ex) {
            manager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
        }
    }

    void open(ClcObject object) {
        try {
            manager.getEditorManager().showEditor(object);
        } catch (Exception ex) {
            manager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
        }
    }

    /** Deletes the object; one that is open only if the user agrees, and then its editors close. */
    void delete(ClcObject object) {
        // Expects the workspace manager to be a WorkspaceManagerImpl. The file is deleted only if
        // closing the editors returned true.
        if (((WorkspaceManagerImpl) manager.getWorkspaceManager()).closeEditorsWhenObjectsAreInContainer(object)) {
            folder.delete(object);
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
