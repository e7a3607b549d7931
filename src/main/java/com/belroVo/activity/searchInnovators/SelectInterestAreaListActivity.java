/*
 * Hosts SelectInterestViewPagerFragment and runs a delayed search for it. The fragment reports
 * text and the selected tab through Communicator. One second after the last qualifying change, the
 * activity posts etSearch to the terms or companies endpoint, chosen by position, and parses the
 * reply into searchInnovatorsModelArrayList for the fragment to show. Taps on result rows come
 * back through onItemClickListener, which finds the tapped row by index in that same list and
 * opens a screen chosen by position. A Skip button leaves for HomeNewActivity and finishes this
 * screen.
 */
package com.belroVo.activity.searchInnovators;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.ProductDetailedActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.fragment.searchInnovators.SelectInterestViewPagerFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectInterestAreaListActivity extends AppCompatActivity implements Communicator {

    public Toolbar toolbar;
    public Handler handler;
    /**
     * The single delayed search task; removeCallbacks needs this same instance to cancel a pending
     * post.
     */
    public Runnable runnable;

    /**
     * Current tab from onSelectionChange. It chooses the endpoint and JSON keys for requests and
     * replies, and the target screen for row taps.
     */
    public int position = 0;
    /**
     * Latest text from onTyping. It is sent when the delayed task fires and is also passed along
     * when a row in mode 0 is opened.
     */
    public String etSearch = "";

    /**
     * Results of the last reply. The fragment receives this same object, and row taps look rows up
     * in it by index.
     */
    public ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        runnable = new Runnable() {
            @Override
            public void run() {
                setData();
            }
        };

        setContentView(R.layout.activity_select_interest_layout);
        toolbar = findViewById(R.id.toolbar_products_categories);
        searchInnovatorsModelArrayList = new ArrayList<>();
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            // Both the up arrow and the home icon are hidden in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        findViewById(R.id.btnSkip).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectInterestAreaListActivity.this, HomeNewActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing after the start removes this screen from the back stack.
                finish();
            }
        });
        setFragment();

        // Bound to the main thread's looper because it is created in onCreate.
        handler = new Handler();
    }

    public final void setFragment(){
        Fragment fragment = new SelectInterestViewPagerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flmainContainer, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void setData(){
        try{
            new GetData().execute(etSearch);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onItemClickListener(int i, int j, View view, T data) {
        // j indexes searchInnovatorsModelArrayList; i and view are unused. In mode 0, the row's
        // term id, the current search text and the row's name as a title go to
        // SearchInnovatorsListActivity.
        if(position == 0){
            Intent intent = new Intent(SelectInterestAreaListActivity.this, SearchInnovatorsListActivity.class);
            intent.putExtra("Data", searchInnovatorsModelArrayList.get(j).getTerm_id());
            intent.putExtra("Search", etSearch);
            intent.putExtra("title", searchInnovatorsModelArrayList.get(j).getName());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else if(position == 1){
            // Rows in mode 1 were parsed from post-style keys, so getTerm_id holds the reply's ID
            // value.
            Intent intent = new Intent(SelectInterestAreaListActivity.this, SearchInnovatorsDetailedActivity.class);
            intent.putExtra("Data", searchInnovatorsModelArrayList.get(j).getTerm_id());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else if(position == 2){
            // In mode 2, the row's product id and a disableShare flag of true go to
            // ProductDetailedActivity. Any other position opens nothing.
            Intent intent = new Intent(SelectInterestAreaListActivity.this, ProductDetailedActivity.class);
            intent.putExtra("Data", searchInnovatorsModelArrayList.get(j).getProduct_id());
            intent.putExtra("disableShare", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onReload(int j) {

    }

    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {

    }

    @Override
    public <T> void onTyping(String txt, int i) {
        // Saved first, so even text that is too short replaces what a pending task would send.
        etSearch = txt;
        if(i == 1){
            // In mode 1, "ab" cancels any pending search and hides the list and progress; "abc"
            // shows progress and restarts the delay.
            if(txt.length() > 2){
                emptyList();
                // Wait for the user to stop typing before searching
                handler.removeCallbacks(runnable);
                // Example: "abc" followed by "abcd" within a second leaves only one post, which
                // sends "abcd".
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
            // Mode 3 blanks the displayed results without cancelling a pending search.
            emptyDataList();
        }
    }

    @Override
    public <T> void onSelectionChange(String txt, int i) {
        // Later requests, replies and row taps all read this value.
        position = i;
    }

    /**
     * The request runs off the main thread; the reply is parsed on the main thread, where it can
     * touch the fragment.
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
                // Cleared first so rows from an earlier query are not mixed in.
                searchInnovatorsModelArrayList.clear();
                // A reply that is not a JSON object, or that has no "data" array, throws and goes
                // to the catch.
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("data");
                if(jsonArray.length() > 0){
                    for(int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String term_id;
                        String name;
                        String slug;
                        String term_group;

                        // Mode 1 maps ID, post_title, post_content and comment_count into the
                        // term-named setters. Any missing key throws and stops the parse.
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
                // Reached even when the array is empty, so the fragment is handed an empty list.
                addDataList();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the list and progress are hidden and no message is shown.
                hideList();
            }
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // A single form field, for example "search=abcd".
                String data = "search="+params[0];

                String url;
                url = Constants.GET_SEARCH_TERMS_LIST;

                // Only position 1 uses the companies endpoint; positions 0 and 2 both use the
                // terms endpoint.
                if(position == 1){
                    url = Constants.GET_SEARCH_COMPANIES_LIST;
                }

                return Util.postFormData(url, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception gives onPostExecute a null response.
            return null;
        }
    }

    /**
     * Each helper does nothing unless flmainContainer currently holds a
     * SelectInterestViewPagerFragment. This one shows that fragment's progress indicator.
     */
    public final void emptyList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof SelectInterestViewPagerFragment){
            ((SelectInterestViewPagerFragment) fragment).showProgress();
        }
    }

    public final void hideList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof SelectInterestViewPagerFragment){
            ((SelectInterestViewPagerFragment) fragment).goneListProgress();
        }
    }

    /**
     * Sends the shared list with the flag set to true.
     */
    public final void addDataList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof SelectInterestViewPagerFragment){
            ((SelectInterestViewPagerFragment) fragment).reloadList(searchInnovatorsModelArrayList, true);
        }
    }

    /**
     * A new empty list with the flag false, leaving the stored results untouched for later row
     * lookups.
     */
    public final void emptyDataList(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flmainContainer);
        if(fragment instanceof SelectInterestViewPagerFragment){
            ((SelectInterestViewPagerFragment) fragment).reloadList(new ArrayList<>(), false);
        }
    }
}
