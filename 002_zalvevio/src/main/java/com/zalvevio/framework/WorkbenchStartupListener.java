package com.zalvevio.framework;

import java.awt.EventQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.install4j.api.launcher.StartupNotification;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Receives the files of a second launch (or of the operating system's "open with") from the
 * launcher, brings the main window to the front and opens them.
 */
public class WorkbenchStartupListener implements StartupNotification.Listener {

	/** A quoted argument or a run of non-blanks. */
	private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final WorkbenchManager workbenchManager;

	public WorkbenchStartupListener(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
	}

	public void startupPerformed(final String parameters) {
		// Swing work belongs on the event thread, so it is queued there.
		EventQueue.invokeLater(() -> {
			workbenchManager.getMainFrame().toFront();
			// Example: "\"/a b/x.fa\" y.fa" yields /a b/x.fa and y.fa. A quote with no closing
			// quote stays part of a bare run.
			Matcher m = ARGUMENT.matcher(parameters);
			while (m.find()) {
				// Group 1 is quoted text without its quotes; group 2 is a bare run.
				String file = m.group(1) != null ? m.group(1) : m.group(2);
				try {
					FileOpener.openFile(file);
				} catch (Exception e) {
					// A file that fails is reported and the others still open. Empty parameters
					// open nothing but still raise the window.
					e.printStackTrace();
				}
			}
		});
	}
}
