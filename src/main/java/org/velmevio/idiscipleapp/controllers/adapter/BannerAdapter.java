/*
 * Supplies rounded, center-cropped image views for a list of banner items and turns a tap on a
 * banner into navigation. processBannerAction switches on the banner type, and promotional banners
 * switch again on the content URL type. Most paths end in processGoToInternal, which splits the
 * details URL path and then opens an app section, an internal URL (possibly rewritten to a device
 * URL), an author page command, or an external URL. The web content handler and the application
 * event handler given to the constructor receive these calls; onAttach can replace the event
 * handler.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.helper.navigation.AuthorPageCommand;
import org.velmevio.idiscipleapp.models.IWebContentHandler;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.util.ViewUtil;
import org.velmevio.idiscipleapp.util.WebHandlerHelper;

public class BannerAdapter extends BaseAdapter
{
    protected static final String TAG = "BannerAdapter";
    private final Activity _activity;
    private final List<UrlListItem> _data;
    private final IWebContentHandler _contentHandler;

    /**
     * Not final, because onAttach may swap it for the attached activity.
     */
    private IApplicationEventHandler _appEventHandler;

    public BannerAdapter(final Activity activity, final List<UrlListItem> data,
            final IWebContentHandler contentHandler, final IApplicationEventHandler applicationEventHandler)
    {
        _activity = activity;
        _data = data;
        _contentHandler = contentHandler;
        _appEventHandler = applicationEventHandler;
    }

    @Override
    public final int getCount()
    {
        return _data.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return _data.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        return _data.get(position).getId();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(21)
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Create the image view if needed
        ImageView view;
        // Recycled views are cast back to ImageView; new ones are created on the activity.
        if(convertView == null)
        {
            view = new ImageView(_activity);
        }
        else
        {
            view = (ImageView)convertView;
        }

        // Background and rounding are applied again on every bind, so reused views keep the same
        // look.
        view.setBackgroundResource(R.drawable.rounded_corners_layout);
        ViewUtil.roundCorners(view);

        final UrlListItem item = (UrlListItem)getItem(position);
        // Loads through the shared ImageLoader; a null URL leaves whatever image the view already
        // shows.
        loadImage(item.getFeaturedImageUrl(), view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A new listener on each bind captures this row's item and position, so a reused view does
        // not keep its old target.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                processBannerAction(item, position);
            }
        });

        return view;
    }

    public final void onAttach(final Activity activity)
    {
        // The existing handler is kept unless the activity implements IApplicationEventHandler.
        if(activity != null && activity instanceof IApplicationEventHandler)
        {
            _appEventHandler = (IApplicationEventHandler) activity;
        }
    }

    private void loadImage(String url, ImageView imageView)
    {
        if(url != null && imageView != null)
        {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    private void processBannerAction(final UrlListItem item, final int position)
    {
        switch(item.getBannerType())
        {
            case PROMO:
                processPromotionalBanner(item, position);
                break;

            // Undefined banners are logged, then fall through and are handled like VERSE and
            // DEVOTIONAL banners.
            case UNDEFINED:
            {
                Log.d(TAG, "Undefined banner type.");

                //DROP THROUGH TO NON-UNDEFINED
            }

            case VERSE:
            case DEVOTIONAL:
                processGoToInternal(item, position, item.getBannerType());
                break;

            // Catches any other banner type that has no case above.
            default:
                Log.i(TAG, "Unknown banner type.");
                break;
        }
    }

    private void processPromotionalBanner(final UrlListItem item, final int position)
    {
        switch(item.getContentUrlType())
        {
            case EXTERNAL:
                _contentHandler.onGotoExternalUrl(item.getDetailsUrl());
                break;

            // INTERNAL, UNDEFINED and CONTENT all go to processGoToInternal; only EXTERNAL leaves
            // the app directly.
            case INTERNAL:
                processGoToInternal(item, position, item.getBannerType());
                break;

            case UNDEFINED:
                Log.d(TAG, "Undefined content url type.");

                //DROP THROUGH TO CONTENT

            case CONTENT:
                processGoToInternal(item, position, item.getBannerType());
                break;

            default:
                Log.d(TAG, "Unknown content url type.");
                break;
        }
    }


    private void processGoToInternal(final UrlListItem item, int position, UrlListItem.BannerType bannerType)
    {
        try
        {
            // A URL that does not parse throws MalformedURLException; the catch below only prints
            // it, so the tap does nothing.
            URL url = new URL(item.getDetailsUrl());

            // A path "/devotionals/x" splits into "", "devotionals", "x" (length 3). A path ""
            // gives one empty segment, and "/" gives none, so both go to the external handler
            // below.
            String[] pathSegment = url.getPath().split("/");
            if(pathSegment.length == 0 || pathSegment.length == 1)
            {
                // External Link (mal formed URL) Probably not a good idea to load it into the WebView
                _contentHandler.onGotoExternalUrl(item.getDetailsUrl());
                return;
            }

            // split drops trailing empty strings, so "/a/b/" still gives "b" as the last segment.
            String lastPart = pathSegment[pathSegment.length - 1]; //Last segment should be the send to
            boolean isDevice = url.getPath().contains("/device/");
            boolean isVerseOfDay = lastPart.contains("verse-of-the-day");
            String secondToLast = pathSegment[pathSegment.length - 2];

            // Try to load the last segment of the URL
            if(WebHandlerHelper.isInternalLocation(lastPart))
            {
                // Maps the singular path segment to the plural section name handed to the event
                // handler.
                if(lastPart.equals("devotional"))
                {
                    lastPart = "devotionals";
                }
                _appEventHandler.onAppSectionSelected(lastPart);
            }
            else if(!isDevice && WebHandlerHelper.isInternalLocation(secondToLast))
            {
                // Reached when the last segment is not an internal location but the one before it
                // is, and the path has no "/device/" segment. convertToDeviceURL rewrites the
                // item's URL in place before it is passed on.
                _contentHandler.onGotoInternalUrl(convertToDeviceURL(item), position, bannerType);
            }
            else if(WebHandlerHelper.isContentProvider(secondToLast))
            {
                // The whole segment array is passed on; only its last element is used, as the
                // slug.
                processContentProvider(pathSegment);
            }
            else
            {
                // Any other path goes to the content handler with the item unchanged.
                _contentHandler.onGotoInternalUrl(item,position, bannerType);
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    private void processContentProvider(final String[] pathSegments)
    {
        // For a path "/x/some-slug", the slug is "some-slug".
        String contentProviderSlug = pathSegments[pathSegments.length - 1];

        try
        {
            AuthorPageCommand authorCommand = new AuthorPageCommand(_activity, contentProviderSlug, true);
            authorCommand.execute(_activity);
        }
        catch (CommandException e)
        {
            // On failure the error is logged and no page opens.
            Log.e(TAG, "AuthorPageCommand execute failed for reason:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private UrlListItem convertToDeviceURL(final UrlListItem item)
    {
        if(item.getDetailsUrl().contains("device"))
        {
            return item;
        }

        try
        {
            URL url = new URL(item.getDetailsUrl());

            StringBuilder newUrl = new StringBuilder();

            newUrl.append(url.getProtocol());
            newUrl.append("://");
            // The authority keeps any port and user info from the original URL.
            newUrl.append(url.getAuthority());
            newUrl.append("/device");
            newUrl.append(url.getPath());
            // Only keep a query when the original URL has one
            if(url.getQuery() != null)
            {
                newUrl.append("?");
                newUrl.append(url.getQuery());
            }
            // A fragment is carried over in the same way as the query.
            if(url.getRef() != null)
            {
                newUrl.append("#");
                newUrl.append(url.getRef());
            }

            item.setDetailsUrl(newUrl.toString());

            return item;
        }
        catch (MalformedURLException e)
        {
            // If parsing fails, the item is returned with its URL unchanged.
            e.printStackTrace();
            return item;
        }
    }
}
