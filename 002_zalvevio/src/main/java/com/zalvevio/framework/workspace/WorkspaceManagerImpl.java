/*
 * Keeps the list of workspaces and the name of the current one, and ties them to the main window's
 * Workspace menu, the user settings and the listeners. Each added workspace gets the shared
 * editor-area and container forwarders, so events from any workspace funnel into this class and
 * out to its own listener lists. A switch updates the menu check marks and the current name at
 * once, then posts a WorkspaceChangeNotifier to the Swing event thread to refresh the current
 * container and notify listeners. Save-all, editor closing and the delete checks walk every
 * workspace's editor area tree.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class WorkspaceManagerImpl implements WorkspaceManager {
    /**
     * Kept in insertion order, except that getWorkspaceList sorts it in place each time it is
     * called.
     */
    private ArrayList workspaces = new ArrayList();
    private Collection workspaceListeners = new ArrayList();
    /**
     * Starts as the name held in stringTable[1] before any workspace exists; getCurrentWorkspace
     * returns null until a workspace with this name is added.
     */
    private String currentWorkspaceName = stringTable[1];
    WorkbenchManager workbenchManager;
    private WorkspaceEditorAreaListener editorAreaListener;
    private CurrentContainerListener containerListener;
    /**
     * Filled by addCurrentContainerListener and notified from onCurrentContainerChanged.
     */
    private Collection containerListeners;
    private Collection editorAreaListeners = new ArrayList();
    /**
     * Cached current container of the current workspace, refreshed only in
     * onCurrentContainerChanged.
     */
    private CurrentObjectsContainer currentObjectsContainer;
    /**
     * Turns true on the first call of switchWorkspace and stays true. MenuInitializer waits for
     * it, and only after it is set does a switch re-check the menu items.
     */
    boolean menuBuilt = false;
    public boolean saveOnExit;

    public boolean loggingEnabled;
    /**
     * Completion counter shared with every SaveHandlerWrapper of one save-all run;
     * saveAllDirtyObjects resets it to 0.
     */
    int savedHandlerCount;

    /**
     * Filled once by the static block below. Entry 1 names the workspace that
     * ensureDefaultWorkspace creates and removeWorkspace refuses to remove, and entry 10 names the
     * Workspace menu.
     */
    private static final String[] stringTable;

    static {
        // Each entry is decoded and interned once, at class load.
        String[] mb1 = new String[11];

        mb1[0] = decode("");
        mb1[1] = decode("");
        mb1[2] = decode("");
        mb1[3] = decode("");
        mb1[4] = decode("");
        mb1[5] = decode("");
        mb1[6] = decode("");
        mb1[7] = decode("");
        mb1[8] = decode("");
        mb1[9] = decode("");
        mb1[10] = decode("");

        stringTable = mb1;
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();

        // The key position cycles with k % 5, so index 7 uses the case-2 key and index 10 uses the
        // case-0 key again.
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // intern() returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /** The name the Workspace menu of the main window must have, for it to be found. */
    public static String getWorkspaceMenuName() {
        // findWorkspaceMenu compares each menu's component name with this same entry.
        return stringTable[10];
    }

    public WorkspaceManagerImpl(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
        initialize();
    }

    private void initialize() {
        // The forwarders must exist before any workspace is created, because addWorkspace
        // registers them on each one.
        editorAreaListener = new EditorAreaForwarder(this);
        containerListeners = new ArrayList();
        containerListener = new CurrentContainerForwarder(this);
        Set workspaceKeys = workbenchManager.getUserSettingsManager().getWorkspaceKeys();

        // Each saved key becomes an empty workspace here, and its contents are loaded later in
        // startup. With no saved keys, the default workspace is created and made current.
        if ((workspaceKeys != null) && (workspaceKeys.size() > 0)) {
            for (Iterator iterator = workspaceKeys.iterator(); iterator.hasNext(); ) {
                String name = (String) iterator.next();

                createNewWorkspace(name);
            }
        } else {
            ensureDefaultWorkspace();
        }
        workbenchManager.getUserSettingsManager().addUserSettingsSupportObj(this);
        MenuInitializer menuInializer = new MenuInitializer(this);
        // The menu is filled from a separate thread because the main frame and its menu may not
        // exist yet; MenuInitializer polls until they do.
        Thread thread = new Thread(menuInializer);

        thread.start();
    }

    /**
     * Reads the new container from the current workspace, not from the workspace that raised the
     * event. It marks that container selected, makes it the current editor when it is an Editor,
     * and then passes old and new to every container listener.
     */
    void onCurrentContainerChanged(CurrentObjectsContainer old) {
        CurrentContainerManager currentContainerManager =
                getCurrentWorkspace().getCurrentContainerManager();

        currentObjectsContainer = currentContainerManager.getCurrentContainer();
        if (currentObjectsContainer != null) {
            currentObjectsContainer.setSelected(true);
        }
        if ((currentObjectsContainer != null)
                && (currentObjectsContainer instanceof Editor)) {
            workbenchManager.getEditorManager()
                    .setCurrentEditor((Editor) currentObjectsContainer, true, false);
        }
        for (Iterator iterator = containerListeners.iterator(); iterator.hasNext(); ) {
            CurrentContainerListener listener = (CurrentContainerListener) iterator.next();

            listener.currentContainerChanged(old, currentObjectsContainer);
        }
    }

    /**
     * When startClean is false and there are no saved keys, only doneLaunching is called;
     * otherwise each workspace loads its saved state. In every case, calculation actions are then
     * initialized and each editor area is set current.
     */
    public void startup(boolean startClean) {
        if (!startClean) {
            Set workspaceKeys =
                    workbenchManager.getUserSettingsManager().getWorkspaceKeys();

            if ((workspaceKeys == null) || (workspaceKeys.isEmpty())) {
                workbenchManager.doneLaunching();
            } else {
                for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
                    Workspace workspace = (Workspace) iterator.next();

                    workbenchManager.getUserSettingsManager().loadWorkspace(workspace);
                }
            }
        }
        initAllCalculationActions();

        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            // Areas are set current in list order, so the last workspace in the list is the last
            // one set.
            workspace.getWorkspaceView().getEditorArea().setCurrentArea();
        }
    }

    /**
     * Does nothing when a workspace with the entry-1 name exists; otherwise it creates that
     * workspace and switches to it. If no switch has happened yet, currentWorkspaceName already
     * names the new workspace, so the switch finds a non-null previous workspace.
     */
    public void ensureDefaultWorkspace() {
        Workspace workspace = getWorkspaceByName(stringTable[1]);

        if (workspace != null) {
            return;
        }
        createNewWorkspace(stringTable[1]);
        setCurrentWorkspace(stringTable[1]);
    }

    /**
     * Rejects a name already in use with IllegalArgumentException, so workspaces created here have
     * distinct names, which the menu lookups by item text depend on.
     */
    public Workspace createNewWorkspace(String name) {
        if (getWorkspaceByName(name) != null) {
            throw new IllegalArgumentException(stringTable[9] + name + stringTable[8]);
        }
        Workspace workspace = new WorkspaceController(workbenchManager, name);

        addWorkspace(workspace);
        return workspace;
    }

    public Collection getWorkspaceList() {
        // Collections.sort needs the workspace objects to be mutually Comparable and reorders the
        // internal list itself. Callers receive a separate ArrayList, so changing it does not
        // touch the manager's list.
        Collections.sort(workspaces);
        return new ArrayList(workspaces);
    }

    /**
     * Returns the first top-level JMenu of the main frame's menu bar whose component name equals
     * stringTable[10], or null when none matches.
     */
    JMenu findWorkspaceMenu(WorkbenchManager workbenchManager) {
        for (int i = 0; i < workbenchManager.getMainFrame().getMenu().getComponentCount();
             i++) {
            Component component =
                    workbenchManager.getMainFrame().getMenu().getComponent(i);

            if ((component instanceof JMenu)) {
                JMenu menu = (JMenu) component;

                if (menu.getName().equals(stringTable[10])) {
                    return menu;
                }
            }
        }
        return null;
    }

    /**
     * Checks every check-box item whose text equals selectedName and unchecks all the rest; with
     * an unknown name every item ends up unchecked.
     */
    private void updateMenuSelection(JMenu menu, String selectedName) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem menuItem = menu.getItem(i);

            if ((menuItem instanceof JCheckBoxMenuItem)) {
                JCheckBoxMenuItem checkboxMenuItem = (JCheckBoxMenuItem) menuItem;

                if (checkboxMenuItem.getText().equals(selectedName)) {
                    checkboxMenuItem.setSelected(true);
                } else {
                    checkboxMenuItem.setSelected(false);
                }
            }
        }
    }

    /**
     * Returns the first check-box item with exactly this text, or null.
     */
    private JCheckBoxMenuItem findMenuItem(JMenu menu, String name) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem menuItem = menu.getItem(i);

            if ((menuItem instanceof JCheckBoxMenuItem)) {
                JCheckBoxMenuItem checkboxMenuItem = (JCheckBoxMenuItem) menuItem;

                if (checkboxMenuItem.getText().equals(name)) {
                    return checkboxMenuItem;
                }
            }
        }
        return null;
    }

    /**
     * The item's action switches to this name through the workbench's workspace manager.
     */
    JCheckBoxMenuItem createMenuItem(WorkbenchManager workbenchManager, String name) {
        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(name);

        menuItem.addActionListener(new WorkspaceMenuItemAction(this, workbenchManager, name));

        return menuItem;
    }

    /**
     * Registers the shared forwarders before listeners hear of the workspace. A menu item is added
     * only once the main frame exists; before that, WorkspaceMenuPopulator adds items for all
     * workspaces at once.
     */
    public void addWorkspace(Workspace workspace) {
        workspaces.add(workspace);
        workspace.addEditorAreaListener(editorAreaListener);
        workspace.getCurrentContainerManager().addContainerListner(containerListener);
        if (workbenchManager.getMainFrame() != null) {
            JCheckBoxMenuItem menuItem = createMenuItem(workbenchManager, workspace.getName());
            JMenu workspaceMenu = findWorkspaceMenu(workbenchManager);

            workspaceMenu.add(menuItem);
        }
        fireWorkspaceAdded(workspace);
    }

    /**
     * The workspace named by stringTable[1] is never removed: a message is shown and false is
     * returned.
     */
    public boolean removeWorkspace(Workspace workspace) {
        String workspaceName = workspace.getName();

        if (workspaceName.equals(stringTable[1])) {
            JOptionPane.showMessageDialog(workbenchManager.getMainFrame(), stringTable[2]);
            return false;
        }
        // Captured before the list changes so the switch below can report it as the previous
        // workspace.
        Workspace previousWorkspace = getCurrentWorkspace();

        workbenchManager.getUserSettingsManager().removeWorkspace(workspace);
        workspaces.remove(workspace);
        workspace.removeEditorAreaListener(editorAreaListener);
        workspace.getCurrentContainerManager().removeContainerListener(containerListener);
        fireWorkspaceRemoved(workspace);
        workspace.cleanup();
        // Checked after removal. When the removed workspace was current, its menu item is disabled
        // and the first remaining workspace in list order becomes current before the item leaves
        // the menu.
        boolean isCurrent = currentWorkspaceName.equals(workspace.getName());
        JMenu menu = findWorkspaceMenu(workbenchManager);
        JCheckBoxMenuItem menuItem = findMenuItem(menu, workspace.getName());

        if (isCurrent) {
            menuItem.setEnabled(false);
            switchWorkspace(previousWorkspace, ((Workspace) workspaces.get(0)).getName());
        }
        menu.remove(menuItem);
        return true;
    }

    public void addWorkspaceListener(WorkspaceManagerListener listener) {
        workspaceListeners.add(listener);
    }

    public void removeWorkspaceListener(WorkspaceManagerListener listener) {
        workspaceListeners.remove(listener);
    }

    /**
     * Searches the workspaces in list order for the first whose editor area tree holds the editor
     * at a tab index of 0 or more. It then makes that workspace current, selects the tab and sets
     * the editor current. Returns false when no workspace shows the editor.
     */
    public boolean selectEditor(Editor editor, boolean bringToFrontIfDetached) {
        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();
            EditorArea editorArea = workspace.getWorkspaceView().getEditorArea();
            EditorArea area = editorArea.getAreaForEditor(editor);

            if (area != null) {
                int index = area.getTabIndexForEditor(editor);

                if ((index >= 0) && (workspaces.contains(workspace))) {
                    setCurrentWorkspace(workspace.getName());
                    area.selectTab(index);
                    workbenchManager.getEditorManager()
                            .setCurrentEditor(editor, bringToFrontIfDetached, true);
                    return true;
                }
            }
        }
        return false;
    }

    public void clearWorkspaceListeners() {
        workspaceListeners = new ArrayList();
    }

    /**
     * The previous workspace is read before the switch changes currentWorkspaceName.
     */
    public void setCurrentWorkspace(String name) {
        Workspace previousWorkspace = getCurrentWorkspace();

        switchWorkspace(previousWorkspace, name);
    }

    private boolean hasWorkspace(String name) {
        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            if (workspace.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Menu check marks are updated even for an unknown name; only a known name changes
     * currentWorkspaceName and posts a WorkspaceChangeNotifier. The first call skips the menu
     * because menuBuilt is still false, and it sets the flag that lets MenuInitializer go on.
     */
    private void switchWorkspace(Workspace previousWorkspace, String name) {
        boolean validName = false;

        if (menuBuilt) {
            JMenu menu = findWorkspaceMenu(workbenchManager);

            updateMenuSelection(menu, name);
        }
        menuBuilt = true;
        validName = hasWorkspace(name);
        if (validName) {
            // Read from the previous workspace so the notifier can pass it to container listeners
            // as the old container.
            CurrentObjectsContainer old = previousWorkspace.getCurrentContainerManager().getCurrentContainer();

            // The name changes at once, so getCurrentWorkspace returns the new workspace even
            // before listeners are told on the event thread.
            currentWorkspaceName = name;

            Runnable r =
                    new WorkspaceChangeNotifier(this, old, name, previousWorkspace);

            SwingUtilities.invokeLater(r);
        }
    }

    public Workspace getCurrentWorkspace() {
        return getWorkspaceByName(currentWorkspaceName);
    }

    /**
     * Linear search by exact name that returns the first match, or null.
     */
    public Workspace getWorkspaceByName(String name) {
        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            if (workspace.getName().equals(name)) {
                return workspace;
            }
        }
        return null;
    }

    public void fireCurrentWorkspaceChanged(Workspace previousWorkspace) {
        for (Iterator iterator = workspaceListeners.iterator(); iterator.hasNext(); ) {
            WorkspaceManagerListener listener = (WorkspaceManagerListener) iterator.next();

            // getCurrentWorkspace is read again for each listener, so each one sees the workspace
            // that is current when the notifier runs.
            listener.workspaceChanged(previousWorkspace, getCurrentWorkspace());
        }
    }

    protected void fireWorkspaceAdded(Workspace workspace) {
        for (Iterator iterator = workspaceListeners.iterator(); iterator.hasNext(); ) {
            WorkspaceManagerListener handler = (WorkspaceManagerListener) iterator.next();

            handler.workspaceAdded(workspace);
        }
    }

    protected void fireWorkspaceRemoved(Workspace workspace) {
        for (Iterator iterator = workspaceListeners.iterator(); iterator.hasNext(); ) {
            WorkspaceManagerListener handler = (WorkspaceManagerListener) iterator.next();

            handler.workspaceRemoved(workspace);
        }
    }

    public Serializable getUserStateKey() {
        return stringTable[0];
    }

    /**
     * As a side effect, stores every workspace through the settings manager, then returns only the
     * current workspace name as the state.
     */
    public Serializable getUserState() {
        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            workbenchManager.getUserSettingsManager().storeWorkspace(workspace);
        }
        return currentWorkspaceName;
    }

    /**
     * Expects the String that getUserState returns. Null is ignored, and a name with no matching
     * workspace leaves the current workspace unchanged.
     */
    public void setUserState(Serializable state) {
        if (state == null) {
            return;
        }
        setCurrentWorkspace((String) state);
    }

    public void addEditorAreaListener(WorkspaceEditorAreaListener listener) {
        editorAreaListeners.add(listener);
    }

    public void removeEditorAreaListener(WorkspaceEditorAreaListener listener) {
        editorAreaListeners.remove(listener);
    }

    /**
     * Called by EditorAreaForwarder for a change in any workspace, not only the current one.
     */
    void fireEditorAreaChanged(EditorArea old, EditorArea neww) {
        for (Iterator iterator = editorAreaListeners.iterator(); iterator.hasNext(); ) {
            WorkspaceEditorAreaListener listener = (WorkspaceEditorAreaListener) iterator.next();

            listener.currentEditorAreaChanged(old, neww);
        }
    }

    private void initAllCalculationActions() {
        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            workspace.initCalculationActions();
        }
    }

    public boolean saveAllDirtyObjects(boolean promptNewName, boolean promptUpdate,
                                       CanSaveObject.SaveHandler handler) {
        // Works on a sorted copy, so each wrapper's size check counts the workspaces in this copy.
        Collection workspaces = getWorkspaceList();

        // Reset before the loop. Each wrapper adds one on completion, and the caller's handler
        // gets savingIsDone when the count reaches the number of workspaces, for example on the
        // second completion of two.
        savedHandlerCount = 0;
        SingleBool savingFailed = new SingleBool(false);

        for (Iterator iterator = workspaces.iterator(); iterator.hasNext(); ) {
            // Each workspace gets its own wrapper, but all of them share the counter and the
            // failure flag, so at most one failure reaches the handler.
            CanSaveObject.SaveHandler saveHandler = new SaveHandlerWrapper(this, workspaces, handler, savingFailed);
            Workspace workspace = (Workspace) iterator.next();

            // A workspace that returns false ends the loop at once with false, and later
            // workspaces are not asked to save.
            if (!workspace.saveAllDirtyObjects(promptNewName, promptUpdate, false,
                    true, saveHandler)) {
                return false;
            }
        }
        return true;
    }

    public void addCurrentContainerListener(CurrentContainerListener listener) {
        containerListeners.add(listener);
    }

    public void removeCurrentContainerListener(CurrentContainerListener listener) {
        containerListeners.remove(listener);
    }

    public CurrentObjectsContainer getCurrentObjectsContainer() {
        return currentObjectsContainer;
    }

    /**
     * Removes every editor for the object from each workspace's area tree and calls
     * fusionateIfEmpty on the parent of the area that held it. It then does the same for each
     * contained object, depth first.
     */
    public void closeEditorsForObject(ClcObject object) {
        for (Iterator iterator = getWorkspaceList().iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();
            EditorArea editorArea = workspace.getWorkspaceView().getEditorArea();
            EditorArea oldArea = null;
            Editor editor;

            // Loops until the area tree returns no editor for the object, so every editor showing
            // the object is removed.
            while ((editor = editorArea.getEditorForObject(object)) != null) {
                if ((editorArea) == null) {
                    continue;
                }
                oldArea = editorArea.getAreaForEditor(editor);
                oldArea.removeEditor(editor, true, false);
                EditorArea parentArea = oldArea.getParentArea();
                if ((parentArea != null)) {
                    oldArea.getParentArea().fusionateIfEmpty();
                }
            }
        }
        // The cast requires getContainedObjects to return a List.
        List children = (List) object.getContainedObjects();

        for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            ClcObject child = (ClcObject) iterator.next();

            closeEditorsForObject(child);
        }
    }

    /**
     * Gathers matching editors from every workspace in sorted order; an object that is open
     * nowhere yields an empty list.
     */
    public Collection getEditorsForObject(ClcObject object) {
        List list = new ArrayList();

        for (Iterator iterator = getWorkspaceList().iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();

            list.addAll(workspace.getWorkspaceView().getEditorArea().getEditorsForObject(object));
        }
        return list;
    }

    /**
     * Walks the container chain upward from child. Returns true when parent appears anywhere above
     * child and false when the chain ends; an object is not contained in itself.
     */
    private static boolean isContainedIn(ClcObject parent, ClcObject child) {
        if (child.getContainerObject() == null) {
            return false;
        }
        ClcObject container = child.getContainerObject();

        if (container == parent) {
            return true;
        }
        return isContainedIn(parent, container);
    }

    /**
     * For a lazy reference container, returns false as soon as an editor's object lies inside it
     * and isInUse is false for that object. For any other object, every contained child must pass
     * isInUse. After these checks it removes each editor for the object from all workspaces, and
     * returns true once none remain.
     */
    private boolean isInUse(ClcObject object) {
        if ((object instanceof LazyReferenceClcObjectContainer)) {
            for (Iterator iterator = getWorkspaceList().iterator(); iterator.hasNext(); ) {
                Workspace workspace = (Workspace) iterator.next();
                Iterator iter1 = workspace.getWorkspaceView().getEditorArea().getEditorsRecursive().iterator();
                while (iter1.hasNext()) {
                    Editor editor = (Editor) iter1.next();
                    ClcObject editorObject = editor.getObject();
                    if (isContainedIn(object, editorObject) && !isInUse(editorObject)) {
                        return false;
                    }
                }
            }
        } else {
            for (Iterator iterator = object.getContainedObjects().iterator(); iterator.hasNext(); ) {
                ClcObject childObject = (ClcObject) iterator.next();
                boolean hasrefs = isInUse(childObject);
                if (!hasrefs) {
                    return false;
                }
            }
        }

        for (Iterator iterator = workbenchManager.getWorkspaceManager().getWorkspaceList().iterator(); iterator.hasNext(); ) {
            Workspace workspace = (Workspace) iterator.next();
            EditorArea editorarea = workspace.getWorkspaceView().getEditorArea();
            Editor editor;
            EditorArea oldArea = null;

            while ((editor = editorarea.getEditorForObject(object)) != null) {
                if ((editorarea) != null) {
                    oldArea = editorarea.getAreaForEditor(editor);
                    // removeEditor with both flags true can return false, which ends the whole
                    // check with false; editors removed before that point stay removed.
                    boolean check = oldArea.removeEditor(editor, true, true);
                    if (!check) {
                        return false;
                    }
                    if ((oldArea.getParentArea() != null)) {
                        oldArea.getParentArea().fusionateIfEmpty();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Follows the parent chain of structure and compares ids with equals. The structure itself is
     * compared first, so a container counts as being in itself.
     */
    private boolean isInContainer(PersistenceContainer container,
                                  PersistenceStructure structure) {
        if (structure == null) {
            return false;
        }
        if (structure.getId().equals(container.getId())) {
            return true;
        }
        return isInContainer(container, structure.getParent());
    }

    private Set<ClcObject> findObjectsInContainer(PersistenceContainer container) {
        Set<ClcObject> objectSet = new HashSet();

        // Only the top-level objects that the UsageCache reports as in use are tested.
        for (ClcObject object : (Set<ClcObject>) (Set) UsageCache.getInstance().getTopObjectsInUse()) {
            boolean isContained = isInContainer(container, object);
            if (isContained) {
                objectSet.add(object);
            }
        }

        return objectSet;
    }

    public boolean closeEditorsWhenObjectsAreInContainer(PersistenceStructure object) {

        Set<ClcObject> objectSet;

        // A container contributes every in-use top object beneath it. Any other structure
        // contributes its own object only when its usage count is above zero.
        if (object instanceof PersistenceContainer) {
            objectSet = findObjectsInContainer((PersistenceContainer) object);
        } else {
            objectSet = new HashSet();
            int usage;
            // For a holder, the usage of the cached loaded object is preferred over the holder's
            // own count.
            if (object instanceof ClcObjectHolder) {
                ClcObject holder = UsageCache.getInstance().getCached(object.getId());
                if (holder != null) {
                    usage = holder.getUsage();
                } else {
                    usage = ((ClcObjectHolder) object).getUsage();
                }
            } else {
                usage = object.getObject().getUsage();
            }

            if (usage > 0) {
                objectSet.add(object.getObject());
            }
        }

        if (objectSet.isEmpty()) {
            return true;
        }
        boolean okToDelete = true;

        final String dialogKey = stringTable[7];

        for (ClcObject clcObject : objectSet) {
            final ClcMessages.NeverShowAgainResult dontAskAgain = new ClcMessages.NeverShowAgainResult();
            dontAskAgain.set(true);
            // Starts at 1 so that, when the dialog is switched off, the object is handled as if
            // confirmed.
            int result = 1;
            if (workbenchManager.getUserSettingsManager().shouldDialogShow(dialogKey)) {
                result = ClcMessages.showConfirm(workbenchManager.getMainFrame(),
                        stringTable[5] + clcObject.getName() + stringTable[6],
                        stringTable[4],
                        4,
                        dontAskAgain);
            }

            // A result of 1 saves the never-show-again choice and tries to free the object through
            // isInUse; any other result stops the loop with false.
            if (result == 1) {
                workbenchManager.getUserSettingsManager().setDialogShouldShow(dialogKey, !dontAskAgain.isSet());
                boolean referencedObjectIsLoaded = isInUse(clcObject);
                int usage = 0;
                // If isInUse returns false, the method returns false at once without another
                // dialog.
                if (referencedObjectIsLoaded) {
                    usage = clcObject.getUsage();
                } else {
                    return false;
                }
                // A usage still above zero after the editors are closed shows a second message and
                // returns false. For example, usage 2 blocks, while usage 0 moves on to the next
                // object.
                if (usage > 0) {
                    ClcMessages.showConfirm(workbenchManager.getMainFrame(),
                            stringTable[5] + clcObject.getName() + stringTable[3],
                            stringTable[4],
                            4);
                    return false;
                }
            } else {
                okToDelete = false;
                break;
            }
        }

        return (okToDelete);
    }

}
