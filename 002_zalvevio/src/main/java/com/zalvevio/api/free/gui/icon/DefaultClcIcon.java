package com.zalvevio.api.free.gui.icon;

import javax.swing.Icon;

import com.zalvevio.api.base.icon.IconLoader;

/**
 * An icon known by its resource name, from which size and type variants are derived.
 */
public class DefaultClcIcon {

    /**
     * The resource name handed to IconLoader.
     */
    private final String name;

    public DefaultClcIcon(String name) {
        this.name = name;
    }

    /**
     * The variant of the icon; this build has one image per icon, used for every size and type.
     * Null when there is no such resource.
     */
    public Icon deriveIconVariant(ClcIconSize size, ClcIconType type) {
        // size and type are ignored; the result is what IconLoader gives for the name.
        return IconLoader.loadIcon(name);
    }
}
