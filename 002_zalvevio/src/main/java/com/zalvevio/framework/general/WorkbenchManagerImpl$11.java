package com.zalvevio.framework.general;

import com.zalvevio.framework.FileOpener;

/**
 * Task that opens the files it was given, one by one, through FileOpener, printing logPrefix
 * followed by each name first.
 */
class WorkbenchManagerImpl$11 implements Runnable {

    private static final String logPrefix;
    /**
     * This is the caller's array itself; changes the caller makes before run executes are seen
     * here.
     */
    final String files[];
    final WorkbenchManagerImpl manager;

    WorkbenchManagerImpl$11(WorkbenchManagerImpl manager, String fileNames[]) {
        this.manager = manager;
        files = fileNames;
    }

    public void run() {
        int i = 0;
        // With an empty array the first check breaks at once, and nothing is printed or opened. A
        // file that fails to open has its exception printed, and the loop moves on to the next
        // one. The loop condition is checked after each file, so a set controlFlag stops it after
        // a single file.
        do
        {
            if (i >= files.length)
                break;
            System.out.println(logPrefix + files[i]);
            try
            {
                FileOpener.openFile(files[i]);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            i++;
        } while (!ResolverRegistrator.controlFlag);
    }

    // Decodes the string with a rotating XOR key.
    static {
        char ac[] = "".toCharArray();
        for (int j = 0; j < ac.length; j++)
        {
            int i;
            // Key byte by index modulo 5. For example, index 4 falls to the default case and uses
            // 0x4f.
            switch (j % 5)
            {
            case 0:
                i = 0x4c;
                break;

            case 1:
                i = 0x6f;
                break;

            case 2:
                i = 0x49;
                break;

            case 3:
                i = 0xc;
                break;

            default:
                i = 0x4f;
                break;
            }
            ac[j] = (char)(ac[j] ^ i);
        }
        logPrefix = (new String(ac)).intern();
    }
}
