/*
 * Exercises two GUI pieces on the Swing event thread: a BusyTextDialog that shows a task's live
 * text and then its result text, and the OverlayManager's notices, which must show one after
 * another and then clear. Each test drives the UI through WorkbenchTestSupport, polling conditions
 * on the event thread until they hold.
 */
package com.zalvevio.framework.general;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;

class GuiPartsTest {

    @TempDir
    File settings;

    /**
     * Scans every open window, so it returns null before the dialog appears and after it is
     * disposed.
     */
    private static BusyDialog showing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof BusyDialog && w.isShowing()) {
                return (BusyDialog) w;
            }
        }
        return null;
    }

    /**
     * Relies on the OK button being the content pane's second child.
     */
    private static JButton ok(BusyDialog dialog) {
        return (JButton) dialog.getContentPane().getComponent(1);
    }

    @Test
    void busyDialogShowsLiveTextThenResult() throws Exception {
        TextObservable text = new TextObservable();
        // The task blocks on this latch, holding the dialog in its running state until the test
        // has checked the live text and the disabled button.
        CountDownLatch seen = new CountDownLatch(1);
        BusyTextDialog.ResultRunnable task = new BusyTextDialog.ResultRunnable() {
            public void run() {
                text.setText("working");
                try {
                    seen.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }

            public String getResultText() {
                return "done";
            }
        };
        // Queued with invokeLater rather than run through onEdt, so the test thread does not wait
        // for showBusyDialog and stays free to poll.
        SwingUtilities.invokeLater(() -> BusyTextDialog.showBusyDialog("Busy", null, text, task));
        waitFor(() -> showing() != null && find(showing(), JTextArea.class).getText().equals("working"));
        assertFalse(onEdt(() -> ok(showing()).isEnabled()));
        seen.countDown();
        waitFor(() -> find(showing(), JTextArea.class).getText().equals("done") && ok(showing()).isEnabled());
        // Kept in a variable because showing() returns null once the dialog is disposed, which is
        // what the last wait checks.
        BusyDialog dialog = onEdt(GuiPartsTest::showing);
        onEdt(() -> {
            ok(dialog).doClick();
            return null;
        });
        waitFor(() -> !dialog.isDisplayable());
    }

    @Test
    void noticesFadeInTurnAndEnd() throws Exception {
        WorkbenchManagerImpl wm = (WorkbenchManagerImpl) WorkbenchTestSupport.start(settings);
        OverlayManager overlays = wm.overlayManager;
        List<String> shown = new ArrayList<String>();
        onEdt(() -> {
            overlays.showNotice("first");
            overlays.showNotice("second");
            return null;
        });
        waitFor(() -> {
            // A notice text is recorded only when it differs from the last one recorded, so many
            // polls of the same notice add it once.
            if (overlays.overlay != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(overlays.overlay.getText()))) {
                shown.add(overlays.overlay.getText());
            }
            return overlays.overlay == null && !overlays.overlayPane.isVisible();
        });
        assertEquals(List.of("first", "second"), shown);
        WorkbenchTestSupport.closeMainWindow(wm);
    }
}
