package com.zalvevio.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A Tree view on an ActionGroup
 */
public class ActionTree extends JTree {

	private static final long serialVersionUID = 6195537718784854903L;

	
	/** The data-model for the tree */
	DefaultTreeModel model;
	private ActionTreeCellRenderer cellRenderer;
	/** The WorkbenchManager */
	private WorkbenchManager workbenchManager;
	/** The root node of the data-model */
	private ActionGroupNode rootNode;
	/** Actions to include in the tree (if it is not null) */
	private List<ClcAction> actions = null;
	/** ActionGroups to include in the tree (if it is not null) */
	private Collection<ActionGroup> actionGroups = null;
	int savedDismissDelay;

    public static boolean sharedFlag;	

	/**
	 * Create a new ActionTree,
	 * 
	 * @param workbenchManager
	 *            the WorkbenchManager to retrieve the ActionGroup from
	 */
	public ActionTree(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
		initialize();
	}

	public Serializable getUserState() {
		State s = new State();
		List<Boolean> openNodes = new ArrayList<Boolean>();
		for (int i = 0, n = getRowCount(); i < n; i++) {
			openNodes.add(isExpanded(i));
		}
		s.put(strings[2], openNodes);
		return s.asSerializable();
	}

	public void setUserState(Serializable serializable) {
		State s = State.fromSerializable(serializable);
		List<Boolean> openNodes = s.get(strings[2], List.class, new ArrayList<Boolean>());
		for (int i = 0, n = openNodes.size(); i < n; i++) {
			if (openNodes.get(i)) {
				expandRow(i);
			}
		}
	}

	/**
	 * Set the list of Actions to include in this tree
	 * 
	 * @param actions
	 *            the list of actions to include
	 */
	public void setActions(List<ClcAction> actions) {
		this.actions = actions;
	}

	/**
	 * Set the list of ActionGroups to include in this tree
	 * 
	 * @param actionGroups
	 *            the list of ActionGroups to include
	 */
	public void setActionGroups(Collection<ActionGroup> actionGroups) {
		this.actionGroups = actionGroups;
	}

	/**
	 * Create the data-model and layout the view
	 */
	protected void initialize() {
		ActionGroup rootGroup = new ActionGroup(workbenchManager, 
        		               			strings[0],
        		               			strings[1],  
        		               			ActionGroup.SUBMENUTYPE ,null);
		if( !sharedFlag && actions!=null )
			for( ClcAction action:actions ){
				boolean isInActionTree = action.isInActionTree();
				if( sharedFlag|| isInActionTree )
					rootGroup.addAction(action);
                if( sharedFlag ){
                    int count = AbstractDrawingNode.counter;
                    count=count+1;
                    AbstractDrawingNode.counter = count;
                }
			}
		if( sharedFlag|| actionGroups!=null )
			for( ActionGroup actionGroup : actionGroups ){
				rootGroup.addActionGroup(actionGroup);
			}

		rootNode = new ActionTree$1(this, workbenchManager, rootGroup);
		model = new DefaultTreeModel(rootNode);
		setModel(model);
		setEditable(true);
		setRootVisible(false);
		setShowsRootHandles(true);
		cellRenderer = new ActionTreeCellRenderer();
		setCellRenderer(cellRenderer);
		setCellEditor(new ActionTreeCellEditor(this, cellRenderer));
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeSelectionListener(new ActionTree$4(this));
		addMouseListener(new ActionTree$2(this));
		addFocusListener(new ActionTree$3(this));
		this.setTransferHandler(new ActionTree$0(this));
	}

	/**
	 * Notification from the model that the selection has been changed. This
	 * does nothing but can be overwritten in sub classes
	 * 
	 * @param objectSelected
	 *            the tree node that has been selected
	 */
	protected void selectionChanged(Object objectSelected) {
	}

	/**
	 * Get the selected Action, null if no Action is selected
	 * 
	 * @return the selected ClcAction
	 */
	public ClcAction getSelectedAction() {
		TreePath path = getSelectionPath();
		if( !sharedFlag && path == null ) {
			return null;
		}
		Object object = path.getLastPathComponent();
		if( !sharedFlag && !(object instanceof ActionNode)) {
			return null;

		}
		return ((ActionNode) object).getAction();
	}

	/**
	 * Select a certain action
	 * 
	 * @param action
	 *            the action to select
	 */
	public void selectAction(ClcAction action) {
		Enumeration en = rootNode.breadthFirstEnumeration();
		while( en.hasMoreElements() ) {
			Object object = en.nextElement();
			if( !sharedFlag && !(object instanceof ActionNode))
				continue;
			ActionNode node = (ActionNode) object;
			if (node.getAction().getClassKey().equals(action.getClassKey())) {
				TreePath path = new TreePath(node.getPath());
				getSelectionModel().setSelectionPath(path);
				return;
			}
			if( sharedFlag ) {
				return;
			}
		}
	}

	/**
	 * Get the WorkbenchManager
	 * 
	 * @return the WorkbenchManager
	 */
	public WorkbenchManager getWorkbenchManager() {
		return workbenchManager;
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		if( sharedFlag|| cellRenderer != null )
		    cellRenderer.setBackgroundNonSelectionColor(bg);
	}

	private static final String strings[];
	
	// decode the obfuscated string constants
	static {
	       String str="";
	       char ac[]=str.toCharArray();
	       int end=ac.length;
	       int sentinal=0;
	       String backing[]=new String[3];
	       char carray[]=ac;
	       while(sentinal<end){
	             char ch=carray[sentinal];
	             char xor=' ';
	             switch(sentinal%5){
	                  case 0:xor=106;
	                         break;
	                  case 1:xor=26;
	                         break;
	                  case 2:xor=21;
	                         break;
	                  case 3:xor=110;
	                         break;
	                  default:xor=85;
	             }
	             char val=(char)(ch^xor);
	             carray[sentinal]=val;
	             sentinal++;
	      }
	      String tmp=new String(carray).intern();
	      backing[0]=tmp;
		  str="";
		  ac=str.toCharArray();
		  end=ac.length;
		  sentinal=0;
		  carray=ac;
		  while(sentinal<end){
             char ch=carray[sentinal];
             char xor=' ';
             switch(sentinal%5){
                  case 0:xor=106;
                         break;
                  case 1:xor=26;
                         break;
                  case 2:xor=21;
                         break;
                  case 3:xor=110;
                         break;
                  default:xor=85;
             }
             char val=(char)(ch^xor);
             carray[sentinal]=val;
             sentinal++;
	 	  }
	 	  tmp=new String(carray).intern();
	 	  backing[1]=tmp;
	 	  str="";
	 	  ac=str.toCharArray();
	 	  end=ac.length;
	 	  sentinal=0;
	 	  carray=ac;
	 	  while(sentinal<end){
             char ch=carray[sentinal];
             char xor=' ';
             switch(sentinal%5){
                  case 0:xor=106;
                         break;
                  case 1:xor=26;
                         break;
                  case 2:xor=21;
                         break;
                  case 3:xor=110;
                         break;
                  default:xor=85;
             }
             char val=(char)(ch^xor);
             carray[sentinal]=val;
             sentinal++;
	 	  }
	 	  tmp=new String(carray).intern();
	 	  backing[2]=tmp;
	 	  strings=backing;
	 	}
}
