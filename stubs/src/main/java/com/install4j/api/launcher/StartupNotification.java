// Stand-in for install4j's com.install4j.api.launcher.StartupNotification: with a single-instance
// launcher, a second start (or a file opened on macOS) is passed to the running application's
// listener. Without install4j's launcher no such start is ever passed on; the listener is kept.
package com.install4j.api.launcher;

public class StartupNotification {

    private static Listener listener;

    public static void registerStartupListener(Listener startupListener) {
        listener = startupListener;
    }

    public interface Listener {

        /** parameters: the second start's command-line arguments, quoted and space-separated. */
        void startupPerformed(String parameters);
    }
}
