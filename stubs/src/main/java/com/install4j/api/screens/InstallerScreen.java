// Stand-in for install4j's com.install4j.api.screens.InstallerScreen: a screen of the installer
// wizard; the scripts only receive it.
package com.install4j.api.screens;

public interface InstallerScreen {
}
