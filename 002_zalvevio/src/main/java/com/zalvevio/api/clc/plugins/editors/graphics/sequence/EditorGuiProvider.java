/*
 * Declares the hooks through which an editor's GUI receives extra side panels and info providers.
 * It also hands out a sub-sequence info model per info provider group and looks up one provider by
 * group and key. Because it extends Cleanupable, implementations also take part in that cleanup
 * contract.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.util.List;

public interface EditorGuiProvider extends Cleanupable{
    
    public void insertExtraSidePanels(
            List<SidePanelView> sidePanels, SequenceInfoModel sim);
    public void insertExtraInfoProviders(List<InfoProvider> infoProviders);
    public SubSequenceInfoModel getSubSequenceInfoModel(
            InfoProviderGroup group);
    
    public void setToFactory();
    public InfoProvider getInfoProvider(InfoProviderGroup group,String providerKey);
}
