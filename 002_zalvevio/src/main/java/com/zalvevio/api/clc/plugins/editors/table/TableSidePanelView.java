/*
 * Shows one check box per table column plus select-all and deselect-all buttons in a side panel,
 * and keeps them in step with a TableSidePanelModel. Clicking a box or button writes the column's
 * used flag to the model. updateUI then reads the model back into the boxes. When the column count
 * has changed, the boxes are rebuilt; otherwise the existing boxes are refreshed in place.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class TableSidePanelView extends SidePanelView {
    private static final long serialVersionUID = -1185110720119691601L;
    private final StandardLayout panel;
    private final StandardLayout checkBoxPanel;
    private final TableSidePanelModel model;
    /**
     * For speed' sake, we keep these around so we can avoid creating components
     * when none is needed
     */
    private final List<NumberCheckBox> boxList = new ArrayList<NumberCheckBox>();

    /**
     * One listener is shared by every check box; it tells columns apart by the index stored in
     * each box.
     */
    private final ActionListener checkBoxActionListener;
    private static final String[] buttonLabels = {"", ""};

    public TableSidePanelView(SidePanelModel model) {
        super(model);
        this.model = (TableSidePanelModel) model;
        panel = new StandardLayout();

        checkBoxActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The cast holds because this listener is only attached to NumberCheckBox
                // instances in createCheckBox.
                NumberCheckBox box = (NumberCheckBox) e.getSource();
                TableSidePanelView.this.model.setColumnUsed(box.number,
                        box.isSelected());
            }
        };

        checkBoxPanel = new StandardLayout();
        // The listener above must already be assigned here, since each new box gets it during
        // population.
        repopulateCheckBoxPanel();
        panel.addComp(checkBoxPanel);

        JButton deselectButton = new JButton(buttonLabels[1]);
        deselectButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                TableSidePanelView.this.model.setColumnUsedAll(false);
            }
        });

        // Index 0 of buttonLabels labels the select-all button and index 1 the deselect-all
        // button.
        JButton selectButton = new JButton(buttonLabels[0]);
        selectButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                TableSidePanelView.this.model.setColumnUsedAll(true);
            }
        });

        panel.addComp(selectButton);
        panel.addComp(deselectButton);

    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void updateUI(SidePanelModel changedModel) {
        int sizeCheckBoxList = boxList.size();
        int numColumns = model.getColumnCount();
        // Only a change in column count forces a rebuild, so equal counts reuse the boxes even if
        // the columns themselves differ.
        if ((numColumns != sizeCheckBoxList)) {
            // Freshly created check boxes are already up to date
            repopulateCheckBoxPanel();
            return;
        }
        // Box i is refreshed from model column i, so its text, selection and tooltip follow the
        // model by position.
        for (int i = 0; i < numColumns; i++) {
            updateCheckBox(boxList.get(i), i);
        }
    }

    private void repopulateCheckBoxPanel() {
        // Both are cleared together so that boxList index i keeps matching column i and the
        // panel's order.
        checkBoxPanel.removeAll();
        boxList.clear();

        for (int i = 0, n = model.getColumnCount(); i < n; i++) {
            NumberCheckBox cb = createCheckBox(i, checkBoxActionListener);
            boxList.add(cb);
            checkBoxPanel.addComp(cb);
        }
    }

    private NumberCheckBox createCheckBox(int number, ActionListener listener) {
        NumberCheckBox cb = new NumberCheckBox(number);
        cb.addActionListener(listener);
        updateCheckBox(cb, number);
        return cb;
    }

    private void updateCheckBox(NumberCheckBox cb, int number) {
        cb.setText(model.getColumnName(number));
        cb.setSelected(model.isColumUsed(number));
        String toolTip = model.getToolTip(number);
        // When the model gives no tooltip, the box keeps whatever tooltip it already had.
        if (toolTip != null) {
            cb.setToolTipText(toolTip);
        }
    }

    /**
     * A check box that carries its column index, so the shared listener can map a click back to a
     * column.
     */
    private static final class NumberCheckBox extends JCheckBox {
        private static final long serialVersionUID = 1136055748921762323L;
        public final int number;

        public NumberCheckBox(int number) {
            this.number = number;
        }
    }
}
