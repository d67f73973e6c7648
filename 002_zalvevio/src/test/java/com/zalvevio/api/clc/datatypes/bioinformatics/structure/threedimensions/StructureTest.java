/*
 * Builds small molecule hierarchies of molecule, chain, residues and atoms by hand. It checks bond
 * detection by distance, lookups, residue ordering, and verify, which throws StructureException
 * for a residue without atoms or with a letter outside the chain's alphabet. The last test
 * serialises a legacy asymmetric-unit value with Java serialisation and resolves it through the
 * resolver registry into the old AsymetricUnit type.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;
import com.zalvevio.api.clc.editors.graph.ResultViewsStartup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;
import com.zalvevio.data.persistence.ResolverRegistry;

class StructureTest {

    /**
     * The number is used both as the residue's string label and as its sequence number, and the
     * residue is added to the chain.
     */
    private static Residue residue(Subunit chain, int number, String name, char letter) {
        Residue residue = new Residue(chain, String.valueOf(number), "", name);
        residue.setSeqNum(number);
        residue.setChar(letter);
        chain.addChild(residue);
        return residue;
    }

    private static Atom atom(Residue residue, int id, String name, String element, double x) {
        // All atoms lie on the x axis, so the distance between two atoms is the difference of
        // their x values.
        Atom atom = new Atom(residue, id, name, "", element, x, 0, 0);
        residue.addChild(atom);
        return atom;
    }

    /**
     * The old Atom type is fully qualified because this package has its own Atom.
     */
    private static Object oldAtom(int id, String element, double x, double y, double z, int position, String residue) {
        return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Atom(id, element, x, y, z,
                position, residue);
    }

    @Test
    void chainOfResiduesWithAtomsBondsByCovalentDistanceAndChecks() throws Exception {
        Molecule molecule = new Molecule("1ABC");
        Subunit chain = new Subunit(molecule, "A", AlphabetTools.getProteinAlphabet());
        molecule.addChild(chain);
        // GLY is added first but numbered 2, so the sort below has to reorder the residues.
        Residue gly = residue(chain, 2, "GLY", 'G');
        Residue ala = residue(chain, 1, "ALA", 'A');
        Atom n = atom(ala, 1, "N", "N", 0);
        Atom ca = atom(ala, 2, "CA", "C", 1.47);
        Atom c = atom(gly, 3, "C", "C", 3.4);
        List<Atom> atoms = Arrays.asList(n, ca, c);
        List<String> bonds = new ArrayList<String>();
        // Each unordered pair of atoms is tested once.
        for (int i = 0; i < atoms.size(); i++) {
            for (int j = i + 1; j < atoms.size(); j++) {
                if (Constants.hasBondDistance(atoms.get(i), atoms.get(j))) {
                    bonds.add(new Bond(ala, atoms.get(i), atoms.get(j)).getId());
                }
            }
        }
        // N–CA at 1.47 is within bonding distance; CA–C at 1.93 and N–C at 3.4 are not. The id is
        // built from atom ids 1 and 2.
        assertEquals(Arrays.asList("1-2"), bonds);
        assertEquals(2, chain.getHighestSeqNum());
        // Lookup by atom id searches across all residues of the molecule.
        assertTrue(molecule.getAtomRecursive(3) == c);
        assertTrue(ala.getAtomRecursive("CA", "") == ca);
        List<StructureNode> residues = new ArrayList<StructureNode>(chain.getChildren(3));
        Collections.sort(residues, new StructureNodeComparator());
        assertEquals(Arrays.asList(ala, gly), residues);
        // Passes because every residue has at least one atom.
        molecule.verify();

        residue(chain, 3, "SER", 'S');
        // SER is added without atoms.
        assertThrows(StructureException.class, molecule::verify, "a residue without atoms");
    }

    @Test
    void aResidueOfALetterThatNoAlphabetHoldsFailsTheConsistencyCheck() {
        Molecule molecule = new Molecule("1XYZ");
        Subunit chain = new Subunit(molecule, "A", AlphabetTools.getProteinAlphabet());
        molecule.addChild(chain);
        // The residue has an atom, so only the letter 'J' can make the check fail.
        atom(residue(chain, 2, "XYZ", 'J'), 1, "CA", "C", 3.8);
        assertThrows(StructureException.class, molecule::verify);
    }

    @Test
    void oldStructureRecordsAreReadBack() throws Exception {
        // Stored forms are registered before resolving the deserialised value.
        ResultViewsStartup.registerStoredForms();
        AsymetricUnitValue value = new AsymetricUnitValue();
        value.id = "A";
        // Positions 3, 1, 1 give two residues with the lowest at 1. The atom ids are 5 to 7, so 8
        // belongs to no atom.
        value.atoms = new ArrayList(Arrays.asList(oldAtom(7, "C", 0, 0, 0, 3, "GLY"),
                oldAtom(5, "N", 1, 0, 0, 1, "ALA"), oldAtom(6, "C", 2, 0, 0, 1, "ALA")));
        value.bonds = new ArrayList();
        value.secondStructs = new ArrayList();
        value.alphaChain = new ArrayList();
        value.betaChain = new ArrayList();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        // A full round trip through bytes, so the resolver gets an object read back from the
        // stream.
        Object stored = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        AsymetricUnit unit = (AsymetricUnit) ResolverRegistry.resolve(stored);
        assertNotNull(unit);
        assertEquals(3, unit.getAtomCount());
        assertEquals(2, unit.getResidueCount());
        assertEquals(1, unit.getResidueOffset());
        assertTrue(unit.isUnitOfAtom(6) && !unit.isUnitOfAtom(8));
        // The positions 1 and 3 leave out 2.
        assertFalse(unit.areResiduesSequential(), "residue 2 is missing");
        unit.toggleOutdated();
        assertTrue(unit.isOutdated());
    }
}
