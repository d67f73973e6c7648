package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Standard message and confirm dialogs.
 */
public class ClcMessages {

    /** What {@link #showConfirm} returns when the user agreed (OK). */
    public static final int OK = 1;
    /** What {@link #showConfirm} returns otherwise. */
    public static final int CANCEL = 0;

    /** Holds the answer of a "don't show again" check box. */
    public static class NeverShowAgainResult {
        /**
         * False until set.
         */
        private boolean value;

        public void set(boolean value) {
            this.value = value;
        }

        public boolean isSet() {
            return value;
        }
    }

    /**
     * An OK/Cancel question.
     *
     * @param type the message kind as in {@link JOptionPane} (error 0 .. question 3); other values
     *             give a warning
     * @return {@link #OK} or {@link #CANCEL}
     */
    public static int showConfirm(Component parent, String message, String title, int type) {
        return showConfirm(parent, message, title, type, null);
    }

    /**
     * As {@link #showConfirm(Component, String, String, int)}, with a "Do not show again" check box
     * whose state goes to {@code neverShowAgain} (unchanged when that is null).
     */
    public static int showConfirm(Component parent, String message, String title, int type, NeverShowAgainResult neverShowAgain) {
        Object content = message;
        JCheckBox box = null;
        if (neverShowAgain != null) {
            box = new JCheckBox("Do not show this again");
            // An Object array makes JOptionPane stack the message above the check box.
            content = new Object[] {message, box};
        }
        // Types outside ERROR_MESSAGE to QUESTION_MESSAGE (0 to 3), PLAIN_MESSAGE (-1) included,
        // fall back to a warning.
        int answer = JOptionPane.showConfirmDialog(parent, content, title, JOptionPane.OK_CANCEL_OPTION,
                type >= JOptionPane.ERROR_MESSAGE && type <= JOptionPane.QUESTION_MESSAGE ? type : JOptionPane.WARNING_MESSAGE);
        if (box != null) {
            // Recorded however the dialog was left, Cancel and closing included.
            neverShowAgain.set(box.isSelected());
        }
        // Cancel and closing the dialog both give CANCEL. OK and CANCEL are not JOptionPane's own
        // option values, so the two sets must not be mixed.
        return answer == JOptionPane.OK_OPTION ? OK : CANCEL;
    }

    public static void showInformation(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
