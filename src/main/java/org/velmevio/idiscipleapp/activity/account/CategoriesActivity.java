/*
 * Shows the list of interest categories during personalization, both on first run and when editing
 * an existing profile, and writes the chosen categories into the user profile. onCreate asks the
 * category service for all categories with this activity as listener, and the first onTaskResponse
 * builds a CategoryAdapter from the reply and attaches it to the list. Tapping a category opens
 * SubCategoriesActivity, whose result is merged back into the adapter in onActivityResult. The
 * selection is copied into the profile by updateProfile before moving to ContributorsActivity or
 * closing, and _isDirty records whether it differed from the stored profile.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.CategoryAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.SelectedCategories;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ICategoryServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class CategoriesActivity extends BaseActivity implements View.OnClickListener,
    ITaskResponseListener, AdapterView.OnItemClickListener {

  private final static String TAG = "CategoriesActivity";
  private ProgressDialogFragment _progress;

  /**
   * True when the activity was opened without the initial-questionnaire extra or with it set to
   * true; it picks between the forward flow (next button, main activity on exit) and the edit flow
   * (result code 103 on close).
   */
  private boolean _isInitial;
  private Button _nextButton;
  private String _title;
  private TextView _titleBar;

  /**
   * onTaskResponse serves two replies: the category list, then the profile save started by
   * setHasQuestionnaireSeen. This flag routes the first reply to list setup and every later reply
   * to the save handling.
   */
  private boolean _hasLoadedCategories;
  private Category _selectedCategory;

  /**
   * Subcategory ids returned by SubCategoriesActivity for _selectedCategory; they stay null until
   * a result arrives and are applied by checkNewItems.
   */
  private int[] _selectedItems;
  /**
   * Number of selected items reported by the adapter, passed to SubCategoriesActivity as the
   * running total.
   */
  private int _total;
  private BroadcastReceiver _broadcastReceiver;
  private AccountProfileUpdateReceiver _receiver;

  /**
   * Set once updateProfile finds the selection differs from the profile; only the first category
   * load resets it, so a change made and then undone still counts as dirty.
   */
  private boolean _isDirty;
  /**
   * Selected count taken right after the list first loads, compared on close to decide whether to
   * log the update event.
   */
  private int _startingCategoryCount;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "Call onCreate(...)");

    _progress = DialogUtil.createProgressDialog(this);

    setContentView(R.layout.create_account_categories);

    // Set the subject
    final TextView subject = (TextView) findViewById(R.id.subject);
    subject.setText(Html.fromHtml(getResources().getString(R.string.subject)));

    // Setting title bar
    _title = getString(R.string.personalize);
    setTitleTextWithBack(_title);

    _nextButton = (Button) findViewById(R.id.nextButton);
    _nextButton.setEnabled(false);
    _nextButton.setOnClickListener(this);

    FontUtil.setRegularFont(this, _nextButton);

    // Getting Intent value
    final Intent intent = getIntent();
    // A missing extra defaults to true, so a caller that sends nothing gets the first-run flow.
    _isInitial =
        intent.getBooleanExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);

    _nextButton.setVisibility(_isInitial ? View.VISIBLE : View.GONE);

    final WebServiceResponse<ArrayList<Category>> categories =
        ServicesFactory.getService(ICategoryServices.class).retrieveAll(CategoriesActivity.this,
            this);

    // A non-null reply returned directly by retrieveAll is only checked for a -1 status code; the
    // list itself is built from the later onTaskResponse callback.
    if (categories != null)
      if (categories.getStatus().getCode() == -1)
        Utilities.showErrorDialog(categories.getStatus(), this);

    // Both receivers registered here are unregistered in onDestroy, so the registrations must stay
    // paired.
    _broadcastReceiver = Utilities.getBroadcastReceiver(this);
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("org.velmevio.idiscipleapp.constants.clearActivityFromBackStack");
    registerReceiver(_broadcastReceiver, intentFilter);

    // Hook up a broadcast receiver that waits for account update notifications
    _receiver = new AccountProfileUpdateReceiver();
    registerReceiver(_receiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));

    hideActionBarGivingMembershipButtons();

    // Log Event
    AnalyticsFacade.INSTANCE.logPersonalizationShown(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Utilities.setContext(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    AnalyticsFacade.INSTANCE.logScreenView(this, "Interests");
  }

  @Override
  public final boolean onCreateOptionsMenu(final Menu menu) {
    // In the first-run flow the base class menu is not created, yet the method still returns true.
    if (!_isInitial) {
      return super.onCreateOptionsMenu(menu);
    }

    return true;
  }

  @Override
  public final void onClick(final View v) {
    // A null view maps to -1, which matches no button and does nothing.
    final int id = v != null ? v.getId() : -1;
    if (id == R.id.nextButton) {
      goToNextScreen();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();
    if (id != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }

    notifyActivityExiting();

    // Home leaves the first-run flow for the main activity; in the edit flow handleClose saves the
    // selection and finishes.
    if (_isInitial) {
      gotoMainActivity();
    } else if (validate()) {
      handleClose();
    } else {
      showValidationError();
    }

    return true;
  }

  @Override
  public final void onTaskResponse(final String response, final Object extra) {
    if (!_hasLoadedCategories) {
      _hasLoadedCategories = true;
      WebServiceResponse<List<Category>> result =
          Utilities
              .processResponse(response, _progress, this, GsonUtilities
                  .getCategoryListResponseType(), true, true);

      // Cleared so the save branch below does not dismiss this first dialog again;
      // setHasQuestionnaireSeen creates a new one for the save reply.
      _progress = null;

      if (result != null) {
        _isDirty = false;
        final CategoryAdapter adapter = new CategoryAdapter(this, result.getData());
        // The selection is applied before the counter and buttons are refreshed, so both reflect
        // it.
        checkNewItems(adapter);
        updateCounter(adapter);
        updateButtons();

        final ListView listview = (ListView) findViewById(R.id.category_list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        // _selectedItems is already set here only if a subcategory result came back before the
        // list had loaded; onActivityResult returned early in that case, so the profile is updated
        // now.
        if (_selectedItems != null) {
          updateProfile(adapter);
          Log.d(TAG, "Call onTaskResponse(...), profile updated.");
        } else {
          Log.d(TAG, "Call onTaskResponse(...), list updated.");
        }

        _startingCategoryCount = getSelectedCount();
      } else {
        Log.d(TAG, "Call onTaskResponse(...), categories is null.");
      }

      // Starts a profile save with this activity as listener, which is why a second onTaskResponse
      // call arrives later.
      if (_isInitial)
        setHasQuestionnaireSeen();

      return;
    }

    if (_progress != null) {
      _progress.dismiss();
    }

    Log.d(TAG, "processSaveProfile():response=" + response);

    final WebServiceResponse data =
        Utilities.processResponse(response, null, this, GsonUtilities
            .getUserResponseType(), true, true);

    try {
      // Any WebServiceException raised while extracting the saved user is logged and shown as an
      // error dialog rather than thrown.
      WebServiceUtil.getDataObject(this, data);
    } catch (WebServiceException ex) {
      Log.e(TAG, "Unable to save questionnaire status.");
      Log.e(TAG, ex.getMessage());
      Utilities.showErrorDialog(R.string.error_loading_categories, this);
    }
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    final CategoryAdapter adapter = (CategoryAdapter) parent.getAdapter();
    _selectedCategory = (Category) adapter.getItem(position);

    Intent intent = new Intent(this, SubCategoriesActivity.class);
    intent.putExtra(Category.class.getName() + "org.velmevio.idiscipleapp.constants.category",
        _selectedCategory);

    SelectedCategories selectedCatories = adapter.getSelected();
    // The selection map is keyed by category id; a category with nothing selected yields null,
    // which becomes an empty array. For example, three chosen subcategories give an int array of
    // length 3.
    SparseIntArray subCatories =
        (SparseIntArray) selectedCatories.getSelected().get(_selectedCategory.getId());

    int count = subCatories == null ? 0 : subCatories.size();
    int[] items = new int[count];
    Utilities.convertToArray(subCatories, items);

    intent.putExtra(SelectedCategories.class.getName()
        + "org.velmevio.idiscipleapp.constants.selectedsubcategories", items);
    intent.putExtra("org.velmevio.idiscipleapp.constants.total_counter", _total);

    // Request code 101; the reply is read in onActivityResult, which does not check the request
    // code.
    startActivityForResult(intent, 101);
  }

  @Override
  protected final void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {

    Log.d(TAG, "Call onActivityResult(...)");

    notifyOnActivityResultCalled();

    if (handleUpstreamReturn(resultCode, data)) {
      return;
    }

    // Code 110 is passed on to this activity's own caller, or to its parent when hosted, with the
    // returner extra set to 1, and nothing else is processed.
    if (resultCode == 110) {
      Intent intentResult = new Intent();
      intentResult.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 1);
      if (getParent() == null) {
        this.setResult(110, intentResult);
      } else {
        this.getParent().setResult(110, intentResult);
      }

      return;
    }

    // A result with no data, such as a cancelled subcategory screen, leaves the selection
    // unchanged.
    if (data == null) {
      return;
    }

    _selectedCategory = (Category) data.getSerializableExtra(Category.class.getName()
        + "org.velmevio.idiscipleapp.constants.category");

    _selectedItems =
        (int[]) data.getSerializableExtra(SelectedCategories.class.getName()
            + "org.velmevio.idiscipleapp.constants.selectedsubcategories");

    final ListView listview = (ListView) findViewById(R.id.category_list);
    final CategoryAdapter adapter = (CategoryAdapter) listview.getAdapter();
    // Without an adapter the received items stay in _selectedItems and are applied when the list
    // loads.
    if (adapter == null) {
      Log.d(TAG, "Call onActivityResult(...), adapter is null!");
      return;
    }

    checkNewItems(adapter);
    updateCounter(adapter);

    updateButtons();
  }

  private void setHasQuestionnaireSeen() {
    _progress = DialogUtil.createProgressDialog(this);

    // The flag is set on the in-memory profile first, then the save call sends it, with this
    // activity receiving the reply.
    UserProfileController.getProfileInstance().setHasSeenQuestionnaire(true);

    UserProfileController.getInstance().save(this, this, true);
  }

  private void checkNewItems(final CategoryAdapter adapter) {
    // Both the returned ids and the category they belong to are needed, because the adapter stores
    // the selection per category id.
    if (_selectedItems == null) {
      Log.d(TAG, "_selectedItems is null!");
      return;
    }

    if (_selectedCategory == null) {
      Log.d(TAG, "_selectedCategory is null!");
      return;
    }

    adapter.setSelected(_selectedItems, _selectedCategory.getId());
    adapter.notifyDataSetChanged();
  }

  private void updateButtons() {
    if (validate()) {
      _nextButton.setEnabled(true);
      _nextButton.setBackground(getResources().getDrawable(R.drawable.btn_rectangle_round));
    } else {
      _nextButton.setEnabled(false);
      _nextButton.setBackground(getResources().getDrawable(
          R.drawable.createaccountbuttonundecorated));
    }
  }

  private void updateCounter(final CategoryAdapter adapter) {
    _total = adapter.getSelectedCount();
  }

  @Override
  public final void onDestroy() {
    unregisterReceiver(_receiver);
    unregisterReceiver(_broadcastReceiver);
    super.onDestroy();
  }

  private void goToNextScreen() {
    final Intent intent = new Intent(this, ContributorsActivity.class);
    // The analytics event depends only on the count: with 0 selected the skip event is attached to
    // the intent, otherwise the select event.
    if (getSelectedCount() == 0)
      storeEvent(intent, "personalization_skip_categories_event");
    else
      storeEvent(intent, "personalization_select_categories_event");

    if (validate()) {
      updateProfile();

      // The categories-updated extra is added only in the first-run flow and only if updateProfile
      // found a change.
      if (_isInitial && _isDirty) {
        intent.putExtra("EXTRA_PERSONALIZATION_IS_CATEGORIES_UPDATED", true);
      }

      startActivity(intent);

    } else
      showValidationError();
  }

  @Override
  public final void onBackPressed() {
    notifyActivityExiting();

    if (_isInitial)
      gotoMainActivity("personalization_skip_categories_event", null);
    else if (validate()) {
      handleClose();
      super.onBackPressed();
    } else
      showValidationError();
  }

  private void handleClose() {
    // In the first-run flow nothing is saved or finished here; it leaves through the main activity
    // or the next screen.
    if (_isInitial)
      return;

    updateProfile();

    // Result 103 and the feed cache clear happen only when the selection changed. The update event
    // is stored only if the selected count also differs from the starting count, so swapping one
    // category for another gives 103 without the event.
    if (_isDirty) {
      Intent intentResult = new Intent();
      if (_startingCategoryCount != getSelectedCount())
        storeEvent(intentResult, "personalization_update_categories_event");

      if (getParent() == null) {
        this.setResult(103, intentResult);
      } else {
        this.getParent().setResult(103, intentResult);
      }

      // Clear cache if person made changes.
      ServicesFactory.getService(IFeedServices.class).clearCache(this);
      AnalyticsFacade.INSTANCE.logPersonalizationComplete(this);
    }

    finish();
  }

  private void updateProfile() {
    final ListView listview = (ListView) findViewById(R.id.category_list);
    // Before the category list has loaded there is no adapter, so the profile is left unchanged.
    if (listview.getAdapter() != null) {

      final CategoryAdapter adapter = (CategoryAdapter) listview.getAdapter();
      updateProfile(adapter);
    }
  }

  private void updateProfile(final CategoryAdapter adapter) {
    // Only the in-memory profile is changed here; when _isDirty is set, the flag lets callers
    // decide whether to report or clear cached data.
    SparseIntArray categories = Utilities.convertToArray(adapter.getSelected().getSelected());

    SparseIntArray userCategories = UserProfileController.getProfileInstance().getCategories();
    if (Utilities.isNotEquals(categories, userCategories)) {
      Log.d(TAG, "Categories selected was changed.");
      _isDirty = true;
      UserProfileController.getProfileInstance().setCategories(categories);
    }
  }

  private int getSelectedCount() {
    final ListView listview = (ListView) findViewById(R.id.category_list);
    final CategoryAdapter adapter = (CategoryAdapter) listview.getAdapter();
    // Returns 0 until the category list has been loaded into the list view.
    return adapter == null ? 0 : adapter.getSelectedCount();
  }

  @Override
  protected final String getTag() {
    return TAG;
  }

  /**
   * Handles backend returns when user updates the account profile information.
   */
  private class AccountProfileUpdateReceiver extends BroadcastReceiver {
    /**
     * Marks result 110 in the same way as onActivityResult does for a 110 reply, so callers see
     * one outcome whether the update came from a child screen or from this broadcast.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
      Log.d(TAG, "Account profile update received.");
      final Intent intentResult = new Intent();
      intentResult.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 1);
      if (CategoriesActivity.this.getParent() == null) {
        CategoriesActivity.this.setResult(110, intentResult);
      } else {
        CategoriesActivity.this.getParent().setResult(110, intentResult);
      }
    }
  }

  private void showValidationError() {
  }

  private boolean validate() {
    return true;
  }
}
