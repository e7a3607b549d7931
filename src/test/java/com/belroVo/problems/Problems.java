/*
 * Helpers shared by the problem tests. Three of them call the server's endpoints directly, to seed
 * problems and ideas and to read the list. The others open screens and drive their menus and
 * results the way the app does. The HTTP helpers run synchronously through Util, so the server
 * already holds the data before any activity is built.
 */
package com.belroVo.problems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.belroVo.R;
import com.belroVo.activity.ProblemDetailsActivity;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Seeds and reads the stand-in server's problems over HTTP, and opens a problem as the list does. */
final class Problems {
    /**
     * Always posts with an empty company and the same term id, and returns the problem_id field of
     * the JSON reply. An empty deadline is sent as an empty string.
     */
    static String post(String userId, String description, String deadline) throws Exception {
        JSONObject body = new JSONObject().put("user_id", userId).put("company_id", "").put("description", description)
                .put("term_id", "4804").put("deadline_date", deadline);
        return new JSONObject(Util.excuteJsonPost(body, Constants.BASE_URL + "Api/createProblemNew")).getString("problem_id");
    }

    static void idea(String userId, String problemId, String description) throws Exception {
        // The reply is ignored, so a failed submit surfaces only in later checks of the screen.
        Util.excuteJsonPost(new JSONObject().put("problem_id", problemId).put("user_id", userId).put("description", description), Constants.SUBMIT_IDEA_TO_PROBLEM);
    }

    static String list(String me, String deadline, String search) {
        // Fills the URL template's five placeholders with the deadline, the search text, 1, 100
        // and the user id. It returns the raw response body for contains checks.
        return Util.excuteGet(Constants.GET_ALL_PROBLEMS_WITH_COMPANY.replace("~1", deadline).replace("~2", search)
                .replace("~3", "1").replace("~4", "100").replace("~5", me));
    }

    static ProblemDetailsActivity open(String problemId) {
        // Matches the extras the list passes when a row is tapped: the problem id and a result of
        // 0.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProblemDetailsActivity.class).putExtra("problem_id", problemId).putExtra("result", 0);
        return Robolectric.buildActivity(ProblemDetailsActivity.class, in).setup().get();
    }

    /** Picks a toolbar menu item as the user does. */
    static void menu(Activity a, int item) {
        // Reads the item from the toolbar's inflated menu, so the menu must exist before this is
        // called.
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(item));
    }

    /** Hands a finished child's result back to the activity that started it. */
    static void returnResult(Activity parent, Activity child) {
        // Passes the child's own starting intent, as well as its result code and data, to the
        // parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
