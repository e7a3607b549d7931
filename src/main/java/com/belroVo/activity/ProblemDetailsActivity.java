/*
 * Shows one posted problem with the ideas submitted to it, and lets the viewer like, dislike,
 * reply to, forward or open each idea. onCreate reads the logged-in user and starts
 * ProblemDetails, whose onPostExecute fills the header, builds the parallel problemIdeas and
 * inboxArrayList lists that mAdapter draws, and sets up the attachment section and a link preview.
 * Row buttons funnel into onItemClickListener, which fires a LikeDisLikeTask or opens another
 * screen. A child result of 111 restarts this screen so the data reloads, and onBackPressed hands
 * resultIntent back to the caller.
 */
package com.belroVo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.Media;
import com.belroVo.entity.ProblemIdea;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.Constants;
import com.belroVo.util.FileOpen;
import com.belroVo.util.FileUtils;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.ImageFileFilter;
import com.belroVo.util.LinearListView;
import com.belroVo.util.NewRoundImage;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.GetLinkPreviewListener;
import com.belroVo.util.linkPreview.LinkPreview;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity's fields are shared state. The AsyncTasks, the adapter and the menu callbacks all
 * read and write them on the main thread, and the load task rewrites them each time it finishes.
 */
public class ProblemDetailsActivity extends AppCompatActivity {

    public TextView txt_username,txt_problem_category,txt_desc_name,txt_designation,txt_companyName,txt_dateCreated,txt_filename;
    public NewRoundImage img_user;
    public LinearListView list_view;
    public Toolbar toolbar;
    /**
     * Result code passed to setResult in onBackPressed. It starts at 0, or at the "result" extra,
     * and becomes 111 after a like or dislike call returns a non-empty body or after a child
     * screen returns 111.
     */
    public int resultIntent =0;
    public ProgressDialog mProgressDialog = null;
    /**
     * Source list for mAdapter. Index i here and index i in inboxArrayList describe the same idea,
     * because ProblemDetails appends one entry to each list in the same loop step; the click
     * listeners depend on that pairing.
     */
    public List<ProblemIdea> problemIdeas=new ArrayList<>();
    /**
     * Inbox copies of the ideas, used only by the row click handlers, which look them up by the
     * adapter position.
     */
    public ArrayList<Inbox> inboxArrayList;

    public RelativeLayout top_section,messageSection,mediaSection,ideaPrivacyLayout;
    public String problem_id;
    /**
     * Request code that onActivityResult treats as a file pick. Request code 1 takes the camera
     * branch, and 111 is used for every child screen started from here.
     */
    public final int PICKFILE_REQUEST_CODE = 2;
    /**
     * Path of the last picked file. onActivityResult writes it after FileUtils resolves the picked
     * Uri to a non-empty path.
     */
    public String filePath = null;
    public Gson gson;
    public IdeaPreferences mPrefs;
    public User user;
    public String loggedInUserId="", company_id;
    /**
     * Stays "" until the problem loads. onCreateOptionsMenu compares it with loggedInUserId, so
     * the menu built before the data arrives is the submit-idea menu.
     */
    public String problemOwnerId = "";
    public String problemOwnerCompanyId = "";
    public String problemOwnerCompanyName,problemOwnerDesignation,problemOwnerPicUrl = "";
    public TextView tv_dead_line;
    public YouTubePlayerView youtube_player_view;
    public String ideaownername,ideaownercompanyname,ideaownerdesignation,ideaownerdate,ideaownerdescription,ideaownerpicurl;
    /**
     * Raw deadline_date from the response. It stays "" when the server sends an empty deadline,
     * and it is passed to the edit screen as "dead_line".
     */
    public String dateText,dead_line="";

    //Media elements
    public TextView txt_media;
    public ImageView img_attachment,file_attachment;
    public Button btn_preview;
    /**
     * Number of ideas the server reports for the problem. Compared with the size of the returned
     * idea list to decide whether ideaPrivacyLayout is shown.
     */
    public int problemIdeasCount = 0;

    //Link preview elements
    public ImageView imgPreviewIv;
    public RelativeLayout previewGroup;
    public TextView titleTv,descTv,siteTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar must be installed with setSupportActionBar before getSupportActionBar is
        // called, or the calls below would have no action bar to work on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        inboxArrayList=new ArrayList<>();
        list_view = (LinearListView) findViewById(R.id.list_view);
        txt_username = findViewById(R.id.txt_username);
        txt_problem_category = findViewById(R.id.txt_problem_category);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        tv_dead_line = findViewById(R.id.tv_dead_line);
        top_section = findViewById(R.id.top_section);
        txt_desc_name = findViewById(R.id.txt_desc_name);
        txt_designation = findViewById(R.id.txt_designation);
        txt_companyName = findViewById(R.id.txt_companyName);
        txt_dateCreated = findViewById(R.id.txt_dateCreated);
        img_attachment = findViewById(R.id.img_attachment);
        file_attachment = findViewById(R.id.file_attachment);
        txt_media = findViewById(R.id.txt_media);
        img_user = findViewById(R.id.img_user);
        btn_preview = findViewById(R.id.btn_preview);
        mediaSection = findViewById(R.id.media_section);
        messageSection = findViewById(R.id.messageSection);
        ideaPrivacyLayout = findViewById(R.id.ideaPrivacyLayout);
        // The header layout has share cards of its own; both are hidden because this screen shows
        // the problem itself, not a shared item.
        findViewById(R.id.share_product).setVisibility(View.GONE);
        findViewById(R.id.share_search).setVisibility(View.GONE);

        imgPreviewIv = findViewById(R.id.imgPreview);
        previewGroup = findViewById(R.id.previewIdea_ll);
        // The header link preview stays hidden until loadImage gets a successful preview for a
        // link in the description.
        previewGroup.setVisibility(View.GONE);
        titleTv = findViewById(R.id.titleTv);
        descTv = findViewById(R.id.descTv);
        siteTv = findViewById(R.id.siteTv);


        gson = new Gson();
        mPrefs = new IdeaPreferences(getApplicationContext());
        // The logged-in user is stored as JSON in IdeaPreferences. Its user_id goes into the
        // details request and decides which options menu is shown.
        String user_data = mPrefs.getUser();
        user = gson.fromJson(user_data, User.class);
        loggedInUserId = user.getUser_id();

        // Without extras nothing is requested, and the screen keeps the views as the layout
        // declares them.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // The key is checked first so that a launch without "result" keeps resultIntent at its
            // initial 0.
            if (b.get("result") != null) {
                resultIntent = b.getInt("result", 0);
            }
            problem_id = b.getString("problem_id");
            //show it later, when we have data
            txt_problem_category.setVisibility(View.GONE);
            // For example, problem_id "42" and user "7" give PROBLEM_IDEA_DETAILS_NEW +
            // "?problem_id=42&user_id=7".
            String url = Constants.PROBLEM_IDEA_DETAILS_NEW + "?problem_id=" + problem_id+"&user_id="+loggedInUserId;
            // The GET runs in doInBackground off the main thread, and all view updates happen in
            // onPostExecute on the main thread.
            new ProblemDetails().execute(url);
        }
    }

    /**
     * Routes a row action by comparing status with InboxTypes ordinals; callers pass e.g.
     * InboxTypes.LIKE.ordinal(). The item is cast to Inbox in every branch, so callers must pass
     * the inbox at the same position as the row. Each branch is a separate if, but only one can
     * match a given status.
     */
    public <T> void onItemClickListener(int status, int pos, View view, T item) {

        // The DELETE action sends status=0 and tags the task "1", which makes LikeDisLikeTask show
        // the dislike toast.
        if (status==InboxTypes.DELETE.ordinal()){
            try {
                Inbox inbox = (Inbox) item;
                // The user is re-read from preferences on each click instead of using the user
                // field; both come from the same stored JSON.
                String user = mPrefs.getUser();
                User user_details;
                Gson gson1 = new Gson();
                user_details = gson1.fromJson(user, User.class);
                JSONObject data = new JSONObject();
                data.put("idea_id",  inbox.getIdea_id());
                data.put("user_id", user_details.getUser_id());
                // For example, idea 15 and user 7 give LIKE_DIS_LIKE_IDEAS_EMAIL +
                // "?idea_id=15&user_id=7&status=0". The LIKE branch differs only in status=1.
                String url1 = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + inbox.getIdea_id() + "&user_id=" + user_details.getUser_id() + "&status=0"  ;
                // The second argument is the tag onPostExecute uses to choose its toast, so it has
                // to match the status sent in the URL.
                new LikeDisLikeTask().execute(url1,"1");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        if (status==InboxTypes.LIKE.ordinal()){
            try {
                Inbox inbox = (Inbox) item;
                String user = mPrefs.getUser();
                User user_details;
                Gson gson1 = new Gson();
                user_details = gson1.fromJson(user, User.class);
                JSONObject data = new JSONObject();
                data.put("idea_id",  inbox.getIdea_id());
                data.put("user_id", user_details.getUser_id());
                String url1 = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + inbox.getIdea_id() + "&user_id=" + user_details.getUser_id()+ "&status=1" ;
                // Tag "2" selects the "Like Successfully" toast.
                new LikeDisLikeTask().execute(url1,"2");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Opens the idea thread. The request code 111 lets a 111 result restart this screen so
        // changed counts reload.
        if (status==InboxTypes.REPLY.ordinal()){
            Inbox inbox = (Inbox) item;
            String user = mPrefs.getUser();
            User user_details;
            Gson gson1 = new Gson();
            user_details = gson1.fromJson(user, User.class);
            Intent intent = new Intent(getApplicationContext(), InboxDetailsActivity.class);
            intent.putExtra("user_id", user_details.getUser_id());
            intent.putExtra("idea_id", inbox.getIdea_id());
            intent.putExtra("result", 0);
            intent.putExtra("fromProblem",true);
            startActivityForResult(intent, 111);
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        if (status==InboxTypes.FORWARD.ordinal()){
            Inbox inbox = (Inbox) item;
            chooseOption(inbox);
        }
        // The three share branches open the item the idea points to, using ids copied from the
        // idea's SearchInnovatorsModel during loading: the company term id, the product id, or
        // another problem id.
        if (status==InboxTypes.SHARE_COMPANY.ordinal()){
            Inbox inbox = (Inbox) item;
            Intent intent = new Intent(this, SearchInnovatorsDetailedActivity.class);
            intent.putExtra("Data", inbox.getSearchInnovatorsModel().getTerm_id());
            startActivity(intent);
        }
        if (status==InboxTypes.SHARE_PRODUCT.ordinal()){
            Inbox inbox = (Inbox) item;
            Intent intent = new Intent(this, ProductDetailedActivity.class);
            intent.putExtra("Data", inbox.getSearchInnovatorsModel().getProduct_id());
            intent.putExtra("disableShare",true );
            startActivity(intent);
        }
        if (status==InboxTypes.SHARE_PROBLEM.ordinal()){
            Inbox inbox = (Inbox) item;
            // A shared problem opens a new instance of this same activity for that problem, with
            // result 0 so its own back result starts unchanged.
            Intent intent = new Intent(this, ProblemDetailsActivity.class);
            intent.putExtra("problem_id", inbox.getSearchInnovatorsModel().getProblem_id());
            intent.putExtra("result", 0);
            intent.putExtra("disableShare",true );
            startActivity(intent);
        }
    }

    /**
     * Both branches store the inbox as JSON through mPrefs.setIdea, pass the shared model as JSON
     * in "Data" when there is one, and send "from" = 3. They differ only in the target screen: an
     * is_cool_innovation value of "1" (any case) selects ForwardCoolWithTabsActivity.
     */
    public void chooseOption(final Inbox inbox) {
        if (inbox.getIs_cool_innovation().equalsIgnoreCase("1")){
            if (getApplicationContext() != null) {
                Gson gson = new Gson();
                mPrefs.setIdea(gson.toJson(inbox));
                Intent intent = new Intent(getApplicationContext(), ForwardCoolWithTabsActivity.class);
                if (inbox.getSearchInnovatorsModel() != null) {
                    intent.putExtra("Data", new Gson().toJson(inbox.getSearchInnovatorsModel()));
                }
                intent.putExtra("from", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }else{
            if (getApplicationContext() != null) {
                Gson gson = new Gson();
                mPrefs.setIdea(gson.toJson(inbox));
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
     * Sends one like or dislike request. execute takes two strings: the full URL, and a tag, "1"
     * for dislike or "2" for like, which picks the toast.
     */
    public class LikeDisLikeTask extends AsyncTask<String,Void,String> {
        public String data = "";

        /**
         * Private, but still usable from the enclosing activity because inner-class members are
         * visible to it.
         */
        private LikeDisLikeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(String... params) {
            String result = null;
            try {
                String url = params[0];
                result = Util.excuteGet(url);
                // The tag is stored only after the GET returns. If the call throws, data stays ""
                // and result stays null, so onPostExecute shows nothing.
                data = params[1];
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty body counts as a failure: no toast is shown and resultIntent is left
            // as it was.
            if (!TextUtils.isEmpty(result)){
                if (data.equalsIgnoreCase("1")){
                    Toast.makeText(ProblemDetailsActivity.this,"DisLike Successfully",Toast.LENGTH_SHORT).show();
                }
                if (data.equalsIgnoreCase("2")){
                    Toast.makeText(ProblemDetailsActivity.this,"Like Successfully",Toast.LENGTH_SHORT).show();
                }
                // Marks the screen as changed, so the caller gets 111 from onBackPressed.
                resultIntent = 111;
            }

        }
    }

    /**
     * Loads the problem and its ideas. execute takes a single URL, and onPostExecute turns the
     * JSON reply into view state.
     */
    public class ProblemDetails extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            // Creates and shows the progress dialog only when none exists yet.
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... url) {
            String link = url[0];
            try {
                System.out.println("url............"+url[0]);
                // Returns the body, or null if the call throws. onPostExecute treats null as
                // "nothing to show".
                String responseString = Util.excuteGet(link);
                return responseString;
            }
            catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        public void onPostExecute(String response) {
            try {
                // The dialog is dismissed first, so it closes even when the response is null or
                // fails to parse.
                hideProgressDialog();
                top_section.setVisibility(View.VISIBLE);
                System.out.println("ProblemDetailsActivity............" + response);
                // On a null response, the top section is shown but keeps its layout contents; the
                // activity is not closed.
                if (response == null)
                    return;
                // Fresh lists on each run, so repeated loads do not pile up duplicate rows.
                problemIdeas = new ArrayList<>();
                inboxArrayList=new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);
                // The reply must be an object with a "problem_details" array and a
                // "problem_idea_details" array. org.json's getJSONArray and getString throw when a
                // key is missing, which lands in the catch below and closes the screen.
                JSONArray problemDetailsArray = jsonObject.getJSONArray("problem_details");
                // Each entry rewrites the same header fields, so with several entries the header
                // shows the values of the last one.
                for (int i = 0; i < problemDetailsArray.length(); i++){
                    JSONObject problemDetails = problemDetailsArray.getJSONObject(i);
                    problemOwnerCompanyName = problemDetails.getString("company_name");
                    problemOwnerDesignation = problemDetails.getString("designation");
                    // These four keys are optional and checked with has. The keys read with a bare
                    // getString below are required.
                    if(problemDetails.has("user_id")) {
                        problemOwnerId = problemDetails.getString("user_id");
                    }
                    if(problemDetails.has("user_id")) {
                        problemOwnerCompanyId = problemDetails.getString("user_id");
                    }
                    if(problemDetails.has("picture_url")) {
                        problemOwnerPicUrl = problemDetails.getString("picture_url");
                    }
                    if(problemDetails.has("problem_ideas_count")) {
                        problemIdeasCount = problemDetails.getInt("problem_ideas_count");
                    }
                    // The category label is shown only for a non-empty value; onCreate hid it
                    // before the request.
                    if (!TextUtils.isEmpty(problemDetails.getString("category"))){
                        txt_problem_category.setText(problemDetails.getString("category"));
                        txt_problem_category.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(problemDetails.getString("deadline_date"))){
                        dead_line = problemDetails.getString("deadline_date");
                        // With deadline "2 weeks", content is "DeadLine : 2 weeks". The span from
                        // 0 to 10 colours exactly "DeadLine :", since "DeadLine" is 8 characters,
                        // then a space and the colon.
                        String content = "DeadLine : "+problemDetails.getString("deadline_date");
                        SpannableString spanString = new SpannableString(content);
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 10, 0);
                        tv_dead_line.setText(spanString);
                        tv_dead_line.setVisibility(View.VISIBLE);
                    }

                    ideaownerpicurl = problemDetails.getString("picture_url");
                    company_id = problemDetails.getString("company_id");
                    // Kept in a field because the menu handlers and the attachment click listeners
                    // read it later. The string "null" is treated as "no attachment" further down.
                    problemAttachmentFilePath = problemDetails.getString("filepath");
                    ideaownername = problemDetails.getString("username");
                    ideaownercompanyname = problemDetails.getString("company_name");
                    ideaownerdesignation = problemDetails.getString("designation");
                    txt_username.setText(ideaownername);
                    txt_designation.setText(ideaownerdesignation);
                    txt_companyName.setText(ideaownercompanyname);
                    ideaownerdate = problemDetails.getString("date_created");
                    Calendar calendar = Calendar.getInstance();
                    // date_created is in epoch seconds. For example, "1700000000" becomes
                    // 1700000000000 ms before Constants.dateFormat formats it.
                    calendar.setTimeInMillis(Long.parseLong(ideaownerdate) * 1000);
                    dateText = (String) Constants.dateFormat.format(calendar.getTime());
                    txt_dateCreated.setText(dateText);
                    ideaownerdescription = problemDetails.getString("description");
                    // Descriptions that Util.hasHTMLTags flags are rendered through Html.fromHtml;
                    // others are set as plain text.
                    if(Util.hasHTMLTags(ideaownerdescription)) {
                        txt_desc_name.setText(Html.fromHtml(ideaownerdescription));
                    } else {
                        txt_desc_name.setText(ideaownerdescription);
                    }
                    if (!TextUtils.isEmpty(ideaownerpicurl)) {
                        // Spaces in the picture URL are escaped, e.g. "a b.png" becomes
                        // "a%20b.png", before Glide loads it.
                        String url2 = ideaownerpicurl.replaceAll(" ", "%20");
                        // Loading as a bitmap with an overridden setResource puts the decoded
                        // image straight into the NewRoundImage view.
                        Glide.with(getApplicationContext()).load(url2).asBitmap().into(new BitmapImageViewTarget(img_user) {
                            @Override
                            public void setResource(Bitmap resource) {
                                img_user.setImageBitmap(resource);
                            }
                        });
                    } else {
                        img_user.setImageResource(R.mipmap.user_);
                    }
                }
                // Each entry holds a "media" array and an "ideas" array. Every idea in an entry
                // becomes one ProblemIdea and one Inbox.
                JSONArray problemIdeaDetailsArray = jsonObject.getJSONArray("problem_idea_details");
                for (int i = 0; i < problemIdeaDetailsArray.length(); i++) {
                    JSONObject problemIdeaDetails = problemIdeaDetailsArray.getJSONObject(i);
                    JSONArray media = problemIdeaDetails.getJSONArray("media");
                    List<Media> mediaList = new ArrayList<>();
                    for (int j =0;j < media.length(); j++){
                        JSONObject mediaObject  = media.getJSONObject(j);
                        Media mediaModel = new Media();
                        mediaModel.setId(mediaObject.getString("id"));
                        mediaModel.setIdea_id(mediaObject.getString("idea_id"));
                        mediaModel.setUser_id(mediaObject.getString("user_id"));
                        mediaModel.setFilepath(mediaObject.getString("filepath"));
                        mediaModel.setDate_edited(mediaObject.getLong("date_created"));
                        mediaModel.setDate_edited(mediaObject.getLong("date_edited"));
                        mediaList.add(mediaModel);
                    }
                    JSONArray ideas = problemIdeaDetails.getJSONArray("ideas");

                    for (int j =0;j < ideas.length(); j++){
                        JSONObject ideaObject  = ideas.getJSONObject(j);
                        ProblemIdea problemIdea = new ProblemIdea();
                        problemIdea.setProblem_id(ideaObject.getString("problem_id"));
                        problemIdea.setProblem_idea_id(ideaObject.getString("idea_id"));
                        problemIdea.setIdea_title(ideaObject.getString("idea_title"));
                        problemIdea.setUser_id(ideaObject.getString("user_id"));
                        problemIdea.setDescription(ideaObject.getString("description"));
                        problemIdea.setDate_created(ideaObject.getString("date_created"));
                        problemIdea.setDate_edited(ideaObject.getString("date_edited"));
                        problemIdea.setCompany_id(ideaObject.getString("company_id"));
                        problemIdea.setCompany_name(ideaObject.getString("company_name"));
                        problemIdea.setCompany_type(ideaObject.getString("company_type"));
                        problemIdea.setUsername(ideaObject.getString("username"));
                        problemIdea.setPicture_url(ideaObject.getString("picture_url"));
                        problemIdea.setDesignation(ideaObject.getString("designation"));
                        // Each count starts at "0" and takes the JSON string when the condition
                        // holds. The like, dislike and reply counts come from the enclosing entry,
                        // not from the idea, so every idea in one entry shows the same three
                        // counts. The forward count is read per idea.
                        String is_forward = "0";
                        if (ideaObject.getString("is_forward") != null && ideaObject.getString("is_forward") != "null"){
                            is_forward =  ideaObject.getString("is_forward");
                        }
                        problemIdea.setForward_count(is_forward);

                        String like_count = "0";
                        if (problemIdeaDetails.getString("like_count") != null && problemIdeaDetails.getString("like_count") != "null"){
                            like_count =  problemIdeaDetails.getString("like_count");
                        }
                        problemIdea.setLike_count(like_count);

                        String dis_like_count = "0";
                        if (problemIdeaDetails.getString("dis_like_count") != null && problemIdeaDetails.getString("dis_like_count") != "null"){
                            dis_like_count =  problemIdeaDetails.getString("dis_like_count");
                        }
                        problemIdea.setDislike_count(dis_like_count);

                        String reply_count = "0";
                        if (problemIdeaDetails.getString("replied_count") != null && problemIdeaDetails.getString("replied_count") != "null"){
                            reply_count =  problemIdeaDetails.getString("replied_count");
                        }
                        problemIdea.setReply_count(reply_count);
                        problemIdea.setIs_idea_recommended(ideaObject.getString("is_idea_recommended"));
                        problemIdea.setIs_product_shared(ideaObject.getString("is_product_shared"));
                        // This model drives how the row is drawn. A second model with the same
                        // fields is built below for the Inbox, and the click handlers read that
                        // one.
                        SearchInnovatorsModel is = new SearchInnovatorsModel();
                        is.setPost_title(ideaObject.getString("share_company_name"));
                        is.setAvg_rating(ideaObject.getString("company_avg_rating"));
                        is.setPost_content(ideaObject.getString("company_description"));
                        is.setTerm_id(ideaObject.getString("company_post_id"));
                        is.setProduct_id(ideaObject.getString("product_id"));
                        is.setProduct_name(ideaObject.getString("product_name"));
                        is.setProduct_price(ideaObject.getString("product_price"));
                        is.setProduct_image(ideaObject.getString("product_image"));
                        is.setProduct_description(ideaObject.getString("product_description"));
                        is.setProduct_shared(ideaObject.getString("is_product_shared"));
                        is.setCompany_shared(ideaObject.getString("is_company_shared"));
                        is.setProblem_id(ideaObject.getString("problem_id"));
                        if (ideaObject.has("problem_description")){
                            is.setProblem_description(ideaObject.getString("problem_description"));
                        }
                        is.setProblem_shared(ideaObject.getString("is_problem_shared"));
                        problemIdea.setSearchInnovatorsModel(is);


                        // Inbox copy of the idea for the click handlers. setProblem_id uses
                        // getInt, so a problem_id that is not numeric throws and closes the
                        // screen.
                        Inbox inbox=new Inbox();
                        inbox.setLike_count(like_count);
                        inbox.setDis_like_count(dis_like_count);
                        inbox.setIdea_id(ideaObject.getString("idea_id"));
                        inbox.setUser_id(ideaObject.getString("user_id"));
                        inbox.setOriginal_idea_id(ideaObject.getString("original_idea_id"));
                        inbox.setOriginal_user_id(ideaObject.getString("original_user_id"));
                        inbox.setCompany_id(ideaObject.getString("company_id"));
                        inbox.setIs_idea_recommended(ideaObject.getString("is_idea_recommended"));
                        inbox.setIs_product_shared(ideaObject.getString("is_product_shared"));
                        inbox.setIdea_title(ideaObject.getString("idea_title"));
                        inbox.setDesignation(ideaObject.getString("designation"));
                        inbox.setDescription(ideaObject.getString("description"));
                        inbox.setDate_created(ideaObject.getString("date_created"));
                        inbox.setDate_edited(ideaObject.getString("date_edited"));
                        inbox.setStatus(ideaObject.getString("status"));
                        inbox.setCompany_name(ideaObject.getString("company_name"));
                        inbox.setUsername(ideaObject.getString("username"));
                        inbox.setPicture_url(ideaObject.getString("picture_url"));
                        // Set only when present. chooseOption reads this value to pick the forward
                        // screen.
                        if (ideaObject.has("is_cool_innovation")){
                            inbox.setIs_cool_innovation(ideaObject.getString("is_cool_innovation"));
                        }
                        inbox.setProblem_id(ideaObject.getInt("problem_id"));
                        if (ideaObject.has("problem_description")){
                            inbox.setProblem_description(ideaObject.getString("problem_description") != null && ideaObject.getString("problem_description") != "null"? ideaObject.getString("problem_description"): "");
                        }
                        if (ideaObject.has("chatgpt_solution")){
                            inbox.setChatgpt_solution(ideaObject.getString("chatgpt_solution") != null && ideaObject.getString("chatgpt_solution") != "null"? ideaObject.getString("chatgpt_solution") : "");
                        }
                        inbox.setWelcomeMessage(false);
                        SearchInnovatorsModel model = new SearchInnovatorsModel();
                        model.setPost_title(ideaObject.getString("share_company_name"));
                        model.setAvg_rating(ideaObject.getString("company_avg_rating"));
                        model.setPost_content(ideaObject.getString("company_description"));
                        model.setTerm_id(ideaObject.getString("company_post_id"));
                        model.setProduct_id(ideaObject.getString("product_id"));
                        model.setProduct_name(ideaObject.getString("product_name"));
                        model.setProduct_price(ideaObject.getString("product_price"));
                        model.setProduct_image(ideaObject.getString("product_image"));
                        model.setProduct_description(ideaObject.getString("product_description"));
                        model.setCompany_shared(ideaObject.getString("is_company_shared"));
                        model.setProduct_shared(ideaObject.getString("is_product_shared"));
                        model.setProblem_id(ideaObject.getString("problem_id"));
                        if (ideaObject.has("problem_description")){
                            model.setProblem_description(ideaObject.getString("problem_description"));
                        }
                        model.setProblem_shared(ideaObject.getString("is_problem_shared"));
                        inbox.setSearchInnovatorsModel(model);
                        // Both lists are appended in the same step; this keeps positions aligned
                        // for the adapter's click listeners.
                        inboxArrayList.add(inbox);
                        problemIdeas.add(problemIdea);
                    }
                }

                // A null path or the literal string "null" hides the attachment section.
                if (problemAttachmentFilePath != null && !problemAttachmentFilePath.equals("null")) {
                    mediaSection.setVisibility(View.VISIBLE);
                    // Keeps the text after the last slash, e.g. "uploads/plan.pdf" gives
                    // "plan.pdf". With no slash, lastIndexOf returns -1, and adding 1 gives 0, so
                    // the whole path is kept.
                    final String filename = problemAttachmentFilePath.substring(problemAttachmentFilePath.lastIndexOf("/") + 1);
                    txt_media.setText(filename);
                    String tag = filename.toLowerCase();
                    // Matching uses contains on the lowercased name, so "Plan.PDF" takes the pdf
                    // branch. Images get a 150×150 pixel thumbnail loaded from the server. Other
                    // types get a 45×45 pixel icon.
                    if(tag.contains(".jpg") || tag.contains(".jpeg") || tag.contains(".png")) {
                        file_attachment.setImageResource(R.mipmap.imageicon_32);
                        file_attachment.getLayoutParams().width = 150;
                        file_attachment.getLayoutParams().height = 150;
                        String url = Constants.FILES_HOST_URL + problemAttachmentFilePath;
                        url = url.replaceAll(" ", "%20");
                        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so later
                        // loads of the same URL can skip the network.
                        Glide.with(ProblemDetailsActivity.this).load(url)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(file_attachment);

                    }  else if (tag.contains(".pdf")) {
                        file_attachment.getLayoutParams().width = 45;
                        file_attachment.getLayoutParams().height = 45;
                        file_attachment.setImageResource(R.mipmap.red_pdf);
                    } else if (tag.contains(".excel") || tag.contains(".xlsx") || tag.contains(".xls")) {
                        file_attachment.getLayoutParams().width = 45;
                        file_attachment.getLayoutParams().height = 45;
                        file_attachment.setImageResource(R.mipmap.green_excel);
                    } else {
                        file_attachment.getLayoutParams().width = 45;
                        file_attachment.getLayoutParams().height = 45;
                        file_attachment.setImageResource(R.mipmap.doc_icon);
                    }
                    // The file name and the preview button start the same download;
                    // DownloadFileFromURL reuses a local copy if one with that name already
                    // exists.
                    txt_media.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String url = Constants.FILES_HOST_URL + problemAttachmentFilePath;
                            url = url.replaceAll(" ", "%20");
                            new DownloadFileFromURL(filename).execute(url);
                        }
                    });
                    btn_preview.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String url = Constants.FILES_HOST_URL + problemAttachmentFilePath;
                            url = url.replaceAll(" ", "%20");
                            new DownloadFileFromURL(filename).execute(url);
                        }
                    });
                } else {
                    mediaSection.setVisibility(View.GONE);
                }
                if (problemIdeas != null && problemIdeas.size() > 0) {
                    messageSection.setVisibility(View.VISIBLE);
                } else {
                    messageSection.setVisibility(View.GONE);
                }
                // The adapter is attached after both lists are rebuilt, so its first getCount sees
                // the new data.
                list_view.setAdapter(mAdapter);
                // Shown when the server reports ideas but returns none to this user. For example,
                // problem_ideas_count 3 with an empty list shows the layout; a count of 0 leaves
                // it hidden.
                if (problemIdeas != null && problemIdeas.size() ==0 && problemIdeasCount > 0) {
                    ideaPrivacyLayout.setVisibility(View.VISIBLE);
                }

                // Links are taken from the displayed text, so for HTML descriptions the tags are
                // already stripped. Only the first link gets a preview.
                List<String> urlList = LinkUtil.retrieveLinks(txt_desc_name.getText().toString());
                if (urlList.size() > 0) {
                    loadImage(urlList.get(0));
                } else {
                    previewGroup.setVisibility(View.GONE);
                }

                // Rebuilds the options menu now that problemOwnerId is known, so the owner gets
                // the edit menu.
                invalidateOptionsMenu();
            } catch (Exception ex) {
                ex.printStackTrace();
                finish();
                return;
            }

        }
    }

    /**
     * Fills the header preview card for one link and, when the link is a YouTube URL, sets up the
     * embedded player. The preview callbacks are posted to the UI thread with runOnUiThread before
     * they touch views.
     */
    public final void loadImage(final String website) {
        // LinkUtil.withScheme turns the raw link into the URL used both for the preview request
        // and for the YouTube check.
        String correctUlt = LinkUtil.withScheme(website);
        LinkUtil.getInstance().getLinkPreview(ProblemDetailsActivity.this, correctUlt, new GetLinkPreviewListener() {
            @Override public void onSuccess(final LinkPreview link) {
                ProblemDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        previewGroup.setVisibility(View.VISIBLE);
                        titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                        descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                        siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                        // Tapping the card opens the link in a browser; nothing happens when the
                        // preview has no link.
                        previewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                if (link.getLink() != null) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                    startActivity(browserIntent);
                                }
                            }
                        });
                        // The preview image is used when the preview has one; otherwise the
                        // generic image icon is shown.
                        if (link.getImageFile() != null) {
                            Glide.with(getApplicationContext()).load(link.getImageFile()).into(imgPreviewIv);
                        } else {
                            Glide.with(getApplicationContext()).load(R.mipmap.imageicon_32).into(imgPreviewIv);
                        }
                    }
                });
            }

            // On failure nothing changes, so the card stays hidden as onCreate left it.
            @Override public void onFailed(final Exception e) {
                ProblemDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                    }
                });
            }
        });
        // Show an embedded player when the link points to a YouTube video
        if (TextUtils.isEmpty(correctUlt)) {
            youtube_player_view.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(correctUlt))) {
            youtube_player_view.setVisibility(View.GONE);
        } else {
            // A final copy is needed so the anonymous listener can read it.
            final String videoUrl = correctUlt;
            youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    // The video is loaded from 0 seconds and then paused, so it waits for the user
                    // to start it. The player becomes visible only once it is ready.
                    youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(videoUrl), 0f);
                    youTubePlayer.pause();
                    youtube_player_view.enableBackgroundPlayback(false);
                    youtube_player_view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Row version of loadImage: the same preview flow, but it writes into the given holder's views
     * and hides the card on failure. The instanceof test passes for any non-null holder, so a null
     * holder does nothing.
     */
    public final void loadImage(final String website, final ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            String correctUlt = LinkUtil.withScheme(website);
            LinkUtil.getInstance().getLinkPreview(ProblemDetailsActivity.this, correctUlt, new GetLinkPreviewListener() {
                @Override
                public void onSuccess(final LinkPreview link) {
                    ProblemDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            holder.previewGroup.setVisibility(View.VISIBLE);
                            holder.titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                            holder.descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                            holder.siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                            holder.previewGroup.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    if (link.getLink() != null) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                        startActivity(browserIntent);
                                    }
                                }
                            });
                            // Besides the null check, an image whose string form is empty also
                            // falls back to the icon.
                            if (link.getImageFile() != null && !TextUtils.isEmpty(link.getImageFile().toString())) {
                                Glide.with(ProblemDetailsActivity.this).load(link.getImageFile()).into(holder.imgPreviewIv);
                            } else {
                                Glide.with(ProblemDetailsActivity.this).load(R.mipmap.imageicon_32).into(holder.imgPreviewIv);
                            }
                        }
                    });
                }

                @Override public void onFailed(final Exception e) {
                    ProblemDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // Hiding the card on failure matters for recycled rows, which may
                            // still show an earlier row's preview.
                            holder.previewGroup.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }



    /**
     * The owner of the problem gets the edit menu; everyone else gets the submit-idea menu. Called
     * again after loading through invalidateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(loggedInUserId.equals(problemOwnerId)) {
            getMenuInflater().inflate(R.menu.options_edit_problem, menu);
        } else {
            getMenuInflater().inflate(R.menu.options_submit_idea_to_problem, menu);
        }
        return true;
    }

    /**
     * Attachment path from the response. It stays null until a load succeeds and may hold the
     * string "null".
     */
    public String problemAttachmentFilePath = null;

    /**
     * Both screen-opening actions use request code 111, so a 111 result from either one reloads
     * this problem through onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through onBackPressed so that resultIntent is set before the screen closes.
                onBackPressed();
                return true;
            case R.id.action_submit_idea_to_problem:
                Intent submitIdeaToProblem = new Intent(getApplicationContext(), SubmitIdeaToProblemActivity.class);
                submitIdeaToProblem.putExtra("problem_id", problem_id);
                submitIdeaToProblem.putExtra("problem_owner_id", problemOwnerId);
                submitIdeaToProblem.putExtra("problem_owner_company_id", problemOwnerCompanyId);
                // Sends the displayed description text, which is already stripped of HTML tags for
                // HTML descriptions, along with the owner details and the attachment path.
                submitIdeaToProblem.putExtra("problem_description", txt_desc_name.getText().toString());
                submitIdeaToProblem.putExtra("problem_file_path", problemAttachmentFilePath);
                submitIdeaToProblem.putExtra("problem_owner_company_name", problemOwnerCompanyName);
                submitIdeaToProblem.putExtra("problem_owner_designation", problemOwnerDesignation);
                submitIdeaToProblem.putExtra("problem_owner_pic_url", problemOwnerPicUrl);
                startActivityForResult(submitIdeaToProblem, 111);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                return true;

            case R.id.action_edit_problem:
                // edit problem
                Intent editProblemIntent = new Intent(getApplicationContext(), EditPostAProblemActivity.class);
                editProblemIntent.putExtra("company_id", company_id);
                editProblemIntent.putExtra("problem_id", problem_id);
                editProblemIntent.putExtra("problem_owner_id", problemOwnerId);
                editProblemIntent.putExtra("problem_owner_company_id", problemOwnerCompanyId);
                editProblemIntent.putExtra("problem_owner_pic_url", problemOwnerPicUrl);
                editProblemIntent.putExtra("problem_description", txt_desc_name.getText().toString());
                editProblemIntent.putExtra("problem_file_path", problemAttachmentFilePath);
                editProblemIntent.putExtra("dead_line", dead_line);
                startActivityForResult(editProblemIntent, 111);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //View Holder class
    public class ViewHolder {
        public TextView txt_username, txt_company, txt_message,txt_time,txt_time_new;
        public TextView txt_user, txt_descrip, txt_count;
        public ImageView product_image,imgPreviewIv;
        public TextView txt_product_title,  txt_product_price,  txt_product_sold_by;
        public AppCompatRatingBar ratingBar;
        public CardView share_search,share_product,companyLayout,normalLayout;
        public RelativeLayout media_section,previewGroup;
        public NewRoundImage img_icon;
        public ImageView file_attachment;
        public Button btn_preview;
        public TextView txt_filename;
        public TextView txt_like_count,txt_dislike_count,txt_reply_count,txt_forward_count;
        public NewRoundImage user_image;
        public LinearLayout bottom_section;
        public ImageView img_reply,img_like,img_delete,img_forward;
        public TextView txt_username_new,txt_designation,txt_description;
        public TextView titleTv,descTv,siteTv;
        public CardView share_search_new,share_product_new,share_problem_new;
        public TextView txt_user_new_new, txt_descrip_new, txt_count_new;
        public ImageView product_image_new;
        public TextView txt_product_title_new,  txt_product_price_new,  txt_product_sold_by_new;
        public AppCompatRatingBar ratingBar_new;
        public TextView txt_problem_titles_new,  txt_problem_descriptions_new;
    }

    /**
     * Draws one row per entry in problemIdeas. It reads the outer field on each call, so replacing
     * the list in onPostExecute and setting the adapter again shows the new data.
     */
    public final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return problemIdeas.size();
        }

        @Override
        public Object getItem(int position) {
            return problemIdeas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final ViewHolder holder;
            // A null convertView means a new row: inflate it, look up every view once and store
            // the holder as the tag. A recycled row reuses its tag, so every branch below has to
            // reset the visibility and listeners it changes.
            if (convertView == null) {
                v = getLayoutInflater().inflate(R.layout.discussion_item, parent, false);
                holder = new ViewHolder();
                holder.txt_username_new = v.findViewById(R.id.txt_username1);
                holder.txt_company = v.findViewById(R.id.txt_company);
                holder.txt_message = v.findViewById(R.id.txt_message);
                holder.txt_time_new = v.findViewById(R.id.txt_time1);
                holder.media_section = v.findViewById(R.id.media_section);
                holder.img_icon = v.findViewById(R.id.img_icon);
                holder.file_attachment = v.findViewById(R.id.file_attachment);
                holder.txt_filename = v.findViewById(R.id.txt_filename);
                holder.btn_preview = v.findViewById(R.id.btn_preview);
                holder.txt_like_count = v.findViewById(R.id.txt_like_count);
                holder.txt_dislike_count = v.findViewById(R.id.txt_dislike_count);
                holder.txt_reply_count = v.findViewById(R.id.txt_reply_count);
                holder.txt_forward_count = v.findViewById(R.id.txt_forward_count);
                holder.bottom_section = v.findViewById(R.id.bottom_section);
                // The action bar with the like, dislike, reply and forward controls is visible on
                // every row.
                holder.bottom_section.setVisibility(View.VISIBLE);

                holder.user_image = v.findViewById(R.id.user_image);
                holder.txt_username = v.findViewById(R.id.txt_username);
                holder.txt_designation = v.findViewById(R.id.txt_designation);
                holder.txt_time = v.findViewById(R.id.txt_time);
                holder.txt_description = v.findViewById(R.id.txt_description);
                holder.img_reply = v.findViewById(R.id.img_reply);
                holder.img_like = v.findViewById(R.id.img_like);
                holder.img_delete = v.findViewById(R.id.img_delete);
                holder.img_forward = v.findViewById(R.id.img_forward);
                //PreviewGroup
                holder.imgPreviewIv = v.findViewById(R.id.imgPreview);
                holder.previewGroup = v.findViewById(R.id.previewIdea_ll);
                holder.previewGroup.setVisibility(View.GONE);
                holder.titleTv = v.findViewById(R.id.titleTv);
                holder.descTv = v.findViewById(R.id.descTv);
                holder.siteTv = v.findViewById(R.id.siteTv);

                //New Layout
                holder.share_search = v.findViewById(R.id.share_search);
                holder.txt_user = v.findViewById(R.id.txt_user);
                holder.ratingBar = v.findViewById(R.id.ratingBar);
                holder.txt_descrip = v.findViewById(R.id.txt_descrip);
                holder.txt_count = v.findViewById(R.id.txt_count);

                holder.product_image = v.findViewById(R.id.product_image);
                holder.txt_product_title = v.findViewById(R.id.txt_product_title);
                holder.txt_product_price = v.findViewById(R.id.txt_product_price);
                holder.txt_product_sold_by = v.findViewById(R.id.txt_product_sold_by);
                holder.share_product = v.findViewById(R.id.share_product);
                holder.normalLayout = v.findViewById(R.id.normalLayout);
                holder.companyLayout = v.findViewById(R.id.companyLayout);

                holder.share_search_new = v.findViewById(R.id.share_search_new);
                holder.txt_user_new_new = v.findViewById(R.id.txt_user_new);
                holder.ratingBar_new = v.findViewById(R.id.ratingBar_new);
                holder.txt_descrip_new = v.findViewById(R.id.txt_descrip_new);
                holder.txt_count_new = v.findViewById(R.id.txt_count_new);

                holder.product_image_new = v.findViewById(R.id.product_image_new);
                holder.txt_product_title_new = v.findViewById(R.id.txt_product_title_new);
                holder.txt_product_price_new = v.findViewById(R.id.txt_product_price_new);
                holder.txt_product_sold_by_new = v.findViewById(R.id.txt_product_sold_by_new);
                holder.share_product_new = v.findViewById(R.id.share_product_new);

                holder.share_problem_new = v.findViewById(R.id.share_problem_new);

                holder.txt_problem_titles_new = v.findViewById(R.id.txt_problem_title);
                holder.txt_problem_descriptions_new = v.findViewById(R.id.txt_problem_description);

                // The shared-problem card starts hidden; binding shows it only for ideas that
                // share a problem.
                holder.share_problem_new.setVisibility(View.GONE);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Binding errors are caught per row, so one bad idea leaves its row partly filled
            // without stopping the list.
            try {
                ProblemIdea problemIdea = problemIdeas.get(position);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.txt_username_new.setText(problemIdea.getUsername());
                holder.txt_company.setText(problemIdea.getDesignation() + " at " + problemIdea.getCompany_name());
                holder.txt_message.setText(problemIdea.getDescription());
                holder.media_section.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(problemIdea.getPicture_url())) {
                    String url = problemIdea.getPicture_url().replaceAll(" ", "%20");
                    Glide.with(getApplicationContext()).load(url).asBitmap().into(new BitmapImageViewTarget(holder.img_icon) {
                        @Override
                        public void setResource(Bitmap resource) {
                            holder.img_icon.setImageBitmap(resource);
                        }
                    });
                } else {
                    holder.img_icon.setImageResource(R.mipmap.user_);
                }
                Calendar calendar = Calendar.getInstance();
                // Epoch seconds are multiplied by 1000. The pattern's "hh" is the 12-hour clock,
                // and the pattern has no AM/PM marker.
                calendar.setTimeInMillis(Long.parseLong(problemIdea.getDate_created()) * 1000);
                String dateText = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss").format(calendar.getTime());
                holder.txt_time_new.setText(dateText);
                holder.txt_like_count.setText(problemIdea.getLike_count());
                holder.txt_dislike_count.setText(problemIdea.getDislike_count());
                holder.txt_reply_count.setText(problemIdea.getReply_count());
                holder.txt_forward_count.setText(problemIdea.getForward_count());

                // Flags arrive as strings; "1" means the idea shares that kind of item.
                // Float.parseFloat on avg_rating throws for a non-numeric value, which skips the
                // rest of the row binding.
                if (problemIdea.getSearchInnovatorsModel().getCompany_shared().equalsIgnoreCase("1")) {
                    holder.share_search_new.setVisibility(View.VISIBLE);
                    holder.txt_user_new_new.setText(problemIdea.getSearchInnovatorsModel().getPost_title());
                    holder.ratingBar_new.setRating(Float.parseFloat(problemIdea.getSearchInnovatorsModel().getAvg_rating()));
                    holder.txt_descrip_new.setText(problemIdea.getSearchInnovatorsModel().getPost_content());

                    // "Recommended by" is 14 characters, so the span from 0 to 14 colours just
                    // that prefix orange.
                    if (holder.txt_message.getText().toString().startsWith("Recommended by")) {
                        SpannableString spanString = new SpannableString(problemIdea.getDescription().trim());
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 14, 0);
                        holder.txt_message.setText(spanString);
                    }

                } else {
                    holder.share_search_new.setVisibility(View.GONE);
                }

                if (problemIdea.getSearchInnovatorsModel().getProduct_shared().equalsIgnoreCase("1")) {
                    holder.share_product_new.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = problemIdea.getSearchInnovatorsModel();
                    // An empty price shows "$0"; a price of "25" shows "$25".
                    String product_value = TextUtils.isEmpty(model.getProduct_price())?"$0":"$"+model.getProduct_price();
                    holder.txt_product_price_new.setText(product_value);
                    holder.txt_product_sold_by_new.setText(model.getProduct_description());
                    holder.txt_product_title_new.setText(model.getProduct_name());
                    if (!TextUtils.isEmpty(model.getProduct_image())) {
                        String url = model.getProduct_image().replaceAll(" ", "%20");
                        Glide.with(getApplicationContext()).load(url).into(holder.product_image_new);
                    } else {
                        holder.product_image_new.setImageResource(R.mipmap.ic_launcher);
                    }
                } else {
                    holder.share_product_new.setVisibility(View.GONE);
                }
                // The shared-problem card shows only the problem description; the title view is
                // not filled here.
                if (problemIdea.getSearchInnovatorsModel().getProblem_shared().equalsIgnoreCase("1")) {
                    holder.share_problem_new.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = problemIdea.getSearchInnovatorsModel();
                    holder.txt_problem_descriptions_new.setText(model.getProblem_description() );
                } else {
                    holder.share_problem_new.setVisibility(View.GONE);
                }
                if (holder.txt_descrip.getText().toString().startsWith("Recommended by")) {
                    SpannableString spanString = new SpannableString(problemIdea.getDescription().trim());
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 14, 0);
                    holder.txt_descrip.setText(spanString);
                }

                // The action buttons and the row preview are only wired when the idea has a shared
                // company title. Other rows have their action listeners cleared.
                if (!TextUtils.isEmpty(problemIdea.getSearchInnovatorsModel().getPost_title())) {
                    // The listeners below capture the final position, so each click looks up the
                    // Inbox at the same index as the row's ProblemIdea.
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.companyLayout.setVisibility(View.GONE);
                    holder.share_search.setVisibility(View.GONE);
                    holder.share_product.setVisibility(View.GONE);
                    holder.txt_user.setText(problemIdea.getSearchInnovatorsModel().getPost_title());
                    holder.ratingBar.setRating(Float.valueOf(problemIdea.getSearchInnovatorsModel().getAvg_rating()));
                    holder.txt_descrip.setText(problemIdea.getSearchInnovatorsModel().getPost_content());

                    // The row preview uses the first link in the trimmed idea description.
                    List<String> urlList = LinkUtil.retrieveLinks(problemIdea.getDescription().trim());
                    if (urlList.size() > 0) {
                        loadImage(urlList.get(0), holder);
                    } else {
                        holder.previewGroup.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(problemIdea.getPicture_url())) {
                        String url = problemIdea.getPicture_url().replaceAll(" ", "%20");
                        // The default user image is shown while the picture loads and if it fails.
                        Glide.with(ProblemDetailsActivity.this).load(url).asBitmap().placeholder(R.mipmap.user_).error(R.mipmap.user_).into(new BitmapImageViewTarget(holder.user_image) {
                            @Override
                            public void setResource(Bitmap resource) {
                                holder.user_image.setImageBitmap(resource);
                            }
                        });
                    } else {
                        holder.user_image.setImageResource(R.mipmap.user_);
                    }
                    if(problemIdea.getUsername() != null && problemIdea.getUsername() != "null") {
                        holder.txt_username.setText(problemIdea.getUsername());
                    } else {
                        holder.txt_username.setText("");
                    }

                    // The time is set only for a non-empty date; otherwise a recycled row keeps
                    // the time text it had before.
                    if (problemIdea.getDate_created() != null && problemIdea.getDate_created().length() > 0) {
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTimeInMillis(Long.parseLong(problemIdea.getDate_created()) * 1000);
                        String dateText1 = (String) Constants.dateFormat.format(calendar1.getTime());
                        if (dateText1 != null) {
                            holder.txt_time.setText(dateText1);
                        } else {
                            holder.txt_time.setText("");
                        }

                    }
                    if (problemIdea.getDescription() != null && problemIdea.getDescription().length() > 0) {
                        holder.txt_description.setText(problemIdea.getDescription());
                    }
                    holder.img_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Inbox inbox = (Inbox) inboxArrayList.get(position);
                            onItemClickListener(InboxTypes.LIKE.ordinal(), position, view, inbox);
                        }
                    });
                    holder.img_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Inbox inbox = (Inbox) inboxArrayList.get(position);
                            onItemClickListener(InboxTypes.FORWARD.ordinal(), position, view, inbox);
                        }
                    });
                    holder.img_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Inbox inbox = (Inbox) inboxArrayList.get(position);
                            onItemClickListener(InboxTypes.REPLY.ordinal(), position, view, inbox);
                        }
                    });
                    holder.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Inbox inbox = (Inbox) inboxArrayList.get(position);
                            onItemClickListener(InboxTypes.DELETE.ordinal(), position, view, inbox);
                        }
                    });
                } else {
                    // Clearing the listeners keeps a recycled row from firing actions for the idea
                    // it showed before.
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.companyLayout.setVisibility(View.GONE);
                    holder.share_search.setVisibility(View.GONE);
                    holder.share_product.setVisibility(View.GONE);
                    holder.img_like.setOnClickListener(null);
                    holder.img_forward.setOnClickListener(null);
                    holder.img_reply.setOnClickListener(null);
                    holder.img_delete.setOnClickListener(null);
                }
                // Same orange 14-character prefix as above, applied to the main card's
                // description.
                if (holder.txt_description.getText().toString().startsWith("Recommended by")) {
                    SpannableString spanString = new SpannableString(problemIdea.getDescription().trim());
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 14, 0);
                    holder.txt_description.setText(spanString);
                }
                // These listeners are set on every row, whatever its shared flags; the share cards
                // can only be tapped when they are visible.
                holder.share_search_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inbox inbox = (Inbox) inboxArrayList.get(position);
                        onItemClickListener(InboxTypes.SHARE_COMPANY.ordinal(), position, v, inbox);
                    }
                });
                holder.share_product_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inbox inbox = (Inbox) inboxArrayList.get(position);
                        onItemClickListener(InboxTypes.SHARE_PRODUCT.ordinal(), position, v, inbox);
                    }
                });
                holder.share_problem_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inbox inbox = (Inbox) inboxArrayList.get(position);
                        onItemClickListener(InboxTypes.SHARE_PROBLEM.ordinal(), position, v, inbox);
                    }
                });
                // Tapping anywhere on either card opens the idea thread, the same as the reply
                // button.
                holder.normalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox inbox = (Inbox) inboxArrayList.get(position);
                        onItemClickListener(InboxTypes.REPLY.ordinal(), position, view, inbox);
                    }
                });
                holder.companyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox inbox = (Inbox) inboxArrayList.get(position);
                        onItemClickListener(InboxTypes.REPLY.ordinal(), position, view, inbox);
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return v;
        }
    };

    /**
     * The hardware back key is sent through onBackPressed so the result is set the same way as for
     * the toolbar up button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows a dialog only if none is open; an open dialog gets an empty message.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * Any previous dialog is dismissed first, so at most one dialog is tracked in mProgressDialog.
     * The dialog cannot be cancelled by the user.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this,R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Nulls the field after dismissing, so the next setProgressMessage creates a new dialog.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Handles picker results with RESULT_OK, then separately handles a 111 result from the screens
     * started with request code 111.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 1){
                System.out.println("onActivity camera");
                String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                System.out.println(filename);
                txt_filename.setText("Selected file :  "+filename);
                txt_filename.setVisibility(View.VISIBLE);
            }else if(requestCode == PICKFILE_REQUEST_CODE){
                System.out.println("onActivity file");
                // FileUtils.getPath resolves the picked Uri to a file path. A null or empty path
                // shows a toast and clears the file label instead of changing filePath.
                Uri selectedFileUri = data.getData();
                try {
                    System.out.println("@@@@@@@@@@@........"+selectedFileUri.getScheme());
                    String url = FileUtils.getPath(ProblemDetailsActivity.this, selectedFileUri);
                    if(url != null && url.length() > 0) {
                        filePath = url;
                        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                        System.out.println(filename);
                        txt_filename.setText("Selected file :  "+filename);
                        txt_filename.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid File Path", Toast.LENGTH_LONG).show();
                        txt_filename.setText("");
                        txt_filename.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        // Restarts the screen with the same problem_id and result 111, then finishes this
        // instance, so the list reloads and the caller still gets 111 on back.
        if(resultCode == 111 && requestCode == 111){
            resultIntent = 111;
            Intent inbox = new Intent(getApplicationContext(), ProblemDetailsActivity.class);
            inbox.putExtra("problem_id", problem_id);
            inbox.putExtra("result", resultIntent);
            startActivity(inbox);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    }

    /**
     * Reuses the launching intent, so its extras go back with the result, plus "data" set to the
     * nav_problem_statements id. setResult must be called before super.onBackPressed finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent() ;
        int data = R.id.nav_problem_statements;
        intent.putExtra("data",data);
        setResult(resultIntent, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Downloads the attachment into the app's external files folder under its file name, then
     * opens it. A file already stored under that name is opened without downloading again.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        public File appDir = null , localFile = null;
        public String mFilename;
        public boolean isFileExists = false;

        public DownloadFileFromURL(String filename) {
            this.mFilename = filename;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // appDir and localFile point to the same path; the first is written and the second is
            // checked and opened.
            appDir = new File(getExternalFilesDir(null) + File.separator + mFilename);
            localFile = new File(getExternalFilesDir(null) + File.separator + mFilename);
            // The progress dialog is shown only when a download is actually needed.
            if(localFile.exists()) {
                isFileExists = true;
            } else {
                isFileExists = false;
                setProgressMessage("Loading file...");
            }

        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                if(!isFileExists) {
                    URL url = new URL(f_url[0]);
                    URLConnection connection = url.openConnection();
                    // The connection is wrapped for Firebase Performance monitoring before it
                    // connects.
                    connection = (URLConnection) FirebasePerfUrlConnection.instrument(connection);
                    connection.connect();
                    // getContentLength returns -1 when the size is unknown; progress is then not
                    // published, but the copy still runs.
                    int lenghtOfFile = connection.getContentLength();
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                    OutputStream output = new FileOutputStream(appDir);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) {
                            // For example, 512 bytes read out of 2048 publishes "25".
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                e.getMessage();
                // A failed download deletes the partial file, so the next tap does not treat it as
                // a cached copy.
                appDir.delete();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
        }

        @Override
        public void onPostExecute(String file_url) {
            // Dismisses the dialog from onPreExecute; when the file was cached, no dialog was
            // shown and the call does nothing.
            hideProgressDialog();
            try {

                if (!isFileExists) {
                    hideProgressDialog();
                }
                // Files that ImageFileFilter accepts open in LoadImageActivity by absolute path;
                // any other file is passed to FileOpen.openFile. If nothing was saved, nothing
                // opens.
                if (localFile.exists()) {
                    ImageFileFilter imageFileFilter = new ImageFileFilter(localFile);
                    if (imageFileFilter.accept(localFile)) {
                        Intent loadIntent = new Intent(ProblemDetailsActivity.this, LoadImageActivity.class);
                        loadIntent.putExtra("filePath", localFile.getAbsolutePath());
                        startActivity(loadIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        FileOpen.openFile(getApplicationContext(),localFile);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
