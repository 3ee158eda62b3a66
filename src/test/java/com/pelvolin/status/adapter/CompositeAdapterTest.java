/*
 * Checks how AdInterleavingAdapter and CompositeAdapter lay extra rows around a data adapter:
 * which view type each row gets, and which data positions reach the data adapter's binding. Rows
 * is the data adapter. typesBindingData walks a wrapper row by row and binds only type-7 rows, so
 * the way a wrapper maps its rows to data positions shows up in Rows.bound.
 */
package com.pelvolin.status.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompositeAdapterTest {

    /** A list of data rows of type 7 that records which positions it is asked to bind. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final, because the tests change it after wrapping to check that the wrapper's item
         * count follows the data adapter.
         */
        int count;
        final List<Integer> bound = new ArrayList<>();

        Rows(int count) {
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    }

    /** Each row's type, binding every data row (type 7) on the way. */
    private static List<Integer> typesBindingData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // One holder serves every bind, since Rows ignores it and only records the position.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };
        List<Integer> types = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            types.add(adapter.getItemViewType(position));
            if (types.get(position) == 7) {
                adapter.onBindViewHolder(holder, position);
            }
        }
        return types;
    }

    @Test
    public void anAdRowFollowsEveryEightDataRows() {
        Rows data = new Rows(16);
        AdInterleavingAdapter rows = AdInterleavingAdapter.Builder.create("placement", data, null).build();

        // Sixteen data rows give 18 rows: a 900 row after data row eight (row 8) and another after
        // data row sixteen (row 17). The type-7 rows at row positions 9 to 16 bind data positions
        // 8 to 15.
        assertEquals(Arrays.asList(7, 7, 7, 7, 7, 7, 7, 7, 900, 7, 7, 7, 7, 7, 7, 7, 7, 900), typesBindingData(rows));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15), data.bound);

        // Pairs of data count and row count. Seven data rows get no extra row, while 8 and 15 get
        // one, since an extra row comes only after each full run of eight.
        int[][] dataToRows = {{0, 0}, {7, 7}, {8, 9}, {15, 16}};
        for (int[] counts : dataToRows) {
            data.count = counts[0];
            assertEquals(counts[1], rows.getItemCount());
        }
    }

    @Test
    public void theHeaderComesFirstAndTheFooterLast() {
        Rows data = new Rows(9);
        CompositeAdapter rows = CompositeAdapter.Builder.with("header", "footer", data, null).build();

        // Nine data rows give 12 rows in all: 902 first, eight data rows, a 900 row, the ninth
        // data row, then 901 last.
        assertEquals(Arrays.asList(902, 7, 7, 7, 7, 7, 7, 7, 7, 900, 7, 901), typesBindingData(rows));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), data.bound);

        data.count = 0;
        // With no data the wrapper still shows its first and last rows, and no 900 row.
        assertEquals(Arrays.asList(902, 901), typesBindingData(rows));
    }
}
