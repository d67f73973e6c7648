// Stand-in for install4j's com.install4j.api.context.Context (the installer runtime is not served
// by any registry): the members the installer's actions and scripts call.
package com.install4j.api.context;

import java.io.File;
import java.util.Set;

public interface Context {

    Object getVariable(String variableName);

    void setVariable(String variableName, Object value);

    Set<String> getVariableNames();

    /** True if the installer variable holds Boolean.TRUE or the text "true". */
    boolean getBooleanVariable(String variableName);

    /** A variable fixed when the installer was compiled, or null if there is none. */
    String getCompilerVariable(String variableName);

    File getInstallationDirectory();

    boolean isUnattended();

    WizardContext getWizardContext();

    /** The component with this id, or null if the installer has none. */
    InstallationComponentSetup getInstallationComponentById(String id);
}
