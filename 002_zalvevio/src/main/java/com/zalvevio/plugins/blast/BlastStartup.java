package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * What the program's start registers for BLAST: the resolvers of the stored results and the data
 * folder the BLAST annotation records store their objects in.
 */
public final class BlastStartup {

    private BlastStartup() {
    }

    public static void register() {
        ResolverRegistry.register(new BlastResolvable(false));
        ResolverRegistry.register(new BlastResolvable(true));
    }

    public static void register(WorkbenchManager manager) {
        register();
        if (manager.getObjectSaver() instanceof DataFolderSaver) {
            PersistenceModelManager.getInstance().setDataFolder(((DataFolderSaver) manager.getObjectSaver()).getFolder());
        }
    }
}
