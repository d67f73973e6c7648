/*
 * A structure node under a Subunit parent that keeps a separate child map for each model number in
 * models_children and points the inherited children field at the one for the active model.
 * setModel switches that map and rebuilds the type-indexed views, and getAtomRecursive(int) uses
 * it to scan every model before restoring the starting one. Alternate-location nodes, linkages and
 * active sites sit alongside the children and feed appearance lookup and verification. The
 * constructor registers a map for the parent's current model, so the parent must already answer
 * getModel.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Structure node that holds per-model children, alternate locations, linkages and active sites.
 */
abstract public class NodeCollection extends StructureNode {


    /**
     * '.' marks an unset character; verify rejects a node that still holds it, so setChar must run
     * before verification.
     */
    protected char character = '.';

    /**
     * Resolved from the parent's alphabet in setChar; it stays null when the parent has no
     * alphabet.
     */
    protected Symbol symbol;
    /**
     * Maps an Integer model number to that model's HashMap of children keyed by id.
     */
    protected HashMap models_children = new HashMap();
    /**
     * Keyed by node id; a second alternate with the same id replaces the first, and getChild only
     * looks here after the active children miss.
     */
    protected HashMap altLocations = new HashMap();
    protected String insertioncode;
    /**
     * Stays -1 until setSeqNum is called.
     */
    protected int seqNum = -1;

    protected Modification modification;
    protected ArrayList linkages = new ArrayList();
    protected ArrayList activeSites = new ArrayList();

    /**
     * Exception messages for setModel and verify, picked by index.
     */
    private static final String[] strings;

    // Message strings are stored XOR-encoded and decoded when the class is loaded
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        int[] key = {25, 61, 4, 105, 61};
        strings = new String[encoded.length];
        // Each character is combined with the key entry at position j % 5, so the five-entry key
        // repeats along the string; results are interned.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            strings[i] = new String(chars).intern();
        }
    }


    public NodeCollection(final StructureNode parent, final String id, final String insertioncode, final int type) {


        // The parent is set by the superclass first, because getModel reads the model from the
        // parent.
        super(parent, id, type);
        this.insertioncode = insertioncode;

        this.addModel(this.getModel());

    }


    /**
     * Leaves the parent null and no model maps, so setModel throws until addModel has been called.
     */
    public NodeCollection() {

    }


    /**
     * Resolution order is own appearance, then null for type 5, then the first linkage with its
     * own appearance, then the first such active site, else the parent's; list insertion order
     * decides which wins.
     */
    @Override
    public NodeAppearance getNodeAppearance() {


        if (this.app != null) {

            return this.app;

        } else if (this.type == 5) {

            return null;

        }

        if (this.linkages != null) {

            final Iterator it = this.linkages.iterator();

            while (it.hasNext()) {

                final AbstractLinkage link = (AbstractLinkage) it.next();
                link.getNodeAppearance();

                if (link.hasOwnNodeAppearance()) {

                    return link.getNodeAppearance();
                }

            }

        }

        if (this.activeSites != null) {

            final Iterator ait = this.activeSites.iterator();

            while (ait.hasNext()) {

                final ActiveSite site = (ActiveSite) ait.next();
                site.getNodeAppearance();

                if (site.hasOwnNodeAppearance()) {

                    return site.getNodeAppearance();
                }

            }

        }

        return this.parent.getNodeAppearance();


    }

    /**
     * Follows the same order as getNodeAppearance but returns the node that holds the appearance;
     * the two must stay in step.
     */
    @Override
    public StructureNode getNodeAppearanceHolder() {

        if (this.app != null) {

            return this;

        } else if (this.type == 5) {

            return null;

        }

        if (this.linkages != null) {

            final Iterator it = this.linkages.iterator();

            while (it.hasNext()) {

                final AbstractLinkage link = (AbstractLinkage) it.next();
                link.getNodeAppearance();

                if (link.hasOwnNodeAppearance()) {

                    return link;
                }

            }

        }

        if (this.activeSites != null) {

            final Iterator ait = this.activeSites.iterator();

            while (ait.hasNext()) {

                final ActiveSite site = (ActiveSite) ait.next();
                site.getNodeAppearance();

                if (site.hasOwnNodeAppearance()) {

                    return site;
                }

            }

        }

        return this.parent.getNodeAppearanceHolder();

    }


    /**
     * Also reports the number to the parent Subunit so it can track the highest one; a non-Subunit
     * parent causes a ClassCastException.
     */
    public void setSeqNum(int seqNum) {

        this.seqNum = seqNum;
        ((Subunit) parent).checkHighestSeqNum(seqNum);

    }

    @Override
    public int getSeqNum() {
        return seqNum;
    }


    /**
     * The character is mapped to an index in the parent's alphabet and that index back to a
     * Symbol; with no alphabet the symbol is left as it was.
     */
    public void setChar(char character) {

        this.character = character;
        Alphabet alphabet = ((Subunit) parent).getAlphabet();
        if (alphabet != null) {
            alphabet = ((Subunit) parent).getAlphabet();
            byte index = alphabet.getSymbolIndex(character);
            symbol = ((Subunit) parent).getAlphabet().getSymbol(index);

        }


    }

    public void setInsertionCode(String insertioncode) {

        this.insertioncode = insertioncode;

    }

    public String getInsertionCode() {
        return insertioncode;
    }


    public void addAlternate(StructureNode aln) {

        altLocations.put(aln.getId(), aln);


    }

    /**
     * Scans the type-2 children of the active model only and returns the first whose position
     * matches ignoring case, or null when there is no such list or no match.
     */
    public Atom getAtomAtPos(String pos) {

        Atom atom;
        ArrayList reschildren = this.getChildren(2);

        if (reschildren == null) {


            return null;

        }

        Iterator it = reschildren.iterator();



        while (it.hasNext()) {

            atom = (Atom) it.next();

            if (atom.getPos().equalsIgnoreCase(pos)) {

                return atom;

            }


        }


        return null;

    }

    public boolean hasPos(String pos) {

        Atom atom = this.getAtomAtPos(pos);

        if (atom != null) {

            return true;

        }


        return false;

    }

    abstract public String getShortName();

    abstract public String getLongName();

    abstract public boolean isModified();

    abstract public String getModificationInfo();



    abstract public char getChar();

    public void setModificationInfo(Modification modification) {

        this.modification = modification;
    }

    public ArrayList getLinkages() {
        return this.linkages;
    }

    public void addLinkage(AbstractLinkage linkage) {
        this.linkages.add(linkage);
    }

    public boolean hasDisulfideBridge() {
        Iterator it = this.linkages.iterator();

        while (it.hasNext()) {

            AbstractLinkage linkage = (AbstractLinkage) it.next();

            if (linkage instanceof DisulfideBond) {

                return true;

            }

        }

        return false;

    }

    public String getDisulfideBridges() {
        Iterator it = this.linkages.iterator();
        StringBuffer buffer = new StringBuffer();

        while (it.hasNext()) {

            AbstractLinkage linkage = (AbstractLinkage) it.next();

            if (linkage instanceof DisulfideBond) {

                buffer.append(linkage.makeText("", false));

            }

        }

        return buffer.toString();

    }

    public void addActiveSite(ActiveSite site) {
        this.activeSites.add(site);
    }

    public String getActiveSites() {
        Iterator it = this.activeSites.iterator();
        StringBuffer buffer = new StringBuffer();

        while (it.hasNext()) {


            ActiveSite site = (ActiveSite) it.next();
            buffer.append(site.makeText("", false));

        }

        return buffer.toString();

    }

    public boolean isActiveSiteElement() {

        return (this.activeSites.size() > 0);
    }

    /**
     * The type-indexed view and the split-children state are rebuilt so they describe the newly
     * selected map rather than the previous model's.
     */
    protected void setModel(int model) {

        this.children = (HashMap) models_children.get(new Integer(model));

        if (this.children == null) {

            // A model with no registered map is rejected instead of leaving children null.
            throw new IllegalStateException(strings[0]);
        }

        this.childrenByType = this.initializeChildrenByType();

        this.restoreState_splitChildren();
    }

    /**
     * Registering an index that already exists replaces its map with an empty one and makes it
     * active.
     */
    protected void addModel(int index) {
        HashMap modelHashMap = new HashMap();
        this.models_children.put(new Integer(index), modelHashMap);
        this.children = modelHashMap;
    }

    public int getModel() {
        return ((Subunit) this.parent).getModel();
    }

    @Override
    public StructureNode getChild(String id) {

        // Active-model children take precedence, so an alternate sharing a child's id is reachable
        // only when the child is absent.
        StructureNode stn = (StructureNode) this.children.get(id);

        if (stn != null) {
            return stn;
        }

        stn = (StructureNode) this.altLocations.get(id);

        if (stn == null) {

            return null;
        }



        return stn;

    }

    /**
     * With current model 2 and highest model 3, models 1, 2 and 3 are visited in turn and model 2
     * is selected again before returning, whether or not an atom matched.
     */
    @Override
    public Atom getAtomRecursive(int iD) {

        final int currentModel = this.getModel();

        final Molecule molecule = (Molecule) getParent(5);
        final int highestModel = molecule.getHighestModel();

        for (int i = 1; i <= highestModel; i++) {

            setModel(i);
            final ArrayList children = this.getChildren(2);
            if (children == null) {
                continue;
            }


            final Iterator it = children.iterator();

            while (it.hasNext()) {

                final Atom atom = (Atom) it.next();

                if (atom.getIdInt() == iD) {


                    setModel(currentModel);
                    return atom;
                }


            }

        }
        setModel(currentModel);

        return null;


    }

    @Override
    public Atom getAtomRecursive(String iD, String value) {



        // Looks only at the direct child with this id, including alternates through getChild, and
        // accepts it when its alternate identifier matches ignoring case.
        final Atom atom = (Atom) this.getChild(iD);

        if (atom == null) {
            return null;
        }

        final String sval = atom.getAltIdentifier();

        if (sval.equalsIgnoreCase(value)) {

            return atom;


        }

        return null;

    }

    /**
     * Matches this node itself or one direct child; it does not descend further.
     */
    @Override
    public StructureNode getChildRecursive(int type, String id) {

        StructureNode stn;

        if (this.type == type && this.id.equalsIgnoreCase(id)) {

            return this;


        }

        stn = this.getChild(id);

        if (stn == null) {

            return null;
        }

        if (stn.getType() == type) {

            return stn;
        }




        return null;
    }

    @Override
    public void verify() throws StructureException {

        if (this.parent == null) {

            throw new StructureException(strings[2]);
        }

        // Only a parent of type 4 is accepted, matching the Subunit casts used elsewhere.
        if (this.parent.getType() != 4) {

            throw new StructureException(strings[2]);
        }

        if (this.character == '.') {

            throw new StructureException(strings[7] + this.parent.getId() + " " + seqNum + character);

        }

        if (((Subunit) this.parent).getAlphabet() != null) {

            if (this.symbol == null) {

                throw new StructureException(strings[6]);

            }

        }

        // Every model needs its own map; for a molecule whose highest model is 3, exactly three
        // maps must have been added.
        if (models_children.size() != ((Molecule) getParent(5)).getHighestModel()) {


            throw new StructureException(strings[1]);
        }
        // Only the active model's children are counted here.
        if (children.size() < 1) {

            throw new StructureException(strings[5]);

        }

        // A modification must name this node's chain and a standard residue equal to getShortName,
        // both ignoring case.
        if (modification != null) {

            boolean correct = modification.getChain().equalsIgnoreCase(this.parent.getId());

            if (!correct) {

                throw new StructureException(strings[8]);

            }

            correct = modification.getStandardRes().equalsIgnoreCase(this.getShortName());

            if (!correct) {

                throw new StructureException(strings[4] + this.modification.getStandardRes() + strings[3] + this.getShortName());

            }




        }

        // Children are verified only after all of this node's own checks pass.
        this.verifyChildren();
    }

    @Override
    public ArrayList getVerifiableElements() {

        // Linkages and active sites are appended so they are verified together with the
        // superclass's elements.
        final ArrayList elements = super.getVerifiableElements();

        elements.addAll(this.linkages);
        elements.addAll(this.activeSites);

        return elements;

    }


}
