package com.zalvevio.api.free.gui.icon;

/** Icon variants: plain, and highlighted while the mouse is over it. */
public enum ClcIconType {
    /**
     * DefaultClcIcon gives the same image for both types.
     */
    NORMAL, HOT
}
