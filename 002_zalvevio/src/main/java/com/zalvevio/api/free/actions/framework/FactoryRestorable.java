package com.zalvevio.api.free.actions.framework;

/**
 * Something whose settings can be put back to the factory settings.
 */
public interface FactoryRestorable {

    void restoreToFactory();
}
