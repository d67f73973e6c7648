/*
 * A minimal editor that shows its object's name in a label and reuses that label as its model
 * view. It keeps the object's usage count in step with the editor's life: init adds one, each
 * getCurrentObjects call adds one more, and cleanup takes one back. The Table subclass gives the
 * workbench a second, separate editor type for the same objects.
 */
package com.zalvevio.framework.editor;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/** Shows the object's name; {@link Table} is a second view of the same objects. */
public class TestEditor implements Editor {
    private ClcObject object;
    private final JLabel view = new JLabel();
    private final JPanel settings = new JPanel();
    /**
     * Package-level so that tests can read it; only cleanup sets it.
     */
    boolean cleanedUp;

    public static class Table extends TestEditor {
    }

    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        // Only the first object is shown, so the array must not be empty.
        object = objects[0];
        object.increaseUsage();
        view.setText(object.getName());
    }

    public ClcObject getObject() { return object; }
    public ClcObject[] getCurrentObjects() {
        // Each call adds a use without a matching decrease here, so the caller has to release it.
        object.increaseUsage();
        return new ClcObject[] {object};
    }
    public String getTabTitle() { return object.getName(); }
    public String getTabToolTip() { return object.getName(); }
    public Icon getMenuIcon() { return null; }
    public JComponent getComponent() { return view; }
    public JComponent getModelView() { return view; }
    public JPanel getPreferencePanel() { return settings; }
    public void setSelected(boolean selected) { }
    public boolean isCleanedUp() { return cleanedUp; }
    public void cleanup() {
        cleanedUp = true;
        object.decreaseUsage();
    }
}
