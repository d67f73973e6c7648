package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.util.Version;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Searches the data folder's index: a query (such as {@code name:x}, {@code text:y}, {@code [10 TO 20]} or {@code 15}
 * for the length) typed in the field and run by Enter, the hits listed by name, a hit opened by double-click or Enter.
 * A query that cannot be run shows why below the list.
 */
public class SearchDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/** The most hits listed. */
	private static final int MAX_HITS = 200;

	private final WorkbenchManager manager;
	private final DataFolder folder;
	final JTextField query = new JTextField(30);
	final DefaultListModel<String> names = new DefaultListModel<String>();
	final JList<String> list = new JList<String>(names);
	final JLabel status = new JLabel(" ");
	/**
	 * Kept parallel to names: row i of the list is hits.get(i), and open relies on that.
	 */
	private final List<ClcObject> hits = new ArrayList<ClcObject>();

	SearchDialog(WorkbenchManager manager, DataFolder folder) {
		// Non-modal, so the workbench stays usable while the dialog is open.
		super(manager.getMainFrame(), "Search the data folder", false);
		this.manager = manager;
		this.folder = folder;
		query.addActionListener(e -> search());
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					open();
			}
		});
		list.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					open();
			}
		});
		getContentPane().add(query, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		setSize(400, 300);
		setLocationRelativeTo(manager.getMainFrame());
	}

	/** Lists the objects the query finds, once the changes waiting to be indexed are in. */
	void search() {
		// Cleared first, so a failing query leaves an empty list rather than the previous hits.
		names.clear();
		hits.clear();
		status.setText(" ");
		try {
			// Waits for pending index changes, so objects saved just now can be found.
			folder.waitForIndexThreadsToFinish();
			// The default field is the empty name, so a bare number or range matches the length
			// stored under that field.
			IdScore[] found = folder.getLuceneFront().search(new ClcQueryParser("", new StandardAnalyzer(Version.LUCENE_29)).parse(query.getText()), 0, MAX_HITS);
			List<ClcObject> objects = folder.getObjects();
			for (IdScore hit : found) {
				// Scans every object for each hit, keeping the score order. A hit with no matching
				// object adds nothing.
				for (ClcObject object : objects) {
					if (object.getId().equals(DataFolderIndex.objectId(hit))) {
						hits.add(object);
						names.addElement(object.getName());
					}
				}
			}
			// Counts the objects matched, not the hits returned, which are at most MAX_HITS.
			status.setText(hits.size() + " found");
		}
		catch (ParseException | QueryException e) {
			// Unparsable or unrunnable queries show in the status line and do not go to the
			// exception handler.
			status.setText("Cannot search: " + e.getMessage());
		}
		catch (Exception e) {
			manager.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
		}
	}

	/** Opens the selected hit in its view. */
	void open() {
		// Nothing is selected, so there is nothing to open.
		if (list.getSelectedIndex() < 0)
			return;
		try {
			manager.getEditorManager().showEditor(hits.get(list.getSelectedIndex()));
		}
		catch (Exception e) {
			manager.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
		}
	}

}
