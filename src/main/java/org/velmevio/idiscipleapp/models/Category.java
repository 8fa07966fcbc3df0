/*
 * Node of a category tree parsed from JSON, with id, name, post count, featured image URL and
 * child categories of the same type; it extends ModelBase.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category extends ModelBase implements Serializable {

	private static final long serialVersionUID = 8438706058552347761L;

	@SerializedName("Id")
	private int _id;

	@SerializedName("Name")
	private String _name;

	/**
	 * Starts as an empty list, but setChildren can store null, which is why hasChildren checks for
	 * null before checking the size.
	 */
	@SerializedName("Children")
	private ArrayList<Category> _children = new ArrayList<Category>();

	@SerializedName("Posts")
	private int _posts;

	@SerializedName("FeaturedImageUrl")
	private String _featuredImageUrl;

	public final int getId() {
		return _id;
	}

	public final void setId(final int id) {
		_id = id;
	}

	public final String getName() {
		return _name;
	}

	public final void setName(final String name) {
		_name = name;
	}

	public final ArrayList<Category> getChildren() {
		return _children;
	}

	/**
	 * True only for a non-null list with at least one child; an empty list counts as a leaf.
	 */
	public final boolean hasChildren() {
		return _children != null && _children.size() > 0;
	}

	public final int getPosts() {
		return _posts;
	}

	public final void setPosts(final int posts) {
		_posts = posts;
	}

	public final void setChildren(final ArrayList<Category> children) {
		_children = children;
	}

	public final String getFeaturedImageUrl() {
		return _featuredImageUrl;
	}

	public final void setFeaturedImageUrl(final String featuredImageUrl) {
		_featuredImageUrl = featuredImageUrl;
	}
}
