// Stand-in for install4j's com.install4j.api.formcomponents.FormComponent: a component (check
// box, text area, ...) on an installer form screen.
package com.install4j.api.formcomponents;

public interface FormComponent {

    void setVisible(boolean visible);
}
