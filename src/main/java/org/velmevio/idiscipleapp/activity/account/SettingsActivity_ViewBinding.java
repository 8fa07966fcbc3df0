/*
 * Binds the four settings list rows into the matching SettingsActivity fields by view id, and
 * clears them again on unbind. This sits on top of the bindings made by the base activity binding.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // When only the activity is given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view is not a LinearLayout.
        target.mListItemLanguage = Utils.findRequiredViewAsType(source, R.id.settings_list_item_language, "field 'mListItemLanguage'", LinearLayout.class);
        target.mListItemNotifications = Utils.findRequiredViewAsType(source, R.id.settings_list_item_notifications, "field 'mListItemNotifications'", LinearLayout.class);
        target.mListItemEmailPrefs = Utils.findRequiredViewAsType(source, R.id.settings_list_item_email_prefs, "field 'mListItemEmailPrefs'", LinearLayout.class);
        target.mListItemLogout = Utils.findRequiredViewAsType(source, R.id.settings_list_item_logout, "field 'mListItemLogout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListItemLanguage = null;
        target.mListItemNotifications = null;
        target.mListItemEmailPrefs = null;
        target.mListItemLogout = null;


        // The base bindings are cleared after this class's own fields.
        super.unbind();
    }
}
