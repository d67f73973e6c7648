package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.baseimplementation.exportplugins.HtmlExportPlugin;

/**
 * Export plugin for WB HTML style
 */
public final class HtmlWBExportPlugin extends HtmlExportPlugin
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
    // Delegates to TabularTools, so the HTML table has the same columns as the spreadsheet
    // exports.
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
    // Same TabularTools test as the class check below, so object and class acceptance agree for
    // HTML.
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
    // Class-level check lets the HTML exporter accept or refuse a selection by type alone.
    return TabularTools.isTabular(targetClazz);
  }
}
