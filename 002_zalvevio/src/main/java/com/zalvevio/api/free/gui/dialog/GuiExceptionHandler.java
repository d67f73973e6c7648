package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;

/**
 * Shows failures to the user.
 */
public interface GuiExceptionHandler {

    /**
     * Callers pass the title and message ready-made, as ExportAction does with the exception's
     * message.
     */
    void showOperationFailedDialog(Component parent, Exception exception, String title, String message);
}
