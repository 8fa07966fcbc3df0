/*
 * Outer envelope whose VictoryOnDemand JSON object is parsed into a VictoryOnDemand; the getter
 * returns null if that key was absent.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class VictoryOnDemandResponse {

    @SerializedName("VictoryOnDemand")
	private VictoryOnDemand _victoryOnDemand;
	
	public final VictoryOnDemand getVictoryOnDemand() {
		return _victoryOnDemand;
	}
	
	public final void setVictoryOnDemand(final VictoryOnDemand victoryOnDemand) {
		_victoryOnDemand = victoryOnDemand;
	}
}
