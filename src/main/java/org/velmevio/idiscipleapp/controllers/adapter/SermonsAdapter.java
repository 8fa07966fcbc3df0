/*
 * Binds SermonItem objects to sermon rows showing an author image loaded by URL through Universal
 * Image Loader, a title, an affiliation and a contributor name. Items that are not enabled are
 * drawn with a faded image and gray text. Enabled and disabled items report different view types,
 * so the list hands a recycled row only to an item with the same enabled state. This keeps the
 * gray styling off enabled items, because getView never resets colors or alpha.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.Contributor;
import org.velmevio.idiscipleapp.models.SermonItem;

public class SermonsAdapter extends BaseAdapter {

    /**
     * View type numbers returned by getItemViewType; they must stay below COUNT_TYPE.
     */
    private static final int DISABLED = 0;
    private static final int ENABLED = 1;
    private static final int COUNT_TYPE = 2;

    /**
     * setImageAlpha takes 0 to 255, so 75 gives about 29% opacity (75 / 255 ≈ 0.29).
     */
    private static final int ALPHA_75 = 75;

    private LayoutInflater _inflater;
    private List<SermonItem> _data = null;
    private Context _context;

    public SermonsAdapter(LayoutInflater inflater, List<SermonItem> data, Context context) {
        _inflater = inflater;
        _data = data;
        _context = context;
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, not its position.
        return ((SermonItem)getItem(position)).getId();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isEnabled = ((SermonItem)getItem(position)).getEnabled();
        return isEnabled ? ENABLED : DISABLED;
    }

    @Override
    public int getViewTypeCount() {
        return COUNT_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        SermonItem item = (SermonItem)getItem(position);

        // A non-null convertView already has this item's view type, so only a missing one needs a
        // new inflate.
        if (rowView == null) {
            rowView = _inflater.inflate(R.layout.top_sermon_list_item, parent, false);
        }

        ImageView imageView = (ImageView)rowView.findViewById(R.id.top_sermon_author_image);
        // With no picture URL the image view is cleared, so a recycled row does not keep the image
        // it last showed.
        loadImage(item.getPictureUrl(), imageView);

        setText(rowView, R.id.top_sermon_title, item.getTitle());
        setText(rowView, R.id.top_sermon_affiliation, item.getAffiliation());
        // Goes to the Contributor overload, which shows an empty name when there is no
        // contributor.
        setText(rowView, R.id.top_sermon_author, item.getContributor());

        // Only disabled rows are restyled. This relies on view types keeping disabled rows apart
        // from enabled ones.
        if (!item.getEnabled()) {
            imageView.setImageAlpha(ALPHA_75);
            setTextviewColor(rowView, R.id.top_sermon_title, _context.getResources().getColor(android.R.color.darker_gray));
            setTextviewColor(rowView, R.id.top_sermon_affiliation, _context.getResources().getColor(android.R.color.darker_gray));
            setTextviewColor(rowView, R.id.top_sermon_author, _context.getResources().getColor(android.R.color.darker_gray));
        }

        return rowView;
    }

    /**
     * A null contributor gives an empty string, so a recycled row's old name is cleared.
     */
    private void setText(View rowView, int resId, Contributor contributor) {
        String name = "";
        if (contributor != null) {
            name = contributor.getName();
        }
        setText(rowView, resId, name);
    }

    private TextView setText(View rowView, int resId, String text) {
        TextView textView = (TextView) rowView.findViewById(resId);
        textView.setText(text);
        return textView;
    }

    private void loadImage(String pictureUrl, ImageView imageView) {
        if (pictureUrl != null && imageView != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(pictureUrl, imageView);
        } else if (imageView != null) {
            // Cancels any load still pending for this view, so an earlier request cannot fill it
            // after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }
    }

    private void setTextviewColor(View rowView, int resId, int color) {
        TextView textView = (TextView) rowView.findViewById(resId);
        textView.setTextColor(color);
    }
}
