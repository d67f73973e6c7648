package com.zalvevio.api.free.actions.framework;

/**
 * The groups that plug-ins put their actions in. Actions must be added before the main window
 * is built: the toolbox reads its groups once.
 */
public class StaticActionGroupDefinitions {

    /** The tools of the toolbox; its sub-groups are the toolbox folders. */
    public static final ActionGroup TOOLBOX_TOP_GROUP = new ActionGroup(null, "toolbox", "Toolbox", ActionGroup.SUBMENUTYPE, null);

    /** The search tools, shown as a toolbox folder. */
    public static final ActionGroup SEARCH_TOP_GROUP = new ActionGroup(null, "search", "Search", ActionGroup.SUBMENUTYPE, null);
}
