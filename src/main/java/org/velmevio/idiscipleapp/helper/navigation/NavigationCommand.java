package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;

import java.io.Serializable;

import org.velmevio.idiscipleapp.pattern.command.CommandException;

/**
 * Represents a navigation command needed to take user to a specific location
 * 
 */
public abstract class NavigationCommand implements Serializable
{
    private String mFragmentName;

    /**
     * Stays null until set; PostCommand passes it to the detail screen only when it is non-null.
     */
    private String _postLoadingSource;

    /**
     * Stays 0 unless set; PostCommand compares it with 4 to choose which event it records.
     */
    private int _postLoadingSourceId;

    /**
     * PostCommand records this as the "index" tag of its banner event.
     */
    private int _displayOrder;

    public int getPostLoadingSourceId()
    {
        return _postLoadingSourceId;
    }

    public void setPostLoadingSourceId(int postLoadingSourceId)
    {
        _postLoadingSourceId = postLoadingSourceId;
    }

    public String getPostLoadingSource()
    {
        return _postLoadingSource;
    }

    public void setPostLoadingSource(String postLoadingSource)
    {
        _postLoadingSource = postLoadingSource;
    }

    /**
     * Returns the display order of the object
     */
    public int getDisplayOrder()
    {
        return _displayOrder;
    }

    public void setDisplayOrder(int displayOrder)
    {
        _displayOrder = displayOrder;
    }

    /**
     * @return Returns the static value of the fragment for use with MenuHelper's getInstance()
     *         .getNavIdForSection(this, fragmentTag) method.
     */
    public String getFragmentName()
    {
        return mFragmentName;
    }

    /**
     * @param fragmentName The static value of the fragment for use with MenuHelper's getInstance()
     *        .getNavIdForSection(this, fragmentTag) method.
     */
    public void setFragmentName(final String fragmentName)
    {
        this.mFragmentName = fragmentName;
    }

    /**
     * Implementations may return before any screen opens, because they can navigate later from an
     * asynchronous callback.
     */
    public abstract void execute(final Activity activity) throws CommandException;

    /**
     * Subclasses call this on failure, but it has no body, so these calls have no effect.
     */
    protected final void handleError()
    {
    }

}
