/*
 * Runs the proteolytic cleavage tool through a started workbench and checks its table result and
 * CSV export. A second test calls ProteaseTools.getCuts directly to check how its two count limits
 * filter proteases.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.editors.graph.ToolboxRun;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.plugins.exportplugins.CsvExportPlugin;

class ProteaseCleavageTest {

    @TempDir
    File settings;

    @Test
    void cutSitesOfAProteinAsATableThatCanBeExported() throws Exception {
        // The workbench keeps its settings in the per-test temporary directory.
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        // The protein is opened first because ToolboxRun runs the tool on the open objects.
        onEdt(() -> wm.getEditorManager().showEditor(ToolboxRun.protein("P", "AKPGRAFKWAAKD")));
        Editor table = ToolboxRun.run(wm, "Proteolytic cleavage");
        assertTrue(table instanceof GeneralTableEditor, "shown in the table view");
        ClcObject result = table.getObject();
        // The result is named after the input with " cleavage" appended.
        assertEquals("P cleavage", result.getName());
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        new CsvExportPlugin().doExport(new ClcObject[] {result}, new BufferedOutputStream(csv), null);
        // Residues are counted from 1 (A1 K2 P3 G4 R5 ... K12 D13). Each fragment length counts
        // the residues since the previous cut: 1-5 gives 5, 6-8 gives 3 and 9-12 gives 4. The K at
        // residue 2 is not listed. Rows end in CR LF.
        assertEquals("Cut after residue,Protease,Recognised residues,Fragment length\r\n"
                + "5,Trypsin,RA,5\r\n8,Trypsin,KW,3\r\n12,Trypsin,KD,4\r\n", csv.toString(StandardCharsets.UTF_8));
    }

    @Test
    void proteasesCuttingFewerOrMoreTimesThanTheLimitsAreLeftOut() throws Exception {
        // trypsin cuts 3 times, chymotrypsin and Lys-C twice, Asp-N once, CNBr never
        List<ProtCleavage> cuts = ProteaseTools.getCuts(ProteaseTools.getProteases(), "AKPGRAFKWAAKD", 2, 2);
        List<String> found = new ArrayList<String>();
        for (ProtCleavage cut : cuts) {
            found.add(cut.protease.getName() + "@" + cut.position);
        }
        assertEquals(List.of("Chymotrypsin@6", "Lys-C@7", "Chymotrypsin@8", "Lys-C@11"), found);
    }
}
