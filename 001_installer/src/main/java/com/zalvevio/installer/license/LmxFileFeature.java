package com.zalvevio.installer.license;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

/**
 * One FEATURE block of a licence file: its validity days and the order it was bought with.
 */
public class LmxFileFeature {

    private final LocalDate start;
    private final LocalDate end;
    private final String licenseOrderId;

    LmxFileFeature(Map<String, String> fields) {
        // A date not in yyyy-MM-dd throws DateTimeParseException, an unchecked exception, out of
        // the LmxFile constructor.
        start = fields.containsKey("START") ? LocalDate.parse(fields.get("START")) : null;
        end = fields.containsKey("END") ? LocalDate.parse(fields.get("END")) : null;
        licenseOrderId = fields.get("ORDER_ID");
    }

    /** True if the date's day (in this machine's time zone) lies from START to END, both included. */
    public boolean isValidForDate(Date date) {
        // The same instant can fall on different days on machines in different time zones.
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    /** The order id, or null for a licence not tied to an order. */
    public String getLicenseOrderId() {
        return licenseOrderId;
    }
}
