/*
 * Process-wide holder for one pending startup navigation command and two flags, shared through a
 * lazily created single instance. Callers set a value and read it later, and clear the command
 * once it is handled. This class never clears or consumes anything itself, so values stay until
 * they are overwritten or cleared.
 */
package org.velmevio.idiscipleapp.pattern.command;

import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;

public class CommandQueue {

    private static CommandQueue sInstance;

    private NavigationCommand mStartupCommand;
    private boolean mIsGotoFeed;
    private boolean mIsCloseAddForPremium;

    public static CommandQueue getInstance() {
        // The object is created on the first call and every later call returns it, so state set
        // anywhere is visible everywhere.
        if (sInstance == null) {
            sInstance = new CommandQueue();
        }
        return sInstance;
    }

    public final void setStartupCommand(NavigationCommand command) {

        this.mStartupCommand = command;
    }

    public final NavigationCommand getStartupCommand() {
        return this.mStartupCommand;
    }

    public final void clearStartupCommand() {
        this.mStartupCommand = null;
    }

    public final boolean isGotoFeed() {
        return mIsGotoFeed;
    }

    public final void setIsGotoFeed(boolean pIsGotoFeed) {
        this.mIsGotoFeed = pIsGotoFeed;
    }

    public final boolean isCloseAdForPremium() {
        return mIsCloseAddForPremium;
    }

    public final void setIsCloseAdForPremium(boolean pIsCloseAdForPremium) {
        this.mIsCloseAddForPremium = pIsCloseAdForPremium;
    }

}
