package org.velmevio.idiscipleapp.activity.coachmarks;

import java.io.Serializable;

/**
 * API for coach mark screen data source(s).
 */
public interface ICoachmarksPagerHelper extends Serializable {

    /**
     * Called for every position from 0 to getItemCount() - 1; the adapter dereferences the result,
     * so it must not be null.
     */
    CoachmarksPageSpec getItemSpecForPosition(int position);

    int getItemCount();
}
