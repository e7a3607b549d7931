/*
 * Hosts a FavouriteSwipeCardFragment for the FAVOURITE inbox type and acts as its Communicator,
 * reacting to card actions according to the flag passed to onItemClickListener. Delete and dislike
 * post the idea id and the stored user's id through AsyncTasks. These tasks share one progress
 * dialog and, when the reply is non-empty, rebuild the fragment through onReload. Dislike also
 * sends a GET request that only shows a toast. Reply, forward and the three share flags open other
 * screens with ids taken from the Inbox item, and forward first saves the Inbox as JSON in
 * preferences.
 */
package com.belroVo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.User;
import com.belroVo.fragment.FavouriteSwipeCardFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FavouritesActivity extends AppCompatActivity implements Communicator {
    public Toolbar toolbar;
    public IdeaPreferences mPrefs;
    /**
     * Null when no dialog is showing; shared by DeleteTask and LikeTask through the three dialog
     * methods.
     */
    public ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites);
        mPrefs = new IdeaPreferences(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment is created with the enum's ordinal, not the enum itself; onReload builds
        // the same fragment again.
        ft.replace(R.id.container, FavouriteSwipeCardFragment.newInstance(InboxTypes.FAVOURITE.ordinal()));
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed to backToDashBoard, so the screen finishes with
        // fades instead of the default transition.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backToDashBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backToDashBoard() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public <T> void onLoadData(int flag, int pos, View viewId, T obj) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Flags are compared with InboxTypes ordinals in separate ifs; since ordinals are distinct, a
     * flag matches at most one branch. obj is cast to Inbox in each branch. Only the delete and
     * dislike branches catch exceptions from the cast, the user lookup or the JSON building; the
     * others do not.
     */
    @Override
    public <T> void onItemClickListener(int flag, int pos, View viewId, T obj) {
        if (flag == InboxTypes.DELETE.ordinal()) {
            try {
                Inbox inbox = (Inbox) obj;

                // The user is stored as JSON in preferences and parsed on each action to get
                // user_id.
                String user = mPrefs.getUser();
                User user1 = new Gson().fromJson(user, User.class);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idea_id", inbox.getIdea_id());
                jsonObject.put("user_id", user1.getUser_id());
                // The JSON is sent as a string body; DeleteTask reloads the list when the reply is
                // non-empty.
                new DeleteTask().execute(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (flag == InboxTypes.DISLIKE.ordinal()) {
            try {
                Inbox inbox = (Inbox) obj;

                String user = mPrefs.getUser();
                User user1 = new Gson().fromJson(user, User.class);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idea_id", inbox.getIdea_id());
                jsonObject.put("user_id", user1.getUser_id());
                // Same body as for delete, posted to the favourite endpoint; the list reloads on a
                // non-empty reply.
                new LikeTask().execute(jsonObject.toString());

                // Built by concatenation; for idea 12 and user 5 it gives
                // LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=12&user_id=5&status=0".
                String url = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + inbox.getIdea_id() + "&user_id=" + user1.getUser_id() + "&status=0";
                // The second argument, "dislike", selects which toast LikeDisLikeTask shows.
                new LikeDisLikeTask().execute(url, "dislike");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (flag == InboxTypes.LIKE.ordinal()) {
            try {
                // A like on a favourite only shows a toast and sends nothing.
                Toast.makeText(getApplicationContext(),getString(R.string.you_already_like_this_idea), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (flag == InboxTypes.REPLY.ordinal()) {
            Inbox inbox = (Inbox) obj;

            String user = mPrefs.getUser();
            User user1 = new Gson().fromJson(user, User.class);

            Intent intent = new Intent(getApplicationContext(), InboxDetailsActivity.class);
            intent.putExtra("user_id", user1.getUser_id());
            intent.putExtra("idea_id", inbox.getIdea_id());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (flag == InboxTypes.FORWARD.ordinal()) {
            Inbox inbox = (Inbox) obj;
            chooseOption(inbox);
        }

        if (flag == InboxTypes.SHARE_COMPANY.ordinal()) {
            Inbox inbox = (Inbox) obj;
            Intent intent = new Intent(this, SearchInnovatorsDetailedActivity.class);
            // The share branches require getSearchInnovatorsModel to be non-null, because they
            // read ids from it.
            intent.putExtra("Data", inbox.getSearchInnovatorsModel().getTerm_id());
            startActivity(intent);
        }

        if (flag == InboxTypes.SHARE_PRODUCT.ordinal()) {
            Inbox inbox = (Inbox) obj;
            Intent intent = new Intent(this, ProductDetailedActivity.class);
            intent.putExtra("Data", inbox.getSearchInnovatorsModel().getProduct_id());
            intent.putExtra("disableShare", true);
            startActivity(intent);
        }

        if (flag == InboxTypes.SHARE_PROBLEM.ordinal()) {
            Inbox inbox = (Inbox) obj;
            Intent intent = new Intent(this, ProblemDetailsActivity.class);
            intent.putExtra("problem_id", inbox.getSearchInnovatorsModel().getProblem_id());
            intent.putExtra("result", 0);
            intent.putExtra("disableShare", true);
            startActivity(intent);
        }
    }

    @Override
    public <T> void onTyping(String s, int pos) {

    }

    @Override
    public <T> void onSelectionChange(String s, int pos) {

    }

    /**
     * Whatever the action value, the fragment is replaced with a new instance, so the favourites
     * list is rebuilt from scratch.
     */
    @Override
    public void onReload(int action) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, FavouriteSwipeCardFragment.newInstance(InboxTypes.FAVOURITE.ordinal()));
        ft.commit();
    }

    /**
     * If is_cool_innovation equals "1" (ignoring case), ForwardCoolWithTabsActivity opens;
     * otherwise ForwardWithTabsActivity opens. Both paths save the whole Inbox as JSON via setIdea
     * before starting, pass from=3, and add "Data" only when the search model exists. A null
     * is_cool_innovation throws.
     */
    public void chooseOption(final Inbox inbox) {
        if (inbox.getIs_cool_innovation().equalsIgnoreCase("1")) {
            if (getApplicationContext() != null) {
                Gson mGson = new Gson();

                mPrefs.setIdea(mGson.toJson(inbox));

                Intent intent = new Intent(getApplicationContext(), ForwardCoolWithTabsActivity.class);
                if (inbox.getSearchInnovatorsModel() != null) {
                    intent.putExtra("Data", new Gson().toJson(inbox.getSearchInnovatorsModel()));
                }
                intent.putExtra("from", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            if (getApplicationContext() != null) {
                Gson mGson = new Gson();

                mPrefs.setIdea(mGson.toJson(inbox));

                Intent intent = new Intent(getApplicationContext(), ForwardWithTabsActivity.class);

                if (inbox.getSearchInnovatorsModel() != null) {
                    intent.putExtra("Data", new Gson().toJson(inbox.getSearchInnovatorsModel()));
                }
                intent.putExtra("from", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Posts the JSON string from params[0] to the delete endpoint, with the shared progress dialog
     * shown for the duration.
     */
    public class DeleteTask extends AsyncTask<String, Void, String> {

        private DeleteTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... params) {
            try {
                String result = Util.postData(params[0], Constants.DELETE_RECEIVED_IDEA_API);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            hideProgressDialog();
            // A null or empty reply means failure: the dialog is hidden but there is no toast and
            // no reload.
            if (!TextUtils.isEmpty(s)) {
                Toast.makeText(getApplicationContext(), getString(R.string.idea_deleted_successfully), Toast.LENGTH_SHORT).show();
                onReload(0);
            }
        }
    }

    /**
     * Works like DeleteTask against the favourite endpoint, but shows no toast on success.
     */
    public class LikeTask extends AsyncTask<String, Void, String> {

        private LikeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... params) {
            try {
                String result = Util.postData(params[0], Constants.FAVOURITE_IDEA_API);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            hideProgressDialog();
            if (!TextUtils.isEmpty(s)) {
                onReload(0);
            }
        }
    }

    /**
     * Uses no progress dialog, so it can run alongside LikeTask without touching the shared
     * dialog.
     */
    public class LikeDisLikeTask extends AsyncTask<String, Void, String> {
        public String from = "";

        private LikeDisLikeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // params[1] is read before the request, so "from" is set even if the GET throws.
                from = params[1];
                String result = Util.excuteGet(params[0]);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // A toast appears only for a non-empty reply and a "from" of "dislike" or "like"; any
            // other value shows nothing.
            if (!TextUtils.isEmpty(s)) {
                if (from.equalsIgnoreCase("dislike")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.idea_dislike_successfully), Toast.LENGTH_SHORT).show();
                }

                if (from.equalsIgnoreCase("like")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.idea_like_successfully), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Creates a dialog only when none is showing and otherwise reuses it, so the two tasks never
     * stack dialogs.
     */
    public void setProgressMessage(String str) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(str);
        }
    }

    /**
     * Any existing dialog is dismissed first; the new one cannot be cancelled while a request is
     * running.
     */
    public void showProgressDialog(String str) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this,R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Resetting the field to null lets the next setProgressMessage call create a fresh dialog.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
