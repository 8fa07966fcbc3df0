/*
 * Shows growth plan entries from a ChannelItem list as rows from growth_plan_list_item. Each row
 * has a rounded image frame, a picture fetched by the shared ImageLoader and a progress bar of
 * completed posts. The constructor rejects a null context or list with AdapterException. It holds
 * the caller's list itself, so setData and outside changes to that list both alter the same
 * object.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.util.ViewUtil;

public class GrowthPlanAdapter extends BaseAdapter {
    private List<ChannelItem> _data;

    private LayoutInflater _inflater;
    private DisplayImageOptions _imageOptions;

    public GrowthPlanAdapter(Context context, List<ChannelItem> data) throws AdapterException {
        if (context == null) {
            throw new AdapterException("Null context.");
        }

        if (data == null) {
            throw new AdapterException("Null data.");
        }

        _data = data;
        _inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Images are cached in memory and on disk, and image_background is shown while loading, on
        // failure and for an empty URL.
        _imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.image_background)
            .showImageOnFail(R.drawable.image_background)
            .showStubImage(R.drawable.image_background)
            .build();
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
     * Ids are simply positions, so they shift when items are inserted or removed.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @TargetApi(21)
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ChannelItem item = (ChannelItem) getItem(position);

        if (row == null) {
            row = _inflater.inflate(R.layout.growth_plan_list_item, parent, false);
        }

        // Setup corners for layout
        RelativeLayout layout = (RelativeLayout)row.findViewById(R.id.gp_layout_image);
        // Rounding is reapplied on every bind, including on recycled rows.
        ViewUtil.roundCorners(layout);

        ImageView image = (ImageView)row.findViewById(R.id.gp_image);
        loadImage(item.getPictureUrl(), image);

        ProgressBar progressBar = (ProgressBar)row.findViewById(R.id.gp_progressBar);
        // The bar maximum is the plan's total post count and its progress is the completed count,
        // so 3 of 10 fills about a third. The completed count is an object unboxed with intValue,
        // so a null value would throw.
        progressBar.setMax(item.getTotalChannelPosts());
        progressBar.setProgress(item.getNumberCompleted().intValue());
        // Plans with nothing completed hide the bar entirely; any other count shows it, which also
        // restores a bar hidden on a recycled row.
        if (item.getNumberCompleted().intValue() == 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Replaces the contents of the held list in place rather than swapping the reference; no
     * change notification is sent here.
     */
    public void setData(List<ChannelItem> data) {
        _data.clear();
        _data.addAll(data);
    }

    private void loadImage(String url, ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, _imageOptions);
    }

}
