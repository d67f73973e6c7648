/*
 * Window listener that, when the user asks to close the window, runs a named action from the
 * manager's action manager, with the manager's frame as the event source.
 */
package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WorkbenchManagerImpl$0 extends WindowAdapter {

    private static final String actionName;
    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$0(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // actionName is set by the static block during class initialization, so it is ready before
        // any window event arrives.
        manager.getActionManager().getAction(actionName).actionPerformed(new ActionEvent(manager.frame, 0, ""));
    }

    // Decodes the string with a rotating XOR key.
    static {
        char ac[] = "".toCharArray();
        for (int j = 0; j < ac.length; j++)
        {
            int i;
            // The key byte depends on the character's index modulo 5. For example, index 7 gives 7
            // % 5 = 2 and uses 0x6f. XOR is its own inverse, so the same table both encodes and
            // decodes.
            switch (j % 5)
            {
            case 0:
                i = 0x55;
                break;

            case 1:
                i = 0x69;
                break;

            case 2:
                i = 0x6f;
                break;

            case 3:
                i = 0x68;
                break;

            default:
                i = 0x4b;
                break;
            }
            ac[j] = (char)(ac[j] ^ i);
        }
        actionName = (new String(ac)).intern();
    }
}
