package com.zalvevio.api.free.editors.framework;

/**
 * Told when the current editor changes; does nothing unless overridden.
 */
public class EditorListenerAdapter {

    /**
     * May be called with null, as setCurrentEditor hands its argument on unchanged.
     */
    public void currentEditor(Editor editor) {
    }
}
