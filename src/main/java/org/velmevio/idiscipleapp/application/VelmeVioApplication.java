package org.velmevio.idiscipleapp.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.bible.BibleComponent;
import org.velmevio.idiscipleapp.activity.bible.DaggerBibleComponent;
import org.velmevio.idiscipleapp.activity.login.DaggerLoginComponent;
import org.velmevio.idiscipleapp.activity.login.LoginComponent;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/**
 * The application. It gives the profile cache and the utilities their context before the first
 * activity starts, so that a stored sign-in is found, sets up the image loader, and holds the
 * Dagger components, one of each per application.
 */
public class VelmeVioApplication extends Application {

    // Set by MainActivity while it is loaded
    private static boolean sIsMainLoaded = false;

    private LoginComponent mLoginComponent;
    private BibleComponent mBibleComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // The profile cache (session, user) is read and written through this context.
        UserProfileController.setContext(this);
        Utilities.setContext(this);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The login component. It is created once, so the login screens share its presenters.
     */
    public LoginComponent getLoginComponent() {
        if (mLoginComponent == null) {
            mLoginComponent = DaggerLoginComponent.create();
        }
        return mLoginComponent;
    }

    /**
     * The Bible component. It is created once, so the Bible screens share its presenters.
     */
    public BibleComponent getBibleComponent() {
        if (mBibleComponent == null) {
            mBibleComponent = DaggerBibleComponent.create();
        }
        return mBibleComponent;
    }

    public static void setIsMainLoaded(final boolean isMainLoaded) {
        sIsMainLoaded = isMainLoaded;
    }

    public static boolean isMainLoaded() {
        return sIsMainLoaded;
    }
}
