// Stand-in for install4j's runtime class com.install4j.runtime.installer.helper.Script: the base
// of the scripts install4j's compiler makes from the installer's expressions (I4jScript_Internal_N).
// The runtime calls evaluate with the context first, then the screen, action or form component,
// the form environment and the Swing widget or new value.
package com.install4j.runtime.installer.helper;

public abstract class Script {

    protected abstract Object evaluate(Object[] arguments) throws Exception;
}
