/*
 * Adds the searched database to the program entry of the base class, as a string path in the same
 * AlgoParameters. The path is turned into a BlastDb when read. An empty string stands for no
 * database both when written and when read.
 */
package com.zalvevio.api.base.algorithm.blast.parameters;

import java.util.List;

import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Program and database of a search on this machine. The database is the path (folder and name) of
 * a BLAST+ database, by default the first one found in the database locations.
 */
public class LocalBlastProgramAlgoParameters extends BlastProgramAlgoParameters {

    public static final String DATABASE = "blast.local.database";

    public LocalBlastProgramAlgoParameters(AlgoParameters parameters, ApplicationContext context) {
        super(parameters);
    }

    public BlastDb getBlastDb() {
        String path = parameters.getValue(DATABASE);
        // A missing entry and an empty path both read as no database. This matches setBlastDb,
        // which stores "" for null.
        return path == null || path.isEmpty() ? null : BlastDb.fromPath(path);
    }

    public void setBlastDb(BlastDb db) {
        parameters.put(new ParameterBean<String>(DATABASE, "Database", "The BLAST database searched",
                new SimpleParameterValueDefinitionBean(""), true, CreateList.of(db == null ? "" : db.getPath()), String.class));
    }

    @Override
    public void setToDefault() {
        // The program default comes first. The database default is then the first entry
        // BlastDb.findAll returns, or an empty path when the list is empty.
        super.setToDefault();
        List<BlastDb> found = BlastDb.findAll();
        setBlastDb(found.isEmpty() ? null : found.get(0));
    }

    @Override
    public void enrichHistoryEntryWithAllParameters(HistoryEntry entry, ApplicationContext context) {
        super.enrichHistoryEntryWithAllParameters(entry, context);
        // Records the raw stored string: "" when no database is set, or null when setBlastDb was
        // never called.
        AlgoHistoryTools.enrichEntryWithParameters(entry, parameters.getValue(DATABASE), "Database", context);
    }
}
