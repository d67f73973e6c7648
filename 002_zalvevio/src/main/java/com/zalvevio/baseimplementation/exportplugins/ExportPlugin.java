package com.zalvevio.baseimplementation.exportplugins;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Writes objects to a file of one format. Plugins are registered at the program's start
 * ({@link ExportPlugins}) and reached from File | Export.
 */
public abstract class ExportPlugin {

    /** The format's name, as shown in the menu. */
    public abstract String getName();

    /** The file name extension of the format, without the dot. */
    public abstract String getFileExtension();

    /** Whether objects of these classes, together, can be written by this plugin. */
    public abstract boolean canExport(Class<?>[] classes);

    /** Writes the objects to the stream and closes it. */
    public abstract boolean doExport(ClcObject[] objects, BufferedOutputStream bos, Map parms) throws IOException, PersistenceException;
}
