package com.belroVo.ideas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.AppTestBase;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import org.json.JSONObject;
import org.robolectric.fakes.RoboMenu;

/** Shared steps for the idea tests: clicking a list row by its text, reading the server's lists back. */
abstract class IdeaSteps extends AppTestBase {
    /** Clicks the row of the list that shows the text, once the list shows it. */
    static void clickRow(RecyclerView list, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) { row[0] = list.getChildAt(i); return true; }
            return false;
        });
        row[0].performClick();
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The user's sent list (Api/sendideasByuserID) and received list (Api/getideasByuserIDAndRating) as the server gives them. */
    static String sentBy(String userId) throws Exception {
        return Util.excuteJsonPost(new JSONObject().put("user_id", userId).put("page", 1).put("per_page", 50), Constants.SENT_IDEAS_BY_USERID);
    }

    /** A seeded user's id, from the login reply the server gives them. */
    static String idOf(String email) throws Exception {
        return new JSONObject(Util.excuteJsonPost(new JSONObject().put("email", email), Constants.LOGIN_WITH_LINKEDIN)).getString("user_id");
    }

    /** Picks a toolbar item from the menu the activity itself builds. */
    static void menu(android.app.Activity a, int itemId) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(itemId));
        waitFor(() -> true);
    }

    static String receivedBy(String userId) throws Exception {
        return Util.excuteJsonPost(new JSONObject().put("user_id", userId).put("page", 1).put("per_page", 50), Constants.GET_IDEAS_BY_USERID_AND_RATING);
    }
}
