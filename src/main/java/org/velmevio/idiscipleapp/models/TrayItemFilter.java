/*
 * Holds filter and sort options for tray items: a media type, standard and premium filter flags,
 * search and author-search flags, and a sort choice. It has no JSON mapping. Every flag starts
 * false, the media type null, and the sort EnumTrayItemSort.Unknown.
 */
package org.velmevio.idiscipleapp.models;

import java.io.Serializable;

public class TrayItemFilter implements Serializable {
    // Local Variables
    private String _mediaType;
    private boolean _shouldFilterStandard;
    private boolean _shouldFilterPremium;
    private boolean _searchFilter = false;
    private boolean _searchAuthorFilter = false;
    /**
     * Starts at Unknown rather than null, so getSortBy returns a non-null value unless
     * setSortBy(null) is called.
     */
    private EnumTrayItemSort _sortBy = EnumTrayItemSort.Unknown;

    // Constructor
    public TrayItemFilter() {
        // Required
    }

    // Properties
    public final String getMediaType() {
        return _mediaType;
    }
    public final void setMediaType(String value) {
        _mediaType = value;
    }

    public final boolean isShouldFilterStandard() {
        return _shouldFilterStandard;
    }
    public final void setShouldFilterStandard(boolean value) {
        _shouldFilterStandard = value;
    }

    public final boolean isShouldFilterPremium() {
        return _shouldFilterPremium;
    }
    public final void setShouldFilterPremium(boolean value) {
        _shouldFilterPremium = value;
    }

    public final EnumTrayItemSort getSortBy() {
        return _sortBy;
    }
    public final void setSortBy(EnumTrayItemSort value) {
        _sortBy = value;
    }

    public final boolean isSearchFilter() {
        return _searchFilter;
    }

    /**
     * The setters for the two search flags carry an Is prefix, unlike their getters.
     */
    public final void setIsSearchFilter(boolean value) {
        _searchFilter = value;
    }

    public final boolean isSearchAuthorFilter() {
        return _searchAuthorFilter;
    }

    public final void setIsSearchAuthorFilter(boolean value) {
        _searchAuthorFilter = value;
    }

    // Serialization
    private static final long serialVersionUID = -7603430217156905719L;
}
