/*
 * Walks the user through a profile questionnaire one question fragment at a time, then saves or
 * returns the answers. onCreate hides every question fragment and requests the questionnaire, and
 * the reply arrives through onTaskResponse, which uses the reading and saving flags to tell a
 * questionnaire load from a profile save. Each Next click checks the visible fragment's answer,
 * passes its answers to QuestionnaireController for the next question, and shows the fragment that
 * matches that question's type and UI hint. When no question is left, a first run saves the
 * profile, while a later edit hands a result code back to the caller.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.controllers.QuestionnaireController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.models.Questionnaire;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandQueue;
import org.velmevio.idiscipleapp.services.IQuestionnaireServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class QuestionsActivity extends BaseActivity
        implements View.OnClickListener, ITaskResponseListener {

    /**
     * Used as a list index in questionnaireLoaded, so it selects the fourth question by position,
     * not by any id.
     */
    public static final int SPIRITUAL_MATURITY_QUESTION = 3;

    private static final String TAG = QuestionsActivity.class.getSimpleName();
    private static final int YEAR_FRAGMENT = 0;
    private static final int SINGLE_FRAGMENT = 1;
    private static final int MULTI_FRAGMENT = 2;
    private static final int SLIDER_FRAGMENT = 3;
    private static final int MEDIA_FRAGMENT = 4;

    private QuestionnaireController _questionnaireController;

    /**
     * Set while the questionnaire request is pending so onTaskResponse routes its reply to
     * questionnaireLoaded.
     */
    private boolean _isReading;
    /**
     * Set around the profile save so onTaskResponse routes its reply to profileSaved.
     */
    private boolean _isSaving;

    private ProgressDialogFragment _progress;

    private BroadcastReceiver _broadcastReceiver;

    // Start page passed in by the caller, defaults to zero (the year question)
    private int _startTab = 0;

    // Turns false if the questionnaire is not opened as the initial questionnaire
    private boolean _isInitial = true;
    /**
     * Evaluated when the activity object is built, before onCreate: a premium user gets 5 slots
     * (media included), anyone else gets 4. It sizes _fragments and decides which fragment gets
     * the Finish label.
     */
    private int _fragmentCount = UserProfileController.getUserInstance().isPremiumAccount() ? 5 : 4;
    private Fragment[] _fragments = new Fragment[_fragmentCount];
    private IQuestionFragment _currentFragment;
    private AccountProfileUpdateReceiver _receiver;

    /**
     * Stays null until showFragment has run once, which isValid relies on.
     */
    public final IQuestionFragment getCurrentFragment() {

        return _currentFragment;
    }
    @Override
    protected final String getTag() {

        return TAG;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        _progress = DialogUtil.createProgressDialog(this);

        _questionnaireController = new QuestionnaireController();

        setContentView(R.layout.create_account_questions);
        ButterKnife.bind(this);

        loadBottomNav(R.id.action_overflow);

        LinearLayout questionsLayout = findViewById(R.id.accountQuestions);

        // Trash the media question if a non-premium user
        if (!UserProfileController.getUserInstance().isPremiumAccount()) {
            // The media fragment's view is taken out of the layout for non-premium users; their
            // array has only four slots, so index 4 is never filled.
            RelativeLayout questionLayout = questionsLayout.findViewById(R.id.accountQuestionLayout);
            View toRemove = questionLayout.findViewById(R.id.mediaSelectFragment);
            questionLayout.removeView(toRemove);
        }

        // Instantiate the Next button
        Button next = (Button) findViewById(R.id.nextButton);
        next.setOnClickListener(this);
        FontUtil.setRegularFont(this, next);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Array indexes match the *_FRAGMENT constants, which showQuestion and showFragment use as
        // positions.
        _fragments[0] = fragmentManager.findFragmentById(R.id.yearFragment);
        _fragments[1] = fragmentManager.findFragmentById(R.id.singleSelectFragment);
        _fragments[2] = fragmentManager.findFragmentById(R.id.multiSelectFragment);
        _fragments[3] = fragmentManager.findFragmentById(R.id.sliderSelectFragment);

        if (UserProfileController.getUserInstance().isPremiumAccount()) {

            _fragments[4] = fragmentManager.findFragmentById(R.id.mediaSelectFragment);
        }

        // Hide the fragments but keep them alive
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Fragments are hidden rather than removed so each keeps its state and can be shown again
        // by showFragment.
        for (int f = 0; f < _fragments.length; f++) {

            ft.hide(_fragments[f]);
        }
        ft.commit();

        Intent startIntent = getIntent();

        _startTab = startIntent.getIntExtra("org.velmevio.idiscipleapp.constants.startpage", 0);
        // The flag defaults to true, so a caller that omits the extra gets the first-run flow:
        // header kept and the profile saved at the end.
        _isInitial = startIntent.getBooleanExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);

        if (!_isInitial) {
            // Remove the header from the layout
            View v = findViewById(R.id.question_header_text);
            v.setVisibility(View.INVISIBLE);
            LinearLayout layout = (LinearLayout) v.getParent();
            layout.removeView(v);
            setTitleTextWithBack(getString(R.string.my_information));
        } else {
            setTitleTextWithBack(getString(R.string.personalize));
        }

        // Read the questionnaire
        String questionnaireId = String.valueOf(SystemDefaults.getInstance().getInitialQuestionnaireId());
        IQuestionnaireServices service = ServicesFactory.getService(IQuestionnaireServices.class);
        // The questionnaire arrives asynchronously through onTaskResponse, since this activity is
        // passed as the listener.
        WebServiceResponse<Questionnaire> response = service.getQuestionnaire(questionnaireId, this, this);

        // Show an error for a failed response, otherwise wait for the questionnaire
        if (response != null && response.getStatus().getCode() == -1) {
            Utilities.showErrorDialog(response.getStatus(), this);
        } else {

            setReading(true);
        }

        // Create and register the custom broadcast receiver
        _broadcastReceiver = Utilities.getBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velmevio.idiscipleapp.constants.clearActivityFromBackStack");
        registerReceiver(_broadcastReceiver, filter);

        // Listen for when the FEED update is ready
        _receiver = new AccountProfileUpdateReceiver();
        registerReceiver(
                _receiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onDestroy() {

        // Get rid of the broadcast receivers
        unregisterReceiver(this._broadcastReceiver);
        unregisterReceiver(_receiver);

        super.onDestroy();
    }

    @Override
    public final void onClick(final View v) {

        // If there's no answer provided, show an Alert
        if (!isValid()) {

            Utilities.showErrorDialog(getString(R.string.profile_missing_info), this);
            return;
        }

        Question q;
        // With no current question in the controller, the first click moves from the year fragment
        // to the questionnaire's first question instead of asking for the next one.
        if (_questionnaireController.getCurrentQuestion() == null) {

            getAnswers();
            q = _questionnaireController.getFirst();
        } else {

            q = _questionnaireController.getNext(getAnswers());

            // Skip the media question for non-premium users
            if (!UserProfileController.getUserInstance().isPremiumAccount()
                    && q != null && q.getQuestion().equalsIgnoreCase("Media Preferences")) {
                // A "Media Preferences" question, matched ignoring case, is passed over for
                // non-premium users by asking for one more question with the same fragment's
                // answers; only a single question is skipped this way.
                q = _questionnaireController.getNext(getAnswers());
            }
        }
        // A null question from the controller ends the questionnaire and leads to goToNextScreen.
        if (q == null) {

            goToNextScreen();
        } else {

            showQuestion(q);
        }
    }

    /**
     * Force the back key to exit the entire activity and return to the bottom nav
     */
    @Override
    public final void onBackPressed() {

        this.notifyActivityExiting();

        // Return to the bottom nav since the back key has been pressed
        returnResult(114);
        finish();
    }

    private void goToNextScreen() {

        SparseIntArray qAnswers = _questionnaireController.getAnswers();

        SparseIntArray pAnswers = UserProfileController.getProfileInstance().getAnswers();

        if (_isInitial) {

            // On a first run the answers are always written, and push notification defaults are
            // set before the save.
            UserProfileController.getProfileInstance().setAnswers(qAnswers);

            // Turn push notifications on by default
            UserProfileController.getProfileInstance().setPushNotificationsOn(true);
            UserProfileController.getProfileInstance().setPushNotificationsVerseOfTheDay(false);
            UserProfileController.getProfileInstance().setPushNotificationsNews(true);

            _progress = DialogUtil.createProgressDialog(this);
            // The saving flag is set before save is called so onTaskResponse already sees the
            // saving state while the save runs; the return value of save then decides whether the
            // flag stays set.
            setSaving(true);

            setSaving(UserProfileController.getInstance().save(this, this, false));
        } else {

            // If there are new answers
            if (Utilities.isNotEquals(pAnswers, qAnswers) || UserProfileController.getProfileInstance().isDirty()) {

                UserProfileController.getProfileInstance().setAnswers(qAnswers);

                // Tell the original caller to refresh the data
                Intent resultIntent = new Intent();
                // A parent is present when this activity is embedded in another one, so the result
                // must go to that parent.
                if (getParent() == null) {
                    setResult(103, resultIntent);
                } else {
                    getParent().setResult(103, resultIntent);
                }
                finish();
                return;
            }

            returnResult(114);
            finish();
        }
    }

    private boolean isValid() {
        // No answer is valid before a fragment is shown, because _currentFragment is set only by showFragment.
        return _currentFragment != null && _currentFragment.isAnswerValid();
    }

    /**
     * The load and the save share this one callback; if neither flag is set, the reply is dropped
     * after the progress dialog is dismissed.
     */
    @Override
    public final void onTaskResponse(final String json, final Object payload) {

        if (_progress != null) {
            _progress.dismiss();
        }
        if (this.isReading()) {

            this.questionnaireLoaded(json);
        } else if (this.isSaving()) {

            this.profileSaved(json);
        }
    }

    /**
     * Class to detect when the FEED update is complete
     */
    private class AccountProfileUpdateReceiver extends BroadcastReceiver {

        /**
         * Receive the status response from the last command (if any)
         *
         * @param context non-null The context of the application
         * @param intent  non-null The Intent for this activity
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "Account profile update received.");
            returnResult();
        }

        /**
         * The returner extra 3 tells the caller which screen sent result 110.
         */
        private void returnResult() {

            // Tell the original caller to refresh the data, then close
            Intent resultIntent = new Intent();
            resultIntent.putExtra("org.velmevio.idiscipleapp.constants.result.returner", 3);
            if (getParent() == null) {
                QuestionsActivity.this.setResult(110, resultIntent);
            } else {
                getParent().setResult(110, resultIntent);
            }
            finish();
        }
    }

    private void profileSaved(final String json) {
        setSaving(false);
        // The activity finishes whether or not processing yields a response; the command queue
        // flags are set only when it does.
        WebServiceResponse response = Utilities.processResponse(json, _progress, this, GsonUtilities.getUserResponseType(), true, true);
        _progress = null;

        if (response != null) {
            CommandQueue.getInstance().setIsGotoFeed(true);

            // Ask for the advertising activity to be closed
            CommandQueue.getInstance().setIsCloseAdForPremium(true);
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent.getActivity(this, 0, intent, 0);
        }

        this.finish();
    }

    private void questionnaireLoaded(final String json) {
        setReading(false);

        // The year fragment is shown before the reply is parsed, so _currentFragment is set and
        // the first Next click can pass isValid.
        this.showFragment(0);

        WebServiceResponse<Questionnaire> response = (WebServiceResponse<Questionnaire>) Utilities.processResponse(json, _progress, this, GsonUtilities.getQuestionnaireResponseType(), true, true);
        _progress = null;

        if (response != null) {
            // NOTE: Drop the spiritual maturity question
            response.getData().getQuestions().remove(SPIRITUAL_MATURITY_QUESTION);
            _questionnaireController.setQuestionnaire(response.getData());
        }
    }

    private void setReading(final boolean value) {

        _isReading = value;
    }

    private boolean isReading() {

        return _isReading;
    }

    public final boolean isSaving() {

        return _isSaving;
    }

    public final void setSaving(final boolean value) {

        _isSaving = value;
    }

    /**
     * Only the fragment at the given index is shown and made current; an index outside the array
     * hides every fragment and leaves _currentFragment unchanged.
     */
    private void showFragment(final int question) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int f = 0; f < _fragments.length; f++) {

            if (f == question) {
                ft.show(_fragments[f]);
                _currentFragment = (IQuestionFragment) _fragments[f];
            } else {

                ft.hide(_fragments[f]);
            }
        }
        ft.commit();
    }

    private void showQuestion(final Question q) {
        HashMap<String, Integer> map = new HashMap<>();

        map.put(getString("SingleSelect", "List"), SINGLE_FRAGMENT);
        map.put(getString("MultipleSelect", "List"), MULTI_FRAGMENT);
        map.put(getString("SingleSelect", "Notification"), SINGLE_FRAGMENT);
        map.put(getString("MultipleSelect", "Notification"), MULTI_FRAGMENT);
        map.put(getString("SingleSelect", "Slider"), SLIDER_FRAGMENT);
        map.put(getString("MultipleSelect", "Media"), MEDIA_FRAGMENT);

        // For example, type "SingleSelect" with hint "Slider" gives the key "SingleSelect-Slider",
        // which maps to index 3; a pair not in the map shows an error with the key and leaves the
        // screen as it is.
        String key = getString(q.getQuestionType(), q.getUiHint());

        Integer index = map.get(key);
        if (index == null) {

            Utilities.showErrorDialog(getString(R.string.profile_invalid_ui_key) + key, this);
            return;
        }

        Button next = (Button) findViewById(R.id.nextButton);

        // The last array slot gets the Finish label: index 4 (media) for a premium user with 5
        // fragments, index 3 (slider) for others with 4.
        if (index == _fragmentCount - 1) {

            next.setText(getResources().getText(R.string.finish));
        } else {

            next.setText(getResources().getText(R.string.next));
        }
        this.showFragment(index);
        // setQuestion runs after showFragment, so it reaches the fragment that was just made
        // current.
        this.getCurrentFragment().setQuestion(q);
    }

    /**
     * A null part is formatted as the text "null", so that key never matches the map in
     * showQuestion.
     */
    private String getString(final String questionType, final String uiHint) {

        // Build the "type-hint" key used to pick the question fragment
        return String.format(java.util.Locale.getDefault(), "%s-%s", questionType, uiHint);
    }

    private List<Answer> getAnswers() {

        return getCurrentFragment().getAnswers();
    }

    /**
     * Goes back to the year question, the first fragment shown after the questionnaire loads.
     */
    public final void setYearFragment() {

        this.showFragment(0);
    }
}
