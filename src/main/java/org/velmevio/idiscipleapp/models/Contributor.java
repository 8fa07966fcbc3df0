package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A contributor (author or content provider) as the server sends it, in contributor lists and
 * inside sermon and channel items.
 */
public class Contributor implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Id")
    private int _id;

    @SerializedName("Name")
    private String _name;

    @SerializedName("Title")
    private String _title;

    public final int getId() {
        return _id;
    }

    public final String getName() {
        return _name;
    }

    public final String getTitle() {
        return _title;
    }
}
