package com.zalvevio.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Opens a file given on the command line or by the operating system: the first importer that
 * reads it gives the objects, which open in an editor of the current workspace.
 */
public class FileOpener {

	/** Reads files of the kinds it knows. */
	public interface Importer {
		/** The objects read from the file, or null if the file is not of a kind this importer reads. */
		ClcObject[] importFile(File file) throws Exception;
	}

	/**
	 * Copy-on-write, so importers can be added while openFile walks the list.
	 */
	private static final List<Importer> importers = new CopyOnWriteArrayList<Importer>();

	public static void addImporter(Importer importer) {
		importers.add(importer);
	}

	public static void openFile(String fileName) throws Exception {
		File file = new File(fileName);
		// A missing path or a directory gives FileNotFoundException before any importer runs.
		if (!file.isFile()) {
			throw new FileNotFoundException(fileName);
		}
		// Importers are tried in the order added. An exception from one stops the search and
		// propagates.
		for (Importer importer : importers) {
			ClcObject[] objects = importer.importFile(file);
			// Null and an empty array both mean "not read", so the next importer is tried.
			if (objects != null && objects.length > 0) {
				WorkbenchManager.getSharedInstance().getEditorManager().showEditor(objects);
				return;
			}
		}
		// Reached when no importer gave objects, including when none is registered.
		throw new IOException("No importer reads " + fileName);
	}
}
