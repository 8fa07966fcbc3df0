package org.velmevio.idiscipleapp.models;

/**
 * Represents an item on a Panel
 */
public class PanelItem {

	/**
	 * the icon representing the action
	 */
	private int _icon;

	public final int getIcon() {
		return _icon;
	}

	public final void setIcon(int value) {
		_icon = value;
	}

	/**
	 * the text displayed for action
	 */
	private int _text;

	/**
	 * Stored as an int rather than a String. It is 0 until set.
	 */
	public final int getText() {
		return _text;
	}

	public final void setText(int value) {
		_text = value;
	}

	/**
	 * the activity representing the destination for this action
	 */
    private Class<?> _activity;

    /**
     * Any Class is accepted; nothing restricts it to a particular type.
     */
    public final Class<?> getActivity() {
		return _activity;
	}

    public final void setActivity(Class<?> value) {
		_activity = value;
	}

    /**
	 * the icon used when selected
	 */
	private int _selectedIcon;

	public final int getSelectedIcon() {
		return _selectedIcon;
	}

	public final void setSelectedIcon(int value) {
		_selectedIcon = value;
	}

}
