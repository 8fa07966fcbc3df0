// Stand-in for the Facebook Android SDK's FacebookCallback (com.facebook), which is not served here.
// Behaviour here: the result callback the app implements; the login stand-in only ever calls onCancel or onError.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
