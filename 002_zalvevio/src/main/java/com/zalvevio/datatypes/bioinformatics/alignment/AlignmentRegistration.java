/*
 * Sets the shared alignment factory only when none is installed, so a factory that is already set
 * is left as it is.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.session.FactoryManager;

/**
 * Installs the alignment factory.
 */
public final class AlignmentRegistration {

    private AlignmentRegistration() {
    }

    public static synchronized void register() {
        if (FactoryManager.getInstance().getAlignmentFactory() == null) {
            FactoryManager.getInstance().setAlignmentFactory(new AlignmentFactoryImpl());
        }
    }
}
