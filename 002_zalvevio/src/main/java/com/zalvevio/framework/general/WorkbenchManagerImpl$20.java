package com.zalvevio.framework.general;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.free.gui.dialog.ClcExceptionHandler;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

/**
 * Exception handler that shows an operation-failed dialog over the manager's frame. It uses the
 * handler's exception as the cause, dialogTitle as the title and the exception's message as the
 * text.
 */
class WorkbenchManagerImpl$20 implements ExceptionHandler {

    private static final String dialogTitle;
    final WorkbenchManagerImpl manager;
    /**
     * Each instance builds its own ClcExceptionHandler at construction, with four null arguments
     * and true.
     */
    private final GuiExceptionHandler guiHandler = new ClcExceptionHandler(null, null, null, null, true);

    WorkbenchManagerImpl$20(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void handleException(Exception exception) {
        // Callers must pass only a NotInstalledException; any other exception type makes this cast
        // throw ClassCastException before a dialog appears.
        NotInstalledException notInstalledException = (NotInstalledException)exception;
        guiHandler.showOperationFailedDialog(manager.frame, notInstalledException, dialogTitle, exception.getMessage());
    }

    // Decodes the string with a rotating XOR key.
    static {
        char ac[] = "".toCharArray();
        for (int j = 0; j < ac.length; j++)
        {
            int i;
            // Key byte by index modulo 5. For example, index 1 and index 6 both use 0x7c.
            switch (j % 5)
            {
            case 0:
                i = 0x23;
                break;

            case 1:
                i = 0x7c;
                break;

            case 2:
                i = 0x79;
                break;

            case 3:
                i = 0x7c;
                break;

            default:
                i = 0x6d;
                break;
            }
            ac[j] = (char)(ac[j] ^ i);
        }
        dialogTitle = (new String(ac)).intern();
    }
}
