package com.zalvevio.api.free.editors.framework;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Tabs with a close box next to each tab's icon. A click on a close box calls
 * {@link #closeBoxHit(MouseEvent)}.
 */
public class ClcTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;
    /**
     * The close box is 8 by 8 pixels, with GAP pixels between the tab's icon and the box.
     */
    private static final int CLOSE_SIZE = 8;
    private static final int GAP = 4;

    protected final WorkbenchManager manager;

    public ClcTabbedPane(WorkbenchManager manager) {
        this.manager = manager;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Only a plain left-button release counts. On some platforms the popup trigger
                // fires on release, hence the check.
                if (!e.isPopupTrigger() && e.getButton() == MouseEvent.BUTTON1 && isCoordinatesInCloseRect(e.getX(), e.getY())) {
                    closeBoxHit(e);
                }
            }
        });
    }

    /** Called when a close box is clicked; the tab is at the event's position. */
    protected void closeBoxHit(MouseEvent e) {
    }

    /** Whether the point (in this component) lies on a tab's close box. */
    public boolean isCoordinatesInCloseRect(int x, int y) {
        for (int i = 0; i < getTabCount(); i++) {
            Icon icon = getIconAt(i);
            // closeRect holds where the box was last painted. Before its first paint it is empty
            // and contains no point.
            if (icon instanceof CloseBoxIcon && ((CloseBoxIcon) icon).closeRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // Every inserted icon is wrapped, null included, so every tab gets a close box. addTab
        // also goes through insertTab.
        super.insertTab(title, new CloseBoxIcon(icon), component, tip, index);
    }

    @Override
    public void setIconAt(int index, Icon icon) {
        // Wrapped here too, so getIconAt returns the wrapper, not the icon that was passed in.
        super.setIconAt(index, new CloseBoxIcon(icon));
    }

    /** The tab's own icon followed by a close box; remembers where the box was painted. */
    private static final class CloseBoxIcon implements Icon {
        private final Icon icon;
        final Rectangle closeRect = new Rectangle();

        CloseBoxIcon(Icon icon) {
            this.icon = icon;
        }

        public int getIconWidth() {
            // For example, a 16-pixel icon gives 16 + 4 + 8 = 28, and no icon gives 8.
            return (icon == null ? 0 : icon.getIconWidth() + GAP) + CLOSE_SIZE;
        }

        public int getIconHeight() {
            // A 16-pixel icon gives 16, and no icon gives 8.
            return Math.max(icon == null ? 0 : icon.getIconHeight(), CLOSE_SIZE);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            int boxX = x;
            if (icon != null) {
                // Centred vertically; for example, a 6-pixel icon within a height of 8 is drawn 1
                // pixel down.
                icon.paintIcon(c, g, x, y + (getIconHeight() - icon.getIconHeight()) / 2);
                boxX += icon.getIconWidth() + GAP;
            }
            // Next to a 16-pixel icon the box starts 4 pixels down, since (16 - 8) / 2 = 4.
            int boxY = y + (getIconHeight() - CLOSE_SIZE) / 2;
            // Mouse hits are tested against this rectangle, so it must be updated on every paint.
            closeRect.setBounds(boxX, boxY, CLOSE_SIZE, CLOSE_SIZE);
            g.setColor(Color.DARK_GRAY);
            // Two diagonals form the X. The -1 keeps the last pixel inside the 8-pixel box.
            g.drawLine(boxX, boxY, boxX + CLOSE_SIZE - 1, boxY + CLOSE_SIZE - 1);
            g.drawLine(boxX, boxY + CLOSE_SIZE - 1, boxX + CLOSE_SIZE - 1, boxY);
        }
    }
}
