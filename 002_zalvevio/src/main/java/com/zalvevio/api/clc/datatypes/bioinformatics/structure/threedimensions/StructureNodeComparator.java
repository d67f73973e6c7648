package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.Comparator;

/**
 * Comparator for StructureNode objects.
 */
public class StructureNodeComparator implements Comparator {

    /**
     * Compares two nodes and returns the order. Nodes of the same type are
     * compared by sequence number, atom id, bond atoms or id, depending on
     * the type. Nodes of different types are ordered by their type, except
     * that residues and type 0 nodes are ordered by sequence number.
     */
    public int compare(Object o1, Object o2) {
        StructureNode node1 = (StructureNode) o1;
        StructureNode node2 = (StructureNode) o2;
       if (node1.getType() == node2.getType()) {

           switch (node1.getType()) {

                case 2:
                    return ((Atom)node1).getIdInt() - ((Atom)node2).getIdInt();
                case 3:
                    return ((Residue)node1).getSeqNum() - ((Residue)node2).getSeqNum();
                case 1:
                    int order = compare(((Bond)node1).getAtom1(),((Bond)node2).getAtom1());
                    if (order == 0) {
                        return compare(((Bond)node1).getAtom2(), ((Bond)node2).getAtom2());
                    }
                    else return order;
                case 0:
                    return ((Heterogen)node1).getSeqNum() - ((Heterogen)node2).getSeqNum();
                case 5: //Value doesn't matter
                    return 0;
                case 4:
                    return alphaCompare(node1.getId(), node2.getId());
                case 6:
                    return alphaCompare(node1.getId(), node2.getId());
                case 7:
                    return alphaCompare(node1.getId(), node2.getId());
                case 8:
                    return alphaCompare(node1.getId(), node2.getId());
                case 9:
                    return alphaCompare(node1.getId(), node2.getId());
           }
        }
        else {
            if (node1.getType() == 3 || node2.getType() == 3) {
                if (node1.getType() != 3 && node1.getType() != 0) {
                     return node1.getType()-node2.getType();
                 }
                else if (node2.getType() == 3 || node2.getType()==0) {
                    return ((NodeCollection)node1).getSeqNum() - ((NodeCollection)node2).getSeqNum();
                }
            }
            return node1.getType()-node2.getType();
        }
        return 0;
    }

    /**
     * Compares two strings character by character. The shorter string is padded
     * with spaces, and a space is ordered before any other char; other chars are
     * compared by their value. A position where both strings have a space makes
     * them equal.
     */
    private int alphaCompare(String s1, String s2) {
        for (int i = 0; i < Math.max(s1.length(),s2.length()); i++) {
            int c1 = 32;
            if (s1.length() > i) {
                c1 = s1.charAt(i);
            }
            int c2 = 32;
            if (s2.length() > i) {
                c2 = s2.charAt(i);
            }

            if (c1 != 32 && c2 != 32) {
                if (c1 < c2) {
                    return -1;
                }
                else if (c1 > c2) {
                    return 1;
                }
            }
            else if (c1 == 32 && c2 != 32) {
                return -1;
            }
            else if (c2 == 32 && c1 != 32) {
                return 1;
            }
            else {
                return 0;
            }
        }
        return 0;
    }


}
