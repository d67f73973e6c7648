/*
 * Wraps a SequenceEditorGuiProvider to add a search side panel, fix the order of main-view
 * location groups and apply sequence-specific factory settings. After an editor-defaults group,
 * the search panel is appended before the inherited logic appends its own panels. setToFactory
 * runs the inherited reset first and then overrides layout, feature visibility and sub-sequence
 * models. Provider names are built once, when the class loads, through decode.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.SearchSidePanelView;

import java.util.List;

public class SequenceInfoGuiProvider extends WrapperEditorGuiProvider {

    /**
     * The specials group comes before the defaults group; this is the order
     * getLocationsOrderedForMainView returns.
     */
    private static final InfoProviderGroupLocation[] MAIN_VIEW_LOCATIONS = new InfoProviderGroupLocation[]{StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_SPECIAL, StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT};

    /**
     * Index 0 is the name used to look up the restriction-site provider, and index 1 is the name
     * set as expanded and as colour provider on the residue-info model.
     */
    private static final String[] PROVIDER_NAMES = new String[]{decode(""), decode("")};

    public SequenceInfoGuiProvider(final SequenceEditorGuiProvider delegate) {
        super(delegate);
    }

    /**
     * Restores a stored string by XOR with a repeating five-value mask.
     */
    private static String decode(final String text) {
        // toCharArray returns a new array, so the caller's string is not changed.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask repeats with i % 5, so positions 0, 5 and 10 share one mask, positions 1, 6
            // and 11 the next, and so on. Because XOR undoes itself, running decode twice returns
            // the original input.
            switch (i % 5) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled canonical instance of the result.
        return new String(chars).intern();
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return MAIN_VIEW_LOCATIONS;
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation lastLocationAdded, List<SidePanelView> list, SequenceInfoModel model) {
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(lastLocationAdded)) {
            // The search panel goes in before anything the inherited call below appends for the
            // same location.
            list.add(new SearchSidePanelView(getEditor().getSearchModel(), getEditor().getAlphabet()));
        }
        super.appendSidePanelsAfter(lastLocationAdded, list, model);
    }

    public final RestrictionSiteInfoProvider getRestrictionSiteInfoProvider() {
        // The cast requires the provider registered under that group and name to be a
        // RestrictionSiteInfoProvider; any other type throws ClassCastException.
        return (RestrictionSiteInfoProvider)getInfoProvider(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO, PROVIDER_NAMES[0]);
    }

    @Override
    public void setToFactory() {
        // The inherited reset runs first, so the settings below replace whatever it set on the
        // same models.
        super.setToFactory();
        getEditor().getSearchModel().setToFactory();
        getEditor().getLayoutModel().setExpanded(true);
        getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
        getEditor().getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION, true);
        getEditor().getFeatureShowModel().setShouldShow(FeatureTypes.INSERTION, true);
        SubSequenceInfoModel model;
        model = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESIDUE_INFO);
        // getSubSequenceInfoModel may return null for a group, and that group's settings are then
        // skipped.
        if (model != null) {
            model.setExpanded(PROVIDER_NAMES[1], true);
            model.setFgColorProvider(PROVIDER_NAMES[1]);
        }
        model = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        if (model != null) {
            // The restriction-site model gets its own factory reset after all the other settings.
            model.setToFactory();
        }
    }
}
