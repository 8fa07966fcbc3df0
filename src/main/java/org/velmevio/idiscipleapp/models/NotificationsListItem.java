/*
 * One on/off entry in a notification list: the numeric and string ids and the ButtonState switch
 * come from fixed JSON keys, while name and description carry no @SerializedName and so follow
 * Gson's field naming.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationsListItem implements Serializable {

    private static final long serialVersionUID = -1388174273717698801L;

    @SerializedName("ItemID")
    private int _id;

    public final int getId() {
        return _id;
    }

    public final void setId(int value) {
        _id = value;
    }

    @SerializedName("ListItemID")
    private String _listItemStringID;

    public final String getListItemStringID() {
        return _listItemStringID;
    }

    public final void setListItemStringID(String value) {
        _listItemStringID = value;
    }

    /**
     * ButtonState lands in _on; a missing key leaves it false, so the item reads as off.
     */
    @SerializedName("ButtonState")
    private boolean _on;


    public final boolean isOn() {
        return _on;
    }

    public final void setOn(boolean value) {
        _on = value;
    }

    private String _name;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    private String _desc;

    public String getDescription() {
        return _desc;
    }

    public void setDescription(String desc) {
        this._desc = desc;
    }

}
