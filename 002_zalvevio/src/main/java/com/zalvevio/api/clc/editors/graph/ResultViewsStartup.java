/*
 * Registers analysis result support with a workbench: the toolbox folders with their algorithm
 * actions, editor types for plots, dot plots and cleavage results, a table model for cleavage
 * results, and the resolvers that turn stored value classes back into objects. The folders are
 * built and added to the static toolbox group once per process under a lock. Their actions, the
 * editor types and the resolvers are registered again on each call for the given manager. Each
 * resolver pairs a stored value class with a class whose blank instance the registry fills from
 * the value.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.algorithms.dotplot.DotPlotAlgorithmImpl;
import com.zalvevio.api.clc.algorithms.protcleavage.ProteaseCleavageAlgorithmImpl;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.graph.LineGraph;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.editors.dotplot.DotPlotEditor;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DefaultDotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlot;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.plugins.actions.AlgorithmAction;

/**
 * What the program's start registers for analysis results: the toolbox tools proteolytic cleavage
 * and create dot plot (before the toolbox is built), the graph view of plots, the dot plot
 * view, the table view (and so the table exports) of protease cleavage results, and how stored
 * plots, data series, dot plots, cleavage results and old structure records are read back (old
 * plots of the former format become function plots).
 */
public final class ResultViewsStartup {

    /** Reads a stored value back into a blank object of a class. */
    static final class ValueResolver implements Resolvable {
        private final Class<?> valueClass;
        private final Class<? extends Replaceable> objectClass;

        ValueResolver(Class<?> valueClass, Class<? extends Replaceable> objectClass) {
            this.valueClass = valueClass;
            this.objectClass = objectClass;
        }

        public Class<?> getValueObjectClass() {
            return valueClass;
        }

        /**
         * Needs a no-argument constructor on the object class; any reflection failure becomes
         * IllegalStateException.
         */
        public Replaceable getReplaceable() {
            try {
                return objectClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The toolbox folders are static, so they are filled once however many workbenches start. */
    private static ActionGroup[] folders;

    private ResultViewsStartup() {
    }

    public static void register(WorkbenchManager manager) {
        // The lock ensures that concurrent first calls build the folders and add them to the
        // shared static group only once; later calls reuse the same folders.
        synchronized (ResultViewsStartup.class) {
            if (folders == null) {
                ActionGroup protein = new ActionGroup(null, "protein", "Protein analyses", ActionGroup.SUBMENUTYPE, null);
                protein.addAction(new AlgorithmAction("Proteolytic cleavage", false, wm -> new ProteaseCleavageAlgorithmImpl()));
                ActionGroup comparison = new ActionGroup(null, "comparison", "Sequence comparison", ActionGroup.SUBMENUTYPE, null);
                comparison.addAction(new AlgorithmAction("Create dot plot", true, wm -> new DotPlotAlgorithmImpl()));
                StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(protein);
                StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addActionGroup(comparison);
                folders = new ActionGroup[] {protein, comparison};
            }
        }
        // Runs outside the lock, so every manager gets the same action instances from the shared
        // folders.
        for (ActionGroup folder : folders) {
            for (ClcAction action : folder.getContainedActions()) {
                manager.getActionManager().addAction(action);
            }
        }
        // Binds each result type to the editor class that shows it, under the given view name.
        manager.getEditorManager().addEditorType(PlotEditor.class, Plot.class, "Graph", null);
        manager.getEditorManager().addEditorType(DotPlotEditor.class, DotPlot.class, "Dot plot", null);
        manager.getEditorManager().addEditorType(GeneralTableEditor.class, ProtCleavageResult.class, "Table", null);
        // Wraps the result's own table model so the table tools can use it for cleavage results.
        TabularTools.addTableModelProvider(ProtCleavageResult.class,
                result -> TabularTools.getRepaintableTableModel(result.getTableModel()));
        // Called on every register, so each workbench start registers the resolvers again.
        registerStoredForms();
    }

    /** How the stored forms are read back. */
    public static void registerStoredForms() {
        // Data series need their own resolver because AbstractPlot stores each series as a
        // separate stored form inside the plot's value.
        ResolverRegistry.register(new ValueResolver(DataSeriesValue.class, DataSeries.class));
        ResolverRegistry.register(new ValueResolver(FunctionPlotValue.class, FunctionPlotImpl.class));
        ResolverRegistry.register(new ValueResolver(LineGraphValue.class, LineGraph.class));
        // Plots stored in the former graph data form are read back as function plots.
        ResolverRegistry.register(new ValueResolver(GraphDataValue.class, FunctionPlotImpl.class));
        ResolverRegistry.register(new ValueResolver(DefaultDotPlot.Value.class, DefaultDotPlot.class));
        ResolverRegistry.register(new ValueResolver(ProtCleavageResultValue.class, ProtCleavageResult.class));
        // Old structure records are read back as asymmetric units.
        ResolverRegistry.register(new ValueResolver(AsymetricUnitValue.class, AsymetricUnit.class));
    }
}
