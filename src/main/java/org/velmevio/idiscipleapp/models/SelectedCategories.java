/*
 * Holds a mutable map from integer keys to inner integer-to-integer maps of selections.
 * getSelected hands out the map itself, so callers edit it in place.
 */
package org.velmevio.idiscipleapp.models;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.Serializable;

public class SelectedCategories implements Serializable {
	// Local Variables
	private SparseArray<SparseIntArray> _selected = new SparseArray<>();

	// Constructor
	public SelectedCategories() {
	}

	// Properties
	public final SparseArray<SparseIntArray> getSelected() {
		return _selected;
	}

	private static final long serialVersionUID = 2693474525737876000L;
}
