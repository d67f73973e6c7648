package com.zalvevio.api.clc.gui.components;

import java.awt.event.ActionEvent;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * An action whose work may fail: a failure goes to the workbench's exception handler (see
 * {@link ClcAction#init}), or is printed when the action has no workbench.
 */
public abstract class SimpleAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    public SimpleAction(String name) {
        super(name);
    }

    protected abstract void execute(ActionEvent e) throws Exception;

    public final void actionPerformed(ActionEvent e) {
        // Only Exceptions are caught; Errors such as OutOfMemoryError pass through to the caller.
        try {
            execute(e);
        } catch (Exception ex) {
            // With a workbench, the handler is looked up by the exception's own class.
            if (getWorkbenchManager() != null) {
                getWorkbenchManager().getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            } else {
                ex.printStackTrace();
            }
        }
    }
}
