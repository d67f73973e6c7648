/*
 * Checks that a batch of classes can go to CSV, then streams each object through its own
 * CsvTableWriter into one shared stream. canExport needs a non-empty array whose first class is
 * tabular and whose other entries are that same class. doExport writes objects in array order,
 * then closes the stream.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.CsvTableWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Export plugin writing tabular objects as comma separated value files.
 */
public class CsvExportPlugin extends com.zalvevio.baseimplementation.exportplugins.CsvExportPlugin {
  @Override
  public boolean canExport(final Class<?>[] classes) {
    if (classes == null || classes.length == 0)
      return false;
    // All classes must be the same tabular class
    Class<?> refClass = null;
    for (final Class<?> clazz : classes) {
      if (refClass == null) {
        if (!TabularTools.isTabular(clazz))
          return false;
        refClass = clazz;
        continue;
      }
      // Identity comparison, so a subclass of the first class is rejected; for [A, A, B] the check
      // fails at B.
      if (clazz != refClass)
        return false;
    }
    return true;
  }


  @Override
  public boolean doExport(final ClcObject[] objects, final BufferedOutputStream bos, final Map parms) throws IOException, PersistenceException {
    for (ClcObject object : objects) {
      try {
        final CsvTableWriter writer = new CsvTableWriter();
        writer.write(object, bos);
      } catch (IOException ioe) {
        throw ioe;
      }
    }
    // Closing here means callers cannot write to bos after doExport returns.
    bos.close();
    return true;
  }


}
