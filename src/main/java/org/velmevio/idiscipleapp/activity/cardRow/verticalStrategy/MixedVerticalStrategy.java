/*
 * Formats sections whose title and link depend on whether the current user has a premium account.
 * Premium users never see the link. Other users see it, relabelled with the join-now text, when
 * the section has a usable path. The title is swapped for a member or free text only for row type
 * 16; other row types fall back to the section name.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.card.Section;

class MixedVerticalStrategy extends BaseVerticalStrategy {

    @Override
    public void formatSeeAll(final Context context, final Section section, final TextView textView) {
        if (context != null && section != null && textView != null) {
            String seeAllPath = section.getSeeAllPath();
            // The premium flag is read on every call, so a change in the user's account shows on
            // the next format pass.
            boolean isSubscriber = UserProfileController.getUserInstance().isPremiumAccount();

            // The path "null" as text, "" or null hides the link, just as in the base class; a
            // premium account hides it even when the path is valid.
            if (seeAllPath == null || seeAllPath.equals("") || seeAllPath.equals("null") || isSubscriber) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(R.string.card_section_giving_link_join_now);
                textView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void formatTitle(final Context context, final Section section, final TextView textView) {
        if (context != null && section != null && textView != null) {
            boolean isSubscriber = UserProfileController.getUserInstance().isPremiumAccount();

            // Only this row type gets the account-dependent title; other types fall through to the
            // base, which shows the section name.
            if (section.getRowType() == 16) {
                if (isSubscriber) {
                    textView.setText(R.string.card_section_giving_title_member);
                } else {
                    textView.setText(R.string.card_section_giving_title_free);
                }
            } else {
                super.formatTitle(context, section, textView);
            }
        }
    }
}
