/*
 * Hosts an AddCategoryFragment and runs a delayed text search for it. The fragment reports typing
 * and tab changes through the Communicator callbacks. One second after the last qualifying change,
 * the activity posts the text to one of two endpoints, parses the JSON reply into
 * SearchInnovatorsModel objects and hands the list back to the fragment. The fields etSearch and
 * position are shared state: the callbacks write them, and GetData reads them later. It reads
 * position when it builds the request and again when it parses the reply. The close and reset
 * controls hand off to back navigation and to the fragment's own clearText.
 */
package com.belroVo.activity.searchInnovators;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belroVo.R;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.fragment.searchInnovators.AddCategoryFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCategoryActivity extends AppCompatActivity implements Communicator {

    public ImageView close;
    public TextView reset;
    public Handler handler;
    /**
     * The single search task instance. handler.removeCallbacks only cancels earlier posts of this
     * same object, which is what makes the delay restart on each keystroke.
     */
    public Runnable runnable;

    /**
     * Current mode from onSelectionChange. A value of 1 selects the companies endpoint and the
     * post-style JSON keys; any other value selects the terms endpoint and the term keys.
     */
    public int position = 0;
    /**
     * Latest text from onTyping. The delayed task reads it when it fires, so the request carries
     * the newest text, not the text at the moment of posting.
     */
    public String etSearch = "";

    /**
     * Results of the last reply. The fragment is given this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    public ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only starts a GetData with whatever etSearch holds at the moment it runs.
        runnable = new Runnable() {
            @Override
            public void run() {
                setData();
            }
        };

        setContentView(R.layout.activity_add_category);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.app_bg));

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchInnovatorsModelArrayList = new ArrayList<>();

        reset = findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });

        // commit only schedules the transaction. Until it executes, findFragmentById finds no
        // AddCategoryFragment and every helper below does nothing.
        setFragment();

        // The no-argument Handler binds to the looper of the thread running onCreate, so the
        // delayed search and the AsyncTask launch happen on the main thread.
        handler = new Handler();

    }

    public final void setFragment(){
        Fragment fragment = new AddCategoryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flmainContainer, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Called after super so the fade replaces the default exit transition of the finishing
        // activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public final void setData(){
        try{
            new GetData().execute(etSearch);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Communicator callbacks this screen does not need are left empty.
     */
    @Override
    public <T> void onItemClickListener(int i, int j, View view, T data) {

    }

    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {

    }

    @Override
    public void onReload(int j) {

    }

    @Override
    public <T> void onTyping(String txt, int i) {
        // Stored before branching, so short or cleared text also becomes the query a pending task
        // would send.
        etSearch = txt;
        // In mode 1, text of three or more characters such as "sol" shows progress and restarts
        // the one-second delay. Text like "so" cancels any pending search and hides the list and
        // progress.
        if(i == 1){
            if(txt.length() > 2){
                emptyList();
                // Wait for the user to stop typing before searching
                handler.removeCallbacks(runnable);
                // Example: typing "sol" and then "sola" less than a second apart posts the task,
                // removes it, and posts it again, so only one request, for "sola", is sent.
                handler.postDelayed(runnable, 1000l);
            }else{
                handler.removeCallbacks(runnable);
                hideList();
            }
        }else if(i == 2){
            // Mode 2 cancels and hides whatever the text length.
            handler.removeCallbacks(runnable);
            hideList();
        }else if(i == 3){
            // Mode 3 blanks the shown results but leaves any pending search scheduled.
            emptyDataList();
        }
    }

    @Override
    public <T> void onSelectionChange(String txt, int i) {
        // Only the index is kept; the text argument is ignored.
        position = i;
    }

    /**
     * The request runs in doInBackground off the main thread, and parsing runs in onPostExecute on
     * the main thread. As an inner class it uses the activity's position and result list directly.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        private GetData() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Cleared first so results never mix with an earlier query; if parsing fails the
                // list is emptied, the list and progress are hidden and a message is shown.
                searchInnovatorsModelArrayList.clear();
                // A reply that is not a JSON object, or that lacks a "data" array, throws here and
                // is handled by the catch.
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("data");
                // An empty array still reaches addDataList, so the fragment receives an empty
                // list.
                if(jsonArray.length() > 0){
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String term_id;
                        String name;
                        String slug;
                        String term_group;

                        // In mode 1, post fields fill the term-named setters: ID goes to term_id,
                        // post_title to name, post_content to slug, and comment_count to
                        // term_group. A missing key makes getString throw and aborts the whole
                        // parse.
                        if(position == 1){
                            term_id = jsonObject.getString("ID");
                            name = jsonObject.getString("post_title");
                            slug = jsonObject.getString("post_content");
                            term_group = jsonObject.getString("comment_count");
                        }else{
                            term_id = jsonObject.getString("term_id");
                            name = jsonObject.getString("name");
                            slug = jsonObject.getString("slug");
                            term_group = jsonObject.getString("innovator_count");
                        }

                        SearchInnovatorsModel searchInnovatorsModel = new SearchInnovatorsModel();
                        searchInnovatorsModel.setTerm_id(term_id);
                        searchInnovatorsModel.setName(name);
                        searchInnovatorsModel.setSlug(slug);
                        searchInnovatorsModel.setTerm_group(term_group);

                        searchInnovatorsModelArrayList.add(searchInnovatorsModel);
                    }
                }
                // Passes the shared list itself, not a copy.
                addDataList();
            } catch (Exception e) {
                e.printStackTrace();
                searchInnovatorsModelArrayList.clear();
                hideList();
                Toast.makeText(AddCategoryActivity.this, "Unable to load results", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // The body is one form field, for example "search=solar" for the text "solar".
                String data = "search="+params[0];

                String url;
                url = Constants.GET_SEARCH_TERMS_LIST;

                if(position == 1){
                    url = Constants.GET_SEARCH_COMPANIES_LIST;
                }

                // Any exception here turns into a null result for onPostExecute.
                return Util.postFormData(url, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each helper looks up the fragment in flmainContainer and does nothing if it is absent or of
     * another type. This one shows the fragment's progress indicator.
     */
    public final void emptyList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof AddCategoryFragment){
            ((AddCategoryFragment) fragment).showProgress();
        }
    }

    public final void hideList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof AddCategoryFragment){
            ((AddCategoryFragment) fragment).goneListProgress();
        }
    }

    /**
     * Sends the freshly parsed results with the flag set to true.
     */
    public final void addDataList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof AddCategoryFragment){
            ((AddCategoryFragment) fragment).reloadList(searchInnovatorsModelArrayList, true);
        }
    }

    /**
     * Passes a new empty list with the flag false, so the stored results in
     * searchInnovatorsModelArrayList are left untouched.
     */
    public final void emptyDataList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof AddCategoryFragment){
            ((AddCategoryFragment) fragment).reloadList(new ArrayList<>(), false);
        }
    }

    /**
     * Clears the text inside the fragment; etSearch changes only if the fragment reports the
     * change back through onTyping.
     */
    public final void clearText(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof AddCategoryFragment){
            ((AddCategoryFragment) fragment).clearText();
        }
    }
}
