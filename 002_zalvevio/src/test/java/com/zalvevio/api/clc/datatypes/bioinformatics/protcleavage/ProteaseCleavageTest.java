package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProteaseCleavageTest {

    @Test
    void proteasesCuttingFewerOrMoreTimesThanTheLimitsAreLeftOut() throws Exception {
        // trypsin cuts 3 times, chymotrypsin and Lys-C twice, Asp-N once, CNBr never
        List<ProtCleavage> cuts = ProteaseTools.getCuts(ProteaseTools.getProteases(), "AKPGRAFKWAAKD", 2, 2);
        List<String> found = new ArrayList<String>();
        for (ProtCleavage cut : cuts) {
            found.add(cut.protease.getName() + "@" + cut.position);
        }
        assertEquals(List.of("Chymotrypsin@6", "Lys-C@7", "Chymotrypsin@8", "Lys-C@11"), found);
    }
}
