/*
 * Shows one received idea with its sender, description, attachments, shared company, product and
 * problem cards and its message thread, and lets the user reply, like, dislike, forward or delete
 * it. onCreate reads the "user_id" and "idea_id" extras and starts IdeaDetails. Its onPostExecute
 * parses the server JSON, fills the shared msgList and mediaList, binds mAdapter and may start
 * ProblemDetails to fill the related-ideas list. The edit menu opens the reply dialog in
 * addInteraction. Files picked there flow through onActivityResult or onPhotosReturned into the
 * shared filePath, txt_filename and image fields, and UploadFileToServer sends them with the typed
 * text. The reply dialog's views must exist before a pick result arrives, because the result
 * handlers write into them.
 */
package com.belroVo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.adapter.CommonAdapter;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.Media;
import com.belroVo.entity.Message;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.User;
import com.belroVo.util.ConnectionDetector;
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
import com.dropbox.DbxChooser;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.imagepicker.DefaultCallback;
import com.imagepicker.EasyImage;
import com.imagepicker.MediaFile;
import com.imagepicker.MediaSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Communicator because the CommonAdapter built in onCreate is given this activity as
 * its listener, so taps on a related-idea card come back through onItemClickListener.
 */
public class InboxDetailsActivity extends AppCompatActivity implements View.OnClickListener, Communicator {
    public ScrollView scrollView;
    public FloatingActionButton fabButton;
    public ConnectionDetector connectionDetector;
    /**
     * idea_id and user_id come from the launching intent and form the detail request. shareId,
     * productId and problemId start empty and are filled by IdeaDetails only when the matching
     * shared card is made visible; the card click handlers pass them on as the "Data" or
     * "problem_id" extra.
     */
    public String idea_id, user_id, fileLocation = null, shareId = "", productId = "", problemId = "";
    public byte[] imageData = null;
    public Uri file;
    public int PICKFILE_REQUEST_CODE = 2;
    /**
     * Starts at 0, or at the "result" extra when present. It becomes 111 after a successful reply
     * upload or a like or dislike response, and onBackPressed hands it to setResult.
     */
    public int resultIntent = 0;
    public ArrayList<Inbox> inboxList = null;
    public ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList = null;
    /**
     * msgList and mediaList are final and are only appended to, by IdeaDetails; nothing clears
     * them. mAdapter reads msgList directly, so its row count is always msgList.size().
     */
    public final List<Message> msgList = new ArrayList<Message>();
    public final List<Media> mediaList = new ArrayList<Media>();
    /**
     * Replaced with a fresh list for each parsed message, so every Message that has attachments
     * holds its own list rather than a shared one.
     */
    public List<Media> mediaMessageList = new ArrayList<Media>();
    /**
     * Holds at most one progress dialog. showProgressDialog dismisses any earlier one before
     * creating a new one, and hideProgressDialog sets this back to null so the next
     * setProgressMessage knows to create one.
     */
    public ProgressDialog mProgressDialog = null;

    /**
     * Name of the first idea-level attachment, cut after the last "/". The attachment click
     * handlers read this field when clicked, not when they are registered.
     */
    public String filename = "";
    public Button btn_preview;
    public RelativeLayout mediaSection;
    public RelativeLayout messageSection;
    public RelativeLayout problem_desc_layout;

    public Inbox inbox = null;
    public LinearLayout ll_document;
    public AppCompatEditText iv_cross;
    public CommonAdapter commonAdapter;
    public AlertDialog alertDialog;
    public EasyImage easyImage;

    /**
     * my_user_id is filled from the detail response's "my_user_id". mAdapter compares each
     * message's sender and recipient against it, and the reply upload sends it as user_id. The
     * other fields are copied from inbox once loading succeeds.
     */
    public String designation, company_name, idea_title, from_username, profileurl, idea_user_id, companyname, my_user_id;
    public String description = "";

    public Toolbar toolbar;

    public DbxChooser mChooser;
    public EditText message;
    public ImageView image;
    public Handler handler;
    public TextView txt_filename;
    /**
     * The file to send with the next reply. Null or empty means a text-only post; the cross button
     * sets it to "" and each pick handler overwrites it with the new path.
     */
    public String filePath = null;
    public RecyclerView recyclerView;
    /**
     * "1" shows the cool-innovation badge. It can become null after loading when the response has
     * no "is_cool_innovation" key, and that case hides the badge too.
     */
    public String is_cool_innovation = "0";
    public CardView share_search, share_product, share_problem;
    public TextView txt_count, txt_dateCreated, txt_title_name, txt_desc_name,
            txt_company_name, txt_username, txt_description, txt_product_title, txt_product_price,
            txt_product_sold_by, txt_media, txt_problem_titles, txt_problem_descriptions, txt_posted,
            txt_chat_gpt, titleTv, descTv, siteTv, txt_flowing, txt_problem_desc_name;
    public ImageView img_like, img_forward, img_dislike, img_reply, file_attachment, img_attachment,
            product_image, imgPreviewIv, img_delete;
    public NewRoundImage img_user;
    public AppCompatRatingBar ratingBar;
    public LinearListView list_view;
    public RelativeLayout previewGroup;
    public YouTubePlayerView youtube_player_view;

    /**
     * Renders msgList into list_view. IdeaDetails binds it only after parsing, so the list is
     * filled from a complete msgList.
     */
    public final BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int i) {
            return msgList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        // Builds one thread row. A new row is inflated only when the list has no view to recycle;
        // otherwise the ViewHolder stored in the view's tag gives the child views without new
        // lookups.
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.msg_item, viewGroup, false);
                holder = new ViewHolder();
                holder.txt_msg_from = view.findViewById(R.id.txt_msg_from);
                holder.txt_msg_to = view.findViewById(R.id.txt_msg_to);
                holder.txt_message = view.findViewById(R.id.txt_message);
                holder.txt_time = view.findViewById(R.id.txt_time);
                holder.attachment_layout = view.findViewById(R.id.attachment_layout);
                holder.btn_preview = view.findViewById(R.id.btn_preview);
                holder.txt_filename = view.findViewById(R.id.txt_filename);
                holder.file_attachment = view.findViewById(R.id.file_attachment);
                holder.img_icon = view.findViewById(R.id.img_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The whole row is bound inside one try, so a message with bad data, such as a
            // non-numeric date, leaves the row partly filled and the rest of the list still draws.
            try {

                final Message message = msgList.get(i);
                String html;
                // The header is written from the viewer's side, comparing ids without regard to
                // case. If from_user equals my_user_id it reads "From me to Bob"; if to_user
                // equals it, "From Bob to me"; otherwise both usernames are shown.
                if (message.getFrom_user().equalsIgnoreCase(my_user_id)) {
                    html = " From <b>me</b> to <b>&nbsp;" + message.getTo_username() + "</b>";
                } else {
                    if (message.getTo_user().equalsIgnoreCase(my_user_id)) {
                        html = " From <b>" + message.getFrom_username() + "</b> to <b>me</b>";

                    } else {
                        html = " From <b>" + message.getFrom_username() + "</b> to <b>" + message.getTo_username() + "</b>";
                    }
                }
                holder.txt_msg_to.setText(Html.fromHtml(html));
                // The body is parsed as HTML, but concatenating the result with a String keeps
                // only its plain text: tags and styling are dropped while entities such as &amp;
                // are decoded.
                holder.txt_message.setText("Message: \n" + Html.fromHtml(message.getMessage()));
                Calendar cal = Calendar.getInstance();
                // The server date is in seconds since the epoch, so it is multiplied by 1000 to
                // get the milliseconds Calendar expects: "1500" becomes 1500000 ms.
                cal.setTimeInMillis(Long.parseLong(message.getDate()) * 1000);
                // The format uses the device's default time zone and locale, giving day,
                // abbreviated month, year and then time.
                SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
                String date = s.format(cal.getTime());
                holder.txt_time.setText(date);
                // Only the first media entry of a message is shown. A message parsed without media
                // keeps a null list, which this check handles.
                if (message.getMedia() != null && message.getMedia().size() > 0) {
                    holder.btn_preview.setVisibility(View.VISIBLE);
                    holder.attachment_layout.setVisibility(View.VISIBLE);
                    String filepath = message.getMedia().get(0).getFilepath();
                    // Keeps the text after the last "/": "uploads/a b.pdf" gives "a b.pdf". With
                    // no "/", lastIndexOf returns -1, so the whole path is kept.
                    String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
                    holder.txt_filename.setText(filename);
                    // The icon is chosen by case-insensitive substring tests in a fixed order:
                    // image, then PDF, then spreadsheet, then a generic document icon. Because
                    // images are tested first, "notes.pdf.png" gets the image icon and a thumbnail
                    // load.
                    if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
                        holder.file_attachment.setImageResource(R.mipmap.imageicon_32);
                        holder.img_icon.setImageResource(R.mipmap.imageicon_32);
                        String iconUrl = Constants.MEDIA_URL + filepath;
                        // Spaces become %20 so a stored path with spaces still forms a loadable
                        // URL; no other character is encoded.
                        iconUrl = iconUrl.replaceAll(" ", "%20");
                        Glide.with(InboxDetailsActivity.this)
                                .load(iconUrl)
                                .into(holder.img_icon);
                    } else if (filename.toLowerCase().contains(".pdf")) {
                        holder.file_attachment.setImageResource(R.mipmap.red_pdf);
                        holder.img_icon.setImageResource(R.mipmap.red_pdf);
                    } else if (filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls")) {
                        holder.file_attachment.setImageResource(R.mipmap.green_excel);
                        holder.img_icon.setImageResource(R.mipmap.green_excel);
                    } else {
                        holder.file_attachment.setImageResource(R.mipmap.doc_icon);
                        holder.img_icon.setImageResource(R.mipmap.doc_icon);
                    }

                    // Final copies let the anonymous click listeners capture this row's path and
                    // name.
                    final String filepath1 = filepath;
                    final String filename1 = filename;
                    holder.txt_filename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String imgUrl = Constants.MEDIA_URL + filepath1;
                            imgUrl = imgUrl.replaceAll(" ", "%20");
                            // The file name and the preview button both start the same task, which
                            // downloads the file into the app folder if it is not already there
                            // and then opens it.
                            new DownloadFileFromURL(filename1).execute(imgUrl);
                        }
                    });

                    holder.btn_preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String imgUrl = Constants.MEDIA_URL + filepath1;
                            imgUrl = imgUrl.replaceAll(" ", "%20");
                            new DownloadFileFromURL(filename1).execute(imgUrl);
                        }
                    });
                } else {
                    holder.attachment_layout.setVisibility(View.GONE);
                    holder.btn_preview.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    };

    public boolean isUrl = false;

    // Shows a link preview for the first link typed into the message, once typing pauses
    public Runnable runnable = new Runnable() {
        // Posted by the reply dialog's text watcher after a pause in typing. isUrl is set by
        // loadImage, so while the text keeps containing links only the first run fetches a
        // preview. Once all links are removed, isUrl resets and the preview hides, so a later link
        // is fetched again.
        @Override
        public void run() {
            ArrayList<String> linkList = LinkUtil.retrieveLinks(message.getText().toString());
            if (linkList.size() > 0) {
                if (!isUrl) {
                    loadImage(linkList.get(0));
                }
            } else {
                isUrl = false;
                previewGroup.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The edit action opens the reply dialog built by addInteraction.
        if (id == R.id.btn_edit) {
            addInteraction();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Caches a row's child views so each inflated row runs findViewById only once.
     */
    public static class ViewHolder {
        public TextView txt_msg_from, txt_msg_to, txt_message, txt_time, txt_filename;
        public RelativeLayout attachment_layout;
        public ImageView btn_preview, file_attachment, img_icon;
    }


    /**
     * Routes the hardware back key through onBackPressed, so the "backHome" navigation and
     * setResult logic also run there; returning true consumes the key.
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
     * myUserName and mUserId come from the user JSON stored in preferences. mUserId must be
     * non-empty for the related-ideas request to start.
     */
    public String myUserName = "";
    public String mUserId = "";
    public IdeaPreferences mPrefs;

    /**
     * Sets up the views and the related-ideas adapter, then starts the detail load when extras are
     * present. The scroll view and FAB stay hidden, and the other sections wait for IdeaDetails to
     * decide their visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_details);
        // One EasyImage instance serves camera, gallery and document picks. Its results come back
        // through onActivityResult, where handleActivityResult dispatches them to the callback.
        easyImage = new EasyImage.Builder(getApplicationContext())
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("IdeaApp")
                .build();

        mPrefs = new IdeaPreferences(getApplicationContext());
        Gson gson = new Gson();
        // The logged-in user is stored in preferences as JSON and read back with Gson.
        String json = mPrefs.getUser();
        User user = gson.fromJson(json, User.class);
        myUserName = user.getUsername();
        mUserId = user.getUser_id();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The Dropbox chooser is launched from the attachment menu with request code 0, and its
        // result is read in the requestCode 0 branch of onActivityResult.
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");

        findViewById(R.id.edit).setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        share_search = findViewById(R.id.share_search);
        txt_username = findViewById(R.id.txt_username);
        ratingBar = findViewById(R.id.ratingBar);
        txt_flowing = findViewById(R.id.txt_flowing);
        txt_description = findViewById(R.id.txt_description);
        txt_count = findViewById(R.id.txt_count);
        txt_dateCreated = findViewById(R.id.txt_dateCreated);
        share_problem = findViewById(R.id.share_problem);
        txt_problem_titles = findViewById(R.id.txt_problem_titles);
        txt_problem_descriptions = findViewById(R.id.txt_problem_descriptions);
        txt_posted = findViewById(R.id.txt_posted);
        // The posted-problem text, the solution text and the problem card start hidden;
        // IdeaDetails shows each one only if the response has data for it.
        txt_posted.setVisibility(View.GONE);
        txt_chat_gpt = findViewById(R.id.txt_chat_gpt);
        txt_chat_gpt.setVisibility(View.GONE);
        share_problem.setVisibility(View.GONE);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        product_image = findViewById(R.id.product_image);
        txt_product_title = findViewById(R.id.txt_product_title);
        txt_product_price = findViewById(R.id.txt_product_price);
        txt_product_sold_by = findViewById(R.id.txt_product_sold_by);
        share_product = findViewById(R.id.share_product);
        scrollView = findViewById(R.id.scrollView);
        // The content stays hidden until IdeaDetails finishes parsing and reaches its last step,
        // so a failed load leaves an empty screen with a toast.
        scrollView.setVisibility(View.GONE);
        fabButton = findViewById(R.id.fab);
        fabButton.hide();

        img_reply = findViewById(R.id.img_reply); //reply
        // The reply icon is wired to onClick but hidden, and onClick has no case for it.
        img_reply.setOnClickListener(this);
        img_reply.setVisibility(View.GONE);
        img_like = findViewById(R.id.img_like);
        img_like.setOnClickListener(this);
        img_delete = findViewById(R.id.img_delete);
        img_delete.setOnClickListener(this);
        img_dislike = findViewById(R.id.img_dislike);
        img_dislike.setOnClickListener(this);

        img_forward = findViewById(R.id.img_forward);  //forward
        img_forward.setOnClickListener(this);

        list_view = findViewById(R.id.list_view);
        txt_title_name = findViewById(R.id.txt_title_name);
        txt_desc_name = findViewById(R.id.txt_desc_name);
        txt_company_name = findViewById(R.id.txt_company_name);
        img_attachment = findViewById(R.id.img_attachment);
        file_attachment = findViewById(R.id.file_attachment);
        txt_media = findViewById(R.id.btn_media);
        img_user = findViewById(R.id.img_user);
        btn_preview = findViewById(R.id.btn_preview);
        mediaSection = findViewById(R.id.mediaSection);
        messageSection = findViewById(R.id.messageSection);
        problem_desc_layout = findViewById(R.id.problem_desc_layout);
        txt_problem_desc_name = findViewById(R.id.txt_description_name);
        imgPreviewIv = findViewById(R.id.imgPreviewIv);
        previewGroup = findViewById(R.id.previewGroup);
        // These preview views belong to the activity layout. addInteraction later rebinds the same
        // fields to the dialog's copies.
        previewGroup.setVisibility(View.GONE);
        titleTv = findViewById(R.id.titleTv);
        descTv = findViewById(R.id.descTv);
        siteTv = findViewById(R.id.siteTv);

        // Without extras no request is made and the screen keeps its hidden content.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            idea_id = bundle.getString("idea_id");
            // bundle.get is checked first so a missing "result" extra leaves resultIntent at 0
            // instead of overwriting it.
            if (bundle.get("result") != null) {
                resultIntent = bundle.getInt("result", 0);
            }
            // The query string is built by plain concatenation; the ids are not URL-encoded.
            String url = Constants.IDEA_INTERACTION + "?user_id=" + user_id + "&idea_id=" + idea_id;
            new IdeaDetails().execute(url);
        }

        // Each shared card opens its detail screen with the id saved when IdeaDetails showed that
        // card. The product and problem screens also get "disableShare" true.
        share_search.setOnClickListener(view -> {
            Intent intent = new Intent(InboxDetailsActivity.this, SearchInnovatorsDetailedActivity.class);
            intent.putExtra("Data", shareId);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        share_product.setOnClickListener(view -> {
            Intent intent = new Intent(InboxDetailsActivity.this, ProductDetailedActivity.class);
            intent.putExtra("Data", productId);
            intent.putExtra("disableShare", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        share_problem.setOnClickListener(v -> {
            Intent intent = new Intent(InboxDetailsActivity.this, ProblemDetailsActivity.class);
            intent.putExtra("problem_id", problemId);
            intent.putExtra("result", 0);
            intent.putExtra("disableShare", true);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        // The adapter works over searchInnovatorsModelArrayList itself, so ProblemDetails fills
        // that same list in place and calls notifyDataSetChanged. Progress and empty views stay
        // off until results are known.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = (new LinearLayoutManager(this));
        recyclerView.setLayoutManager(linearLayoutManager);
        searchInnovatorsModelArrayList = new ArrayList<>();
        commonAdapter = new CommonAdapter(searchInnovatorsModelArrayList, this, this, 17);
        commonAdapter.setInternetEnabled(true);
        commonAdapter.setIsEmptyEnabled(false);
        commonAdapter.setProgressEnabled(false);
        recyclerView.setAdapter(commonAdapter);

    }

    /**
     * Shows a link preview and, for a YouTube link, an embedded player for the first link found in
     * the idea description. Unlike loadImage it does not set isUrl.
     */
    @SuppressLint("SetTextI18n")
    public final void loadImages(String urls) {
        // The link is passed through LinkUtil.withScheme before both the preview lookup and the
        // YouTube check.
        urls = LinkUtil.withScheme(urls);
        LinkUtil.getInstance().getLinkPreview(this, urls, new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                // The preview callback moves onto the UI thread before touching any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewGroup.setVisibility(View.VISIBLE);
                        // Missing fields become empty strings, so text left from an earlier
                        // preview is overwritten.
                        titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                        descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                        siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                        previewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap opens the link in any app that handles ACTION_VIEW, and
                                // does nothing when the preview has no link.
                                if (link.getLink() != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link.getLink()));
                                    startActivity(intent);
                                }
                            }
                        });
                        // Without a preview image, the generic image icon is shown so the slot is
                        // not left empty.
                        if (link.getImageFile() != null) {
                            Glide.with(getApplicationContext()).load(link.getImageFile()).into(imgPreviewIv);
                        } else {
                            Glide.with(getApplicationContext()).load(R.mipmap.imageicon_32).into(imgPreviewIv);
                        }

                    }
                });
            }

            // A failed lookup changes nothing, so the preview group keeps its earlier state.
            @Override
            public void onFailed(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });


        // The player is hidden when the URL is empty or no video id can be taken from it.
        // Otherwise a listener is added, and the player becomes visible only once it reports
        // ready.
        if (TextUtils.isEmpty(urls)) {
            youtube_player_view.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(urls))) {
                youtube_player_view.setVisibility(View.GONE);
            } else {
                String videoURL = urls;
                youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        super.onReady(youTubePlayer);
                        // The video is loaded from second 0 and paused at once, so it appears
                        // ready without playing; background playback is turned off.
                        youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(videoURL), 0);
                        youTubePlayer.pause();
                        youtube_player_view.enableBackgroundPlayback(false);
                        youtube_player_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }


    }


    /**
     * Fetches and shows the preview for a link typed in the reply dialog. isUrl is set before the
     * request starts, so the debounced runnable does not ask again while links remain.
     */
    public final void loadImage(String urls1) {
        isUrl = true;
        urls1 = LinkUtil.withScheme(urls1);
        LinkUtil.getInstance().getLinkPreview(this, urls1, new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewGroup.setVisibility(View.VISIBLE);
                        titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                        descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                        siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                        previewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (link.getLink() != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link.getLink()));
                                    startActivity(intent);
                                }
                            }
                        });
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
    }

    /**
     * Builds and shows the reply dialog. Any dialog already held in alertDialog is dismissed
     * first, so only one reply dialog is open at a time.
     */
    public final void addInteraction() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmDialog = inflater.inflate(R.layout.add_problem_statement, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(confirmDialog);
        alertDialog = dialog.create();
        alertDialog.show();
        message = confirmDialog.findViewById(R.id.message);
        // Debounces link previews. Each edit that leaves a link in the text cancels the pending
        // runnable and posts it again 2000 ms later, so typing a message with a link and then
        // pausing for two seconds runs it once.
        message.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Acts only when the edited text is this field's own Editable.
                if (s == message.getEditableText()) {
                    String messageString = message.getText().toString();
                    // At five characters or fewer nothing changes, so a preview shown earlier
                    // stays visible.
                    if (messageString.length() > 5) {
                        ArrayList<String> linkList = LinkUtil.retrieveLinks(message.getText().toString());
                        if (linkList.size() > 0) {
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 2000);
                        } else {
                            isUrl = false;
                            previewGroup.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        Button send = confirmDialog.findViewById(R.id.button_ok);
        ImageView attachment = confirmDialog.findViewById(R.id.btn_attachment);
        ImageView videoView = confirmDialog.findViewById(R.id.btn_gallery);
        ImageView cancel = confirmDialog.findViewById(R.id.iv_cancel);
        // From here on the preview fields point at the dialog's views, so the runnable, loadImage
        // and loadImages all update the dialog copy instead of the activity's.
        imgPreviewIv = confirmDialog.findViewById(R.id.imgPreviewIv);
        previewGroup = confirmDialog.findViewById(R.id.previewGroup);
        previewGroup.setVisibility(View.GONE);
        titleTv = confirmDialog.findViewById(R.id.titleTv);
        descTv = confirmDialog.findViewById(R.id.descTv);
        siteTv = confirmDialog.findViewById(R.id.siteTv);

        // A new Handler on the main looper is made for each dialog. The watcher posts to it only
        // on edits, and edits can only happen after this method has finished.
        handler = new Handler();
        txt_filename = confirmDialog.findViewById(R.id.txt_filename);
        image = confirmDialog.findViewById(R.id.image);
        iv_cross = confirmDialog.findViewById(R.id.iv_cross);
        ll_document = confirmDialog.findViewById(R.id.ll_document);
        // Clears the picked file only while a file name is shown. filePath becomes "", which the
        // upload treats as no file, and the filename, icon and document row are hidden.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (txt_filename.getVisibility() == View.VISIBLE) {
                    filePath = "";
                    txt_filename.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    ll_document.setVisibility(View.GONE);
                }
            }
        });
        // The gallery-labelled button opens the camera through showCamera, which checks
        // permissions first.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamera();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCustomDialogwithList();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }

        });


        // Connectivity is checked at tap time. Empty text is rejected even when a file is
        // attached. Otherwise the upload starts and the dialog closes at once, without waiting for
        // the result.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                connectionDetector = new ConnectionDetector(getApplicationContext());
                if (connectionDetector.isConnectingToInternet()) {
                    String msg = message.getText().toString();
                    if (msg.length() > 0) {

                        try {
                            new UploadFileToServer().execute(msg);
                            alertDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(InboxDetailsActivity.this, "Enter Message", Toast.LENGTH_LONG).show();
                    }

                } else {

                    network();

                }
            }

        });
        // Checked each time the dialog is built: when the screen was opened with "fromProblem",
        // the delete icon is hidden.
        if (getIntent().hasExtra("fromProblem")) {
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * The camera opens only when camera, read-storage and write-storage permissions are all
     * granted. Otherwise they are requested, and after granting the user has to tap again, because
     * onRequestPermissionsResult does not reopen the camera.
     */
    public void showCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showCameraPreview();
        } else {
            requestCameraPermission();
        }
    }


    public final void requestCameraPermission() {
        // Once the user has declined before, a toast explains the need and the permission is
        // asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Both branches request the same three permissions with request code 0; the only
            // difference is the explaining toast.
            Toast.makeText(this, "Camera permission is needed to show the camera preview.", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Only the first entry of the results is looked at. So camera granted with storage denied
     * takes the granted branch, and any denial of the first permission shows the storage toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new StringBuilder().append("Permission: ").append(permissions[0]).append("was ").append(grantResults[0]);
        } else {

            Toast.makeText(getApplicationContext(), "Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", Toast.LENGTH_SHORT).show();
        }
        }


        /**
         * Any exception while opening the camera is caught and ignored, so nothing visible happens
         * when it fails.
         */
        public final void showCameraPreview() {
        try {
            easyImage.openCameraForImage(InboxDetailsActivity.this);
        }catch (Exception e){}
        }


        /**
         * Shows the attachment source menu. Row position decides the action: 0 opens the gallery,
         * 1 the document picker, and 2 the Dropbox chooser with request code 0. Each choice
         * dismisses the menu.
         */
        public final void ShowCustomDialogwithList() {
            LayoutInflater inflater = LayoutInflater.from(InboxDetailsActivity.this);
            View promptView = inflater.inflate(R.layout.customdialogwithlist_layout, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(promptView);
            final ListView listView = promptView.findViewById(R.id.listView);


            final AlertDialog customDialog = builder.create();

            alertDialog.show();

            String[] nameList = {"Gallery", "Document", "Dropbox"};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(InboxDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, nameList);

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    final String item = (String) listView.getItemAtPosition(position);

                    if (position == 0) {

                        selectattachment();
                        customDialog.dismiss();

                    } else if (position == 1) {

                        easyImage.openDocuments(InboxDetailsActivity.this);

                        customDialog.dismiss();

                    } else if (position == 2) {
                        mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT)
                                .launch(InboxDetailsActivity.this, 0);
                        customDialog.dismiss();
                    }

                }
            });

            // The window is sized to its content and centred before show is called.
            Window window = customDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            Button cancel = promptView.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    customDialog.dismiss();
                }
            });
            customDialog.show();


        }

        /**
         * Gallery selection goes straight to EasyImage; the picked file arrives in
         * onActivityResult through the EasyImage callback.
         */
        public final void selectattachment() {
            showChooser();
        }

        public final void showChooser() {
            easyImage.openGallery(InboxDetailsActivity.this);
        }

        /**
         * A plain informational dialog; OK only closes it.
         */
        public final void network() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(InboxDetailsActivity.this);
            alertDialog.setTitle("Network Un-available").setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("OK", null).show();
        }

        /**
         * A dialog already showing is reused rather than stacked; otherwise showProgressDialog
         * creates one. The dialog's text is set to an empty string in both paths.
         */
        public void setProgressMessage(String message) {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage("");
            } else {
                showProgressDialog(message);
            }
        }

        /**
         * Any current dialog is dismissed first, so there is never more than one. The new one
         * cannot be cancelled by the user, so it stays until a task calls hideProgressDialog.
         */
        public void showProgressDialog(String message) {

            hideProgressDialog();
            mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
            mProgressDialog.setMessage("");
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();

        }

        /**
         * Nulling the field after dismiss lets setProgressMessage see that no dialog is showing.
         */
        public void hideProgressDialog() {

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

        /**
         * Results are handled in two passes. First EasyImage checks whether the result is one of
         * its picks and reports it through the callback. Then, for RESULT_OK only, the
         * request-code branches below run for camera (1), document (2), request code 8 and Dropbox
         * (0).
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

                @SuppressLint("CheckResult")
                @Override
                public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                    //Handle the images
                    if (imageFiles.length > 0) {
                        // Only the first picked file is used, and only its name is checked; any
                        // other picks are ignored.
                        MediaFile file = imageFiles[0];
                        String filePath = file.getFile().getName();
                        // The name must contain one of the listed extensions; a file that matches
                        // none is ignored without any message.
                        if (filePath.contains(".jpg") || filePath.contains(".jpeg") || filePath.contains(".png") || filePath.contains(".pdf") || filePath.contains(".doc") || filePath.contains(".docx") || filePath.toLowerCase().contains(".excel") || filePath.toLowerCase().contains(".xlsx") || filePath.toLowerCase().contains(".xls") || filePath.toLowerCase().contains(".zip")) {
                            // Splitting on "." counts the name's parts: "scan.pdf" gives 2 and
                            // continues, while "scan.final.pdf" gives 3 and is rejected with the
                            // rename toast.
                            String[] arr = filePath.split("\\.");
                            int numberOfDots = arr.length;
                            if (numberOfDots > 2) {
                                Toast.makeText(getApplicationContext(), "The Filename should not contain '.' character. Please rename the file before uploading", Toast.LENGTH_SHORT).show();
                            } else {
                                // Images are compressed on the io scheduler and the result is
                                // delivered on the main thread to onPhotosReturned. Other
                                // documents are used as picked, without compression.
                                if (filePath.contains(".jpg") || filePath.contains(".jpeg") || filePath.contains(".png")) {
                                    new Compressor(InboxDetailsActivity.this)
                                            .compressToFileAsFlowable(file.getFile())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<File>() {
                                                @Override
                                                public void accept(File file) {

                                                    onPhotosReturned(file);

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    throwable.printStackTrace();

                                                }
                                            });
                                } else {
                                    // The local variable shadows the field, so the outer filePath
                                    // is assigned through InboxDetailsActivity.this.
                                    String path = file.getFile().getAbsolutePath();
                                    InboxDetailsActivity.this.filePath = path;
                                    String filename = path.substring(path.lastIndexOf("/") + 1);
                                    txt_filename.setText("Selected file :  " + filename);

                                    txt_filename.setVisibility(View.VISIBLE);
                                    if (filename.toLowerCase().contains(".pdf")) {
                                        // Layout sizes are raw pixels: 45 for document icons, 150
                                        // for image thumbnails in the other branches.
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
                        }
                    }
                }

                @Override
                public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                    //Some error handling
                    error.printStackTrace();
                }

                @Override
                public void onCanceled(@NonNull MediaSource source) {
                }
            });
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    System.out.println("onActivity camera");
                    try {

                        // The camera branch relies on the Uri held in the file field and shows it
                        // only when MediaStore can decode it into a bitmap.
                        if (file != null && MediaStore.Images.Media.getBitmap(getContentResolver(), file) != null) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file);

                            // FileUtils.getPath resolves the content Uri to a file path, which
                            // becomes the upload path.
                            String path = FileUtils.getPath(InboxDetailsActivity.this, file);
                            filePath = path;
                            String filename = path.substring(path.lastIndexOf("/") + 1);
                            System.out.println(filename);
                            txt_filename.setText("Selected file :  " + filename);

                            txt_filename.setVisibility(View.VISIBLE);
                            if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {

                                image.setImageResource(R.mipmap.imageicon_32);
                                image.getLayoutParams().width = 150;
                                image.getLayoutParams().height = 150;
                                Glide.with(InboxDetailsActivity.this)
                                        .load(file)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(image);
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

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (requestCode == 2) {
                    System.out.println("onActivity file");
                    // The picked document's Uri is resolved to a path. A null or empty path shows
                    // "Invalid File Path" and hides the file name, leaving filePath unchanged.
                    Uri uri = data.getData();
                    new StringBuilder().append("Uri = ").append(uri.toString());
                    try {
                        System.out.println("@@@@@@@@@@@........" + uri.getScheme());


                        String path = FileUtils.getPath(InboxDetailsActivity.this, uri);
                        if (path != null && path.length() > 0) {
                            filePath = path;
                            String filename = path.substring(path.lastIndexOf("/") + 1);
                            System.out.println(filename);

                            txt_filename.setText("Selected file :  " + filename);

                            txt_filename.setVisibility(View.VISIBLE);
                            if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {

                                image.setImageResource(R.mipmap.imageicon_32);
                                image.getLayoutParams().width = 150;
                                image.getLayoutParams().height = 150;

                                // The thumbnail is loaded from the resolved local path string.
                                Glide.with(InboxDetailsActivity.this)
                                        .load(filePath)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(image);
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
                    System.out.println("onActivity GDrive");

                    selectedFileFromGDrive(data);
                } else if (requestCode == 0) {
                    // For Dropbox, filePath becomes the path part of the link in the result, while
                    // the shown name comes from the result's name. The icon is picked from that
                    // name with the same rules as the other branches.
                    DbxChooser.Result result = new DbxChooser.Result(data);
                    new StringBuilder().append("Link to selected file: ").append(result.getLink());
                    new StringBuilder().append("Name to selected file: ").append(result.getName());
                    new StringBuilder().append("Size to selected file: ").append(result.getSize());
                    String path = result.getLink().getPath();
                    filePath = path;

                    txt_filename.setText("Selected file :  " + result.getName());

                    txt_filename.setVisibility(View.VISIBLE);
                    String filename = result.getName();
                    if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {

                        image.setImageResource(R.mipmap.imageicon_32);
                        image.getLayoutParams().width = 150;
                        image.getLayoutParams().height = 150;

                        Glide.with(InboxDetailsActivity.this)
                                .load(filePath)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(image);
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
        }

        public void selectedFileFromGDrive(Intent data) {

        }


        /**
         * Receives the compressed image from the EasyImage path. It stores its absolute path as
         * the upload file and shows the selection in the reply dialog, just as the other pick
         * branches do.
         */
        public final void onPhotosReturned(File file) {
            String path = file.getAbsolutePath();
            filePath = path;
            String filename = path.substring(path.lastIndexOf("/") + 1);
            System.out.println(filename);
            txt_filename.setText("Selected file :  " + filename);

            txt_filename.setVisibility(View.VISIBLE);


            if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {

                image.setImageResource(R.mipmap.imageicon_32);
                image.getLayoutParams().width = 150;
                image.getLayoutParams().height = 150;

                Glide.with(InboxDetailsActivity.this)
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(image);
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

        /**
         * Posts a reply, with or without an attachment, in the background. The constructor is
         * private, so only code inside this activity creates it.
         */
        @SuppressLint("StaticFieldLeak")
        public class UploadFileToServer extends AsyncTask<String, Integer, String> {
            private UploadFileToServer() {
            }

            @Override
            public void onPreExecute() {
                setProgressMessage("Posting a Message");
                super.onPreExecute();
            }

            @Override
            public String doInBackground(String... params) {


                // params[0] is the typed message. The task's result is the raw server response, or
                // "" if the request threw.
                return uploadMultipartFile(params[0]);
            }


            @Override
            public void onProgressUpdate(Integer... progress) {
            }

            /**
             * Builds the form string "user_id=…&message=…&idea_id=…". With a file it sends a
             * multipart request with the file under the field "file"; without one it posts the
             * form data.
             */
            public final String uploadMultipartFile(String msg) {
                String responseString = "";

                try {

                    if (Util.validateFile(filePath)) {
                        // Only when Util.validateFile accepts the chosen path, every "=" in the
                        // message becomes "~". A plain text message is URL-encoded instead.
                        msg = msg.replaceAll("=", "~");
                    } else {
                        // A plain text message is URL-encoded instead.
                        msg = Uri.encode(msg);
                    }
                    // The message goes into an "a=b&c=d" form string. In a multipart upload a
                    // literal "&" would start a new field, so it is replaced with the word "and":
                    // "R&D" is sent as "RandD".
                    msg = msg.replace("&", "and");
                    // idea_id and my_user_id are read from the activity here, on the background
                    // thread; both are set before the reply dialog can be used.
                    String url = Constants.IDEA_INTERACTION_NEW;
                    String vars = "user_id=" + InboxDetailsActivity.this.my_user_id;
                    vars = vars + "&" + "message=" + msg;
                    vars = vars + "&" + "idea_id=" + InboxDetailsActivity.this.idea_id;
                    // An empty filePath, as left by the cross button, counts as no file.
                    if (filePath != null && filePath.length() > 0) {
                        responseString = Util.multipartRequest(url, vars, filePath, "file", true);
                    } else {
                        responseString = Util.postFormData(url, vars);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            /**
             * The response arrives as a JSON object wrapped in quotes with escaped inner quotes.
             * All backslashes are removed, then the first and last characters are cut:
             * "{\"status\":\"success\"}" in quotes becomes {"status":"success"}.
             */
            @Override
            public void onPostExecute(String result) {
                hideProgressDialog();
                // An empty result or the literal "error" shows "Failure" without parsing.
                if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("error")) {
                    result = result.replaceAll("\\\\", "");
                    result = result.substring(1, result.length() - 1);
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        String message = json.getString("message");

                        // On success the same intent is started again with result 111 and this
                        // instance finishes, so the screen reloads with the new message in the
                        // thread.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(InboxDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                            resultIntent = 111;
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra("user_id", user_id);
                            returnIntent.putExtra("idea_id", idea_id);
                            returnIntent.putExtra("result", resultIntent);
                            startActivityForResult(returnIntent, 111);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                        } else {
                            Toast.makeText(InboxDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(InboxDetailsActivity.this, "Failure", Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
            }

        }

        /**
         * Downloads the idea detail JSON and fills the whole screen from it. A null response shows
         * "Failure" and the content stays hidden.
         */
        @SuppressLint("StaticFieldLeak")
        public class IdeaDetails extends AsyncTask<String, Void, String> {

            @Override
            public void onPreExecute() {
                // Shows the progress dialog, which onPostExecute hides before parsing.
                setProgressMessage("Loading...");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onPostExecute(String result) {
                hideProgressDialog();
                System.out.println("InboxDetailsActivity............" + result);
                if (result != null) {
                    try {
                        // Every getString below throws if its key is missing. The catch further
                        // down ends parsing at that point, and the UI steps after it still run on
                        // whatever was filled so far.
                        JSONObject response = new JSONObject(result);
                        inbox = new Inbox();
                        JSONObject idea_details = response.getJSONObject("idea");
                        inbox.setIdea_id(idea_id);
                        inbox.setUser_id(user_id);

                        inbox.setOriginal_idea_id(idea_details.getString("original_idea_id"));
                        inbox.setOriginal_user_id(idea_details.getString("original_user_id"));
                        inbox.setCompany_id(idea_details.getString("company_id"));
                        inbox.setIs_idea_recommended(idea_details.getString("is_idea_recommended"));
                        inbox.setIs_product_shared(idea_details.getString("is_product_shared"));
                        inbox.setIs_idea_forwarded(idea_details.getString("is_idea_forwarded"));
                        inbox.setIdea_title(idea_details.getString("idea_title"));
                        inbox.setDesignation(idea_details.getString("designation"));
                        inbox.setDescription(idea_details.getString("description"));
                        inbox.setDate_created(idea_details.getString("date_created"));
                        inbox.setDate_edited(idea_details.getString("date_edited"));
                        inbox.setStatus(idea_details.getString("status"));
                        inbox.setCompany_name(idea_details.getString("company_name"));
                        inbox.setUsername(idea_details.getString("username"));
                        inbox.setPicture_url(idea_details.getString("picture_url"));
                        // is_cool_innovation is the only optional idea field; every other key
                        // listed here is required.
                        if(idea_details.has("is_cool_innovation")) {
                            inbox.setIs_cool_innovation(idea_details.getString("is_cool_innovation"));
                        }
                        // inbox holds a reference to mediaList, which is filled later in this same
                        // parse.
                        inbox.setMedia(mediaList);

                        // problem_id is read as an int; the solution step later starts the
                        // related-ideas request only when it is not -1.
                        inbox.setProblem_id(idea_details.getInt("problem_id"));
                        inbox.setProblem_description(idea_details.getString("problem_description"));
                        inbox.setChatgpt_solution(idea_details.getString("chatgpt_solution"));
                        inbox.setWelcomeMessage(false);
                        // The shared company, product and problem data are packed into one model
                        // on inbox, so forwarding can pass it on as the "Data" extra.
                        SearchInnovatorsModel searchInnovatorsModel = new SearchInnovatorsModel();
                        searchInnovatorsModel.setPost_title(idea_details.getString("share_company_name"));
                        searchInnovatorsModel.setAvg_rating(idea_details.getString("company_avg_rating"));
                        searchInnovatorsModel.setPost_content(idea_details.getString("company_description"));
                        searchInnovatorsModel.setTerm_id(idea_details.getString("company_post_id"));
                        searchInnovatorsModel.setCompany_shared(idea_details.getString("is_company_shared"));
                        searchInnovatorsModel.setProduct_id(idea_details.getString("product_id"));
                        searchInnovatorsModel.setProduct_name(idea_details.getString("product_name"));
                        searchInnovatorsModel.setProduct_price(idea_details.getString("product_price"));
                        searchInnovatorsModel.setProduct_image(idea_details.getString("product_image"));
                        searchInnovatorsModel.setProduct_description(idea_details.getString("product_description"));
                        searchInnovatorsModel.setProduct_shared(idea_details.getString("is_product_shared"));
                        searchInnovatorsModel.setCompany_shared(idea_details.getString("is_company_shared"));
                        searchInnovatorsModel.setProblem_id(idea_details.getString("problem_id"));
                        searchInnovatorsModel.setProblem_description(idea_details.getString("problem_description"));
                        searchInnovatorsModel.setProblem_shared(idea_details.getString("is_problem_shared"));
                        inbox.setSearchInnovatorsModel(searchInnovatorsModel);

                        JSONObject company_details = response.getJSONObject("company");
                        // my_user_id has to be set before mAdapter is bound, because each row
                        // compares against it.
                        my_user_id = response.getString("my_user_id");
                        company_name = company_details.getString("company_name");
                        idea_user_id = idea_details.getString("user_id");

                        txt_title_name.setText(inbox.getUsername() + ", " + inbox.getDesignation() + ", " + inbox.getCompany_name());
                        // Both branches hide the problem section and keep the raw description;
                        // HTML is rendered only when Util.hasHTMLTags reports tags.
                        if (Util.hasHTMLTags(idea_details.getString("description"))) {
                            problem_desc_layout.setVisibility(View.GONE);
                            txt_desc_name.setText(Html.fromHtml(idea_details.getString("description")));
                            description = idea_details.getString("description");

                        } else {

                            problem_desc_layout.setVisibility(View.GONE);
                            txt_desc_name.setText(idea_details.getString("description"));
                            description = idea_details.getString("description");
                        }

                        // The company card appears when is_company_shared is "1". The rating
                        // string must parse as a float, or the exception stops the rest of the
                        // parse.
                        if (idea_details.getString("is_company_shared").equalsIgnoreCase("1")) {
                            share_search.setVisibility(View.VISIBLE);
                            txt_username.setText(idea_details.getString("share_company_name"));
                            ratingBar.setRating(Float.parseFloat(idea_details.getString("company_avg_rating")));
                            txt_description.setText(idea_details.getString("company_description"));
                            shareId = idea_details.getString("company_post_id");
                        } else {
                            share_search.setVisibility(View.GONE);
                        }

                        if (searchInnovatorsModel.getProduct_shared().equalsIgnoreCase("1")) {
                            share_product.setVisibility(View.VISIBLE);
                            // The price defaults to "$0" and is otherwise prefixed: "12.50" is
                            // shown as "$12.50".
                            String product_price = "$0";
                            if (!TextUtils.isEmpty(searchInnovatorsModel.getProduct_price())) {
                                product_price = "$" + searchInnovatorsModel.getProduct_price();
                            }
                            txt_product_price.setText(product_price);
                            txt_product_sold_by.setText(searchInnovatorsModel.getProduct_description());
                            txt_product_title.setText(searchInnovatorsModel.getProduct_name());
                            if (!TextUtils.isEmpty(searchInnovatorsModel.getProduct_image())) {
                                String imgUrl = searchInnovatorsModel.getProduct_image();
                                // The product image is used as a full URL; only spaces are
                                // encoded.
                                imgUrl = imgUrl.replaceAll(" ", "%20");
                                Glide.with(getApplicationContext()).load(imgUrl).into(product_image);
                            } else {
                                product_image.setImageResource(R.mipmap.ic_launcher);
                            }

                            productId = idea_details.getString("product_id");
                        } else {
                            share_product.setVisibility(View.GONE);
                        }
                        // The problem card appears when is_problem_shared is "1", and its id is
                        // kept for the card's click.
                        if (searchInnovatorsModel.getProblem_shared().equalsIgnoreCase("1")) {
                            share_problem.setVisibility(View.VISIBLE);
                            txt_problem_descriptions.setText(searchInnovatorsModel.getProblem_description());
                            problemId = searchInnovatorsModel.getProblem_id();
                        } else {
                            share_problem.setVisibility(View.GONE);
                        }

                        // Each message is parsed in full, and its media list is set only inside
                        // the inner loop. A message with no media therefore keeps a null list,
                        // which mAdapter checks for.
                        JSONArray messages_array = response.getJSONArray("messages");
                        for (int j = 0; j < messages_array.length(); j++) {
                            JSONObject msg_json = messages_array.getJSONObject(j);
                            Message msg = new Message();
                            msg.setId(msg_json.getString("id"));
                            msg.setIdea_id(msg_json.getString("idea_id"));
                            msg.setFrom_user(msg_json.getString("from_user"));
                            msg.setTo_user(msg_json.getString("to_user"));
                            msg.setMessage(msg_json.getString("message"));

                            msg.setDate(msg_json.getString("date"));
                            msg.setIs_read(msg_json.getString("is_read"));
                            msg.setFrom_username(msg_json.getString("from_username"));
                            msg.setTo_username(msg_json.getString("to_username"));

                            JSONArray msg_media_array = msg_json.getJSONArray("media");
                            mediaMessageList = new ArrayList<Media>();
                            for (int val = 0; val < msg_media_array.length(); val++) {

                                JSONObject media_msg_json = msg_media_array.getJSONObject(val);
                                Media media_msg = new Media();
                                media_msg.setFilepath(media_msg_json.getString("filepath"));
                                mediaMessageList.add(media_msg);
                                msg.setMedia(mediaMessageList);
                            }
                            msgList.add(msg);
                        }

                        // Idea-level attachments fill mediaList; each needs numeric date fields or
                        // the parse stops.
                        JSONArray media_array = response.getJSONArray("media");
                        for (int j = 0; j < media_array.length(); j++) {
                            JSONObject media_json = media_array.getJSONObject(j);
                            Media media = new Media();
                            media.setId(media_json.getString("id"));
                            media.setIdea_id(media_json.getString("idea_id"));
                            media.setIdea_id(media_json.getString("user_id"));
                            media.setFilepath(media_json.getString("filepath"));
                            media.setDate_created(media_json.getLong("date_created"));
                            media.setDate_edited(media_json.getLong("date_edited"));

                            mediaList.add(media);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse error. Only the first attachment is shown, and an
                    // image gets a 90 px thumbnail loaded from MEDIA_URL plus its path.
                    if (mediaList != null && mediaList.size() > 0) {
                        System.out.println("mediaList..." + mediaList);
                        mediaSection.setVisibility(View.VISIBLE);
                        final Media media = mediaList.get(0);
                        filename = media.getFilepath().substring(media.getFilepath().lastIndexOf("/") + 1);
                        System.out.println("filename..." + filename);

                        txt_media.setText(filename);
                        if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
                            file_attachment.setImageResource(R.mipmap.imageicon_32);
                            file_attachment.getLayoutParams().width = 90;
                            file_attachment.getLayoutParams().height = 90;
                            String imgUrl = Constants.MEDIA_URL + media.getFilepath();
                            imgUrl = imgUrl.replaceAll(" ", "%20");
                            Glide.with(InboxDetailsActivity.this)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(file_attachment);
                        } else if (filename.toLowerCase().contains(".pdf")) {

                            file_attachment.getLayoutParams().width = 45;
                            file_attachment.getLayoutParams().height = 45;
                            file_attachment.setImageResource(R.mipmap.red_pdf);
                        } else if (filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx") || filename.toLowerCase().contains(".xls")) {
                            file_attachment.getLayoutParams().width = 45;
                            file_attachment.getLayoutParams().height = 45;
                            file_attachment.setImageResource(R.mipmap.green_excel);
                        } else {

                            file_attachment.getLayoutParams().width = 45;
                            file_attachment.getLayoutParams().height = 45;
                            file_attachment.setImageResource(R.mipmap.doc_icon);

                        }

                        txt_media.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imgUrl = Constants.MEDIA_URL + media.getFilepath();
                                imgUrl = imgUrl.replaceAll(" ", "%20");
                                // Both the name and the preview button download into the app
                                // folder and open the file named by the filename field.
                                new DownloadFileFromURL(filename).execute(imgUrl);
                            }
                        });

                        btn_preview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imgUrl = Constants.MEDIA_URL + media.getFilepath();

                                imgUrl = imgUrl.replaceAll(" ", "%20");

                                new DownloadFileFromURL(filename).execute(imgUrl);
                            }
                        });
                    } else {
                        mediaSection.setVisibility(View.GONE);
                    }
                    // The message section is shown only when at least one message was parsed.
                    if (msgList != null && msgList.size() > 0) {
                        messageSection.setVisibility(View.VISIBLE);
                    } else {
                        messageSection.setVisibility(View.GONE);
                    }
                    // Bound after parsing so the list reads a complete msgList.
                    list_view.setAdapter(mAdapter);
                    // The first link in the shown description gets a preview and, for YouTube, a
                    // player; with no link the preview group is hidden.
                    ArrayList<String> linkList = LinkUtil.retrieveLinks(txt_desc_name.getText()
                            .toString());
                    if (linkList.size() > 0){
                        loadImages(linkList.get(0));
                    }else{
                      previewGroup.setVisibility(View.GONE);
                    }

                    // If the parse stopped before date_created was set, "Failure" is shown and the
                    // content stays hidden.
                    if (inbox == null || TextUtils.isEmpty(inbox.getDate_created())) {
                        Toast.makeText(InboxDetailsActivity.this, "Failure", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // For a recommended idea, the first 14 characters of the trimmed description
                    // are coloured orange.
                    if (inbox.getIs_idea_recommended().equalsIgnoreCase("1")) {

                        SpannableString ss = new SpannableString(inbox.getDescription().trim());
                        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                        ss.setSpan(fcsRed, 0, 14, 0);
                        txt_desc_name.setText(ss);
                        description = inbox.getDescription();
                    }
                    designation = inbox.getDesignation();
                    companyname = inbox.getCompany_name();
                    idea_title = inbox.getIdea_title();
                    from_username = inbox.getUsername();
                    profileurl = inbox.getPicture_url();
                    // A null flag, when the key was absent, hides the badge just as any value
                    // other than "1" does.
                    is_cool_innovation = inbox.getIs_cool_innovation();
                    if(is_cool_innovation!= null) {
                        if (is_cool_innovation.equalsIgnoreCase("1")) {
                            findViewById(R.id.img_cool).setVisibility(View.VISIBLE);
                            findViewById(R.id.txt_cool_innovation).setVisibility(View.VISIBLE);

                        } else {
                            findViewById(R.id.img_cool).setVisibility(View.GONE);
                            findViewById(R.id.txt_cool_innovation).setVisibility(View.GONE);
                        }
                    }else{
                        findViewById(R.id.img_cool).setVisibility(View.GONE);
                        findViewById(R.id.txt_cool_innovation).setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(profileurl)) {

                        String profileurl1 = profileurl;

                        profileurl1 = profileurl1.replaceAll(" ", "%20");
                        // The profile picture is loaded as a bitmap with the default user icon as
                        // placeholder and on error; spaces in the URL are encoded.
                        Glide.with(getApplicationContext())
                                .load(profileurl1)
                                .asBitmap()
                                .placeholder(R.mipmap.user_)
                                .error(R.mipmap.user_)
                                .into(new BitmapImageViewTarget(img_user) {
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        img_user.setImageBitmap(resource);
                                    }
                                });

                    } else {
                        img_user.setImageResource(R.mipmap.user_);
                    }

                    // date_created is in seconds and is multiplied by 1000 for Calendar. It is
                    // shown only when the description is non-empty.
                    final Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(Long.parseLong(inbox.getDate_created()) * 1000);
                    String date = Constants.dateFormat.format(c.getTime());

                    if (!TextUtils.isEmpty(inbox.getDescription())) {
                        txt_dateCreated.setText(date);
                    } else {
                        txt_dateCreated.setText("");
                    }

                    // The literal string "null" counts as absent. The span covers 16 characters,
                    // exactly "Problem Posted :".
                    if (!TextUtils.isEmpty(inbox.getProblem_description()) && !inbox.getProblem_description().equalsIgnoreCase("null")) {
                        String s = "Problem Posted : " + inbox.getProblem_description();
                        SpannableString ss = new SpannableString(s);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                        ss.setSpan(fcs, 0, 16, 0);
                        txt_posted.setText(ss);
                        txt_posted.setVisibility(View.VISIBLE);
                    } else {
                        txt_posted.setText("");
                        txt_posted.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(inbox.getChatgpt_solution()) && !inbox.getChatgpt_solution().equalsIgnoreCase("null")) {
                        // Escaped newlines arrive as literal backslash-n text. Doubled ones
                        // collapse to one real newline first, then single ones convert: text with
                        // backslash-n twice between "a" and "b" becomes "a", newline, "b". The
                        // span's 11 characters cover "Solution : ".
                        String s = "Solution : " + inbox.getChatgpt_solution().replaceAll("\\\\n\\\\n", "\n");
                        s = s.replaceAll("\\\\n", "\n");

                        SpannableString ss = new SpannableString(s);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                        ss.setSpan(fcs, 0, 11, 0);
                        txt_chat_gpt.setText(ss);
                        txt_chat_gpt.setVisibility(View.VISIBLE);
                        // The related-ideas request runs only when a solution is shown, the
                        // problem id is not -1 and the user id is known.
                        if (inbox.getProblem_id() != -1 && !mUserId.isEmpty()) {
                            String url = Constants.PROBLEM_IDEA_DETAILS_NEW + "?problem_id=" + inbox.getProblem_id() + "&user_id=" + mUserId;
                            new ProblemDetails().execute(url);
                        }
                    } else {
                        txt_chat_gpt.setText("");
                        txt_chat_gpt.setVisibility(View.GONE);
                    }
                    // Showing the content is the last step, reached only when the creation date
                    // was parsed.
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(InboxDetailsActivity.this, "Failure", Toast.LENGTH_LONG).show();
                }

            }

            /**
             * Returns null when the request throws, which onPostExecute reports as "Failure".
             */
            @Override
            public String doInBackground(String... params) {
                String result = null;
                try {
                    System.out.println("url............" + params[0]);
                    result = Util.excuteGet(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

        }

        /**
         * Loads the ideas that others submitted for the same problem. Only entries with a
         * non-empty share_company_name are kept, and they refill the adapter's list in place.
         */
        @SuppressLint("StaticFieldLeak")
        public class ProblemDetails extends AsyncTask<String, Void, String> {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(String result) {
                try {
                    hideProgressDialog();
                    if (result != null) {
                        // The shared list is cleared before parsing, so a repeated request does
                        // not duplicate rows.
                        searchInnovatorsModelArrayList.clear();
                        JSONObject response = new JSONObject(result);
                        JSONArray problem_idea_details = response.getJSONArray("problem_idea_details");
                        for (int i = 0; i < problem_idea_details.length(); i++) {

                            JSONArray ideas_array = problem_idea_details.getJSONObject(i).getJSONArray("ideas");

                            for (int j = 0; j < ideas_array.length(); j++) {

                                JSONObject obj = ideas_array.getJSONObject(j);
                                SearchInnovatorsModel searchInnovatorsModel = new SearchInnovatorsModel();
                                if (obj.has("share_company_name")) {
                                    if (!obj.getString("share_company_name").isEmpty()) {
                                        searchInnovatorsModel.setPost_title(obj.getString("share_company_name"));
                                        searchInnovatorsModel.setAvg_rating(obj.getString("company_avg_rating"));
                                        searchInnovatorsModel.setPost_content(obj.getString("company_description"));
                                        searchInnovatorsModel.setTerm_id(obj.getString("company_post_id"));
                                        searchInnovatorsModel.setProduct_id(obj.getString("product_id"));
                                        searchInnovatorsModel.setProduct_name(obj.getString("product_name"));
                                        searchInnovatorsModel.setProduct_price(obj.getString("product_price"));
                                        searchInnovatorsModel.setProduct_image(obj.getString("product_image"));
                                        searchInnovatorsModel.setProduct_description(obj.getString("product_description"));
                                        searchInnovatorsModel.setProduct_shared(obj.getString("is_product_shared"));
                                        searchInnovatorsModel.setCompany_shared(obj.getString("is_company_shared"));
                                        searchInnovatorsModel.setProblem_id(obj.getString("problem_id"));
                                        if (obj.has("problem_description")) {
                                            searchInnovatorsModel.setProblem_description(obj.getString("problem_description"));
                                        }
                                        searchInnovatorsModel.setProblem_shared(obj.getString("is_problem_shared"));

                                        searchInnovatorsModelArrayList.add(searchInnovatorsModel);
                                    }
                                }
                            }
                        }
                        // The heading is only ever turned on here; an empty result hides the list
                        // but leaves the heading as it was.
                        if (!searchInnovatorsModelArrayList.isEmpty()) {
                            txt_flowing.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(searchInnovatorsModelArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                        commonAdapter.setProgressEnabled(false);
                        commonAdapter.setIsEmptyEnabled(searchInnovatorsModelArrayList.isEmpty());
                        commonAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String doInBackground(String... params) {
                String result = null;
                try {
                    result = Util.excuteGet(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

        }

        /**
         * Downloads an attachment into the app's external files folder, named by file name only,
         * then opens it. A file already present under that name is opened without a download.
         */
        @SuppressLint("StaticFieldLeak")
        public class DownloadFileFromURL extends AsyncTask<String, String, String> {

            public File appDir = null;
            public File localFile = null;
            public boolean isFileExists = false;
            public String mFilename;

            public DownloadFileFromURL(String filename) {
                mFilename = filename;
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // appDir and localFile point at the same path; one is written and the other is
                // checked afterwards.
                appDir = new File(getExternalFilesDir(null) + File.separator + mFilename);
                localFile = new File(getExternalFilesDir(null) + File.separator + mFilename);
                if (localFile.exists()) {
                    isFileExists = true;
                } else {
                    isFileExists = false;
                    setProgressMessage("Loading file...");
                }
            }

            @Override
            public void onProgressUpdate(String... progress) {
            }


            @Override
            public String doInBackground(String... f_url) {
                if (!isFileExists) {
                    try {
                        URL url = new URL(f_url[0]);
                        // The instrumented connection is used only for the content length; the
                        // bytes are read through a second stream opened by
                        // FirebasePerfUrlConnection.openStream.
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        connection.connect();
                        // this will be useful so that you can show a typical 0-100% progress bar
                        int lengthOfFile = connection.getContentLength();

                        // download the file
                        InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

                        // Output stream
                        OutputStream output = new FileOutputStream(appDir);

                        byte data[] = new byte[1024];

                        long total = 0;

                        int count;
                        while ((count = input.read(data)) != -1) {
                            // Progress is the percentage of bytes read so far: 2048 of 8192 bytes
                            // gives 25. The values are published but not displayed.
                            total += count;
                            // publishing the progress....
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            //writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                    } catch (Exception e) {
                        // A failed download deletes the partial file, so the next tap downloads it
                        // again instead of opening a truncated copy.
                        e.printStackTrace();
                        appDir.delete();
                    }
                }
                return null;
            }

            /**
             * After completing background task
             **/
            @Override
            public void onPostExecute(String file_url) {
                //dismiss the dialog after the file was downloaded
                hideProgressDialog();
                // Nothing happens unless the file exists. Images that ImageFileFilter accepts open
                // in LoadImageActivity by absolute path; other files go to FileOpen.openFile.
                try {
                    if (!isFileExists) {
                        hideProgressDialog();
                    }
                    if (localFile.exists()) {
                        ImageFileFilter imageFileFilter = new ImageFileFilter(localFile);
                        if (imageFileFilter.accept(localFile)) {
                            startActivity(new Intent(InboxDetailsActivity.this, LoadImageActivity.class).putExtra("filePath", localFile.getAbsolutePath()));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            FileOpen.openFile(getApplicationContext(), localFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Stores the idea as JSON in preferences, then opens the forward screen with "from" set to
         * 3. The cool-innovation screen is used when the idea's flag is "1", the regular one
         * otherwise, and the shared model is attached as "Data" when present.
         */
        public void chooseOption(final Inbox item) {

            if("1".equalsIgnoreCase(item.getIs_cool_innovation())){
                if (this.getApplicationContext() != null) {
                    Gson gsonIdea = new Gson();
                    String jsonIdea = gsonIdea.toJson(item);
                    mPrefs.setIdea(jsonIdea);
                    Intent intent = new Intent(this.getApplicationContext(), ForwardCoolWithTabsActivity.class);
                    if (item.getSearchInnovatorsModel() != null) {
                        Gson gson1 = new Gson();
                        String json1 = gson1.toJson(item.getSearchInnovatorsModel());
                        intent.putExtra("Data", json1);
                    }
                    intent.putExtra("from", 3);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }else {

                if (this.getApplicationContext() != null) {
                    Gson gsonIdea = new Gson();
                    String jsonIdea = gsonIdea.toJson(item);
                    mPrefs.setIdea(jsonIdea);
                    Intent intent = new Intent(this.getApplicationContext(), ForwardWithTabsActivity.class);
                    if (item.getSearchInnovatorsModel() != null) {
                        Gson gson1 = new Gson();
                        String json1 = gson1.toJson(item.getSearchInnovatorsModel());
                        intent.putExtra("Data", json1);
                    }
                    intent.putExtra("from", 3);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }

        }

        /**
         * With the "backHome" extra, back goes to the home screen and clears the task. Otherwise
         * it returns resultIntent to the caller through setResult before the normal back action.
         */
        @Override
        public void onBackPressed() {
            if (getIntent().getBooleanExtra("backHome", false)) {
                Intent intent = new Intent(InboxDetailsActivity.this, HomeNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 111);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                setResult(resultIntent);
                super.onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }

        /**
         * Handles the delete, like, dislike and forward icons. Each reads inbox, so they expect
         * the detail load to have set it.
         */
        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_delete:
                        try {
                            String user_id = mPrefs.getUser();
                            Gson gson = new Gson();
                            User user = gson.fromJson(user_id, User.class);
                            JSONObject params = new JSONObject();
                            params.put("idea_id", inbox.getIdea_id());
                            params.put("user_id", user.getUser_id());
                            // Deletion runs only after the user confirms; the request body is the
                            // idea id and user id as JSON.
                            new AlertDialog.Builder(this)
                                    .setTitle("Alert")
                                    .setMessage(getString(R.string.are_you_sure_delete))
                                    .setPositiveButton("OK", (dialog, which) -> {
                                        dialog.dismiss();
                                        new DeleteTask().execute(params.toString());
                                    })
                                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.img_like:
                        try {
                            String user_id = mPrefs.getUser();
                            Gson gson = new Gson();
                            User user = gson.fromJson(user_id, User.class);
                            JSONObject params = new JSONObject();
                            params.put("idea_id", inbox.getIdea_id());
                            params.put("user_id", user.getUser_id());

                            if (!getIntent().hasExtra("fromProblem"))
                                new LikeTask().execute(params.toString());

                            // After the favourite post, which is skipped when the screen was
                            // opened with "fromProblem", the like is also reported by a GET with
                            // status=1; dislike sends status=0.
                            String url = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + inbox.getIdea_id() + "&user_id=" + user.getUser_id() + "&status=" + 1;
                            new LikeDisLikeTask().execute(url, "like");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.img_dislike:
                        String user_id = mPrefs.getUser();
                        Gson gson = new Gson();
                        User user = gson.fromJson(user_id, User.class);
                        String url = Constants.LIKE_DIS_LIKE_IDEAS_EMAIL + "?idea_id=" + inbox.getIdea_id() + "&user_id=" + user.getUser_id() + "&status=" + 0;
                        new LikeDisLikeTask().execute(url, "dislike");
                        break;

                    case R.id.img_forward:
                        chooseOption(inbox);
                        break;

                }

        }

        /**
         * Posts the delete request as JSON. A response with code "1" shows its message and goes
         * home; any other response is shown as a toast.
         */
        @SuppressLint("StaticFieldLeak")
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
                String responseString = null;

                try {
                    responseString = Util.postData(params[0], Constants.DELETE_RECEIVED_IDEA_API);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.idea_deleted_successfully), Toast.LENGTH_SHORT).show();

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject objRes = new JSONObject(result);
                        if (objRes.has("code")) {
                            if (objRes.getString("code").equalsIgnoreCase("1")) {
                                Toast.makeText(InboxDetailsActivity.this, objRes.getString("message"), Toast.LENGTH_LONG).show();
                                showHome();
                            } else {
                                Toast.makeText(InboxDetailsActivity.this, objRes.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }

        /**
         * Starts the home screen with CLEAR_TOP and CLEAR_TASK and closes this one, so back does
         * not return here.
         */
        private void showHome() {
            Intent homeIntent = new Intent(InboxDetailsActivity.this, HomeNewActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        /**
         * Posts the favourite request. Code "1" in the response shows its message and goes home;
         * other codes, missing codes and non-JSON replies are shown as toasts.
         */
        @SuppressLint("StaticFieldLeak")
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
                String responseString = null;

                try {

                    responseString = Util.postData(params[0], Constants.FAVOURITE_IDEA_API);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);

                hideProgressDialog();

                if (result != null && result.length() > 0) {
                    try {
                        JSONObject objRes = new JSONObject(result);
                        if (objRes.has("code")) {
                            if (objRes.getString("code").equalsIgnoreCase("1")) {
                                Toast.makeText(InboxDetailsActivity.this, objRes.getString("message"), Toast.LENGTH_LONG).show();
                                showHome();
                            } else {
                                Toast.makeText(InboxDetailsActivity.this, objRes.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(InboxDetailsActivity.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }

        /**
         * Sends the like or dislike GET. params[1] ("like" or "dislike") picks the toast. Any
         * non-empty response counts as success and sets resultIntent to 111.
         */
        @SuppressLint("StaticFieldLeak")
        public class LikeDisLikeTask extends AsyncTask<String, Void, String> {
            public String from = "";

            private LikeDisLikeTask() {
            }

            @Override
            public String doInBackground(String... params) {
                String responseString = null;
                try {
                    from = params[1];
                    responseString = Util.excuteGet(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!TextUtils.isEmpty(result)) {
                    resultIntent = 111;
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
         * Called by CommonAdapter for a tapped related idea; the item is a SearchInnovatorsModel,
         * and its term id opens the company detail screen.
         */
        @Override
        public <T> void onItemClickListener(int flag, int position, View view, T t) {
            SearchInnovatorsModel searchInnovatorsModel = (SearchInnovatorsModel) t;
            Intent intent = new Intent(getApplicationContext(), SearchInnovatorsDetailedActivity.class);
            intent.putExtra("Data", searchInnovatorsModel.getTerm_id());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        /**
         * Required by Communicator; this screen does nothing for typing, data loading, selection
         * or reload callbacks.
         */
        @Override
        public <T> void onTyping(String s, int position) {

        }

        @Override
        public <T> void onLoadData(int i, int i1, View view, T t) {

        }

        @Override
        public <T> void onSelectionChange(String s, int i) {

        }

        @Override
        public void onReload(int position) {

        }
    }
