package org.velmevio.idiscipleapp.util.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The paging of the radio list (VerticalListFragment): the list opens with page 1; scrolling near its end asks for
 * page 2, then for no other page until that one has arrived; a page past the end (no cards) ends the paging.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    private static final int ROW = 100;
    private static final int PAGE = 20;

    @Test
    public void asksForEachNextPageOnceWhenScrolledNearTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        Rows rows = new Rows();
        rows.add(PAGE);
        list.setAdapter(rows);
        final List<String> asked = new ArrayList<>();
        list.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                asked.add(page + "@" + totalItemsCount);
            }
        });
        activity.setContentView(list);
        layout(list);

        list.scrollBy(0, 300);
        assertEquals("far from the end", new ArrayList<String>(), asked);
        list.scrollBy(0, PAGE * ROW);
        list.scrollBy(0, ROW);
        assertEquals("page 2, once while it loads", Arrays.asList("2@20"), asked);

        rows.add(PAGE);
        layout(list);
        list.scrollBy(0, PAGE * ROW);
        list.scrollBy(0, ROW);
        assertEquals(Arrays.asList("2@20", "3@40"), asked);

        // page 3 came back empty: the list did not grow, nothing more is asked for
        list.scrollBy(0, -ROW);
        list.scrollBy(0, ROW);
        assertEquals(Arrays.asList("2@20", "3@40"), asked);
    }

    private static void layout(final RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10 * ROW, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10 * ROW);
    }

    /** Rows of a fixed height, as many as the pages added so far. */
    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int mCount;

        void add(final int count) {
            mCount += count;
            notifyItemRangeInserted(mCount - count, count);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }
}
