/*
 * Renders either channels or devotionals, chosen by _isChannel. In devotional mode the list has
 * one extra row at position 0 that shows only the top copy. Every later position maps to data
 * index position minus one. Channel rows show a subscribed check mark. Devotional rows show a
 * subscribe or unsubscribe button; a click runs the matching view model with _activity. On success
 * it clears the devotional and feed caches, flips the item's subscribed flag, swaps the buttons
 * and logs an analytics event. Prices are hidden on every data row.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.viewModel.devotional.DevotionalSubscribeViewModel;
import org.velmevio.idiscipleapp.viewModel.devotional.DevotionalUnsubscribeViewModel;

public class ChannelAdapter extends BaseAdapter
    {
    private static final String DOUBLE_BYTE_SPACE = "\u3000";

    private boolean _isChannel;
    private List<ChannelItem> _data;
    private Activity _activity;
    private String _free;
    private boolean _showPrice;
    private LayoutInflater _inflater;
    private boolean _isHideSubscriptionIndicator;

    public ChannelAdapter(final Activity activity, final boolean isChannel,
        final List<ChannelItem> channelItems, final boolean showPrice, boolean isHideSubscriptionIndicator)
        throws AdapterException
        {
        // Rejects a null activity or list up front, so later methods use both without checks.
        if (activity == null)
            {
            throw new AdapterException("Null activity.");
            }
        if (channelItems == null)
            {
            throw new AdapterException("Null data.");
            }
        _activity = activity;
        _data = channelItems;
        // Read once from resources at construction.
        _free = activity.getString(R.string.channel_price_free);
        _showPrice = showPrice;
        _inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _isChannel = isChannel;
        _isHideSubscriptionIndicator = isHideSubscriptionIndicator;
        }

    public final int getCount()
        {
        // Channel mode has one row per item; devotional mode adds the top row, so 3 items give 4
        // rows.
        if (_isChannel)
            {
            return _data.size();
            }
        else
            {
            // devotional lists have an extra top row
            return _data.size() + 1;
            }
        }

    public final Object getItem(int position)
        {
        // Indexes the data directly; in devotional mode callers must subtract one first, as
        // getView does.
        return _data.get(position);
        }

    public final long getItemId(int position)
        {
        // The position is used as the id, so ids are not stable across data changes.
        return position;
        }

    /**
     * Silences the lint warning about ignoring convertView; a new channel or devotional layout is
     * inflated on every call.
     */
    @SuppressLint("ViewHolder")
    public final View getView(int position, View convertView, ViewGroup parent)
        {
        // inflate

        View v;
        if (_isChannel)
            {
            v = _inflater.inflate(R.layout.channel_list_item, parent, false);
            }
        else
            {
            v = _inflater.inflate(R.layout.devotional_list_item, parent, false);
            }

        TextView topCopy = (TextView)v.findViewById(R.id.channel_top_copy);
        TextView title = (TextView)v.findViewById(R.id.channel_title);
        TextView description = (TextView)v.findViewById(R.id.channel_description);
        FrameLayout fl = (FrameLayout)v.findViewById(R.id.channel_image_layout);
        ImageView image = (ImageView)v.findViewById(R.id.channel_image);
        TextView checkMark = (TextView)v.findViewById(R.id.channel_subscribed);
        TextView price = (TextView)v.findViewById(R.id.channel_price);
        TextView priceUnits = (TextView)v.findViewById(R.id.channel_price_units);
        View horizontalSeparator = v.findViewById(R.id.channel_horizontal_separator);
        final Button subscribeButton = (Button)v.findViewById(R.id.channel_button_subscribe);
        final Button unSubscribeButton = (Button)v.findViewById(R.id.channel_button_unsubscribe);

        // set values
        if ((!_isChannel) && (position == 0))
            {
            topCopy.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
            unSubscribeButton.setVisibility(View.GONE);

            title.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            checkMark.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            priceUnits.setVisibility(View.GONE);
            horizontalSeparator.setVisibility(View.GONE);

            return v;
            }
        else
            {
            // show for all else
            title.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            checkMark.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            priceUnits.setVisibility(View.VISIBLE);
            if (horizontalSeparator != null)
                {
                horizontalSeparator.setVisibility(View.VISIBLE);
                }
            }

        // get item
        ChannelItem item;
        if (_isChannel)
            {
            item = (ChannelItem)getItem(position);
            }
        else
            {
            // Devotional position 3 shows data index 2.
            item = (ChannelItem)getItem(position - 1);
            }
        // set title
        title.setText(item.getTitle());

        // set description
        description.setText(item.getDescription());

        if (_isChannel)
            {
            // set subscribed indicator
            checkMark.setVisibility(item.isSubscribed() ? View.VISIBLE : View.GONE);
            }
        else
            {
            // set subscription button visibility state
            checkMark.setVisibility(View.GONE);
            // The buttons mirror the item's current subscribed flag, and both click listeners are
            // set again on each bind.
            setButtonState(subscribeButton, unSubscribeButton, item);
            // set button behaviour: subscribe
            setSubscribeClickListener(subscribeButton, unSubscribeButton, item);
            setUnsubscribeClickListener(subscribeButton, unSubscribeButton, item);
            }

        // Price views are hidden here, just after the branch above made them visible.
        price.setVisibility(View.GONE);
        priceUnits.setVisibility(View.GONE);

        // hide subscription indicators when requested
        if (_isHideSubscriptionIndicator)
            {
            // Hides the check mark even in channel mode when the adapter was built with the hide
            // flag.
            checkMark.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            }

        // add rounded corners to image

        fl.setBackgroundResource(R.drawable.rounded_corners_layout);
        // setClipToOutline exists from API 21; on older versions only the rounded background is
        // set, without clipping the image.
        if (Build.VERSION.SDK_INT >= 21)
            {
            fl.setClipToOutline(true);
            }
        // loadImage skips the load when the URL is null.
        loadImage(item.getPictureUrl(), image);

        return v;
        }

    /**
     * Replaces the activity used by later click callbacks, cache clearing and error dialogs.
     */
    public void attach(Activity a)
        {
        _activity = a;
        }

    private void loadImage(String url, ImageView iv)
        {
        if ((url != null) && (iv != null))
            {
            ImageLoader.getInstance().displayImage(url, iv);
            }
        }

    private void setButtonState(final Button subscribeButton, final Button unSubscribeButton,
        final ChannelItem channelItem)
        {
        // Exactly one of the two buttons is visible at a time.
        subscribeButton.setVisibility(channelItem.isSubscribed() ? View.GONE : View.VISIBLE);
        unSubscribeButton.setVisibility(channelItem.isSubscribed() ? View.VISIBLE : View.GONE);
        }

    private void setUnsubscribeClickListener(final Button subscribeButton,
        final Button unSubscribeButton, final ChannelItem channelItem)
        {
        unSubscribeButton.setOnClickListener(new View.OnClickListener()
            {
            public void onClick(View v)
                {
                // A new view model is created for each click. The request carries the failure
                // message and the devotional's id.
                ViewModel devotionlUnsubscribe = new DevotionalUnsubscribeViewModel();
                devotionlUnsubscribe.getData(_activity, new DataRequest(
                    _activity.getString(R.string.devotional_failure_unsubscribe), channelItem.getId(),
                    new IDataListener<Object>()
                        {
                        public void onData(Object data)
                            {
                            // Clears the cached devotionals and feed after the server accepts the
                            // unsubscribe.
                            CacheUtil.clearDevotionals(_activity);
                            CacheUtil.clearFeedCache(_activity);
                            // Changes the shared ChannelItem, so later rebinds show the new state.
                            // The buttons updated here are the ones captured when this listener
                            // was set.
                            channelItem.setSubscribed(false);
                            setButtonState(subscribeButton, unSubscribeButton, channelItem);
                            AnalyticsFacade.INSTANCE.logDevotionalUnsubscribed(_activity,channelItem.getSlug());
                            }

                        public void onError(String message, int code)
                            {
                            // -2 is a network error
                            if (code == -2)
                                {
                                Utilities.showNetworkErrorDialog(message, _activity);
                                }
                            else
                                {
                                ErrorUtil.showErrorDialogWithOk(_activity,
                                    R.string.devotional_failure_unsubscribe, "", false, null);
                                }
                            }
                        }));
                }
            });
        }

    private void setSubscribeClickListener(final Button subscribeButton,
        final Button unSubscribeButton, final ChannelItem channelItem)
        {
        subscribeButton.setOnClickListener(new View.OnClickListener()
            {
            public void onClick(View v)
                {
                // Mirrors the unsubscribe listener with the subscribe view model, failure string
                // and analytics event.
                ViewModel devotionalSubscribe = new DevotionalSubscribeViewModel();
                devotionalSubscribe.getData(_activity, new DataRequest(
                    _activity.getString(R.string.devotional_failure_subscribe), channelItem.getId(),
                    new IDataListener<Object>()
                        {
                        public void onData(Object data)
                            {
                            CacheUtil.clearDevotionals(_activity);
                            CacheUtil.clearFeedCache(_activity);
                            // Marks the item subscribed so setButtonState hides subscribe and
                            // shows unsubscribe.
                            channelItem.setSubscribed(true);
                            setButtonState(subscribeButton, unSubscribeButton, channelItem);
                            AnalyticsFacade.INSTANCE.logDevotionalSubscribed(_activity,channelItem.getSlug());
                            }

                        public void onError(String message, int code)
                            {
                            // -2 is a network error
                            if (code == -2)
                                {
                                // Code -2 shows the network dialog with the returned message; any
                                // other code shows the fixed subscribe failure string.
                                Utilities.showNetworkErrorDialog(message, _activity);
                                }
                            else
                                {
                                ErrorUtil.showErrorDialogWithOk(_activity,
                                    R.string.devotional_failure_subscribe, "", false, null);
                                }
                            }
                        }));
                }
            });
        }
    }
