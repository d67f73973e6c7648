/*
 * Filters the rows of a wrapped table model by a case-insensitive substring, either across all
 * columns or within one column picked in a combo box. The combo box lists a default entry followed
 * by every column name of the wrapped model, and changing it reruns the search. search hands a
 * mapping strategy to the inherited search(MappingStrategy), which fills a buffer with matching
 * row indices while reporting progress and checking the abort flag.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.table.TableModel;

public class FeatureSearchTableModel extends SearchTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initialisers run after super(tableModel) returns, so createColumnSelector can already
	 * read orgTableModel here.
	 */
	protected JComboBox columnSelector = createColumnSelector();  

	private static final String defaultLabel = decode(""); 

	// XOR-decodes an encoded resource string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	public FeatureSearchTableModel(TableModel tableModel) {
		super(tableModel);
		columnSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchAgain();
			}
		});
	}
	
	private JComboBox createColumnSelector() {
		// Index 0 holds the default entry and column i sits at index i+1; a model with 3 columns
		// gives 4 entries.
		String [] columnNames = new String[1 + orgTableModel.getColumnCount()];
		columnNames[0] = defaultLabel;
		for (int i=0; i<orgTableModel.getColumnCount(); i++) {
			columnNames[1+i] = orgTableModel.getColumnName(i);
		}
		return new JComboBox(columnNames);
	}
	
	public final JComboBox getColumnSelector() {
		return columnSelector;
	}
	
	@Override
	public void search(String searchString) {
		// A running search ignores new requests rather than queueing them.
		if(searchInProgress)
			return;

		if(searchString == null || searchString.trim().length()==0) {
			//No search results to show !
			currentSearchString = null;				
			reset();
		} else {			
			// The search string is lowercased once here and each cell is lowercased before
			// comparing, which makes the match case-insensitive.
			currentSearchString = searchString.trim().toLowerCase();
			search(new SearchTableModel.MappingStrategy() {
				public void createMapping(Activity activity, SearchTableModel.Buffer buffer) {
					int rowCount = orgTableModel.getRowCount();
					// Index 0 (default entry) or -1 (no selection) searches all columns; index k
					// searches only column k-1.
					int searchColumn = columnSelector.getSelectedIndex();
					for (int row = 0; row < rowCount; row++) {
						for (int col = 0; col < orgTableModel.getColumnCount(); col++) {
							if (searchColumn <= 0 || searchColumn == col+1) {
								Object val = orgTableModel.getValueAt(row, col);
								if(val instanceof Icon) continue;
								// A null cell becomes empty text, which never contains the
								// non-empty trimmed search string.
								String sval = val == null ? "" : val.toString();
								if(sval.toLowerCase().indexOf(currentSearchString) != -1) {
									buffer.add(row);
									// One match is enough to keep the row, so its remaining
									// columns are skipped.
									break;
								}
							}
						}
						// Progress is reported after each row as row/rowCount, so row 50 of 200
						// gives 0.25.
						activity.setProgress((double)row/rowCount);
						if(abort)
							break;
					}
				}
			});
		}
	}
}
