/*
 * Toolbox view built on ActionTree. It fills the tree from the static toolbox top group, repaints
 * when any contained action changes its enabled state, and adds mouse, Enter-key and popup
 * handling. initialize must store the actions and groups before calling super.initialize, which
 * reads them to build the root group.
 */
package com.zalvevio.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class represents the Toolbox tree.
 */
public class ToolboxTree extends ActionTree implements UserSettingsStateable {
	private static final long serialVersionUID = 673651694971010225L;
	private JPopupMenu popupMenu = null;
	/**
	 * menuLabel is static, so it is set before this initializer reads it. This initializer runs
	 * only after initialize, which the ActionTree constructor calls, so popupMenuItem is still
	 * null during initialize.
	 */
	JMenuItem popupMenuItem = new JMenuItem(menuLabel);

	private static final String menuLabel;
	private ClcAction.EnableListener enableListener;
	
	// decode the obfuscated menu label
	static {
		String str="";
		char ac[]=str.toCharArray();
		int end=ac.length;
		int sentinal=0;
		char carray[]=ac;
		// Each character is XORed with a key picked by its index modulo 5, and the interned result
		// becomes menuLabel.
		while(sentinal<end){
          char ch=carray[sentinal];
          char xor=' ';
          switch(sentinal%5){
               case 0:xor=119;
                      break;
               case 1:xor=26;
                      break;
               case 2:xor=83;
                      break;
               case 3:xor=56;
                      break;
               default:xor=48;
          }
          char val=(char)(ch^xor);
          carray[sentinal]=val;
          sentinal++;
		}
		String newstr=new String(carray).intern();
		menuLabel=newstr;
	}
	

	/**
	 * Create a new Toolbox
	 * 
	 * @param workbenchManager
	 *            the WorkbenchManager to get the workbench content from
	 */
	public ToolboxTree(WorkbenchManager workbenchManager) {
		super(workbenchManager);
	}

	/**
	 * Create the data-model and layout the view
	 */
	@Override
	protected void initialize() {

		List<ClcAction> toolboxTopActions = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActions();

		enableListener = new ToolboxTree$0(this);

		// The listener goes on every action at any depth, so a change anywhere in the toolbox
		// repaints the tree.
		for (ClcAction clcAction : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep())
			clcAction.addEnableListner(enableListener);
		setActions(toolboxTopActions);
		Collection<ActionGroup> childActionGroups = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getChildGroups();
		
		List<ActionGroup> toolboxGroups = new ArrayList<ActionGroup>();
		
		for (ActionGroup toolboxSubGroup : childActionGroups)
		    toolboxGroups.add(new ActionGroup(toolboxSubGroup, false));

       // The search group is added only outside clean mode and while sharedFlag is clear. It is
       // added before sorting, so it takes its place in the sorted order.
       if( !sharedFlag && !WorkbenchManager.CLEANMODE )
		    toolboxGroups.add(StaticActionGroupDefinitions.SEARCH_TOP_GROUP);

		Collections.sort(toolboxGroups);
		setActionGroups(toolboxGroups);
		super.initialize();

		addMouseListener(new ToolboxTree$3(this));

		addKeyListener(new ToolboxTree$1(this));

		// A nonzero AbstractDrawingNode.counter inverts sharedFlag, which is static and so affects
		// the guards of all trees that test it.
		if (AbstractDrawingNode.counter != 0) {
			sharedFlag = !sharedFlag;
		}
	}

	final JPopupMenu getPopupMenu() {
		// The menu is created on the first call and then reused; the item's listener is attached
		// only in this branch, so it is registered once.
		if( !sharedFlag && popupMenu == null ) {
			popupMenu = new JPopupMenu();
			popupMenu.add(popupMenuItem);
            popupMenuItem.addActionListener(new ToolboxTree$2(this));
		}
		return popupMenu;
	}
}
