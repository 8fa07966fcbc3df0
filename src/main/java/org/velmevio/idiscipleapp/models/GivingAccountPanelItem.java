/*
 * Plain holder of three int values for one panel entry, set in code rather than parsed, since no
 * field carries a Gson key.
 */
package org.velmevio.idiscipleapp.models;

public class GivingAccountPanelItem {
    private int _icon;
    public final int getIcon() { return _icon; }
    public final void setIcon(final int value) { _icon = value; }

    private int _title;
    public final int getTitle() { return _title; }
    public final void setTitle(final int value) { _title = value; }

    private int _description;
    public final int getDescription() { return _description; }
    public final void setDescription(final int value) { _description = value; }
}
