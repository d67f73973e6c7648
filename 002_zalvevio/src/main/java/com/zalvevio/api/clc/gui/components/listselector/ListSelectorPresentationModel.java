package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.events.RowListener;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public interface ListSelectorPresentationModel {
    /*======================================================================
     * Configuration
     *====================================================================*/
    
    /** Returns the title for the base list selector. */
    public Property<String> getBaseListTitle();
    
    /** Returns the model used for the base list */
    public ListModel getBaseListModel();
    
    /** Returns the selection model for the base list */
    public ListSelectionModel getBaseListSelectionModel();
    
    /** Returns the title for the pick list */
    public Property<String> getPickListTitle();
    
    /** Returns the model used for the pick list */
    public ListModel getPickListModel();
    
    /** Returns the selection model for the pick list */
    public ListSelectionModel getPickListSelectionModel();
    
    /** Returns the pick action used */
    public Action getPickAction();
    
    /** Returns the unpick action used */
    public Action getUnpickAction();
    
    /** Returns the move up action used */
    public Action getMoveUpAction();
    
    /** Returns the move down action used */
    public Action getMoveDownAction();
    
    /** Returns the row listener used */
    public RowListener getRowListener();
}
