package com.zalvevio.api.base.exception;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps exception classes to their handlers; a class without its own handler gets the handler of
 * its nearest registered superclass, else the default handler.
 */
public class ExceptionHandlerRegister {

    private final Map<Class<?>, ExceptionHandler> handlers = new LinkedHashMap<Class<?>, ExceptionHandler>();
    private final ExceptionHandler defaultHandler;

    public ExceptionHandlerRegister(ExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Registering the same class again replaces its handler.
     */
    public void registerHandler(Class<?> exceptionClass, ExceptionHandler handler) {
        handlers.put(exceptionClass, handler);
    }

    public ExceptionHandler getHandler(Class<?> exceptionClass) {
        // Walks superclasses only, never interfaces, so a handler registered for an interface is
        // never found. E.g. a handler for IOException also serves FileNotFoundException.
        for (Class<?> c = exceptionClass; c != null; c = c.getSuperclass()) {
            ExceptionHandler handler = handlers.get(c);
            if (handler != null) {
                return handler;
            }
        }
        // Also the result for a null class.
        return defaultHandler;
    }
}
