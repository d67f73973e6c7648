package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * Ends the program: saves the changed objects, stores the user settings and closes all windows.
 * Its key is the one the window-closing handler (WorkbenchManagerImpl$0) looks up; that text was
 * emptied with the program's other constants, so this key is empty too.
 */
public class ExitAction extends ClcAction {

    private static final long serialVersionUID = 1L;
    static final String KEY = "";

    private final WorkbenchManagerImpl manager;

    ExitAction(WorkbenchManagerImpl manager) {
        super("Exit");
        this.manager = manager;
    }

    @Override
    public String getClassKey() {
        return KEY;
    }

    @Override
    public boolean isInActionTree() {
        return false;
    }

    /**
     * Only starts the exit; the program ends later, once ExitHandler sees the saving is done.
     */
    public void actionPerformed(ActionEvent e) {
        manager.exit();
    }
}
