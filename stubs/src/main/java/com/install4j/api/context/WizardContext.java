// Stand-in for install4j's com.install4j.api.context.WizardContext: the wizard's buttons.
package com.install4j.api.context;

public interface WizardContext {

    void setNextButtonEnabled(boolean enabled);
}
