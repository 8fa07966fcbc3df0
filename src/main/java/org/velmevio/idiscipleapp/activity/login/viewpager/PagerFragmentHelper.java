/*
 * Builds and caches in a static array one page spec per name listed in the
 * onboarding_section_array resource, in that order. Each spec holds resource ids for an image, a
 * background color, a title and a description. The known names are feed, growthPlan and radio; any
 * other name leaves a null slot. The array is built lazily by the first getFragmentSpecForPosition
 * or getFragmentCount call and rebuilt after clearPageCache. Position 0 belongs to the landing
 * page, so position p reads slot p-1.
 */
package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

import org.velmevio.idiscipleapp.R;

// Used to get the page images, title/description and color for the pages
public final class PagerFragmentHelper {
    private PagerFragmentHelper() {}

    /**
     * Null means not built yet; both lookups check this before reading it.
     */
    private static PagerFragmentSpec[] sFragmentSpecArray;

    private static final String FEED_NAME = "feed";
    private static final String RADIO_NAME = "radio";
    private static final String GROWTH_PLAN_NAME = "growthPlan";
    private static final String JOIN_CAUSE_NAME = "join";

    /**
     * Serializable so a spec can be stored in a fragment argument Bundle; every field is a
     * resource id, not a resolved value.
     */
    static class PagerFragmentSpec implements Serializable {

        private int mImage;
        private int mColor;
        private int mTitle;
        private int mDescription;

        public int getImage() {
            return mImage;
        }

        public int getColor() {
            return mColor;
        }

        public int getTitle() {
            return mTitle;
        }

        public int getDescription() {
            return mDescription;
        }
    }

    private static void initPageArray(final Context context) {

        final PagerFragmentSpec feedFragmentSpec = new PagerFragmentSpec();
        feedFragmentSpec.mImage = R.drawable.image_onboarding_feed;
        feedFragmentSpec.mColor = R.color.id_onboarding_feed;
        feedFragmentSpec.mTitle = R.string.user_onboarding_feed_title;
        feedFragmentSpec.mDescription = R.string.user_onboarding_feed_description;

        final PagerFragmentSpec growthPlanFragmentSpec = new PagerFragmentSpec();
        growthPlanFragmentSpec.mImage = R.drawable.image_onboarding_growth_plans;
        growthPlanFragmentSpec.mColor = R.color.id_onboarding_growth_plan;
        growthPlanFragmentSpec.mTitle = R.string.user_onboarding_growth_plans_title;
        growthPlanFragmentSpec.mDescription = R.string.user_onboarding_growth_plans_description;

        final PagerFragmentSpec radioFragmentSpec = new PagerFragmentSpec();
        radioFragmentSpec.mImage = R.drawable.image_onboarding_radio;
        radioFragmentSpec.mColor = R.color.id_onboarding_radio;
        radioFragmentSpec.mTitle = R.string.user_onboarding_radio_title;
        radioFragmentSpec.mDescription = R.string.user_onboarding_radio_description;

        HashMap<String, PagerFragmentSpec> onboardingFragmentMap = new HashMap<>();
        onboardingFragmentMap.put(FEED_NAME, feedFragmentSpec);
        onboardingFragmentMap.put(GROWTH_PLAN_NAME, growthPlanFragmentSpec);
        onboardingFragmentMap.put(RADIO_NAME, radioFragmentSpec);

        // Arrange the fragments in the order given by the onboarding section array resource
        final String[] onboardingFragmentNames = context.getResources().getStringArray(R.array.onboarding_section_array);

        // Sized by the names list, so names without a spec still take a slot.
        sFragmentSpecArray = new PagerFragmentSpec[onboardingFragmentNames.length];

        for (int n=0; n < onboardingFragmentNames.length; n++) {
            // HashMap.get returns null for a name not put above, and that null is stored as the
            // page's spec.
            PagerFragmentSpec fragmentSpec = onboardingFragmentMap.get(onboardingFragmentNames[n]);
            sFragmentSpecArray[n] = fragmentSpec;
        }
    }

    public static void clearPageCache() {
        // The next lookup rebuilds the array from the current resources.
        sFragmentSpecArray = null;
    }

    static PagerFragmentSpec getFragmentSpecForPosition(final Context context, final int position) {
        // Login screen maps to 0, app screens 1-?
        if (sFragmentSpecArray == null) {
            initPageArray(context);
        }

        // With three names, positions 1 to 3 return slots 0 to 2, while 0 and 4 return null.
        if ( position < 1 || position > sFragmentSpecArray.length ) {
            return null;
        } else {
            return sFragmentSpecArray[position-1];
        }
    }

    static int getFragmentCount(final Context context) {
        if (sFragmentSpecArray == null) {
            initPageArray(context);
        }
        // Counts every slot, including null ones from unknown names.
        return sFragmentSpecArray.length;
    }
}
