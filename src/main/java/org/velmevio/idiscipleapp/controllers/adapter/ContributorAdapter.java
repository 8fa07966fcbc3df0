/*
 * Lists contributors with an on/off indicator, reusing the category row layout. The selection is a
 * SparseIntArray keyed by contributor id, cloned from the user profile at construction. Toggling a
 * row changes only the adapter's copy, which callers read through getSelected. toggleSelected
 * flips membership and redraws the tapped row's indicator directly, without rebinding the list.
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
import org.velmevio.idiscipleapp.models.Contributor;

public class ContributorAdapter extends BaseAdapter 
    {	
	private LayoutInflater _inflater = null;
	private List<Contributor> _data;
	private SparseIntArray _selected = new SparseIntArray();

	public ContributorAdapter()
		{
		}
	
	public ContributorAdapter(Context context, List<Contributor> contributors)
		{
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_data = contributors;
		// The clone keeps toggles from changing the profile's own array.
		_selected = UserProfileController.getProfileInstance().getContributors().clone();
		}

	public final SparseIntArray getSelected()
	    {
		return _selected;
	    }
	
	public final int getCount()
		{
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
		Contributor item = (Contributor)getItem(position);
		// A null contributor yields a null view.
		if (item==null) return null;
		
		// set indicator state
		int drawable = isSelected(item.getId()) ? R.drawable.round_blue_button_on : R.drawable.round_blue_button_off;
		ImageView checkIndicator = (ImageView)v.findViewById(R.id.category_selected);
		checkIndicator.setImageResource(drawable);

		// set text
		((TextView)v.findViewById(R.id.category_name)).setText(Utilities.formatName(item.getTitle(), item.getName()));
		
		// hide unused
		TextView count = (TextView)v.findViewById(R.id.sub_category_count);
		// The count field is INVISIBLE, not GONE, so it still reserves its space in the shared
		// layout.
		count.setVisibility(View.INVISIBLE);

		return v;
		}
	
	private boolean isSelected(int id)
		{
		SparseIntArray selectedRow = _selected;
		// SparseIntArray.get returns 0 for a missing id, so only stored ids read as selected.
		return selectedRow.get(id)!=0;
		}
	
	public final void setSelected(int[] contributors)
		{
		Utilities.convertFromArray(contributors, _selected);
		}
	
	/**
	 * The caller passes the tapped row view; its indicator is updated in place instead of calling
	 * notifyDataSetChanged.
	 */
	public final void toggleSelected(long id, View v)
		{
		int drawable;
		if (isSelected((int) id))
			{
			removeSelected((int) id);
			drawable = R.drawable.round_blue_button_off;
			}
		else
			{
			addSelected((int) id);
			drawable = R.drawable.round_blue_button_on;
			}
		((ImageView)v.findViewById(R.id.category_selected)).setImageResource(drawable);
		}
	
	private void removeSelected(int id)
		{
		_selected.delete(id);
		}
	
	private void addSelected(int id)
		{
		// The id is stored as both key and value, so isSelected's non-zero check finds it.
		_selected.append(id, id);
		}
    }
