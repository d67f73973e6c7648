/*
 * Changes the advanced filter label's icon when the mouse hovers over it, and on release puts the
 * editor's advanced filter scroll pane into the top slot of the top-level split pane. Each
 * instance keeps the editor and the label it changes. Entering sets the 16-pixel HOT variant of
 * the icon named by iconName, and exiting sets the NORMAL variant. Every handler returns early
 * when controlFlag is zero and the editor is invalid.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Mouse handling for the advanced filter label; a release puts the
 * advanced filter scroll pane on top of the split pane.
 */
class GeneralTableEditor$8 extends MouseAdapter {
    /**
     * Resolved once when the class loads; each hover event creates a new DefaultClcIcon from it.
     */
    private static final String iconName = decode("");

    final GeneralTableEditor editor;
    final JLabel advLabel;

    GeneralTableEditor$8(final GeneralTableEditor this$0, final JLabel advLabel) {
        super();
        this.editor = this$0;
        this.advLabel = advLabel;
    }

    // Reverses the per-character XOR applied to the stored string
    private static String decode(final String encoded) {
        // The key for a character is chosen by its index modulo five, so index 6 uses key 85, the
        // same as index 1, and the interned result is shared with any equal string.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        // An invalid editor leaves the label's current icon in place.
        if (GeneralTableEditor.controlFlag == 0 && !this.editor.isValid()) {
            return;
        }
        this.advLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        if (GeneralTableEditor.controlFlag == 0 && !this.editor.isValid()) {
            return;
        }
        this.advLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        // With controlFlag nonzero, only the repaint runs and the split pane keeps its current top
        // component; revalidate must follow setTopComponent so the scroll pane is laid out before
        // painting.
        if (GeneralTableEditor.controlFlag == 0) {
            if (!this.editor.isValid()) {
                return;
            }
            this.editor.topLevelSplitPane.setTopComponent(this.editor.advScrollPane);
            this.editor.topLevelSplitPane.revalidate();
        }
        this.editor.topLevelSplitPane.repaint();
    }
}
