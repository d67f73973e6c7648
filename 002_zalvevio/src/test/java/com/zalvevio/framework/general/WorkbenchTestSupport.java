/*
 * Test helpers shared by the workbench tests: start runs the real main method with a chosen
 * settings folder and returns once the main frame shows, onEdt and waitFor run code and conditions
 * on the Swing event thread, find searches a component tree, and sequence builds sequences through
 * the registered factory.
 */
package com.zalvevio.framework.general;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;

/** Starts the workbench through its main method, waits on the event thread, builds sequences. */
public final class WorkbenchTestSupport {

    private WorkbenchTestSupport() {
    }

    /** Runs main with the settings in {@code folder} and waits until the main window shows. */
    public static WorkbenchManager start(File folder, String... args) throws Exception {
        // Must be set before main runs so the user settings are kept in this folder.
        System.setProperty(UserSettingsManager.FOLDER_PROPERTY, folder.getPath());
        WorkbenchManagerImpl.main(args);
        WorkbenchManager wm = WorkbenchManager.getSharedInstance();
        waitFor(() -> wm.getMainFrame() != null && wm.getMainFrame().isShowing());
        // An empty task sent through invokeAndWait returns only after the events queued ahead of
        // it are handled, so startup work already on the event queue is finished.
        onEdt(() -> null);
        return wm;
    }

    /** A sequence of these residues, made by the registered sequence factory's builder. */
    public static Sequence sequence(String name, String residues) {
        // Needs a sequence factory registered with FactoryManager before the call.
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    /** Closes the main window as its close button does. */
    public static void closeMainWindow(WorkbenchManager wm) throws Exception {
        onEdt(() -> {
            wm.getMainFrame().dispatchEvent(new WindowEvent(wm.getMainFrame(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    /**
     * Runs the task through invokeAndWait and hands its result to the calling thread; a checked or
     * runtime exception from the task is rethrown as it is, while an Error such as a failed
     * assertion reaches the caller wrapped in an InvocationTargetException. It must not be called
     * from the event thread itself.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        // Gives the condition ten seconds, checking it on the event thread and sleeping 20 ms
        // between checks; a condition that turns true after 300 ms passes on about the sixteenth
        // check.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The first component of that type inside {@code root}, or null. */
    public static <T> T find(Component root, Class<T> type) {
        // Depth-first and root first: root is returned if it matches, otherwise each child subtree
        // is searched in component order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
