package org.velmevio.idiscipleapp.activity.coachmarks;

/**
 * Holds the position of the page currently selected in the coach marks pager.
 */
final class CoachMarksSelectedItemSingleton implements IPositionReporter {

    /**
     * Created once per process; the dialog writes the selected page here and every page reads it
     * through IPositionReporter.
     */
    private static CoachMarksSelectedItemSingleton sInstance = new CoachMarksSelectedItemSingleton();

    private int mCurrentItemPosition;

    private CoachMarksSelectedItemSingleton() {
        // empty
    }

    static CoachMarksSelectedItemSingleton getInstance() {
        return sInstance;
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentItemPosition;
    }

    void setCurrentPosition(final int arg) {
        mCurrentItemPosition = arg;
    }
}
