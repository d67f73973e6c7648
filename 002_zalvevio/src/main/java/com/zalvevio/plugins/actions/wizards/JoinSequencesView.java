/*
 * Shows the join tool's sequences in a single-selection list, backed by a list of the Sequence
 * objects in the same order as their names. Move up and Move down change both lists together and
 * hand the algorithm a fresh copy of the order, so after each move the tool holds the order shown.
 */
package com.zalvevio.plugins.actions.wizards;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

/**
 * The wizard step of Join sequences: the sequences in the order they will be joined, with
 * buttons that move the selected one up or down.
 */
public class JoinSequencesView extends ClcWizardStepView {

    private static final long serialVersionUID = 1L;

    private final JoinSequencesAlgorithm algorithm;
    private final DefaultListModel<String> names = new DefaultListModel<String>();
    /**
     * Kept parallel to names: index i in one is index i in the other, which move relies on.
     */
    private final List<Sequence> order;
    private final JList<String> list = new JList<String>(names);

    public JoinSequencesView(ClcWizardStepModel model) {
        super(model);
        algorithm = (JoinSequencesAlgorithm) ((AlgorithmWizardStepModel) model).getAlgorithm();
        // A new list, so reordering here does not change the collection the algorithm returned.
        order = new ArrayList<Sequence>(algorithm.getSequences());
        for (Sequence sequence : order) {
            names.addElement(sequence.getName());
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton up = new JButton("Move up");
        up.addActionListener(e -> move(-1));
        JButton down = new JButton("Move down");
        down.addActionListener(e -> move(1));
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(up);
        buttons.add(down);
        setLayout(new BorderLayout(8, 8));
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    /** Moves the selected sequence {@code step} places and gives the tool the new order. */
    void move(int step) {
        int from = list.getSelectedIndex();
        int to = from + step;
        // No selection gives -1, and moving the first item up or the last one down goes out of
        // range; each of these is ignored.
        if (from < 0 || to < 0 || to >= order.size()) {
            return;
        }
        // Removing first and then inserting at the target works in both directions. With A,B,C and
        // B selected, move(1) removes B, leaving A,C, then inserts it at 2, giving A,C,B.
        order.add(to, order.remove(from));
        names.add(to, names.remove(from));
        // Reselecting keeps the moved item selected, so it can be moved again.
        list.setSelectedIndex(to);
        // A fresh copy each time, so later moves do not change a list the algorithm keeps.
        algorithm.setNewOrder(new ArrayList<Sequence>(order));
    }
}
