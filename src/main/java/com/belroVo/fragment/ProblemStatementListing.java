/*
 * Shows a paged, pull-to-refresh list of problem statements fetched from a server, which can be
 * filtered by search text and by a date picked from a floating menu, and offers delete, details
 * and share actions on each item. getData reads the stored user and starts GetCompanies with the
 * date, search text, offset, limit and user id. Its result is parsed and appended to arrayList,
 * the list CommonAdapter draws from. On a first-page load an endless-scroll listener is installed,
 * which moves offset forward and calls getData again. Refresh, search and date changes reset
 * offset to 1 and clear the list before fetching, and a generation counter drops replies that
 * belong to an earlier first-page load.
 */
package com.belroVo.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroVo.R;
import com.belroVo.activity.PostAProblemActivity;
import com.belroVo.activity.ProblemDetailsActivity;
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Problem;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.EndlessRecyclerOnScrollListener;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProblemStatementListing  extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,Communicator, TextWatcher,
        DatePickerDialog.OnDateSetListener   {

    public RecyclerView recyclerView;
    public ProgressBar  bar;
    public ProgressDialog mProgressDialog = null;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is handed to CommonAdapter, so every clear or addAll here must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    public ArrayList<Problem> arrayList;
    public CommonAdapter commonAdapter;
    public LinearLayoutManager linearLayoutManager;
    public Communicator communicator;
    public IdeaPreferences mPrefs;
    public FloatingActionsMenu fabButton;
    public FloatingActionButton dateButton,postButton;

    /**
     * limit is the page size sent with each request; offset 1 means the first page, and every
     * branch below treats offset==1 as a fresh load.
     */
    public int limit=10,offset=1;
    public String search="";
    public EditText edt_search;
    public  RelativeLayout search_layout;
    public String dateString="";
    public Handler handlerFragment=null;
    /**
     * Incremented on each first-page load; each GetCompanies captures it so that a reply started
     * before the latest reload is ignored.
     */
    private int generation=0;


    /**
     * The "data" argument becomes the initial search text in onViewCreated; the fragment must be
     * built here, because onViewCreated reads getArguments() without a null check.
     */
    public static ProblemStatementListing newInstance(String text, int from) {

        Bundle b = new Bundle();
        ProblemStatementListing f = new ProblemStatementListing();
        b.putString("data", text);
        b.putInt("from", from);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Communicator, or this cast throws ClassCastException;
        // onTextChanged forwards typing through this reference.
        communicator = (Communicator) context;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handlerFragment = new Handler();

        // Views and preferences must be bound before initializeRecyclerView, because that method
        // ends by calling getData, which uses mPrefs, the adapter and the refresh layout.
        mPrefs = new IdeaPreferences(getActivity());

        search_layout=view.findViewById(R.id.search_layout);
        fabButton=view.findViewById(R.id.fab_button);
        dateButton=view.findViewById(R.id.date);
        postButton=view.findViewById(R.id.post);
        search_layout.setVisibility(View.VISIBLE);

        bar = (ProgressBar)view. findViewById(R.id.progressBar);
        bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.swipeRefreshLayout);
        edt_search=view.findViewById(R.id.edt_search);

        // Only the search field is read here; the edit text itself starts empty, so an initial
        // search from arguments is applied without showing it.
        search=getArguments().getString("data","");
        edt_search.setHint(getString(R.string.hint_problem));

        edt_search.addTextChangedListener(this);
        arrayList = new ArrayList<Problem>();

        // The spinner is turned on first so it is already showing when initializeRecyclerView
        // issues the first request.
        initializeRefresh();
        initializeRecyclerView();

            fabButton.setVisibility(View.VISIBLE);


        dateButton.setOnClickListener(v -> {
            fabButton.collapse();
            Calendar now=Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            // The picker opens on today, and setMaxDate(now) keeps the user from choosing a future
            // day; the result arrives in onDateSet.
            DatePickerDialog datePickerDialog=DatePickerDialog.newInstance(this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAccentColor(getResources().getColor(R.color.orange));
            datePickerDialog.setMaxDate(now);
            datePickerDialog.show(getChildFragmentManager(),DatePickerDialog.class.getSimpleName());
        });
        postButton.setOnClickListener(v -> {
            fabButton.collapse();
            Intent intent=new Intent(getActivity(), PostAProblemActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        });


    }


    /**
     * Builds a fresh layout manager and adapter over the cleared list, with the empty and progress
     * views off until data arrives, then loads the page given by the current offset.
     */
    public final void initializeRecyclerView()
    {
        arrayList.clear();
        if(recyclerView.getVisibility()!= View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // 5: problem listing type
        commonAdapter=new CommonAdapter(getActivity(),arrayList,this, 5);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);
        getData();
    }
    /**
     * Restarts paging for a new search term while keeping any chosen date, since dateString is not
     * reset here.
     */
    public  void setSearchData(String text)
    {
        offset=1;
        search=text;

        swipeRefreshLayout.setRefreshing(true);
        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * On the first page this starts a new generation and uses the pull-to-refresh spinner; later
     * pages use the adapter's progress footer instead. The stored user must exist: Gson returns
     * null for a null string, and user.getUser_id() would then fail.
     */
    public final void getData() {
        if(offset==1)
        {
        generation++;
        swipeRefreshLayout.setRefreshing(true);
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            commonAdapter.setProgressEnabled(true);
        }

        Util.hideSoftKeyboard(getActivity());

        String json = mPrefs.getUser();
        Gson gson = new Gson();
        User user=gson.fromJson(json, User.class);



        // The argument order must match the placeholders ~1 to ~5 that doInBackground substitutes.
        new GetCompanies().execute(dateString,search,String.valueOf(offset),String.valueOf(limit),user.getUser_id());

    }
    public final void initializeRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void onClick(View view) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when opening ProblemDetailsActivity in onItemClickListener,
        // so returning from a details screen reloads the list from page one.
        if (requestCode == 111) {
            onRefresh();
        }
    }
    @Override
    public <T> void onItemClickListener(int action, int position, View view, T o) {

        // The adapter is expected to pass a Problem as the item for every action; any other type
        // fails this cast.
        final Problem problem = (Problem)o;
        // 3: delete, 2: details, otherwise share
        if (action == 3) {
            new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Dialog_Alert)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.title_sure_delete)
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_yes, (dialog, which) -> deletePost(problem.getProblem_id()))
                    .setNegativeButton(R.string.title_no, (dialog, which) -> dialog.cancel()).show();
        }
        else if(action == 2) {
            Intent i = new Intent(getActivity(), ProblemDetailsActivity.class);
            i.putExtra("problem_id", problem.getProblem_id());
            i.putExtra("result", 0);
            startActivityForResult(i,111);
            getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        else{
            // Sharing marks only the problem as shared ("1") and company and product as not shared
            // ("0"), then passes the model to the share screen as a JSON string under "Data".
            SearchInnovatorsModel model=new SearchInnovatorsModel();
            model.setProblem_id(problem.getProblem_id());
            model.setProblem_shared("1");
            model.setCompany_shared("0");
            model.setProduct_shared("0");
            model.setProblem_description(problem.getDescription());
            Intent i=new Intent(getActivity(), SearchShareInnovatorsActivity.class);
            String json = new Gson().toJson(model);
            i.putExtra("Data",json);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        }
    }

    public class GetCompanies extends AsyncTask<String, Void, String> {
        /**
         * These initializers run when getData constructs the task, after generation has already
         * been bumped. For example, a page-2 request captures generation 3; if the user refreshes,
         * generation becomes 4, and the page-2 reply is dropped because 3 != 4.
         */
        private final int requestGeneration = generation;
        private final int requestOffset = offset;

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... arg0) {
            String res ;

            // Values are substituted into the URL template; the search text is URL-encoded first.
            res = Util.excuteGet(Constants.GET_ALL_PROBLEMS_WITH_COMPANY.replace("~1", arg0[0])
                    .replace("~2", Uri.encode(arg0[1]))
                    .replace("~3", arg0[2])
                    .replace("~4", arg0[3])
                    .replace("~5", arg0[4]));

            return res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Replies are also dropped once the fragment is detached, so the view fields below are
            // not touched after the fragment leaves its activity.
            if(getActivity()!=null && requestGeneration==generation) {
                // An empty or null response stops the loaders in the else branch below.
                if (!TextUtils.isEmpty(s)) {
                    swipeRefreshLayout.setRefreshing(false);
                    ArrayList<Problem> companies=new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(s);


                        // getJSONArray, getString and getInt throw when a key is missing. That
                        // jumps to the catch block before addAll, so a single bad item discards
                        // the whole page.
                        JSONArray problems_list = object.getJSONArray("problems_list");
                        if (problems_list.length() > 0) {
                            for (int i = 0; i < problems_list.length(); i++) {
                                JSONObject problems = problems_list.getJSONObject(i);
                                Problem problem=new Problem();
                                problem.setProblem_id(problems.getString("problem_id"));
                                problem.setUser_id(problems.getString("user_id"));
                                problem.setCompany_id(problems.getString("company_id"));
                                problem.setDescription(problems.getString("description"));
                                problem.setDate_created(problems.getString("date_created"));
                                problem.setDate_edited(problems.getString("date_edited"));
                                problem.setStatus(problems.getString("status"));
                                problem.setUser_name(problems.getString("username"));
                                problem.setPicture_url(problems.getString("picture_url"));
                                problem.setProblem_ideas_count(problems.getInt("problem_ideas_count"));
                                problem.setCompany_name(problems.getString("company_name"));
                                problem.setCategory(problems.getString("category").trim());
                                problem.setChallengeType(problems.getString("challenge_type").trim());
                                problem.setCan_delete_problem(problems.getString("can_delete_problem"));
                                problem.setDeadline_date(problems.getString("deadline_date"));
                                companies.add(problem);
                            }
                        }
                        // Items are appended, not replaced; callers clear the list before a
                        // first-page load, so later pages extend what is shown.
                        arrayList.addAll(companies);
                        // Runs only on a first-page load. Each refresh installs a new layout
                        // manager and replaces the earlier scroll listener with a new one.
                        if (requestOffset==1)
                        {
                            linearLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(linearLayoutManager);

                            final EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                                @Override
                                public void onLoadMore(final int current_page) {


                                    // The page number passed by the listener becomes the next
                                    // offset, and because it is no longer 1, getData shows the
                                    // footer instead of starting a new generation.
                                    offset=current_page;
                                    getData();


                                }
                            };
                            // Clearing first leaves exactly one endless listener, so two listeners
                            // cannot fire loads for the same scroll.
                            recyclerView.clearOnScrollListeners();
                            recyclerView.addOnScrollListener(endlessScrollListener);
                            commonAdapter.setProgressEnabled(true);
                        }
                        // A page with no items switches off the footer, which ends further
                        // loading. For example, if page 4 returns an empty problems_list, only the
                        // empty-state check below decides what is shown.
                        if(companies.isEmpty())
                        {
                            commonAdapter.setProgressEnabled(false);
                        }
                        // The empty view depends on the whole accumulated list, so an empty later
                        // page still shows the earlier items.
                        if(arrayList.isEmpty())
                        {
                            commonAdapter.setIsEmptyEnabled(true);
                        }
                        else {
                            commonAdapter.setIsEmptyEnabled(false);
                        }

                        commonAdapter.notifyDataSetChanged();




                    } catch (Exception e) {
                        e.printStackTrace();
                        bar.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        if(arrayList.isEmpty())
                        {
                            commonAdapter.setIsEmptyEnabled(true);
                        }
                        else {
                            commonAdapter.setIsEmptyEnabled(false);
                        }

                        commonAdapter.notifyDataSetChanged();

                    }

                    swipeRefreshLayout.setRefreshing(false);


                }
                else {
                    // An empty or null body stops both spinners and shows the empty view only if
                    // nothing was loaded before.
                    swipeRefreshLayout.setRefreshing(false);
                    commonAdapter.setProgressEnabled(false);
                    commonAdapter.setIsEmptyEnabled(arrayList.isEmpty());
                    commonAdapter.notifyDataSetChanged();
                }
            }

        }
    }
    @Override
    public <T> void onSelectionChange(String action, int position) {

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.problem_statement_layout,container,false);
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh clears both filters, search text and date, and returns to page one.
        offset=1;
        swipeRefreshLayout.setRefreshing(true);
        arrayList.clear();
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        commonAdapter.notifyDataSetChanged();
        // The watcher is detached while the box is cleared, so clearing it does not send a typing
        // event to the host.
        edt_search.removeTextChangedListener(this);
        edt_search.setText("");
        search="";
        dateString="";
        edt_search.addTextChangedListener(this);
        getData();
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing does not filter the list here; it only reports the text to the host through
        // Communicator.
        if(getActivity()!=null) {
            // 1: text entered, 2: text cleared
            if (s.length() > 0) {
                communicator.onTyping(s.toString(), 1);
            } else {
                communicator.onTyping(s.toString(), 2);
            }
        }
    }

    @Override
    public void onReload(int action) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public <T> void onLoadData(int action, int position, View view, T o) {

    }

    @Override
    public <T> void onTyping(String val, int action) {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reuses the dialog when one is already open; otherwise showProgressDialog creates one.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }
    /**
     * Any existing dialog is dismissed first, so at most one is held in mProgressDialog; it cannot
     * be cancelled by the user and must be closed with hideProgressDialog.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    /**
     * Hide progress dialog
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    /**
     * Posts a problem id and user id as JSON to the delete endpoint in the background, and returns
     * null if the request throws.
     */
    public class DeleteData extends AsyncTask<String, Void, String> {
        private DeleteData() {
        }

        @Override
        public String doInBackground(String... arg0) {
            try {
                return Util
                        .excuteJsonPost(getJsonData(arg0[0],arg0[1]), Constants.DELETE_POST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressMessage("Loading...");
        }
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed even when the fragment has been detached; the list reloads only
            // when the server returned a non-empty body.
            hideProgressDialog();
            if (getActivity() != null) {
                if (!TextUtils.isEmpty(result)) {
                    onRefresh();
                }
            }
        }

        /**
         * Builds the request body with keys "problem_id" and "user_id"; a failed put is only
         * logged, and the object is returned with whatever keys were added.
         */
        public final JSONObject getJsonData(String id,String user_id)
        {
            JSONObject jObject=new JSONObject();
            try {
                jObject.put("problem_id",id);
                jObject.put("user_id",user_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObject;
        }
    }

    /**
     * Called from the confirmation dialog's Yes button; like getData, it needs a stored user in
     * preferences.
     */
    public final void deletePost(String problem_id)
    {
        String json = mPrefs.getUser();
        Gson gson = new Gson();
        final User user=gson.fromJson(json, User.class);
        new DeleteData().execute(problem_id,user.getUser_id());
    }

    /**
     * Turns the picked day into a yyyy-MM-dd filter string and reloads from page one, keeping the
     * current search text.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try{
            String month="";
            // The picker's month is zero-based, so 1 is added. For example, monthOfYear 2 and
            // dayOfMonth 7 become "03" and "07" after zero padding.
            int value = monthOfYear+1;
            String moth = value+"";
            if(monthOfYear+1<10)
            {
                month="0" + value;
            }
            else
            {
                month=  moth;
            }
            String day=""+dayOfMonth;
            if(dayOfMonth<10)
            {
                day="0" + dayOfMonth;
            }
            dateString=year + "-" + month + "-" + day ;

            System.out.println(dateString);
            offset=1;
            search=search;

            swipeRefreshLayout.setRefreshing(true);
            arrayList.clear();
            commonAdapter.setIsEmptyEnabled(false);
            commonAdapter.setProgressEnabled(false);
            commonAdapter.notifyDataSetChanged();

            getData();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }



}
