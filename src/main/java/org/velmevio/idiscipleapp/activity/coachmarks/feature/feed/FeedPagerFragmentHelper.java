/*
 * Supplies the five page specs of the feed coachmarks pager, in display order. The specs are built
 * once into a static array on the first call to either getItemSpecForPosition or getItemCount.
 * That array is then shared by every helper instance. clearPageCache drops the array so that the
 * next call builds new spec objects.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksPageSpec;
import org.velmevio.idiscipleapp.activity.coachmarks.ICoachmarksPagerHelper;

public final class FeedPagerFragmentHelper implements ICoachmarksPagerHelper {

    private static final int POSITION_0 = 0;
    private static final int POSITION_1 = 1;
    private static final int POSITION_2 = 2;
    private static final int POSITION_3 = 3;
    private static final int POSITION_4 = 4;

    /**
     * This is a lazily filled cache. Null means it has not been built yet or has been cleared.
     */
    private static CoachmarksPageSpec[] sFragmentSpecArray;

    @Override
    public CoachmarksPageSpec getItemSpecForPosition(final int position) {
        // Because both getItemSpecForPosition and getItemCount build the array on demand, either
        // one may be called first.
        if (null == sFragmentSpecArray) {
            initPageArray();
        }

        // Out-of-range positions return null rather than throwing. For example, -1 or 5 both give
        // null with the five-entry array.
        if (position < 0 || position >= sFragmentSpecArray.length) {
            return null;
        }

        return  sFragmentSpecArray[position];
    }

    @Override
    public int getItemCount() {
        if (null == sFragmentSpecArray) {
            initPageArray();
        }
        return  sFragmentSpecArray.length;
    }

    /**
     * This only resets the static reference. The next getItemCount or getItemSpecForPosition call
     * builds the array again.
     */
    public static void clearPageCache() {
        sFragmentSpecArray = null;
    }

    private static void initPageArray() {

        // Page 0 uses the base CoachmarksFragment with its own feed layout. Pages 1 to 4 share the
        // animation layout and differ only in fragment class, position, title and description.
        CoachmarksPageSpec coachmarksFragmentSpec = new CoachmarksPageSpec();
        coachmarksFragmentSpec.setClazz(CoachmarksFragment.class);
        coachmarksFragmentSpec.setLayout(R.layout.fragment_coachmarks_feed);
        coachmarksFragmentSpec.setTitle(R.string.coachmarks_feed_new_feed);
        coachmarksFragmentSpec.setDescription(R.string.coachmarks_feed_new_feed_description);
        coachmarksFragmentSpec.setPosition(POSITION_0);

        CoachmarksPageSpec feedPersonalRowsSpec = new CoachmarksPageSpec();
        feedPersonalRowsSpec.setClazz(FeedPersonalizedRowsFragment.class);
        feedPersonalRowsSpec.setLayout(R.layout.fragment_coachmarks_feed_animation);
        feedPersonalRowsSpec.setPosition(POSITION_1);
        feedPersonalRowsSpec.setTitle(R.string.coachmarks_feed_personalized_rows);
        feedPersonalRowsSpec.setDescription(R.string.coachmarks_feed_personalized_rows_description);

        CoachmarksPageSpec devotionalsRowSpec = new CoachmarksPageSpec();
        devotionalsRowSpec.setClazz(DevotionalsRowFragment.class);
        devotionalsRowSpec.setLayout(R.layout.fragment_coachmarks_feed_animation);
        devotionalsRowSpec.setPosition(POSITION_2);
        devotionalsRowSpec.setTitle(R.string.coachmarks_feed_explore);
        devotionalsRowSpec.setDescription(R.string.coachmarks_feed_explore_description);

        CoachmarksPageSpec followingRowSpec = new CoachmarksPageSpec();
        followingRowSpec.setClazz(FollowingRowFragment.class);
        followingRowSpec.setLayout(R.layout.fragment_coachmarks_feed_animation);
        followingRowSpec.setPosition(POSITION_3);
        followingRowSpec.setTitle(R.string.coachmarks_feed_authors);
        followingRowSpec.setDescription(R.string.coachmarks_feed_authors_description);

        CoachmarksPageSpec seeAllRowSpec = new CoachmarksPageSpec();
        seeAllRowSpec.setClazz(SeeAllRowFragment.class);
        seeAllRowSpec.setLayout(R.layout.fragment_coachmarks_feed_animation);
        seeAllRowSpec.setPosition(POSITION_4);
        seeAllRowSpec.setTitle(R.string.coachmarks_feed_dive_deeper);
        seeAllRowSpec.setDescription(R.string.coachmarks_feed_dive_deeper_description);

        // The array order must match each spec's setPosition value, because getItemSpecForPosition
        // indexes by position. For example, index 2 holds the devotionals spec, which was set to
        // POSITION_2.
        sFragmentSpecArray = new CoachmarksPageSpec[] {
                coachmarksFragmentSpec,
                feedPersonalRowsSpec,
                devotionalsRowSpec,
                followingRowSpec,
                seeAllRowSpec
        };
    }
}
