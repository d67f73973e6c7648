/*
 * Lays out one labelled row: an optional JLabel followed by a parameter component in a one-row
 * GridBagLayout, with the column weights deciding which cell takes the extra width. How a pair is
 * built and enabled depends on the static ParameterPanel.inverted flag. That flag is read in the
 * constructor and again in setEnabled, so changing it between those calls changes the behaviour.
 * Building an inverted pair with a label also increments AbstractDrawingNode.counter, which the
 * ParameterPanel constructor reads when deciding whether to flip inverted.
 */
package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Deprecated
public class ParameterPair extends JPanel
{
	private static final long serialVersionUID = -831303710598570962L;
	protected String label;
	protected JComponent comp;
	protected JComponent labelComp;

	public ParameterPair(String label, JComponent comp)
	{
		// Passes layoutSecondColumnOnly as false, so when not inverted the label column takes the
		// extra width.
		this(label, comp, false);
	}

	/**
	 * Constructor for ParameterPair.
	 */
	public ParameterPair(String label, JComponent parameterComponent, boolean layoutSecondColumnOnly)
	{
		comp = null;
		labelComp = null;
		this.label = label;
		setLayout(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;

		// When not inverted and both a label and layoutSecondColumnOnly are given, an empty JLabel
		// with weight 1 fills column 0 and pushes the real label and component one column right;
		// labelComp is then replaced by the real label below.
		if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
		{
			if (label != null && layoutSecondColumnOnly)
			{
				labelComp = new JLabel("");
				cons.weightx = 1.0D;
				cons.anchor = GridBagConstraints.WEST;
				cons.fill = GridBagConstraints.HORIZONTAL;
				add(labelComp, cons);
				cons.gridx++;
			}
		}
		if (label != null)
		{
			labelComp = new JLabel(label);
			// When not inverted, the label gets weight 1 in the normal layout. It gets weight 0 in
			// second-column-only mode, where the spacer already absorbs the width.
			if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
				if (!layoutSecondColumnOnly)
					cons.weightx = 1.0D;
				else
					cons.weightx = 0.0D;
			if (com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
			{
				AbstractDrawingNode.counter++;
				cons.weightx = 1.0D;
			}
			cons.anchor = GridBagConstraints.WEST;
			cons.fill = GridBagConstraints.HORIZONTAL;
			add(labelComp, cons);
			cons.gridx++;
		}
		// When not inverted, the component is stored in comp and becomes the label's setLabelFor
		// target, so getComponent returns null if no component was passed.
		if (com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted || parameterComponent != null)
		{
			if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
				comp = parameterComponent;
			if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
			{
				if (labelComp instanceof JLabel)
				{
					JLabel jlabel = (JLabel) labelComp;
					jlabel.setLabelFor(parameterComponent);
				}
			} else if (parameterComponent instanceof JLabel)
			{
				JLabel jlabel = (JLabel) labelComp;
				jlabel.setLabelFor(parameterComponent);
			}
			cons.weightx = 0.0D;
			cons.fill = GridBagConstraints.NONE;
			// When not inverted and labelled, the component keeps its preferred size against the
			// east edge; without a label it stretches from the west with weight 1. Example: label
			// "Size" plus a spinner gives a stretching label in column 0 and a right-aligned
			// spinner in column 1.
			if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
				if (label != null)
				{
					cons.anchor = GridBagConstraints.EAST;
					if (com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
					{
						cons.anchor = GridBagConstraints.WEST;
						cons.fill = GridBagConstraints.HORIZONTAL;
						cons.weightx = 1.0D;
					}
				} else
				{
					cons.anchor = GridBagConstraints.WEST;
					cons.fill = GridBagConstraints.HORIZONTAL;
					cons.weightx = 1.0D;
				}
			if (com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
				cons.weightx = 1.0D;
			add(parameterComponent, cons);
		}
	}

	public String getLabel()
	{
		return label;
	}

	public JComponent getLabelComponent()
	{
		return labelComp;
	}

	public JComponent getComponent()
	{
		return comp;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// When not inverted, this enables the label if present and then comp, returning early when
		// comp is null; when inverted only labelComp receives setEnabled.
		JComponent target = labelComp;
		if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
		{
			if (labelComp != null)
				labelComp.setEnabled(enabled);
			target = comp;
		}
		if (!com.zalvevio.api.clc.gui.framework.ParameterPanel.inverted)
		{
			if (target == null)
				return;
			target = comp;
		}
		target.setEnabled(enabled);
	}

	
}
