/*
 * Checks that features are found regardless of case, that each is valid on whole days from START
 * to END, and that other text is refused.
 */
package com.zalvevio.installer.license;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;

import static org.junit.jupiter.api.Assertions.*;

class LmxFileTest {

    @TempDir
    Path dir;

    File write(String text) throws Exception {
        return Files.writeString(Files.createTempFile(dir, "licence", ".lic"), text).toFile();
    }

    @Test
    void featuresAreFoundByNameAndValidFromStartToEnd() throws Exception {
        LmxFile file = new LmxFile(write("# licence\n\nFEATURE Zalvevio\n{\n  START = 2010-01-01\n  END = 2010-12-31\n"
                + "}\nFEATURE viewer\n{\n}\n"));
        LmxFileFeature feature = file.getFeature("ZALVEVIO");
        // Timestamp.valueOf reads local time, and validity is decided on the local day, so 23:59
        // on END still counts and the midnight after it does not.
        assertFalse(feature.isValidForDate(Timestamp.valueOf("2009-12-31 23:59:00")));
        assertTrue(feature.isValidForDate(Timestamp.valueOf("2010-01-01 00:00:00")));
        assertTrue(feature.isValidForDate(Timestamp.valueOf("2010-12-31 23:59:00")));
        assertFalse(feature.isValidForDate(Timestamp.valueOf("2011-01-01 00:00:00")));
        // A block with neither START nor END is valid on any date.
        assertTrue(file.getFeature("viewer").isValidForDate(Timestamp.valueOf("1990-01-01 00:00:00")));
    }

    @Test
    void filesThatAreNoLicenceAreRefused() throws Exception {
        assertThrows(Exception.class, () -> new LmxFile(write("")));
        assertThrows(Exception.class, () -> new LmxFile(write("-Xmx3g\n")));
        // A date not in yyyy-MM-dd fails in LocalDate.parse with an exception that is not an
        // IOException, hence the wider Exception.
        assertThrows(Exception.class, () -> new LmxFile(write("FEATURE zalvevio\n{\n  END = 31.12.2010\n}\n")));
    }
}
