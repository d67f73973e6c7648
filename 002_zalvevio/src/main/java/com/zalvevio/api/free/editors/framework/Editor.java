package com.zalvevio.api.free.editors.framework;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A view of one or more objects, shown as a tab of an editor area. Editor classes have a no-arg
 * constructor; {@link #init} gives them their objects.
 */
public interface Editor extends CurrentObjectsContainer {

    /** Sets the editor up for the objects; it takes one usage of each. */
    void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) throws Exception;

    /** The object shown. */
    ClcObject getObject();

    /** The objects shown, each with one more usage that the caller must give back: the object shown. */
    default ClcObject[] getCurrentObjects() {
        // getObject must not return null here. The usage is counted before the array is built, so
        // every caller has to give it back or the object stays in use.
        ClcObject object = getObject();
        object.increaseUsage();
        return new ClcObject[] {object};
    }

    /** The object's name. */
    default String getTabTitle() {
        // The title follows the shown object's name each time it is asked for.
        return getObject().getName();
    }

    String getTabToolTip();

    /** None. */
    default Icon getMenuIcon() {
        return null;
    }

    /** The whole editor, as put in the tab. */
    JComponent getComponent();

    /** The part that takes the focus. */
    JComponent getModelView();

    /** The editor's settings panel (side panel), or null. */
    JPanel getPreferencePanel();

    /**
     * Counterpart of init, which took one usage of each object.
     */
    void cleanup();
}
