package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;
import java.util.Date;

/**
 * The stored fields of a reference to a stored object (AbstractReferenceToClcObject).
 */
public class AbstractReferenceToClcObjectValue implements Serializable {

    /**
     * It implements Serializable directly, not ClcObjectValue, so it has no id, name, history or
     * readResolve.
     */
    private static final long serialVersionUID = 1L;

    public String parentFolderId;
    public String refObjectId;
    public String comment;
    public Date date;
}
