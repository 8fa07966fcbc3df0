/*
 * Feeds a RecyclerView a flat list in which a synthetic header Author is inserted before each run
 * of authors whose names start with the same letter, ignoring case. addAuthorItems builds that
 * list from the caller's authors. onBindViewHolder then styles each row by its isHeader flag,
 * setting padding, background colour, image visibility, name margins and which of two text views
 * shows the text. Holders are reused for both kinds of row, so each branch clears or resets what
 * the other branch sets.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.util.ResourceUtil;
import org.velmevio.idiscipleapp.util.ScreenUtil;

public class AuthorListAdapter extends RecyclerView.Adapter<AuthorListAdapter.AuthorViewHolder>
{
    private Context mContext;
    /**
     * Top and bottom padding for header rows, in dp; it goes through ScreenUtil.dpToPx before use.
     */
    private static final int CELL_LAYOUT_PADDING_HEADER = 5;
    /**
     * Top and bottom padding for author rows, in dp.
     */
    private static final int CELL_LAYOUT_PADDING        = 9;
    /**
     * Left and top margins of the name text view, in dp: the first pair for author rows, the
     * second pair for header rows.
     */
    private static final int AUTHOR_ROW_LEFT_MARGIN     = 107;
    private static final int AUTHOR_ROW_TOP_MARGIN      = 20;
    private static final int HEADER_ROW_LEFT_MARGIN     = 15;
    private static final int HEADER_ROW_TOP_MARGIN      = 0;

    private List<Author> mAuthorItemList;

    public AuthorListAdapter(Context context, List<Author> authorItemList)
    {
        this.mContext = context;
        // The adapter owns its own list, so header items can be inserted without touching the
        // caller's list.
        this.mAuthorItemList = new ArrayList<Author>();
        this.addAuthorItems(authorItemList);
    }

    @Override
    public final AuthorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        //Create a new view.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.author_list_item, null);
        return new AuthorViewHolder(convertView);
    }

    @Override
    public final void onBindViewHolder(AuthorViewHolder customViewHolder, int pos)
    {
        //Get one author list item information
        Author author = mAuthorItemList.get(pos);

        // Options are rebuilt on every bind. Images are cached on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();

        // Author rows: normal padding, white background, visible image, and the name in mNameTv.
        if ( !author.isHeader() )
        {
            RelativeLayout listItemLayout = customViewHolder.mLayout;

            if(listItemLayout != null)
            {
                //Set the list item layout's padding.
                listItemLayout.setPadding
                        (
                                listItemLayout.getPaddingLeft(),
                                ScreenUtil.dpToPx(mContext, CELL_LAYOUT_PADDING),
                                listItemLayout.getPaddingRight(),
                                ScreenUtil.dpToPx(mContext, CELL_LAYOUT_PADDING)
                        );

                //Set the list item layout's background color.
                listItemLayout.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.id_white));
            }

            // Undoes the GONE that is set when this holder last showed a header row.
            customViewHolder.mAuthorImageView.setVisibility(View.VISIBLE);

            // With no featured image URL, the row falls back to the blank author icon, decoded
            // from resources on each bind.
            if(author.getFeaturedImageUrl() != null && customViewHolder.mAuthorImageView != null)
            {
                ImageLoader.getInstance().displayImage(author.getFeaturedImageUrl(), customViewHolder.mAuthorImageView, options);
            }
            else
            {
                //read resource icon as a bitmap.
                Bitmap authorIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_author_icon_blank);
                customViewHolder.mAuthorImageView.setImageBitmap(authorIcon);
            }

            if(author.getName() != null && customViewHolder.mHeaderNameTv != null)
            {
                // Clears the header text view, which may still hold a letter from an earlier
                // header bind.
                customViewHolder.mHeaderNameTv.setText("");
            }

            if(author.getName() != null && customViewHolder.mNameTv != null)
            {
                customViewHolder.mNameTv.setText(author.getName());
                // Applies the author margins: 20 dp top and 107 dp left, converted to pixels.
                setTextViewTopMargin(customViewHolder.mNameTv, AUTHOR_ROW_TOP_MARGIN, AUTHOR_ROW_LEFT_MARGIN);
            }
        }
        else
        {
            // Header rows: the image is hidden, padding is smaller, the background uses the header
            // colour, and the letter goes in mHeaderNameTv.
            RelativeLayout listItemLayout = customViewHolder.mLayout;

            if(customViewHolder.mAuthorImageView != null)
            {
                customViewHolder.mAuthorImageView.setVisibility(View.GONE);
            }

            if(author.getName() != null && customViewHolder.mNameTv != null)
            {
                customViewHolder.mNameTv.setText(author.getName());
                // Header margins are 0 dp top and 15 dp left.
                setTextViewTopMargin(customViewHolder.mNameTv, HEADER_ROW_TOP_MARGIN, HEADER_ROW_LEFT_MARGIN);
            }

            if(listItemLayout != null)
            {
                customViewHolder.mLayout.setPadding
                        (
                                listItemLayout.getPaddingLeft(),
                                ScreenUtil.dpToPx(mContext, CELL_LAYOUT_PADDING_HEADER),
                                listItemLayout.getPaddingRight(),
                                ScreenUtil.dpToPx(mContext, CELL_LAYOUT_PADDING_HEADER)
                        );

                //Set list item layout background color.
                listItemLayout.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.id_header_background));
            }

            if(author.getName() != null && customViewHolder.mHeaderNameTv != null)
            {
                // Shows the header letter in upper case, so a stored "a" is shown as "A".
                customViewHolder.mHeaderNameTv.setText(author.getName().toUpperCase());
            }

            if(author.getName() != null && customViewHolder.mNameTv != null)
            {
                // The name view ends up empty for header rows, so the letter appears only in the
                // header text view.
                customViewHolder.mNameTv.setText("");
            }
        }
    }

    /**
     * Converts top and left from dp to pixels and sets them as the left and top margins, with
     * right and bottom set to 0. The text view's layout params must be
     * RelativeLayout.LayoutParams, or the cast throws. Setting the params back makes the view lay
     * out again.
     */
    private void setTextViewTopMargin(TextView textView, int top, int left)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        top  = ScreenUtil.dpToPx(mContext, top);
        left = ScreenUtil.dpToPx(mContext, left);
        layoutParams.setMargins(left, top, 0, 0);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the adapter's own list, header items included, so positions match the displayed
     * rows.
     */
    public final List<Author> getAuthorList()
    {
        return mAuthorItemList;
    }

    /* Add new author list. */
    public final void addAuthorItems(List<Author> authorItemList)
    {
        // Appends to whatever the list already holds. prevAuthor starts as null on each call, so
        // the first author of every call gets a header, even if the last item already held starts
        // with the same letter. Grouping depends on the input order, and every name must be
        // non-null and non-empty because of charAt(0).
        Author prevAuthor = null;

        for(Author author : authorItemList)
        {
            // Compares first letters in lower case. Names "adam", "Amos", "Boaz" give: header "a",
            // adam, Amos, header "B", Boaz.
            if(prevAuthor == null ||
               author.getName().toLowerCase().charAt(0) != prevAuthor.getName().toLowerCase().charAt(0))
            {
                Author headerAuthorItem = new Author();
                headerAuthorItem.setIsHeader(true);

                // The title keeps the original case of the first author's first character;
                // onBindViewHolder upper-cases it for display.
                String title = author.getName().charAt(0) + "";
                headerAuthorItem.setName(title);

                mAuthorItemList.add(headerAuthorItem);
            }

            mAuthorItemList.add(author);

            prevAuthor = author;
        }
    }

    @Override
    public final int getItemCount()
    {
        // Row count includes the inserted headers.
        return (null != mAuthorItemList ? mAuthorItemList.size() : 0);
    }

    public final Author getItem(int position)
    {
        return this.mAuthorItemList.get(position);
    }

    public final void clear()
    {
        // Clearing also notifies the RecyclerView that its data changed.
        this.mAuthorItemList.clear();
        notifyDataSetChanged();
    }

    public final void refreshList(List<Author> models)
    {
        // Emptying first makes header grouping start over and leaves no old rows or headers
        // behind.
        clear();
        addAuthorItems(models);
    }

    /**
     * Holds the four views looked up by id once per inflated row. Any of them can be null if the
     * layout lacks that id, which onBindViewHolder checks before most uses.
     */
    final class AuthorViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView mAuthorImageView;
        private TextView  mNameTv;
        private TextView  mHeaderNameTv;
        private RelativeLayout mLayout;

        private AuthorViewHolder(View view)
        {
            super(view);

            this.mLayout = (RelativeLayout) view.findViewById(R.id.author_list_item_layout);
            this.mAuthorImageView = (ImageView) view.findViewById(R.id.author_imageView);
            this.mNameTv = (TextView) view.findViewById(R.id.author_name_textView);
            this.mHeaderNameTv = (TextView) view.findViewById(R.id.author_name_textView2);
        }
    }
}
