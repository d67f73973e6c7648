/*
 * Gives each distinct read group, keyed by its id, a 1-based index and maps indices back to
 * groups, with index 0 kept for null. The list keeps groups in first-seen order, and the map gives
 * each id its list position plus one. indexOf adds unknown groups, so looking up an index can grow
 * the registry.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReadGroupRegistry implements Iterable<ReadGroup>, ReadGroupIndexer {

    private final List<ReadGroup> readGroups = new ArrayList<ReadGroup>();
    private final Map<ReadGroupId, Integer> indexByGroupId = new HashMap<ReadGroupId, Integer>();
    private static final String[] MESSAGE_PARTS = {decode(""), decode(""), decode("")};

    // XOR-decodes an encoded message fragment.
    private static String decode(final String encoded) {
        final int[] key = {57, 51, 20, 6, 37};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The five-entry key repeats, so character i is combined with key[i % 5].
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public int indexOfOrAdd(final ReadGroup readGroup) {
        // A null group resolves to 0 without touching the map. Only an id not yet in the map
        // leaves result null.
        Integer result = readGroup == null ? Integer.valueOf(0) : this.indexByGroupId.get(readGroup.getId());
        if (result == null) {
            // The new index is one past the current count: the first group gets 1, the second 2,
            // and asking again for the first still returns 1.
            result = this.readGroups.size() + 1;
            this.indexByGroupId.put(readGroup.getId(), result);
            this.readGroups.add(readGroup);
        }
        return result;
    }

    public List<ReadGroup> getReadGroups() {
        return Collections.unmodifiableList(this.readGroups);
    }

    @Override
    public boolean indexes(final ReadGroup readGroup) {
        // Null counts as indexed because it always maps to 0.
        return readGroup == null || this.indexByGroupId.get(readGroup.getId()) != null;
    }

    @Override
    public int indexOf(final ReadGroup readGroup) {
        return this.indexOfOrAdd(readGroup);
    }

    public void clearIndex() {
        // Only the id map is emptied. getReadGroup and iteration still see the earlier groups, but
        // indexes now reports false for them.
        this.indexByGroupId.clear();
    }

    @Override
    public ReadGroup getReadGroup(final int index) {
        // Valid indices run from 0 to size inclusive. With three groups, 1 to 3 read list slots 0
        // to 2, 0 yields null and 4 throws.
        if (index < 0 || index > this.readGroups.size()) {
            throw new IndexOutOfBoundsException(MESSAGE_PARTS[1] + index + MESSAGE_PARTS[0] + this.readGroups.size() + MESSAGE_PARTS[2]);
        } else if (index == 0) {
            return null;
        } else {
            return this.readGroups.get(index - 1);
        }
    }

    @Override
    public Iterator<ReadGroup> iterator() {
        return this.readGroups.iterator();
    }
}
