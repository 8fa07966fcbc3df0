/*
 * Sort orders for tray items; Gson reads and writes each under its @SerializedName, so Relevance
 * is written as Rank.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public enum EnumTrayItemSort {
	@SerializedName("Unknown")
	Unknown,
	@SerializedName("Popular")
	Popular,
	@SerializedName("Author")
	Author,
	@SerializedName("Title")
	Title,
	@SerializedName("Rank")
	Relevance
}
