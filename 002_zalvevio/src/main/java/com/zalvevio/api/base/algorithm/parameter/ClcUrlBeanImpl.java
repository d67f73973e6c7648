/*
 * Holds a named URL whose identity is the name and url pair, plus an optional persistence
 * structure. writeReplace and restoreState move only name and url through a ClcUrlBeanImplValue,
 * so the transient persistence structure never crosses serialization and is set only by the
 * three-argument constructor.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ClcUrlBeanImplValue;

import java.io.ObjectStreamException;

/**
 * Implementation of the ClcUrlBean interface.
 */
public class ClcUrlBeanImpl implements com.zalvevio.data.Replaceable, ClcUrlBean {
    private String name, url;
    private transient PersistenceStructure persistenceStructure;
    /**
     * Computed once at class load; toString places the first part before name and the second
     * before url.
     */
    private static final String[] toStringParts = { unmask(""), unmask("") };

    // Restores a masked string literal by XOR-ing each character with a repeating five-value key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ClcUrlBeanImpl(String name, String url, PersistenceStructure persistenceStructure) {
        this.name = name;
        this.url = url;
        // A ClcObject is replaced by the holder returned from getObjectHolder, so the bean keeps
        // the held structure rather than the wrapper; any other value, including null, is stored
        // as given.
        this.persistenceStructure = persistenceStructure instanceof ClcObject ? ((ClcObject)persistenceStructure).getObjectHolder() : persistenceStructure;
    }

    public ClcUrlBeanImpl() {
    }

    public ClcUrlBeanImpl(String name, String url) {
        this(name, url, null);
    }

    public PersistenceStructure getPersistenceStructure() {
        return persistenceStructure;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Accepts any ClcUrlBean, not only this class, and compares through its getters, so only
        // name and url decide equality.
        if (!(other instanceof ClcUrlBean)) return false;
        ClcUrlBean bean = (ClcUrlBean)other;
        return Null.equals(name, bean.getName()) && Null.equals(url, bean.getUrl());
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike; with name hashing to a
        // and url to b the result is (19 * 31 + a) * 31 + b, that is 18259 + 31a + b, wrapping on
        // int overflow.
        int result = 19;
        result = 31 * result + Null.hashCode(name);
        result = 31 * result + Null.hashCode(url);
        return result;
    }

    @Override
    public String toString() {
        return toStringParts[0] + name + toStringParts[1] + url;
    }

    public Object writeReplace() throws ObjectStreamException {
        ClcUrlBeanImplValue result = new ClcUrlBeanImplValue();
        result.name = name;
        result.url = url;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        ClcUrlBeanImplValue temp = (ClcUrlBeanImplValue)arg;
        this.name = temp.name;
        this.url = temp.url;
    }

}
