package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node of a 3-D structure tree: molecule (type 5), subunit or chain (4), residue (3) or
 * heterogen (0), atom (2), bond (1); types 6 to 9 are further nodes ordered by id. Children are
 * kept by id and, for lookups, by type.
 */
public abstract class StructureNode implements Verifiable, Serializable {

    private static final long serialVersionUID = 1L;

    protected StructureNode parent;
    protected String id;
    protected int type;
    protected NodeAppearance app;
    /**
     * A child added with an id already in use replaces the old one here, but both stay in the list
     * by type.
     */
    protected HashMap children = new HashMap();
    protected HashMap childrenByType = new HashMap();

    public StructureNode() {
    }

    public StructureNode(StructureNode parent, String id, int type) {
        this.parent = parent;
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** The sequence number; -1 for nodes that have none. */
    public int getSeqNum() {
        return -1;
    }

    /** The nearest node above this one of the type, or null. */
    public StructureNode getParent(int type) {
        StructureNode node = parent;
        while (node != null && node.getType() != type) {
            node = node.parent;
        }
        return node;
    }

    /** Adds a child under its id. */
    public void addChild(StructureNode child) {
        children.put(child.getId(), child);
        // Type keys are boxed Integers. A type's list is made when its first child is added.
        ArrayList list = (ArrayList) childrenByType.get(new Integer(child.getType()));
        if (list == null) {
            list = new ArrayList();
            childrenByType.put(new Integer(child.getType()), list);
        }
        list.add(child);
    }

    /** The children of the type, or null when there are none. */
    public ArrayList getChildren(int type) {
        // Callers must check for null; no empty list is returned.
        return (ArrayList) childrenByType.get(new Integer(type));
    }

    public StructureNode getChild(String id) {
        return (StructureNode) children.get(id);
    }

    /** The atom with the number anywhere below this node, or null. */
    public Atom getAtomRecursive(int iD) {
        // Children are searched in map order, so if two atoms share a number, which one is found
        // is not fixed.
        Iterator it = children.values().iterator();
        while (it.hasNext()) {
            Atom atom = ((StructureNode) it.next()).getAtomRecursive(iD);
            if (atom != null) {
                return atom;
            }
        }
        return null;
    }

    /** The atom with the name and alternate location below this node, or null. */
    public Atom getAtomRecursive(String iD, String value) {
        Iterator it = children.values().iterator();
        while (it.hasNext()) {
            Atom atom = ((StructureNode) it.next()).getAtomRecursive(iD, value);
            if (atom != null) {
                return atom;
            }
        }
        return null;
    }

    /** This node or the node below it with the type and id, or null. */
    public StructureNode getChildRecursive(int type, String id) {
        // The id is compared ignoring case, and this node is checked before its children.
        if (this.type == type && this.id.equalsIgnoreCase(id)) {
            return this;
        }
        Iterator it = children.values().iterator();
        while (it.hasNext()) {
            StructureNode node = ((StructureNode) it.next()).getChildRecursive(type, id);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    public NodeAppearance getNodeAppearance() {
        // A node's own appearance wins. The root without one yields null.
        if (app != null || parent == null) {
            return app;
        }
        return parent.getNodeAppearance();
    }

    /** The node whose appearance this node is drawn with. */
    public StructureNode getNodeAppearanceHolder() {
        // This yields null when no node up to the root has its own appearance.
        if (app != null || parent == null) {
            return app != null ? this : null;
        }
        return parent.getNodeAppearanceHolder();
    }

    public boolean hasOwnNodeAppearance() {
        return app != null;
    }

    /** A new, empty map of the children by type. */
    protected HashMap initializeChildrenByType() {
        return new HashMap();
    }

    /** Fills the children by type from the children by id. */
    protected void restoreState_splitChildren() {
        // Children are appended to the existing lists, so this must run on an empty map by type,
        // or children are listed twice.
        Iterator it = children.values().iterator();
        while (it.hasNext()) {
            StructureNode child = (StructureNode) it.next();
            ArrayList list = (ArrayList) childrenByType.get(new Integer(child.getType()));
            if (list == null) {
                list = new ArrayList();
                childrenByType.put(new Integer(child.getType()), list);
            }
            list.add(child);
        }
    }

    protected void verifyChildren() throws StructureException {
        Iterator it = getVerifiableElements().iterator();
        while (it.hasNext()) {
            ((Verifiable) it.next()).verify();
        }
    }

    public void verify() throws StructureException {
        verifyChildren();
    }

    public ArrayList getVerifiableElements() {
        // This returns a copy of the children, in map order.
        return new ArrayList(children.values());
    }
}
