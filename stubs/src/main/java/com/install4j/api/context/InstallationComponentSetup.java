// Stand-in for install4j's com.install4j.api.context.InstallationComponentSetup: one installation
// component, which the user (or a script) selects for installation.
package com.install4j.api.context;

public interface InstallationComponentSetup {

    void setSelected(boolean selected);
}
