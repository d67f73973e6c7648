/*
 * Keeps observers in a copy-on-write list; notifyObservers calls each observer's update in the
 * order added.
 */
package com.zalvevio.api.free.misc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something that tells its {@link ClcObserver}s when it changes.
 */
public class ClcObservable {

    private final List<ClcObserver> observers = new CopyOnWriteArrayList<ClcObserver>();

    public void addObserver(ClcObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ClcObserver observer) {
        observers.remove(observer);
    }

    protected void notifyObservers() {
        // Iterating a snapshot lets observers add or remove observers during notification without
        // error.
        for (ClcObserver observer : observers) {
            observer.update(this);
        }
    }
}
