/*
 * A subclass's handleKeyEvent runs on shift presses, and registered ShiftStateListener objects are
 * told the new shift state. dispatchEvent first lets the normal queue deliver each event, then
 * inspects it. What it does next depends on ResolverRegistrator.controlFlag, which is read once
 * before dispatching.
 */
package com.zalvevio.framework.general;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

// Event queue that tells listeners when the shift key changes state.
public abstract class ShiftKeyEventQueue extends EventQueue {
	
	public interface ShiftStateListener {
		void shiftStateChanged(boolean isShiftDown);
	}

	/**
	 * Raw list of ShiftStateListener objects, kept in the order they were added and called in that
	 * order; it has no synchronization.
	 */
	private ArrayList listeners = new ArrayList();
	
	@Override
	protected void dispatchEvent(AWTEvent event) {
		// The flag is read before super.dispatchEvent, so a change made while the event is
		// delivered does not affect how this event is handled.
		boolean flag = ResolverRegistrator.controlFlag;
		super.dispatchEvent(event);
		if (flag | event instanceof KeyEvent) {
			KeyEvent keyEvent = (KeyEvent) event;
			int keycode = keyEvent.getKeyCode();
			if (flag) {
				if (keycode != 0)
					handleKeyEvent(keyEvent);
				return;
			}
			// When the flag is clear, only VK_SHIFT events matter: listeners hear both press and
			// release, but handleKeyEvent runs only when shift is down.
			if (keycode == KeyEvent.VK_SHIFT) {
				notifyShiftChanged(keyEvent.isShiftDown());
				if (keyEvent.isShiftDown())
					handleKeyEvent(keyEvent);
			}
		}
	}
	
	protected abstract void handleKeyEvent(KeyEvent e);
	
	public void addListener(ShiftStateListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ShiftStateListener listener) {
		listeners.remove(listener);
	}
	
	private void notifyShiftChanged(boolean isShiftDown) {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			ShiftStateListener listener = (ShiftStateListener)it.next();
			listener.shiftStateChanged(isShiftDown);
			// While the flag is set, only the first listener is notified before the loop stops.
			if (ResolverRegistrator.controlFlag) break;
		}
	}
}
