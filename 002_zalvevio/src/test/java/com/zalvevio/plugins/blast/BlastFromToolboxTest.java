/*
 * Drives three BLAST tools through the toolbox of a started workbench the way a user would: it
 * fires the menu action, waits for the tool's dialog by its title, fills in a program or a
 * database name and presses the default button. The database is built from a list holding two of
 * three imported genes. The local search then runs on one list member, and the remote search runs
 * on the whole list against a local QBlastServer. The database folder and server address are set
 * as system properties before the workbench starts, and the server is stopped in a finally block.
 */
package com.zalvevio.plugins.blast;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.plugins.blast.algo.RemoteBlastRunner;

import qblast.QBlastServer;

/**
 * The BLAST tools of the started workbench's toolbox: a database made of the open sequences, named
 * in its wizard step, a local BLAST of the current sequence and a remote BLAST (stand-in service)
 * of a list, whose results open in the table view.
 */
class BlastFromToolboxTest {

    @TempDir
    File dir;
    WorkbenchManager wm;

    @Test
    void databaseLocalAndRemoteBlastFromTheToolboxOpenTheirResults() throws Exception {
        File databases = new File(dir, "db");
        // The database folder property is set before the server and the workbench are created, and
        // the server is given the same folder.
        System.setProperty(BlastDb.LOCATIONS_PROPERTY, databases.getPath());
        // Port 0 lets the server take a free port; getPort reports the one it bound, which goes
        // into the remote BLAST URL.
        QBlastServer server = new QBlastServer(0, databases);
        System.setProperty(RemoteBlastRunner.URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/Blast.cgi");
        wm = WorkbenchTestSupport.start(new File(dir, "settings"));
        List<Sequence> genes = new ArrayList<Sequence>();
        String[] names = {"other", "first", "second"};
        for (String gene : BlastFixture.genes(3, 3, 80, false)) {
            // genes.size() before each add picks the name, so the three generated genes of 240
            // nucleotides are named other, first and second, in that order.
            genes.add(BlastFixture.importSequence(dir, names[genes.size()], gene));
        }
        SequenceList list = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        // Only first and second go into the list, which is the open object that the database tool
        // and the remote BLAST run on.
        list.addClcObjects(genes.subList(1, 3));
        try {
            onEdt(() -> wm.getEditorManager().showEditor(list));
            run("Create BLAST Database", "nt");
            // After its wizard closes, the tool reports in a dialog with the same title; disposing
            // it on the event thread keeps later dialog searches from finding it.
            waitFor(() -> message("Create BLAST Database") != null);
            onEdt(() -> {
                message("Create BLAST Database").dispose();
                return null;
            });
            assertEquals("nt", BlastDb.findAll().get(0).getName());

            onEdt(() -> wm.getEditorManager().showEditor(genes.get(1)));
            Editor local = run("Local BLAST", "blastn");
            BlastOutput output = (BlastOutput) local.getObject();
            assertEquals("first", output.getIterations()[0].getHits()[0].getDef());
            assertTrue(local instanceof GeneralTableEditor);
            JTable table = onEdt(() -> WorkbenchTestSupport.find(local.getComponent(), JTable.class));
            assertTrue(onEdt(() -> table.getRowCount()) > 0);
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            // Built from the default locale's symbols, so 5.97891E-40 rendered in column 4 must
            // read 5.979E-40 with the machine's own separators.
            assertEquals("5" + symbols.getDecimalSeparator() + "979" + symbols.getExponentSeparator() + symbols.getMinusSign() + "40",
                    onEdt(() -> ((JLabel) table.getDefaultRenderer(Double.class).getTableCellRendererComponent(table, 5.97891E-40, false, false, 0, 4)).getText()));

            onEdt(() -> wm.getEditorManager().showEditor(list));
            BlastOutputList remote = (BlastOutputList) run("BLAST", "blastn").getObject();
            // One BlastOutput per list member, in list order, so index 1 belongs to second.
            assertEquals(2, remote.size());
            assertEquals("second", remote.getBlastOutput(1).getIterations()[0].getHits()[0].getDef());
        } finally {
            server.stop();
        }
    }

    /** Runs the tool, chooses the program in its wizard (or types the database name) and returns the editor opened, if any. */
    private Editor run(String tool, String program) throws Exception {
        ClcAction action = null;
        // There is no break, so when several actions share the name the last one in the deep walk
        // is used.
        for (ClcAction a : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
            if (tool.equals(a.getName())) {
                action = a;
            }
        }
        assertNotNull(action, tool);
        ClcAction toRun = action;
        Editor before = onEdt(() -> wm.getEditorManager().getCurrentEditor());
        // invokeLater rather than a blocking call, because the action opens a modal dialog that
        // would not return until closed; the test thread polls for the dialog instead.
        SwingUtilities.invokeLater(() -> toRun.actionPerformed(new ActionEvent(wm.getMainFrame(), 0, "")));
        waitFor(() -> message(tool) != null);
        JComboBox<?> programs = onEdt(() -> {
            JDialog dialog = message(tool);
            JComboBox<?> box = WorkbenchTestSupport.find(dialog.getContentPane(), JComboBox.class);
            // Wizards with a program choice have a combo box; the database tool has none, and its
            // name is typed into the first text field instead.
            if (box != null) {
                box.setSelectedItem(program);
            } else {
                WorkbenchTestSupport.find(dialog.getContentPane(), JTextField.class).setText(program);
            }
            dialog.getRootPane().getDefaultButton().doClick();
            return box;
        });
        // A null box means the database tool ran, which opens no editor, so there is nothing to
        // wait for.
        if (programs == null) {
            return null;
        }
        // Compares by identity with the editor that was current before the run, so only a
        // different editor becoming current counts as the result.
        waitFor(() -> wm.getEditorManager().getCurrentEditor() != before);
        return onEdt(() -> wm.getEditorManager().getCurrentEditor());
    }

    private static JDialog message(String title) {
        // Returns the first showing JDialog whose title equals the given one, or null; hidden and
        // disposed dialogs are skipped.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }
}
