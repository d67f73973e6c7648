/*
 * Implements ReadGroupFactory by handing out a fresh ReadGroupBuilderImpl per call, and lists the
 * resolver that turns stored ReadGroupValue objects back into read groups.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public final class ReadGroupFactoryImpl implements ReadGroupFactory {
    
    @Override
    public ReadGroupBuilder createReadGroupBuilder() {
        return new ReadGroupBuilderImpl();
    }
    
    public static Collection<Resolvable> getResolvables() {
        // Each call builds a new list holding one ReadGroupResolver.
        return CreateList.with(
            (Resolvable) new ReadGroupResolver()
        ).done();
    }
}
