package com.zalvevio.installer;

import com.install4j.api.SystemInfo;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FindMaxMemoryAction implements InstallAction {

    /**
     * Sets the "xmx" variable to "-Xmx<n>m". An existing non-empty setting is reused as is.
     */
    public boolean install(InstallerContext context) throws UserCanceledException {

        int mem = 1024;
        int max = 2000;

        // The value is in MB, and the cast to int is taken after division. For example, 8 GiB
        // becomes 8192.
        int raw_physical = (int)Math.round(SystemInfo.getPhysicalMemory() / 1024 / 1024);
        String xmx = "";

        // If a memory setting was already set use that
        if (context.getVariableNames().contains("existing_xmx")) {
            if (!context.getVariable("existing_xmx").equals("")) {
                context.setVariable("xmx",(String)context.getVariable("existing_xmx"));
                Util.logInfo(null, "Existing XMX found: " + context.getVariable("existing_xmx"));
                return true;
            }
        }

        // If we are on Mac OS X 64 bit call the sysctl function to return the physical memory
        if (System.getProperty("os.name").equals("Mac OS X") && System.getProperty("os.arch").equals("x86_64")) {

            try {

                // Call sysctl
                Process p = Runtime.getRuntime().exec("sysctl hw.memsize");
                p.getInputStream();
                BufferedReader stdIn = new BufferedReader(
                         new InputStreamReader(p.getInputStream()));
                 String s;
                 long longmem;
                 while ((s = stdIn.readLine()) != null) {
                     if (s.startsWith("hw.memsize:")) {
                         try {
                             longmem = Long.parseLong(s.substring(s.indexOf(":")+1,s.length()).trim());
                             raw_physical = (int)Math.round(longmem / 1024 / 1024);
                         } catch (Exception notMem) {
                             // Ignore this; we cannot set mem
                         }
                     }
                 }

            } catch (Exception notFound) {
            }
        }

        // Use 50% of system memory for heap memory by default
        Util.logInfo(null, "Calculating Heap Memory as 50% of physical");
        int physical = raw_physical;
        // Half of physical memory is rounded down to a multiple of 50 and capped at 50000. For
        // example, 8192 gives 4096, then 4050.
        int heapSize = (int)Math.round(physical * 0.5);

        // Round down to a multiple of 50
        heapSize = (heapSize / 50) * 50;

        // Never assign more than 50000 MB
        if (heapSize > 50000) {
            heapSize = 50000;
        }

        // Now we have our basic parameters, set the values
        Util.logInfo(null,"System type: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        Util.logInfo(null, "Memory: " + raw_physical + " " + physical + " " + heapSize);

        // Select our heap size according to 32/64 bit architecture
        if (context.getCompilerVariable("ARCH_BITS").equals("64")) {

            // We are a 64 bit architecture, we don't have to worry so much
            mem = heapSize;
            // The max values are computed but never used; only mem reaches the xmx variable.
            max = physical;

        } else if (System.getProperty("os.name").equals("Mac OS X") && System.getProperty("os.arch").equals("x86_64")) {

            // We have 64 bit Mac OS X
            mem = heapSize;
            max = physical;

            Util.logInfo(null, "64 bit Mac OS X detected");

        } else if (System.getProperty("os.name").startsWith("Windows") && System.getProperty("os.arch").equals("x86")) {

            // We are on 32bit Windows
            Util.logInfo(null, "32 bit Windows detected");
            // On 32-bit Windows the heap is capped at 1200 MB. With 4096 MB physical, 2050 exceeds
            // the cap and the result is 1200.
            if (heapSize < 1200) {

                mem = heapSize;
                max = (physical < 1200)? physical : 1200;

            } else {

                mem = 1200;
                max = 1200;
            }

        } else {

            // We are maybe not Windows, and definitely not 64 bit; set max to 2000

            if (heapSize < 2000) {

                mem = heapSize;
                max = (physical < 2000)? physical : 2000;

            } else {

                // Set memory to maximum of 2000, since we don't know about 32 bit Unix
                mem = 2000;
                max = 2000;
            }
        }

        // Finalize our results and set the max memory
        context.setVariable("xmx","-Xmx" + mem + "m");


        return true;
    }

    public boolean isRollbackSupported() {
        return false;
    }

    public void rollback(InstallerContext installerContext) {

    }

    public void init(Context context) {

    }
}
