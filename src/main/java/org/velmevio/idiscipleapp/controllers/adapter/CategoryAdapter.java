/*
 * Lists parent categories and marks those with selected children, showing how many children are
 * selected. _selected keeps one SparseIntArray per parent id, keyed by child id. The constructor
 * fills it once from the user profile's category map. setSelected later fills it per parent, and
 * getSelectedCount totals children across all parents. The no-argument constructor leaves _data
 * and _inflater null, so getCount returns 0.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.SelectedCategories;

public class CategoryAdapter extends BaseAdapter 
    {	
	private LayoutInflater _inflater = null;
	private List<Category> _data;
	// map parents (i.e. key) to SparseIntArray of selected children
	// key is parent id, values are selected child ids
	private SelectedCategories _selected = new SelectedCategories();

	public CategoryAdapter()
		{
		}
	
	public CategoryAdapter(Context context, List<Category> categories)
		{
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_data = categories;
		buildSelected();
		}

	public final SelectedCategories getSelected()
	    {
		return _selected;
	    }
	
	public final int getCount()
		{
		// A null list counts as empty.
		return _data == null ? 0 : _data.size();
		}

	public final Object getItem(int position)
		{
		return _data.get(position);
		}

	public final long getItemId(int position)
		{
		return _data.get(position).getId();
		}

	public final View getView(int position, View convertView, ViewGroup parent)
		{
		// inflate
		View v = (convertView == null) ? v = _inflater.inflate(R.layout.category_list_item, parent, false) : convertView;

		// set values
		Category item = (Category)getItem(position);
		if (item==null)
			{
			// A null category yields a null view.
			return null;
			}
		boolean selected = isSelected(item.getId());
		
		// set indicator state
		int drawable = selected ? R.drawable.round_blue_button_on : R.drawable.round_blue_button_off;
		ImageView checkIndicator = (ImageView)v.findViewById(R.id.category_selected);
		checkIndicator.setImageResource(drawable);
		// The on/off image is set but hidden; the group indicator is shown in its place.
		checkIndicator.setVisibility(View.GONE);
		((ImageView)v.findViewById(R.id.category_group_indicator)).setVisibility(View.VISIBLE);

		// set text
		((TextView)v.findViewById(R.id.category_name)).setText(item.getName());
		
		// show selected count if > 0
		TextView count = (TextView)v.findViewById(R.id.sub_category_count);
		count.setText(getSelectedCount(item));
		// The count shows only for parents with at least one selected child; for others
		// getSelectedCount returns null text.
		count.setVisibility( (selected) ? View.VISIBLE : View.GONE);
		
		return v;
		}
	
	private CharSequence getSelectedCount(Category category)
	    {
		if (!isSelected(category.getId()))
			{
			return null;
			}
	    SparseIntArray selectedSubCategories = _selected.getSelected().get(category.getId());
		// A parent with children 4 and 9 selected shows "2".
		return String.valueOf(selectedSubCategories.size());
	    }

	private boolean isSelected(int id)
		{
		SparseIntArray selectedCategories = _selected.getSelected().get(id);
		// A parent entry that exists but is empty counts as unselected.
		return selectedCategories != null && (selectedCategories.size() > 0);
		}
	
	public final void setSelected(int[] categories, int parentId)
		{
		// Creates the per-parent array on first use, then fills it from the ids through
		// Utilities.convertFromArray.
		SparseIntArray selectedForParent = _selected.getSelected().get(parentId);
		if (selectedForParent == null)
			{
			selectedForParent = new SparseIntArray();
			_selected.getSelected().append(parentId, selectedForParent);
			}
		Utilities.convertFromArray(categories, selectedForParent);
		}
	
	public final int getSelectedCount()
		{
		int totalSubCategories = 0;
		
		// Sums the sizes of all per-parent arrays. Parents with 2 and 3 selected children give 5,
		// and empty arrays add 0.
		for (int i=0; i<_selected.getSelected().size(); i++)
			{
			int key = _selected.getSelected().keyAt(i);
			totalSubCategories += _selected.getSelected().get(key).size(); 
			}
		
		return totalSubCategories;
		}
	
    private void buildSelected()
    	{
    	// Profile map keyed by child category id; a value above 0 marks that child as selected.
    	SparseIntArray categories = UserProfileController.getProfileInstance().getCategories();
    	for (int i = 0; i<getCount(); i++)
	    	{
    		buildSelected((Category)getItem(i), categories);
	    	}
    	}

    private void buildSelected(Category parentCategory, SparseIntArray indexedCategories)
		{
		if (!parentCategory.hasChildren())
			{
			return;
			}
		
		for (int i = 0; i < parentCategory.getChildren().size(); i++)
			{
			Category child = parentCategory.getChildren().get(i);
			// SparseIntArray.get returns 0 for missing keys, so children absent from the profile
			// are skipped.
			if (indexedCategories.get(child.getId()) > 0)
				{
				// set selected
				// get already existing category row from _selected

				SparseIntArray item = _selected.getSelected().get(parentCategory.getId());
				// The parent's array is created lazily, so parents with no selected child get no
				// entry and isSelected stays false for them.
				if (item == null)
					{
					item = new SparseIntArray();
					_selected.getSelected().put(parentCategory.getId(), item);
					}
				// The child id is stored as both key and value.
				item.put(child.getId(), child.getId());
				}
			}
		}

    }
