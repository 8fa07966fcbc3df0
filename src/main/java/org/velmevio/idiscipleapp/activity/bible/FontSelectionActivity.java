/*
 * Lets the user choose the font family, text size and day or night look for Bible reading, with a
 * live preview of Psalm 117 read from a bundled JSON asset. Every choice is written at once into
 * the font data held by UserProfileController. Each listener changes that data and then sends a
 * JavaScript call to the preview WebView. onCreate binds the views, builds the font list and calls
 * updateView, which loads bMobile.html and pushes the chapter and all three settings once the page
 * has finished loading. Leaving by the home button or by back reports result code 104 to the
 * caller.
 */
package org.velmevio.idiscipleapp.activity.bible;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.AnswerAdapter;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class FontSelectionActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "FontSelectionActivity";

    @BindView(R.id.bible_layout_middle)
    RelativeLayout mMiddleLayout;
    @BindView(R.id.night_button)
    ImageView mNightDayButton;
    @BindView(R.id.bible_night_moon)
    ImageView mNightDayMoon;
    @BindView(R.id.top)
    LinearLayout mTopLayout;

    /**
     * The slider spans MAX_FONT_SIZE - MIN_FONT_SIZE = 36 steps: progress 0 means size 4 and
     * progress 36 means size 40.
     */
    private static final int MIN_FONT_SIZE = 4;
    private static final int MAX_FONT_SIZE = 40;

    /**
     * Builds a javascript: URL that calls the page's changeFontFamily with the stored family in
     * single quotes. It is used only for the first load in onPageFinished.
     */
    private static String getChangeFontUrl() {

        return String.format(Locale.getDefault(), "javascript:changeFontFamily('%s')",
                UserProfileController.getInstance().getFontData().getFontFamily());
    }

    private static String getChangeIsDarkUrl() {

        return String.format(Locale.getDefault(), "javascript:makeItDark(%s)",
                UserProfileController.getInstance().getFontData().isDark() ? "false" : "true");
    }

    private static String getChangeFontSizeUrl() {

        // %f prints six decimals, so a size of 16.0 becomes changeFontSize(16.000000).
        return String.format(Locale.ROOT, "javascript:changeFontSize(%f)",
                UserProfileController.getInstance().getFontData().getFontSize());
    }

    /**
     * Filled in onCreate before findSelectedFont runs. findSelectedFont reads its first entry, so
     * the list must not be empty.
     */
    private List<Answer> _fonts = null;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.font_selection);
        // Binding has to come before updateView, because setDaylightBasedControls uses the bound
        // header and background views.
        ButterKnife.bind(this);
        loadBottomNav(R.id.action_overflow);
        setTitleTextWithBack(getString(R.string.bible_font_selection));

        _fonts = createFontList();

        AnswerAdapter adapter = new AnswerAdapter(this, _fonts);
        ListView view = (ListView) findViewById(R.id.fonts);
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);
        // Marks the stored family in the list, or the first font when none matches.
        adapter.setSelected(findSelectedFont());

        updateView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    /**
     * An option has been selected from the menu.  Leave this screen if the home option
     * has been selected.
     *
     * @param item Item that has been selected.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // Both exits report the same result code, 104, so the caller reacts the same
                // whichever way the user leaves.
                notifyActivityExiting();
                setResult(104);
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public final void onBackPressed() {

        setResult(104);
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void updateView() {

        setDaylightBasedControls();

        TextView bigA = (TextView) findViewById(R.id.big_a);
        // The slider works in the same units as setTextSize (sp), whatever the screen density.
        bigA.setTextSize(MAX_FONT_SIZE);
        TextView smallA = (TextView) findViewById(R.id.small_a);
        smallA.setTextSize(MIN_FONT_SIZE);

        SeekBar bar = (SeekBar) findViewById(R.id.slider);
        // The stored size is moved into slider steps, and the fraction is dropped: 16.0 becomes
        // progress 12, and 16.7 also becomes 12.
        bar.setMax(MAX_FONT_SIZE - MIN_FONT_SIZE);
        bar.setProgress((int) (getSelectedFontSize() - MIN_FONT_SIZE));
        // The listener is attached after setProgress, so setting the first position does not call
        // onProgressChanged and write the size back.
        bar.setOnSeekBarChangeListener(this);

        // Null if the asset could not be read; it is still passed on to getLoadChapterUrl.
        List<ChapterVerse> psalm117 = readChapter();

        final String newUrl = getLoadChapterUrl(psalm117);

        WebView webView = (WebView) findViewById(R.id.bible_viewer);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's JavaScript functions exist only after it has loaded. The chapter is loaded
        // first, then the font family, the dark flag and the size are applied in that order.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                webView.loadUrl(newUrl);
                webView.loadUrl(getChangeFontUrl());
                webView.loadUrl(getChangeIsDarkUrl());
                webView.loadUrl(getChangeFontSizeUrl());
            }
        });

        // Loads the bundled HTML page that defines loadChapter and the change functions.
        // onPageFinished runs when it is ready.
        webView.loadUrl("file:///android_asset/bMobile.html");
    }

    private void setDaylightBasedControls() {

        // Icons and colours all follow the stored dark flag, so this is called again whenever the
        // flag flips.
        mNightDayButton.setImageDrawable(getSelectedNightDay());
        mNightDayMoon.setImageDrawable(getSelectedNightDayMoon());
        mTopLayout.setBackgroundColor(getSelectedNightDayColor());
        mMiddleLayout.setBackgroundColor(getSelectedNightDayColor());
    }

    private List<ChapterVerse> readChapter() {

        List<ChapterVerse> message = null;

        try {
            Reader reader = new InputStreamReader(getAssets().open("kjv_psalm_117.json"));

            Gson gson = new Gson();
            // Parses the verse list with the chapter type from GsonUtilities. On IOException the
            // stack trace is printed and null is returned.
            message = gson.fromJson(reader, GsonUtilities.getBibleChapterType());
            reader.close();
        }
        catch (IOException exception) {

            exception.printStackTrace();
            message = null;
        }

        return message;
    }

    private String getLoadChapterUrl(final List<ChapterVerse> data) {

        Gson gson = new Gson();
        String result = gson.toJson(data);
        // The verse list is turned into JSON and put inside a single-quoted JavaScript string
        // argument.
        return String.format(Locale.getDefault(), "javascript:loadChapter('%s')", result);
    }

    private double getSelectedFontSize() {

        return UserProfileController.getInstance().getFontData().getFontSize();
    }

    private Drawable getSelectedNightDay() {

        // Day mode shows the toggle-on icon and dark mode shows toggle-off.
        int id = R.drawable.ic_bible_toggle_on;
        if (UserProfileController.getInstance().getFontData().isDark()) {
            id = R.drawable.ic_bible_toggle_off;
        }

        return getResources().getDrawable(id);
    }

    private Drawable getSelectedNightDayMoon() {

        int id = R.drawable.ic_bible_selected_moon;
        if (UserProfileController.getInstance().getFontData().isDark()) {
            id = R.drawable.ic_bible_moon;
        }

        return ResourceUtil.getDrawable(this, id);
    }

    private int getSelectedNightDayColor() {

        int id = R.color.id_black;
        if (UserProfileController.getInstance().getFontData().isDark()) {
            id = R.color.id_header_background;
        }

        return ResourceUtil.getColor(this, id);
    }

    /**
     * Compares each font name with the stored family without regard to case. If nothing matches,
     * it falls back to the first entry, which is monospace given the order used in createFontList.
     */
    private Answer findSelectedFont() {

        Answer result = _fonts.get(0);
        for (int i = 0; i < _fonts.size(); i++) {

            Answer current = _fonts.get(i);
            if (current.getAnswer().compareToIgnoreCase(
                    UserProfileController.getInstance().getFontData().getFontFamily()) == 0) {

                result = current;
                break;
            }
        }

        return result;
    }

    /**
     * Flips the stored dark flag, recolours the header and middle areas, and tells the preview to
     * switch using BibleFragment's URL builder.
     */
    public final void onToggleDayNight(final View view) {

        boolean isSelected = UserProfileController.getInstance().getFontData().isDark();
        UserProfileController.getInstance().getFontData().setDark(!isSelected);
        setDaylightBasedControls();

        WebView webView = (WebView) findViewById(R.id.bible_viewer);
        webView.loadUrl(BibleFragment.getChangeIsDarkUrl());
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent, final View view, final int position, final long id) {

        // The adapter comes from the clicked list, so the selection mark and the stored family
        // change together.
        AnswerAdapter answerAdapter = (AnswerAdapter) parent.getAdapter();

        Answer answer = (Answer) answerAdapter.getItem(position);
        answerAdapter.setSelected(answer);
        UserProfileController.getInstance().getFontData().setFontFamily(answer.getAnswer());

        WebView webView = (WebView) findViewById(R.id.bible_viewer);
        webView.loadUrl(BibleFragment.getChangeFontUrl());
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

        // Progress 12 stores size 16. This runs for every change, whether or not it comes from the
        // user, and the preview is updated at once through BibleFragment's URL builder.
        UserProfileController.getInstance().getFontData().setFontSize(MIN_FONT_SIZE + progress);

        WebView webView = (WebView) findViewById(R.id.bible_viewer);
        webView.loadUrl(BibleFragment.getChangeFontSizeUrl());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {

    }

    /**
     * The order sets the list positions, and the first entry is the fallback used by
     * findSelectedFont.
     */
    private List<Answer> createFontList() {

        List<Answer> result  = new ArrayList<>();
        result.add(createFont(R.string.font_monospace));
        result.add(createFont(R.string.font_sans));
        result.add(createFont(R.string.font_serif));

        return result;
    }

    private Answer createFont(final int stringId) {

        Answer font = new Answer();
        font.setAnswer(getResources().getString(stringId));

        return font;
    }

    @Override
    protected final String getTag() {

        return TAG;
    }
}
