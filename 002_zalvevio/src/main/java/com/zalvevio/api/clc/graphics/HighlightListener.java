package com.zalvevio.api.clc.graphics;

import java.util.EventListener;

/**
 * Follows the mouse over drawn nodes to highlight them.
 */
public interface HighlightListener extends EventListener {
}
