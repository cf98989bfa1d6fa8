/*
 * Checks two shared UI behaviours under Robolectric. The first is the click throttle, seen on
 * AddOtherAccountActivity's save button through the toasts it shows. The second is
 * EndLessOnScrollListener's paging, on a bare RecyclerView with an anonymous adapter whose item
 * count the test changes by hand. The scroll test lays the list out by hand through layout(), at
 * 1000 px tall with 100 px rows, so ten rows fit on screen.
 */
package com.albetix.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.utils.WordUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Issue 7: the rules the shared UI pieces carry for the jobs. */
public class UiRulesTest extends AppTest {

    @Test
    public void canClickRefusesASecondClickWithinItsInterval() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AddOtherAccountActivity a = start(AddOtherAccountActivity.class, new Intent(app, AddOtherAccountActivity.class));
        View save = a.findViewById(R.id.btn_save);
        // This baseline makes the count check below independent of any toasts shown before this
        // test.
        int before = ShadowToast.shownToastCount();
        save.performClick(); // empty form: its warning
        save.performClick(); // at once: refused
        // One toast for two taps shows the second tap was dropped.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(WordUtil.getString(R.string.add_account_empty), ShadowToast.getTextOfLatestToast());
        // This is a real sleep, longer than the throttle interval, so the next tap is accepted and
        // shows the warning again.
        Thread.sleep(600);
        save.performClick();
        assertEquals(before + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void endlessListAsksForTheNextPageOnlyAtTheEnd() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(app);
        LinearLayoutManager lm = new LinearLayoutManager(app);
        rv.setLayoutManager(lm);
        // Held in an array so the adapter's getItemCount sees the later changes the test makes to
        // simulate pages arriving.
        int[] count = {30};
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        });
        List<Integer> pages = new ArrayList<>();
        // Records every page number the listener asks for, in order, so each assertion checks both
        // the count and the order of requests.
        EndLessOnScrollListener listener = new EndLessOnScrollListener(lm) {
            @Override
            public void onLoadMore(int currentPage) {
                pages.add(currentPage);
            }
        };
        rv.addOnScrollListener(listener);
        layout(rv); // 10 of 30 rows shown
        rv.scrollBy(0, 500); // the middle
        // After 500 px, rows 5 to 14 are shown, far from the last row 29, so no page has been
        // asked for yet.
        assertEquals(Arrays.asList(), pages);
        // 30 rows × 100 px = 3000 px against a 1000 px viewport, so the scroll is clamped at 2000
        // px, which is the end.
        rv.scrollBy(0, 5000); // the end
        assertEquals(Arrays.asList(1), pages);
        rv.scrollBy(0, -100);
        // The item count is still 30, so reaching the end again must not repeat the request for
        // page 1.
        rv.scrollBy(0, 100); // the end again, nothing came: no second request
        assertEquals(Arrays.asList(1), pages);
        count[0] = 60; // the page came
        rv.getAdapter().notifyDataSetChanged();
        // The list is laid out again after the data change, so the 60 rows are measured before the
        // next scroll.
        layout(rv);
        assertEquals(Arrays.asList(1), pages);
        // With 60 rows the end is at 5000 px, and the request that follows is for page 2.
        rv.scrollBy(0, 5000);
        assertEquals(Arrays.asList(1, 2), pages);
        // a refresh: counting starts again from the first page
        listener.clearAll();
        // After clearAll the next end of list must ask for page 1 again, not page 3.
        count[0] = 30;
        rv.getAdapter().notifyDataSetChanged();
        layout(rv);
        rv.scrollBy(0, 5000);
        assertEquals(Arrays.asList(1, 2, 1), pages);
    }

    /**
     * The view is attached to no window, so it must be measured and laid out by hand at 360 ×
     * 1000. Without this it has no height and lays out no rows, so no scroll would ever reach the
     * end.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 360, 1000);
    }
}
