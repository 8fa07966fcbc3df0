/*
 * Lets the user toggle the subcategories of one category passed in by the caller, and returns the
 * new selection. onCreate reads the category, its selected subcategory ids and a total count from
 * the launching intent, fills a SubCategoryAdapter list and shows the total in the title; each tap
 * updates the count through onItemClick. Leaving by back or the home button runs handleClose,
 * which sets result 101 with the selection and the category. A feed-updated broadcast, registered
 * in onCreate and unregistered in onDestroy, instead ends the activity with result 110.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.adapter.SubCategoryAdapter;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.SelectedCategories;

public class SubCategoriesActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private Category _category;
    /**
     * Number of subcategories currently selected in this category.
     */
    private int _categoryCounter;
    /**
     * Selections counted in every other category; it stays fixed while this screen is open.
     */
    private int _otherCounter;
    private static final String TAG = SubCategoriesActivity.class.getSimpleName();

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_sub_categories);

        Intent intent = getIntent();
        // The extra key is the class name followed by a constant suffix, so the caller must build
        // the key the same way; handleClose writes under the same two keys.
        String sCatExtraString = Category.class.getName() + "org.velmevio.idiscipleapp.constants.category";
        _category = (Category)intent.getSerializableExtra(sCatExtraString);
        ((TextView)findViewById(R.id.category_instructions)).setText(Html.fromHtml(getResources().getString(R.string.category_instructions)));

        int[] selectedSubCategories = (int[])intent.getSerializableExtra(SelectedCategories.class.getName() + "org.velmevio.idiscipleapp.constants.selectedsubcategories");

            // The idea here is this:  To show the number of counters in _category versus
            // in ALL of the other categories.  Other is an artificial category.
        _otherCounter = intent.getIntExtra("org.velmevio.idiscipleapp.constants.total_counter", 0);
        // Example: a total of 10 with 3 selected here gives other 7 and category 3, so the title
        // shows (10).
        _otherCounter -= selectedSubCategories.length;
        _categoryCounter = selectedSubCategories.length;

        updateTitle();

        SubCategoryAdapter adapter = new SubCategoryAdapter(this, _category, selectedSubCategories);

        ListView subCategoryList = (ListView)findViewById(R.id.sub_category_list);
        subCategoryList.setAdapter(adapter);
        subCategoryList.setOnItemClickListener(this);

        _receiver = new AccountProfileUpdateReceiver();
        registerReceiver(_receiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    private AccountProfileUpdateReceiver _receiver;

    private class AccountProfileUpdateReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            Log.d(SubCategoriesActivity.class.getSimpleName() + "s", "Account profile update received.");
            Intent retIntent = new Intent();
            retIntent.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 1);

            // When this activity runs inside a parent activity, the result has to be set on the
            // parent for the caller to receive it.
            if(getParent() == null)
            {
                SubCategoriesActivity.this.setResult(110, retIntent);
            }
            else
            {
                getParent().setResult(110, retIntent);
            }
            finish();
        }
    }

    @Override
    protected final void onDestroy() {
        unregisterReceiver(_receiver);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            notifyActivityExiting();
            handleClose();
            finish();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void updateTitle()
    {
        // The count is the overall total: after deselecting one of the 3 above, category becomes 2
        // and the title reads (9).
        String title = String.format("%s (%d)", _category.getName(), _otherCounter + _categoryCounter);
        setTitleTextWithBackSmall(title);

        hideActionBarGivingMembershipButtons();
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        SubCategoryAdapter adapter = (SubCategoryAdapter)parent.getAdapter();
        adapter.toggleSelected(id, view);
        // The counter is recounted from the adapter's selection rather than incremented, so it
        // matches the adapter after every toggle.
        _categoryCounter = adapter.getSelected().size();
        updateTitle();
    }

    @Override
    public final void onBackPressed()
    {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not get the selection.
        handleClose();
        super.onBackPressed();
    }

    private void handleClose()
    {
        SubCategoryAdapter adapter  = (SubCategoryAdapter)((ListView)findViewById(R.id.sub_category_list)).getAdapter();
        // The array is sized to the selection count before Utilities.convertToArray receives both.
        int[] selectedSubs = new int[adapter.getSelected().size()];
        Utilities.convertToArray(adapter.getSelected(), selectedSubs);

        Intent result = new Intent();
        String sSelectedString = SelectedCategories.class.getName() + "org.velmevio.idiscipleapp.constants.selectedsubcategories";
        result.putExtra(sSelectedString, selectedSubs);
        String sCatString = Category.class.getName() + "org.velmevio.idiscipleapp.constants.category";
        result.putExtra(sCatString, _category);

        if(getParent() == null)
        {
            setResult(101, result);
        }
        else
        {
            getParent().setResult(101, result);
        }
    }

    @Override
    protected final String getTag() {
        return TAG;
    }
}
