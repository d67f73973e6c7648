/*
 * Changes the simple filter label's icon when the mouse hovers over it, and on release puts the
 * editor's top panel back as the top component of the editor's top-level split pane. Each instance
 * keeps the editor and the label it changes. Entering shows the 16-pixel HOT variant of the icon
 * named by iconName, and exiting shows the NORMAL variant. All three handlers return at once while
 * controlFlag is zero and the editor reports itself invalid.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Mouse handling for the simple filter label; a release puts the
 * top panel back on top of the split pane.
 */
class GeneralTableEditor$10 extends MouseAdapter {
    /**
     * Computed once when the class loads and shared by every instance; each hover event builds a
     * new DefaultClcIcon from this name rather than caching the icon.
     */
    private static final String iconName = decode("");

    final GeneralTableEditor editor;
    final JLabel simpleLabel;

    GeneralTableEditor$10(final GeneralTableEditor this$0, final JLabel simpleLabel) {
        super();
        this.editor = this$0;
        this.simpleLabel = simpleLabel;
    }

    // Reverses the per-character XOR applied to the stored string
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo five; for
        // example, index 7 gives 7 % 5 = 2 and key 107, and index 5 wraps back to key 66. The
        // result is interned, so equal results share one String instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
	public void mouseEntered(final MouseEvent e) {
        // For an invalid editor the label keeps whatever icon it already has.
        if(GeneralTableEditor.controlFlag == 0 && !this.editor.isValid()) { return; }
        this.simpleLabel.setIcon((new DefaultClcIcon(iconName)).deriveIconVariant(
                ClcIconSize.size16, ClcIconType.HOT));
    }

    @Override
	public void mouseExited(final MouseEvent e) {
        if(GeneralTableEditor.controlFlag == 0 && !this.editor.isValid()) { return; }
        this.simpleLabel.setIcon((new DefaultClcIcon(iconName)).deriveIconVariant(
                ClcIconSize.size16, ClcIconType.NORMAL));
    }

    @Override
	public void mouseReleased(final MouseEvent e) {
        // With controlFlag nonzero the component swap and revalidation are skipped and only the
        // repaint runs; revalidate after setTopComponent makes the split pane lay out its new
        // child before painting.
        if(GeneralTableEditor.controlFlag == 0) {
            if(!this.editor.isValid()) { return; }
            this.editor.topLevelSplitPane.setTopComponent(this.editor.topPanel);
            this.editor.topLevelSplitPane.revalidate();
        }
        this.editor.topLevelSplitPane.repaint();
    }
}
