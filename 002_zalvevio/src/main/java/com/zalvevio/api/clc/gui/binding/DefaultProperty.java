/*
 * Keeps one value of a fixed class and reports its changes through a PropertyChangeSupport, which
 * also carries the change listeners, wrapped.
 */
package com.zalvevio.api.clc.gui.binding;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A {@link Property} holding its value.
 */
public class DefaultProperty<T> implements Property<T> {

    private final String name;
    private final Class<T> type;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private T value;

    public DefaultProperty(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        T old = this.value;
        // type.cast throws ClassCastException for a value of another class before the field
        // changes; null passes.
        this.value = type.cast(value);
        // PropertyChangeSupport sends nothing when old and new are equal and not null.
        support.firePropertyChange(name, old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        support.addPropertyChangeListener(e -> listener.stateChanged(new ChangeEvent(this)));
    }
}
