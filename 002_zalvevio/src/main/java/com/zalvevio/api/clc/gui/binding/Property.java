package com.zalvevio.api.clc.gui.binding;

import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeListener;

/**
 * A named value that views can follow.
 */
public interface Property<T> {

    T getValue();

    /** Sets the value and tells the listeners if it changed. */
    void setValue(T value);

    /**
     * This listener gets the old and new values, while a ChangeListener only learns that something
     * changed.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /** The listener is told after each change of the value. */
    void addChangeListener(ChangeListener listener);
}
