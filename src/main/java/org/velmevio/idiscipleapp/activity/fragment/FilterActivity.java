/*
 * Lets the user pick a media type and a sort order for a TrayItemFilter read from the launching
 * intent, changing that filter in place and returning it with result code 107 when the user leaves
 * by the home button or back. The media list is built from two parallel lists, the displayed
 * Answer rows and their media tags, both indexed by row position. Each sort button is tagged with
 * the name of an EnumTrayItemSort value, and the current sort is then restored by finding the
 * button with that tag and clicking it, so the tagging has to happen first.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.adapter.AnswerAdapter;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.TrayItemFilter;

public class FilterActivity extends BaseActivity implements AdapterView.OnItemClickListener
{	
	/**
	 * Read from the intent extra; the sort and media handlers change it, and it is sent back on
	 * exit.
	 */
	private TrayItemFilter _filter;
	private List<Answer> _media;	
	/**
	 * Holds the media tag for each row of _media at the same index; index 0 is null, meaning all
	 * media types.
	 */
	private List<String> _mediaTags;	
	private static final String TAG = "FilterActivity";
	
	@Override protected final String getTag() { return TAG; }

	@Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panel_filter_trayitems);
		
		Intent intent = getIntent();
		_filter = (TrayItemFilter)intent.getSerializableExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories");
		setTitleText(intent.getStringExtra("org.velmevio.idiscipleapp.constants.tray_item"));		
		_media = createMediaList();
		
		AnswerAdapter adapter = new AnswerAdapter(this, _media);
		ListView listView = (ListView) findViewById(R.id.panel_filter_media_types_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		adapter.setSelected(findSelectedMedia());
		
		// Non-author filters show author and title plus either relevance (for a search) or popular
		// (otherwise). Author-search filters hide the author button, and when they are also a
		// search they show both relevance and popular.
		if (!_filter.isSearchAuthorFilter())
		{			
			if (_filter.isSearchFilter())
			{
				setButtonTag(R.id.panel_sort_by_relevance, EnumTrayItemSort.Relevance.toString());
				findViewById(R.id.panel_sort_by_relevance).setVisibility(View.VISIBLE);
				findViewById(R.id.panel_sort_by_popular).setVisibility(View.GONE);
			}
			else
			{
				setButtonTag(R.id.panel_sort_by_popular, EnumTrayItemSort.Popular.toString());
				findViewById(R.id.panel_sort_by_relevance).setVisibility(View.GONE);
				findViewById(R.id.panel_sort_by_popular).setVisibility(View.VISIBLE);				
			}
			
			setButtonTag(R.id.panel_sort_by_author, EnumTrayItemSort.Author.toString());
			setButtonTag(R.id.panel_sort_by_title, EnumTrayItemSort.Title.toString());
		}
		else
		{
			if (_filter.isSearchFilter())
			{
				setButtonTag(R.id.panel_sort_by_relevance, EnumTrayItemSort.Relevance.toString());		
				findViewById(R.id.panel_sort_by_relevance).setVisibility(View.VISIBLE);
				setButtonTag(R.id.panel_sort_by_popular, EnumTrayItemSort.Popular.toString());
				findViewById(R.id.panel_sort_by_popular).setVisibility(View.VISIBLE);
			}
			else
			{
				setButtonTag(R.id.panel_sort_by_popular, EnumTrayItemSort.Popular.toString());
				findViewById(R.id.panel_sort_by_relevance).setVisibility(View.GONE);
				findViewById(R.id.panel_sort_by_popular).setVisibility(View.VISIBLE);				
			}
			findViewById(R.id.panel_sort_by_author).setVisibility(View.GONE);
			setButtonTag(R.id.panel_sort_by_title, EnumTrayItemSort.Title.toString());
		}
		
		// Must run after the tags above are set, because it finds the selected sort button by its
		// tag.
		setSortBy();
		ButterKnife.bind(this);
		// -1 means the caller passed no navigation item, and then no bottom navigation is loaded.
		int selectedNavItem = intent.getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1);
		if (selectedNavItem != -1)
		{
			loadBottomNav(selectedNavItem);
		}
	}

	@Override
	protected void onStart() 
	{ 
		super.onStart();
		Utilities.setContext(this); 
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			notifyActivityExiting();
			Intent passback = new Intent();
			passback.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", _filter);
			// Returns result code 107 with the edited filter under the same key it arrived with;
			// onBackPressed returns the same result.
			setResult(107, passback);
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public final TrayItemFilter getFilter() 
	{
		return _filter; 
	}

	@Override
	public final void onBackPressed() 
	{
		Intent passback = new Intent();
		passback.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", _filter);
		setResult(107, passback);
		super.onBackPressed();
	}

	public final void onSortRelevance(View view) 
	{
		getFilter().setSortBy(EnumTrayItemSort.Relevance);
	}

	public final void onSortPopular(View view) 
	{
		getFilter().setSortBy(EnumTrayItemSort.Popular); 
	}

	public final void onSortAuthor(View view) { getFilter().setSortBy(EnumTrayItemSort.Author); }
	public final void onSortTitle(View view) { getFilter().setSortBy(EnumTrayItemSort.Title); }

	private List<Answer> createMediaList()
	{
		List<Answer> answers = new ArrayList<>();
		_mediaTags = new ArrayList<>();
		
		// Each id is the list size before the add, so the ids run from 0 to 3 and match both the
		// row position and the index of the tag that createMedia stores.
		answers.add(createMedia(R.string.all, answers.size(), null));
		answers.add(createMedia(R.string.articles, answers.size(), "Article"));
		answers.add(createMedia(R.string.audio, answers.size(), "Audio"));
		answers.add(createMedia(R.string.video, answers.size(), "Video"));
		
		return answers;
	}
	
	private Answer createMedia(int stringId, int id, String mediaTag)
	{
		Answer answer = new Answer();
		answer.setAnswer(getResources().getString(stringId));
		answer.setId(id);
		_mediaTags.add(mediaTag);
		return answer;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		AnswerAdapter adapter;
		adapter = (AnswerAdapter)parent.getAdapter();
		Answer media = (Answer)adapter.getItem(position);
		adapter.setSelected(media);
		
		// The position indexes _mediaTags directly, so tapping the first row stores null as the
		// media type.
		getFilter().setMediaType(_mediaTags.get(position));
	}

	private Answer findSelectedMedia()
	{
		// Compares the filter's media type with each row's displayed label, both lower-cased, by
		// substring. A null type becomes the empty string, which every label contains, so it
		// selects the first row.
		String selectedType = _filter.getMediaType();
		if (selectedType == null)
		{
			selectedType = "";
		}
		
		for (int i = 0; i < _media.size(); i++)
		{
			Answer ans = _media.get(i);
			if (ans.getAnswer().toLowerCase().contains(selectedType.toLowerCase()))
			{
				return ans;
			}
		}
		
		return _media.get(0); // 'All' is the default choice
	}
	
	private void setSortBy()
	{
		RadioGroup group = (RadioGroup) findViewById(R.id.panel_sort_group);
		View selectedButton = null;
		// When the sort is null or no button carries its tag, the first child of the group is
		// clicked instead.
		Enum sortBy = getFilter().getSortBy();
		if (sortBy != null)
		{
			selectedButton = group.findViewWithTag(sortBy.toString());
		}
		
		if (selectedButton != null)
		{
			selectedButton.performClick();
		}
		else
		{
			View defaultBtn = group.getChildAt(0);
			defaultBtn.performClick();
		}
	}
	
	private void setButtonTag(int id, String tag)
	{
		View view = findViewById(id);						
		view.setTag(tag);
	}
}
