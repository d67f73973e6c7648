/*
 * Holds one sequence view's shared state and builds its Swing component. init records the manager
 * and the first object, raises that object's usage count, wraps the subclass's canvas in a scroll
 * pane and builds the side panel from the provider's views. Each side panel model reports its
 * changes back through modelChanged, which refreshes the matching parts and queues a revalidation.
 * cleanup undoes init's registrations once and lowers the usage count. Most other members return
 * the shared models, or defaults that a subclass can override.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The common part of the sequence views: the object shown, the side panel models and the side
 * panel built from the view's {@link EditorGuiProvider} (docked on the right, or taken by the
 * floating side panel window), the scroll pane and the name area hooks.
 * A subclass makes its canvas in {@link #initEditor(ClcObject[])}.
 */
public abstract class AbstractSequenceTypeEditor implements SequenceTypeEditor, NameEditor, SidePanelListener {

    /**
     * Set by init and still set after cleanup, which lets isCleanedUp tell a cleaned-up view from
     * one that was never initialized.
     */
    private WorkbenchManager manager;
    private ClcObject object;
    /**
     * True from the end of init until cleanup; cleanup checks it, so a second call does nothing.
     */
    private boolean valid;
    boolean scaleSet;
    private double scale;
    /**
     * The view passes itself in, with the ruler counting up and the residues wrapped; these become
     * the factory settings that setToFactory goes back to.
     */
    private final SequenceLayoutModel layoutModel = new SequenceLayoutModel(this, true, true);
    private final TextLayoutModel textLayoutModel = new TextLayoutModel();
    private final FeatureLayoutModel featureLayoutModel = new FeatureLayoutModel();
    /**
     * Starts with no annotation types; setTypes adds them later.
     */
    private final FeatureShowModel featureShowModel = new FeatureShowModel(Collections.<String>emptyList());
    private final SequenceInfoModel sequenceInfoModel = new SequenceInfoModel();
    private final SearchModel searchModel = new SearchModel();
    /**
     * Holds the scroll pane in the centre and the side panel on the east.
     */
    private final JPanel component = new JPanel(new BorderLayout());
    private final JPanel preferencePanel = new JPanel();
    private final List<SidePanelView> sidePanelViews = new ArrayList<SidePanelView>();
    private ClcScrollPane scrollPane;
    private EditorGuiProvider guiProvider;
    private ActionGroup contextGroup;

    /** Makes the view's canvas for the objects and returns it. */
    protected abstract JComponent initEditor(ClcObject[] objects) throws Exception;

    /** The side panel parts of the view. */
    protected abstract EditorGuiProvider createGuiProvider();

    /**
     * Only the first object becomes the view's object, though initEditor gets all of them. The
     * usage count raised here is lowered once in cleanup. createGuiProvider runs after initEditor,
     * so the canvas exists by then. valid is set last, so if any step throws, the view stays
     * invalid.
     */
    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) throws Exception {
        this.manager = manager;
        this.object = objects[0];
        object.increaseUsage();
        scrollPane = new ClcScrollPane(initEditor(objects));
        scrollPane.getBoundsListX().add(new SplitXMinBounds(this, 0, 0, 0));
        scrollPane.getBoundsListX().add(new SplitXMaxBounds(this, 0, 0, 0, false));
        scrollPane.getBoundsListY().add(new SplitYMinBounds(this, 0, 0, 0));
        scrollPane.getBoundsListY().add(new SplitYMaxBounds(this, 0, 0, 0, false));
        component.add(scrollPane, BorderLayout.CENTER);
        guiProvider = createGuiProvider();
        buildSidePanel();
        valid = true;
    }

    /**
     * Must run after guiProvider is set. The provider fills sidePanelViews. Each part gets a
     * titled border from its component name and is stacked vertically. The view listens to each
     * part's model, so modelChanged can refresh that part.
     */
    private void buildSidePanel() {
        preferencePanel.setLayout(new BoxLayout(preferencePanel, BoxLayout.Y_AXIS));
        guiProvider.insertExtraSidePanels(sidePanelViews, sequenceInfoModel);
        for (SidePanelView view : sidePanelViews) {
            JComponent part = view.getComponent();
            part.setBorder(new TitledBorder(part.getName()));
            preferencePanel.add(part);
            view.getModel().addSidePanelListener(this, false);
        }
        // The button resets through the provider, which decides which models go back to their
        // factory settings.
        JButton factory = new JButton("Revert to factory settings");
        factory.addActionListener(e -> guiProvider.setToFactory());
        preferencePanel.add(factory);
        JPanel docked = new JPanel(new BorderLayout());
        // NORTH keeps the stacked parts at their preferred height instead of stretching them to
        // the scroll pane's height.
        docked.add(preferencePanel, BorderLayout.NORTH);
        component.add(new JScrollPane(docked), BorderLayout.EAST);
    }

    /** Shows a side panel model's change in its part and in the view. */
    public void modelChanged(SidePanelModel model, SidePanelEvent event) {
        // Models are matched by identity, so only the parts showing this exact model are
        // refreshed; several parts may share one model.
        for (SidePanelView view : sidePanelViews) {
            if (view.getModel() == model) {
                view.updateUI(model);
            }
        }
        // Queued on the Swing event thread, so it runs after the current event has been handled.
        SwingUtilities.invokeLater(new RevalidateRunnable(this));
    }

    public boolean isValid() {
        return valid;
    }

    public WorkbenchManager getManager() {
        return manager;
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

    public JPanel getPreferencePanel() {
        return preferencePanel;
    }

    public EditorGuiProvider getGuiProvider() {
        return guiProvider;
    }

    public List<SidePanelView> getSidePanelViews() {
        // A read-only wrapper over the live list; callers see its contents but cannot add parts.
        return Collections.unmodifiableList(sidePanelViews);
    }

    public void setSelected(boolean selected) {
    }

    public boolean isCleanedUp() {
        // True only when init has set the manager and the view is not valid: after cleanup, or
        // when init threw after its first line.
        return !valid && manager != null;
    }

    /**
     * Undoes init: the provider is cleaned up first, then the side panel listeners are removed,
     * then the usage count is lowered. Returning early when the view is not valid keeps the usage
     * count from being lowered twice.
     */
    public void cleanup() {
        if (!valid) {
            return;
        }
        valid = false;
        guiProvider.cleanup();
        for (SidePanelView view : sidePanelViews) {
            view.getModel().removeSidePanelListener(this);
        }
        object.decreaseUsage();
    }

    public SequenceLayoutModel getLayoutModel() {
        return layoutModel;
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    public FeatureLayoutModel getFeatureLayoutModel() {
        return featureLayoutModel;
    }

    public FeatureShowModel getFeatureShowModel() {
        return featureShowModel;
    }

    public SequenceInfoModel getSequenceInfoModel() {
        return sequenceInfoModel;
    }

    public SearchModel getSearchModel() {
        return searchModel;
    }

    public SidePanelView createSequenceLayoutView() {
        return new SequenceLayoutView(layoutModel);
    }

    public ActionGroup getContextGroup() {
        // Made on the first call and reused, so every caller gets the same group.
        if (contextGroup == null) {
            contextGroup = new ActionGroup(manager, "sequence_view", "", ActionGroup.SUBMENUTYPE, null);
        }
        return contextGroup;
    }

    /** The actions on the canvas's context menu, or null. */
    public ActionGroup getCanvasActionGroup() {
        return null;
    }

    /** The actions on a name's context menu, or null. */
    public ActionGroup getNameActionGroup() {
        return null;
    }

    public void setCanvasContext(ActionGroup group) {
    }

    public void setNameContext(ActionGroup group, Sequence sequence) {
    }

    public ClcScrollPane getScrollPane() {
        return scrollPane;
    }

    public abstract ClcCanvas getCanvas();

    /** Works out the scales the view can zoom between. */
    public void setScales() {
    }

    /** Sets the zoom (0 for the default). */
    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void revalidate() {
        component.revalidate();
        component.repaint();
    }

    public MouseMode getMouseMode() {
        return MouseMode.SELECT_MODE;
    }

    public EditorNameListener getNameListener() {
        return new SequenceNameListener(this);
    }

    public String getToolTipText(Sequence sequence) {
        return sequence.getName() + " (" + sequence.getSizeDescription() + ")";
    }

    /**
     * The key and the position are ignored. The scroll pane has a single tooltip, and the latest
     * call replaces it.
     */
    public void setToolTip(Object key, int x, int y, String text) {
        scrollPane.setToolTipText(text);
    }

    public void removeToolTip(Object key) {
        // Clears the tooltip whatever the key is, even if another key set it.
        scrollPane.setToolTipText(null);
    }

    /** Where a split view is split along x (0: not split). */
    public double getSplitX() {
        return 0;
    }

    public double getSplitY() {
        return 0;
    }

    /**
     * Uses the component's current width. Before layout that width is 0, and one page is returned.
     */
    public double[] getPageLimitsX(double pageWidth, int pages) {
        return pageLimits(component.getWidth(), pageWidth, pages);
    }

    public double[] getPageLimitsY(double pageHeight, int pages) {
        return pageLimits(component.getHeight(), pageHeight, pages);
    }

    /**
     * Returns a flat array of start and end pairs, one pair per page. With pages 0, size 250 and
     * page 100: n = ceil(2.5) = 3, giving 0,100, 100,200, 200,300. A positive pages count is used
     * as given. Size 0 still gives one page, from 0 to page.
     */
    private static double[] pageLimits(double size, double page, int pages) {
        int n = pages > 0 ? pages : Math.max(1, (int) Math.ceil(size / page));
        double[] limits = new double[2 * n];
        for (int i = 0; i < n; i++) {
            limits[2 * i] = i * page;
            limits[2 * i + 1] = (i + 1) * page;
        }
        return limits;
    }
}
