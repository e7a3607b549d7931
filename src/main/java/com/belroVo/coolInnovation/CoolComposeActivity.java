/*
 * Provides a compose screen where a signed-in user writes a short idea, optionally attaches a
 * file, and sends it to a list of recipient users, either as a new post or as a forward of an
 * existing idea. Recipients arrive as JSON in the launching intent. The text box drives a
 * character counter and a debounced link preview. Camera, gallery, document, Dropbox and server
 * downloads all converge on the shared filePath field. Pressing send reads filePath,
 * Base64-encodes that file into a JSON body and posts it through ForwardIdeaOutside on a
 * background AsyncTask. Back navigation always returns result code 100 with the current recipient
 * list, so the caller can restore its state.
 */
package com.belroVo.coolInnovation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.ChromeHelpPopup;
import com.belroVo.util.Constants;
import com.belroVo.util.FileUtils;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.NewRoundImage;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.GetLinkPreviewListener;
import com.belroVo.util.linkPreview.LinkPreview;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dropbox.DbxChooser;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.imagepicker.DefaultCallback;
import com.imagepicker.EasyImage;
import com.imagepicker.MediaFile;
import com.imagepicker.MediaSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the description box and as the Communicator callback for
 * recipient list items. Almost all state lives in public fields shared between the UI callbacks
 * and the inner AsyncTasks, whose pre and post steps run on the main thread.
 */
public class CoolComposeActivity extends AppCompatActivity implements TextWatcher, Communicator {
    public EditText edt_description;
    public ImageView iv_camera;
    public ImageView iv_attachment, imgPreviewIv;
    public DbxChooser mChooser;
    /**
     * Request code matched in onActivityResult for a generic file pick; the Dropbox chooser uses 0
     * and the camera branch uses 1.
     */
    public final int PICKFILE_REQUEST_CODE = 2;
    public String myUserName;
    public Button btn_send;
    public TextView txt_filename, titleTv, descTv, siteTv;
    /**
     * Uri of a camera capture; the requestCode 1 branch of onActivityResult reads it only when it
     * is non-null.
     */
    public Uri file;
    public IdeaPreferences mPrefs;
    public ImageView img_help, image;
    public NewRoundImage img_user;
    /**
     * Holds at most one progress dialog at a time: showProgressDialog dismisses any previous one
     * before creating another, and hideProgressDialog resets this to null.
     */
    public ProgressDialog mProgressDialog = null;
    public TextView txt_designation, txt_count_description;
    public final String[] messageType = {"--Select--", "Draft", "Published"};
    public final String TAG = CoolComposeActivity.class.getName();
    /**
     * Path or URL of the current attachment, written by every picker branch, by onPhotosReturned
     * and by the download task, and read by the send button. Null or an empty string means no
     * attachment, and the request then carries empty file_data and file_name.
     */
    public String filePath = null;
    /**
     * Non-null only when the screen was opened to forward an existing idea (from == 3); its
     * presence decides which follow-up ForwardIdeaOutside runs after a successful post.
     */
    public Inbox ideaObj = null;
    public String description;
    public final String disg = "";
    public Toolbar toolbar;
    /**
     * Recipient list decoded from the coolData extra: the send button joins its user ids, item
     * clicks remove entries from it, and onBackPressed returns it as JSON.
     */
    public ArrayList<CompanyUser> arrayList;
    public CommonAdapter rlAdapter;
    public RelativeLayout previewGroup;
    public AlertDialog alertDialog;
    public EasyImage easyImage;
    public Handler handler;
    /**
     * True once a preview was requested from live typing, so the debounced runnable does not fetch
     * the same preview again; it resets to false when the text no longer contains a link.
     */
    public boolean isUrl = false;
    public AppCompatEditText iv_cross;
    public LinearLayout ll_document;
    public SearchInnovatorsModel searchInnovatorsModel;
    public CardView share_search;
    public TextView txt_username, txt_description, txt_count;
    public AppCompatRatingBar ratingBar;
    public YouTubePlayerView youtube_player_view;

    /**
     * Detects the soft keyboard by watching the visible window height, hides the ll_forward_single
     * view while the keyboard is up and restores it afterwards.
     */
    public final void initKeyBoardListener() {
        final View activityRootView = getWindow().getDecorView();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on every layout pass instead of allocating a new Rect each time.
            final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;
            @Override
            public void onGlobalLayout() {
                activityRootView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                // The first pass only records a baseline height, because there is nothing to
                // compare against yet.
                if (lastVisibleDecorViewHeight != 0) {
                    // A drop of more than 150 pixels counts as the keyboard opening. Example: the
                    // last height was 1800 and the new one is 1000; since 1800 > 1000 + 150, the
                    // view is hidden and the flag notes that this listener hid it.
                    if ((lastVisibleDecorViewHeight > (visibleDecorViewHeight + 150))) {
                        isKeyboardShowing = false;
                        View myTextView = findViewById(R.id.ll_forward_single);
                        if (myTextView.getVisibility() == View.VISIBLE) {
                            myTextView.setVisibility(View.GONE);
                            isKeyboardShowing = true;
                        }

                    } else if ((lastVisibleDecorViewHeight + 150) < visibleDecorViewHeight) {
                        // A rise of more than 150 pixels counts as the keyboard closing. The view
                        // is restored only when the flag shows this listener hid it, so a view
                        // hidden elsewhere stays hidden. Example: going from 1000 back to 1800,
                        // 1000 + 150 < 1800.
                        if (isKeyboardShowing) {
                            View myTextView = findViewById(R.id.ll_forward_single);
                            if (myTextView.getVisibility() == View.GONE) {
                                myTextView.setVisibility(View.VISIBLE);
                                isKeyboardShowing = false;
                            }
                        }
                    }
                }
                // Store the height so the next pass compares against the latest frame rather than
                // the first one.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }
    /**
     * Despite the name, this is true only while the listener has hidden ll_forward_single. It is
     * cleared when the view is shown again, or when the keyboard opens with the view already gone.
     */
    public boolean isKeyboardShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_compose_new);

        handler = new Handler();
        // Picker used for camera, gallery and document selection; its results come back through
        // onActivityResult and handleActivityResult. Captured images are not copied to the public
        // gallery.
        easyImage = new EasyImage.Builder(getApplicationContext())
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("BelroVo")
                .build();
        // Preferences supply the signed-in user JSON here and, when forwarding, the stored idea
        // JSON.
        mPrefs = new IdeaPreferences(getApplicationContext());
        share_search = findViewById(R.id.cv_share_search);
        txt_username = findViewById(R.id.txt_username);
        ratingBar = findViewById(R.id.ratingBar);
        txt_description = findViewById(R.id.txt_description);
        txt_count = findViewById(R.id.txt_count);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        txt_count_description = findViewById(R.id.txt_count_description);
        imgPreviewIv = findViewById(R.id.image_preview);
        previewGroup = findViewById(R.id.preview_group);
        // The link preview stays hidden until loadImage reports a successful fetch.
        previewGroup.setVisibility(View.GONE);
        titleTv = findViewById(R.id.title_tv);
        descTv = findViewById(R.id.description_tv);
        siteTv = findViewById(R.id.site_tv);
        initKeyBoardListener();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.cool_idea));
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
        // The stored user JSON must be present, because its username is read straight away without
        // a null check.
        String us = mPrefs.getUser();
        User user = new Gson().fromJson(us, User.class);
        myUserName = user.getUsername();
        img_help = findViewById(R.id.img_help);
        img_user = findViewById(R.id.img_my_profile);
        iv_camera = findViewById(R.id.iv_camera);
        iv_attachment = findViewById(R.id.iv_attachment);
        edt_description = findViewById(R.id.edt_description);
        // Registering this activity as the watcher drives both the counter and the debounced link
        // preview.
        edt_description.addTextChangedListener(this);
        btn_send = findViewById(R.id.btn_send);
        txt_filename = findViewById(R.id.txt_filename);
        image = findViewById(R.id.image);
        iv_cross = findViewById(R.id.iv_cross);
        ll_document = findViewById(R.id.ll_document);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // Clearing happens only when a file name is shown; the empty filePath then makes
                // the send button post without an attachment.
                if (txt_filename.getVisibility() == View.VISIBLE) {
                    filePath = "";
                    txt_filename.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    ll_document.setVisibility(View.GONE);

                }
            }
        });
        txt_designation = findViewById(R.id.txt_designation);
        edt_description.setHint(getResources().getString(R.string.hint_cool));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && getIntent() != null) {
            if (getIntent().hasExtra("from")) {
                // from == 3 means forwarding an existing idea kept in preferences. Its text is
                // prefilled, its details are fetched to recover any attached media, and a preview
                // is requested for the first link found.
                if (getIntent().getIntExtra("from", 0) == 3) {
                    String ideaJSON = mPrefs.getIdea();
                    Gson gson = new Gson();
                    ideaObj = gson.fromJson(ideaJSON, Inbox.class);
                    edt_description.setText(ideaObj.getDescription());
                    User u = gson.fromJson(mPrefs.getUser(), User.class);
                    String url = "";
                    String user_id = u.getUser_id();
                    // The query string joins the current user with the idea's own and original
                    // ids; IdeaDetails reads the media list from the reply.
                    url = Constants.IDEA_INTERACTION + "?user_id=" + user_id + "&idea_id=" + ideaObj.getIdea_id() + "&original_user_id=" + ideaObj.getOriginal_user_id() + "&original_idea_id=" + ideaObj.getOriginal_idea_id();
                    IdeaDetails ideaDetails = new IdeaDetails();
                    ideaDetails.execute(url);
                    ArrayList<String> links = LinkUtil.retrieveLinks(edt_description.getText().toString());
                    if (links.size() > 0) {
                        // Passing false leaves isUrl clear, so the first debounced run after the
                        // user edits the text fetches the preview again.
                        loadImage(links.get(0), false);
                    } else {
                        previewGroup.setVisibility(View.GONE);
                    }
                }
            }
            if (getIntent().hasExtra("ShareData")) {

                String shareDataJSON = getIntent().getStringExtra("ShareData");
                // The shared-search card appears only when there is share data with a non-empty
                // post title; every other path hides it.
                if (!TextUtils.isEmpty(shareDataJSON))
                {
                    Gson gson = new Gson();
                    searchInnovatorsModel = gson.fromJson(shareDataJSON, SearchInnovatorsModel.class);
                    if (TextUtils.isEmpty(searchInnovatorsModel.getPost_title())) {
                        share_search.setVisibility(View.GONE);
                    } else {
                        share_search.setVisibility(View.VISIBLE);
                        txt_username.setText(searchInnovatorsModel.getPost_title());
                        // The average rating arrives as a string and is parsed here; a value that
                        // is not a number throws at this point.
                        ratingBar.setRating(Float.valueOf(searchInnovatorsModel.getAvg_rating()));
                        txt_description.setText(searchInnovatorsModel.getPost_content());
                    }
                }
                else
                {
                    share_search.setVisibility(View.GONE);
                }
            }
            else
            {
                share_search.setVisibility(View.GONE);
            }
            if (getIntent().hasExtra("coolData"))
            {
                // The recipient list arrives as a JSON array of CompanyUser objects; without this
                // extra, arrayList stays null.
                String json = bundle.getString("coolData");
                arrayList = new ArrayList<>();

                Gson gson = new Gson();
                arrayList = gson.fromJson(json, new TypeToken<ArrayList<CompanyUser>>(){}.getType());


            }
        }
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the help popup anchored to the tapped icon.
                ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(CoolComposeActivity.this, "Post an Idea");
                chromeHelpPopup.show(v);
            }
        });
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamera();
            }
        });
        iv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCustomDialogwithList();
            }
        });
        btn_send.setOnClickListener(view ->
        {

            description = edt_description.getText().toString();
            int type = 0;
            // An empty description sends nothing and only shows a toast.
            if (!TextUtils.isEmpty(description)) {
                try {

                    Gson gson = new Gson();
                    String ids = "";
                    // Joins recipient ids into a comma list, then cuts off the trailing comma.
                    // Example: ids 7 and 12 give "7,12," and then "7,12".
                    for (CompanyUser user1: arrayList)
                    {
                        ids += user1.getUser_id()+",";
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    JSONObject jsonObject = new JSONObject();
                    User u = gson.fromJson(mPrefs.getUser(), User.class);
                    // Forwarding sends from_user_id and idea_id with type 1, which
                    // ForwardIdeaOutside maps to the forward endpoint. A new post sends user_id
                    // with type 0 and goes to the submit endpoint.
                    if (getIntent().getIntExtra("from", 0) == 3) {
                        jsonObject.put("from_user_id", u.getUser_id());
                        type = 1;
                        jsonObject.put("idea_id", ideaObj.getIdea_id());

                    } else {
                        jsonObject.put("user_id", u.getUser_id());
                    }
                    jsonObject.put("users",ids);
                    jsonObject.put("description", description);

                    if (filePath != null && filePath.length() > 0) {
                        // The last path segment becomes file_name; for example,
                        // "/storage/x/report.pdf" gives "report.pdf".
                        String[] strings = filePath.split("/");
                        int len = strings.length;
                        File inputFile = new File(filePath);
                        long size = inputFile.length();
                        // The buffer has 100 spare bytes beyond the file length and is filled by a
                        // single read call; only the bytes that read reports are Base64-encoded.
                        byte[] buffer = new byte[((int) size) + 100];
                        FileInputStream in = new FileInputStream(inputFile);
                        int len1 = in.read(buffer);
                        String attach64 = Base64.encodeToString(buffer, 0, len1, Base64.DEFAULT);

                        jsonObject.put("file_data",  attach64);
                        jsonObject.put("file_name", strings[len - 1]);
                    } else {
                        // With no attachment, both keys are still sent as empty strings.
                        jsonObject.put("file_data", "");
                        jsonObject.put("file_name", "");
                    }

                    ForwardIdeaOutside ideaDetails = new ForwardIdeaOutside();
                    // The JSON body is the first argument and the type flag as text is the second,
                    // matching params[0] and params[1] in doInBackground.
                    ideaDetails.execute(jsonObject.toString(), String.valueOf(type));
                } catch (Exception e) {
                    // Any failure while building the body, such as a missing file, is only logged
                    // and nothing is sent.
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(CoolComposeActivity.this, "Description is empty", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The counter uses the length of the changed text and is updated only while the box is
        // non-empty, so clearing the box leaves the last value shown. Example: 42 characters shows
        // "42/300".
        String desc = edt_description.getText().toString();
        if (!edt_description.getText().toString().isEmpty()) {
            String countText = charSequence.length() + "/300";
            txt_count_description.setText(countText);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checks run only once the text is longer than five characters; shorter text leaves any
        // preview and any pending run as they are.
        if ((editable == edt_description.getEditableText()) && edt_description.getText().toString().length() > 5) {
            ArrayList<String> links = LinkUtil.retrieveLinks(edt_description.getText().toString());
            if (links.size() > 0) {
                // Debounce: each edit cancels the pending runnable and posts it again, so the
                // preview is requested two seconds after the last keystroke that still contains a
                // link.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 2000);
            } else {
                isUrl = false;
                previewGroup.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
            }
        }
    }
    /**
     * Re-reads the text when it fires, so it acts on the final content rather than on the edit
     * that scheduled it.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<String> links = LinkUtil.retrieveLinks(edt_description.getText().toString());
            if (links.size() > 0) {
                if (!isUrl) {
                    loadImage(links.get(0), true);
                }
            } else {
                isUrl = false;
                previewGroup.setVisibility(View.GONE);
            }
        }
    };



    /**
     * Requests a link preview for the given address and, for a YouTube link, prepares the embedded
     * player. The flag s is copied into isUrl, which the debounced runnable checks to avoid
     * refetching.
     */
    public final void loadImage(String url, boolean s) {
        isUrl = s;
        // Adds a scheme when one is missing, so the preview fetch and the YouTube id lookup both
        // see a full URL.
        url = LinkUtil.withScheme(url);
        LinkUtil.getInstance().getLinkPreview(this, url, new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                // The listener may call back off the main thread, so view updates are posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewGroup.setVisibility(View.VISIBLE);
                        titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                        descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                        siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                        // Tapping the preview opens the page in whatever app handles ACTION_VIEW
                        // for that link, but only when the preview returned a link.
                        previewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (link.getLink() != null) {
                                    Intent i = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link.getLink()));
                                    startActivity(i);
                                }
                            }
                        });
                        // Falls back to a bundled icon when the preview has no image.
                        if (link.getImageFile() != null) {
                            Glide.with(getApplicationContext()).load(link.getImageFile()).into(imgPreviewIv);
                        } else {
                            Glide.with(getApplicationContext()).load(R.mipmap.imageicon_32).into(imgPreviewIv);
                        }


                    }
                });
            }

            @Override
            public void onFailed(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // The player is shown only for links from which a YouTube video id can be extracted; any
        // other link hides it.
        if (TextUtils.isEmpty(url))
        {
            youtube_player_view.setVisibility(View.GONE);
        }
        else
        {
            if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(url)))
            {
                youtube_player_view.setVisibility(View.GONE);
            }
            else
            {
                String finalUrl = url;
                // Once the player is ready, the video is cued at 0 seconds and paused, so it shows
                // without playing; background playback is turned off.
                youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        super.onReady(youTubePlayer);
                        String videoId = Util.getVideoIdFromYoutubeUrl(finalUrl);
                        youTubePlayer.loadVideo(videoId, 0);
                        youTubePlayer.pause();
                        youtube_player_view.enableBackgroundPlayback(false);
                        youtube_player_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

    }

    /**
     * Shows a small dialog offering three attachment sources. Each choice starts a picker, whose
     * result returns through onActivityResult, and then dismisses the dialog.
     */
    public final void ShowCustomDialogwithList() {

        View customView = LayoutInflater.from(this).inflate(R.layout.customdialogwithlist_layout, null, false);
        final Button btn_ok = customView.findViewById(R.id.btn_cancel);
        final ListView listView = customView.findViewById(R.id.listView);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(customView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        String[] values = new String[]{
                "Gallery", "Document", "Dropbox"
        };
        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String item = (String) parent.getItemAtPosition(position);
                // Positions follow the order of values: 0 opens the gallery, 1 opens documents
                // through EasyImage, and 2 opens Dropbox with request code 0, which
                // onActivityResult handles in its requestCode 0 branch.
                if (position == 0) {
                    selectattachment();
                    alertDialog.dismiss();
                } else if (position == 1) {
                    easyImage.openDocuments(CoolComposeActivity.this);
                    alertDialog.dismiss();
                } else if (position == 2) {
                    mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT)
                            .launch(CoolComposeActivity.this, 0);
                    alertDialog.dismiss();
                }
            }
        });
        // The window is configured after the first show() call above.
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rather than dismisses, so the dialog object stays alive until a list
                // choice dismisses it or a new dialog replaces alertDialog.
                alertDialog.hide();
            }
        });

        alertDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result passes through EasyImage first; it handles its own camera, gallery and
        // document requests, and the branches below handle the rest.
        easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            @SuppressLint("CheckResult")
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first picked file is used.
                if (imageFiles.length > 0) {
                    MediaFile mediaFile = imageFiles[0];
                    String filename = mediaFile.getFile().getName();
                    // Splits on literal dots to count them; more than two parts means the name has
                    // more than one dot. Example: "photo.jpg" gives 2 parts and is accepted, while
                    // "my.photo.jpg" gives 3 and is refused with a toast.
                    String[] strings = filename.split("\\.");
                    int len1 = strings.length;
                    // Names without one of the listed extensions are ignored without a message.
                    // The image, pdf and doc checks compare the name as given, while the
                    // spreadsheet and zip checks lowercase it first.
                    if (filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png") || filename.contains(".pdf") || filename.contains(".doc") || filename.contains(".docx") || filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls") || filename.toLowerCase().contains(".zip")) {
                        if (len1 > 2) {
                            Toast.makeText(getApplicationContext(), "The Filename should not contain '.' character. Please rename the file before uploading", Toast.LENGTH_SHORT).show();
                        } else {
                            if (filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png")) {
                                // Images are compressed on an I/O thread and delivered on the main
                                // thread to onPhotosReturned, which then sets filePath; until then
                                // the previous attachment remains.
                                new Compressor(CoolComposeActivity.this)
                                        .compressToFileAsFlowable(mediaFile.getFile())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(file -> onPhotosReturned(file),
                                                throwable -> { throwable.printStackTrace();
                                                });
                            } else {
                                // Non-image files are attached as they are, with an icon chosen
                                // from the extension.
                                filePath = mediaFile.getFile().getAbsolutePath();
                                String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1);
                                txt_filename.setText("Selected file :  " + filename1);
                                txt_filename.setVisibility(View.VISIBLE);
                                if (filename1.toLowerCase().contains(".pdf")) {
                                    image.getLayoutParams().width = 45;
                                    image.getLayoutParams().height = 45;
                                    image.setImageResource(R.mipmap.red_pdf);
                                } else if (filename1.toLowerCase().contains(".excel") || filename1.toLowerCase().contains(".xlsx") || filename1.toLowerCase().contains(".xls")) {
                                    image.getLayoutParams().width = 45;
                                    image.getLayoutParams().height = 45;
                                    image.setImageResource(R.mipmap.green_excel);
                                } else {
                                    image.getLayoutParams().width = 45;
                                    image.getLayoutParams().height = 45;
                                    image.setImageResource(R.mipmap.doc_icon);
                                }
                                image.setVisibility(View.VISIBLE);
                                iv_cross.setVisibility(View.VISIBLE);
                                ll_document.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                }
            }

            @Override
            public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onCanceled(@NonNull MediaSource source) {
            }

        });
        // The branches below run only for a successful result, after EasyImage has already seen
        // it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                System.out.println("onActivity camera");
                try {

                    if (file != null) {
                        // Decoding the bitmap checks that the Uri points to a readable image
                        // before it is attached; a failure lands in the catch and leaves the
                        // previous attachment.
                        Bitmap myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), file);

                        if (myBitmap != null) {
                            myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), file);
                            filePath = FileUtils.getPath(this, file);
                            String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                            System.out.println(filename);
                            txt_filename.setText("Selected file :  " + filename);
                            txt_filename.setVisibility(View.VISIBLE);


                            // Images get a 150 by 150 thumbnail loaded by Glide, while other types
                            // show a 45 by 45 icon picked by extension; the same rule repeats for
                            // every attachment source.
                            if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
                                image.setImageResource(R.mipmap.imageicon_32);
                                image.getLayoutParams().width = 150;
                                image.getLayoutParams().height = 150;
                                Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                            } else if (filename.toLowerCase().contains(".pdf")) {
                                image.getLayoutParams().width = 45;
                                image.getLayoutParams().height = 45;
                                image.setImageResource(R.mipmap.red_pdf);
                            } else if (filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls")) {
                                image.getLayoutParams().width = 45;
                                image.getLayoutParams().height = 45;
                                image.setImageResource(R.mipmap.green_excel);
                            } else {
                                image.getLayoutParams().width = 45;
                                image.getLayoutParams().height = 45;
                                image.setImageResource(R.mipmap.doc_icon);
                            }
                            image.setVisibility(View.VISIBLE);
                            iv_cross.setVisibility(View.VISIBLE);
                            ll_document.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else if (requestCode == PICKFILE_REQUEST_CODE) {
                System.out.println("onActivity file");
                // FileUtils.getPath turns the returned Uri into a file path; a null or empty path
                // is reported as invalid and no attachment is set.
                Uri uri = data.getData();
                try {
                    System.out.println("@@@@@@@@@@@........" + uri.getScheme());
                    String path = FileUtils.getPath(this, uri);

                    if (path != null && path.length() > 0) {
                        filePath = path;
                        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                        System.out.println(filename);
                        txt_filename.setText("Selected file :  " + filename);
                        txt_filename.setVisibility(View.VISIBLE);


                        if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
                            image.setImageResource(R.mipmap.imageicon_32);
                            image.getLayoutParams().width = 150;
                            image.getLayoutParams().height = 150;
                            Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                        } else if (filename.toLowerCase().contains(".pdf")) {
                            image.getLayoutParams().width = 45;
                            image.getLayoutParams().height = 45;
                            image.setImageResource(R.mipmap.red_pdf);
                        } else if (filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls")) {
                            image.getLayoutParams().width = 45;
                            image.getLayoutParams().height = 45;
                            image.setImageResource(R.mipmap.green_excel);
                        } else {
                            image.getLayoutParams().width = 45;
                            image.getLayoutParams().height = 45;
                            image.setImageResource(R.mipmap.doc_icon);
                        }
                        image.setVisibility(View.VISIBLE);
                        iv_cross.setVisibility(View.VISIBLE);
                        ll_document.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid File Path", Toast.LENGTH_LONG).show();
                        txt_filename.setText("");
                        txt_filename.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (requestCode == 8) {
                // Results for request code 8 are passed to selectedFileFromGDrive.
                System.out.println("onActivity GDrive");
                selectedFileFromGDrive(data);
            } else if (requestCode == 0) {
                // For Dropbox, the link path rather than a downloaded copy becomes filePath, and
                // the displayed name comes from the result rather than from that path.
                DbxChooser.Result result = new DbxChooser.Result(data);
                filePath = result.getLink().getPath();
                txt_filename.setText("Selected file :  " + result.getName());
                txt_filename.setVisibility(View.VISIBLE);

                // The name is lowercased once, so the extension checks here are case-insensitive.
                String file_name = result.getName().toLowerCase();
                if (file_name.toLowerCase().contains(".jpg") || file_name.toLowerCase().contains(".jpeg") || file_name.toLowerCase().contains(".png")) {
                    image.setImageResource(R.mipmap.imageicon_32);
                    image.getLayoutParams().width = 150;
                    image.getLayoutParams().height = 150;
                    Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                } else if (file_name.toLowerCase().contains(".pdf")) {
                    image.getLayoutParams().width = 45;
                    image.getLayoutParams().height = 45;
                    image.setImageResource(R.mipmap.red_pdf);
                } else if (file_name.toLowerCase().contains(".excel") || file_name.toLowerCase().contains(".xlsx") || file_name.toLowerCase().contains(".xls")) {
                    image.getLayoutParams().width = 45;
                    image.getLayoutParams().height = 45;
                    image.setImageResource(R.mipmap.green_excel);
                } else {
                    image.getLayoutParams().width = 45;
                    image.getLayoutParams().height = 45;
                    image.setImageResource(R.mipmap.doc_icon);
                }
                image.setVisibility(View.VISIBLE);
                iv_cross.setVisibility(View.VISIBLE);
                ll_document.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the compressed image from the gallery or camera path and makes it the attachment,
     * with a 150 by 150 thumbnail.
     */
    public final void onPhotosReturned(File returnedPhotos) {
        filePath = returnedPhotos.getAbsolutePath();
        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
        System.out.println(filename);
        txt_filename.setText("Selected file :  " + filename);
        txt_filename.setVisibility(View.VISIBLE);


            image.setImageResource(R.mipmap.imageicon_32);
            image.getLayoutParams().width = 150;
            image.getLayoutParams().height = 150;
            Glide.with(this).load(returnedPhotos).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);

        image.setVisibility(View.VISIBLE);
        iv_cross.setVisibility(View.VISIBLE);
        ll_document.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the open dialog when there is one, otherwise opens a new one, so repeated calls from
     * chained tasks do not stack dialogs.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }

    }

    // Show a progress dialog
    public void showProgressDialog(String message) {
        // Dismiss any existing dialog first, so mProgressDialog always refers to the only one on
        // screen.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setMessage("");
        // Cancelable, so the user can close it with back while a task is still running; the task
        // carries on regardless.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

    }

    // Hide a progress dialog
    public void hideProgressDialog() {
        // With no dialog open this does nothing, so the tasks can call it more than once.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

    }

    /**
     * The camera opens only when camera, read storage and write storage are all granted. Otherwise
     * permissions are requested, and the user must tap the camera icon again after granting them.
     */
    public void showCamera() {

        // Check whether the camera and storage permissions are already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // At least one permission has not been granted
            requestCameraPermission();
        } else {
            // All permissions have been granted
            showCameraPreview();
        }
    }

    /**
     * Both branches request the same three permissions with request code 0; the rationale branch
     * only shows a toast first.
     */
    public final void requestCameraPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Toast.makeText(this,
                    "Camera permission is needed to show the camera preview.",
                    Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the camera permission, is inspected, and a grant triggers nothing
        // further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Nothing to do when the permission was granted

        } else {
            //Permission not granted
            Toast.makeText(getApplicationContext(), "Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", Toast.LENGTH_SHORT).show();
        }

    }

    public final void showCameraPreview() {
        try {
            // The captured image returns through onActivityResult and EasyImage's callback.
            easyImage.openCameraForImage(this);


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Handles the gallery choice from the attachment dialog by delegating to showChooser, which
     * opens the EasyImage gallery picker.
     */
    public final void selectattachment() {
         showChooser();
    }

    public final void showChooser() {
        easyImage.openGallery(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so the result intent is set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed for the same reason.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the tapped recipient and refreshes the list; once no recipients remain, the screen
     * closes and sends back the empty list.
     */
    @Override
    public <T> void onItemClickListener(int flag, int position, View view, T data) {
        arrayList.remove(position);
        rlAdapter.notifyDataSetChanged();

        if (arrayList.isEmpty())
        {
            onBackPressed();
        }
    }

    @Override
    public <T> void onTyping(String text, int position) {

    }

    @Override
    public <T> void onSelectionChange(String searchId, int position) {

    }

    @Override
    public <T> void onLoadData(int flag, int position, View view, T data) {

    }

    @Override
    public void onReload(int flag) {

    }

    /**
     * Posts the composed idea. doInBackground picks the endpoint from the type flag and returns
     * the raw reply, or null on an exception; onPostExecute parses it on the main thread.
     */
    public class ForwardIdeaOutside extends AsyncTask<String, Void, String> {

        private ForwardIdeaOutside() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... params) {
            String url = null;
            try {
                // "1" selects the forward endpoint; any other value selects the submit endpoint.
                if (params[1].equalsIgnoreCase("1")) {
                    url = Util.postData(params[0], Constants.COOL_FORWARD);
                } else {
                    url = Util.postData(params[0], Constants.COOL_SUBMIT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return url;
        }

        @Override
        public void onPostExecute(String result) {
            hideProgressDialog();
            // A null reply, an empty reply and the literal "error" are all shown as Failure.
            if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("error")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // A code of "1" means success; any other code shows Failure.
                    if (code != null && code.equalsIgnoreCase("1")) {



                    // A new post goes straight home. A forward first fires a background GET to the
                    // forwarded-idea address, without waiting for or checking its reply.
                    if (ideaObj == null) {
                        Toast.makeText(CoolComposeActivity.this, message, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), HomeNewActivity.class);
                        // Clearing the task makes home the only screen, so pressing back from home
                        // does not return to this composer.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                            final String forwardedUrl = Constants.FORWARDED_IDEA + "?idea_id=" + ideaObj.getIdea_id() + "&original_user_id=" + ideaObj.getOriginal_user_id() + "&original_idea_id=" + ideaObj.getOriginal_idea_id();
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> Util.excuteGet(forwardedUrl));
                            Toast.makeText(CoolComposeActivity.this, message, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), HomeNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }


                } else {
                    Toast.makeText(CoolComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();

                }
                } catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            } else {
                Toast.makeText(CoolComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Always returns result code 100 with the original company, from and ShareData extras and the
     * current recipient list as JSON, so the caller sees any removals made here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("company_name", getIntent().getStringExtra("company_name"));
        intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        intent.putExtra("ShareData", getIntent().getStringExtra("ShareData"));
        intent.putExtra("coolData", new Gson().toJson(arrayList));
        setResult(100, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void selectedFileFromGDrive(Intent data) {

    }


    /**
     * Fetches the interaction details for a forwarded idea and, if the reply lists media,
     * downloads the first file so it can be attached again.
     */
    public class IdeaDetails extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            setProgressMessage("Loading...");
        }

        @Override
        public String doInBackground(String... params) {
            try {
                System.out.println("url............" + params[0]);
                String json = Util.excuteGet(params[0]);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            System.out.println("ForwardActivity............" + result);
            // A null result means the GET threw, so only the dialog is closed.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must contain a media array; only its first entry is used.
                    JSONArray jsonArray = jsonObject.getJSONArray("media");

                    if (jsonArray.length() > 0) {

                        JSONObject object = jsonArray.getJSONObject(0);

                        filePath = object.getString("filepath");
                    }

                    // filePath is overwritten only when media exists, so with no media it keeps
                    // whatever value it already had.
                    if (filePath != null && filePath.length() > 0) {
                        // The server path is joined to the file host and spaces are encoded.
                        // Example: "uploads/my plan.pdf" becomes the host plus
                        // "uploads/my%20plan.pdf", and the local name is "my%20plan.pdf".
                        filePath = Constants.FILES_SERVER_URL + filePath;
                        filePath = filePath.replaceAll(" ", "%20");
                        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                        new DownloadFileFromURL(filename).execute(filePath);
                    }
                    hideProgressDialog();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            } else {
                hideProgressDialog();
            }
        }

    }

    /**
     * Background Async Task to download file
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * appDir and localFile name the same file in the app's external files directory: the first
         * is written to, and the second is checked and deleted.
         */
        public File appDir = null;
        public File localFile = null;
        public boolean isFileExists = false;
        public String mFilename;

        /**
         * The name given here becomes the local file name under the app's external files
         * directory.
         */
        public DownloadFileFromURL(String filename) {
            mFilename = filename;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            appDir = new File(getExternalFilesDir(null) + File.separator + mFilename);
            localFile = new File(getExternalFilesDir(null) + File.separator + mFilename);
            // A file already downloaded under this name is reused without a network request and
            // without a progress dialog.
            if (localFile.exists()) {
                isFileExists = true;
            } else {
                isFileExists = false;
                setProgressMessage("Loading file...");
            }
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            if (!isFileExists) {
                try {
                    URL url = new URL(f_url[0]);
                    // The connection is wrapped for Firebase performance monitoring, and its
                    // content length feeds the progress percentage.
                    URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    conection.connect();
                    // content length, used to report the download percentage
                    int lenghtOfFile = conection.getContentLength();

                    // download the file
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url),
                            8192);

                    // Output stream
                    OutputStream output = new FileOutputStream(appDir);

                    // Copies in 1 KB chunks from an 8 KB buffered stream, publishing the running
                    // percentage. Example: after 51200 of 102400 bytes the value published is
                    // "50".
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // download errors are ignored; drop any partial file
                    localFile.delete();
                }
            }
            // Returns nothing; onPostExecute decides the outcome by checking whether the file
            // exists.
            return null;
        }

        /**
         * After completing background task
         * **/
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            hideProgressDialog();
            try {
                if (!isFileExists) {
                    hideProgressDialog();
                }
                // A file on disk becomes the attachment with the usual thumbnail or icon. With no
                // file, filePath is left empty, so sending posts without an attachment.
                if (localFile.exists()) {
                    filePath = localFile.getAbsolutePath();
                    String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                    txt_filename.setText("Selected file :  " + filename);
                    txt_filename.setVisibility(View.VISIBLE);


                    if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
                        image.setImageResource(R.mipmap.imageicon_32);
                        image.getLayoutParams().width = 150;
                        image.getLayoutParams().height = 150;
                        Glide.with(CoolComposeActivity.this).load(filePath.toLowerCase()).into(image);
                    } else if (filename.toLowerCase().contains(".pdf")) {
                        image.getLayoutParams().width = 45;
                        image.getLayoutParams().height = 45;
                        image.setImageResource(R.mipmap.red_pdf);
                    } else if (filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls")) {
                        image.getLayoutParams().width = 45;
                        image.getLayoutParams().height = 45;
                        image.setImageResource(R.mipmap.green_excel);
                    } else {
                        image.getLayoutParams().width = 45;
                        image.getLayoutParams().height = 45;
                        image.setImageResource(R.mipmap.doc_icon);
                    }
                    image.setVisibility(View.VISIBLE);
                    iv_cross.setVisibility(View.VISIBLE);
                    ll_document.setVisibility(View.VISIBLE);
                } else {
                    filePath = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
