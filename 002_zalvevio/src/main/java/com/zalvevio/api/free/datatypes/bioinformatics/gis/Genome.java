package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chromosomes tracks are laid out on. Tracks of compatible genomes (same chromosomes) can be
 * shown together.
 */
public final class Genome implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Chromosome> chromosomes;

    public Genome(List<Chromosome> chromosomes) {
        // A read-only copy, so changes to the caller's list do not reach the genome, and
        // getChromosomes can hand it out directly.
        this.chromosomes = Collections.unmodifiableList(new ArrayList<Chromosome>(chromosomes));
    }

    public Chromosome chromosome(int index) {
        // An index out of range throws IndexOutOfBoundsException.
        return chromosomes.get(index);
    }

    public List<Chromosome> getChromosomes() {
        return chromosomes;
    }

    /** Whether the genomes have the same chromosomes, so their tracks can be shown together. */
    public boolean isCompatible(Genome other) {
        // The order matters: the same chromosomes in a different order are not compatible. Null
        // gives false.
        return other != null && chromosomes.equals(other.chromosomes);
    }

    public boolean equals(Object o) {
        // Equality is compatibility, which agrees with hashCode since both rest on the ordered
        // chromosome list.
        return o instanceof Genome && isCompatible((Genome) o);
    }

    public int hashCode() {
        return chromosomes.hashCode();
    }

    public String toString() {
        return chromosomes.toString();
    }
}
