package com.zalvevio.api.base.persistence;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A menu listing the objects of the data folder; choosing one opens it in its view.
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
        removeAll();
        try {
            for (final ClcObject object : folder.getObjects()) {
                JMenuItem item = new JMenuItem(object.getName() + " (" + object.getSizeDescription() + ")");
                item.addActionListener(a -> open(object));
                add(item);
            }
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

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
