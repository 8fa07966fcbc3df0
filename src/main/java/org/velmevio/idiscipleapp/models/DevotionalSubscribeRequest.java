/*
 * Wraps a single channel id, serialized as ChannelId, for a subscribe request; there is no setter,
 * so the id is fixed once the object is constructed.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DevotionalSubscribeRequest implements Serializable {

    // Private Variables
    @SerializedName("ChannelId")
    private int mChannelId;

    // Ctor
    public DevotionalSubscribeRequest(int channelId)
    {
        mChannelId = channelId;
    }

    // Public properties
    public int getChannelId() {
        return mChannelId;
    }

}
