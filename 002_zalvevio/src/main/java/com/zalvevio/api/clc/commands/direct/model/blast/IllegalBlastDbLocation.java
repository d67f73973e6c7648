/*
 * Checked exception for a BLAST database location that cannot be used, made from a message, a
 * cause or both.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

/**
 * A Blast database location that cannot be used.
 */
public class IllegalBlastDbLocation extends Exception {
  private static final long serialVersionUID = 1L;

  public IllegalBlastDbLocation(String message) {
    super(message);
  }

  public IllegalBlastDbLocation(Throwable cause) {
    super(cause);
  }

  public IllegalBlastDbLocation(String message, Throwable cause) {
    super(message, cause);
  }
}
