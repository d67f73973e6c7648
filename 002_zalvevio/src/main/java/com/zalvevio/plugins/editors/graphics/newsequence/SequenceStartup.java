/*
 * Runs at start for sequences. It registers the sequence factories and the import plugins, and
 * adds this class once as a FileOpener importer. It also registers five views: four for a sequence
 * and a table for a sequence list. When FileOpener hands it a file, importFile reads it with the
 * import plugins. A single result is returned as is; several are gathered into one sequence list
 * of the first sequence's kind, named after the file.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import java.io.File;
import java.util.Arrays;

import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.editors.graphics.sequence.secondary.SecondaryStructureEditor;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.framework.FileOpener;
import com.zalvevio.plugins.editors.graphics.circular.CircularSequenceEditor;
import com.zalvevio.plugins.editors.structural.StructureEditor;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceListTableEditor;

/**
 * What the program's start registers for sequences: factories and resolvers, the import plugins
 * (reached by FileOpener for files on the command line, opened by the system or dropped on the
 * toolbox) and the sequence and sequence-list views.
 */
public final class SequenceStartup implements FileOpener.Importer {

    /**
     * Guarded by the class lock, so the importer is added to FileOpener only once, however often
     * register runs.
     */
    private static boolean importerAdded;

    private SequenceStartup() {
    }

    public static void register(WorkbenchManager manager) {
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        // The factory and plugin registrations above and the view registrations below run on every
        // call; only adding the importer is once only.
        synchronized (SequenceStartup.class) {
            if (!importerAdded) {
                FileOpener.addImporter(new SequenceStartup());
                importerAdded = true;
            }
        }
        manager.getEditorManager().addEditorType(LinearSequenceEditor.class, Sequence.class, "Sequence", null);
        manager.getEditorManager().addEditorType(SequenceListTableEditor.class, SequenceList.class, "Sequence list", null);
        manager.getEditorManager().addEditorType(CircularSequenceEditor.class, Sequence.class, "Circular", null);
        manager.getEditorManager().addEditorType(StructureEditor.class, Sequence.class, "Structure", null);
        manager.getEditorManager().addEditorType(SecondaryStructureEditor.class, Sequence.class, "Secondary structure", null);
    }

    /**
     * The objects the import plugin for the file's type reads; several sequences come as one list
     * named after the file.
     */
    public ClcObject[] importFile(File file) throws Exception {
        ClcObject[] objects = ImportPlugins.importFile(file, null);
        // Zero or one object comes back unchanged, with no list around it.
        if (objects.length < 2) {
            return objects;
        }
        // The first object's alphabet type decides between a protein and a nucleotide list; the
        // first object must be a Sequence.
        boolean protein = AlphabetTools.PROTEINTYPE.equals(((Sequence) objects[0]).getAlphabetType());
        SequenceList list = protein ? FactoryManager.getInstance().getSequenceListFactory().createEmptyProteinSequenceList()
                : FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        list.addClcObjects(Arrays.asList(objects));
        // The list is named after the file without its last extension: "reads.fasta" becomes
        // "reads" and "a.b.fa" becomes "a.b", while ".hidden" has its dot at 0 and keeps the whole
        // name.
        String name = file.getName();
        ((com.zalvevio.api.free.datatypes.AbstractClcObject) list).setName(
                name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        return new ClcObject[] {list};
    }
}
