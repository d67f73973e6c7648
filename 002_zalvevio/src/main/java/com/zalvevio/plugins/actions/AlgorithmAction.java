package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A toolbox tool: it runs a new algorithm of its kind on the objects of the current editor (or,
 * when no editor is current or the tool takes all open objects, of all open editors), after the
 * algorithm's wizard.
 */
public class AlgorithmAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    private final Function<WorkbenchManager, Algorithm> creator;
    private final boolean allOpen;

    public AlgorithmAction(String name, boolean allOpen, Function<WorkbenchManager, Algorithm> creator) {
        super(name);
        this.allOpen = allOpen;
        this.creator = creator;
    }

    /** Each tool has its own key: the class is shared. */
    @Override
    public String getClassKey() {
        // The tool "Reverse complement" gets the key of this class, a dot, then "Reverse
        // complement".
        return super.getClassKey() + "." + getName();
    }

    public void actionPerformed(ActionEvent e) {
        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        // Each object here carries one usage for this run; every path below either releases them
        // or hands them to the run, which releases them when done.
        ClcObject[] objects = getInputObjects(manager, allOpen);
        Algorithm algorithm = creator.apply(manager);
        algorithm.setObjects(objects);
        if (!algorithm.isCommitable()) {
            ClcMessages.showInformation(manager.getMainFrame(), "Open the sequences to use in the editor area first.", getName());
            release(objects);
            return;
        }
        if (!AlgorithmWizard.show(manager, algorithm, getName())) {
            release(objects);
            return;
        }
        new AlgorithmRun(manager, algorithm, getName(), objects).start();
    }

    /** The objects of the current editor, or of all open editors; each has one more usage. */
    static ClcObject[] getInputObjects(WorkbenchManager manager, boolean allOpen) {
        Editor current = manager.getEditorManager().getCurrentEditor();
        if (!allOpen && current != null && !current.isCleanedUp()) {
            return current.getCurrentObjects();
        }
        // Keeps the editors' order and drops duplicates.
        Set<ClcObject> objects = new LinkedHashSet<ClcObject>();
        EditorArea area = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
        // Climbs to the top-level area, so the editors of every split in the workspace count.
        while (area.getParentArea() != null) {
            area = area.getParentArea();
        }
        for (Editor editor : area.getEditorsRecursive()) {
            for (ClcObject object : editor.getCurrentObjects()) {
                // An object open in two editors is taken once, and the extra usage from its second
                // getCurrentObjects call is given back at once.
                if (!objects.add(object)) {
                    object.decreaseUsage();
                }
            }
        }
        return objects.toArray(new ClcObject[0]);
    }

    static void release(ClcObject[] objects) {
        for (ClcObject object : objects) {
            object.decreaseUsage();
        }
    }
}
