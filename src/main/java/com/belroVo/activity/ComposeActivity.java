/*
 * Lets the user write a short idea, attach at most one file and send it to the recipient ids
 * passed in the launching intent for one company. onCreate wires the views, restores the autosaved
 * draft and, depending on intent extras, fills the text from a forwarded idea ("from" == 3), a
 * shared company, product or problem card, or text shared from another app. Every attachment route
 * (camera, gallery, documents, Dropbox, or the download of a forwarded idea's media) ends by
 * storing a path in filePath and showing the file row, and the send button reads filePath back.
 * New ideas are sent by UploadFileToServer and forwards by ForwardIdeaOutside; these and the other
 * AsyncTasks share the single mProgressDialog field through the show and hide helpers.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dropbox.DbxChooser;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.imagepicker.DefaultCallback;
import com.imagepicker.EasyImage;
import com.imagepicker.MediaFile;
import com.imagepicker.MediaSource;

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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as its own TextWatcher on the description field, so the three callbacks below run for
 * every edit, including the setText calls made while onCreate fills the text.
 */
public class ComposeActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Holds the current user, the autosaved draft and, in forward mode, the idea being forwarded,
     * all stored as JSON strings that are parsed with Gson where they are read.
     */
    public IdeaPreferences mPrefs;

    public TextView txt_username, txt_description, txt_problem_titles, txt_problem_descriptions;
    public TextView txt_product_title, txt_product_price, txt_product_sold_by;
    public ImageView product_image;

    /**
     * Created on the main thread in onCreate, so the preview runnable posted through it runs on
     * the UI thread and may touch views.
     */
    public Handler handler;
    // Shows the preview of the first link in the description, if any
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<String> links = LinkUtil.retrieveLinks(edt_description.getText().toString());
            if (links.size() > 0) {
                // Example: text holding one link posts this runnable, which starts a preview fetch
                // with thirdPartyLink true and so sets isUrl; later edits that still contain a
                // link reach here again but skip the fetch until every link is removed.
                if (!isUrl) {
                    loadImage(links.get(0), true);
                }
            } else {
                isUrl = false;
                previewGroup.setVisibility(View.GONE);
            }
        }
    };

    public Button btn_send;
    public EditText edt_description;
    public RelativeLayout previewGroup;

    public NewRoundImage img_user;
    public AppCompatRatingBar ratingBar;
    public ImageView img_help, iv_camera, iv_attachment, imgPreviewIv, image;
    public AppCompatEditText iv_cross;

    public int PICKFILE_REQUEST_CODE = 2;

    public Toolbar toolbar;
    public LinearLayout ll_document;
    public ProgressDialog mProgressDialog = null;
    public DbxChooser mChooser;

    public String[] messageType = {"--Select--", "Draft", "Published"};
    public TextView txt_companyName, txt_designation;
    /**
     * Filled from the launching intent: designations are joined into disg, userIds into the comma
     * list sent as recipients, and pic_urls pick the avatar. Each may be null when the intent
     * lacks that extra, since getStringArrayList returns null for a missing key.
     */
    public ArrayList<String> designations = new ArrayList<>();
    public ArrayList<String> userIds = new ArrayList<>();
    public ArrayList<String> pic_urls = new ArrayList<>();
    public String company_id, company_name;
    public EasyImage easyImage;
    public AlertDialog alertDialog;
    /**
     * Uri whose image is decoded and attached when a result with request code 1 arrives in
     * onActivityResult.
     */
    public Uri file;
    public CardView share_search, share_product, share_problem;
    /**
     * Parsed from the ShareData extra and non-null only when that extra was non-empty; its three
     * *_shared flags decide which extra fields uploadMultipartFile adds to the request.
     */
    public SearchInnovatorsModel searchInnovatorsModel;
    public TextView txt_count, txt_count_description;
    public TextView titleTv, descTv, siteTv;
    public final String TAG = ComposeActivity.class.getName();
    public String myUserName;
    public TextView txt_filename;
    /**
     * Path or URL of the current attachment. Null means nothing was chosen; the cross button sets
     * it to "", which the forward branch of send also treats as having no file.
     */
    public String filePath = null;
    /**
     * Set only in forward mode (from == 3) from the idea saved in preferences; the onPostExecute
     * of both send tasks branch on whether it is null.
     */
    public Inbox ideaObj = null;
    /**
     * Designations joined with ", " in onCreate, e.g. ["Lead", "Designer"] gives "Lead, Designer";
     * sent as idea_title for a new idea and as designation when forwarding.
     */
    public String disg = "";
    /**
     * Snapshot of the text taken when send is pressed; the background upload reads this field
     * rather than the live EditText.
     */
    public String description;
    /**
     * Blocks the debounced runnable from fetching a preview again while the text still holds a
     * link; cleared whenever the text has no link.
     */
    public boolean isUrl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_new);

        handler = new Handler();

        // Images picked or taken through EasyImage are not copied into the public gallery; their
        // results come back through onActivityResult, where handleActivityResult dispatches them
        // to the callback.
        easyImage = new EasyImage.Builder(getApplicationContext())
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("IdeaShare")
                .build();

        mPrefs = new IdeaPreferences(getApplicationContext());

        share_search = findViewById(R.id.share_search);
        txt_username = findViewById(R.id.txt_username);
        ratingBar = findViewById(R.id.ratingBar);
        txt_description = findViewById(R.id.txt_description);
        txt_count = findViewById(R.id.txt_count);

        share_product = findViewById(R.id.share_product);
        product_image = findViewById(R.id.product_image);
        txt_product_title = findViewById(R.id.txt_product_title);
        txt_product_price = findViewById(R.id.txt_product_price);
        txt_product_sold_by = findViewById(R.id.txt_product_sold_by);

        // problem
        share_problem = findViewById(R.id.share_problem);
        txt_problem_titles = findViewById(R.id.txt_problem_titles);
        txt_problem_descriptions = findViewById(R.id.txt_problem_descriptions);
        txt_count_description = findViewById(R.id.txt_count_description);

        imgPreviewIv = findViewById(R.id.img_preview_img);
        previewGroup = findViewById(R.id.root_view);
        previewGroup.setVisibility(View.GONE);
        titleTv = findViewById(R.id.title_tv);
        descTv = findViewById(R.id.desc_tv);
        siteTv = findViewById(R.id.site_tv);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Submit Idea");
        toolbar.setTitleTextColor(getResources().getColor(R.color.orange));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
        User user = new Gson().fromJson(mPrefs.getUser(), User.class);
        myUserName = user.getUsername();

        img_help = findViewById(R.id.img_help);
        img_user = findViewById(R.id.icon);
        iv_camera = findViewById(R.id.iv_camera);
        iv_attachment = findViewById(R.id.iv_attachment);
        edt_description = findViewById(R.id.edt_description);
        // Attached before any setText below, so restoring the draft or filling the text from
        // extras also runs onTextChanged, re-saving the draft, and afterTextChanged, scheduling a
        // link preview.
        edt_description.addTextChangedListener(this);

        // Restores the text autosaved by onTextChanged, so an unsent idea survives leaving and
        // reopening the screen.
        if (!TextUtils.isEmpty(mPrefs.getPostIdea())) {
            edt_description.setText(mPrefs.getPostIdea());
        }

        btn_send = findViewById(R.id.btn_send);
        txt_companyName = findViewById(R.id.txt_companyName);
        txt_filename = findViewById(R.id.txt_filename);
        image = findViewById(R.id.image);
        iv_cross = findViewById(R.id.iv_cross);
        ll_document = findViewById(R.id.ll_document);
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the attachment only while the file label is shown; filePath becomes ""
                // rather than null, and the forward branch of send skips the file when filePath is
                // empty.
                if (txt_filename.getVisibility() == View.VISIBLE) {
                    filePath = "";
                    txt_filename.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    ll_document.setVisibility(View.GONE);
                }
            }
        });
        txt_designation = findViewById(R.id.txt_designation);
        edt_description.setHint(myUserName + "\n\n" + getResources().getString(R.string.place_holder));
        Bundle bundle = getIntent().getExtras();
        // Without extras none of the company, recipient or designation fields are set, and only
        // the avatar fallback below still runs.
        if (bundle != null) {
            company_id = bundle.getString("company_id");
            company_name = bundle.getString("company_name");
            designations = bundle.getStringArrayList("designations");
            userIds = bundle.getStringArrayList("userIds");
            pic_urls = bundle.getStringArrayList("pic_urls");
            txt_companyName.setText(company_name);
            if (getIntent() != null) {
                // "from" is read as an int defaulting to 0; only 3 turns on forward mode, and the
                // send button repeats the same check to choose its task.
                if (getIntent().hasExtra("from")) {
                    int from = getIntent().getIntExtra("from", 0);
                    if (from == 3) {

                        // Forward mode: the idea comes from preferences, not from the intent, and
                        // its description replaces the restored draft.
                        String inboxObj = mPrefs.getIdea();
                        Gson gson = new Gson();
                        ideaObj = gson.fromJson(inboxObj, Inbox.class);
                        edt_description.setText(ideaObj.getDescription());

                        user = gson.fromJson(mPrefs.getUser(), User.class);
                        String userId = user.getUser_id();

                        // Query for the idea's interaction details; IdeaDetails fetches it in the
                        // background and, when the response lists media, downloads the first file
                        // and attaches it.
                        String url = Constants.IDEA_INTERACTION + "?user_id=" + userId + "&idea_id=" + ideaObj.getIdea_id() + "&original_user_id=" + ideaObj.getOriginal_user_id() + "&original_idea_id=" + ideaObj.getOriginal_idea_id();
                        new IdeaDetails().execute(url);
                        // This preview is started with thirdPartyLink false, so isUrl stays false
                        // and the runnable scheduled by the setText above will fetch the same link
                        // again two seconds later.
                        ArrayList<String> links = LinkUtil.retrieveLinks(edt_description.getText().toString());
                        if (links.size() > 0) {
                            loadImage(links.get(0), false);
                        } else {
                            previewGroup.setVisibility(View.GONE);
                        }
                    }
                }

                if (getIntent().hasExtra("ShareData")) {
                    String shareData = getIntent().getStringExtra("ShareData");
                    if (!TextUtils.isEmpty(shareData)) {
                        Gson gson = new Gson();
                        searchInnovatorsModel = gson.fromJson(shareData, SearchInnovatorsModel.class);
                        // The flags are compared to "1" as strings, and each one set shows its
                        // card. Outside forward mode the draft is cleared so only the shared card
                        // goes with the new idea; that clear also overwrites the saved draft
                        // through onTextChanged.
                        if (searchInnovatorsModel.getCompany_shared().equalsIgnoreCase("1") || searchInnovatorsModel.getProduct_shared().equalsIgnoreCase("1") || searchInnovatorsModel.getProblem_shared().equalsIgnoreCase("1")) {
                            if (getIntent().getIntExtra("from", 0) != 3)
                                edt_description.setText("");


                            if (searchInnovatorsModel.getCompany_shared().equalsIgnoreCase("1")) {
                                share_search.setVisibility(View.VISIBLE);
                                txt_username.setText(searchInnovatorsModel.getPost_title());
                                ratingBar.setRating(Float.parseFloat(searchInnovatorsModel.getAvg_rating()));
                                txt_description.setText(searchInnovatorsModel.getPost_content());
                            } else {
                                share_search.setVisibility(View.GONE);
                            }

                            if (searchInnovatorsModel.getProduct_shared().equalsIgnoreCase("1")) {
                                share_product.setVisibility(View.VISIBLE);
                                // Example: an empty price shows "$0" and "12.50" shows "$12.50";
                                // the value is shown as received, with no number formatting.
                                String price = TextUtils.isEmpty(searchInnovatorsModel.getProduct_price()) ? "$0" : "$" + searchInnovatorsModel.getProduct_price();
                                txt_product_price.setText(price);
                                txt_product_sold_by.setText(searchInnovatorsModel.getProduct_description());
                                txt_product_title.setText(searchInnovatorsModel.getProduct_name());
                                if (!TextUtils.isEmpty(searchInnovatorsModel.getProduct_image())) {
                                    // Spaces are the only characters escaped before the URL goes
                                    // to Glide, e.g. "a b.png" becomes "a%20b.png".
                                    String product_image_url = searchInnovatorsModel.getProduct_image().replaceAll(" ", "%20");
                                    Glide.with(getApplicationContext()).load(product_image_url).into(product_image);
                                }
                            } else {
                                share_product.setVisibility(View.GONE);
                            }

                            if (searchInnovatorsModel.getProblem_shared().equalsIgnoreCase("1")) {
                                share_problem.setVisibility(View.VISIBLE);
                                txt_problem_descriptions.setText(searchInnovatorsModel.getProblem_description());
                            } else {
                                share_problem.setVisibility(View.GONE);
                            }
                        } else {
                            share_search.setVisibility(View.GONE);
                            share_product.setVisibility(View.GONE);
                            share_problem.setVisibility(View.GONE);
                        }
                    } else {
                        share_search.setVisibility(View.GONE);
                        share_product.setVisibility(View.GONE);
                        share_problem.setVisibility(View.GONE);
                    }
                } else {
                    // Every path without an active share hides all three cards.
                    share_search.setVisibility(View.GONE);
                    share_product.setVisibility(View.GONE);
                    share_problem.setVisibility(View.GONE);
                }

                // Text shared in from another app is set last, so it wins over both the restored
                // draft and a forwarded description.
                if (getIntent().hasExtra("thirdPartyShareData")) {
                    String thirdPartyShareData = getIntent().getStringExtra("thirdPartyShareData");
                    if (!TextUtils.isEmpty(thirdPartyShareData)) {
                        edt_description.setText(thirdPartyShareData);
                    }
                }
            }
            try {
                // Runs even when the designations extra is missing: iterating null throws, and the
                // catch leaves disg empty.
                for (String s : designations) {
                    disg = disg + s + ", ";
                }
                // Drops the trailing ", "; with an empty list disg is "" and substring(0, -2)
                // throws, which the catch swallows, leaving the designation label unset.
                disg = disg.substring(0, disg.length() - 2);
                txt_designation.setText(disg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (pic_urls != null) {

                // More than one picture URL shows the default icon; exactly one is loaded with
                // spaces escaped, using the same icon as placeholder and on error; an empty or
                // null list also falls back to that icon.
                if (pic_urls.size() > 1) {
                    img_user.setImageResource(R.mipmap.user_);
                } else {
                    if (pic_urls.size() > 0) {
                        String user_uri = pic_urls.get(0).replaceAll(" ", "%20");
                        Glide.with(getApplicationContext())
                                .load(user_uri)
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
                }

            } else {
                img_user.setImageResource(R.mipmap.user_);
            }
        } catch (Exception e) {
            e.printStackTrace();
            img_user.setImageResource(R.mipmap.user_);
        }
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChromeHelpPopup helpPopup = new ChromeHelpPopup(ComposeActivity.this, "Post an Idea");
                helpPopup.show(view);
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
        // Empty text only shows a toast. Otherwise a new idea goes through the multipart or form
        // upload, while forward mode builds a JSON body carrying the file inline as Base64 and
        // posts it through ForwardIdeaOutside.
        btn_send.setOnClickListener(view -> {
            description = edt_description.getText().toString();
            if (!TextUtils.isEmpty(description)) {
                if (getIntent().getIntExtra("from", 0) != 3) {
                    new UploadFileToServer().execute();
                } else {
                    try {
                        User user1 = new Gson().fromJson(mPrefs.getUser(), User.class);
                        String data = "";
                        // Builds the comma-separated recipients, e.g. ["7", "9"] gives "7,9". An
                        // empty list makes substring(0, -1) throw and a null list throws on
                        // iteration; either way the catch below prints the trace and nothing is
                        // sent.
                        for (String userId : userIds) {
                            data = data + userId + ",";
                        }
                        data = data.substring(0, data.length() - 1);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("from_user_id", user1.getUser_id());
                        jsonObject.put("designation", disg);
                        jsonObject.put("idea_id", ideaObj.getIdea_id());
                        jsonObject.put("users", data);
                        jsonObject.put("company_id", company_id);
                        jsonObject.put("description", description);
                        if (filePath != null && filePath.length() > 0) {
                            // The file name is the last path segment, e.g.
                            // "/sdcard/Download/plan.pdf" gives "plan.pdf". filePath has to be a
                            // local path here, since it is opened with FileInputStream.
                            String[] split = filePath.split("/");
                            int count = split.length;
                            String file_name = split[count - 1];
                            File file = new File(filePath);
                            // The buffer is 100 bytes larger than the file, and only the count
                            // returned by the single read call is encoded, not the whole buffer.
                            // Base64.DEFAULT breaks the output into lines of 76 characters.
                            int size = (int) file.length();
                            size = size + 100;
                            byte[] bytes = new byte[size];
                            FileInputStream inputStream = new FileInputStream(file);
                            int read = inputStream.read(bytes);
                            String encoded = Base64.encodeToString(bytes, 0, read, Base64.DEFAULT);
                            jsonObject.put("file_data", encoded);
                            jsonObject.put("file_name", file_name);
                        } else {
                            jsonObject.put("file_data", "");
                            jsonObject.put("file_name", "");
                        }
                        // The JSON text is the task's only argument, read back as strings[0] in
                        // doInBackground.
                        new ForwardIdeaOutside().execute(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "Description is empty", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the length against 300, e.g. 42 characters gives "42/300"; the field is not
        // limited here. Every change, typed or set in code, also overwrites the saved draft.
        int count_text = s.length();
        txt_count_description.setText(count_text + "/300");
        mPrefs.setPostIdea(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the description's own Editable is handled. Texts of five characters or fewer are
        // ignored, which leaves any shown preview as it is.
        if (s == edt_description.getEditableText()) {
            if (edt_description.getText().toString().length() > 5) {
                ArrayList<String> urlList = LinkUtil.retrieveLinks(edt_description.getText().toString());
                if (urlList.size() > 0) {
                    // Debounce: each edit cancels the pending run and reposts it, so the preview
                    // is fetched only 2000 ms after the last edit that still contains a link;
                    // someone typing a character every second never triggers it until they pause.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 2000);
                } else {
                    // With no link left the card hides at once, a pending run is cancelled and
                    // isUrl is cleared, so the next link typed is fetched again.
                    isUrl = false;
                    previewGroup.setVisibility(View.GONE);
                    handler.removeCallbacks(runnable);
                }
            }
        }
    }

    /**
     * Fetches title, description, site name and image for one URL and fills the preview card.
     * thirdPartyLink is stored in isUrl before the request starts, so the runnable is blocked as
     * soon as the first fetch begins, not when it finishes.
     */
    public final void loadImage(String s, boolean thirdPartyLink) {
        isUrl = thirdPartyLink;
        s = LinkUtil.withScheme(s);
        LinkUtil.getInstance().getLinkPreview(this, s, new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                // The listener's callbacks are moved to the UI thread with runOnUiThread before
                // any view is touched.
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
                                // Tapping the card opens the link with ACTION_VIEW; when the
                                // result has no link the tap does nothing.
                                if (link.getLink() != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                    startActivity(intent);
                                }
                            }
                        });
                        // Falls back to a stock icon when the preview has no image.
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
                // A failed fetch changes no view; when called from the runnable, isUrl stays true,
                // so no retry happens while a link remains in the text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Shows a three-item chooser for the attachment source. The clicked position, not its label,
     * picks the action: 0 opens the gallery and 1 the document picker, both answered through
     * EasyImage's callback in onActivityResult; 2 launches the Dropbox chooser with request code
     * 0, handled in the requestCode == 0 branch there.
     */
    public final void ShowCustomDialogwithList() {
        View view = LayoutInflater.from(this).inflate(R.layout.customdialogwithlist_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        final ListView listView = view.findViewById(R.id.listView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        String[] arr = {"Gallery", "Document", "Dropbox"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ComposeActivity.this,
                android.R.layout.simple_list_item_1, android.R.id.text1, arr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem = (String) listView.getItemAtPosition(i);
                if (i == 0) {
                    //Gallery
                    selectattachment();
                    alertDialog.dismiss();
                } else if (i == 1) {
                    easyImage.openDocuments(ComposeActivity.this);
                    alertDialog.dismiss();
                } else if (i == 2) {
                    mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT).launch(ComposeActivity.this, 0);
                    alertDialog.dismiss();
                }
            }
        });
        // The dialog wraps its content and is centred instead of taking the theme's default size
        // and position.
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        Button dialogButton = view.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Every result first goes to EasyImage, which acts on the gallery, document and camera
        // requests it launched; the request-code branches further down run only for RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        easyImage.handleActivityResult(
                requestCode,
                resultCode,
                data,
                this,
                new DefaultCallback() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                        // Only the first picked file is used.
                        if (imageFiles.length > 0) {
                            MediaFile mediaFile = (MediaFile) imageFiles[0];
                            File fileMedia = mediaFile.getFile();
                            String fileName = fileMedia.getName();
                            String[] split = fileName.split("\\.");
                            int length = split.length;
                            // Accepted names contain one of the listed extensions. The image, pdf
                            // and doc checks are case-sensitive while the spreadsheet and zip
                            // checks use the lower-cased name, so "SCAN.PDF" is dropped; anything
                            // not matching is ignored without a message.
                            if (fileName != null && (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")
                                    || fileName.contains(".pdf") || fileName.contains(".doc") || fileName.contains(".docx")
                                    || fileName.toLowerCase().contains(".excel") || fileName.toLowerCase().contains(".xlsx")
                                    || fileName.toLowerCase().contains(".xls") || fileName.toLowerCase().contains(".zip"))) {

                                // More than one dot is refused: "plan.v2.pdf" splits into three
                                // parts and only shows a toast, while "plan.pdf" gives two and
                                // goes on.
                                if (length > 2) {
                                    Toast.makeText(getApplicationContext(), "The Filename should not contain '.' character. Please rename the file before uploading", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")) {
                                        // Images are compressed on the io scheduler and the result
                                        // is delivered on the main thread to onPhotosReturned, so
                                        // filePath ends up pointing at the compressed copy. A
                                        // compression error is only printed and nothing is
                                        // attached.
                                        new Compressor(ComposeActivity.this)
                                                .compressToFileAsFlowable(fileMedia)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        file -> onPhotosReturned(file),
                                                        throwable -> throwable.printStackTrace()
                                                );
                                    } else {
                                        // Documents are attached as picked; the icon is chosen
                                        // from the name and sized 45 by 45, and layout params are
                                        // measured in pixels.
                                        filePath = mediaFile.getFile().getAbsolutePath();
                                        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                                        txt_filename.setText("Selected file :  " + filename);
                                        txt_filename.setVisibility(View.VISIBLE);
                                        if (filename.toLowerCase().contains(".pdf")) {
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
                        error.printStackTrace();
                    }

                    @Override
                    public void onCanceled(@NonNull MediaSource source) {
                    }
                }
        );

        if (resultCode == RESULT_OK) {
            // Request code 1 reads the picture behind the file Uri. Decoding the bitmap only
            // checks that the Uri is readable; the attachment itself is the path FileUtils
            // resolves for the Uri.
            if (requestCode == 1) {
                System.out.println("onActivity camera");
                try {
                    if (file != null) {
                        Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file);
                        if (mBitmap != null) {
                            mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file);
                            filePath = FileUtils.getPath(ComposeActivity.this, file);
                            final String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1);
                            System.out.println(filename1);
                            txt_filename.setText("Selected file :  " + filename1);
                            txt_filename.setVisibility(View.VISIBLE);
                            // Name-based icon choice shared by every source: images get a 150 px
                            // thumbnail loaded by Glide, pdf a red icon, spreadsheets a green one,
                            // and everything else a generic document icon.
                            if (filename1 != null && (filename1.toLowerCase().contains(".jpg") || filename1.toLowerCase().contains(".jpeg") ||
                                    filename1.toLowerCase().contains(".png"))) {
                                image.setImageResource(R.mipmap.imageicon_32);
                                image.getLayoutParams().width = 150;
                                image.getLayoutParams().height = 150;
                                Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                            } else if (filename1.toLowerCase().contains(".pdf")) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                System.out.println("onActivity file");
                // Request code 2 returns a Uri that FileUtils turns into a filesystem path; a null
                // or empty path clears the file label and shows a toast instead of attaching
                // anything.
                Uri uri = data.getData();
                Log.d(TAG, "Uri = " + uri.toString());

                try {
                    System.out.println("@@@@@@@@@@@........" + uri.getScheme());
                    String path = FileUtils.getPath(ComposeActivity.this, uri);
                    if (path != null && path.length() > 0) {
                        filePath = path;

                        final String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1);
                        System.out.println(filename1);
                        txt_filename.setText("Selected file :  " + filename1);
                        txt_filename.setVisibility(View.VISIBLE);
                        if (filename1 != null && (filename1.toLowerCase().contains(".jpg") || filename1.toLowerCase().contains(".jpeg") ||
                                filename1.toLowerCase().contains(".png"))) {
                            image.setImageResource(R.mipmap.imageicon_32);
                            image.getLayoutParams().width = 150;
                            image.getLayoutParams().height = 150;
                            Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                        } else if (filename1.toLowerCase().contains(".pdf")) {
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

                DbxChooser.Result result = new DbxChooser.Result(data);
                Log.d("main", "Link to selected file: " + result.getLink());
                Log.d("main", "Name to selected file: " + result.getName());
                Log.d("main", "Size to selected file: " + result.getSize());
                filePath = result.getLink().getPath();
                txt_filename.setText("Selected file :  " + result.getName());
                txt_filename.setVisibility(View.VISIBLE);
                String fileName = result.getName();
                fileName = fileName.toLowerCase();
                if (fileName != null && (fileName.toLowerCase().contains(".jpg") || fileName.toLowerCase().contains(".jpeg") ||
                        fileName.toLowerCase().contains(".png"))) {
                    image.setImageResource(R.mipmap.imageicon_32);
                    image.getLayoutParams().width = 150;
                    image.getLayoutParams().height = 150;
                    Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                } else if (fileName.toLowerCase().contains(".pdf")) {
                    image.getLayoutParams().width = 45;
                    image.getLayoutParams().height = 45;
                    image.setImageResource(R.mipmap.red_pdf);
                } else if (fileName.toLowerCase().contains(".excel") || fileName.toLowerCase().contains(".xlsx") || fileName.toLowerCase().contains(".xls")) {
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
     * Receives the compressed image; the attachment becomes this file, shown as a 150 by 150 pixel
     * thumbnail.
     */
    public final void onPhotosReturned(File file) {
        filePath = file.getAbsolutePath();
        final String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1);
        System.out.println(filename1);
        txt_filename.setText("Selected file :  " + filename1);
        txt_filename.setVisibility(View.VISIBLE);
        image.setImageResource(R.mipmap.imageicon_32);
        image.getLayoutParams().width = 150;
        image.getLayoutParams().height = 150;
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        image.setVisibility(View.VISIBLE);
        iv_cross.setVisibility(View.VISIBLE);
        ll_document.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a new idea. The progress dialog opens before the background work and closes in
     * onPostExecute whatever the outcome.
     */
    public class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        /**
         * Java lets the enclosing activity call this private constructor, as the send button does.
         */
        private UploadFileToServer() {
        }

        @Override
        public void onPreExecute() {
            setProgressMessage("Sending an Idea");
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

        @Override
        public String doInBackground(Void... params) {
            return uploadMultipartFile();
        }

        /**
         * Builds the form body and sends it to one endpoint: as a multipart request with the file
         * under the field name "file" when Util.validateFile accepts filePath, otherwise as plain
         * form data. Any exception, such as from an empty recipient list, is swallowed and "" is
         * returned, which onPostExecute reports as a failure.
         */
        public final String uploadMultipartFile() {
            String result = "";
            try {
                User user = new Gson().fromJson(mPrefs.getUser(), User.class);
                String data = "";
                for (String userId : userIds) {
                    data = data + userId + ",";
                }
                data = data.substring(0, data.length() - 1);

                // The body is a hand-built form string. Without a file the description is
                // URL-encoded; with one it goes into a multipart field, where '&' becomes "and", so it
                // cannot split into a new field, and '=' becomes '~'. The other values go in exactly
                // as they are.
                String requestData = "user_id=" + user.getUser_id() + "&users=" + data + "&company_id=" + company_id + "&idea_title=" + disg + "&description=" + (Util.validateFile(filePath) ? description.replace("=", "~") : Uri.encode(description)).replace("&", "and") + "&status=published" + "&date_created=" + Calendar.getInstance().getTimeInMillis() + "&date_edited="
                        + Calendar.getInstance().getTimeInMillis();
                String finalData;

                // One shared block is filled, checked in the order product, company, problem; the
                // other two are still sent with empty values and their flag at 0. Example: a
                // product share adds product_id through is_product_shared=1, then empty company
                // fields with is_company_shared=0 and empty problem fields with
                // is_problem_shared=0. '=' is removed from the product name and the company and
                // problem descriptions; other shared values go in unchanged.
                if (searchInnovatorsModel != null) {
                    if (searchInnovatorsModel.getProduct_shared().equalsIgnoreCase("1")) {
                        finalData = requestData + "&product_id=" + searchInnovatorsModel.getProduct_id() + "&product_name=" + searchInnovatorsModel.getProduct_name().replace("=", "") + "&product_price=" + searchInnovatorsModel.getProduct_price() + "&product_image=" + searchInnovatorsModel.getProduct_image() + "&product_description=" + searchInnovatorsModel.getProduct_description() + "&is_product_shared=1"; //product
                        finalData += "&company_name=&company_description=&company_avg_rating=&company_business_website=&company_post_id=&is_company_shared=0"; //company
                        finalData += "&problem_id=&problem_description=&is_problem_shared=0";   //problem
                    } else if (searchInnovatorsModel.getCompany_shared().equalsIgnoreCase("1")) {
                        finalData = requestData + "&company_name=" + searchInnovatorsModel.getPost_title() + "&company_description=" + searchInnovatorsModel.getPost_content().replace("=", "") + "&company_avg_rating=" + searchInnovatorsModel.getAvg_rating() + "&company_business_website=" + searchInnovatorsModel.getBusiness_website_address() + "&company_post_id=" + searchInnovatorsModel.getID() + "&is_company_shared=1"; //company
                        finalData += "&product_id=&product_name=&product_price=&product_image=&product_description=&is_product_shared=0"; //product
                        finalData += "&problem_id=&problem_description=&is_problem_shared=0";   //problem
                    } else if (searchInnovatorsModel.getProblem_shared().equalsIgnoreCase("1")) {
                        finalData = requestData + "&problem_id=" + searchInnovatorsModel.getProblem_id() + "&problem_description=" + searchInnovatorsModel.getProblem_description().replace("=", "") + "&is_problem_shared=1";  //problem
                        finalData += "&company_name=&company_description=&company_avg_rating=&company_business_website=&company_post_id=&is_company_shared=0"; //company
                        finalData += "&product_id=&product_name=&product_price=&product_image=&product_description=&is_product_shared=0"; //product
                    } else {
                        finalData = requestData + "&company_name=&company_description=&company_avg_rating=&company_business_website=&company_post_id=&is_company_shared=0"; //company
                        finalData += "&product_id=&product_name=&product_price=&product_image=&product_description=&is_product_shared=0"; //product
                        finalData += "&problem_id=&problem_description=&is_problem_shared=0";   //problem
                    }
                } else {
                    finalData = requestData + "&company_name=&company_description=&company_avg_rating=&company_business_website=&company_post_id=&is_company_shared=0"; //company
                    finalData += "&product_id=&product_name=&product_price=&product_image=&product_description=&is_product_shared=0"; //product
                    finalData += "&problem_id=&problem_description=&is_problem_shared=0";   //problem
                }

                if (Util.validateFile(filePath)) {
                    result = Util.multipartRequest(Constants.POST_IDEA_TO_MULTIPLE_USERS_NEW, finalData, filePath, "file", true);
                } else {
                    result = Util.postFormData(Constants.POST_IDEA_TO_MULTIPLE_USERS_NEW, finalData);
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            String TAG = ComposeActivity.this.TAG;
            Log.e(TAG, "Response from server: " + result);
            hideProgressDialog();
            // An empty result or the literal "error" counts as a failure.
            if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("error")) {
                Toast.makeText(ComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();
            } else {
                // The body is taken as a quoted JSON string with escaped quotes: backslashes are
                // removed and the first and last characters dropped. Example:
                // "{\"status\":\"success\"}", with the outer quotes part of the body, becomes
                // {"status":"success"}.
                result = result.replaceAll("\\\\", "");
                result = result.substring(1, result.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Both status and message must be present, otherwise getString throws and the
                    // catch only prints; the status is matched to "success" ignoring case.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status != null && status.equalsIgnoreCase("success")) {
                        if (ideaObj == null) {
                            Toast.makeText(ComposeActivity.this, "Idea Sent Successfully", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getApplicationContext(), HomeNewActivity.class);
                            // On success the home screen is started and this screen is finished
                            // with a fade transition.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            Util.excuteGet(Constants.FORWARDED_IDEA + "?idea_id=" + ideaObj.getIdea_id() + "&original_user_id=" + ideaObj.getOriginal_user_id() + "&original_idea_id=" + ideaObj.getOriginal_idea_id());
                            Toast.makeText(ComposeActivity.this, "Idea forwarded successfully", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getApplicationContext(), HomeNewActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else {
                        Toast.makeText(ComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Forwards an existing idea: posts the JSON body built by the send button, and the server's
     * "code" field decides success.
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
        public String doInBackground(String... strings) {
            try {
                // Util.postData takes the body first and the URL second. On an exception null is
                // returned, which onPostExecute treats as a failure.
                String s = Util.postData(strings[0], Constants.FORWARD_API_OUTSIDE);
                return s;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            String TAG = ComposeActivity.this.TAG;
            Log.e(TAG, "Response from server: " + response);
            hideProgressDialog();
            if (TextUtils.isEmpty(response) || response.equalsIgnoreCase("error")) {
                Toast.makeText(ComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is the string "1"; on success the server's message is shown in the
                    // toast, while failures show a fixed text. A response missing code or message
                    // throws, and the catch only prints.
                    String status = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (status != null && status.equalsIgnoreCase("1")) {
                        if (ideaObj == null) {
                            Toast.makeText(ComposeActivity.this, message, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), HomeNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            final String forwardedUrl = Constants.FORWARDED_IDEA + "?idea_id=" + ideaObj.getIdea_id() + "&original_user_id=" + ideaObj.getOriginal_user_id() + "&original_idea_id=" + ideaObj.getOriginal_idea_id();
                            // The forwarded-idea call runs on AsyncTask's shared thread pool
                            // because onPostExecute runs on the UI thread; its result is not read
                            // and the screen closes without waiting for it.
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> Util.excuteGet(forwardedUrl));
                            Toast.makeText(ComposeActivity.this, message, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), HomeNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else {
                        Toast.makeText(ComposeActivity.this, "Failure", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Downloads the forwarded idea's media into the app's external files directory under the given
     * name and attaches it. A file of that name already present is reused without downloading and
     * without a dialog.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        public String mFilename;
        public File appDir = null, localFile = null;
        public boolean isFileExists = false;

        public DownloadFileFromURL(String filename) {
            this.mFilename = filename;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // appDir and localFile name the same path; the download writes to the first and
            // onPostExecute checks the second.
            appDir = new File(getExternalFilesDir(null) + File.separator + mFilename);
            localFile = new File(getExternalFilesDir(null) + File.separator + mFilename);

            if (localFile.exists()) {
                isFileExists = true;
            } else {
                isFileExists = false;
                setProgressMessage("Loading file...");
            }

        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... f_url) {
            int count;
            // When the file already exists nothing is fetched and null is returned at once.
            if (!isFileExists) {
                try {
                    URL url = new URL(f_url[0]);
                    // The content length comes from this connection, while the bytes are read from
                    // a separate stream opened on the same URL.
                    URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    conection.connect();
                    // getting file length
                    int lengthOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

                    // Output stream to write file

                    OutputStream output = new FileOutputStream(appDir);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // The percentage is total * 100 / lengthOfFile in long arithmetic, e.g. 512 of
                    // 2048 bytes gives 25. A length of 0 makes the division throw, handled like
                    // any failed download, and -1 for an unknown length gives negative values;
                    // onProgressUpdate is not overridden, so they are not shown.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();

                    input.close();

                } catch (Exception e) {
                    Log.e("Error: ", "" + e.getMessage());
                    // A failed download deletes the partial file, so onPostExecute finds nothing
                    // and attaches nothing.
                    appDir.delete();
                }
            }
            return null;
        }

        /**
         * After completing background task
         */
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            hideProgressDialog();
            try {

                // The second hide does nothing because the first already set mProgressDialog to
                // null.
                if (!isFileExists)
                    hideProgressDialog();
                // Checked after the task, so both a fresh download and a file that already existed
                // get attached.
                if (localFile.exists()) {
                    // filePath switches from the remote URL set by IdeaDetails to the local copy,
                    // which the forward send then reads and encodes.
                    filePath = localFile.getAbsolutePath();
                    String filename1 = filePath.substring(filePath.lastIndexOf("/") + 1);
                    txt_filename.setText("Selected file :  " + filename1);
                    txt_filename.setVisibility(View.VISIBLE);
                    if (filename1 != null && (filename1.toLowerCase().contains(".jpg") || filename1.toLowerCase().contains(".jpeg") ||
                            filename1.toLowerCase().contains(".png"))) {
                        image.setImageResource(R.mipmap.imageicon_32);
                        image.getLayoutParams().width = 150;
                        image.getLayoutParams().height = 150;
                        Glide.with(ComposeActivity.this).load(filePath.toLowerCase()).into(image);
                    } else if (filename1.toLowerCase().contains(".pdf")) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reuses a dialog that is already open rather than stacking a second one; otherwise opens a
     * new one through showProgressDialog.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * Any previous dialog is dismissed first, so mProgressDialog refers to the one on screen. The
     * dialog can be cancelled by the user, which does not stop the task that opened it.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is open, so several tasks may call it in turn.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * All three permissions must be granted before the camera opens; if any is missing, all three
     * are requested together with request code 0. After a grant the camera does not open by
     * itself, since onRequestPermissionsResult only logs, so the icon has to be tapped again.
     */
    public void showCamera() {

        int camerapermissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA);
        int storagepermissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagepermissionCheck1 = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (camerapermissionCheck != PackageManager.PERMISSION_GRANTED || storagepermissionCheck != PackageManager.PERMISSION_GRANTED
                || storagepermissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            showCameraPreview();
        }
    }

    public final void requestCameraPermission() {
        // After an earlier denial a toast is shown before permission is asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            Toast.makeText(ComposeActivity.this, "Camera permission is needed to show the camera preview.",
                    Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which is the camera when the request comes from
        // requestCameraPermission. An empty result array, as happens when the request is
        // cancelled, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        } else {
            Toast.makeText(getApplicationContext(), "Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", Toast.LENGTH_SHORT).show();
        }

    }

    public final void showCameraPreview() {  // Opens the camera through EasyImage
        // Exceptions from opening the camera are printed and the tap then does nothing.
        try {
            easyImage.openCameraForImage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gallery item of the attachment dialog; the picked image comes back through EasyImage's
     * callback in onActivityResult and is compressed before it is attached.
     */
    public final void selectattachment() {
        showChooser();
    }

    /**
     * Shows the file chooser.
     */
    public final void showChooser() {
        easyImage.openGallery(this);
    }

    /**
     * Returns true without adding any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * The toolbar's up arrow finishes the screen the same way as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                backToDashBoard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes with the fade transition; the typed text stays saved
        // as the draft for the next visit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToDashBoard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void backToDashBoard() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void selectedFileFromGDrive(Intent data) {

    }

    /**
     * Loads details of the idea being forwarded. The response must be a JSON object with a "media"
     * array, and only the first entry's "filepath" is used.
     */
    public class IdeaDetails extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String response) {
            System.out.println("ForwardActivity............" + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray mediaArray = jsonObject.getJSONArray("media");
                    if (mediaArray.length() > 0) {
                        JSONObject mediaObject = mediaArray.getJSONObject(0);
                        filePath = mediaObject.getString("filepath");
                    }

                    // The relative path is made absolute with APP_URL and its spaces escaped, and
                    // the local file name is the last segment. Example: "uploads/my plan.pdf"
                    // becomes APP_URL + "uploads/my%20plan.pdf" and is saved as "my%20plan.pdf".
                    if (filePath != null && filePath.length() > 0) {
                        filePath = Constants.APP_URL + filePath;
                        filePath = filePath.replaceAll(" ", "%20");
                        String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                        new DownloadFileFromURL(filename).execute(filePath);
                    }
                    // DownloadFileFromURL.onPreExecute has already run inside execute() and,
                    // finding this task's dialog still open, reused it; hiding it here therefore
                    // also removes the download's dialog, so the download goes on with none shown.
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hideProgressDialog();
            }
        }

        @Override
        public String doInBackground(String... urls) {
            // Returns null when the request throws; onPostExecute then only closes the dialog.
            String result = null;
            try {
                String url = urls[0];
                System.out.println("url............" + url);
                result = Util.excuteGet(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
