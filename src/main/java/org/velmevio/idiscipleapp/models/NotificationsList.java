/*
 * Holds one notification list read from JSON, with a numeric id, a string title id and its items,
 * and finds an item by its numeric id.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationsList implements Serializable {

	private static final long serialVersionUID = 4697119589641196680L;

	@SerializedName("ListID")
	private int _id;

	public final int getId() {
		return _id;
	}

	public final void setId(int value) {
		_id = value;
	}

	@SerializedName("ListTitleID")
	private String _listTitleStringID;

	public final String getListTitleStringID() {
		return _listTitleStringID;
	}

	public final void setListTitleStringID(String value) {
		_listTitleStringID = value;
	}

	@SerializedName("ListItems")
	private List<NotificationsListItem> _listItems;

	public final List<NotificationsListItem> getListItems() {
		return _listItems;
	}

	public final void setListItems(List<NotificationsListItem> value) {
		_listItems = value;
	}

	/**
	 * Scans the items in list order and returns the first with a matching getId, so with duplicate
	 * ids the earliest wins. Returns null when none match, and throws NullPointerException if the
	 * item list was never set.
	 */
	public final NotificationsListItem getNotificationsListItemItemById(int id) {
		for (int i = 0; i < this.getListItems().size(); i++) {
			NotificationsListItem notificationsListItem = this.getListItems().get(i);
			if (notificationsListItem.getId() == id) {
				return notificationsListItem;
			}
		}
		return null;
	}
}
