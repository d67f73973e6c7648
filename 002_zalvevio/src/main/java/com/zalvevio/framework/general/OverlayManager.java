package com.zalvevio.framework.general;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.EditorAreaImpl;

/**
 * Two jobs over the main window. It follows the keyboard focus: the view that gets it becomes its
 * workspace's current objects container. And it shows notices that fade in over the bottom of
 * the workspace view, stay a moment and fade out; a notice waiting in the queue cuts the fade-out
 * of the one shown short. Clicking a notice runs an action.
 */
public class OverlayManager {

    private static final int NOTICE_HEIGHT = 30;
    private static final int TICK_MILLIS = 20;

    final WorkbenchManager workbench;
    JComponent currentComponent;
    /** The notice shown, or null. */
    Notice overlay;
    /** The frame's glass pane, on which the notice lies. */
    final JComponent overlayPane;
    /** Texts of the notices waiting. */
    final List<String> queue = new ArrayList<String>();
    boolean fading;
    private WorkspaceView workspaceView;

    public OverlayManager(WorkbenchManager workbench, JFrame frame) {
        this.workbench = workbench;
        // A null layout lets the notice's setBounds place it directly. Not opaque, so the window
        // shows through.
        overlayPane = new JPanel(null);
        overlayPane.setOpaque(false);
        frame.setGlassPane(overlayPane);
        // Listens to the permanent focus owner, so temporary focus moves do not change the current
        // container.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new ComponentChangeListener(this));
        workbench.getWorkspaceManager().addWorkspaceListener(new WorkspaceChangeListener(this));
        // The workspace listener only reports later changes, so the view current at construction
        // is taken here.
        Workspace current = workbench.getWorkspaceManager().getCurrentWorkspace();
        if (current != null) {
            workspaceViewChanged(current.getWorkspaceView());
        }
    }

    /** Shows the text as a notice, after the notices already waiting. */
    public void showNotice(String text) {
        queue.add(text);
        // While a fade runs, the text only waits in the queue. Without a workspace view there is
        // nowhere to place it. A view at (0,0) sized 800×600 gives a notice at (10,560), 780 wide
        // and 30 high.
        if (!fading && workspaceView != null) {
            Rectangle r = SwingUtilities.convertRectangle(workspaceView.getParent(), workspaceView.getBounds(), overlayPane);
            // Math.max keeps the width at 0 for views narrower than 20.
            startFade(r.x + 10, r.y + r.height - NOTICE_HEIGHT - 10, Math.max(r.width - 20, 0), NOTICE_HEIGHT, true);
        }
    }

    /** Shows the next notice of the queue, fading in or at once. */
    void startFade(int x, int y, int width, int height, boolean fadeIn) {
        // One Notice is made on first use and reused; the glass pane is cleared only then.
        if (overlay == null) {
            overlay = new Notice();
            overlay.addMouseListener(new ActionMouseListener(this));
            overlayPane.removeAll();
            overlayPane.add(overlay);
        }
        // With an empty queue the notice keeps its previous text.
        if (!queue.isEmpty()) {
            overlay.setText(queue.remove(0));
        }
        overlay.setBounds(x, y, width, height);
        overlayPane.setVisible(true);
        fading = true;
        // The list hands the timer to FadeAction, which has to exist before the timer can be
        // built.
        ArrayList<Object> items = new ArrayList<Object>();
        Timer timer = new Timer(TICK_MILLIS, new FadeAction(this, fadeIn, x, y, width, height, items));
        items.add(timer);
        timer.start();
    }

    void workspaceViewChanged(WorkspaceView view) {
        workspaceView = view;
    }

    /**
     * Makes the focused view's container the current objects container of the current workspace:
     * the nearest enclosing editor tab, or enclosing component that is a container.
     */
    void resolveCurrentObjectsContainer(JComponent component) {
        CurrentObjectsContainer container = null;
        // Stops at the first match, so an enclosing editor tab wins over a container further up.
        // If the tab has no current editor, the search goes on upward.
        for (Container c = component; c != null && container == null; c = c.getParent()) {
            if (c instanceof EditorAreaImpl.SubEditorPanel) {
                container = ((EditorAreaImpl.SubEditorPanel) c).getCurrentEditor();
            } else if (c instanceof CurrentObjectsContainer) {
                container = (CurrentObjectsContainer) c;
            }
        }
        Workspace workspace = workbench.getWorkspaceManager().getCurrentWorkspace();
        // Sets the container only when it differs, so refocusing the same view changes nothing.
        if (container != null && workspace != null
                && workspace.getCurrentContainerManager().getCurrentContainer() != container) {
            workspace.getCurrentContainerManager().setCurrentContainer(container);
        }
    }

    /** A rounded label drawn with an alpha. */
    static final class Notice extends JLabel {
        private static final long serialVersionUID = 1L;
        private float alpha;

        Notice() {
            super("", CENTER);
            setForeground(Color.WHITE);
        }

        void setAlpha(float alpha) {
            this.alpha = alpha;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Paints on a copy, so the composite and hints do not leak into the caller's graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            // Clamped to 0..1 because AlphaComposite.getInstance rejects alphas outside that
            // range.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The background's own alpha of 200 is multiplied by the notice's alpha.
            g2.setColor(new Color(40, 40, 40, 200));
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), 12, 12);
            // The text is drawn over the rounded background with the same alpha. The label is not
            // opaque, so super does not fill its background.
            super.paintComponent(g2);
            g2.dispose();
        }
    }
}
