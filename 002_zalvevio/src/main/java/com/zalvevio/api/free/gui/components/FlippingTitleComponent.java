package com.zalvevio.api.free.gui.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A title over a part that can be folded away: clicking the arrow in front of the title shows or
 * hides the part.
 */
public class FlippingTitleComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;
    /**
     * The arrow has its own label, so clicks on the title text do not fold the part.
     */
    private final JLabel iconLabel = new JLabel();
    private final JComponent content;

    /**
     * @param contentIndent how far the part is indented under the title, in pixels
     * @param open whether the part is shown at first
     * @param boldTitle whether the title is bold
     */
    public FlippingTitleComponent(String title, JComponent content, int contentIndent, boolean open, boolean boldTitle) {
        super(new BorderLayout());
        this.content = content;
        titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(boldTitle ? Font.BOLD : Font.PLAIN));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        top.setOpaque(false);
        top.add(iconLabel);
        top.add(titleLabel);
        add(top, BorderLayout.NORTH);
        // The indent is an empty border, so it replaces any border the content had before.
        content.setBorder(BorderFactory.createEmptyBorder(0, contentIndent, 0, 0));
        add(content, BorderLayout.CENTER);
        iconLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Toggles on the content's actual visibility, so it stays in step with setOpen
                // calls made from outside.
                setOpen(!FlippingTitleComponent.this.content.isVisible());
            }
        });
        // Called last, so the arrow and the visibility match open from the start.
        setOpen(open);
    }

    public void setOpen(boolean open) {
        content.setVisible(open);
        iconLabel.setText(open ? "\u25be" : "\u25b8");
        // The layout must be redone so the panel shrinks or grows with the folded part.
        revalidate();
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    /** The arrow that folds the part. */
    public JComponent getIconLabel() {
        return iconLabel;
    }
}
