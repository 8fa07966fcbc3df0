/*
 * Feeds an expandable list in which each group is a Category and its children are the names of
 * that category's child categories. Each group row shows the category's featured image, loaded
 * asynchronously through the Universal Image Loader with memory and disk caching and a fallback
 * background for a stub, an empty URL or a failed load. The row also shows a title and an arrow
 * that points down while the group is expanded. Group and child views are inflated anew on each
 * call and convertView is not reused.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.util.ViewUtil;

public class ExploreCategoryAdapter extends BaseExpandableListAdapter {

    private LayoutInflater _inflater = null;
    private List<Category> _data;
    private DisplayImageOptions _imageOptions;

    public ExploreCategoryAdapter(final Context context, final List<Category> booklist) {
        _data = booklist;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.image_background).showImageOnFail(R.drawable.image_background)
                .showStubImage(R.drawable.image_background).build();
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // Each child is cast to Category and only its name is returned, which lets getChildView
        // cast the result to String.
        return ((Category) _data.get(groupPosition).getChildren().get(childPosition)).getName();
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Ids are positions within the group; hasStableIds returns false, so the list does not
        // expect them to persist when the data changes.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            final View convertView, final ViewGroup parent) {
        // Inflated with no parent, so the list does not apply the layout parameters of the
        // layout's root.
        View vi = _inflater.inflate(R.layout.panel_bible_chapter_item, null);
        TextView textView = (TextView) vi.findViewById(R.id.chapter);

        textView.setText((String) getChild(groupPosition, childPosition));

        return vi;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        return ((Category) getGroup(groupPosition)).getChildren().size();

    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return _data.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return _data.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        // Unlike the positional child ids, the group id comes from the category itself.
        return ((Category) getGroup(groupPosition)).getId();
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
            final ViewGroup parent) {
        View vi = _inflater.inflate(R.layout.life_themes_item, parent, false);
        FrameLayout framebackground = (FrameLayout) vi.findViewById(R.id.life_themes_layout);
        ViewUtil.roundCorners(framebackground);

        Category c = (Category) getGroup(groupPosition);
        ImageView alpha = (ImageView) vi.findViewById(R.id.life_themes_background);
        ImageLoader.getInstance().displayImage(c.getFeaturedImageUrl(), alpha, _imageOptions);
        // The title and arrow are set here for each call, because the view was just inflated and
        // holds no earlier state.
        if (isExpanded) {
            setExpanded(groupPosition, vi, c);
        } else {
            setCollapsed(groupPosition, vi, c);
        }
        return vi;
    }

    private void setCollapsed(final int groupPosition, final View vi, final Category c) {
        ((TextView) vi.findViewById(R.id.life_themes_title)).setText(c.getName());
        Drawable arrowWhite = vi.getResources().getDrawable(R.drawable.ic_arrow_white);
        ((ImageView) vi.findViewById(R.id.expander)).setImageDrawable(arrowWhite);

    }

    private void setExpanded(final int groupPosition, final View vi, final Category c) {
        ((TextView) vi.findViewById(R.id.life_themes_title)).setText(c.getName());
        Drawable arrowWhiteDown = vi.getResources().getDrawable(R.drawable.ic_arrow_white_down);
        ((ImageView) vi.findViewById(R.id.expander)).setImageDrawable(arrowWhiteDown);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets child rows be selected and clicked.
     */
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

}
