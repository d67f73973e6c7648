package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.plugins.actions.AlgorithmAction;

/**
 * What the program's start registers for BLAST: the resolvers of the stored results, the data
 * folder the BLAST annotation records store their objects in, and the BLAST tools of the toolbox
 * (before the toolbox is built).
 */
public final class BlastStartup {

    /** The toolbox folder is static, so it is filled once however many workbenches start. */
    private static ActionGroup folder;

    private BlastStartup() {
    }

    /**
     * Registers both kinds of stored result. This runs again on every call of register(manager).
     */
    public static void register() {
        ResolverRegistry.register(new BlastResolvable(false));
        ResolverRegistry.register(new BlastResolvable(true));
    }

    /**
     * Synchronized so that two workbenches starting at once cannot both build the folder and add
     * it to the toolbox twice.
     */
    public static synchronized void register(WorkbenchManager manager) {
        register();
        // The data folder changes only when the saver is a DataFolderSaver. A later start with
        // such a saver replaces the folder set earlier.
        if (manager.getObjectSaver() instanceof DataFolderSaver) {
            PersistenceModelManager.getInstance().setDataFolder(((DataFolderSaver) manager.getObjectSaver()).getFolder());
        }
        if (folder == null) {
            folder = new ActionGroup(null, "blast", "BLAST", ActionGroup.SUBMENUTYPE, null);
            folder.addAction(new AlgorithmAction("BLAST", false, BlastTool.Remote::new));
            folder.addAction(new AlgorithmAction("Local BLAST", false, BlastTool.Local::new));
            folder.addAction(new AlgorithmAction("Create BLAST Database", true, BlastTool.CreateDatabase::new));
            StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(folder);
        }
        // Runs on every call, even when the folder already existed, so each workbench's action
        // manager gets the same action instances.
        for (ClcAction action : folder.getContainedActions()) {
            manager.getActionManager().addAction(action);
        }
    }
}
