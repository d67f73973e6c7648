/*
 * firstStep wraps an algorithm in a wizard step model whose view is this panel. The panel builds
 * its rows lazily on its first addNotify, one row per parameter in a two-column grid of label and
 * field. Check boxes carry their own text and span both columns. createField picks the field by
 * the parameter's type and value definition, and wires a listener that writes each edit straight
 * back to the parameter, so no separate commit step is needed.
 */
package com.zalvevio.plugins.actions.wizards;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.IntegerParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A wizard step showing a tool's parameters: a check box for a yes/no parameter, a spinner
 * within the allowed range for a whole number, a list of the choices for an enum, a text field for
 * other text. Each change is put in the parameter at once.
 */
public class ParameterStepView extends ClcWizardStepView {

    private static final long serialVersionUID = 1L;

    /**
     * Guards build so that a panel removed and added again does not get its rows a second time.
     */
    private boolean built;

    public ParameterStepView(AlgorithmWizardStepModel model) {
        super(model);
        setLayout(new GridBagLayout());
    }

    /** A tool's first wizard step: its parameters. */
    public static AlgorithmWizardStepModel firstStep(Algorithm algorithm, WorkbenchManager manager, ClcWizardStepModel parent) {
        AlgorithmWizardStepModel step = new AlgorithmWizardStepModel(algorithm, manager, parent);
        step.setView(new ParameterStepView(step));
        return step;
    }

    /** Builds the fields when shown, so that they show the parameters the wizard loaded. */
    @Override
    public void addNotify() {
        if (!built) {
            built = true;
            build((AlgorithmWizardStepModel) getModel());
        }
        // This must run on every call, built or not, since it is what makes the panel displayable.
        super.addNotify();
    }

    private void build(AlgorithmWizardStepModel model) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        // The order of getAll sets the row order, and gridy grows by one per parameter.
        for (Parameter<?> parameter : model.getAlgorithm().getParameters().getAll()) {
            JComponent field = createField(parameter);
            field.setToolTipText(parameter.getLongDescription());
            c.gridx = 0;
            // A check box spans both columns, because its own text takes the place of the label.
            c.gridwidth = field instanceof JCheckBox ? 2 : 1;
            if (!(field instanceof JCheckBox)) {
                add(new JLabel(parameter.getShortDescription()), c);
                // Only labelled rows move the field to the second column, and gridx is reset to 0
                // at the start of each row.
                c.gridx = 1;
            }
            add(field, c);
            c.gridy++;
        }
    }

    @SuppressWarnings("unchecked")
    private static JComponent createField(Parameter<?> parameter) {
        // Types are checked as Boolean, then Integer, and any other parameter is treated as a
        // String parameter below.
        if (parameter.getType() == Boolean.class) {
            final Parameter<Boolean> p = (Parameter<Boolean>) parameter;
            // A null value shows as unchecked, since Boolean.TRUE.equals(null) is false.
            final JCheckBox box = new JCheckBox(p.getShortDescription(), Boolean.TRUE.equals(p.getValue()));
            box.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    p.setValue(box.isSelected());
                }
            });
            return box;
        }
        if (parameter.getType() == Integer.class) {
            final Parameter<Integer> p = (Parameter<Integer>) parameter;
            IntegerParameterValueDefinitionBean range = (IntegerParameterValueDefinitionBean) p.getValueDefinition();
            // A missing bound becomes the int limit, leaving the spinner unbounded on that side.
            Integer min = range.getMin() == null ? Integer.MIN_VALUE : range.getMin();
            Integer max = range.getMax() == null ? Integer.MAX_VALUE : range.getMax();
            // The parameter's current value must lie within min and max, or the SpinnerNumberModel
            // constructor throws IllegalArgumentException; the step is 1.
            final JSpinner spinner = new JSpinner(new SpinnerNumberModel(p.getValue(), min, max, Integer.valueOf(1)));
            spinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    p.setValue((Integer) spinner.getValue());
                }
            });
            return spinner;
        }
        // An enum value definition gets a combo box of its values, and any other definition gets a
        // free text field.
        final Parameter<String> p = (Parameter<String>) parameter;
        if (!(p.getValueDefinition() instanceof EnumParameterValueDefinition)) {
            final JTextField text = new JTextField(p.getValue(), 20);
            text.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    p.setValue(text.getText());
                }

                public void removeUpdate(DocumentEvent e) {
                    p.setValue(text.getText());
                }

                // Plain text changes arrive through insert and remove events, and changedUpdate
                // only reports attribute changes, so it has nothing to copy.
                public void changedUpdate(DocumentEvent e) {
                }
            });
            return text;
        }
        final JComboBox<String> choices = new JComboBox<String>(((EnumParameterValueDefinition) p.getValueDefinition()).getValues());
        // The selection is set before the listener is added, so preselecting does not write back.
        // A value that is not among the choices leaves the selection unchanged.
        choices.setSelectedItem(p.getValue());
        choices.addActionListener(e -> p.setValue((String) choices.getSelectedItem()));
        return choices;
    }
}
