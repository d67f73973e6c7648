/*
 * Checks three parts of the GUI framework: the key helpers that detect a delete press and map a
 * typed character to an alphabet symbol index, the row insets ParameterPanel gives its components,
 * and how the update manager handles two updates posted for one view. The key cases build
 * synthetic KeyEvents on one shared panel. The update case records every step of a small
 * AbstractUpdate subclass in a shared log, then waits for the manager to finish on the event
 * thread before comparing the whole log.
 */
package com.zalvevio.api.clc.gui.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.clc.gui.framework.event.KeyDispatchTools;
import com.zalvevio.api.clc.gui.framework.update.AbstractUpdate;
import com.zalvevio.api.clc.gui.framework.update.UpdateManager;
import com.zalvevio.api.clc.gui.framework.update.UpdateManagerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

class GuiFrameworkTest {

    /**
     * Every synthetic key event needs a source component; one unattached panel serves for all of
     * them.
     */
    private static final JPanel SOURCE = new JPanel();

    private static KeyEvent key(int id, int modifiers, int code, char c) {
        return new KeyEvent(SOURCE, id, 0, modifiers, code, c);
    }

    @Test
    void keyHelpers() {
        // A plain backspace press counts as delete, while a press with Shift held down or a
        // release event does not.
        assertTrue(KeyDispatchTools.isDeletePressed(key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_BACK_SPACE, '\b')));
        assertFalse(KeyDispatchTools.isDeletePressed(key(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(KeyDispatchTools.isDeletePressed(key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));

        Alphabet dna = AlphabetTools.getDnaAlphabet();
        // In the DNA alphabet G gives index 2 and C gives 1. Lower case with Shift still maps, a
        // digit gives -1, and a Ctrl-modified letter gives -1 even though A is in the alphabet.
        assertEquals(2, KeyDispatchTools.getSymbolIndexTyped(key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'G'), dna));
        assertEquals(1, KeyDispatchTools.getSymbolIndexTyped(key(KeyEvent.KEY_TYPED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_UNDEFINED, 'c'), dna));
        assertEquals(-1, KeyDispatchTools.getSymbolIndexTyped(key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, '7'), dna));
        assertEquals(-1, KeyDispatchTools.getSymbolIndexTyped(key(KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, 'a'), dna));
    }

    @Test
    void parameterPanelIndentsRows() {
        ParameterPanel panel = new ParameterPanel("Options");
        panel.addPair(new JLabel("a"));
        panel.addPairNoSpace(new JLabel("b"), 2);
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        // The plain pair keeps left inset 3. The pair added with indent 2 gets 33, lands on the
        // next grid row and has no top inset.
        assertEquals(3, layout.getConstraints(panel.getComponent(0)).insets.left);
        assertEquals(33, layout.getConstraints(panel.getComponent(1)).insets.left);
        assertEquals(1, layout.getConstraints(panel.getComponent(1)).gridy);
        assertEquals(0, layout.getConstraints(panel.getComponent(1)).insets.top);
    }

    /** Records what happens to it. */
    static final class Recorded extends AbstractUpdate<String> {
        final List<String> log;
        final String name;

        Recorded(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        /**
         * The test expects this step for both posted updates, in the order they were posted.
         */
        public void performDummyUpdate() {
            log.add(name + " dummy");
        }

        public String getResultForRealUpdate() {
            return name + " computed";
        }

        public void performRealUpdate(String result) {
            // The suffix records whether the real update ran on the event dispatch thread; the
            // expected log demands that it did.
            log.add(result + (SwingUtilities.isEventDispatchThread() ? " on EDT" : ""));
        }

        protected void cleanup() {
        }
    }

    @Test
    void newerUpdateReplacesOlderOne() throws Exception {
        // Synchronized because the event thread appends to it while the test thread polls it.
        List<String> log = java.util.Collections.synchronizedList(new ArrayList<String>());
        UpdateManager manager = UpdateManagerFactory.getUpdateManager();
        Object view = new Object();
        // Both posts run one after the other inside a single event-thread task, with the same view
        // object as key. The expected log has the real update of the second one only.
        SwingUtilities.invokeAndWait(() -> {
            manager.postUpdate(view, new Recorded(log, "old"));
            manager.postUpdate(view, new Recorded(log, "new"));
        });
        // Polls for up to five seconds until the new update's result appears.
        long end = System.currentTimeMillis() + 5000;
        while (!log.contains("new computed on EDT") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // An empty task queued behind any pending events lets a late real update of the old one
        // reach the log before the check, so the exact-list comparison would catch it.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("old dummy", "new dummy", "new computed on EDT"), log);
    }
}
