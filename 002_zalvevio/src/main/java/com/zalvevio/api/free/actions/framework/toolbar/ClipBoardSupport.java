package com.zalvevio.api.free.actions.framework.toolbar;

/**
 * The clipboard operations of the Edit menu and tool bar, and whether a view allows them.
 */
public class ClipBoardSupport {

    public static final String COPY = "copy";
    public static final String CUT = "cut";
    public static final String PASTE = "paste";
    public static final String DELETE = "delete";

    /**
     * Whether the operation may be done, given what the view allows.
     *
     * @param canAdd whether something may be pasted into the view
     */
    public static boolean getCanDoOperation(boolean canCopy, boolean canCut, boolean canAdd, boolean canDelete, String operation) {
        // A null or unknown operation matches none of the constants and gives false.
        if (COPY.equals(operation)) {
            return canCopy;
        }
        if (CUT.equals(operation)) {
            return canCut;
        }
        if (PASTE.equals(operation)) {
            return canAdd;
        }
        if (DELETE.equals(operation)) {
            return canDelete;
        }
        return false;
    }
}
