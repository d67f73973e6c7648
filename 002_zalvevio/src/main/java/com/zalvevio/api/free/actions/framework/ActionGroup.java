package com.zalvevio.api.free.actions.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A named group of actions and sub-groups, shown as a menu, a popup area or a tree folder.
 * Groups sort by name.
 */
public class ActionGroup implements Comparable<ActionGroup> {

    /** Shown as a sub-menu (or tree folder). */
    public static final int SUBMENUTYPE = 0;
    /** Shown inline, as an area of its parent. */
    public static final int AREATYPE = 1;

    private final WorkbenchManager manager;
    private final String id;
    private final String name;
    private final int type;
    private final Icon icon;
    private final List<ClcAction> actions = new ArrayList<ClcAction>();
    private final List<ActionGroup> childGroups = new ArrayList<ActionGroup>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public ActionGroup(WorkbenchManager manager, String id, String name, int type, Icon icon) {
        this.manager = manager;
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    /**
     * A copy of {@code group} and its sub-groups, taken now.
     *
     * @param allActions keep every action; when false only those shown in action trees
     */
    public ActionGroup(ActionGroup group, boolean allActions) {
        // Sub-groups are copied, but the actions are shared; listeners are not copied, and later
        // changes to the source do not show.
        this(group.manager, group.id, group.name, group.type, group.icon);
        for (ClcAction action : group.actions) {
            if (allActions || action.isInActionTree()) {
                actions.add(action);
            }
        }
        for (ActionGroup child : group.childGroups) {
            childGroups.add(new ActionGroup(child, allActions));
        }
    }

    public String getName() {
        return name;
    }

    public void addAction(ClcAction action) {
        actions.add(action);
        fireChanged();
    }

    public void addActionGroup(ActionGroup group) {
        childGroups.add(group);
        fireChanged();
    }

    public List<ClcAction> getContainedActions() {
        return new ArrayList<ClcAction>(actions);
    }

    /** The actions of this group and of all sub-groups. */
    public List<ClcAction> getContainedActionsDeep() {
        // getContainedActions returns a fresh list, so adding the sub-groups' actions leaves this
        // group unchanged.
        List<ClcAction> result = getContainedActions();
        for (ActionGroup child : childGroups) {
            result.addAll(child.getContainedActionsDeep());
        }
        return result;
    }

    public Collection<ActionGroup> getChildGroups() {
        return new ArrayList<ActionGroup>(childGroups);
    }

    /** Told when actions or groups are added. */
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        // Iterates over a copy, so a listener may add listeners while being told.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public int compareTo(ActionGroup other) {
        // String.valueOf makes a null name compare as "null" instead of throwing; case is ignored.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    /** The group as a context menu: its actions, then each sub-group (areas inline, others as sub-menus). */
    public JPopupMenu getPopup() {
        JPopupMenu popup = new JPopupMenu(name);
        fill(popup);
        return popup;
    }

    private void fill(JComponent menu) {
        for (ClcAction action : actions) {
            menu.add(new javax.swing.JMenuItem(action));
        }
        for (ActionGroup child : childGroups) {
            // An area adds its items straight into the parent, recursively; other groups always
            // become sub-menus, even empty ones.
            if (child.type == AREATYPE) {
                child.fill(menu);
            } else {
                JMenu sub = new JMenu(child.name);
                child.fill(sub);
                menu.add(sub);
            }
        }
    }
}
