/*
 * Runs the installer's actions and generated scripts against contexts whose installation directory
 * is a fresh temporary directory. The tests check the variables, files and component choices these
 * steps leave behind. Helpers write files under that directory and set a system property for one
 * call only, so other systems and architectures can be played.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.installer.InstallerContextImpl;
import com.zalvevio.installer.ExamineLicenseAction;
import com.zalvevio.installer.FileRegistrationAction;
import com.zalvevio.installer.FindExistingMemorySettingsAction;
import com.zalvevio.installer.FindMaxMemoryAction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.*;

/** The installer's jobs, run as install4j runs its actions and scripts. */
class InstallerTest {

    /**
     * Order ids written into licence files; the tests check which of them ends up in the warning
     * variables.
     */
    static final String NO_MAINTENANCE = "CLC-LICENSE-UPGRADE-CUSTOMER300-AA435DAC6BC2E320B6833F026E1BCECE";
    static final String OUTSTANDING = "CLC-LICENSE-CUSTOMER002-72047D9A3E6D5ED1A105D97AA061629E";

    /**
     * JUnit gives each test its own directory, so files written by one test never reach another.
     */
    @TempDir
    Path dir;

    /**
     * ID chooses the edition (a different ID plays the viewer) and ARCH_BITS the 32 or 64 bit
     * build; the last two constructor arguments name the components the architecture script
     * chooses between.
     */
    InstallerContextImpl context(String id, String archBits) {
        Map<String, String> compiler = new HashMap<>(Map.of("PRODUCT_NAME", "Zalvevio", "EXE_NAME", "zalvevio",
                "PRODUCT_LOWER_CASE", "zalvevio", "ID", id, "ARCH_BITS", archBits));
        return new InstallerContextImpl(dir.toFile(), compiler, "412", "413");
    }

    /**
     * Restores the earlier value in finally, so a failing body leaves no faked os.name or os.arch
     * for later tests; the body's result is returned.
     */
    static <T> T with(String property, String value, Callable<T> body) throws Exception {
        String old = System.getProperty(property);
        System.setProperty(property, value);
        try {
            return body.call();
        } finally {
            System.setProperty(property, old);
        }
    }

    Path write(String relative, String text) throws Exception {
        Path file = dir.resolve(relative);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    /**
     * The block has END but no START, so it is valid from any day up to END; a null orderId leaves
     * out the ORDER_ID line.
     */
    void licence(String name, String end, String orderId) throws Exception {
        write("licenses/" + name, "FEATURE Zalvevio\n{\n  END = " + end + "\n" + (orderId == null ? "" : "  ORDER_ID = " + orderId + "\n") + "}\n");
    }

    /**
     * Runs the three heap steps in the order the installer runs them and returns the option script
     * 13 produces.
     */
    Object heap(InstallerContextImpl c) throws Exception {
        new FindExistingMemorySettingsAction().install(c);
        new FindMaxMemoryAction().install(c);
        return new I4jScript_Internal_13().evaluate(new Object[]{c, null});
    }

    @Test
    void componentFollowsTheArchitecture() throws Exception {
        InstallerContextImpl c = context("zalvevio", "64");
        // On a 64 bit build, amd64 selects component 413; running the same context on x86 switches
        // the choice to 412, so each run overwrites the map.
        assertEquals(true, with("os.arch", "amd64", () -> new I4jScript_Internal_1().evaluate(new Object[]{c, null})));
        assertEquals(Map.of("412", false, "413", true), c.getComponents());
        with("os.arch", "x86", () -> new I4jScript_Internal_1().evaluate(new Object[]{c, null}));
        assertEquals(Map.of("412", true, "413", false), c.getComponents());
    }

    @Test
    void existingHeapSettingIsKept() throws Exception {
        // The -Xmx token is taken from a line that also holds another option, and the -Xms line
        // does not count.
        write("zalvevio.vmoptions", "-Xms256m\n-Xmx3g -XX:+UseG1GC\n");
        InstallerContextImpl c = context("zalvevio", "64");
        assertEquals("-Xmx3g", heap(c));
        assertEquals("-Xmx3g", c.getVariable("xmx"));
    }

    @Test
    void existingHeapSettingIsReadFromTheMacInfoPlist() throws Exception {
        // On a Mac, the existing setting comes from the VMOptions string in the bundle's
        // Info.plist rather than from a vmoptions file.
        write("Zalvevio.app/Contents/Info.plist", "<dict>\n  <key>VMOptions</key>\n  <string>-Xmx2048m -Dapple.awt.graphics.UseQuartz=true</string>\n</dict>\n");
        InstallerContextImpl c = context("zalvevio", "64");
        assertEquals("-Xmx2048m", with("os.name", "Mac OS X", () -> heap(c)));
        assertEquals("-Xmx2048m", c.getVariable("xmx"));
    }

    @Test
    void heapIsComputedFromPhysicalMemoryWhenNoneIsSet() throws Exception {
        // A commented-out -Xmx counts as no setting, so existing_xmx stays empty and the heap is
        // computed.
        write("zalvevio.vmoptions", "# -Xmx3g\n-Xms256m\n");
        // Worked example with 16384 MB: half is 8192, cut to a multiple of 50 as 8150 (well under
        // the 50000 cap). Script 13's 85% is 13926, cut to 13900, so the expected values are
        // -Xmx13900m and -Xmx8150m.
        int megabytes = (int) (SystemInfo.getPhysicalMemory() / 1024 / 1024);
        int half = Math.min((int) Math.round(megabytes * 0.5) / 50 * 50, 50000);
        InstallerContextImpl c = context("zalvevio", "64");
        assertEquals("-Xmx" + (int) Math.round(megabytes * 0.85) / 50 * 50 + "m", heap(c));
        assertEquals("", c.getVariable("existing_xmx"));
        assertEquals("-Xmx" + half + "m", c.getVariable("xmx"));
        // A 32 bit build on Linux gets the same half capped at 2000, so 16384 MB gives -Xmx2000m;
        // its 85% answer is not checked.
        InstallerContextImpl c32 = context("zalvevio", "32");
        with("os.name", "Linux", () -> heap(c32));
        assertEquals("-Xmx" + Math.min(half, 2000) + "m", c32.getVariable("xmx"));
    }

    @Test
    void noMaintenanceWarningKeepsNextDisabledUntilTicked() throws Exception {
        // END lies far ahead, so the licence is valid and its order id drives the no-maintenance
        // warning.
        licence("a.lic", "2999-12-31", NO_MAINTENANCE);
        InstallerContextImpl c = context("zalvevio", "64");
        new ExamineLicenseAction().install(c);
        assertEquals(NO_MAINTENANCE, c.getVariable("no_maintenance_id"));
        assertEquals(false, c.getVariable("outstanding_payments"));
        assertEquals(true, new I4jScript_Internal_5().evaluate(new Object[]{c, null}));
        JTextArea text = new JTextArea();
        new I4jScript_Internal_6().evaluate(new Object[]{c, null, null});
        new I4jScript_Internal_7().evaluate(new Object[]{c, null, null, text});
        assertEquals(NO_MAINTENANCE, text.getText());
        assertFalse(text.isEditable());
        assertFalse(c.isNextButtonEnabled());
        // Ticking enables Next and unticking disables it again, so the user can move on only while
        // the box is ticked.
        new I4jScript_Internal_8().evaluate(new Object[]{c, null, null, true});
        assertTrue(c.isNextButtonEnabled());
        new I4jScript_Internal_8().evaluate(new Object[]{c, null, null, false});
        assertFalse(c.isNextButtonEnabled());
    }

    @Test
    void expiredForeignAndBrokenLicencesWarnOfNothing() throws Exception {
        // The cases are an expired licence, one for another feature, one whose block never closes,
        // and a directory holding a non-licence file. The action still succeeds and raises neither
        // warning.
        licence("expired.lic", "2001-01-31", NO_MAINTENANCE);
        write("licenses/other.lic", "FEATURE otherproduct\n{\n  ORDER_ID = " + OUTSTANDING + "\n}\n");
        write("licenses/broken.lic", "FEATURE zalvevio\n{\n  ORDER_ID = " + OUTSTANDING + "\n");
        write("licenses/folder/readme.txt", "not a licence");
        InstallerContextImpl c = context("zalvevio", "64");
        assertTrue(new ExamineLicenseAction().install(c));
        assertEquals(false, c.getVariable("no_maintenance"));
        assertEquals(false, c.getVariable("outstanding_payments"));
    }

    @Test
    void aValidLicenceWithoutOrderSilencesTheWarnings() throws Exception {
        // Two licences carry the warning order ids, but a third valid one without ORDER_ID is
        // enough to clear both warnings.
        licence("a.lic", "2999-12-31", NO_MAINTENANCE);
        licence("b.lic", "2999-12-31", OUTSTANDING);
        licence("c.lic", "2999-12-31", null);
        InstallerContextImpl c = context("zalvevio", "64");
        new ExamineLicenseAction().install(c);
        assertEquals(false, c.getVariable("no_maintenance"));
        assertEquals(false, c.getVariable("outstanding_payments"));
    }

    @Test
    void documentTypesAreRegisteredInTheMacInfoPlist() throws Exception {
        String plist = "<plist version=\"1.0\">\n<dict>\n<key>CFBundleDocumentTypes</key>\n<array>\n<!-- I4J_INSERT_DOCTYPE -->\n"
                + "<dict>\n<key>CFBundleTypeIconFile</key>\n<string>doc.icns</string>\n</dict>\n</array>\n</dict>\n</plist>\n";
        Path file = write("Zalvevio.app/Contents/Info.plist", plist);
        InstallerContextImpl c = context("zalvevio", "64");
        // On other systems the action succeeds but leaves the plist exactly as it was.
        assertTrue(with("os.name", "Linux", () -> new FileRegistrationAction().install(c)));
        assertEquals(plist, Files.readString(file));
        assertTrue(with("os.name", "Mac OS X", () -> new FileRegistrationAction().install(c)));
        // Counts the dict elements directly inside the first array: 22 in all, counting the entry
        // already there.
        var types = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
                .getDocumentElement().getElementsByTagName("array").item(0).getChildNodes();
        int dicts = 0;
        for (int i = 0; i < types.getLength(); i++) {
            dicts += types.item(i).getNodeName().equals("dict") ? 1 : 0;
        }
        assertEquals(22, dicts);
        // Splitting on the icon string gives one more piece than there are occurrences, because
        // text follows the last one; so all 22 entries carry the icon.
        assertEquals(22, Files.readString(file).split("<string>doc.icns</string>").length - 1);
        assertTrue(Files.readString(file).contains("<string>gbk</string>\n<string>gb</string>"));
    }

    @Test
    void checkBoxIsShownOnWindowsOnly() throws Exception {
        JCheckBox box = new JCheckBox();
        // The method reference makes the check box itself receive the visibility the script sets.
        FormComponent component = box::setVisible;
        InstallerContextImpl c = context("zalvevio", "64");
        with("os.name", "Windows 7", () -> new I4jScript_Internal_3().evaluate(new Object[]{c, component, null, box}));
        assertTrue(box.isVisible());
        with("os.name", "Linux", () -> new I4jScript_Internal_3().evaluate(new Object[]{c, component, null, box}));
        assertFalse(box.isVisible());
    }

    @Test
    void viewerEditionAndDisabledStepsAreSkipped() throws Exception {
        // no_maintenance is forced on to show that the warning screen stays off for the viewer
        // edition anyway, as do scripts 4, 9 and 14.
        InstallerContextImpl viewer = context("clcseqview", "64");
        viewer.setVariable("no_maintenance", true);
        assertEquals(false, new I4jScript_Internal_4().evaluate(new Object[]{viewer, null}));
        assertEquals(false, new I4jScript_Internal_5().evaluate(new Object[]{viewer, null}));
        assertEquals(true, new I4jScript_Internal_4().evaluate(new Object[]{context("zalvevio", "64"), null}));
        assertEquals(false, new I4jScript_Internal_9().evaluate(new Object[]{viewer, null}));
        assertEquals(false, new I4jScript_Internal_14().evaluate(new Object[]{viewer, null}));
    }

    @Test
    void desktopLinkAndLaunchFollowTheUsersChoice() throws Exception {
        InstallerContextImpl c = context("zalvevio", "64");
        assertEquals(false, new I4jScript_Internal_15().evaluate(new Object[]{c, null}));
        assertEquals(false, new I4jScript_Internal_20().evaluate(new Object[]{c, null}));
        c.setVariable("createDesktopLinkAction", true);
        // The launch choice is set as the string "true" and the link choice as a Boolean; both
        // count as chosen.
        c.setVariable("executeLauncherAction", "true");
        assertEquals(true, new I4jScript_Internal_15().evaluate(new Object[]{c, null}));
        assertEquals(true, new I4jScript_Internal_20().evaluate(new Object[]{c, null}));
        assertEquals(true, new I4jScript_Internal_22().evaluate(new Object[]{c, null}));
        // An unattended run launches nothing, even when the launch was chosen.
        c.setUnattended(true);
        assertEquals(false, new I4jScript_Internal_20().evaluate(new Object[]{c, null}));
        assertEquals(false, new I4jScript_Internal_22().evaluate(new Object[]{c, null}));
    }

    @Test
    void pluginExecFilesAreMadeRunnable() throws Exception {
        // A tool in a plugin's exec directory goes from rw-r----- to rwxr-xr-x, and a plugin
        // without an exec directory does not make the script fail. This needs a file system with
        // POSIX permissions.
        Path tool = write("plugins/installed/blast/exec/blastn", "#!/bin/sh\n");
        write("plugins/installed/nothing/readme.txt", "");
        Files.setPosixFilePermissions(tool, PosixFilePermissions.fromString("rw-r-----"));
        assertEquals(true, new I4jScript_Internal_19().evaluate(new Object[]{context("zalvevio", "64"), null}));
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(tool)));
    }

    @Test
    void java3dIsInstalledIntoTheInstallationDirectory() throws Exception {
        File[] installed = new File[2];
        // Records the source and target instead of copying, so the test sees that script 2
        // installs the relative java3d source into the installation directory.
        InstallerContextImpl c = new InstallerContextImpl(dir.toFile(), Map.of()) {
            public boolean installFile(File source, File dest) {
                installed[0] = source;
                installed[1] = dest;
                return true;
            }
        };
        assertEquals(true, new I4jScript_Internal_2().evaluate(new Object[]{c, null}));
        assertEquals(new File("java3d"), installed[0]);
        assertEquals(new File(dir.toFile(), "java3d"), installed[1]);
    }
}
