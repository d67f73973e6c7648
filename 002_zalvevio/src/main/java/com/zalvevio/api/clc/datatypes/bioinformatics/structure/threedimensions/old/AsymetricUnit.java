package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AsymetricUnit implements Replaceable {

    /**
     * Version id.
     */
    private static final long serialVersionUID = 1L;
    /** Unit id. */
    private String id;
    /** The atoms in the unit */
    private ArrayList atoms;
    /** Index of first atom, where atom is used in the entity. */
    private int atomStartIndex = -1;
    /** Index of last atom, where atom is used in the entity. */
    private int atomStopIndex = -1;
    /** The bond in the unit. */
    private ArrayList bonds;
    /** Indicates if the unit is visible or hidden. It is false if the unit is hidden. */
    private boolean display=true;
    /** Indicates if the unit is outdated or not. */
    private boolean isOutdated = false;
    /** If the entity is/should be highlighted. */
    private boolean highlight = false;
    /** Maps residue sequence positions to the residues themselves. */
    private HashMap residues = new HashMap();
    /** Contains the secondary structures. */
    private ArrayList secondStructs;
    /** Contine the atoms forming the alpha chain. */
    private ArrayList alphaChain;
    /** Contine the atoms forming the beta chain. */
    private ArrayList betaChain;
    /** The entity parent this unit is placed in. */
    private Entity parent;
    /** The lowest residue index in the unit. */
    private int firstResidue = -1;
    /** The highest residue index in the unit. */
    private int lastResidue = -1;
    /** Indicates of the entity is allowed to be selected */
    private boolean allowSelection = true;

    private static final String[] decodedStrings;

    static {
        String[] strings = new String[3];

        strings[0] = decode("");

        strings[1] = decode("");

        strings[2] = decode("");

        decodedStrings = strings;
    }

    /** XOR-decodes an obfuscated string constant with a repeating five-char key. */
    private static String decode(final String string) {
        final char[] chars = string.toCharArray();
        for (int f = 0; f < chars.length; f++) {
                    char c;

                    final int i = f % 5;

                    switch (i) {
                      case 0: {
                        c = 113;
                        break;
                      }
                      case 1: {
                        c = 62;
                        break;
                      }
                      case 2: {
                        c = 110;
                        break;
                      }
                      case 3: {
                        c = 72;
                        break;
                      }
                      default: {
                        c = 58;
                        break;
                      }
                    }

                    chars[f] = (char) (chars[f] ^ c);
        }

        return new String(chars).intern();
      }

    /**
     * Creates a new AsymetricUnit object.
     */
    public AsymetricUnit() {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        parent = null;
    }

    /**
     * Creates a new AsymetricUnit object.
     *
     * @param parent the parent Entity the unit is to be placed in
     */
    public AsymetricUnit(Entity parent) {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        this.parent = parent;
    }

    /**
     * Get the id.
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id.
     *
     * @param id The unit id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Return number of residues in unit.
     *
     * @return the number of residues found in the unit.
     */
    public int getResidueCount() {
        return residues.size();
    }

    /**
     * Add an atom to unit and increments atom index and accepted index limits
     *
     * @param atom The atom to add
     */
    public void addAtom(Atom atom) {
        //Sets index in the asymetric unit
        if (atom.getId() < atomStartIndex || atomStartIndex==-1) {
            atomStartIndex = atom.getId();
        }
        if (atom.getId() > atomStopIndex) {
            atomStopIndex = atom.getId();
        }

        //Adds residue
        if (!residues.containsKey(new Integer(atom.getSeqPosition()))) {
            residues.put(new Integer(atom.getSeqPosition()), atom.getResidue());
            if (atom.getSeqPosition() < firstResidue || firstResidue==-1)
                firstResidue = atom.getSeqPosition();
            if (atom.getSeqPosition() > lastResidue)
                lastResidue = atom.getSeqPosition();
        }

        atoms.add(atom);
    }

    /**
     * Return all atoms.
     *
     * @return The atoms
     */
    public List getAtoms() {
        return atoms;
    }

    /**
     * Return atom.
     *
     * @param i The index of the atomn to return
     */
    public Atom getAtom(int i) {
        return (Atom) atoms.get(i);
    }

    /**
     * Set if unit is allowed to be selected.
     *
     * @param allow True iff selection is allowed.
     */
    public void setAllowSelection(boolean allow) {
        allowSelection = allow;
    }

    /**
     * Return true iff the unit is allowed to be selected.
     *
     * @return True iff the unit is allowed to be selected.
     */
    public boolean isSelectionAllowed() {
        return allowSelection;
    }

    /**
     * Add bond to unit.
     *
     * @param bond The bond to add.
     */
    public void addBond(Bond bond) {
        bonds.add(bond);
    }

    /**
     * Return all bonds.
     *
     * @return The bonds.
     */
    public List getBonds() {
        return bonds;
    }

    public Object writeReplace() throws ObjectStreamException {
        AsymetricUnitValue v = new AsymetricUnitValue();
        v.id = id;
        v.atoms = atoms;
        v.atomStartIndex = atomStartIndex;
        v.atomStopIndex = atomStopIndex;
        v.bonds = bonds;
        v.secondStructs = secondStructs;
        v.alphaChain = alphaChain;
        v.betaChain = betaChain;
        
        return v;
    }

    public void restoreState(Object o) throws ObjectStreamException {
        AsymetricUnitValue v = (AsymetricUnitValue) o;
        
        id = v.id;
        atoms = v.atoms;
        atomStartIndex = v.atomStartIndex;
        atomStopIndex = v.atomStopIndex;
        bonds = v.bonds;
        secondStructs = v.secondStructs;
        alphaChain = v.alphaChain;
        betaChain = v.betaChain;

        Iterator i = atoms.iterator();
        while (i.hasNext()) {
            Atom atom = (Atom) i.next();
            if (!residues.containsKey(new Integer(atom.getSeqPosition()))) {
                residues.put(new Integer(atom.getSeqPosition()), atom.getResidue());
            }

            //Sets index in the asymetric unit
            if (atom.getId() < atomStartIndex || atomStartIndex==-1) {
                atomStartIndex = atom.getId();
            }
            if (atom.getId() > atomStopIndex) {
                atomStopIndex = atom.getId();
            }

            if (!residues.containsKey(new Integer(atom.getSeqPosition()))) {
                residues.put(new Integer(atom.getSeqPosition()), atom.getResidue());
            }
            if (atom.getSeqPosition() < firstResidue || firstResidue==-1)
                firstResidue = atom.getSeqPosition();
            if (atom.getSeqPosition() > lastResidue)
                lastResidue = atom.getSeqPosition();
        }
    }

    /**
     * Get information about entity.
     *
     * @return The information
     */
    public String toString() {
        StringBuffer temp = new StringBuffer();

        temp.append((decodedStrings[0]) + getId() + "\n");
        temp.append((decodedStrings[2]) + getAlphaChain().size() + "\n");
        temp.append((decodedStrings[1]) + getBetaChain().size() + "\n");
        Iterator i1 = atoms.iterator();
        while (i1.hasNext()) {
             temp.append(((Atom) i1.next()).toString());
         }
        i1 = bonds.iterator();
        while (i1.hasNext()) {
             temp.append(((Bond) i1.next()).toString());
         }
        i1 = secondStructs.iterator();
        while (i1.hasNext()) {
             temp.append(((SecondaryStructure) i1.next()).toString());
         }
        return temp.toString();
    }

    /**
     * Add secondary structure to unit.
     *
     * @param secondStruct the secondary structure to be added to unit.
     */
    public void addSecondStruct(SecondaryStructure secondStruct) {
        Iterator iterator = secondStructs.iterator();
        while (iterator.hasNext()) {
            SecondaryStructure sec = (SecondaryStructure) iterator.next();
            if (secondStruct.equals(sec)) {
                return;
            }
        }
        secondStructs.add(secondStruct);
    }

    /**
     * Return list of second structure.
     *
     * @return ArrayList
     */
    public List getSecondStructure() {
        return secondStructs;
    }

    /**
     * Add an atom to the alpha chain.
     *
     * @param alphaCarbon the atom to be added
     */
    public void addAlphaCarbon(Atom alphaCarbon) {
        alphaChain.add(alphaCarbon);
    }

    /**
     * Return the alpha chain.
     *
     * @return ArrayList the Alpha chain.
     */
    public List getAlphaChain() {
        return alphaChain;
    }

    /**
     * Add an atom to the beta chain.
     *
     * @param betaCarbon the atom to be added
     */
    public void addBetaCarbon(Atom betaCarbon) {
        betaChain.add(betaCarbon);
    }

    /**
     * Return the beta chain.
     *
     * @return ArrayList the Beta chain.
     */
    public List getBetaChain() {
        return betaChain;
    }

    /**
     * Get the index of the first atom in this asymetric unit.
     *
     * @return the index of the first atom in the unit.
     */
    public int getAtomStartIndex() {
        return atomStartIndex;
    }

    /**
     * Sets the first atom in the unit.
     *
     * @param atomStartIndex the index of the first atom in the unit
     */
    public void setAtomStartIndex(int atomStartIndex) {
        this.atomStartIndex = atomStartIndex;
    }

    /**
     * Get the index of the last atom in this asymetric unit.
     *
     * @return the index of the last atom in the unit.
     */
    public int getAtomStopIndex() {
        return atomStopIndex;
    }

    /**
     * Sets the last atom in the unit.
     *
     * @param atomStopIndex the index of the last atom in the unit
     */
    public void setAtomStopIndex(int atomStopIndex) {
        this.atomStopIndex = atomStopIndex;
    }

    /**
     * Return number of atoms in unit.
     *
     * @return The number of atoms in this unit.
     */
    public int getAtomCount() {
        return atoms.size();
    }

    /**
     * Set if unit is visible or not.
     *
     * @param display if it is hidden or not
     */
    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * Check if unit is visible.
     *
     * @return True iff unit is visible.
     */
    public boolean display() {
        return display;
    }

    /**
     * Get parent entity of the unit.
     *
     * @return The parent entity
     */
    public Entity getParent() {
        return parent;
    }

    /**
     * Set the parent entity.
     *
     * @param p The new parent entity
     */
    public void setParent(Entity p) {
        parent = p;
    }

    /**
     * Return true iff this unit is highlighted.
     *
     * @return true iff this unit is highlighted.
     */
    public boolean isHighlighted() {
        return highlight;
    }

    /**
     * Set if this unit should should be highlighted.
     *
     * @param f New highlight value.
     */
    public void setHighlight(boolean f) {
        highlight = f;
    }

    /**
     * Return true if the atom with specified index is located inside this unit.
     *
     * @param atomIndex The index of the atom to test
     * @return  true atom is a part of unit, false otherwise
     */
    public boolean isUnitOfAtom(int atomIndex) {
        if (atomIndex >= atomStartIndex && atomIndex <= atomStopIndex) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the residues in the unit is not overlapping.
     * @return boolean
     */
    public boolean areResiduesSequential() {
        boolean sequential = true;

        for (int i=0; i < (lastResidue-firstResidue); i++) {
            sequential = residues.containsKey(new Integer(i+firstResidue));
            if (!sequential) {
                break;
            }
        }

        return sequential;
    }

    /**
     * Returns the residue position of the first residue in the unit.
     * @return int
     */
    public int getResidueOffset() {
        return firstResidue;
    }

    /**
     * Returns true if the structure is out-dated according to an unit
     * @return boolean
     */
    public boolean isOutdated() {
        return isOutdated;
    }

    public void toggleOutdated() {
        isOutdated = !isOutdated;
    }
}
