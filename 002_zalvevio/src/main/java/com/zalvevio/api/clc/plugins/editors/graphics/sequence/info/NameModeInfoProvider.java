package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * An info provider that draws names, in a {@link NameMode}.
 */
public interface NameModeInfoProvider extends InfoProvider {

    NameMode getNameMode();

    void setNameMode(NameMode mode);

    void addInfoListener(InfoListener listener);

    void removeInfoListener(InfoListener listener);

    /**
     * RestrictionSiteInfoProvider returns its name here too, so id and name are equal there.
     */
    String getId();
}
