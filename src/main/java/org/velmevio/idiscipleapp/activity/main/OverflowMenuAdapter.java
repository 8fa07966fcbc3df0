package org.velmevio.idiscipleapp.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.ResourceUtil;

/**
 * Adapter for the overflow menu items.
 */
class OverflowMenuAdapter extends BaseAdapter {
    /**
     * Kept for resolving strings, drawables and colors while binding rows.
     */
    private Context mContext;
    private static LayoutInflater mInflater;
    private final MenuHelper.MenuItem[] mMenuItems;
    private BadgeView mInboxMessageCountBadge;
    /**
     * -1 matches no position, so no row is drawn as selected until setCurrentlySelectedItem is
     * called.
     */
    private int mCurrentlySelectedItem = -1;
    /**
     * Kept as text and parsed only to decide whether the badge shows. Text that is not a positive
     * integer hides it.
     */
    private String mBadgeCount;


    /**
     * Constructor.
     *
     * @param context  the context in which to inflate views
     * @param menuItems the menu items to display
     * @param inboxMessageCount the inbox badge count
     */
    OverflowMenuAdapter(Context context, MenuHelper.MenuItem[] menuItems, String inboxMessageCount) {
        mContext = context;
        mMenuItems = menuItems;
        mBadgeCount = inboxMessageCount;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Whether to show an indicator on the left of the menu item row. Currently has no effect.
     */
    final void setPositionIndicatorShown(boolean shown) {
    }

    /**
     * Whether an item should be shown as selected ( colored differently).
     */
    final void setCurrentlySelectedItem(int selectedItem) {
        // Only stored. It takes effect when rows are rebound, so callers follow this with
        // notifyDataSetChanged().
        mCurrentlySelectedItem = selectedItem;
    }

    @Override
    public final long getItemId(int position) {
        // The ID is the array position, so it stays stable only while the menu array is unchanged.
        return position;
    }

    @Override
    public final Object getItem(int list) {
        return mMenuItems[list];
    }

    @Override
    public final int getCount() {
        return mMenuItems.length;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive with the previous item's styling. That is why the toggle helpers
        // below always set the background and both text views' visibility.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_overflow, null);
        }

        // Get references to the views
        LinearLayout mainRowLayout = (LinearLayout) convertView.findViewById(R.id.id_overflow_menu_layout);
        LinearLayout badgeLayout = (LinearLayout) convertView.findViewById(R.id.id_overflow_menu_badge_layout);
        TextView textView = (TextView) convertView.findViewById(R.id.id_overflow_menu_text);
        TextView upgradeTextView = (TextView) convertView.findViewById(R.id.id_overflow_menu_text_upgrade);

        // Get the name to be displayed.
        String menuText = mContext.getString(mMenuItems[position].getName());

        // Set the value for the text.
        textView.setText(menuText);

        // Set the icon for the group, if necessary.
        int drawableResId = mMenuItems[position].getDrawable();

        // A resource ID of 0 means the item has no icon. The image and text color are then left
        // untouched.
        if (drawableResId != 0) {
            ImageView image = (ImageView) convertView.findViewById(R.id.id_overflow_menu_image);
            image.setImageDrawable(ResourceUtil.getDrawable(mContext, drawableResId));
            textView.setTextColor(ResourceUtil.getColor(mContext, R.color.id_text_secondary));
        }

        // UI index 11 is the inbox row, 12 the upgrade row.
        if (mMenuItems[position].getUiIndex() == 11) {
            if (badgeLayout.getTag() instanceof BadgeView) {
                mInboxMessageCountBadge = (BadgeView) badgeLayout.getTag();
            } else {
                mInboxMessageCountBadge = new BadgeView(mContext, badgeLayout);
                mInboxMessageCountBadge.setBadgePosition(1);
                badgeLayout.setTag(mInboxMessageCountBadge);
            }
            mInboxMessageCountBadge.setText(mBadgeCount);
            toggleRowToStandard(mainRowLayout, textView, upgradeTextView);
            // Must run after setText so the parsed count matches the text the badge shows.
            toggleBadgeVisibility();
        } else if (mMenuItems[position].getUiIndex() == 12) {
            // Null-checked like the toggle helpers, so a row layout without this view still binds.
            // The label is copied so the upgrade style shows the same name.
            if (upgradeTextView != null) {
                upgradeTextView.setText(menuText);
            }
            toggleRowToUpgrade(mainRowLayout, textView, upgradeTextView);
        } else {
            toggleRowToStandard(mainRowLayout, textView, upgradeTextView);
        }

        // Runs last so the selected icon and primary text color override the defaults set above.
        configureSelectedItem(position, convertView);

        return convertView;
    }

    /**
     * Standard row: off-white background, normal label visible, upgrade label gone. Each view is
     * null-checked, so a layout missing one is skipped rather than failing.
     */
    private void toggleRowToStandard(LinearLayout mainRowLayout, TextView textView, TextView upgradeTextView) {
        if (mainRowLayout != null) {
            mainRowLayout.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.id_off_white));
        }

        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }

        if (upgradeTextView != null) {
            upgradeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of the standard row: membership-blue background, upgrade label visible, normal label
     * gone.
     */
    private void toggleRowToUpgrade(LinearLayout mainRowLayout, TextView textView, TextView upgradeTextView) {
        if (mainRowLayout != null) {
            mainRowLayout.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.id_membership_blue));
        }

        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        if (upgradeTextView != null) {
            upgradeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configure the menu item to reflect whether it is selected or not.
     *
     * @param position item in list
     * @param menuItem item view to configure
     */
    void configureSelectedItem(int position, View menuItem) {
        int selectedDrawableResId = mMenuItems[position].getSelectedDrawable();

        // Set the image for the item, if necessary.
        if (position == mCurrentlySelectedItem) {
            // An item with no selected drawable (0) gets no selected styling, so it looks the same
            // whether selected or not.
            if (selectedDrawableResId != 0) {
                ImageView image = (ImageView) menuItem.findViewById(R.id.id_overflow_menu_image);
                image.setImageDrawable(ResourceUtil.getDrawable(mContext, selectedDrawableResId));
                TextView textView = (TextView) menuItem.findViewById(R.id.id_overflow_menu_text);
                textView.setTextColor(ResourceUtil.getColor(mContext, R.color.id_primary));
            }
        }
    }

    /**
     * Shows the badge only when the count parses to a positive integer. For example, "3" shows it,
     * while "0", "-2", "abc" and null hide it, because Integer.parseInt throws
     * NumberFormatException for null or non-numeric text.
     */
    private void toggleBadgeVisibility() {
        // Starting at -1 sends a failed parse into the hide branch.
        int badgeCount = -1;
        try {
            badgeCount = Integer.parseInt(mBadgeCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (badgeCount <= 0) {
            mInboxMessageCountBadge.hide(true);
        } else {
            mInboxMessageCountBadge.show(true);
        }
    }
}
