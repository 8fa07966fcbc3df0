/*
 * A lazily created singleton that holds the app's navigation menu: a fixed array of MenuItem
 * entries plus one overflow list per language. Each entry carries a title, icons, a fragment
 * class, a section name and a menu selection id. The constructor builds everything once. Lookups
 * then map section names to array positions, positions to items, and section names to navigation
 * ids. getOverflowMenuItems picks the English or Spanish list from the locale code, copies it and
 * puts the upgrade item in front for non-premium accounts. Overflow positions therefore depend on
 * locale and account. getNavIdForSection checks the overflow items before the main items.
 */
package org.velmevio.idiscipleapp.activity.main;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.account.MyProfileFragment;
import org.velmevio.idiscipleapp.activity.bible.BibleFragment;
import org.velmevio.idiscipleapp.activity.channel.ChannelFragment;
import org.velmevio.idiscipleapp.activity.channel.DevotionalFragment;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorListFragment;
import org.velmevio.idiscipleapp.activity.feed.FeedFragment;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansFragment;
import org.velmevio.idiscipleapp.activity.lifethemes.LifeThemesFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipInfoFragment;
import org.velmevio.idiscipleapp.activity.radio.RadioFragment;
import org.velmevio.idiscipleapp.activity.topsermons.TopSermonsFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.util.LanguageUtil;

public final class MenuHelper {

    /**
     * Created by the first getInstance call and then kept in this static field.
     */
    private static MenuHelper sInstance;

    /**
     * Positions in this array are what the position-based lookups use.
     */
    private MenuItem[] mAvailableMenuItems;

    /**
     * Held apart from the array so getOverflowMenuItems can put it at the head of an overflow
     * copy.
     */
    private MenuItem mUpgradeMenuItem;

    /**
     * Base overflow lists per language; they are only read through copies, so adding the upgrade
     * item never grows them.
     */
    private List<MenuItem> mMenuItemsOverflowEnglish = new ArrayList<>();
    private List<MenuItem> mMenuItemsOverflowSpanish = new ArrayList<>();

    private MenuHelper() {
        setMenuItemConfig();
    }

    public static MenuHelper getInstance() {
        if ( sInstance == null ) {
            sInstance = new MenuHelper();
        }

        return sInstance;
    }

    // Builds the menu items and the overflow lists once
    private void setMenuItemConfig() {
        // Returns if the items were already built; the constructor is the only caller.
        if ( mAvailableMenuItems != null ) return;
        // Arguments are title, icon, selected icon, index, uiIndex and the ad flag. Items that
        // never call setMenuSelection keep the R.id.action_overflow default.
        MenuItem menuFeed = new MenuItem(R.string.menu_title_feed, R.drawable.ic_menu_dailyfeed, R.drawable.ic_menu_selected_dailyfeed, 5, 0, false);
        menuFeed.setFragmentClass(FeedFragment.class);
        menuFeed.setNameSection("feed");
        menuFeed.setMenuSelection(R.id.action_home);

        MenuItem menuGrowthPlans = new MenuItem(R.string.menu_title_growth_plans, R.drawable.ic_menu_growthplans, R.drawable.ic_menu_selected_growthplans, 4, 1, true);
        menuGrowthPlans.setFragmentClass(GrowthPlansFragment.class);
        menuGrowthPlans.setNameSection("growthplans");
        menuGrowthPlans.setMenuSelection(R.id.action_growth_plans);

        MenuItem menuLifeThemes = new MenuItem(R.string.menu_title_life_themes, R.drawable.ic_menu_lifethemes, R.drawable.ic_menu_selected_lifethemes, 8, 2, true);
        menuLifeThemes.setFragmentClass(LifeThemesFragment.class);
        menuLifeThemes.setNameSection("explore");
        menuLifeThemes.setMenuSelection(R.id.action_life_themes);

        // A second life-themes item whose selection is action_overflow. It goes only in the
        // English overflow list, so getNavIdForSection("explore") gives action_overflow in English
        // but action_life_themes, from the main array, in Spanish.
        MenuItem menuOverflowLifeThemes = new MenuItem(R.string.menu_title_life_themes, R.drawable.ic_menu_lifethemes, R.drawable.ic_menu_selected_lifethemes, 8, 2, true);
        menuOverflowLifeThemes.setFragmentClass(LifeThemesFragment.class);
        menuOverflowLifeThemes.setNameSection("explore");
        menuOverflowLifeThemes.setMenuSelection(R.id.action_overflow);

        MenuItem menuAuthors = new MenuItem(R.string.menu_title_authors, R.drawable.ic_menu_providers, R.drawable.ic_menu_selected_providers, 2, 3, true);
        menuAuthors.setFragmentClass(AuthorListFragment.class);
        menuAuthors.setNameSection("contentproviders");

        MenuItem menuSermons = new MenuItem(R.string.menu_title_sermons, R.drawable.ic_menu_topsermons, R.drawable.ic_menu_selected_topsermons, 10, 4, true);
        menuSermons.setFragmentClass(TopSermonsFragment.class);
        menuSermons.setNameSection("sermons");

        MenuItem menuDevotionals = new MenuItem(R.string.menu_title_devotionals, R.drawable.ic_menu_devotionals, R.drawable.ic_menu_selected_devotionals, 3, 5, true);
        menuDevotionals.setFragmentClass(DevotionalFragment.class);
        menuDevotionals.setNameSection("devotionals");
        menuDevotionals.setMenuSelection(R.id.action_devotional);

        MenuItem menuChannels = new MenuItem(R.string.menu_title_channels, R.drawable.ic_menu_channels, R.drawable.ic_menu_selected_channels, 6, 6, true);
        menuChannels.setFragmentClass(ChannelFragment.class);
        menuChannels.setNameSection("channels");

        MenuItem menuRadio = new MenuItem(R.string.menu_title_radio, R.drawable.ic_menu_radio, R.drawable.ic_menu_selected_radio, 7, 7, true);
        menuRadio.setFragmentClass(RadioFragment.class);
        menuRadio.setNameSection("music");
        menuRadio.setMenuSelection(R.id.action_radio);

        MenuItem menuBible = new MenuItem(R.string.menu_title_bible, R.drawable.ic_menu_bible, R.drawable.ic_menu_selected_bible, 1, 8, false);
        menuBible.setFragmentClass(BibleFragment.class);
        menuBible.setNameSection("bible");

        MenuItem menuProfile = new MenuItem(R.string.menu_title_my_profile, R.drawable.ic_menu_myprofile, R.drawable.ic_menu_selected_myprofile, 9, 9, false);
        menuProfile.setFragmentClass(MyProfileFragment.class);
        menuProfile.setNameSection("account");

        // Shop now and inbox get no fragment class, so getFragmentClass returns null for them.
        MenuItem menuShopNow = new MenuItem(R.string.menu_title_shop_now, R.drawable.ic_menu_shop_now, R.drawable.ic_menu_selected_shop_now, 0, 10, false);
        menuShopNow.setNameSection("shopnow");

        MenuItem menuInbox = new MenuItem(R.string.menu_title_inbox_threads, R.drawable.ic_menu_inbox, R.drawable.ic_menu_selected_inbox, 0, 11, true);
        menuInbox.setNameSection("inbox");

        // The same object sits in the main array at position 11 and may head an overflow copy.
        mUpgradeMenuItem = new MenuItem(R.string.ftp_upgrade_text_menu, R.drawable.ic_menu_upgrade, R.drawable.ic_menu_upgrade, 0, 12, false);
        mUpgradeMenuItem.setFragmentClass(MembershipFragment.class);
        mUpgradeMenuItem.setNameSection("upgrade");

        // Memberships and overflow have no icons; their drawable ids are 0.
        MenuItem menuMemberships = new MenuItem(R.string.menu_title_giving_membership, 0, 0, 0, 14, false);
        menuMemberships.setFragmentClass(MembershipInfoFragment.class);
        menuMemberships.setNameSection("membershipinfo");

        MenuItem menuOverflow = new MenuItem(R.string.menu_title_overflow, 0, 0, 0, 13, false);
        menuOverflow.setFragmentClass(OverflowMenuFragment.class);
        menuOverflow.setNameSection("overflow");

        // Array order sets the positions used by getPositionForAppSection and
        // getMenuItemForPosition ("feed" is 0, "overflow" is 14). It is not the uiIndex order:
        // shop now has uiIndex 10 but sits after memberships at 13.
        mAvailableMenuItems = new MenuItem[]{menuFeed, menuGrowthPlans, menuLifeThemes, menuAuthors, menuSermons, menuDevotionals, menuChannels, menuRadio, menuBible, menuProfile, menuInbox, mUpgradeMenuItem, menuMemberships, menuShopNow, menuOverflow};

        // English
        mMenuItemsOverflowEnglish.add(menuOverflowLifeThemes);
        // Overflow items other than the life-themes copy are the same objects as in the main
        // array.
        mMenuItemsOverflowEnglish.add(menuAuthors);
        mMenuItemsOverflowEnglish.add(menuSermons);
        mMenuItemsOverflowEnglish.add(menuChannels);
        mMenuItemsOverflowEnglish.add(menuBible);
        mMenuItemsOverflowEnglish.add(menuProfile);
        mMenuItemsOverflowEnglish.add(menuInbox);

        // Spanish
        mMenuItemsOverflowSpanish.add(menuAuthors);
        // The Spanish overflow leaves out life themes, sermons and channels, so those sections
        // resolve through the main array.
        mMenuItemsOverflowSpanish.add(menuBible);
        mMenuItemsOverflowSpanish.add(menuProfile);
        mMenuItemsOverflowSpanish.add(menuInbox);
    }

    /**
     * Returns the helper's own array, so callers see the same entries on every call.
     */
    public MenuItem[] getAvailableMenuItems() {
        return mAvailableMenuItems;
    }

    /**
     * The context is not used; every locale gets the same array.
     */
    public MenuItem[] getMenuItems(final Context context) {
        return mAvailableMenuItems;
    }

    MenuItem[] getOverflowMenuItems(final Context context) {
        List<MenuItem> menuItemList;
        String langForLocale = LanguageUtil.getLangForLocale(context, true);

        // "1" is English, "2" is Spanish
        switch( langForLocale ) {
            case "1": {
                menuItemList = copyMenu(mMenuItemsOverflowEnglish);
                break;
            }
            case "2": {
                menuItemList = copyMenu(mMenuItemsOverflowSpanish);
                break;
            }
            default: {
                // Any other locale code gives null, which makes getNavIdForSection return -1 and
                // getOverflowMenuItemForPosition return null.
                return null;
            }
        }

        // Offer the upgrade option to non-premium accounts
        if (!UserProfileController.getUserInstance().isPremiumAccount()) {
            // Inserted into the copy, so the stored list keeps its size across calls.
            menuItemList.add(0, mUpgradeMenuItem);
        }

        // Convert List<MenuItem> to MenuItem[]
        int pos = 0;
        MenuItem[] overflowMenuItems = new MenuItem[menuItemList.size()];
        for (MenuItem menuItem : menuItemList) {
            overflowMenuItems[pos++] = menuItem;
        }

        return overflowMenuItems;
    }

    // Maps the specified name section (i.e., feed) to its position within the menu items
    public int getPositionForAppSection(final Context context, final String nameSection) {

        // Returns -1 for a null name or when no item has that section name.
        if (nameSection == null) {
            return -1;
        }

        MenuItem[] menuItems = getMenuItems(context);

        if (menuItems == null) {
            return -1;
        }

        // The first match wins; "overflow" gives 14 and "upgrade" gives 11.
        for (int n=0; n < menuItems.length; n++) {
            String menuItemNameSection = menuItems[n].getNameSection();

            if (menuItemNameSection != null) {
                if (menuItemNameSection.equals(nameSection)) {
                    return n;
                }
            }
        }

        return -1;
    }

    /**
     * pos must be 0 to 14; any other value throws ArrayIndexOutOfBoundsException before the null
     * checks help.
     */
    public MenuItem getMenuItemForPosition(final Context context, final int pos) {
        MenuItem[] menuItems = getMenuItems(context);
        if ( menuItems != null ) {
            if ( menuItems[pos] != null ) {
                return menuItems[pos];
            }
        }

        return null;
    }

    /**
     * Returns the selection id of the first item with this section name, searching overflow items
     * before main items, or -1 if none matches or the locale has no overflow list.
     */
    public int getNavIdForSection(final Context context, final String nameSection) {
        MenuItem[] overflowMenu = getOverflowMenuItems(context);
        MenuItem[] menuItems = getMenuItems(context);

        if (overflowMenu == null || menuItems == null) {
            return -1;
        }

        int pos = -1;

        for (MenuItem overflowMenuItem : overflowMenu) {
            // Every item has a section name set, so getNameSection is never null here; a null
            // nameSection simply never matches.
            if (overflowMenuItem.getNameSection().equals(nameSection)) {
                pos = overflowMenuItem.getMenuSelection();
                break;
            }
        }

        // Returning here gives overflow items precedence. Every overflow item keeps or sets
        // action_overflow, so any section found there resolves to action_overflow.
        if (pos != -1) {
            return pos;
        }

        for (MenuItem menuItem : menuItems) {
            if (menuItem.getNameSection().equals(nameSection)) {
                pos = menuItem.getMenuSelection();
                break;
            }
        }

        return pos;
    }

    /**
     * Positions shift with account type: for a non-premium English account 0 is upgrade and 1 is
     * life themes, while for a premium one 0 is life themes. An out-of-range pos throws.
     */
    public MenuItem getOverflowMenuItemForPosition(final Context context, final int pos) {
        MenuItem[] menuItems = getOverflowMenuItems(context);

        if (menuItems != null ) {
            if (menuItems[pos] != null) {
                return menuItems[pos];
            }
        }

        return null;
    }

    /**
     * A new list holding the same MenuItem objects, so list changes stay local but item changes
     * are shared.
     */
    private List<MenuItem> copyMenu(final List<MenuItem> fromMenuList) {
        List<MenuItem> toMenuList = new ArrayList<>();

        for (MenuItem menuItem : fromMenuList) {
            toMenuList.add(menuItem);
        }

        return toMenuList;
    }

    /**
     * Returns the integer list stored under the locale code in the device settings' menu settings,
     * or null when the locale code, the settings or the settings map is missing, or when the map
     * has no entry for that code.
     */
    private List<Integer> getMenuItemList(final Context context) {
        String langForLocale = LanguageUtil.getLangForLocale(context, true);
        DeviceSettings deviceSettings = SystemDefaults.getInstance().getSettings();

        if ((langForLocale != null) && (deviceSettings != null)) {
            HashMap<String, List<Integer>> menuSettings = SystemDefaults.getInstance().getSettings().getMenuSettings();
            if ( menuSettings == null ) {
                return null;
            } else {
                return menuSettings.get(langForLocale);
            }
        } else {
            return null;
        }
    }

    /**
     * One menu entry; its fields are set by the constructor or by the package-level setters during
     * setMenuItemConfig.
     */
    public static class MenuItem {

        MenuItem(final int title, final int drawable, final int selectedDrawable, final int index, final int uiIndex, final boolean adDisplayed) {
            mName = title;
            mDrawable = drawable;
            mSelectedDrawable = selectedDrawable;
            mIndex = index;
            mUiIndex = uiIndex;
            mIsAdDisplayed = adDisplayed;
        }

        /**
         * Default for items that never call setMenuSelection, which is why most overflow entries
         * resolve to action_overflow.
         */
        private int mMenuSelection = R.id.action_overflow;
        private int mName;
        private int mDrawable;
        private int mSelectedDrawable;
        private int mIndex;
        private int mUiIndex;
        private String mNameSection;
        /**
         * Null for shop now and inbox, which never set a fragment class.
         */
        private Class<?> mFragmentClass;
        private boolean mIsAdDisplayed;

        public final int getDrawable() {
            return mDrawable;
        }

        final int getSelectedDrawable() {
            return mSelectedDrawable;
        }

        public final int getName() {
            return mName;
        }

        final String getNameSection() {
            return mNameSection;
        }

        public final int getIndex() {
            return mIndex;
        }

        public final int getUiIndex() {
            return mUiIndex;
        }

        final int getMenuSelection() {
            return mMenuSelection;
        }

        public final boolean isAdDisplayed() {
            return mIsAdDisplayed;
        }

        public final Class<?> getFragmentClass() { return mFragmentClass; }

        final void setFragmentClass(final Class<?> fragmentClass) {
            mFragmentClass = fragmentClass;
        }

        final void setNameSection(final String nameSection) {
            mNameSection = nameSection;
        }

        final void setMenuSelection(final int menuSelection) {
            mMenuSelection = menuSelection;
        }
    }
}
