package com.zalvevio.api.base.session;

/**
 * The environment code runs in (the workbench, or a session without a window), handed to
 * algorithms and to the look-up of stored objects.
 */
public interface ApplicationContext {
}
