/*
 * Runs one tool's calculation on its own thread, while a Swing timer started on the event thread
 * polls the algorithm's progress every 200 ms into the front-most status bar. When calculate
 * returns or throws a runtime exception, finish runs on the event thread. It stops the timer and
 * clears the status. It releases the inputs through AlgorithmAction.release, which decreases each
 * one's usage. Then it either passes the failure to the handler registered for its class, or opens
 * each output object in an editor.
 */
package com.zalvevio.plugins.actions;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Runs a tool's calculation in the background, shows its progress in the status bar of the main
 * window, and opens its results in the editor area when it is done.
 */
public class AlgorithmRun extends Thread {

    private final WorkbenchManager manager;
    private final Algorithm algorithm;
    private final String name;
    private final ClcObject[] inputs;
    /**
     * A Swing timer, so showProgress fires on the event thread; it is started in run and stopped
     * only in finish.
     */
    private final Timer progress;

    public AlgorithmRun(WorkbenchManager manager, Algorithm algorithm, String name, ClcObject[] inputs) {
        super(name);
        this.manager = manager;
        this.algorithm = algorithm;
        this.name = name;
        this.inputs = inputs;
        progress = new Timer(200, e -> showProgress());
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> {
            progress.start();
            showProgress();
        });
        RuntimeException failure = null;
        try {
            algorithm.calculate();
        } catch (RuntimeException e) {
            failure = e;
        }
        // Copied into a final local so the lambda can capture it; null means the calculation ended
        // without a runtime exception.
        final RuntimeException error = failure;
        SwingUtilities.invokeLater(() -> finish(error));
    }

    private void showProgress() {
        if (manager.getMainFrame() != null) {
            manager.getFrontMostProcessObserver().setFrontmostProgress((int) Math.round(100 * algorithm.getProgress()), name);
        }
    }

    private void finish(RuntimeException error) {
        progress.stop();
        if (manager.getMainFrame() != null) {
            manager.getFrontMostProcessObserver().resetFrontMostStatus();
        }
        AlgorithmAction.release(inputs);
        if (error != null) {
            handle(error);
            return;
        }
        // Each output is shown inside its own try, so one that fails to open does not stop the
        // rest from opening.
        for (ClcObject output : algorithm.getOutputObjects()) {
            try {
                manager.getEditorManager().showEditor(output);
            } catch (Exception e) {
                handle(e);
            }
        }
    }

    private void handle(Exception e) {
        manager.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
    }
}
