/*
 * Carries the filter, category, contributor, search, sort and paging values for a request for
 * posts, each written under the JSON key in its @SerializedName. Only page and page size are set
 * in the constructor; every other field stays null until its setter is called.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class PostRequest {



    @SerializedName("FilterBy")
    private String _filterBy;

    public final String getFilterBy() {
        return _filterBy;
    }

    public final void setFilterBy(String value) {
        _filterBy = value;
    }

    /**
     * Boxed types let an unset value stay null, and with Gson's default settings null fields are
     * left out of the JSON rather than sent as 0.
     */
    @SerializedName("CategoryId")
    private Integer _categoryId;

    public final Integer getCategoryId() {
        return _categoryId;
    }

    public final void setCategoryId(Integer value) {
        _categoryId = value;
    }

    @SerializedName("ContributorSlug")
    private String _contributorSlug;

    public final String getContributorSlug() {
        return _contributorSlug;
    }

    public final void setContributorSlug(String value) {
        _contributorSlug = value;
    }

    @SerializedName("Page")
    private Integer _page;

    public final Integer getPage() {
        return _page;
    }

    public final void setPage(Integer value) {
        _page = value;
    }

    @SerializedName("PageSize")
    private Integer _pageSize;

    public final Integer getPageSize() {
        return _pageSize;
    }

    public final void setPageSize(Integer value) {
        _pageSize = value;
    }

    @SerializedName("OrderBy")
    private EnumTrayItemSort _orderBy;

    public final EnumTrayItemSort getOrderBy() {
        return _orderBy;
    }

    public final void setOrderBy(EnumTrayItemSort value) {
        _orderBy = value;
    }

    @SerializedName("SearchBy")
    private String _searchBy;

    /**
     * Constructor
     * 
     * @param page
     *            the page # to get
     * @param pageSize
     *            the page size
     */
    public PostRequest(Integer page, Integer pageSize) {

        // Either argument may be null, which leaves that key unset; for example PostRequest(1, 20)
        // sends Page 1 and PageSize 20.
        _page = page;
        _pageSize = pageSize;
    }

    public final String getSearchBy() {
        return _searchBy;
    }

    public final void setSearchBy(String value) {
        _searchBy = value;
    }

}
