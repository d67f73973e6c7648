package com.zalvevio.installer;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FindExistingMemorySettingsAction implements InstallAction {

    /**
     * Always returns true. An empty existing_xmx means no setting was found; lookup failures are
     * swallowed.
     */
    public boolean install(InstallerContext context) throws UserCanceledException {

        // Set default - use this to indicate we did not find a memory setting
        context.setVariable("existing_xmx","");

        String pathname = context.getInstallationDirectory().getAbsolutePath();

        // Here the name must equal "Mac OS X" exactly, which is stricter than the prefix test used
        // when registering files.
        if (System.getProperty("os.name").equals("Mac OS X")) {

            // Get information for Mac
            String appName = context.getCompilerVariable("PRODUCT_NAME");
            String path = pathname + "/" +  appName + ".app/Contents/Info.plist";
            File f = new File(path);

            // Try to access and find the setting
            try {
                String mem = findXmxMac(f);
                if (mem != null) {
                    context.setVariable("existing_xmx", mem);
                }
            } catch (Exception e) {
                // Ignore - don't try to do anything with the setting if we can't find it
            }

        } else {
            // Get information for Windows/Linux
            String appName = context.getCompilerVariable("EXE_NAME");
            String path = pathname + File.separatorChar + appName + ".vmoptions";
            File f = new File(path);

            // Try to access and find the setting
            try {
                String mem = findXmx(f);
                if (mem != null) {
                    context.setVariable("existing_xmx", mem);
                }
            } catch (Exception e) {
                // Ignore - don't try to do anything with the setting if we can't find it
            }
        }

        return true;
    }

    public static String findXmxMac(File f) throws IOException {

        BufferedReader r = new BufferedReader(new FileReader(f));
        String line;

        String mem = null;
        while ((line = r.readLine()) != null) {
            // A match at column zero is skipped because of "> 0". This is fine for plist lines,
            // where the option sits inside a tag.
            if (line.indexOf("-Xmx") >0) {

                // Need to remove whitespace and extraneous XML
                Util.logInfo(null, "Line: " + line);
                int start = line.indexOf("-Xmx");
                // Cuts at the next "<" and at whitespace, so "<string>-Xmx2048m -Dx=1</string>"
                // yields "-Xmx2048m".
                // Without a "<" after the option, substring throws and the caller treats it as no
                // setting.
                int end = line.indexOf("<", start);
                mem = line.substring(start, end).trim().split("\\s")[0];
                Util.logInfo(null, mem);
                return mem;
            }
        }

        return mem;
    }

    /**
     * Returns the first -Xmx option in a vmoptions file with its value, or null if there is none.
     * "-Xmx4g -Dx=1" gives "-Xmx4g"; "-Xmx1024m" gives "-Xmx1024m".
     */
    public static String findXmx(File f) throws IOException {
        BufferedReader r = new BufferedReader(new FileReader(f));
        String line;

        String mem = null;
        while ((line = r.readLine()) != null) {
            if (line.indexOf("-Xmx") > -1 && !line.trim().startsWith("#")) {

                 // Need to remove whitespace
                Util.logInfo(null, "Line: " + line);

                int start = line.indexOf("-Xmx");

                // Skip past the "-Xmx" prefix
                
                start = start + 4;
                String tail = line.substring(start).trim();

                Util.logInfo(null, "Tail: " + tail);

                // If the value is terminated by whitespace use the part upto then
                if (tail.indexOf(" ") > 0) {
                    return "-Xmx" + tail.substring(0, tail.indexOf(" "));
                }

                // If not check for m, g or G and include the terminating character

                if (tail.indexOf("m") > 0) {
                    return "-Xmx" + tail.substring(0, tail.indexOf("m") + 1);
                }

                if (tail.indexOf("g") > 0) {
                    return "-Xmx" + tail.substring(0, tail.indexOf("g") + 1);
                }

                if (tail.indexOf("G") > 0) {
                      return "-Xmx" + tail.substring(0, tail.indexOf("G") + 1);
                }

                return "-Xmx" + tail.trim();
            }
        }

        return mem;
    }

    public boolean isRollbackSupported() {
        return false;
    }

    public void rollback(InstallerContext installerContext) {

    }

    public void init(Context context) {

    }
}
