package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * ParameterPanel is a panel with a GridBagLayout that makes it very easy to
 * insert rows of components.
 */
@Deprecated
public class ParameterPanel extends ClcFocusPanel
{
	private static final long serialVersionUID = -420902034053830631L;

	public static boolean inverted;

	/**
	 * Constructs a parameter panel with the given label. A non-empty label is
	 * shown in a titled border.
	 */
	public ParameterPanel(String panelHeadline)
	{
		this();
		if (!inverted)
			if (panelHeadline == null)
				return;
		if (!panelHeadline.equals("")){
			setBorder(BorderFactory.createTitledBorder(panelHeadline));
		}
	}

	/**
	 * Constructs a parameter panel with no label and border.
	 */
	public ParameterPanel()
	{
		setLayout(new GridBagLayout());
		if (AbstractDrawingNode.counter != 0)
			inverted = !inverted;
	}

	private void addPair(JComponent comp, int indent, boolean space)
	{
	
			GridBagConstraints cons = new GridBagConstraints();
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.weightx = 1.0D;
			cons.anchor = GridBagConstraints.WEST;
			cons.gridy = getComponentCount();
			cons.insets = new Insets(space ? 3 : 0, 3 + indent * 15, 0, 3);
			add(comp, cons);
		
	}

	/**
	 * Adds a ParameterPair to the panel with the given indent level.
	 * 
	 * @param pair a paired component
	 * @param indent the actual indention level
	 */
	public void addPair(JComponent pair, int indent)
	{
		addPair(pair, indent, true);
	}

	/**
	 * Adds a ParameterPair to the panel with indent level zero.
	 * 
	 * @param pair a paired component
	 */
	public void addPair(JComponent pair)
	{
		addPair(pair, 0, true);
	}

	/**
	 * Adds a ParameterPair to the panel with the given indent level, without
	 * vertical space above it.
	 */
	public void addPairNoSpace(JComponent pair, int indent)
	{
		addPair(pair, indent, false);
	}

	/**
	 * Adds a ParameterPair to the panel with indent level zero, without
	 * vertical space above it.
	 */
	public void addPairNoSpace(JComponent pair)
	{
		addPair(pair, 0, false);
	}

	/**
	 * Removes the last pair of the panel.
	 */
	public void removeLastPair()
	{
		remove(getComponentCount() - 1);
	}

	@Override
	public synchronized void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
	}
}
