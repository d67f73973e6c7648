package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * Export plugin for Excel (.xls) files.
 */
public final class ExcelXlsExportPlugin extends com.zalvevio.baseimplementation.exportplugins.ExcelExportPlugin.ExcelXlsExportPlugin
{
  /**
   * Return the table model for the given clc object
   *
   * @param object the object
   * @return the table model
   */
  @Override
  protected ClcTableModel getTableModel(final ClcObject object)
  {
    // The table model comes from TabularTools, so the .xls output sees the same columns the other
    // tabular exports see.
    return TabularTools.getTableModel(object);
  }

  /**
   * Checks whether or not the given object is tabular
   *
   * @param object the object to check.
   * @return true if the object is tabular
   */
  @Override
  protected boolean isTabularObject(final ClcObject object)
  {
    // Uses the same TabularTools test as the class check below, keeping object and class
    // acceptance consistent.
    return TabularTools.isTabular(object);
  }

  /**
   * Checks whether the given class is tabular
   *
   * @param targetClazz the class
   * @return true if the given class is tabular
   */
  @Override
  protected boolean isTabularClass(final Class<?> targetClazz)
  {
    // Class-level check lets the exporter decide on a selection before any object is loaded.
    return TabularTools.isTabular(targetClazz);
  }

}
