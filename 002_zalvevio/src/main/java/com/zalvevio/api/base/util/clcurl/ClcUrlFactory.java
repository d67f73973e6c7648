package com.zalvevio.api.base.util.clcurl;

import java.io.File;

import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Makes and reads CLC URLs: {@code clc://local/<object id>} for data objects,
 * {@code clc://localfile/<path>} and {@code clc://serverfile/<path>} for files.
 */
public final class ClcUrlFactory {

    private ClcUrlFactory() {
    }

    public static ClcObjectUrl getLocalUrl(ClcObject object) {
        return new ClcObjectUrl(object.getId());
    }

    public static ClcFileUrl getLocalFileUrl(String path) {
        return new ClcFileUrl(true, path);
    }

    public static ClcFileUrl getServerFileUrl(String path) {
        return new ClcFileUrl(false, path);
    }

    /** Reads a URL made by this factory. */
    public static ClcUrl createClcUrl(String url) throws InvalidClcUrlException {
        // A null string fails the same way as one without the prefix.
        if (url != null && url.startsWith(ClcUrl.PREFIX)) {
            String rest = url.substring(ClcUrl.PREFIX.length());
            int slash = rest.indexOf('/');
            if (slash > 0 && slash < rest.length() - 1) {
                String kind = rest.substring(0, slash);
                // Further slashes stay in the value, so a file path with directories comes through
                // whole.
                String value = rest.substring(slash + 1);
                if (kind.equals(ClcObjectUrl.LOCAL)) {
                    return new ClcObjectUrl(value);
                }
                if (kind.equals(ClcFileUrl.LOCAL) || kind.equals(ClcFileUrl.SERVER)) {
                    return new ClcFileUrl(kind.equals(ClcFileUrl.LOCAL), value);
                }
            }
        }
        // A wrong prefix, a missing slash or an unknown kind all end here.
        throw new InvalidClcUrlException(url);
    }

    public static File getFileFrom(ClcFileUrl url) {
        // The path is taken as it is. A relative path resolves against the working directory.
        return new File(url.getPath());
    }

    /** The element of the object in use with the URL's id, or null when it is not in use. */
    public static PersistenceStructure getPersistenceStructureFrom(ApplicationContext context, ClcObjectUrl url) {
        return UsageCache.getInstance().getCached(url.getId());
    }
}
