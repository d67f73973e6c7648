package com.zalvevio.api.clc.commands.direct.model.blast;

/***********************************************************************************************************************
 * Exception indicating that no access to the specified Blast database can be obtained.
 */
public class BlastDBAuthorizationException extends IllegalBlastDbLocation {
  private static final long serialVersionUID = -567950021760051001L;

  /**
   * @param message a detail message about this exception.
   */
  public BlastDBAuthorizationException(String message) {
    super(message);
  }

  /**
   * @param cause the cause of this exception.
   */
  public BlastDBAuthorizationException(Throwable cause) {
    super(cause);
  }

  /**
   * @param message a detail message about this exception.
   * @param cause the cause of this exception.
   */
  public BlastDBAuthorizationException(String message, Throwable cause) {
    super(message, cause);
  }
}
