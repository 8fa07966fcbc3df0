/*
 * Displays music channels as rounded image tiles from music_list_item, each with a logo loaded
 * through the shared ImageLoader and a title in a bundled font. The constructor sorts the caller's
 * list in place by display order, so the caller's list is reordered too, and later changes to it
 * show up in the adapter. Items are split into enabled and disabled view types, so rows are
 * recycled only between items in the same state, though both types use the same layout.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.MusicChannel;
import org.velmevio.idiscipleapp.util.ViewUtil;

/**
 * An adapter class for a list of music channel items
 */
public class MusicChannelsAdapter extends BaseAdapter {
    /**
     * Must match the number of distinct values returned by getItemViewType. Here those are
     * DISABLED and ENABLED, 0 and 1, since each view type must lie between 0 and the count minus
     * one.
     */
    private final static int COUNT_TYPE = 2;
    private static final int DISABLED = 0;
    private static final int ENABLED = 1;

    private final Context _context;
    private final LayoutInflater _inflater;
    private List<MusicChannel> _data;

    private DisplayImageOptions _imageOptions;

    public MusicChannelsAdapter(final LayoutInflater layoutInflater, final List<MusicChannel> channelItems,
                                final Context c) {
        _inflater = layoutInflater;
        _data = channelItems;
        _context = c;

        // Logos are cached in memory and on disk, and image_background is shown while loading, on
        // failure and for an empty URL.
        _imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.image_background)
                .showImageOnFail(R.drawable.image_background)
                .showStubImage(R.drawable.image_background)
                .build();

        // Sorts in ascending order of getOrderDisplay, so a channel with order 1 comes before one
        // with order 3 because 1 minus 3 is negative. Collections.sort is stable, so channels with
        // equal orders keep their given order.
        Collections.sort(_data, new Comparator<MusicChannel>() {
            @Override
            public int compare(MusicChannel a, MusicChannel b)
            {
                return (a.getOrderDisplay() - b.getOrderDisplay());
            }
        });
    }

    @Override
    public final int getCount() {
        return _data.size();
    }

    @Override
    public final Object getItem(int i) {
        return _data.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Uses the channel's own id, so an id stays with its channel regardless of position.
        return ((MusicChannel)getItem(i)).getId();
    }

    @Override
    public final int getViewTypeCount() {
        return COUNT_TYPE;
    }

    @Override
    public final int getItemViewType(final int position) {
        MusicChannel item = (MusicChannel) getItem(position);
        // Chooses the view type that the list uses to match recycled rows to items.
        return item.getEnabled() ? ENABLED : DISABLED;
    }

    @Override
    public final View getView(final int i, final View convertView, final ViewGroup viewGroup) {
        View row = convertView;
        MusicChannel item = (MusicChannel) getItem(i);

        if (row == null) {
            //inflate from resource
            row = _inflater.inflate(R.layout.music_list_item, viewGroup, false);
        }

        // Setup corners for layout
        FrameLayout layout = (FrameLayout)row.findViewById(R.id.music_item_layout);
        ViewUtil.roundCorners(layout);

        ImageView image = (ImageView) row.findViewById(R.id.music_channel_image);
        ImageLoader.getInstance().displayImage(item.getChannelLogoUrl2(), image, _imageOptions);

        TextView title = (TextView) row.findViewById(R.id.music_channel_title);
        // The font is loaded from the assets folder on each bind, so the file must exist there or
        // createFromAsset fails.
        Typeface typeFace = Typeface.createFromAsset(_context.getAssets(),"HelveticaNeueLTStd-Lt.otf");
        title.setTypeface(typeFace);
        title.setText(item.getTitle());

        return row;
    }
}
