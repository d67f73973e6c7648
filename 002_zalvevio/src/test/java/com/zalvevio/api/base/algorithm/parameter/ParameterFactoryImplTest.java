/*
 * Tests ParameterFactoryImpl through its ParameterFactory interface. It refuses value definitions
 * the factory did not make, drops null values, and falls back to the prompt when the tooltip is
 * null. It checks that AlgoParameters survive a writeReplace and restoreState round trip with
 * their value definitions, and that URLs made from a file or from a sequence lead back to that
 * file or sequence.
 */
package com.zalvevio.api.base.algorithm.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

class ParameterFactoryImplTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * factory.
     */
    private final ParameterFactory factory = new ParameterFactoryImpl();

    @Test
    void refusesValueDefinitionsNotMadeByTheFactory() {
        // Implements the interface fully but does not come from the factory, so the integer
        // parameter below must refuse it with IllegalArgumentException.
        ParameterValueDefinition foreign = new ParameterValueDefinition() {
            public String getDefinition() {
                return "any";
            }

            public Object writeReplace() {
                return null;
            }

            public void restoreState(Object value) {
            }
        };
        assertThrows(IllegalArgumentException.class,
                () -> factory.createIntegerParameter("n", "N", null, foreign, true, 1));
        // A null value definition is refused the same way, here for a string parameter.
        assertThrows(IllegalArgumentException.class,
                () -> factory.createStringParameter("s", "S", null, null, true, "x"));
    }

    @Test
    void dropsNullValuesAndTakesThePromptAsTooltipByDefault() {
        ParameterValueDefinition range = factory.createIntegerParameterValueDefinition(1, 10);
        // The null between 3 and 5 is dropped, so the values are [3, 5]. Because the tooltip
        // argument is null, the long description is the prompt "Number".
        Parameter<Integer> p = factory.createIntegerParameter("n", "Number", null, range, false, Arrays.asList(3, null, 5));
        assertEquals(Arrays.asList(3, 5), p.getValues());
        assertEquals("Number", p.getLongDescription());
        assertEquals(Integer.class, p.getType());
        // The cast makes this the single-value call. A lone null value leaves the value list empty
        // and getValue null, and the given tooltip "tip" becomes the long description.
        Parameter<Integer> empty = factory.createIntegerParameter("n", "Number", "tip", range, false, (Integer) null);
        assertTrue(empty.getValues().isEmpty());
        assertNull(empty.getValue());
        assertEquals("tip", empty.getLongDescription());
    }

    @Test
    void storedParametersAreRestoredWithTheirDefinitions() throws Exception {
        AlgoParameters parameters = new AlgoParameters();
        parameters.put(factory.createBooleanParameter("both", "Both strands", null,
                factory.createBooleanParameterValueDefinition(), true, Boolean.TRUE));
        parameters.put(factory.createDoubleParameter("x", "X", null,
                factory.createDoubleParameterValueDefinition(0.0, true, 1.0, false), true, 0.5));
        // The stored form comes from writeReplace, and a fresh AlgoParameters is rebuilt from it
        // with restoreState. Values and definitions must both come back.
        Object stored = parameters.writeReplace();
        AlgoParameters restored = new AlgoParameters();
        restored.restoreState(stored);
        assertEquals(Boolean.TRUE, restored.getValue("both"));
        assertEquals(0.5, (Double) restored.getValue("x"));
        // The flags true for 0.0 and false for 1.0 show as "(" and "]" in the definition text, and
        // the restored definition must give exactly that text.
        assertEquals("(0.0;1.0]", restored.get("x").getValueDefinition().getDefinition());
    }

    @Test
    void fileUrlsLeadBackToTheFileAndOtherStringsAreRefused(@TempDir File dir) throws Exception {
        File file = new File(dir, "reads.fa");
        // The file is never created, so the URL is built from the path alone. Its name is the file
        // name, and it resolves back to an equal File.
        ClcUrlBean url = factory.createClcUrl(file, true);
        assertEquals("reads.fa", url.getName());
        assertEquals(file, factory.getFileFromUrl(url));
        assertThrows(InvalidClcUrlException.class, () -> factory.getFileFromUrl(factory.createClcUrl("x", "http://x/y")));
    }

    @Test
    void objectUrlsLeadBackToTheObjectWhileItIsInUse() throws Exception {
        // Registers the sequence type before the factory manager's sequence factory is asked for a
        // builder.
        SequenceRegistration.register();
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.addSequenceData("ACGT");
        Sequence sequence = builder.finish();
        // Raises the usage count. While it is raised, both the URL made from the object and the
        // one rebuilt from its URL text must resolve to this same instance.
        sequence.increaseUsage();
        ClcUrlBean fromObject = factory.createClcUrl(sequence);
        ClcUrlBean fromText = factory.createClcUrl("s", fromObject.getUrl());
        assertSame(sequence, factory.getClcObjectFromUrl(fromObject, null));
        assertSame(sequence, factory.getClcObjectFromUrl(fromText, null));
        // Once the usage is lowered again, the rebuilt URL resolves to null.
        sequence.decreaseUsage();
        assertNull(factory.getClcObjectFromUrl(fromText, null));
    }
}
