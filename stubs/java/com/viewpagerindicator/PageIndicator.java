// Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator), whose 2.4.1 apklib is built on the
// support-library ViewPager. Behaviour here: an indicator bound to an androidx ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);
}
