/*
 * Backs one File | Export menu item per plugin. On a click it takes the current editor's objects,
 * asks the plugin whether it can hold their classes, lets the user pick a file named after the
 * first object, and streams the objects into it. Any exception goes to the handler registered for
 * its class, which shows a failure dialog. On every path after the objects are fetched, each
 * object gets decreaseUsage once.
 */
package com.zalvevio.baseimplementation.exportplugins;

import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * File | Export | (format): writes the objects of the current view to a file the user picks.
 */
public class ExportAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    private final ExportPlugin plugin;

    public ExportAction(WorkbenchManager manager, ExportPlugin plugin) {
        // The label ends in ... because choosing the item opens a dialog.
        super(plugin.getName() + "...");
        this.plugin = plugin;
        init(manager);
    }

    /** The Export menu: one item per registered plugin. */
    public static JMenu createMenu(WorkbenchManager manager) {
        JMenu menu = new JMenu("Export");
        menu.setName("export");
        // getPlugins returns a copy, so plugins registered after this call are missing from the
        // menu built here.
        for (ExportPlugin plugin : ExportPlugins.getPlugins()) {
            menu.add(new JMenuItem(new ExportAction(manager, plugin)));
        }
        return menu;
    }

    public void actionPerformed(ActionEvent e) {
        WorkbenchManager manager = getWorkbenchManager();
        Editor editor = manager.getEditorManager().getCurrentEditor();
        if (editor == null) {
            ClcMessages.showInformation(manager.getMainFrame(), "Open the object to export first.", getName());
            return;
        }
        ClcObject[] objects = editor.getCurrentObjects();
        try {
            // canExport judges by class, so the plugin sees the runtime class of every object in
            // the view.
            Class<?>[] classes = new Class<?>[objects.length];
            for (int i = 0; i < objects.length; i++) {
                classes[i] = objects[i].getClass();
            }
            if (!plugin.canExport(classes)) {
                ClcMessages.showInformation(manager.getMainFrame(), plugin.getName() + " cannot hold " + objects[0].getName() + ".", getName());
                return;
            }
            JFileChooser chooser = new JFileChooser();
            // Suggests the first object's name plus the extension: an object Table1 exported as
            // CSV gives Table1.csv.
            chooser.setSelectedFile(new File(objects[0].getName() + "." + plugin.getFileExtension()));
            if (chooser.showSaveDialog(manager.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            // FileOutputStream creates the chosen file or overwrites an existing one.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(chooser.getSelectedFile()));
            try {
                plugin.doExport(objects, bos, new HashMap<Object, Object>());
            } finally {
                bos.close();
            }
        } catch (Exception ex) {
            GuiExceptionHandler handler = (GuiExceptionHandler) manager.getExceptionHandlerRegister().getHandler(ex.getClass());
            handler.showOperationFailedDialog(manager.getMainFrame(), ex, getName(), ex.getMessage());
        } finally {
            // Also runs after the early returns inside the try, such as a cancelled dialog or a
            // refused format.
            for (ClcObject object : objects) {
                object.decreaseUsage();
            }
        }
    }
}
