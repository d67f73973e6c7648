/*
 * Builds a window over one sequence file and prints what its widgets hold when it closes. main
 * registers the sequence types and import plugins, reads the file's first sequence and then waits
 * while the window is built on the event thread. Within show, each widget is backed by a model,
 * and listeners rerun two shared Runnables: refresh for the insert whenever a picker or the strand
 * box changes, and barcode for the tags. Values that lambdas and anonymous classes must set or
 * read later (the scan result, the overlay, the clicked entry) sit in one-element arrays. Closing
 * the window prints each model's final state and ends the process.
 */
package com.zalvevio.api.clc.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.editors.graph.PlotEditor;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCModel;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCView;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.components.listselector.DefaultListSelectorModel;
import com.zalvevio.api.clc.gui.components.listselector.DefaultListSelectorPresentationModel;
import com.zalvevio.api.clc.gui.components.listselector.ListSelectorModel;
import com.zalvevio.api.clc.gui.components.listselector.OrderedListSelectorModel;
import com.zalvevio.api.clc.gui.framework.update.AbstractUpdate;
import com.zalvevio.api.clc.gui.framework.update.UpdateManager;
import com.zalvevio.api.clc.gui.framework.update.UpdateManagerFactory;
import com.zalvevio.api.clc.util.model.BulkListSelectionModel;
import com.zalvevio.api.clc.util.model.ListPickModel;
import com.zalvevio.api.clc.util.multiplexing.MultiPlexingByTagLinker;
import com.zalvevio.api.clc.util.multiplexing.MultiPlexingTagListModel;
import com.zalvevio.api.free.actions.ActionManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.framework.general.BusyTextDialog;
import com.zalvevio.framework.general.OverlayManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.CloningInsert2WizardStepView;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.CloningInsertWizardStep;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.CutSiteIntervalModel;

/**
 * Plays the caller of the library's window parts, in one window over a sequence read from a file
 * with the program's import plugins: two-list pickers of the sequence's ten-residue blocks (the
 * picked ones, in their order, are the insert) and of sample keys (the barcode), a combo box of
 * the cut sites' strand, the demultiplexing tags in a list, a label set by background updates, a
 * busy dialog scanning the blocks, notices over the window, a graph of the blocks' G/C with its
 * table of contents, and the cloning insert step showing the insert between two cut sites of the
 * sequence. When the window closes it prints what each holds.
 */
public final class ComponentsExample {

    /**
     * Only static methods are used; no instance is ever made.
     */
    private ComponentsExample() {
    }

    /**
     * @param args a sequence file (PIR, Staden or raw) of at least 20 residues
     */
    public static void main(String[] args) throws Exception {
        // Both registrations come before importFile, so the sequence types and the import plugins
        // exist when the file is read.
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        // Only the first object the import returns is used; args[0] must name the file, else
        // ArrayIndexOutOfBoundsException is thrown.
        ClcObject object = ImportPlugins.importFile(new File(args[0]), null)[0];
        // A list yields its first sequence; any other object that is not a Sequence fails the cast
        // with ClassCastException.
        Sequence sequence = object instanceof SequenceList ? ((SequenceList) object).getSequence(0) : (Sequence) object;
        // Swing widgets are built on the event dispatch thread; invokeAndWait blocks main until
        // show returns and wraps anything show throws in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> show(sequence));
    }

    private static void show(Sequence sequence) {
        String residues = sequence.getString();
        int n = residues.length();
        List<String> blocks = new ArrayList<String>();
        // Cuts the residues into blocks of ten, the last one shorter: 25 residues give 0–10, 10–20
        // and 20–25, three blocks, while an empty sequence gives none.
        for (int i = 0; i < n; i += 10) {
            blocks.add(residues.substring(i, Math.min(i + 10, n)));
        }
        JFrame frame = new JFrame(sequence.getName());

        // two-list pickers: the blocks picked make the insert, the sample keys picked the barcode
        DefaultListSelectorModel<String> picker = new DefaultListSelectorModel<String>(blocks);
        picker.select(0, 1);
        // The four keys are residues 0–4, 4–8, 10–14 and 14–18, so the sequence needs at least 18
        // residues or substring throws.
        OrderedListSelectorModel<String> keys = new OrderedListSelectorModel<String>(
                Arrays.asList(residues.substring(0, 4), residues.substring(4, 8), residues.substring(10, 14), residues.substring(14, 18)));
        keys.select(0, 2);
        JPanel pickers = new JPanel(new GridLayout(2, 1));
        pickers.add(picker(picker, "%d of %d blocks left", "%d of %d in the insert"));
        pickers.add(picker(keys, "%d of %d keys left", "%d of %d in the barcode"));

        // the cloning insert step, its cut sites on the strand chosen in the combo box
        ListPickModel strands = new ListPickModel(Arrays.asList(Region.STRAND_PLUS, Region.STRAND_MINUS));
        strands.setSelectedItem(Region.STRAND_PLUS);
        CloningInsertWizardStep step = new CloningInsertWizardStep(sequence);
        CloningInsert2WizardStepView stepView = new CloningInsert2WizardStepView(step);
        // Rebuilds the insert from the picked blocks in their order and gives the step cut sites
        // 4–8 and n-8 to n-4 on the chosen strand; for 30 residues that is 4–8 and 22–26.
        Runnable refresh = () -> {
            StringBuilder insert = new StringBuilder();
            for (Object block : items(picker.getSelectedItems())) {
                insert.append(block);
            }
            // With no block picked the step keeps its previous insert and cut sites.
            if (insert.length() > 0) {
                SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
                builder.setName("insert");
                builder.addSequenceData(insert.toString());
                step.setInsertSequence(builder.finish());
                Region.Strand strand = (Region.Strand) strands.getSelectedItem();
                step.setModel(new CutSiteIntervalModel(new SimpleInterval(4, 8, strand), new SimpleInterval(n - 8, n - 4, strand)));
                step.refreshView();
            }
        };
        // Runs once so the step shows an insert before any change, then again on each picker
        // change and each strand choice.
        refresh.run();
        picker.addChangeListener(e -> refresh.run());
        JComboBox strandBox = new JComboBox(strands);
        strandBox.addActionListener(e -> refresh.run());

        // the demultiplexing tags: a barcode and a linker from the sequence, and a counted tag
        MultiPlexingTagListModel tags = MultiPlexingTagListModel.createInstanceFromString(null);
        // Sets barcode 0 from the picked keys in their order and names one sample per key.
        Runnable barcode = () -> {
            List<String> picked = new ArrayList<String>();
            for (Object key : items(keys.getSelectedItems())) {
                picked.add((String) key);
            }
            tags.updateBarcode(0, picked);
            // The four names cover the four keys there can be; subList takes as many as were
            // picked, e.g. two keys give sample 1 and sample 2.
            tags.updateNames(Arrays.asList("sample 1", "sample 2", "sample 3", "sample 4").subList(0, picked.size()));
            tags.editLinker(tags.getLinker(0));
        };
        barcode.run();
        keys.addChangeListener(e -> barcode.run());
        tags.getLinker(1).setSequence(residues.substring(8, 16));
        // A third tag, counted over a fixed length of six, added after linkers 0 and 1.
        MultiPlexingByTagLinker counted = new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LinkerType.TAGCOUNT_SEQUENCE);
        counted.setFixedLength(6);
        tags.addLinker(counted);
        JList tagList = new JList(tags);
        BulkListSelectionModel tagSelection = new BulkListSelectionModel();
        tagList.setSelectionModel(tagSelection);
        // The long 5 is binary 101, so bits 0 and 2 are set and rows 0 and 2 start selected.
        tagSelection.setSelection(BitSet.valueOf(new long[] {5}));
        // Each row shows its linker's serialized string instead of the object's toString.
        tagList.setCellRenderer((list, value, index, selected, focus) -> new DefaultListCellRenderer().getListCellRendererComponent(list,
                ((MultiPlexingByTagLinker) value).serializeToString(), index, selected, focus));
        JButton remove = new JButton("Remove selected tags");
        remove.addActionListener(e -> {
            // The selection is read before it is cleared, and the loop works from what was read.
            BitSet selection = tagSelection.getSelection();
            tagSelection.clearSelection();
            // Walks the set bits from the highest down, so removing a linker never shifts the
            // index of one still to be removed: bits {0, 2} remove row 2, then row 0.
            // previousSetBit returns -1 after the lowest bit, ending the loop, and an empty set
            // has length 0 and makes no pass.
            for (int i = selection.length() - 1; i >= 0; i = selection.previousSetBit(i - 1)) {
                tags.removeLinker(tags.getLinker(i));
            }
        });

        // two background updates of one label: the second invalidates the first
        JLabel updated = new JLabel();
        // Collects what happened to each update, in order, for the close handler to print.
        List<String> updates = new ArrayList<String>();
        UpdateManager updateManager = UpdateManagerFactory.getUpdateManager();
        // Both updates are posted for the same label and named in the texts they show.
        for (String name : new String[] {"update 1", "update 2"}) {
            updateManager.postUpdate(updated, new AbstractUpdate<String>() {
                // Puts a placeholder such as "update 2..." on the label.
                public void performDummyUpdate() {
                    updated.setText(name + "...");
                }

                public String getResultForRealUpdate() {
                    // Result text, e.g. "update 1: 20 residues, 9 G/C" for a 20-residue sequence
                    // with nine G or C.
                    return name + ": " + n + " residues, " + gc(residues) + " G/C";
                }

                public void performRealUpdate(String result) {
                    updated.setText(result);
                    updates.add(name + " carried out (" + result + ")");
                }

                // Logs the update as invalidated when the update manager calls cleanup.
                protected void cleanup() {
                    updates.add(name + " invalidated");
                }
            });
        }

        // notices over the window; clicking one runs the action the overlay asks for
        List<String> notices = new ArrayList<String>();
        ActionManager actionManager = new ActionManager();
        // Its only effect is to log a click, which the close handler prints among the notices.
        actionManager.addAction(new SimpleAction("") {
            private static final long serialVersionUID = 1L;

            public String getClassKey() {
                return "";
            }

            protected void execute(ActionEvent e) {
                notices.add("clicked");
            }
        });

        // a busy dialog scanning the blocks, its text growing
        TextObservable scanText = new TextObservable();
        // One-element arrays let the anonymous classes and lambdas below set these values, since
        // captured locals must be effectively final; scanResult stays "not run" until a scan's
        // result text is asked for.
        String[] scanResult = {"not run"};
        // Set once the content pane exists and before the window is shown, so any button click and
        // the notice queued at the end find it set.
        OverlayManager[] overlay = {null};
        JButton scan = new JButton("Scan blocks");
        scan.addActionListener(e -> {
            BusyTextDialog.showBusyDialog("Scanning " + sequence.getName(), frame, scanText, new BusyTextDialog.ResultRunnable() {
                public void run() {
                    // Starts empty and adds one line per block, e.g. "GATTACAGGC 5 G/C", pausing
                    // 200 ms between blocks so the text grows visibly.
                    scanText.setText("");
                    for (String block : blocks) {
                        scanText.setText(scanText.getText() + block + " " + gc(block) + " G/C\n");
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                            // Restores the interrupt flag that catching InterruptedException
                            // cleared; the loop goes on with the next block.
                            Thread.currentThread().interrupt();
                        }
                    }
                }

                public String getResultText() {
                    // Stores the full text plus a summary in scanResult as well as returning it,
                    // so the close handler can print it.
                    return scanResult[0] = scanText.getText() + blocks.size() + " blocks, " + gc(residues) + " G/C";
                }
            });
            // The notice is shown once showBusyDialog returns.
            notice(overlay[0], notices, "Scanned " + blocks.size() + " blocks");
        });

        // the graph of the blocks' G/C and its table of contents
        FunctionPlotImpl plot = new FunctionPlotImpl(sequence.getName());
        // Each block's G/C share: 4 of 10 residues gives 0.4; blocks are never empty, so the
        // divisor is at least 1.
        double[] gcs = new double[blocks.size()];
        for (int i = 0; i < gcs.length; i++) {
            gcs[i] = gc(blocks.get(i)) / (double) blocks.get(i).length();
        }
        plot.addSeries(new DataSeries("G/C", "Block", "G/C share", 1, 1, gcs));
        PlotEditor graph = new PlotEditor();
        try {
            // Checked exceptions from init become an unchecked IllegalStateException, since show
            // declares no checked exceptions.
            graph.init(null, new ClcObject[] {plot}, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        graph.getComponent().setPreferredSize(new Dimension(620, 260));
        String[] tocClicked = {"none"};
        // Records the key of each clicked entry after the normal handling; the cast holds because
        // every entry is added with a String key.
        ReportTOCView toc = new ReportTOCView(new ReportTOCModel(), graph) {
            private static final long serialVersionUID = 1L;

            protected void linkClicked(Object entryKey) {
                super.linkClicked(entryKey);
                tocClicked[0] = (String) entryKey;
            }
        };
        toc.addEntry("1", "Title", 0, 0);
        toc.addEntry("2", "G/C per block", 50, 0);
        toc.addEntry("2.1", "Block axis", 420, 1);

        // Layout: pickers west, graph in the centre, table of contents east, and below them the
        // step view with the tags and controls at its right.
        JPanel controls = new JPanel(new GridLayout(0, 1));
        controls.add(strandBox);
        controls.add(remove);
        controls.add(updated);
        controls.add(scan);
        JScrollPane tagPane = new JScrollPane(tagList);
        tagPane.setPreferredSize(new Dimension(420, 80));
        JPanel side = new JPanel(new BorderLayout());
        side.add(tagPane, BorderLayout.NORTH);
        side.add(controls, BorderLayout.CENTER);
        JPanel content = new JPanel(new BorderLayout());
        content.add(pickers, BorderLayout.WEST);
        content.add(graph.getComponent(), BorderLayout.CENTER);
        content.add(toc.getComponent(), BorderLayout.EAST);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JScrollPane(stepView), BorderLayout.CENTER);
        south.add(side, BorderLayout.EAST);
        content.add(south, BorderLayout.SOUTH);
        // The content sits in a workspace view built over a stub editor area whose getView returns
        // it.
        WorkspaceView view = new WorkspaceView(stub(EditorArea.class, "getView", content));
        frame.setContentPane(view);
        // The overlay reaches the frame's workspace view through stubs: workspace manager, then
        // current workspace, then its view; the workbench also hands it the action manager holding
        // the click action.
        overlay[0] = new OverlayManager(workbench(actionManager, stub(WorkspaceManager.class, "getCurrentWorkspace",
                stub(Workspace.class, "getWorkspaceView", view))), frame);
        // DISPOSE_ON_CLOSE disposes the frame on close, which makes windowClosed fire.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.out.println("Two-list pickers: insert " + items(picker.getSelectedItems()) + ", left " + items(picker.getUnselectedItems())
                        + "; barcode " + items(keys.getSelectedItems()) + ", left " + items(keys.getUnselectedItems()));
                System.out.println("Combo box: cut sites on strand " + strands.getSelectedItem());
                List<String> linkers = new ArrayList<String>();
                // Collects each tag's serialized form by index.
                for (int i = 0; i < tags.getSize(); i++) {
                    linkers.add(tags.getLinker(i).serializeToString());
                }
                System.out.println("Tags: " + linkers + ", " + tags.getMaxNumberOfBins() + " bins, regular expression " + tags.getRegex()
                        + "; rows selected " + tagSelection.getSelection());
                System.out.println("Background updates: " + updates);
                System.out.println("Busy dialog: " + scanResult[0].replace("\n", "; "));
                System.out.println("Notices: " + notices);
                // Reads the first entry of the graph scroll pane's y bounds, so that list must
                // hold one by the time the window closes.
                System.out.println("Table of contents: last entry clicked " + tocClicked[0] + ", graph at y "
                        + graph.getScrollPane().getBoundsListY().get(0).getPosition());
                System.out.println("Cloning insert step: insert " + step.getInsertSequence().getString() + ", vector slice "
                        + step.getSliceStart() + ".." + step.getSliceEnd() + ", preview:\n" + stepView.getPreviewText());
                // Ends the process, including any background update or scan still running.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        // Queued to run after show returns and the frame is visible, so overlay[0] is already set
        // when the first notice is shown.
        SwingUtilities.invokeLater(() -> notice(overlay[0], notices, sequence.getName() + ": " + n + " residues, " + blocks.size() + " blocks"));
    }

    /**
     * Shows the text over the window and logs it, quoted, for the close handler.
     */
    private static void notice(OverlayManager overlay, List<String> notices, String text) {
        overlay.showNotice(text);
        notices.add("shown \"" + text + "\"");
    }

    /** A two-list picker over the model: lists titled with the formats, and pick, unpick, up and down buttons. */
    private static JPanel picker(ListSelectorModel<?> model, String baseTitle, String pickTitle) {
        // The presentation model turns the selector model into two list models, their selection
        // models, titles and the four actions used below.
        DefaultListSelectorPresentationModel pm = new DefaultListSelectorPresentationModel(model, baseTitle, pickTitle);
        JPanel buttons = new JPanel(new GridLayout(4, 1));
        Action[] actions = {pm.getPickAction(), pm.getUnpickAction(), pm.getMoveUpAction(), pm.getMoveDownAction()};
        for (Action action : actions) {
            buttons.add(new JButton(action));
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(titled(new JList(pm.getBaseListModel()), pm.getBaseListSelectionModel(), pm.getBaseListTitle()), BorderLayout.WEST);
        panel.add(buttons, BorderLayout.CENTER);
        panel.add(titled(new JList(pm.getPickListModel()), pm.getPickListSelectionModel(), pm.getPickListTitle()), BorderLayout.EAST);
        return panel;
    }

    /**
     * Puts the list in a scroll pane titled by the property and keeps that title current.
     */
    private static JScrollPane titled(JList list, ListSelectionModel selection, Property<String> title) {
        list.setSelectionModel(selection);
        JScrollPane pane = new JScrollPane(list);
        TitledBorder border = new TitledBorder(title.getValue());
        pane.setBorder(border);
        pane.setPreferredSize(new Dimension(180, 150));
        // Changing a TitledBorder's title does not repaint the component, so the listener repaints
        // the pane itself.
        title.addChangeListener(e -> {
            border.setTitle(title.getValue());
            pane.repaint();
        });
        return pane;
    }

    /**
     * Copies a list model's elements in index order for iterating and printing; an empty model
     * gives an empty list.
     */
    private static List<Object> items(ListModel model) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    /**
     * Counts G and C regardless of case: "gatc" gives 2, and every other character counts zero.
     */
    private static int gc(String residues) {
        int count = 0;
        for (char c : residues.toUpperCase().toCharArray()) {
            count += c == 'G' || c == 'C' ? 1 : 0;
        }
        return count;
    }

    /** An object of the interface answering the named methods with the values given, others with null. */
    private static <T> T stub(Class<T> type, Object... answers) {
        // Answers come in name-value pairs: even indices hold method names and the next index
        // holds the value; the first matching name wins, and any other method returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(method.getName())) {
                    return answers[i + 1];
                }
            }
            return null;
        }));
    }

    /** What the overlay asks of the workbench: its workspaces and its actions. */
    private static WorkbenchManager workbench(ActionManager actions, WorkspaceManager workspaces) {
        // Only the action and workspace managers are answered; every other getter returns null and
        // doneLaunching does nothing.
        return new WorkbenchManager() {
            public MainFrame getMainFrame() {
                return null;
            }

            public ActionManager getActionManager() {
                return actions;
            }

            public EditorManager getEditorManager() {
                return null;
            }

            public UserSettingsManager getUserSettingsManager() {
                return null;
            }

            public WorkspaceManager getWorkspaceManager() {
                return workspaces;
            }

            public PreferenceManager getPreferenceManager() {
                return null;
            }

            public ExceptionHandlerRegister getExceptionHandlerRegister() {
                return null;
            }

            public CanSaveObject getObjectSaver() {
                return null;
            }

            public FrontMostProcessObserver getFrontMostProcessObserver() {
                return null;
            }

            public AlgorithmFactory getAlgorithmFactory() {
                return null;
            }

            public void doneLaunching() {
            }
        };
    }
}
