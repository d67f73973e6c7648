package com.zalvevio.api.clc.graphics;

/**
 * A view that draws text (names, residues) and may react to it.
 */
public interface TextDrawingContext {
}
