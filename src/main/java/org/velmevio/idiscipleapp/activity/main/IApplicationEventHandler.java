/*
 * Callbacks that main-screen fragments make on their host. They switch the app section by position
 * or by section name, act on Bible translation choices, upgrades and inbox changes, report whether
 * growth plans loaded, and read the current navigation id.
 */
package org.velmevio.idiscipleapp.activity.main;

import java.util.ArrayList;

import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;

public interface IApplicationEventHandler {

    void onAppSectionSelected(int pos);

    void onAppSectionSelected(String sectionName);

    void onBibleTranslationSelected(BibleBookmark bibleBookmark);

    void onBibleSaveTranslation(BibleTranslation bibleTranslation);

    void onHideActionBarGivingMembershipButtons();

    void onPerformUpgrade(String upgradeSection);

    void onInboxThreadSelected(MessageThread thread, ArrayList<Message> messages);

    void onInboxAllMessagesDeleted();

    void onInboxOrphanedFragment();

    void onGrowthPlansLoaded(boolean success);

    int getCurrentNavId();
}
