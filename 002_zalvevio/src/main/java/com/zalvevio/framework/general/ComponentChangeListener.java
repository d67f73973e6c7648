/*
 * Tracks the component carried by a property change as the owner's current component and has the
 * owner resolve its objects container; any value that is not a component clears the current
 * component instead.
 */
package com.zalvevio.framework.general;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class ComponentChangeListener implements PropertyChangeListener {
    final OverlayManager owner;

    ComponentChangeListener(OverlayManager owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        final boolean flag = ResolverRegistrator.flag;
        Object newValue = evt.getNewValue();
        if (!flag) {
            // A null new value also fails this check and clears the field.
            if (!(newValue instanceof JComponent)) {
                owner.currentComponent = null;
                return;
            }
            owner.currentComponent = (JComponent) newValue;
            owner.resolveCurrentObjectsContainer((JComponent) newValue);
        }
        if (!flag) return;
        owner.currentComponent = null;
    }
}
