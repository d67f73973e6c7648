/*
 * Drives full-text search of saved objects through a started workbench. Sequences are written as
 * files in a temporary settings folder, opened, given features and saved, then looked up through
 * the toolbox's search dialog. The helpers collect the open sequence editors, save every dirty
 * object, reach the data folder's Lucene front, and open the dialog by selecting its toolbox row
 * and pressing Enter. The two tests check what each query finds, that a hit reopens its object,
 * and that the index count follows saves, renames and deletes and is cleared on restart once the
 * files are gone.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.DataFolderSaver;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ActionNode;
import com.zalvevio.framework.ToolboxTree;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.framework.workspace.WorkspaceManagerImpl;
import com.zalvevio.plugins.editors.graphics.newsequence.LinearSequenceEditor;

class DataFolderSearchTest {

	@TempDir
	File settings;

	/**
	 * Writes each residue string to its own file (s0.seq, s1.seq and so on), starts the workbench
	 * with those files and waits until the same number of sequences is open.
	 */
	private WorkbenchManager start(String... residues) throws Exception {
		String[] files = new String[residues.length];
		for (int i = 0; i < residues.length; i++) {
			File file = new File(settings, "s" + i + ".seq");
			Files.writeString(file.toPath(), residues[i]);
			files[i] = file.getPath();
		}
		WorkbenchManager wm = WorkbenchTestSupport.start(settings, files);
		waitFor(() -> sequences(wm).size() == residues.length);
		return wm;
	}

	/** The sequences open in the editor area, by name. */
	private static List<Sequence> sequences(WorkbenchManager wm) {
		List<Sequence> result = new ArrayList<Sequence>();
		// Every open editor is cast to LinearSequenceEditor. Sorting by name puts s0 at index 0.
		for (Editor editor : wm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorsRecursive())
			result.add(((LinearSequenceEditor) editor).getSequence());
		result.sort((a, b) -> a.getName().compareTo(b.getName()));
		return result;
	}

	private static void saveAll(WorkbenchManager wm) {
		// Fails the test unless saving every dirty object reports success.
		assertTrue(((WorkspaceManagerImpl) wm.getWorkspaceManager()).saveAllDirtyObjects(false, false, new CanSaveObject.SaveHandler()));
	}

	private static DataFolder folder(WorkbenchManager wm) {
		return ((DataFolderSaver) wm.getObjectSaver()).getFolder();
	}

	/** Runs the search tool of the toolbox's Search folder by Enter. */
	private static SearchDialog openSearch(WorkbenchManager wm) {
		ToolboxTree tree = find(wm.getMainFrame().getContentPane(), ToolboxTree.class);
		// getRowCount is read again on each pass, so rows revealed by one expansion are themselves
		// expanded later in the loop.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object node = tree.getPathForRow(i).getLastPathComponent();
			// If more than one row holds the search action, the last of them stays selected.
			if (node instanceof ActionNode && ((ActionNode) node).getAction() instanceof SearchAction)
				tree.setSelectionRow(i);
		}
		tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		// The dialog is looked up among all windows; null means no search dialog is showing.
		for (Window w : Window.getWindows())
			if (w instanceof SearchDialog && w.isShowing())
				return (SearchDialog) w;
		return null;
	}

	private static List<String> search(SearchDialog dialog, String query) {
		dialog.query.setText(query);
		// Fires the field's action listeners at once, so the result list is already filled when it
		// is read on the next line.
		dialog.query.postActionEvent();
		return Collections.list(dialog.names.elements());
	}

	private static void close(WorkbenchManager wm) throws Exception {
		WorkbenchTestSupport.closeMainWindow(wm);
		// Waits until the main frame is no longer displayable before the test goes on.
		waitFor(() -> !wm.getMainFrame().isDisplayable());
	}

	@Test
	void aSavedSequenceIsFoundByNameTextAndLengthAndAHitOpensInItsView() throws Exception {
		WorkbenchManager wm = start("ACGTACGTAC");
		onEdt(() -> {
			Sequence seq = sequences(wm).get(0);
			seq.addFeature(new Feature("gene", new Region(0, 4)));
			saveAll(wm);
			SearchDialog dialog = openSearch(wm);
			assertEquals(List.of("s0"), search(dialog, "name:s0"));
			assertEquals(List.of("s0"), search(dialog, "text:gene"));
			// The sequence has 10 residues, so a bare 10 and the range 10 to 20 find it, while 11
			// to 20 does not.
			assertEquals(List.of("s0"), search(dialog, "10"));
			assertEquals(List.of("s0"), search(dialog, "[10 TO 20]"));
			assertEquals(List.of(), search(dialog, "[11 TO 20]"));
			// a word without a field is no query: the dialog says why
			assertEquals(List.of(), search(dialog, "gene"));
			assertTrue(dialog.status.getText().startsWith("Cannot search"));

			((WorkspaceManagerImpl) wm.getWorkspaceManager()).closeEditorsForObject(seq);
			search(dialog, "name:s0");
			dialog.list.setSelectedIndex(0);
			dialog.list.dispatchEvent(new KeyEvent(dialog.list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			assertSame(seq, ((LinearSequenceEditor) wm.getEditorManager().getCurrentEditor()).getSequence());
			return null;
		});
		close(wm);
	}

	@Test
	void theIndexFollowsSavesChangesAndDeletesAndIsRebuiltWhenOutOfStep() throws Exception {
		// The sequences have lengths 10 and 6; each gets a feature so that both are dirty and get
		// saved.
		WorkbenchManager wm = start("ACGTACGTAC", "ACGTAC");
		LuceneFront front = folder(wm).getLuceneFront();
		onEdt(() -> {
			List<Sequence> seqs = sequences(wm);
			for (Sequence seq : seqs)
				seq.addFeature(new Feature("gene", new Region(0, 2)));
			saveAll(wm);
			assertEquals(2, front.sizeOfIndex());
			seqs.get(0).setName("renamed");
			saveAll(wm);
			SearchDialog dialog = openSearch(wm);
			assertEquals(List.of("renamed"), search(dialog, "name:renamed"));
			assertEquals(List.of(), search(dialog, "name:s0"));
			// Renaming and saving replaces the entry rather than adding one: the old name no
			// longer matches and the count stays 2.
			assertEquals(2, front.sizeOfIndex());
			// Deleting through the folder removes the entry at once, with no save in between.
			folder(wm).delete(seqs.get(1));
			assertEquals(List.of(), search(dialog, "name:s1"));
			assertEquals(1, front.sizeOfIndex());
			return null;
		});
		close(wm);

		// the object's file removed outside the program: the next start clears it from the index
		for (File file : new File(settings, "data").listFiles())
			assertTrue(file.delete());
		// After every file in the data folder has been deleted, only the index still lists the
		// remaining object. A restart with no files to open must leave the index empty.
		WorkbenchManager again = WorkbenchTestSupport.start(settings);
		assertEquals(0, folder(again).getLuceneFront().sizeOfIndex());
		close(again);
	}

}
