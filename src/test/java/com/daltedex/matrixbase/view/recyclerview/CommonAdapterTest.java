/*
 * Exercises CommonAdapter through a small String subclass whose bindData writes "position:item"
 * into text1. bind() does RecyclerView's part itself: it asks the adapter for the view type,
 * creates a holder with a throwaway FrameLayout as parent and binds the position, so no
 * RecyclerView or layout pass is needed. The tests cover click reporting, replacing the data with
 * update, an update given the adapter's own list, and a MultipleType that picks the layout for
 * each item.
 */
package com.daltedex.matrixbase.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The single-layout constructor uses simple_list_item_1 for every item, while the other leaves
     * the layout choice to a MultipleType.
     */
    private static class NamesAdapter extends CommonAdapter<String> {
        NamesAdapter(Context context, List<String> names) {
            super(context, names, android.R.layout.simple_list_item_1);
        }

        NamesAdapter(Context context, List<String> names, MultipleType<String> type) {
            super(context, names, type);
        }

        @Override
        protected void bindData(CommonViewHolder holder, String data, int position) {
            holder.setText(android.R.id.text1, position + ":" + data);
        }
    }

    private CommonViewHolder bind(CommonAdapter<String> adapter, int position) {
        // The FrameLayout is only the inflation parent. The view type passed in is what selects
        // the layout in the multiple-type test.
        CommonViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void bindsEachItemAndReportsClicks() {
        NamesAdapter adapter = new NamesAdapter(context, new ArrayList<>(Arrays.asList("ann", "bob")));
        final List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((data, position) -> clicked.add(position + data));

        CommonViewHolder holder = bind(adapter, 1);
        // Clicking the item view calls the listener with the item and its position, which is
        // recorded as "1bob" for position 1.
        holder.itemView.performClick();

        assertEquals(2, adapter.getItemCount());
        assertEquals("1:bob", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
        assertEquals(Arrays.asList("1bob"), clicked);
        // update replaces the items, so position 0 now binds "cy".
        adapter.update(Arrays.asList("cy"));
        assertEquals("0:cy", ((TextView) bind(adapter, 0).getView(android.R.id.text1)).getText().toString());
    }

    @Test
    public void updateWithTheGivenListKeepsItsItems() {
        List<String> names = new ArrayList<>(Arrays.asList("ann"));
        // The adapter is built on this same list, so the update below receives the adapter's own
        // data. A count of 2 shows that this neither drops nor duplicates the items.
        NamesAdapter adapter = new NamesAdapter(context, names);
        names.add("bob");
        adapter.update(names);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void multipleTypesInflateTheLayoutTheTypeNames() {
        NamesAdapter adapter = new NamesAdapter(context, new ArrayList<>(Arrays.asList("a", "b")),
                (data, position) -> position == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2);

        assertEquals(android.R.layout.simple_list_item_2, adapter.getItemViewType(1));
        // simple_list_item_2 also has a text1 view, so the same bindData works for both layouts.
        assertEquals("1:b", ((TextView) bind(adapter, 1).getView(android.R.id.text1)).getText().toString());
    }
}
