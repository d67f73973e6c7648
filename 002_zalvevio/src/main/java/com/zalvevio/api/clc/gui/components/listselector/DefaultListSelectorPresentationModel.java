/*
 * Presents a ListSelectorModel as two lists, a base list of unselected items and a pick list of
 * selected items, each with its own selection model, title property and actions to pick, unpick
 * and reorder. The four actions and the row listener all route into pick, unpick and
 * permuteSelected, which turn the current selection into interval calls on the model and then set
 * a new selection. A change listener on the model and a SelectionSyncListener on both selection
 * models keep action enablement and titles current. The sync listener also clears one list's
 * selection whenever the other list gains a selection.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.components.SimpleAction;
import com.zalvevio.api.clc.gui.events.RowListener;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A default implementation for <code>{@link ListSelectorPresentationModel}</code>.
 * Note that this class has a <code>{@link #getRowListener()}</code> feature, so
 * activated rows may be moved between the lists instead of pushing buttons.
 */
public class DefaultListSelectorPresentationModel implements
        ListSelectorPresentationModel {

    private final ListSelectorModel<?> model;

    /**
     * Passed to String.format with this list's item count first and the total available count
     * second; pickListTitleFormat works the same way for the pick list.
     */
    private final String baseListTitleFormat;

    private final String pickListTitleFormat;

    private final Property<String> baseListTitle;

    private final Property<String> pickListTitle;


    /**
     * Package-private so SelectionSyncListener can compare event sources against it and clear it
     * directly; the same holds for pickListSelectionModel.
     */
    final ListSelectionModel baseListSelectionModel = new DefaultListSelectionModel();

    final ListSelectionModel pickListSelectionModel = new DefaultListSelectionModel();

    private final ClcAction pickAction;

    private final ClcAction unpickAction;

    private final ClcAction moveUpAction;

    private final ClcAction moveDownAction;

    private final RowListener rowClickedListener;

    /**
     * Creates a new list selector presentation model.
     *
     * @param model
     *            The underlying model.
     * @param baseListTitleFormat
     *            A format used when constructing title of the base list.
     * @param pickListTitleFormat
     *            A format used when constructing title of the pick list.
     */
    public DefaultListSelectorPresentationModel(
            ListSelectorModel<?> model,
            String baseListTitleFormat,
            String pickListTitleFormat) {
        this.model = model;
        this.baseListTitleFormat = baseListTitleFormat;
        this.pickListTitleFormat = pickListTitleFormat;
        baseListTitle = new DefaultProperty<String>(strings[2], String.class);
        pickListTitle = new DefaultProperty<String>(strings[4], String.class);

        pickAction = new SimpleAction(strings[5]) {
            private static final long serialVersionUID = 1L;

            protected void execute(ActionEvent e) throws Exception {
                pick();
            }
        };
        unpickAction = new SimpleAction(strings[1]) {
            private static final long serialVersionUID = 1L;

            protected void execute(ActionEvent e) throws Exception {
                unpick();
            }
        };
        moveUpAction = new SimpleAction(strings[0]) {
            private static final long serialVersionUID = 1L;

            protected void execute(ActionEvent e) throws Exception {
                moveUp();
            }
        };
        moveDownAction = new SimpleAction(strings[3]) {
            private static final long serialVersionUID = 1L;

            protected void execute(ActionEvent e) throws Exception {
                moveDown();
            }
        };

        pickAction.init(null);
        unpickAction.init(null);
        moveUpAction.init(null);
        moveDownAction.init(null);

        // A single listener instance is registered on both models, so its re-entry flag also
        // covers the event fired when it clears the other model.
        SelectionSyncListener selectionSync = new SelectionSyncListener(this);
        baseListSelectionModel.addListSelectionListener(selectionSync);
        pickListSelectionModel.addListSelectionListener(selectionSync);

        rowClickedListener = new RowListener() {
            public void rowActivated(
                    final ListModel listModel,
                    final int row) {
                // A row activated in any list other than the selected-items list is picked as the
                // one-row interval [row, row+1); a row activated in the pick list is unpicked.
                if(listModel != model.getSelectedItems()) {
                    model.select(row, row + 1);
                } else {
                    model.deselect(row, row + 1);
                }
            }

            public void selectionActivated(
                    ListModel model,
                    ListSelectionModel selectionModel) {
                // Only the base selection model triggers pick; any other selection model, not just
                // the pick list's, triggers unpick.
                if(selectionModel != baseListSelectionModel) {
                    unpick();
                } else {
                    pick();
                }
            }
        };

        // Every model change refreshes enablement and titles; the two calls after registration
        // give the same state at construction, before any change has fired.
        this.model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateEnablement();
                updateTitles();
            }
        });
        updateEnablement();
        updateTitles();
    }

    private int allItemCount() {
        return model.getAvailableItems().getSize();
    }

    private int baseItemCount() {
        return model.getUnselectedItems().getSize();
    }

    private int pickItemCount() {
        return model.getSelectedItems().getSize();
    }

    /**
     * Any selection model other than the base one is counted as the pick list.
     */
    private int itemCount(ListSelectionModel selectionModel) {
        return selectionModel == baseListSelectionModel ? baseItemCount()
                : pickItemCount();
    }

    final void updateEnablement() {
        pickAction.setEnabled(!baseListSelectionModel.isSelectionEmpty());
        unpickAction.setEnabled(!pickListSelectionModel.isSelectionEmpty());
        // These bounds keep permuteSelected in range: move up needs a free row above the topmost
        // selected row for index n1-1, and move down needs one below the bottom row for index n2.
        moveUpAction.setEnabled(!pickListSelectionModel.isSelectionEmpty() &&
                0 < pickListSelectionModel.getMinSelectionIndex());
        moveDownAction.setEnabled(!pickListSelectionModel.isSelectionEmpty() &&
                pickListSelectionModel.getMaxSelectionIndex() < pickItemCount() - 1);
    }

    private void updateTitles() {
        // With 3 unselected items out of 10 available, a format of "%d/%d" yields "3/10".
        baseListTitle.setValue(String.format(
                baseListTitleFormat,
                baseItemCount(),
                allItemCount()));
        pickListTitle.setValue(String.format(
                pickListTitleFormat,
                pickItemCount(),
                allItemCount()));
    }

    public ListModel getBaseListModel() {
        return model.getUnselectedItems();
    }

    public ListModel getPickListModel() {
        return model.getSelectedItems();
    }

    public ListSelectionModel getBaseListSelectionModel() {
        return baseListSelectionModel;
    }

    public ListSelectionModel getPickListSelectionModel() {
        return pickListSelectionModel;
    }

    public Property<String> getBaseListTitle() {
        return baseListTitle;
    }

    public Property<String> getPickListTitle() {
        return pickListTitle;
    }

    public Action getPickAction() {
        return pickAction;
    }

    public Action getUnpickAction() {
        return unpickAction;
    }

    public Action getMoveUpAction() {
        return moveUpAction;
    }

    public Action getMoveDownAction() {
        return moveDownAction;
    }

    public RowListener getRowListener() {
        return rowClickedListener;
    }

    private void moveDown() {
        permuteSelected(getSelectedIntervals(pickListSelectionModel), 1);
    }

    private void moveUp() {
        permuteSelected(getSelectedIntervals(pickListSelectionModel), -1);
    }

    /**
     * Builds a rearrangement array for the pick list, has the model apply it, then selects the
     * same blocks shifted by offset, which is -1 or +1.
     */
    private void permuteSelected(
            List<DoubleInt> intervals,
            int offset) {
        int[] rearrangement = ArrayTools.createStepFilled(pickItemCount(), 0, 1);
        for(DoubleInt interval : intervals) {
            for(int i = interval.n1; i < interval.n2; i++) {
                // Each selected row shifts by offset. For offset -1 and interval [2,4), entries 2
                // and 3 become 1 and 2, and entry 1 becomes 3, so the row above the block takes
                // the block's last slot.
                rearrangement[i] = i + offset;
            }
            if(offset == -1) {
                rearrangement[interval.n1 - 1] = interval.n2 - 1;
            }
            if(offset == 1) {
                // For offset +1 and interval [1,3), entries 1 and 2 become 2 and 3, and entry 3
                // becomes 1, so the row below the block moves to its first slot.
                rearrangement[interval.n2] = interval.n1;
            }
        }
        model.permuteSelected(PermutationTools.getRearrangement(rearrangement));
        pickListSelectionModel.clearSelection();
        for(DoubleInt interval : intervals) {
            // Intervals are half-open, while addSelectionInterval takes inclusive ends, so the
            // upper end is n2+offset-1.
            pickListSelectionModel.addSelectionInterval(
                    interval.n1 + offset,
                    interval.n2 + offset - 1);
        }
    }

    private void unpick() {
        if(pickListSelectionModel.isSelectionEmpty()) {
            return;
        }
        // The lead index is kept so that restoreSelection can put a single selection near where
        // the user was working.
        int lead = pickListSelectionModel.getLeadSelectionIndex();
        int first = 0;
        for(DoubleInt interval : getSelectedIntervals(pickListSelectionModel)) {
            // Each deselect removes rows, so later intervals must be shifted down by the rows
            // already removed. With intervals [1,3) and [5,6), the calls are deselect(1,3) and
            // then deselect(3,4).
            model.deselect(interval.n1 - first, interval.n2 - first);
            first += interval.n2 - interval.n1;
        }
        restoreSelection(pickListSelectionModel, lead);
    }

    private void pick() {
        if(baseListSelectionModel.isSelectionEmpty()) {
            return;
        }
        int lead = baseListSelectionModel.getLeadSelectionIndex();
        int first = 0;
        for(DoubleInt interval : getSelectedIntervals(baseListSelectionModel)) {
            model.select(interval.n1 - first, interval.n2 - first);
            first += interval.n2 - interval.n1;
        }
        // The anchor and lead are moved to span the last first rows of the pick list. first is the
        // total number of rows picked.
        pickListSelectionModel.setAnchorSelectionIndex(pickItemCount() - first);
        pickListSelectionModel.setLeadSelectionIndex(pickItemCount() - 1);
        // A non-empty restored base selection makes SelectionSyncListener clear the pick list's
        // selection.
        restoreSelection(baseListSelectionModel, lead);
    }

    private void restoreSelection(
            ListSelectionModel selectionModel,
            int lead) {
        // Picks one row to select after a move. With an empty list the selection is cleared. With
        // a negative lead, or a lead past the end, the last row is selected. Otherwise the lead
        // row itself is selected. For example, a lead of 5 with 4 rows left selects row 3.
        int count = itemCount(selectionModel);
        if(count == 0) {
            selectionModel.clearSelection();
        } else if(lead < 0) {
            selectionModel.setSelectionInterval(count - 1, count - 1);
        } else if(lead < count) {
            selectionModel.setSelectionInterval(lead, lead);
        } else {
            selectionModel.setSelectionInterval(count - 1, count - 1);
        }
    }

    /**
     * Returns the selected runs as ascending half-open DoubleInt intervals [n1, n2), or an empty
     * list when nothing is selected. Selected rows 1, 2 and 5 give (1,3) and (5,6).
     */
    private static List<DoubleInt> getSelectedIntervals(
            ListSelectionModel selectionModel) {
        if(selectionModel.isSelectionEmpty()) {
            return Collections.emptyList();
        }
        List<DoubleInt> intervals = new ArrayList<DoubleInt>();
        int maxSelectionIndex = selectionModel.getMaxSelectionIndex();
        for(int i = 0; i <= maxSelectionIndex; i++) {
            if(selectionModel.isSelectedIndex(i)) {
                int j = i + 1;
                while(j <= maxSelectionIndex && selectionModel.isSelectedIndex(j)) {
                    j++;
                }
                intervals.add(new DoubleInt(i, j));
                // Row j is past the end or unselected, so letting the loop's i++ skip it loses no
                // run.
                i = j;
            }
        }
        return intervals;
    }

    private static final int[] KEY = {76, 43, 57, 106, 14};

    /** Encoded string table; each entry is XOR-decoded with KEY. */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Combines each character with the KEY entry at index modulo KEY.length and returns the
     * interned result. An empty input returns an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }
}
