package com.zalvevio.api.free.gui.icon;

/** Icon sizes in pixels. */
public enum ClcIconSize {
    /**
     * The only size; DefaultClcIcon gives the same image for it.
     */
    size16
}
