// Stand-in for install4j's com.install4j.api.formcomponents.FormEnvironment: the form a form
// component sits on; the scripts only receive it.
package com.install4j.api.formcomponents;

public interface FormEnvironment {
}
