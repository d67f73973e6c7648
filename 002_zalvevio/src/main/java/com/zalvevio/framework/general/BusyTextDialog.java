package com.zalvevio.framework.general;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BusyTextDialog {
    private static final String[] strings = {
            "".intern(),
            "".intern()
    };

    static RuntimeException failure;

    /**
     * Shows a dialog with a text area.
     * Supports updating the text in the text area during execution of the action.
     *
     * @param title          Dialog's title.
     * @param parent         Dialog's parent.
     * @param observable     The observable text used to update the text area.
     * @param resultRunnable The action to run.
     */
    public static void showBusyDialog(String title, Frame parent, TextObservable observable, ResultRunnable resultRunnable) {
        final boolean flag = ResolverRegistrator.flag;
        JPanel inner = new JPanel();
        inner.setLayout(new GridBagLayout());
        JButton okButton = new JButton(strings[1]);
        okButton.setEnabled(false);
        final JTextArea textArea = new JTextArea(strings[0]);
        textArea.setEditable(false);
        JScrollPane textPane = new JScrollPane(textArea);
        textPane.setMinimumSize(new Dimension(12, 120));
        textPane.setPreferredSize(new Dimension(530, 120));
        textPane.setMaximumSize(new Dimension(530, 120));
        inner.add(textPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 30, 0, 30), 0, 0));
        inner.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 30), 0, 0));
        BusyDialog bd = new BusyDialog(parent, title, true, inner);
        TextAreaObserver clcObserver = new TextAreaObserver(textArea);
        observable.addObserver(clcObserver);
        Thread taskThread = new TaskThread(resultRunnable, textArea, okButton);
        okButton.addActionListener(new DismissListener(observable, clcObserver, bd));
        taskThread.start();
        bd.setVisible(true);
        if (flag) {
            AbstractDrawingNode.counter++;
        }
    }

    public interface ResultRunnable extends Runnable {

        /**
         * Returns the result of the action.
         *
         * @return The result of the action as text.
         */
        String getResultText();
    }


}
