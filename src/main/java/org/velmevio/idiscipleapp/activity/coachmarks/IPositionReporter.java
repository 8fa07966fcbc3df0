package org.velmevio.idiscipleapp.activity.coachmarks;

import java.io.Serializable;

/**
 * Reports which pager position is currently selected, so a page knows when to run its animation.
 */
public interface IPositionReporter extends Serializable {

    /**
     * Compared with CoachmarksPageSpec.getPosition; when they are equal, that page is current.
     */
    int getCurrentPosition();
}
