/*
 * Wraps a versioned list of music channels parsed from JSON, with the list under the Channel key
 * and the version under @version.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VictoryOnDemand {

    @SerializedName("Channel")
	private List<MusicChannel> _musicChannels;
    @SerializedName("@version")
	private int _version;
	public final void setMusicChannels(final List<MusicChannel> musicChannels) {
		_musicChannels = musicChannels;
	}

    public final List<MusicChannel> getMusicChannels() {
        // On first read after a missing Channel key or a null set, an empty list is created and
        // stored, so this never returns null and later calls share that instance.
        if (_musicChannels == null) {
            _musicChannels = new ArrayList<>();
        }
		return _musicChannels;
	}

	public final int getVersion() {
		return _version;
	}
}
