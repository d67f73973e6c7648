package com.zalvevio.framework.general;

import com.zalvevio.api.clc.graphics.modes.MouseMode;

/**
 * Shift-state listener that inverts MouseMode's zoom mode while shift is held and restores it on
 * release.
 */
class WorkbenchManagerImpl$12 implements ShiftKeyEventQueue.ShiftStateListener {

    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$12(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    public void shiftStateChanged(boolean isShiftDown) {
        MouseMode.setZoomModeInversion(isShiftDown);
    }
}
