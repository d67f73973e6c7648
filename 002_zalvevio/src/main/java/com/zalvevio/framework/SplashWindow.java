/*
 * Small window owned by another window that shows a centred title and a smaller subtitle on a
 * white panel with a black border.
 */
package com.zalvevio.framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class SplashWindow extends JWindow {
	private static final long serialVersionUID = 5547517092960591245L;

	private JPanel p;

	private JLabel subtitle;
	private JLabel title;

	public SplashWindow(Window frame, String title, String subtitle) {
		super(frame);
		setMessages(title, subtitle);
		// Positioning runs after setMessages has set the 250 by 100 size, so the window is centred
		// using its final size.
		this.setLocationRelativeTo(frame);
	}

	private void setMessages(String title, String subtitle) {
		p = new JPanel();
		// Four equal rows, with blank labels in the first and last rows, keep the title and
		// subtitle in the middle two.
		p.setLayout(new GridLayout(4, 1));
		p.setBorder(new LineBorder(Color.BLACK));
		Container c = getContentPane();
		c.setLayout(new BorderLayout());

		this.title = new JLabel(title, SwingConstants.CENTER);
		this.title.setBackground(Color.WHITE);
		this.subtitle = new JLabel(subtitle, SwingConstants.CENTER);
		this.subtitle.setBackground(Color.WHITE);
        this.subtitle.setFont(this.subtitle.getFont().deriveFont(11f));
		
		p.add(new JLabel(""));
		p.add(this.title);
		p.add(this.subtitle);
		p.add(new JLabel(""));
		p.setBackground(Color.WHITE);

		c.add(p);
		setSize(250, 100);
	}

	public void paintNow() {
		// Paints the whole 250 by 100 panel synchronously instead of waiting for the repaint
		// queue.
		p.paintImmediately(0, 0, 250, 100);
	}
}
