/*
 * Tests the problem list fragment that the home drawer shows: searching with a delay, opening a
 * row, deleting your own problem, filtering by deadline, and loading pages. Problems are seeded
 * over HTTP before the list opens, so the first load already contains them. The rows() helper lays
 * the RecyclerView out very tall, so every loaded row is bound and its text can be read. Timing
 * checks step the main looper's clock by hand to pin the search delay exactly.
 */
package com.belroVo.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ProblemDetailsActivity;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.fragment.ProblemStatementListing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.Calendar;

import java.time.Duration;
import java.util.List;

public class ProblemListTest extends AppTestBase {
    /** The problem list as the drawer's "Problem statements" row opens it. */
    static ProblemStatementListing openList() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.displayViewTypes(HomeMenuTypes.PROBLEM_STATEMENTS);
        // Lets the pending fragment transaction commit so findFragmentById can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProblemStatementListing) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Texts of the rows on screen. */
    static List<String> rows(RecyclerView list) {
        // A 20000-pixel height binds every loaded row, not just the few that would fit on a phone
        // screen.
        layout(list, 20000);
        return texts(list);
    }

    /** The list shows problems; a search of 3+ letters narrows it after the pause; a row opens the problem; clearing the box brings all back. */
    @Test
    public void browseAndSearch() throws Exception {
        String me = signIn("browser19@acme.test", "Bea", "Browser");
        Problems.post(me, "Forklift batteries drain overnight.", "");
        ProblemStatementListing list = openList();
        // The CRM problem is not posted by this test. It is already on the server, and its
        // presence shows that the list is unfiltered.
        waitFor(() -> rows(list.recyclerView).contains("Forklift batteries drain overnight.")
                && rows(list.recyclerView).contains("We need to move our on-premise CRM to the cloud without downtime."));
        // Two letters stay below the three-letter minimum, so even after a full second the search
        // field keeps its empty value.
        list.edt_search.setText("Fo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", list.search);
        list.edt_search.setText("Forklift");
        // At 999 ms after the last change the search has not been applied; one more millisecond
        // applies it. That pins the delay at exactly 1000 ms from the last edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("", list.search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Forklift", list.search);
        waitFor(() -> !rows(list.recyclerView).contains("We need to move our on-premise CRM to the cloud without downtime.")
                && rows(list.recyclerView).contains("Forklift batteries drain overnight."));
        // After the search only the forklift problem matches, so position 0 is that row.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProblemDetailsActivity details = follow(list.requireActivity(), ProblemDetailsActivity.class);
        waitFor(() -> details.txt_desc_name.getText().toString().equals("Forklift batteries drain overnight."));
        // Clearing the box restores the full list. waitFor covers whatever delay the clearing goes
        // through.
        list.edt_search.setText("");
        waitFor(() -> rows(list.recyclerView).contains("We need to move our on-premise CRM to the cloud without downtime."));
    }

    /** The owner's row has a delete icon; confirming removes the problem from the list and the server. */
    @Test
    public void deleteOwnProblem() throws Exception {
        String me = signIn("deleter20@acme.test", "Dan", "Deleter");
        String problem = Problems.post(me, "Conveyor belt squeaks at night.", "");
        ProblemStatementListing list = openList();
        waitFor(() -> rows(list.recyclerView).contains("Conveyor belt squeaks at night."));
        RecyclerView.ViewHolder mine = null, other = null;
        // Pairs each loaded item with its bound view holder by index. It picks the test's own
        // problem, and someone else's, marked by can_delete_problem "0".
        for (int i = 0; i < list.arrayList.size(); i++) {
            RecyclerView.ViewHolder h = list.recyclerView.findViewHolderForAdapterPosition(i);
            if (list.arrayList.get(i).getProblem_id().equals(problem)) mine = h;
            else if (list.arrayList.get(i).getCan_delete_problem().equals("0")) other = h;
        }
        assertEquals(View.GONE, other.itemView.findViewById(R.id.img_delete).getVisibility());
        mine.itemView.findViewById(R.id.img_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation must appear before anything is deleted, and its message is the
        // title_sure_delete string.
        assertEquals(list.getString(R.string.title_sure_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The non-empty check keeps a list that is momentarily empty during the reload from
        // passing as "deleted".
        waitFor(() -> !list.arrayList.isEmpty() && !rows(list.recyclerView).contains("Conveyor belt squeaks at night."));
        // Also checks the server, so the row did not just vanish from the adapter.
        assertFalse(Problems.list(me, "", "").contains("Conveyor belt squeaks at night."));
    }

    /** The date button's picker goes no later than today; a date lists only problems due by then; refresh drops the filter. */
    @Test
    public void deadlineFilter() throws Exception {
        String me = signIn("dater19@acme.test", "Dee", "Dater");
        Problems.post(me, "Kiln overheats on Mondays.", "2020-01-15");
        Problems.post(me, "Kiln door seal leaks.", "2020-03-01");
        ProblemStatementListing list = openList();
        waitFor(() -> rows(list.recyclerView).contains("Kiln door seal leaks."));
        list.dateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) list.getChildFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
        // Only the day of year is compared, so the test does not depend on the time of day when
        // the max date was set.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        // The month argument is zero-based, so 1 picks the second month. That day lies after the
        // first kiln deadline and before the second, so only the first should be listed.
        picker.onDayOfMonthSelected(2020, 1, 1);
        picker.requireView().findViewById(R.id.mdtp_ok).performClick();
        waitFor(() -> rows(list.recyclerView).contains("Kiln overheats on Mondays.") && !rows(list.recyclerView).contains("Kiln door seal leaks."));
        // Problems without a deadline by the picked day, such as the seeded CRM problem, drop out
        // too.
        assertFalse(rows(list.recyclerView).contains("We need to move our on-premise CRM to the cloud without downtime."));
        // Refresh clears the deadline filter and reloads, so the later deadline is listed again.
        list.onRefresh();
        waitFor(() -> rows(list.recyclerView).contains("Kiln door seal leaks."));
    }

    /** Pages of 10: scrolling to the end loads the next page; a search that matches nothing shows "No Result Found". */
    @Test
    public void pagingAndNoResult() throws Exception {
        String me = signIn("pager19@acme.test", "Paige", "Pager");
        // Twelve matching problems are more than one page of 10, so a second page is needed to see
        // them all.
        for (int i = 1; i <= 12; i++) Problems.post(me, "Pallet jack " + i + " is broken.", "");
        ProblemStatementListing list = openList();
        // every unfiltered page is in (an empty page ended the loader) before the search is typed
        waitFor(() -> rows(list.recyclerView).contains("Pallet jack 1 is broken.") && !list.commonAdapter.isProgressEnabled);
        list.edt_search.setText("Pallet jack");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The two waits together need both pages of matches. The size check then proves each
        // problem was appended once, with no duplicates from reloading.
        waitFor(() -> rows(list.recyclerView).contains("Pallet jack 12 is broken."));
        waitFor(() -> rows(list.recyclerView).contains("Pallet jack 1 is broken."));
        assertEquals(12, list.arrayList.size());
        list.edt_search.setText("Zeppelin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The no-match state is a row with this text, not an empty list.
        waitFor(() -> rows(list.recyclerView).contains("No Result Found"));
    }
}
