/*
 * Builds and runs the workbench application object. The constructor creates the managers that the
 * getters hand out and registers exception handlers, editor types, export formats and feature
 * startups, with the data folder index last. start pushes a custom event queue, shows a splash,
 * constructs the workbench, attaches a WorkspaceManagerImpl, builds the main frame and queues the
 * rest of startup on the event thread. That order matters: buildMainFrame reads the workspace
 * manager's current workspace and fetches the exit action by its key, so both must exist before it
 * runs. Exiting first saves the dirty objects through the workspace manager, and ExitHandler ends
 * the program once that saving reports done.
 */
package com.zalvevio.framework.general;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.undo.UndoManager;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.DataFolderMenu;
import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.clc.editors.graph.ResultViewsStartup;
import com.zalvevio.api.clc.persistence.fulltextsearch.DataFolderIndex;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.actions.ActionManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;
import com.zalvevio.api.free.gui.dialog.ClcExceptionHandler;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.exportplugins.ExportAction;
import com.zalvevio.baseimplementation.exportplugins.ExportPlugins;
import com.zalvevio.framework.ToolboxTree;
import com.zalvevio.framework.components.SplashScreen;
import com.zalvevio.framework.editor.EditorSidePanel;
import com.zalvevio.plugins.actions.SequenceToolActions;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentStartup;
import com.zalvevio.plugins.blast.BlastStartup;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceStartup;
import com.zalvevio.framework.workspace.WorkspaceActions;
import com.zalvevio.framework.workspace.WorkspaceManagerImpl;
import com.zalvevio.plugins.exportplugins.CsvExportPlugin;
import com.zalvevio.plugins.exportplugins.ExcelXlsExportPlugin;
import com.zalvevio.plugins.exportplugins.ExcelXlsxExportPlugin;
import com.zalvevio.plugins.exportplugins.HtmlWBExportPlugin;

/**
 * The workbench: its managers, the main window and the start. {@link #main} starts the program;
 * the numbered {@code WorkbenchManagerImpl$N} classes are its helpers.
 */
public class WorkbenchManagerImpl extends WorkbenchManager {

    /**
     * Used both as the splash heading and as the main frame's title.
     */
    private static final String TITLE = "Zalvevio Workbench";

    /** Shift was held while the splash showed: start without restoring the last session. */
    static boolean shiftPressedOnSplash;

    /**
     * Assigned only at the end of buildMainFrame, so getMainFrame returns null until the frame is
     * built, including while OverlayManager is being constructed.
     */
    MainFrame frame;
    /**
     * Shared by the Undo and Redo menu items; it is fed by the undoable-edit listener that the
     * constructor adds to AbstractClcObject.
     */
    final UndoManager undoManager = new UndoManager();
    private final UserSettingsManager userSettingsManager;
    private final PreferenceManager preferenceManager = new PreferenceManager();
    private final ExceptionHandlerRegister exceptionHandlerRegister;
    private final ActionManager actionManager = new ActionManager();
    private final AlgorithmFactory algorithmFactory = new AlgorithmFactoryImpl();
    /**
     * Created in a field initializer, so the observer exists before the constructor body runs and
     * the getter never returns null.
     */
    private final FrontMostProcessObserver processObserver = new WorkbenchManagerImpl$19(this);
    private final EditorManager editorManager;
    /**
     * Not final because start assigns it after construction, since WorkspaceManagerImpl takes the
     * finished workbench; it is null for the whole constructor, including the register calls.
     */
    private WorkspaceManagerImpl workspaceManager;
    private ToolboxTree toolbox;
    OverlayManager overlayManager;
    /**
     * The settings folder's data folder; the File menu shows it, and exit waits on its index
     * threads before writing settings.
     */
    private final DataFolderSaver objectSaver;

    /** @param settingsFolder where the user settings are kept */
    public WorkbenchManagerImpl(File settingsFolder) {
        userSettingsManager = new UserSettingsManager(settingsFolder);
        objectSaver = new DataFolderSaver(DataFolder.forSettings(settingsFolder));
        // the dock preference's id is the emptied one EditorSidePanel looks it up by
        preferenceManager.addPreferencePlugin("", new DetachableTitlePanelDockPreference());
        // The default handler for uncaught exceptions; only NotInstalledException is routed to its
        // own handler.
        exceptionHandlerRegister = new ExceptionHandlerRegister(new ClcExceptionHandler(null, null, null, null, false));
        exceptionHandlerRegister.registerHandler(NotInstalledException.class, new WorkbenchManagerImpl$20(this));
        // Must be registered before buildMainFrame, which fetches this action by ExitAction.KEY
        // for the File menu.
        actionManager.addAction(new ExitAction(this));
        AbstractClcObject.addUndoableEditListener(new WorkbenchManagerImpl$8(this));
        editorManager = new EditorManager(this);
        editorManager.addEditorType(GeneralTableEditor.class, ClcTabular.class, "Table", null);
        // Registered before the cluster list editor type so a cluster list opened in the table
        // editor gets a repaintable wrapper around the list's own table model.
        TabularTools.addTableModelProvider(SequenceClusterList.class, list -> TabularTools.getRepaintableTableModel(list.getTableModel()));
        editorManager.addEditorType(GeneralTableEditor.class, SequenceClusterList.class, "Table", null);
        // Added before buildMainFrame, where ExportAction.createMenu builds the File menu's export
        // entries.
        ExportPlugins.addPlugin(new CsvExportPlugin());
        ExportPlugins.addPlugin(new ExcelXlsExportPlugin());
        ExportPlugins.addPlugin(new ExcelXlsxExportPlugin());
        ExportPlugins.addPlugin(new HtmlWBExportPlugin());
        // Each feature registers itself against this workbench while its managers already exist,
        // but before the workspace manager is set.
        SequenceStartup.register(this);
        BlastStartup.register(this);
        SequenceToolActions.register(this);
        AlignmentStartup.register(this);
        ResultViewsStartup.register(this);
        // last: indexing reads the stored objects, so every stored form must be known
        DataFolderIndex.register(this);
    }

    /**
     * Starts the workbench: the Shift-tracking event queue, the splash, the managers, the
     * workspaces and the main window; then, on the event thread, restores the workspaces, shows
     * the window and opens the files given as arguments.
     */
    public static void main(String[] args) {
        start(args, UserSettingsManager.getSettingsFolder());
    }

    /**
     * The order here is fixed: the queue is pushed before anything is shown, and the workspace
     * manager is set before the frame is built. The workbench is returned to the caller; main
     * ignores it.
     */
    static WorkbenchManagerImpl start(String[] args, File settingsFolder) {
        WorkbenchManagerImpl$1 queue = new WorkbenchManagerImpl$1();
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
        SplashScreen splash = new SplashScreen(TITLE, "Starting...");
        splash.setVisible(true);
        WorkbenchManagerImpl wm = new WorkbenchManagerImpl(settingsFolder);
        // Added only now because the listener needs the constructed workbench.
        queue.addListener(new WorkbenchManagerImpl$12(wm));
        // Must come before buildMainFrame, which calls getCurrentWorkspace on this manager.
        wm.workspaceManager = new WorkspaceManagerImpl(wm);
        wm.buildMainFrame();
        // With no arguments the plain finishing step is queued; with arguments, for example a
        // single file path, the variant that also receives args is queued.
        EventQueue.invokeLater(args.length == 0 ? new WorkbenchManagerImpl$16(wm, splash) : new WorkbenchManagerImpl$17(wm, splash, args));
        return wm;
    }

    /** Menu bar (File, Edit, Workspace), toolbox on the left, current workspace in the centre. */
    private void buildMainFrame() {
        MainFrame f = new MainFrame(TITLE);
        JMenu fileMenu = new JMenu("File");
        fileMenu.setName("file");
        fileMenu.add(new DataFolderMenu(this, objectSaver.getFolder()));
        fileMenu.add(ExportAction.createMenu(this));
        // Relies on ExitAction having been added to the action manager in the constructor.
        fileMenu.add(new JMenuItem(actionManager.getAction(ExitAction.KEY)));
        JMenu editMenu = new JMenu("Edit");
        editMenu.setName("edit");
        // true gives the Undo item and false the Redo item, both sharing one undo manager.
        editMenu.add(new UndoAction(undoManager, true));
        editMenu.add(new UndoAction(undoManager, false));
        editMenu.add(actionManager.getCopyAction());
        JMenu workspaceMenu = new JMenu("Workspace");
        workspaceMenu.setName(WorkspaceManagerImpl.getWorkspaceMenuName());
        workspaceMenu.add(new WorkspaceActions.Create(this));
        workspaceMenu.add(new WorkspaceActions.Remove(this));
        f.getMenu().add(fileMenu);
        f.getMenu().add(editMenu);
        f.getMenu().add(workspaceMenu);

        toolbox = new ToolboxTree(this);
        // Registering the toolbox makes the user settings manager include it whenever settings are
        // saved.
        userSettingsManager.addUserSettingsSupportObj(toolbox);
        JPanel centre = new JPanel(new BorderLayout());
        // Requires the workspace manager to have a current workspace right after construction,
        // before startup has run.
        centre.add(workspaceManager.getCurrentWorkspace().getWorkspaceView(), BorderLayout.CENTER);
        workspaceManager.addWorkspaceListener(new CentreSwitcher(centre));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(toolbox), centre);
        // The toolbox starts 220 pixels wide.
        split.setDividerLocation(220);
        f.getContentPane().add(split, BorderLayout.CENTER);
        // Closing the window does nothing by itself; the window listener added next decides what
        // happens.
        f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        f.addWindowListener(new WorkbenchManagerImpl$0(this));
        f.setSize(1000, 700);
        // A null argument centres the frame on the screen.
        f.setLocationRelativeTo(null);
        // OverlayManager installs its own glass pane on the frame and picks up the current
        // workspace view if one exists.
        overlayManager = new OverlayManager(this, f);
        frame = f;
        // the side panel floats beside the main frame
        new EditorSidePanel(f, this).setLocation(f.getX() + f.getWidth(), f.getY());
    }

    static void finishStartup(WorkbenchManagerImpl wm, SplashScreen splash) {
        // Passes true when Shift was held on the splash or CLEANMODE is set.
        wm.workspaceManager.startup(shiftPressedOnSplash || CLEANMODE);
        // The frame is shown before the splash is disposed, so some window stays visible
        // throughout.
        wm.frame.setVisible(true);
        splash.dispose();
        new WorkbenchManagerImpl$22(wm).start();
        new WorkbenchManagerImpl$21().start();
        // Queued rather than called, so it runs after the current event has finished.
        EventQueue.invokeLater(new WorkbenchManagerImpl$10(wm));
    }

    static void startWithArguments(WorkbenchManagerImpl wm, SplashScreen splash, String[] args) {
        finishStartup(wm, splash);
        // Because EventQueue runs events in order, the argument handling runs after the task that
        // finishStartup queued.
        EventQueue.invokeLater(new WorkbenchManagerImpl$11(wm, args));
    }

    /**
     * Saves the changed objects; once they are saved, stores the user settings and closes every
     * window, which ends the program.
     */
    void exit() {
        // Only starts saving. Everything that ends the program happens in
        // ExitHandler.savingIsDone, so it runs only if saving calls back.
        workspaceManager.saveAllDirtyObjects(false, false, new ExitHandler(this));
    }

    /** Ends the program once saving is done. */
    static final class ExitHandler extends CanSaveObject.SaveHandler {
        private final WorkbenchManagerImpl manager;

        ExitHandler(WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void savingIsDone() {
            try {
                // Indexing must finish before the settings are written. If the wait fails, the
                // settings save in the same try is skipped, but the windows are still disposed.
                manager.objectSaver.getFolder().waitForIndexThreadsToFinish();
                manager.userSettingsManager.save();
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            // Disposes every open window, including the side panel and any dialogs, not only the
            // main frame.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        }
    }

    /** Undo or redo of the last change recorded by the undo manager. */
    static final class UndoAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        private final UndoManager undoManager;
        private final boolean undo;

        UndoAction(UndoManager undoManager, boolean undo) {
            super(undo ? "Undo" : "Redo");
            this.undoManager = undoManager;
            this.undo = undo;
        }

        public void actionPerformed(ActionEvent e) {
            // Checking canUndo and canRedo first makes a click with nothing to undo or redo do
            // nothing, since UndoManager throws CannotUndoException or CannotRedoException
            // otherwise.
            if (undo && undoManager.canUndo()) {
                undoManager.undo();
            } else if (!undo && undoManager.canRedo()) {
                undoManager.redo();
            }
        }
    }

    @Override
    public MainFrame getMainFrame() {
        return frame;
    }

    @Override
    public FrontMostProcessObserver getFrontMostProcessObserver() {
        return processObserver;
    }

    @Override
    public AlgorithmFactory getAlgorithmFactory() {
        return algorithmFactory;
    }

    @Override
    public ActionManager getActionManager() {
        return actionManager;
    }

    @Override
    public EditorManager getEditorManager() {
        return editorManager;
    }

    @Override
    public UserSettingsManager getUserSettingsManager() {
        return userSettingsManager;
    }

    @Override
    public WorkspaceManager getWorkspaceManager() {
        return workspaceManager;
    }

    @Override
    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    @Override
    public ExceptionHandlerRegister getExceptionHandlerRegister() {
        return exceptionHandlerRegister;
    }

    /** Objects are saved to the data folder. */
    @Override
    public CanSaveObject getObjectSaver() {
        // The DataFolderSaver is exposed only through its CanSaveObject type.
        return objectSaver;
    }

    /** After a first start, writes the settings so that the next start finds the workspaces. */
    @Override
    public void doneLaunching() {
        try {
            // A failed write is only printed; callers are not told.
            userSettingsManager.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows the current workspace's view in the centre of the main window. */
    static final class CentreSwitcher extends WorspaceManagerListenerAdapter {
        private final JPanel centre;

        CentreSwitcher(JPanel centre) {
            this.centre = centre;
        }

        @Override
        public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
            // A null new workspace leaves the previous view in the centre.
            if (newWorkspace == null) {
                return;
            }
            centre.removeAll();
            centre.add(newWorkspace.getWorkspaceView(), BorderLayout.CENTER);
            // revalidate lays out the swapped view, and repaint clears what the old view drew.
            centre.revalidate();
            centre.repaint();
        }
    }
}
