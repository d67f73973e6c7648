/*
 * Declares a verify step that can throw StructureException, plus a list of elements to verify.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.ArrayList;

public interface Verifiable {
    public void verify() throws StructureException;

    public ArrayList getVerifiableElements();
}
