/*
 * Hosts a drawing-node tree in a white Swing canvas inside a scroll pane, with a preference panel
 * on the east side for subclasses to fill. init must run first: it takes the first object, marks
 * it in use, lets the subclass build the root node and wires mouse clicks to editable texts;
 * cleanup releases the object once. Each paint resizes the root to the canvas minus the margin and
 * draws the tree shifted by the left and top margins. The scroll pane's first y bounds entry is
 * the limit revalidate clamps the view position to.
 */
package com.zalvevio.api.clc.editors.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.TextDrawingContext;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A view that draws its object as a tree of drawing nodes filling the view within a margin for
 * titles and axes; clicking an active editable text asks for a new one. Its scroll pane has one
 * y scroll limit (e.g. set by a table of contents), applied on {@link #revalidate()}.
 */
public abstract class NodeGraphicsEditor implements Editor, GraphicsEditor, TextDrawingContext, ClcCanvas {

    /** Space around the drawing: left, top, right, bottom. */
    private static final int[] MARGIN = {90, 50, 30, 80};

    /**
     * Set in init and released in cleanup; most accessors assume init has run.
     */
    private ClcObject object;
    private ChildDrawingNode root;
    private boolean valid;
    private boolean initialized;
    private final TextLayoutModel textLayoutModel = new TextLayoutModel();
    private final JPanel canvas = new JPanel() {
        private static final long serialVersionUID = 1L;

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Drawing on a copy keeps the translation and antialiasing hint from reaching other
            // painting on the shared Graphics; the copy is disposed afterwards.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Laid out on every paint so the root always matches the canvas's current size.
            layoutRoot();
            g2.translate(MARGIN[0], MARGIN[1]);
            root.drawTree(g2);
            g2.dispose();
        }
    };
    private final ClcScrollPane scrollPane = new ClcScrollPane(canvas);
    private final JPanel component = new JPanel(new BorderLayout());
    private final JPanel preferencePanel = new JPanel();

    /** Makes the top node that draws the object. */
    protected abstract ChildDrawingNode createRootNode(ClcObject object) throws Exception;

    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) throws Exception {
        // Only the first of the given objects is shown.
        object = objects[0];
        // Paired with the single decreaseUsage in cleanup.
        object.increaseUsage();
        canvas.setBackground(Color.WHITE);
        canvas.setPreferredSize(new Dimension(600, 500));
        canvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                EditableStringNode node = findEditable(root, e.getPoint());
                if (node != null) {
                    node.edit();
                }
            }
        });
        // Index 0 of this list is what revalidate reads; it starts at position 0 with no upper
        // bound.
        scrollPane.getBoundsListY().add(new ViewBounds(0, 0, Double.MAX_VALUE));
        // The root is built after the canvas is set up, and the scroll pane and preference panel
        // already exist, so createRootNode can fill the preference panel.
        root = createRootNode(object);
        root.setOffset(MARGIN[0], MARGIN[1]);
        root.setCanvas(canvas);
        component.add(scrollPane, BorderLayout.CENTER);
        component.add(preferencePanel, BorderLayout.EAST);
        valid = true;
        initialized = true;
    }

    /** Gives the top node the size of the view within the margin. */
    public void layoutRoot() {
        // Clamped to at least 1 so a small canvas never gives a zero or negative scale: a canvas
        // 100 wide leaves 100 - 90 - 30 = -20, so the width becomes 1.
        root.setScale(Math.max(1, canvas.getWidth() - MARGIN[0] - MARGIN[2]),
                Math.max(1, canvas.getHeight() - MARGIN[1] - MARGIN[3]));
    }

    /** The active editable text drawn at the point, or null. */
    public static EditableStringNode findEditable(AbstractDrawingNode node, Point2D point) {
        // Checks the node itself before its children, depth first, so the first active text in
        // child order whose drawn area holds the point wins; inactive texts and texts not yet
        // drawn are skipped.
        if (node instanceof EditableStringNode && ((EditableStringNode) node).isActive()
                && ((EditableStringNode) node).getDrawnArea() != null
                && ((EditableStringNode) node).getDrawnArea().contains(point)) {
            return (EditableStringNode) node;
        }
        for (AbstractDrawingNode child : node.getChildren()) {
            EditableStringNode found = findEditable(child, point);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public ChildDrawingNode getRootNode() {
        return root;
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    /** Whether texts can be edited (not when printing or exporting). */
    public boolean isInteractive() {
        return true;
    }

    public ClcScrollPane getScrollPane() {
        return scrollPane;
    }

    public ClcCanvas getCanvas() {
        return this;
    }

    public double getZoomFactor() {
        return 1;
    }

    /** Lays the view out again and scrolls to the position of the y scroll limits. */
    public void revalidate() {
        component.revalidate();
        Point position = scrollPane.getViewport().getViewPosition();
        // Scrolls to the limit's position, but no further than the bottom of the canvas and not
        // below 0: a canvas 500 high, a viewport 300 high and a limit at 400 give 200.
        position.y = (int) Math.min(scrollPane.getBoundsListY().get(0).getPosition(),
                Math.max(0, canvas.getHeight() - scrollPane.getViewport().getHeight()));
        scrollPane.getViewport().setViewPosition(position);
        canvas.repaint();
    }

    public double[] getPageLimitsX(double pageWidth, int pages) {
        // The whole canvas width is one page, whatever page width or count is asked for.
        return new double[] {0, canvas.getWidth()};
    }

    public double[] getPageLimitsY(double pageHeight, int pages) {
        return new double[] {0, canvas.getHeight()};
    }

    public ClcObject getObject() {
        return object;
    }

    public String getTabToolTip() {
        return object.getName() + " (" + object.getSizeDescription() + ")";
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getModelView() {
        return canvas;
    }

    public JPanel getPreferencePanel() {
        return preferencePanel;
    }

    public void setSelected(boolean selected) {
    }

    public boolean isCleanedUp() {
        // True only after init has run and cleanup has since released the object.
        return initialized && !valid;
    }

    public void cleanup() {
        // The valid flag makes repeated cleanup calls release the object only once.
        if (valid) {
            valid = false;
            object.decreaseUsage();
        }
    }
}
