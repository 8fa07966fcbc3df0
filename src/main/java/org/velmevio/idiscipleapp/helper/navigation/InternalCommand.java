/*
 * Carries only a location string, set once in the constructor and read by callers through
 * getLocation; it starts no request and holds no activity.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;

import org.velmevio.idiscipleapp.pattern.command.CommandException;

public class InternalCommand extends NavigationCommand
{
    private final String mLocation;
    private String TAG = InternalCommand.class.getSimpleName();

    public InternalCommand(final String location)
    {
        super();
        this.mLocation = location;
    }

    public final String getLocation()
    {
        return mLocation;
    }

    @Override
    public final void execute(final Activity activity) throws CommandException
    {
    }
}
