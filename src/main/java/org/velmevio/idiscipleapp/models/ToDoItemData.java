/*
 * Holds one to-do event record: its event type, raw event data, owning device-user id, record id,
 * and creation and update stamps. All of these are kept as unparsed strings mapped from keyed
 * JSON.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToDoItemData implements Serializable {
    // Local Variables
    @SerializedName("_createdOn")
    private String _createdOn;
    /**
     * This key and _createdOn carry a leading underscore, unlike the other keys here, so the data
     * must use exactly those names.
     */
    @SerializedName("_updatedOn")
    private String _updatedOn;
    @SerializedName("EventType")
    private String _eventType;
    /**
     * Stored as the raw string from the data; nothing in this class parses it into structured
     * form.
     */
    @SerializedName("EventData")
    private String _eventData;
    @SerializedName("DeviceUsersId")
    private String _deviceUsersId;
    /**
     * A string id, unlike the int ids of the other models here.
     */
    @SerializedName("Id")
    private String _id;

    public ToDoItemData() {
        // json
    }

    public final String getCreatedOn() {
        return _createdOn;
    }

    public final void setCreatedOn(String value) {
        _createdOn = value;
    }

    public final String getUpdatedOn() {
        return _updatedOn;
    }

    public final void setUpdatedOn(String value) {
        _updatedOn = value;
    }

    public final String getEventType() {
        return _eventType;
    }

    public final void setEventType(String value) {
        _eventType = value;
    }

    public final String getEventData() {
        return _eventData;
    }

    public final void setEventData(String value) {
        _eventData = value;
    }

    public final String getDeviceUsersId() {
        return _deviceUsersId;
    }

    public final void setDeviceUsersId(String value) {
        _deviceUsersId = value;
    }

    public final String getId() {
        return _id;
    }

    public final void setId(String value) {
        _id = value;
    }

    // Serialization
    private static final long serialVersionUID = 1360173302135914284L;
}
