/*
 * Models one tray entry mapped from keyed JSON and exposes it through the IDetailContent and
 * ISlugable contracts. Some JSON keys differ from the getter names: msg feeds the message, Byline
 * the author, and MediaType the content type. Media type, description and subscription status are
 * derived from other fields instead of being stored separately.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class TrayItem implements IDetailContent, ISlugable {
	// Local Variables
	@SerializedName("Id")
	private int _id;
	@SerializedName("Title")
	private String _title;
	/**
	 * This key is lowercase, unlike the capitalized keys around it.
	 */
	@SerializedName("msg")
	private String _message;
	@SerializedName("Rating")
	private int _rating;
	@SerializedName("ThumbnailUrl")
	private String _thumbnailUrl;
	@SerializedName("Byline")
	private String _author;
	@SerializedName("MediaType")
	private String _contentType;
	@SerializedName("SectionHeader")
	private String _sectionHeader;
	@SerializedName("DetailsUrl")
	private String _detailsUrl;
	@SerializedName("Enabled")
	private boolean _enabled;
	@SerializedName("Premium")
	private boolean _premium;
	@SerializedName("Slug")
	private String _slug;
	@SerializedName("Excerpt")
	private String _excerpt;
	@SerializedName("EBookId")
	private int _eBookId;
	@SerializedName("ShareUrl")
	private String _shareUrl;
	@SerializedName("Duration")
	private String _duration;
	@SerializedName("PostDisplayMode")
	private Integer _postDisplayMode;
	/**
	 * Has only a getter, so it is set solely by the parsed data and reads false when the key is
	 * absent.
	 */
	@SerializedName("IsFeaturedPost")
	private boolean _isFeaturedPost;

	// Constructor
	public TrayItem() {
		// Required
	}

	// Properties
	@Override
	public final int getId() {
		return _id;
	}

	@Override
	public final void setId(int id) {
		_id = id;
	}

	@Override
	public final String getTitle() {
		return _title;
	}

	public final void setTitle(String title) {
		_title = title;
	}

	public final String getMessage() {
		return _message;
	}

	public final void setMessage(String message) {
		_message = message;
	}

	public final int getRating() {
		return _rating;
	}

	public final void setRating(int rating) {
		_rating = rating;
	}

	public final String getThumbnailUrl() {
		return _thumbnailUrl;
	}

	public final void setThumbnailUrl(String url) {
		_thumbnailUrl = url;
	}

	@Override
	public final String getAuthor() {
		return _author;
	}

	public final void setAuthor(String author) {
		_author = author;
	}

	public final String getContentType() {
		// Replaces a null content type with an empty string in the field itself. After this call
		// getMediaType returns that string too; before it, getMediaType may return null.
		if (_contentType == null) {
			_contentType = "";
		}
		return _contentType;
	}

	public final void setContentType(String value) {
		_contentType = value;
	}

	public final String getSectionHeader() {
		return _sectionHeader;
	}

	public final void setSectionHeader(String value) {
		_sectionHeader = value;
	}

	@Override
	public final String getDetailsUrl() {
		return _detailsUrl;
	}

	/**
	 * Named setDetailsPath, but it writes the same field that getDetailsUrl returns.
	 */
	public final void setDetailsPath(String value) {
		_detailsUrl = value;
	}

	public final boolean isEnabled() {
		return _enabled;
	}

	public final void setEnabled(boolean value) {
		_enabled = value;
	}

	/**
	 * Premium comes from its own Premium key. It is independent of isSubscriptionRequired, which
	 * looks only at PostDisplayMode.
	 */
	public final boolean isPremium() {
		return _premium;
	}

	public final void setPremium(boolean value) {
		_premium = value;
	}

	@Override
	public final String getDescription() {
		return getTitle();
	}

	@Override
	public final String getMediaType() {
		// Returns the field directly, without the null substitution done in getContentType.
		return _contentType;
	}

	@Override
	public final String getSlug() {
		return _slug;
	}

	public final void setSlug(String value) {
		_slug = value;
	}

	public final String getExcerpt() {
		return _excerpt;
	}

	public final void setExcerpt(String value) {
		_excerpt = value;
	}

	/**
	 * Reads 0 when the EBookId key is absent.
	 */
	public final int geteBookId() {
		return _eBookId;
	}

	public final void seteBookId(int value) {
		_eBookId = value;
	}

	@Override
	public final String getShareUrl() {
		return _shareUrl;
	}

	@Override
	public final void setShareUrl(String value) {
		this._shareUrl = value;
	}

	public final String getDuration() {
		return _duration;
	}

	public final void setDuration(String value) {
		_duration = value;
	}

	@Override
	public final boolean isSubscriptionRequired() {
		// Same rule as in SermonItem: null is checked before unboxing, and only the value 2 gives
		// true. For example, 1 or null yields false.
		return (_postDisplayMode != null && (_postDisplayMode == 2));
	}

	public final void setPostDisplayMode(Integer value) {
		_postDisplayMode = value;
	}

	public final Integer getPostDisplayMode() {
		return _postDisplayMode;
	}

	public boolean isFeaturedPost() {
		return _isFeaturedPost;
	}

	// Serialization
	private static final long serialVersionUID = 769144068776244141L;
}
