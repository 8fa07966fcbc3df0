/*
 * Models one sermon entry mapped from keyed JSON and exposes it through the IDetailContent and
 * ISlugable contracts. Several contract methods derive their answer instead of returning a field
 * of their own: the author comes from the contributor, the description reuses the title, and the
 * subscription flag is computed from the display mode.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class SermonItem implements IDetailContent, ISlugable {
	// Local Variables
	@SerializedName("DetailsUrl")
	private String _detailsUrl;
	@SerializedName("Title")
	private String _title;
	@SerializedName("Contributor")
	private Contributor _contributor;
	@SerializedName("Affiliation")
	private Contributor _affiliation;
	@SerializedName("PictureUrl")
	private String _pictureUrl;
	@SerializedName("Id")
	private int _id;
	@SerializedName("ShareUrl")
	private String _shareUrl;
	@SerializedName("Slug")
	private String _slug;
	/**
	 * The initializer makes an entry whose data lacks Enabled read false rather than null, as long
	 * as the object is built through its constructor.
	 */
	@SerializedName("Enabled")
	private Boolean _enabled = false;
	@SerializedName("PostDisplayMode")
	private Integer _postDisplayMode;

	// Constructor
	public SermonItem() {
	}

	// Properties
	@Override
	public final String getDetailsUrl() {
		return _detailsUrl;
	}

	@Override
	public final String getTitle() {
		return _title;
	}

	public final void setTitle(String value) {
		this._title = value;
	}

	public final Contributor getContributor() {
		return _contributor;
	}

	public final void setContributor(Contributor value) {
		this._contributor = value;
	}

	@Override
	public final String getAuthor() {
		// Returns an empty string instead of null when no contributor is set, so callers need no
		// null check for a missing contributor.
		if (_contributor != null) {
			return _contributor.getName();
		} else {
			return "";
		}
	}

	public final Contributor getAffiliation() {
		return _affiliation;
	}

	public final void setAffiliation(Contributor value) {
		this._affiliation = value;
	}

	public final String getPictureUrl() {
		return _pictureUrl;
	}

	public final void setPictureUrl(String value) {
		this._pictureUrl = value;
	}

	public final void setDetailsUrl(String value) {
		this._detailsUrl = value;
	}

	@Override
	public final int getId() {
		return _id;
	}

	@Override
	public final void setId(int value) {
		this._id = value;
	}

	@Override
	public final String getMediaType() {
		// Sermons report no media type, so callers of the shared contract get null here.
		return null;
	}

	@Override
	public final String getDescription() {
		return this.getTitle();
	}

	@Override
	public final String getShareUrl() {
		return _shareUrl;
	}

	public final Boolean getEnabled() {
		return _enabled;
	}

	public final void setEnabled(Boolean value) {
		_enabled = value;
	}

	@Override
	public final void setShareUrl(String value) {
		this._shareUrl = value;
	}

	@Override
	public final boolean isSubscriptionRequired() {
		// The null check must come first because comparing a null Integer with 2 would unbox it
		// and throw; the comparison itself is numeric, not by reference. Example: null or 1 gives
		// false, 2 gives true.
		return (_postDisplayMode != null && (_postDisplayMode == 2));
	}

	public final void setPostDisplayMode(Integer value) {
		_postDisplayMode = value;
	}

	public final Integer getPostDisplayMode() {
		return _postDisplayMode;
	}

	@Override
	public final String getSlug() {
		return _slug;
	}

	private static final long serialVersionUID = -3673753588241120294L;
}
