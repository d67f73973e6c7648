/*
 * Holds, for each feature type present on a sequence, whether that type is shown, and keeps this
 * map in step with the sequence. A listener registered in the constructor rebuilds the map on
 * feature or residue-replacement events and then notifies observers; cleanup unregisters it. A
 * rebuild keeps known flags, drops types no longer present and marks new types visible. The map is
 * saved to and restored from a State under one key, and a restored map is reconciled with the
 * sequence's current feature types.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.HashMap;
import java.util.Map;

public class FeatureVisibilityModel extends SidePanelModel {
    private final BasicSequenceAccessible sequence;
    /**
     * Kept in a field so cleanup removes the same instance the constructor added.
     */
    private final ObjectListener          listener;
    
    /**
     * Feature type to visibility flag; replaced as a whole by every rebuild and by
     * setFeatureVisibility rather than edited in place.
     */
    private Map<String, Boolean> featureVisibility;
    
    // resource strings /////////////////////////////////////////////////////////
    
    private static final String[] strings = {
        decode(""), // name of state variable
        decode(""),
        decode(""), // getId()
    };

    // XOR-decodes an encoded resource string
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    // constructors ////////////////////////////////////////////////////////////
    
    public FeatureVisibilityModel(BasicSequenceAccessible sequence) {
        super(strings[1]);
        this.sequence = sequence;
        this.listener = new ObjectListener() {
            public void eventOccurred(ObjectEvent e) {
                if (!(e instanceof SequenceFeatureEvent) && !(e instanceof SequenceResiduesReplacedEvent)) {
                    return;
                }
                // The rebuild runs before fireModelChanged so observers read the updated map.
                updateFeatureTypes();
                fireModelChanged();
            }
        };        
        sequence.addListener(listener);
        // featureVisibility is still null here, so this first rebuild marks every type visible.
        updateFeatureTypes();
    }

    // inherited model methods /////////////////////////////////////////////////////////
    
    @Override
    public void cleanup() {
        super.cleanup();
        // Without this the sequence would keep notifying this model, and keep it reachable, after
        // cleanup.
        sequence.removeListener(listener);
    }

    // plugin methods ///////////////////////////////////////////////////////////////

    public String getId() {
        return strings[2];
    }

    // model access ///////////////////////////////////////////////////////////

    protected void loadModel(State s) {
        // The saved flags are read with an unchecked Map lookup; the rebuild then adds types that
        // appeared since saving as visible and drops types that vanished. If the lookup yields
        // null, every type becomes visible.
        featureVisibility = s.get(strings[0], Map.class);
        updateFeatureTypes();
    }

    protected State saveModel() {
        State s = new State();
        // Stored under the same key loadModel reads.
        s.put(strings[0], featureVisibility);
        return s;
    }
    
    public void setFeatureVisibility(Map<String, Boolean> newMap) {
        // The map is kept as given, without reconciling it against the sequence's feature types;
        // that happens only at the next rebuild.
        featureVisibility = newMap;
        fireModelChanged();
    }
    
    public Map<String, Boolean> getFeatureVisibility() {
        // Returns the stored map object itself, so callers see later replacements only by calling
        // again.
        return featureVisibility;
    }
    
    // helpers ///////////////////////////////////////////////////////////////////
    
    private void updateFeatureTypes() {
        // Example: stored {gene=false, CDS=true} and a sequence now holding gene and exon give
        // {gene=false, exon=true}, with CDS dropped.
        Map<String, Boolean> newFeatures = new HashMap<String, Boolean>();
        for (String featureType : SequenceTools.getFeatureTypes(SequenceType.ALL, sequence)) {
            // A null map or a type absent from it defaults to visible.
            Boolean visibility = featureVisibility == null ? new Boolean(true) : featureVisibility.get(featureType);
            if (visibility == null) {
                visibility = new Boolean(true);
            }
            newFeatures.put(featureType, visibility);
        }
        featureVisibility = newFeatures;
    }
    
    

}
