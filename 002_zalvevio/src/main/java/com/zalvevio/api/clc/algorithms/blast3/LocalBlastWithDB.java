/*
 * Extends the local BLAST contract with a setter that supplies the BLAST database to be searched
 * as the subject.
 */
package com.zalvevio.api.clc.algorithms.blast3;

import com.zalvevio.api.base.algorithm.blast.LocalBlast;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;

/**
 * Interface for the BLAST 3 local algorithm.
 */
public interface LocalBlastWithDB  extends LocalBlast {
  void setSubjectDatabase(BlastDb subjectdb);
}
