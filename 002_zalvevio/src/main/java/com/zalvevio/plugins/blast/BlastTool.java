/*
 * Adapts a BLAST Algo to the toolbox's Algorithm interface and also serves as that Algo's output
 * handler. The wizard edits a small form made by createForm. calculate then takes the algo's full
 * default parameters, lets apply copy the form's choices into them, and runs the algo on the
 * objects given to setObjects, collecting whatever the algo posts into outputs and messages. The
 * three subclasses differ only in the algo they wrap and the choices their form holds. These
 * fields are reset at the start of each calculate, so one instance can run again.
 */
package com.zalvevio.plugins.blast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.BlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;
import com.zalvevio.plugins.blast.algo.CreateBlastDbAlgo;
import com.zalvevio.plugins.blast.algo.ExternalBlastAlgo;
import com.zalvevio.plugins.blast.algo.LocalBlastAlgo;

/**
 * A BLAST tool of the toolbox: runs a BLAST {@link Algo} on the sequences of the current editor
 * with the choices of its wizard step (the program; for a local search also the database) and
 * the defaults of the rest. What the search tells the user is shown when it is done.
 */
public abstract class BlastTool implements Algorithm, OutputHandler {

    static final String DATABASE = "database";

    private final WorkbenchManager manager;
    final Algo algo;
    /**
     * Built lazily by getParameters and replaced by setToDefault; it holds only the wizard's
     * choices, not the algo's parameters.
     */
    private AlgoParameters form;
    private ClcObject[] objects = new ClcObject[0];
    private final List<ClcObject> outputs = new ArrayList<ClcObject>();
    private final List<String> messages = new ArrayList<String>();
    /**
     * Set only by postMessage, so status lines alone never open the dialog.
     */
    private boolean messagePosted;

    BlastTool(WorkbenchManager manager, Algo algo) {
        this.manager = manager;
        this.algo = algo;
    }

    /** The choices of the wizard step. */
    abstract AlgoParameters createForm();

    /** Puts the choices into the parameters of the algo. */
    abstract void apply(AlgoParameters parameters);

    public void setObjects(ClcObject[] objects) {
        // A copy, so later changes to the caller's array do not change the input.
        this.objects = objects.clone();
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        AlgorithmWizardStepModel step = new AlgorithmWizardStepModel(this, manager, parent);
        // A form with no parameters gets the bare step, without a parameter view.
        if (!getParameters().getAll().isEmpty()) {
            step.setView(new ParameterStepView(step));
        }
        return step;
    }

    public AlgoParameters getParameters() {
        if (form == null) {
            form = createForm();
        }
        return form;
    }

    public void setToDefault() {
        form = createForm();
    }

    public boolean isCommitable() {
        for (ClcObject object : objects) {
            // One sequence or sequence list among the objects is enough; any other objects are
            // still passed to the algo.
            if (object instanceof Sequence || object instanceof SequenceList) {
                return true;
            }
        }
        return false;
    }

    public void calculate() {
        outputs.clear();
        messages.clear();
        messagePosted = false;
        // Starting from the algo's own defaults means every option the form lacks keeps its
        // default value.
        AlgoParameters parameters = algo.createNewDefaultParameterObject();
        apply(parameters);
        algo.setParameters(parameters);
        algo.setInputObjects(Arrays.asList(objects));
        try {
            algo.calculate(this, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (AlgoException e) {
            // Prefers the cause's message, because the algos here wrap their failures (such as an
            // IOException from BLAST+) in an AlgoException; the exception itself stays attached as
            // the cause.
            throw new IllegalStateException(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), e);
        }
        // Shown only after a postMessage and when there is a manager; the text joins every
        // collected line, status lines included, one per line.
        if (messagePosted && manager != null) {
            final String text = String.join("\n", messages);
            // Queued on the Swing event thread, where dialogs are shown.
            SwingUtilities.invokeLater(() -> ClcMessages.showInformation(manager.getMainFrame(), text, algo.getName()));
        }
    }

    public ClcObject[] getOutputObjects() {
        return outputs.toArray(new ClcObject[0]);
    }

    public double getProgress() {
        return algo.getProgressMeasurer().getProgress();
    }

    /**
     * Does nothing, so a running search is not stopped from here.
     */
    public void stop() {
    }

    public void postOutputObjects(List<ClcObject> posted, Algo algo) {
        outputs.addAll(posted);
    }

    public void postMessage(String message, Algo algo) {
        messagePosted = true;
        postStatus(message, algo);
    }

    public void postStatus(String status, Algo algo) {
        // Lines are trimmed and blank ones dropped, so an empty status adds nothing.
        if (!status.trim().isEmpty()) {
            messages.add(status.trim());
        }
    }

    /**
     * A program choice over every BlastProgram constant, defaulting to blastn.
     */
    static ParameterBean<String> program() {
        return new ParameterBean<String>(BlastProgramAlgoParameters.PROGRAM, "Program", "The BLAST program",
                new EnumParameterValueDefinition(BlastProgram.class), true, CreateList.of(BlastProgram.blastn.name()), String.class);
    }

    static ParameterBean<String> choice(String option, String name, String[] values) {
        EnumParameterValueDefinition definition = new EnumParameterValueDefinition();
        definition.setValues(values);
        // The first value is the default; with no values (for Local, when no BLAST+ database is
        // found) the default is null.
        return new ParameterBean<String>(option, name, name, definition, true,
                CreateList.of(values.length > 0 ? values[0] : null), String.class);
    }

    /** BLAST by the remote BLAST service. */
    public static final class Remote extends BlastTool {

        public Remote(WorkbenchManager manager) {
            super(manager, new ExternalBlastAlgo(null));
        }

        AlgoParameters createForm() {
            AlgoParameters form = new AlgoParameters();
            form.put(program());
            return form;
        }

        void apply(AlgoParameters parameters) {
            parameters.put(getParameters().get(BlastProgramAlgoParameters.PROGRAM));
        }
    }

    /** BLAST against a BLAST+ database of this machine. */
    public static final class Local extends BlastTool {

        public Local(WorkbenchManager manager) {
            super(manager, new LocalBlastAlgo(null));
        }

        AlgoParameters createForm() {
            AlgoParameters form = new AlgoParameters();
            form.put(program());
            List<String> paths = new ArrayList<String>();
            for (BlastDb db : BlastDb.findAll()) {
                paths.add(db.getPath());
            }
            // Lists the paths of the databases found when the form is built; a database made later
            // shows up only after setToDefault rebuilds the form.
            form.put(choice(DATABASE, "Database", paths.toArray(new String[0])));
            return form;
        }

        void apply(AlgoParameters parameters) {
            parameters.put(getParameters().get(BlastProgramAlgoParameters.PROGRAM));
            String path = getParameters().getValue(DATABASE);
            // A null path leaves no database set, which LocalBlastAlgo refuses with "No BLAST
            // database chosen".
            new LocalBlastProgramAlgoParameters(parameters, null).setBlastDb(path == null ? null : BlastDb.fromPath(path));
        }
    }

    /** Makes a BLAST+ database of the sequences, named in the wizard step, else after the first one. */
    public static final class CreateDatabase extends BlastTool {

        public CreateDatabase(WorkbenchManager manager) {
            super(manager, new CreateBlastDbAlgo(null));
        }

        AlgoParameters createForm() {
            // The form is the algo's full default parameter set, but apply copies only the name
            // back.
            return algo.createNewDefaultParameterObject();
        }

        void apply(AlgoParameters parameters) {
            parameters.put(getParameters().get(CreateBlastDbAlgo.NAME));
        }
    }
}
