package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashScreen;

import java.awt.event.KeyEvent;

/**
 * Event queue for startup that responds to shift presses forwarded by ShiftKeyEventQueue. It
 * records whether shift was pressed on the splash screen and prints logMessage.
 */
class WorkbenchManagerImpl$1 extends ShiftKeyEventQueue {

    private static final String logMessage;

    WorkbenchManagerImpl$1() {
    }

    @Override
    protected void handleKeyEvent(KeyEvent event) {
        boolean fromSplash = event.getSource() instanceof SplashScreen;
        // When the flag is clear, a key event from any source other than the SplashScreen is
        // ignored. One from the splash sets the shared static shiftPressedOnSplash before logging.
        // When the flag is set, every forwarded event is logged and the field is left unchanged.
        if (!ResolverRegistrator.controlFlag)
        {
            if (!fromSplash)
                return;
            WorkbenchManagerImpl.shiftPressedOnSplash = true;
        }
        System.out.println(logMessage);
    }

    // Decodes the string with a rotating XOR key.
    static {
        char ac[] = "".toCharArray();
        for (int j = 0; j < ac.length; j++)
        {
            int i;
            // Index modulo 5 selects the key byte. For example, index 3 uses 0x1e and index 5
            // wraps back to 0x55.
            switch (j % 5)
            {
            case 0:
                i = 0x55;
                break;

            case 1:
                i = 0x78;
                break;

            case 2:
                i = 0x64;
                break;

            case 3:
                i = 0x1e;
                break;

            default:
                i = 0x16;
                break;
            }
            ac[j] = (char)(ac[j] ^ i);
        }
        logMessage = (new String(ac)).intern();
    }
}
