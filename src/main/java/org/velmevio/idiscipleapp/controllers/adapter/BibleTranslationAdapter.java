/*
 * Backs a list of Bible translations filtered to the app language. Rows whose category is non-null
 * are drawn as section headers, and all other rows as translation rows. The constructor reads a
 * language code from LanguageUtil and keeps only entries whose language code is "ENG" (for "1") or
 * "SPN" (for "2"). Any other code leaves the list empty. getView highlights the row whose
 * abbreviation matches the one stored in shared preferences. Tapping a row's info icon runs
 * onClick and handleExpand, which move the single expanded description through _expandItem and
 * rebind the list.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class BibleTranslationAdapter extends BaseAdapter implements View.OnClickListener
    {
    private int _expandItem = -1;
    private LayoutInflater _inflater = null;
    private Context _context;
    /**
     * Exposed only through the getter and setter; getView takes its highlight from the stored
     * abbreviation instead.
     */
    private int _selectedTranslation = 0;
    /**
     * Code returned by LanguageUtil; getRowsForLanguage compares it against "1" and "2".
     */
    private String _appLocale;

    // data, could be bible translation or section header
    private List<BibleTranslation> _data;

    public BibleTranslationAdapter(final Context context,
                                   final List<BibleTranslation> bibleTranslations)
        {
        _context = context;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _appLocale = LanguageUtil.getLangForLocale(_context, true);
        _data = bibleTranslations;
        // Must come after _data and _appLocale are set, because getRowsForLanguage iterates _data
        // and reads _appLocale. The result is a new list, so later adds or removes on the caller's
        // list do not reach the adapter.
        _data = getRowsForLanguage();
        }

    public final int getSelectedTranslation()
        {
        return _selectedTranslation;
        }

    public final void setSelectedTranslation(final int selectedTranslation)
        {
        _selectedTranslation = selectedTranslation;
        }

    /**
     * Searches the list passed in, not the adapter's filtered data, and returns the first index
     * whose id matches. It returns 0 when nothing matches or the list is empty, so a miss looks
     * the same as a match at index 0.
     */
    public final int getPositionByItemId(final int translationId, List<BibleTranslation> translations)
        {
        for (int index = 0; index < translations.size(); index++)
            {
            if (translations.get(index).getId() == translationId)
                {
                return index;
                }
            }
        return 0;
        }

    public final int getCount()
        {
        return _data.size();
        }

    public final Object getItem(final int position)
        {
        return _data.get(position);
        }

    public final long getItemId(final int position)
        {
        // Uses the translation's own id rather than its position; the cast is needed because
        // getItem returns Object.
        return ((BibleTranslation) getItem(position)).getId();
        }

    public final View getView(final int position, final View convertView, final ViewGroup parent)
        {
        // inflate
        BibleTranslation view = (BibleTranslation) getItem(position);

        // convertView is never reused; each call inflates the header or the item layout, so a
        // recycled view of the other kind is never bound.
        boolean isCategory = view.getCategory() != null;
        View v = isCategory ? _inflater
                .inflate(R.layout.panel_bible_translation_header, parent, false) : _inflater
                .inflate(R.layout.panel_bible_translation_item, parent, false);

        if (isCategory)
            {
            ((TextView) v.findViewById(R.id.textSeparator)).setText(view.getCategory());
            }
        else
            {
            TextView translationName = (TextView) v.findViewById(R.id.translation_name);
            translationName.setText(view.getDisplayName());

            ImageView icon = (ImageView) v.findViewById(R.id.bt_icon);
            // The stored abbreviation is read on every item bind. If it or the row's abbreviation
            // is null, the row gets the plain icon and default colour.
            String selected = getStoreSelectedAbbreviation();
            String current = view.getAbbreviation();
            if ((selected != null) && (current != null))
                {
                if (selected.equals(current))
                    {
                    // Only the matching row gets the primary colour and the "selected" icon; audio
                    // translations get the audio variant of either icon.
                    translationName.setTextColor(ResourceUtil.getColor(_context, R.color.id_primary));
                    toggleSelectedTransDrawable(icon, view.hasAudio());
                    }
                else
                    {
                    toggleTransDrawable(icon, view.hasAudio());
                    }
                }
            else
                {
                toggleTransDrawable(icon, view.hasAudio());
                }

            ImageView iconInfo = (ImageView) v.findViewById(R.id.bt_icon_info);
            iconInfo.setOnClickListener(this);
            // The boxed position is read back in handleExpand to learn which row was tapped.
            iconInfo.setTag(Integer.valueOf(position));

            TextView description = (TextView) v.findViewById(R.id.translation_description);
            // The description starts invisible with wrap-content height. The expanded row is made
            // visible by setExpanded; every other row is collapsed to height 0 so it takes no
            // space.
            description.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = description.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            description.setLayoutParams(params);
            if (position == _expandItem)
                {
                setExpanded(description, iconInfo, view);
                }
            else
                {
                params = description.getLayoutParams();
                params.height = 0;
                description.setLayoutParams(params);
                }

            // Resets the row itself to wrap content so it grows or shrinks with the description.
            params = v.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(params);
            }
        return v;
        }

    private void toggleTransDrawable(ImageView icon, final boolean hasAudio)
        {
        setDrawable(icon, hasAudio ? R.drawable.ic_bible_audio : R.drawable.ic_bible_text);
        }

    private void toggleSelectedTransDrawable(ImageView icon, final boolean hasAudio)
        {
        setDrawable(icon,
                hasAudio ? R.drawable.ic_selected_bible_audio : R.drawable.ic_selected_bible_text);
        }

    private void setDrawable(ImageView imageView, int res)
        {
        imageView.setImageDrawable(ResourceUtil.getDrawable(_context, res));
        }

    private String getStoreSelectedAbbreviation()
        {
        return Utilities.getFromSharedPreferences(_context, "BIBLE_LAST_SELECTION_ABBREVIATION");
        }

    private void setExpanded(final TextView description, final ImageView expander, BibleTranslation item)
        {
        description.setVisibility(View.VISIBLE);
        description.setText(String.format(Locale.getDefault(), "%s%s", item.getDescription(),
               item.getCopyright()));
        }

    public final void onClick(final View v)
        {
        // Only the info icon registers this listener in getView; clicks from any other id do
        // nothing.
        if (v.getId() == R.id.bt_icon_info)
            {
            handleExpand(v);
            }
        }

    private List<BibleTranslation> getRowsForLanguage()
        {
        List<BibleTranslation> isInLanguage = new ArrayList<BibleTranslation>();
        // Header rows are filtered by language code like translations. With locale "2" and codes
        // ENG, SPN, SPN, the two SPN rows are kept.
        for(BibleTranslation translation : _data)
            {
            // "1" is English, "2" is Spanish
            if (_appLocale.equals("1"))
                {
                if (translation.getLanguageCode().equals("ENG"))
                    {
                    isInLanguage.add(translation);
                    }
                }
            else if (_appLocale.equals("2"))
                {
                if (translation.getLanguageCode().equals("SPN"))
                    {
                    isInLanguage.add(translation);
                    }
                }
            }
        return isInLanguage;
        }

    private void handleExpand(View v)
        {
        // Unboxes the Integer position that getView stored as the tag.
        int toExpand = (Integer) v.getTag();
        // Tapping the open row's icon again collapses it to -1, while tapping another row moves
        // the expansion there, so at most one row is open. notifyDataSetChanged makes getView
        // rebind every visible row.
        _expandItem = (_expandItem == toExpand ? -1 : toExpand);
        notifyDataSetChanged();
        }
    }
