package com.zalvevio.framework.components;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The start-up splash. It is a (frameless) frame so that it can take the keyboard focus: Shift
 * held while it shows arrives as a key event from this window and starts the workbench clean.
 */
public class SplashScreen extends JFrame {

	private static final long serialVersionUID = 1L;

	public SplashScreen(String title, String subtitle) {
		super(title);
		// Must come before the frame becomes displayable, since setUndecorated throws after that.
		setUndecorated(true);
		JPanel p = new JPanel(new BorderLayout());
		p.setBackground(Color.WHITE);
		// A black line outside 30 px of top and bottom padding and 40 px at the sides.
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
				BorderFactory.createEmptyBorder(30, 40, 30, 40)));
		p.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.CENTER);
		JLabel sub = new JLabel(subtitle, SwingConstants.CENTER);
		// The subtitle is drawn at 11 points.
		sub.setFont(sub.getFont().deriveFont(11f));
		p.add(sub, BorderLayout.SOUTH);
		setContentPane(p);
		pack();
		// Comes after pack, so the known size centres the splash on the screen.
		setLocationRelativeTo(null);
	}
}
