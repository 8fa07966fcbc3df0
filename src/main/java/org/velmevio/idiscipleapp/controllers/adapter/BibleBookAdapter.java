/*
 * Backs an expandable list in which each group is a Bible book and its children are numbered
 * chapter labels built on the fly rather than stored. A group row shows the book name for the
 * translation's language code, with an arrow that points right when collapsed and up when
 * expanded. A child row shows the word for chapter in that language followed by a 1-based number.
 * The translation and the book list are fixed at construction.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.BibleTranslationController;
import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class BibleBookAdapter extends BaseExpandableListAdapter
{
    private Context _context;

    private BibleTranslation _bibleTranslation;
    private LayoutInflater _inflater = null;
    private List<BibleBook> _data;

    public BibleBookAdapter(Context context, BibleTranslation bibleTranslation, List<BibleBook> data)
    {
        super();

        _bibleTranslation = bibleTranslation;
        _context = context;
        _data = data;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object getChild(final int groupPosition, int childPosition)
    {
        String chapter = getChapterWordTranslation();
        // Positions start at 0, so for ENG, childPosition 0 gives "Chapter 1" and childPosition 4
        // gives "Chapter 5".
        return String.format(Locale.getDefault(), "%s %d", chapter, childPosition + 1);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition)
    {
        // The child id is just the position, unique only within one group.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent)
    {
        // Inflate the layout
        View v = _inflater.inflate(R.layout.panel_bible_chapter_item, null);

        // Set the value of this child cell
        TextView chapter = (TextView) v.findViewById(R.id.chapter);
        // The label comes from getChild, so display and item data always match.
        String c = (String) getChild(groupPosition, childPosition);
        chapter.setText(c);

        return v;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        BibleBook book = (BibleBook) getGroup(groupPosition);
        // The book's chapter count decides how many child rows are shown.
        return book.getChapters();
    }

    @Override
    public final Object getGroup(final int groupPosition)
    {
        return _data.get(groupPosition);
    }

    @Override
    public final int getGroupCount()
    {
        return _data.size();
    }

    @Override
    public final long getGroupId(final int groupPosition)
    {
        BibleBook book = (BibleBook) getGroup(groupPosition);
        // The group id is the book's own id, not its position.
        return book.getBookId();
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View view, final ViewGroup parent)
    {
        // Get the book group at the indicated position
        BibleBook book = (BibleBook) getGroup(groupPosition);

        // Inflate the layout
        View v = _inflater.inflate(R.layout.panel_bible_book_item, parent, false);

        // A fresh view is inflated on every call, so the name and arrow are fully set in either
        // state.
        if(isExpanded)
        {
            setExpanded(groupPosition, v, book);
        }
        else
        {
            setCollapsed(groupPosition, v, book);
        }

        return v;
    }

    @Override
    public final boolean hasStableIds()
    {
        // Tells the list widget that ids may change between data sets.
        return false;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition)
    {
        // Every chapter row is selectable, so child clicks are delivered to the list's listener.
        return true;
    }

    private void setCollapsed(final int groupPosition, View v, BibleBook bibleBook)
    {
        setBookName(v, bibleBook);

        // The right-pointing arrow marks a collapsed book.
        Drawable arrow = ResourceUtil.getDrawable(_context, R.drawable.bible_reader_right_arrow);
        ImageView expander = (ImageView) v.findViewById(R.id.expander);
        expander.setImageDrawable(arrow);
    }

    private void setExpanded(final int groupPosition, View v, BibleBook bibleBook)
    {
        setBookName(v, bibleBook);

        // The up arrow marks an expanded book.
        Drawable arrow = ResourceUtil.getDrawable(_context, R.drawable.bible_reader_up_arrow);
        ImageView expander = (ImageView) v.findViewById(R.id.expander);
        expander.setImageDrawable(arrow);
    }

    private void setBookName(final View v, final BibleBook bibleBook)
    {
        // Book names are looked up by the translation's language code, so the same BibleBook shows
        // a different name per language.
        String bookName = BibleTranslationController.getBookName(_bibleTranslation.getLanguageCode(), bibleBook);
        // Set the value of this book group cell
        TextView title = (TextView) v.findViewById(R.id.book_title);
        title.setText(bookName);
    }

    private String getChapterWordTranslation()
    {
        // A String switch compares with equals, so codes must match exactly in case: only "ENG"
        // and "SPN" give a word, and any other code reaches the null return.
        switch (_bibleTranslation.getLanguageCode())
        {
            case "ENG":
                return "Chapter";
            case "SPN":
                return "Cap\u00edtulo";
        }

        return null;
    }
}
