package com.zalvevio.framework.general;

import com.zalvevio.api.free.util.MemoryUtil;

/**
 * Thread that, when run, asks MemoryUtil to create a memory handler for the manager under the name
 * built in the static block.
 */
class WorkbenchManagerImpl$22 extends Thread {

    private static final String memoryHandlerName;
    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$22(WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The static block finishes during class initialization, before any instance exists, so
        // memoryHandlerName is always set when run executes.
        MemoryUtil.createMemoryHandler(manager, memoryHandlerName);
    }

    // Decodes the string with a rotating XOR key.
    static {
        char ac[] = "".toCharArray();
        for (int j = 0; j < ac.length; j++)
        {
            int i;
            // Key byte by index modulo 5. For example, index 2 uses 0x48, and index 12 (12 % 5 =
            // 2) uses it too.
            switch (j % 5)
            {
            case 0:
                i = 0x6d;
                break;

            case 1:
                i = 0x27;
                break;

            case 2:
                i = 0x48;
                break;

            case 3:
                i = 0x3e;
                break;

            default:
                i = 0x15;
                break;
            }
            ac[j] = (char)(ac[j] ^ i);
        }
        memoryHandlerName = (new String(ac)).intern();
    }
}
