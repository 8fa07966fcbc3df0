/*
 * Wraps a queued event name and a priority, both strings, around a payload of caller-chosen type
 * T, mapped from keyed JSON.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToDoItem<T> implements Serializable {
    // Local Variables
    @SerializedName("Event")
    private String _event;
    /**
     * Because of erasure, a JSON parser can fill this with a concrete T only when given the full
     * parameterized type. Serializing the item also needs T itself to be serializable.
     */
    @SerializedName("Data")
    private T _data;
    @SerializedName("Priority")
    private String _priority;

    public ToDoItem() {
        // json
    }

    public final String getEvent() {
        return _event;
    }

    public final void setEvent(String value) {
        _event = value;
    }

    public final T getData() {
        return _data;
    }

    public final void setData(T value) {
        _data = value;
    }

    public final String getPriority() {
        return _priority;
    }

    public final void setPriority(String value) {
        _priority = value;
    }

    // Serialization
    private static final long serialVersionUID = 1360173302135914284L;
}
