package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The full-text index of the data folder: what the program's start sets up (the folder's LuceneFront, the search
 * action of the toolbox's Search group) and the index document of a stored object.
 * <p>
 * A document holds the object's id and its length (sequences) under the emptied field name "" that DirectorySearcher
 * and ClcQueryParser use, and the analyzed fields {@code name} and {@code text} (feature types and names, names of
 * the objects it holds). The id gets a letter in front: ids and numbers share the field, and a numeric range compares
 * as text.
 */
public final class DataFolderIndex {

	private static final String idField = "";
	private static final String numberField = "";
	/**
	 * This prefix goes in front of every id written to the shared field. objectId strips it off
	 * again, and deleted adds it, so all three must agree.
	 */
	private static final String ID_PREFIX = "o";

	private DataFolderIndex() {
	}

	/**
	 * Indexes the data folder of the workbench in the folder beside it (named as it with {@code .index} added; the
	 * data folder itself holds only the objects' files), rebuilds the index when it does not hold one document per stored object, and adds the search action to the
	 * Search group once.
	 */
	public static void register(WorkbenchManager manager) {
		// Only a folder-backed saver gets an index. Otherwise this returns before the search
		// action is added too.
		if (!(manager.getObjectSaver() instanceof DataFolderSaver))
			return;
		DataFolder folder = ((DataFolderSaver) manager.getObjectSaver()).getFolder();
		try {
			// The index sits beside the data folder, so the .clc listing below counts only stored
			// objects.
			LuceneFrontLocal front = new LuceneFrontLocal(new File(folder.getFolder().getPath() + ".index"));
			folder.setLuceneFront(front);
			String[] files = folder.getFolder().list((dir, name) -> name.endsWith(".clc"));
			// A document count that differs from the number of .clc files marks the index as
			// stale. A null listing counts as 0. The whole index is then wiped and rebuilt from
			// every object.
			if (front.sizeOfIndex() != (files == null ? 0 : files.length)) {
				front.clearIndex();
				for (ClcObject object : folder.getObjects())
					front.add(document(object));
			}
		}
		catch (IOException | PersistenceException e) {
			// Index failures are printed, not thrown, and the search action is still added.
			e.printStackTrace();
		}
		// register may run more than once. The action is added only if the group has no
		// SearchAction yet.
		for (ClcAction action : StaticActionGroupDefinitions.SEARCH_TOP_GROUP.getContainedActions())
			if (action instanceof SearchAction)
				return;
		StaticActionGroupDefinitions.SEARCH_TOP_GROUP.addAction(new SearchAction());
	}

	/** Indexes the object just stored: added the first time, updated after. */
	public static void saved(LuceneFront front, ClcObject object, boolean stored) {
		try {
			// stored means the object was indexed before, so update replaces its document by id
			// instead of adding a duplicate.
			if (stored)
				front.update(document(object));
			else
				front.add(document(object));
		}
		catch (LuceneFrontException e) {
			e.printStackTrace();
		}
	}

	/** Removes the object with this id from the index. */
	public static void deleted(LuceneFront front, String id) {
		try {
			front.delete(ID_PREFIX + id);
		}
		catch (LuceneFrontException e) {
			e.printStackTrace();
		}
	}

	/** The id of the object that a hit's id stands for. */
	static String objectId(IdScore hit) {
		// Takes off the prefix that document put in front of the id.
		return hit.getId().substring(ID_PREFIX.length());
	}

	static Document document(ClcObject object) {
		Document doc = new Document();
		doc.add(new Field(idField, ID_PREFIX + object.getId(), Field.Store.YES, Field.Index.NOT_ANALYZED));
		// Only symbol sources carry a length. It is padded because a range on this field compares
		// text.
		if (object instanceof SymbolSource)
			doc.add(new Field(numberField, NumberUtils.pad(((SymbolSource) object).getLength()), Field.Store.NO, Field.Index.NOT_ANALYZED));
		// String.valueOf indexes a null name as "null" instead of failing.
		doc.add(new Field("name", String.valueOf(object.getName()), Field.Store.NO, Field.Index.ANALYZED));
		StringBuilder text = new StringBuilder();
		text(object, text);
		doc.add(new Field("text", text.toString(), Field.Store.NO, Field.Index.ANALYZED));
		return doc;
	}

	/**
	 * Appends the feature types and names of a sequence, then, for each contained object, its name
	 * and its own text, recursively. Every word ends with a space.
	 */
	private static void text(ClcObject object, StringBuilder text) {
		if (object instanceof Sequence) {
			for (Iterator<Feature> it = ((Sequence) object).getFeatureIterator(); it.hasNext();) {
				Feature feature = it.next();
				text.append(feature.getType()).append(' ');
				// An unnamed feature contributes only its type.
				if (feature.getName() != null)
					text.append(feature.getName()).append(' ');
			}
		}
		List<ClcObject> contained = object.getContainedObjects();
		for (ClcObject child : contained) {
			text.append(child.getName()).append(' ');
			text(child, text);
		}
	}

}
