/*
 * One entry of an e-book's table of contents, with a title, a source reference and child entries
 * of the same type, so a whole contents tree nests through the children key.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EBookTableOfContentItem {

    // Private Variables
    @SerializedName("title")
    private String _title;
    @SerializedName("src")
    private String _src;
    @SerializedName("children")
    private List<EBookTableOfContentItem> _items;

    public final String getTitle() {
        return _title;
    }

    public final void setTitle(String value) {
        _title = value;
    }

    public final String getSrc() {
        return _src;
    }

    public final void setSrc(String value) {
        _src = value;
    }

    public final List<EBookTableOfContentItem> getItems() {
        // Creating and storing an empty list when none exists lets callers walk leaf entries
        // without a null check, and items added to that list later stay attached to this entry.
        if (_items == null) {
            _items = new ArrayList<EBookTableOfContentItem>();
        }
        return _items;
    }

    public final void setItems(List<EBookTableOfContentItem> value) {
        _items = value;
    }

}
