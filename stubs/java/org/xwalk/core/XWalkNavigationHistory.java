// Stand-in for Crosswalk's XWalkNavigationHistory (org.xwalk.core), which is not served here.
// Behaviour here: the history of the XWalkView's underlying WebView (canGoBack, goBackOrForward).
package org.xwalk.core;

public class XWalkNavigationHistory {

    public enum Direction {
        BACKWARD,
        FORWARD
    }

    private final XWalkView mView;

    XWalkNavigationHistory(final XWalkView view) {
        mView = view;
    }

    public boolean canGoBack() {
        return mView.canGoBack();
    }

    public void navigate(final Direction direction, final int steps) {
        mView.goBackOrForward(direction == Direction.BACKWARD ? -steps : steps);
    }
}
