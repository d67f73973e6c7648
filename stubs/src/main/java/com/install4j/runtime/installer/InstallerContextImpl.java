// Stand-in for the install4j runtime's installer context: the state an installer keeps while it
// runs its screens and actions. It holds the installer variables, the compiler variables, the
// installation directory, the installation components (selected or not) and the wizard's Next
// button, and it is its own wizard context.
package com.install4j.runtime.installer;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.WizardContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InstallerContextImpl implements InstallerContext, WizardContext {

    private final Map<String, Object> variables = new TreeMap<>();
    private final Map<String, String> compilerVariables;
    private final Map<String, Boolean> components = new TreeMap<>();
    private final File installationDirectory;
    private boolean unattended;
    private boolean nextButtonEnabled = true;

    public InstallerContextImpl(File installationDirectory, Map<String, String> compilerVariables, String... componentIds) {
        this.installationDirectory = installationDirectory;
        this.compilerVariables = compilerVariables;
        for (String id : componentIds) {
            components.put(id, Boolean.FALSE);
        }
    }

    public Object getVariable(String variableName) {
        return variables.get(variableName);
    }

    public void setVariable(String variableName, Object value) {
        variables.put(variableName, value);
    }

    public Set<String> getVariableNames() {
        return variables.keySet();
    }

    public boolean getBooleanVariable(String variableName) {
        return String.valueOf(variables.get(variableName)).equals("true");
    }

    public String getCompilerVariable(String variableName) {
        return compilerVariables.get(variableName);
    }

    public File getInstallationDirectory() {
        return installationDirectory;
    }

    public boolean isUnattended() {
        return unattended;
    }

    public void setUnattended(boolean unattended) {
        this.unattended = unattended;
    }

    public WizardContext getWizardContext() {
        return this;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButtonEnabled = enabled;
    }

    public boolean isNextButtonEnabled() {
        return nextButtonEnabled;
    }

    public InstallationComponentSetup getInstallationComponentById(String id) {
        return components.containsKey(id) ? selected -> components.put(id, selected) : null;
    }

    /** Component id to whether it is selected for installation. */
    public Map<String, Boolean> getComponents() {
        return components;
    }

    public boolean installFile(File sourceFile, File destFile) {
        if (!sourceFile.isFile()) {
            return false;
        }
        try {
            destFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
