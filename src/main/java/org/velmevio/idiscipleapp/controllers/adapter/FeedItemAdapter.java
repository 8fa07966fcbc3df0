/*
 * Binds TrayItem feed entries to rows inflated from feed_list_item. The adapter starts with an
 * empty list, and callers fill it through the live list returned by getData; getCount, getItem and
 * getItemId all read that same list. For each row, getView sets a premium marker, a content-type
 * icon from a lazily built lookup table, the duration text, a thumbnail loaded asynchronously by
 * the shared ImageLoader, the title, the author and a star rating. It then greys out disabled
 * items.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.TrayItem;

public class FeedItemAdapter extends BaseAdapter {
    /**
     * Image alpha on the 0 to 255 scale, applied to the icon and thumbnail of disabled items so
     * they draw at about 29 percent opacity.
     */
    private static final int ALPHA_75 = 75;
    private static final int NUM_STARS = 5;
    private final Context _context;

    private LayoutInflater _inflater;
    private List<TrayItem> _data;

    public FeedItemAdapter(final LayoutInflater layoutInflater, final Context c) {
        _inflater = layoutInflater;
        _data = new ArrayList<TrayItem>();
        _context = c;
    }

    @Override
    public final int getCount() {
        return _data.size();
    }

    @Override
    public final Object getItem(int position) {
        return _data.get(position);
    }

    /**
     * Returns the TrayItem's own id rather than its position, so an id stays with its item when
     * the list is reordered.
     */
    @Override
    public final long getItemId(int position) {
        TrayItem item = (TrayItem) getItem(position);
        return item.getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // convertView is a recycled row, so inflation happens only when none is offered;
        // attachToRoot false leaves adding the row to the list view itself.
        if (row == null) {
            //inflate from resource
            row = _inflater.inflate(R.layout.feed_list_item, parent, false);
        }

        // setting content values
        TrayItem item = (TrayItem) getItem(position);

        // premium item icon
        ImageView premium = (ImageView) row.findViewById(R.id.premium);
        premium.setVisibility(item.isPremium() ? View.VISIBLE : View.INVISIBLE);

        ImageView contentImage = (ImageView) row.findViewById(R.id.content_type_image);
        Drawable myDrawable = getContentTypeImage(item.getContentType());
        contentImage.setImageDrawable(myDrawable);

        TextView duration = (TextView) row.findViewById(R.id.content_image_length);
        duration.setText(item.getDuration());
        // A null or empty duration hides the label with GONE, which also frees the space it would
        // take.
        if ((item.getDuration() == null) || (item.getDuration().length() == 0)) {
            duration.setVisibility(View.GONE);
        }
        ImageView thumbnail = (ImageView) row.findViewById(R.id.content_image);
        loadImage(item.getThumbnailUrl(), thumbnail);

        TextView title = (TextView) row.findViewById(R.id.title);
        // trim strips leading and trailing whitespace; a null title would throw a
        // NullPointerException here.
        title.setText(item.getTitle().trim());

        TextView author = (TextView) row.findViewById(R.id.author);
        author.setText(item.getAuthor());

        showStars(row, item.getRating(), item.isEnabled());

        // Disabled items get grey title and author text and semi-transparent images.
        if (!item.isEnabled()) {
            title.setTextColor(_context.getResources().getColor(android.R.color.darker_gray));
            author.setTextColor(_context.getResources().getColor(android.R.color.darker_gray));
            contentImage.setImageAlpha(ALPHA_75);
            thumbnail.setImageAlpha(ALPHA_75);
        }

        return row;
    }

    /**
     * Sets the selected star drawable on the first rating star views, taking the five ids in
     * order. For example, rating 3 changes star1 to star3. The rating must stay between 0 and 5,
     * since a higher value indexes past the array; 0 or a negative value changes no star.
     */
    private void showStars(final View view, int rating, boolean isEnabled) {
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

        for (int i = 0; i < rating; ++i) {
            ImageView star = (ImageView) view.findViewById(stars[i]);
            star.setImageResource(R.drawable.ic_selected_star);
        }
    }

    /**
     * Maps the content type string to a drawable resource through the lookup table and falls back
     * to unknown_file_type. Keys match exactly, so "Video" gives ic_media_video while "video" or
     * null gives the fallback.
     */
    private Drawable getContentTypeImage(String contentType) {
        int resource;

        if (getContentTypeMap().containsKey(contentType)) {
            int id = getContentTypeMap().get(contentType).intValue();
            resource = id;
        } else {
            resource = R.drawable.unknown_file_type;
        }

        Drawable myDrawable = _inflater.getContext().getResources().getDrawable(resource);
        return myDrawable;
    }

    private HashMap<String, Integer> _contentTypeMap = null;
    /**
     * Builds the three-entry table on first use and returns the cached map afterwards; because of
     * the size check, an empty map is rebuilt too.
     */
    private HashMap<String, Integer> getContentTypeMap() {
        if (_contentTypeMap != null && _contentTypeMap.size() > 0) {
            return _contentTypeMap;
        }

        _contentTypeMap = new HashMap<String, Integer>();
        _contentTypeMap.put("Article", R.drawable.ic_media_text);
        _contentTypeMap.put("Video",   R.drawable.ic_media_video);
        _contentTypeMap.put("Audio",   R.drawable.ic_media_audio);

        return _contentTypeMap;
    }

    /**
     * Return the data for the adapter
     */
    public final List<TrayItem> getData() {
        return _data;
    }

    /**
     * Null URLs or views return early and leave the row's current image in place. Otherwise the
     * ImageLoader singleton fetches and sets the image, which requires the loader to be configured
     * before its first use.
     */
    private void loadImage(String url, ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
