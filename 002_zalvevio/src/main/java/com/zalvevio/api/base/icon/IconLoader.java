package com.zalvevio.api.base.icon;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class IconLoader {

    /** The icon at that class-path resource, or null when there is none. */
    public static Icon loadIcon(String path) {
        // An empty path returns null without a lookup. A null path throws NullPointerException.
        URL url = path.isEmpty() ? null : IconLoader.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
