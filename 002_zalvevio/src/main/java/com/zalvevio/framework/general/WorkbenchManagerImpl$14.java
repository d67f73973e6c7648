package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.PcrFragmentTableModel;
import com.zalvevio.api.clc.datatypes.PcrFragmentTableModelWithNames;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.Fragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * Supplies the table model for a PCR fragment table. It picks the named variant when the first
 * fragment carries a sequence name.
 */
class WorkbenchManagerImpl$14 implements TabularTools.RepaintableTableModelProvider<PcrFragmentTable> {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$14(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public RepaintableTableModel getTableModel(PcrFragmentTable table) {
        try
        {
            // Only the first fragment is checked, so the choice assumes all fragments either have
            // names or lack them.
            if (((Fragment)table.fragments().get(0)).sequenceName != null)
                return new PcrFragmentTableModelWithNames(table);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return new PcrFragmentTableModel(table);
    }
}
