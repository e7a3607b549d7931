/*
 * Shows one sent idea thread and lets the user add to it, edit it or forward it. onCreate reads
 * the intent extras and starts IdeaDetails, which fetches the idea with its messages and media and
 * then fills the header, the shared company, product and problem cards, the link preview and the
 * message list before revealing the scroll view and forward button. The options menu opens two
 * dialogs built from one layout: addInteraction posts a message, optionally with a file from
 * EasyImage, Dropbox or the request codes handled in onActivityResult, through UploadFileToServer,
 * while editMessage sends the new description through EditMessageTask. Both dialogs rebind shared
 * view fields to their own views, and filePath carries the picked attachment from the pickers to
 * the upload.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.coolInnovation.ForwardCoolWithTabsActivity;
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
 * Most view and state fields are public and shared between onCreate, the dialogs, the
 * activity-result pickers and the inner tasks, so the last writer wins. Fields such as
 * previewGroup, titleTv, image and txt_filename start out pointing at the activity layout and are
 * repointed to dialog views each time a dialog opens.
 */
public class SentDetailsActivity extends AppCompatActivity  {

	public Toolbar toolbar;
	public TextView txt_title_name,txt_desc_name,txt_company_name,txt_dateCreated,txt_product_sold_by,
			txt_product_price,txt_product_title;
	public TextView txt_username,txt_description,txt_title,btn_media,
	txt_problem_descriptions,txt_problem_titles;
	public RelativeLayout mediaSection,messageSection,attachment_layout;
	public CardView share_problem,share_product, share_search;
	/**
	 * Request code matched by the URI-based branch of onActivityResult, which resolves the
	 * returned content URI to a filesystem path with FileUtils.getPath before storing it in
	 * filePath.
	 */
	public int PICKFILE_REQUEST_CODE = 2;
	public Button btn_preview;
	public ConnectionDetector connectionDetector;
	public android.app.AlertDialog alertDialogs;
	public TextView txt_filename;
	public EditText message;
	/**
	 * Read only by the request code 1 branch of onActivityResult; while it is null that branch
	 * loads nothing and leaves the current attachment preview as it is.
	 */
	public Uri file;
	public ImageView img_attachment,file_attachment;
	public EasyImage easyImage;
	public ScrollView scrollView;
	public LinearListView list_view;
	public IdeaPreferences mPrefs;
	public FloatingActionButton fabButton;
	public YouTubePlayerView youtube_player_view;

	/**
	 * Filled from the server response in IdeaDetails. my_user_id is sent as user_id by
	 * UploadFileToServer and compared against each message's sender and recipient in mAdapter, so
	 * both depend on the first load having finished.
	 */
	public String my_user_id, company_name, idea_user_id;
	public ArrayList<Inbox> inboxList = null;
	/**
	 * Filled by IdeaDetails and read by mAdapter through getCount, getItem and getView; being
	 * final, the adapter always sees this same list instance.
	 */
	public final List<Message> msgList = new ArrayList<Message>();
	/**
	 * Reassigned to a fresh list for every message parsed in IdeaDetails, so each Message ends up
	 * holding its own media list rather than one shared instance.
	 */
	public List<Media> mediaMessageList = new ArrayList<Media>();
	/**
	 * Idea-level attachments from the response's top-level media array; only the first entry is
	 * shown in mediaSection.
	 */
	public final List<Media> mediaList = new ArrayList<Media>();

	public ProgressDialog mProgressDialog = null;
	public NewRoundImage img_user;
	/**
	 * filePath is the attachment chosen for the next message: set by onActivityResult and
	 * onPhotosReturned, cleared to an empty string by the cross button, and passed to
	 * Util.validateFile by UploadFileToServer to choose between a multipart and a plain form post.
	 * filename is the name of the first idea attachment, read by the btn_media and btn_preview
	 * handlers.
	 */
	public String filename = "", filePath = null;
	public final  String fileLocation = null;
	/**
	 * description holds the raw idea description from the response, including any HTML;
	 * editMessage preloads it into the edit box, so it stays empty if the edit dialog is opened
	 * before IdeaDetails finishes.
	 */
	public String idea_id = null,myUserId=null,pictureUrl=null,  description = "";
	public String to_user_name,toUserIds,toUserNames,recepient_company_name;
	/**
	 * Set by IdeaDetails only when the matching card is made visible, and read at click time by
	 * the card listeners, so they always pass the most recent id; until then they are empty
	 * strings.
	 */
	public String shareId = "", productId = "", problemId = "";
	public TextView titleTv, descTv, siteTv;
	public AppCompatRatingBar ratingBar;
	public ImageView product_image;
	public RelativeLayout previewGroup;
	public ImageView imgPreviewIv,image;
	public AppCompatEditText iv_cross;
	public LinearLayout ll_document;

	public boolean isGroup;
	public DbxChooser mChooser;

	/**
	 * is_cool_innovation starts at "0", is replaced by the intent extra (which may be absent and
	 * so null) and then by the server value; validateForwardRequest uses it to pick the forward
	 * screen. myUserName and mUserId come from the stored user.
	 */
	public String is_cool_innovation = "0",myUserName = "", mUserId = "";
	/**
	 * Created anew by each dialog and used to debounce the link preview: every qualifying edit
	 * cancels the pending runnable and reposts it.
	 */
	public Handler handler;
	/**
	 * Built from the response in IdeaDetails and serialized into preferences by
	 * validateForwardRequest; the forward button is only shown after it has been assigned.
	 */
	public Inbox inbox;
	public TextView txt_count;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_details);

		// One EasyImage instance serves the camera, gallery and document pickers; their results
		// come back through easyImage.handleActivityResult in onActivityResult, and images are not
		// copied into the public gallery.
		easyImage = new EasyImage.Builder(getApplicationContext())
				.setCopyImagesToPublicGalleryFolder(false)
				.setFolderName("BelroVo")
				.build();

		mPrefs = new IdeaPreferences(getApplicationContext());
		// Requires a user saved in preferences as JSON; its username becomes the edit hint prefix
		// and its user_id is the user_id sent when editing the description.
		User user = new Gson().fromJson(mPrefs.getUser(), User.class);
		myUserName = user.getUsername();
		mUserId = user.getUser_id();

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		share_search = findViewById(R.id.share_search);
		txt_username = findViewById(R.id.txt_username);
		ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingBar);
		txt_description = findViewById(R.id.txt_description);
		txt_count = findViewById(R.id.txt_count);
		// Chooser launched by the third item of ShowCustomDialogwithList with request code 0; its
		// result is read by the matching branch of onActivityResult.
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");

		product_image = findViewById(R.id.product_image);
		txt_product_title = findViewById(R.id.txt_product_title);
		txt_product_price = findViewById(R.id.txt_product_price);
		txt_product_sold_by = findViewById(R.id.txt_product_sold_by);
		share_product = findViewById(R.id.share_product);
		txt_dateCreated = findViewById(R.id.txt_dateCreated);

		share_problem = findViewById(R.id.share_problem);
		txt_problem_titles = findViewById(R.id.txt_problem_titles);
		txt_problem_descriptions= findViewById(R.id.txt_problem_descriptions);
		// The problem card stays hidden until IdeaDetails sees is_problem_shared equal to "1".
		share_problem.setVisibility(View.GONE);

		youtube_player_view = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
		list_view = (LinearListView) findViewById(R.id.list_view);

		txt_title_name = findViewById(R.id.txt_title_name);
		txt_desc_name= findViewById(R.id.txt_desc_name);
		txt_company_name = findViewById(R.id.txt_company_name);

		img_attachment = findViewById(R.id.img_attachment);
		btn_media = findViewById(R.id.btn_media);
		btn_preview = findViewById(R.id.btn_preview);
		txt_title = findViewById(R.id.txt_title);

		mediaSection = findViewById(R.id.mediaSection);
		messageSection = findViewById(R.id.messageSection);
		attachment_layout = findViewById(R.id.attachment_layout);
		file_attachment = findViewById(R.id.file_attachment);

		img_user = (NewRoundImage) findViewById(R.id.img_user);

		imgPreviewIv = findViewById(R.id.imgPreviewIv);
		previewGroup = findViewById(R.id.previewGroup);
		// The preview card stays hidden until loadImage receives a successful link preview.
		previewGroup.setVisibility(View.GONE);

		titleTv = findViewById(R.id.titleTv);
		descTv = findViewById(R.id.descTv);
		siteTv = findViewById(R.id.siteTv);

		scrollView = findViewById(R.id.scrollView);
		// The content and the forward button stay hidden until IdeaDetails has parsed a non-null
		// response, so forwarding cannot start before inbox exists.
		scrollView.setVisibility(View.GONE);

		fabButton = (FloatingActionButton) findViewById(R.id.fab);
		fabButton.hide();

		// Without extras no request is sent and the screen stays hidden; only the toolbar and menu
		// remain usable.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			myUserId = extras.getString("myUserId");
			idea_id = extras.getString("idea_id");
			pictureUrl = extras.getString("pictureUrl");
			isGroup = extras.getBoolean("isGroup");
			to_user_name = extras.getString("to_user_name");
			toUserIds = extras.getString("toUserIds");
			toUserNames = extras.getString("toUserNames");
			recepient_company_name = extras.getString("recepient_company_name");
			is_cool_innovation = extras.getString("is_cool_innovation");
			// The cool-innovation layout and interactions label are shown only when the extra
			// equals "1" ignoring case; a null or any other value hides both.
			if (is_cool_innovation != null){
				if (is_cool_innovation.equalsIgnoreCase("1")){
					findViewById(R.id.cool_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.text_interactions).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.cool_layout).setVisibility(View.GONE);
					findViewById(R.id.text_interactions).setVisibility(View.GONE);
				}
			}else{
				findViewById(R.id.cool_layout).setVisibility(View.GONE);
				findViewById(R.id.text_interactions).setVisibility(View.GONE);
			}
			// The ids are appended to the query string as given, without URL encoding, and the GET
			// runs on the AsyncTask executor.
			String url = Constants.IDEA_INTERACTION + "?user_id=" + myUserId + "&idea_id=" + idea_id;
			new IdeaDetails().execute(url);
		}

		// The listeners read shareId, productId and problemId when tapped, not when attached, so
		// they pick up whatever IdeaDetails stored after this point.
		share_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in2 = new Intent(SentDetailsActivity.this, SearchInnovatorsDetailedActivity.class);
				in2.putExtra("Data", shareId);
				startActivity(in2);
			}
		});

		share_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in2 = new Intent(SentDetailsActivity.this, ProductDetailedActivity.class);
				in2.putExtra("Data", productId);
				in2.putExtra("disableShare",true);
				startActivity(in2);
			}
		});

		// The problem screen is opened with result 0 and disableShare set, the same
		// share-suppressing flag the product card sends.
		share_problem.setOnClickListener(view -> {
			Intent intent = new Intent(SentDetailsActivity.this, ProblemDetailsActivity.class);
			intent.putExtra("problem_id", problemId);
			intent.putExtra("result", 0);
			intent.putExtra("disableShare",true);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_edit_message, menu);
		return true;
	}

	/**
	 * Home behaves like back so the is_new result is set; the message item opens addInteraction
	 * and the edit item opens editMessage.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.message:
				addInteraction();
				return true;
			case R.id.edit:
				editMessage();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Routing the back key through onBackPressed makes the hardware key set the same result extra
	 * and fade transition as the toolbar home button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return (true);
		}
		return (super.onKeyDown(keyCode, event));
	}

	/**
	 * All three permissions must already be granted; otherwise a request is made and, because
	 * onRequestPermissionsResult does not reopen the camera, the user has to tap the camera button
	 * again after granting.
	 */
	public void showCamera() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
				showCameraPreview();
		} else {
			requestCameraPermission();
		}
	}
	public final void requestCameraPermission() {
		// Both branches request the same three permissions with request code 0; the rationale
		// branch only adds an explanatory toast first.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
			Toast.makeText(this, "Camera permission is needed to show the camera preview.", Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		} else {
			final String[] permissions = new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(this,permissions,0);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first entry, the camera permission, decides the outcome; a denial shows the
		// storage warning toast.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			StringBuilder sb = new StringBuilder();
			sb.append("Permission: ").append(permissions[0]).append("was ").append(grantResults[0]);
		} else {
			Toast.makeText(getApplicationContext(), "Permission Denied ! You will not be able to choose files for attachments unless you allow storage permission.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any exception from opening the camera is swallowed, so a failure leaves the dialog unchanged
	 * with no message.
	 */
	public final void showCameraPreview() {
		try {
			easyImage.openCameraForImage(SentDetailsActivity.this);
		} catch (Exception e) {}

	}

	/**
	 * isUrl is stored first so the debounced runnable does not start a second preview fetch while
	 * this one is pending. The preview is fetched asynchronously and its callbacks switch to the
	 * UI thread before touching views; the YouTube player is handled separately and only shown
	 * when a video id can be extracted.
	 */
	public final void loadImage(String link, boolean isUrl) {
		this.isUrl = isUrl;
		// The link is normalized with a scheme before both the preview fetch and the YouTube id
		// lookup; finalUrl captures that normalized value for the player listener.
		link = LinkUtil.withScheme(link);
		final String finalUrl = link;
		LinkUtil.getInstance().getLinkPreview(SentDetailsActivity.this, link, new GetLinkPreviewListener() {
			@Override
			public void onSuccess(final LinkPreview link) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// previewGroup, titleTv, descTv and siteTv are read when the callback
						// runs, so if a dialog has rebound them in the meantime the preview lands
						// in the dialog rather than on the main screen.
						previewGroup.setVisibility(View.VISIBLE);
						titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
						descTv.setText(link.getDescription() != null ? link.getDescription() : "");
						siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
						previewGroup.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (link.getLink() != null) {
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
									startActivity(i);
								}
							}
						});
						// With no preview image the generic image icon is loaded, so the card
						// never shows a stale image from an earlier link.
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

		// An empty link or one without a YouTube video id hides the player; only a recognized
		// video id adds a listener.
		if (TextUtils.isEmpty(link)) {
			youtube_player_view.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(link))) {
			youtube_player_view.setVisibility(View.GONE);
		} else {
			youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady(@NonNull YouTubePlayer youTubePlayer) {
					super.onReady(youTubePlayer);
					// Loading and then pausing cues the video at second 0 without playing it; the
					// player is made visible only once it is ready.
					youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(finalUrl), 0);
					youTubePlayer.pause();
					youtube_player_view.enableBackgroundPlayback(false);
					youtube_player_view.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Runs two seconds after the last qualifying edit and previews only the first link in the
	 * current text. While isUrl is true further runs do nothing, so a preview is fetched once per
	 * link appearance; removing every link resets isUrl and hides the card.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ArrayList<String> links = LinkUtil.retrieveLinks(message.getText().toString());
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
	 * True once a preview has been requested for typed text; IdeaDetails calls loadImage with
	 * false so the description preview does not block the first preview in a dialog.
	 */
	public boolean isUrl = false;
	/**
	 * Opens the edit dialog with the attachment and camera buttons hidden, then sends idea_id,
	 * user_id and the new text as JSON through EditMessageTask. The dialog is dismissed only after
	 * the task is started; empty text shows a toast and keeps it open, and no network shows the
	 * alert.
	 */
	public final void editMessage() {
		LayoutInflater li = LayoutInflater.from(SentDetailsActivity.this);
		View dialogView = li.inflate(R.layout.add_problem_statement, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SentDetailsActivity.this);
		alertDialogBuilder.setView(dialogView);
		final AlertDialog alert = alertDialogBuilder.create();
		alert.show();

		TextView txt_dialog = dialogView.findViewById(R.id.txt_dialog);
		txt_dialog.setText(getString(R.string.edit_message));

		// message, handler, previewGroup and the preview views are repointed to this dialog, so
		// the shared runnable and loadImage now update the edit dialog.
		message = dialogView.findViewById(R.id.message);
        handler = new Handler();

		previewGroup = dialogView.findViewById(R.id.previewGroup);
		previewGroup.setVisibility(View.GONE);

		message.setHint(myUserName + "\n\n" + getResources().getString(R.string.place_holder));

		Button button_dialog_ok = dialogView.findViewById(R.id.button_ok);
		ImageView btn_attachment = dialogView.findViewById(R.id.btn_attachment);
		ImageView btn_gallery = dialogView.findViewById(R.id.btn_gallery);
		ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);

		imgPreviewIv = dialogView.findViewById(R.id.imgPreviewIv);
		titleTv = dialogView.findViewById(R.id.titleTv);
		descTv = dialogView.findViewById(R.id.descTv);
		siteTv = dialogView.findViewById(R.id.siteTv);

		txt_filename = dialogView.findViewById(R.id.txt_filename);
		image = dialogView.findViewById(R.id.image);

		iv_cross = (AppCompatEditText) dialogView.findViewById(R.id.iv_cross);
		ll_document = dialogView.findViewById(R.id.ll_document);

		iv_cross.setOnClickListener(view -> {
			if (txt_filename.getVisibility() == View.VISIBLE) {
				// Clearing filePath to an empty string is what drops the attachment from the next
				// upload; the row is hidden only when a file name is currently shown.
				filePath = "";
				txt_filename.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				ll_document.setVisibility(View.GONE);
			}
		});

		btn_gallery.setVisibility(View.GONE);
		btn_attachment.setVisibility(View.GONE);

		iv_cancel.setOnClickListener(v -> {
			alert.dismiss();
		});
		button_dialog_ok.setText(getString(R.string.update));
		button_dialog_ok.setOnClickListener(v -> {
			connectionDetector = new ConnectionDetector(getApplicationContext());
			if (connectionDetector.isConnectingToInternet()) {
				if(message.getText().toString().length() > 0) {
					try {
						JSONObject jsonobject = new JSONObject();
						jsonobject.put("idea_id", idea_id);
						jsonobject.put("user_id", mUserId);
						jsonobject.put("description", message.getText().toString());

						new EditMessageTask().execute(jsonobject.toString());
						alert.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					Toast.makeText(SentDetailsActivity.this, "Enter Message", Toast.LENGTH_LONG).show();
			} else {
				network();
			}
		});

		message.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s == message.getEditableText() && message.getText().toString().length() > 5){
					ArrayList<String> links = LinkUtil.retrieveLinks(message.getText().toString());
					if (links.size() > 0) {
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 2000);
					} else {
						isUrl = false;
						previewGroup.setVisibility(View.GONE);
						handler.removeCallbacks(runnable);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// The text is set after the watcher is attached, so a preloaded description longer than
		// five characters that contains a link triggers the preview two seconds after the dialog
		// opens.
		message.setText(description);
	}

	/**
	 * Any earlier interaction dialog is closed first so alertDialogs always refers to the single
	 * open one, which the success path of UploadFileToServer also dismisses.
	 */
	public final void addInteraction() {
		if (alertDialogs != null) {
			alertDialogs.dismiss();
			alertDialogs = null;
		}

		LayoutInflater li = LayoutInflater.from(SentDetailsActivity.this);
		View dialogView = li.inflate(R.layout.add_problem_statement, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SentDetailsActivity.this);
		alertDialogBuilder.setView(dialogView);
		alertDialogs = alertDialogBuilder.create();
		alertDialogs.show();

		message = dialogView.findViewById(R.id.message);
		// The watcher is attached before handler and previewGroup are reassigned further down; it
		// only fires on later user edits, by which time both point at this dialog.
		message.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s == message.getEditableText() && message.getText().toString().length() > 5){
					ArrayList<String> links = LinkUtil.retrieveLinks(message.getText().toString());
					if (links.size() > 0) {
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 2000);
					} else {
						isUrl = false;
						previewGroup.setVisibility(View.GONE);
						handler.removeCallbacks(runnable);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		Button button_dialog_ok = dialogView.findViewById(R.id.button_ok);
		ImageView btn_attachment = dialogView.findViewById(R.id.btn_attachment);
		ImageView btn_gallery = dialogView.findViewById(R.id.btn_gallery);
		ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);

		imgPreviewIv = dialogView.findViewById(R.id.imgPreviewIv);
		previewGroup = dialogView.findViewById(R.id.previewGroup);
		previewGroup.setVisibility(View.GONE);

		titleTv = dialogView.findViewById(R.id.titleTv);
		descTv = dialogView.findViewById(R.id.descTv);
		siteTv = dialogView.findViewById(R.id.siteTv);
		handler = new Handler();

		txt_filename = dialogView.findViewById(R.id.txt_filename);
		image = dialogView.findViewById(R.id.image);
		iv_cross = (AppCompatEditText) dialogView.findViewById(R.id.iv_cross);
		ll_document = dialogView.findViewById(R.id.ll_document);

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

		// The camera button goes through the permission check; the attachment button opens the
		// three-item source chooser.
		btn_gallery.setOnClickListener(view -> {
			showCamera();
		});
		btn_attachment.setOnClickListener(view -> {
			ShowCustomDialogwithList();
		});
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialogs.dismiss();
			}
		});

		// The dialog is closed before any check, so an empty message shows only a toast and a
		// missing connection only the network alert, with the typed text discarded.
		button_dialog_ok.setOnClickListener(v -> {
			alertDialogs.dismiss();
			connectionDetector = new ConnectionDetector(getApplicationContext());
			if (connectionDetector.isConnectingToInternet()) {
				String sentMessage = message.getText().toString();
				if (sentMessage.length() > 0) {
					try {
						// The text is sent as typed; UploadFileToServer decides from filePath, as
						// set by the most recent pick, whether a file goes with it.
						new UploadFileToServer().execute(sentMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					Toast.makeText(SentDetailsActivity.this, "Enter Message", Toast.LENGTH_LONG).show();
			} else {
				network();
			}
		});
	}

	/**
	 * Offers three sources by list position: 0 opens the EasyImage gallery, 1 its document picker
	 * and 2 the Dropbox chooser with request code 0. Each choice closes the list, and the picked
	 * file comes back through onActivityResult.
	 */
	public final void ShowCustomDialogwithList(){
		final LayoutInflater li = LayoutInflater.from(SentDetailsActivity.this);
		View dialogView = li.inflate(R.layout.customdialogwithlist_layout, null);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SentDetailsActivity.this);
		alertDialogBuilder.setView(dialogView);
		final ListView listView= dialogView.findViewById(R.id.listView);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		String[] itemname ={
				"Gallery","Document","Dropbox"
		};
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(SentDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemname);
		listView.setAdapter(adapter1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String itemValue = (String) listView.getItemAtPosition(position);
				if(position == 0) {
					selectattachment();
					alertDialog.dismiss();
				}else if(position == 1) {
					easyImage.openDocuments(SentDetailsActivity.this);
					alertDialog.dismiss();
				}else if(position == 2) {
					// FILE_CONTENT asks Dropbox for the file itself; request code 0 matches the
					// Dropbox branch in onActivityResult, separate from the permission request
					// that also uses 0.
					mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT)
							.launch(SentDetailsActivity.this, 0);
					alertDialog.dismiss();
				}
			}
		});
		Window window =  alertDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		Button btn_cancel= dialogView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public final void selectattachment() {
		easyImage.openGallery(SentDetailsActivity.this);
	}

	public void selectedFileFromGDrive(Intent data) {

	}

	public final void network() {
		new AlertDialog.Builder(SentDetailsActivity.this).setTitle("Network Un-available").setMessage("Please Check Your Internet Connection")
				.setPositiveButton("OK", null).show();
	}

	/**
	 * A new dialog is created only when none is showing, so overlapping tasks share one dialog and
	 * the first task to finish hides it for all of them.
	 */
	public void setProgressMessage(String message) {
		if (mProgressDialog != null) {
			mProgressDialog.setMessage("");
		} else {
			showProgressDialog(message);
		}
	}

	/**
	 * Any earlier dialog is dismissed before a new one is shown, so at most one is tracked; it is
	 * cancelable, so back closes it without stopping the running task.
	 */
	public void showProgressDialog(String message) {
		hideProgressDialog();

		mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
		mProgressDialog.setMessage("");
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}


	/**
	 * EasyImage gets first look at every result and calls back only for its own requests; the
	 * request-code branches below then run for any RESULT_OK, independent of that callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
			@SuppressLint("CheckResult")
			@Override
			public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
				int length = imageFiles.length;
				if (length > 0) {
					String fileName = imageFiles[0].getFile().getName();
					// Splitting on dots counts the name's parts: "scan.pdf" gives 2 and is
					// accepted, "scan.v2.pdf" gives 3 and is refused with a toast. The jpg, png,
					// pdf and doc checks are case-sensitive, so a file named "PHOTO.JPG" matches
					// none of them and is ignored without any message.
					String[] fileNameArr = fileName.split("\\.");
					int counter = fileNameArr.length;
					if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")
							|| fileName.contains(".pdf") || fileName.contains(".doc")
							|| fileName.contains(".docx") || fileName.toLowerCase().contains(".excel")
							|| fileName.toLowerCase().contains(".xlsx") || fileName.toLowerCase().contains(".xls")
							|| fileName.toLowerCase().contains(".zip")) {
						if (counter > 2) {
							Toast.makeText(getApplicationContext(), "The Filename should not contain '.' character. Please rename the file before uploading", Toast.LENGTH_SHORT).show();
						} else {
							if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")) {
								// Images are compressed on an io thread and the result is
								// delivered on the main thread to onPhotosReturned; a compression
								// error is only printed, so no file is selected.
								Compressor compressor = new Compressor(SentDetailsActivity.this);
								compressor.compressToFileAsFlowable(imageFiles[0].getFile())
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(compressedFile -> {
											onPhotosReturned(compressedFile);
							        	}, throwable -> {
											throwable.printStackTrace();
										});
							} else {
								// Non-image files keep their original path. The icon is 45 by 45
								// pixels: red for pdf, green for excel-like names and the document
								// icon for everything else, including zip and doc.
								filePath = imageFiles[0].getFile().getAbsolutePath();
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
		});
		// The branches below run only for RESULT_OK; code 1 reads the file field, code 2 the
		// returned URI, code 8 is passed on, and code 0 is the Dropbox chooser.
		if (resultCode == android.app.Activity.RESULT_OK) {
			if (requestCode == 1) {
				System.out.println("onActivity camera");
				try {
					Bitmap bitmap1 = null;
					if (file != null) {
						// The first decode only confirms the URI holds a readable bitmap before
						// the path is resolved and the preview is built.
						bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), file);
						if (bitmap1 != null) {
							Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), file);
							filePath = FileUtils.getPath(SentDetailsActivity.this, file);
							String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
							System.out.println(filename);
							txt_filename.setText("Selected file :  " + filename);
							txt_filename.setVisibility(View.VISIBLE);
							if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
								image.setImageResource(R.mipmap.imageicon_32);
								image.getLayoutParams().width = 150;
								image.getLayoutParams().height = 150;
								Glide.with(SentDetailsActivity.this).load(file).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
							} else {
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
				// This local variable shadows the field of the same name, which is why the
				// resolved path is written through SentDetailsActivity.this.filePath.
				Uri filePath = data.getData();
				new StringBuilder().append("Uri = ").append(filePath.toString());
				try {
					System.out.println("@@@@@@@@@@@........" + filePath.getScheme());
					String filenames = FileUtils.getPath(SentDetailsActivity.this, filePath);
					// When the URI cannot be resolved to a non-empty path the user sees "Invalid
					// File Path" and the file-name row is hidden.
					if (filenames != null && filenames.length() > 0) {
						SentDetailsActivity.this.filePath = filenames;
						String filename = filenames.substring(filenames.lastIndexOf("/") + 1);
						System.out.println(filename);
						txt_filename.setText("Selected file :  " + filename);
						txt_filename.setVisibility(View.VISIBLE);
						if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
							image.setImageResource(R.mipmap.imageicon_32);
							image.getLayoutParams().width = 150;
							image.getLayoutParams().height = 150;
							Glide.with(SentDetailsActivity.this).load(SentDetailsActivity.this.filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
						} else {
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
				new StringBuilder().append("Link to selected file: ").append(result.getLink());
				new StringBuilder().append("Name to selected file: ").append(result.getName());
				new StringBuilder().append("Size to selected file: ").append(result.getSize());
				// filePath becomes the path component of the link Dropbox returns, and the image
				// preview loads that same value; the file-name row shows Dropbox's display name.
				filePath = result.getLink().getPath();
				txt_filename.setText("Selected file :  " + result.getName());
				txt_filename.setVisibility(View.VISIBLE);
				String filename = result.getName().toLowerCase();
				if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
					image.setImageResource(R.mipmap.imageicon_32);
					image.getLayoutParams().width = 150;
					image.getLayoutParams().height = 150;
					Glide.with(SentDetailsActivity.this).load(filePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
				} else {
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
				}
				image.setVisibility(View.VISIBLE);
				iv_cross.setVisibility(View.VISIBLE);
				ll_document.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called with the compressed image. It stores that file's path for upload and shows a 150 by
	 * 150 thumbnail; the non-image icons are a fallback for names without an image extension.
	 */
	public final void onPhotosReturned(File returnedPhotos) {
		filePath = returnedPhotos.getAbsolutePath();
		String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
		System.out.println(filename);
		txt_filename.setText("Selected file :  " + filename);
		txt_filename.setVisibility(View.VISIBLE);
		if (filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".jpeg") || filename.toLowerCase().contains(".png")) {
			image.setImageResource(R.mipmap.imageicon_32);
			image.getLayoutParams().width = 150;
			image.getLayoutParams().height = 150;
			Glide.with(SentDetailsActivity.this).load(returnedPhotos).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
		} else {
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
		}
		image.setVisibility(View.VISIBLE);
		iv_cross.setVisibility(View.VISIBLE);
		ll_document.setVisibility(View.VISIBLE);
	}
	/**
	 * Fetches the idea thread with a GET and renders it on the main thread. Parsing runs inside
	 * one try block, so a missing key or bad value stops the remaining parsing, yet the media,
	 * message, avatar and preview steps after it still run with whatever was collected.
	 */
	public class IdeaDetails extends AsyncTask<String, Void, String> {
		@Override
		public void onPreExecute() {
			setProgressMessage("Loading...");
		}

		@Override
		public void onPostExecute(String result) {
			hideProgressDialog();
			System.out.println("SentDetailsActivity............" + result);
			if (result != null) {
				try {
					JSONObject mainObj = new JSONObject(result);
					JSONObject jobj = mainObj.getJSONObject("idea");
					JSONObject cobj = mainObj.getJSONObject("company");

					// Names differ between views here: the recipient company shown is
					// recepient_company_name from the intent, not company_name from the response.
					my_user_id = mainObj.getString("my_user_id");
					company_name = cobj.getString("company_name");
					idea_user_id = jobj.getString("user_id");

					txt_title.setText("To: ");
					txt_title_name.setText(jobj.getString("idea_title") + ", " + recepient_company_name);
					// HTML descriptions are rendered as formatted text while description keeps the
					// raw string, so editMessage preloads the original markup.
					if (Util.hasHTMLTags(jobj.getString("description"))) {
						txt_desc_name.setText(Html.fromHtml(jobj.getString("description")));
						description = jobj.getString("description");
					} else {
						txt_desc_name.setText(jobj.getString("description"));
						description = jobj.getString("description");
					}
					is_cool_innovation = jobj.getString("is_cool_innovation");

					SearchInnovatorsModel searchInnovatorsModel = new SearchInnovatorsModel();
					searchInnovatorsModel.setPost_title(jobj.getString("share_company_name"));
					searchInnovatorsModel.setAvg_rating(jobj.getString("company_avg_rating"));
					searchInnovatorsModel.setPost_content(jobj.getString("company_description"));
					searchInnovatorsModel.setTerm_id(jobj.getString("company_post_id"));
					searchInnovatorsModel.setProduct_id(jobj.getString("product_id"));
					searchInnovatorsModel.setProduct_name(jobj.getString("product_name"));
					searchInnovatorsModel.setProduct_price(jobj.getString("product_price"));
					searchInnovatorsModel.setProduct_image(jobj.getString("product_image"));
					searchInnovatorsModel.setProduct_description(jobj.getString("product_description"));
					searchInnovatorsModel.setProduct_shared(jobj.getString("is_product_shared"));
					searchInnovatorsModel.setCompany_shared(jobj.getString("is_company_shared"));
					searchInnovatorsModel.setProblem_id(jobj.getString("problem_id"));
					searchInnovatorsModel.setProblem_description(jobj.getString("problem_description"));
					searchInnovatorsModel.setProblem_shared(jobj.getString("is_problem_shared"));
					// Each shared card is shown only when its flag is "1", ignoring case; any
					// other value hides it.
					if(searchInnovatorsModel.getCompany_shared().equalsIgnoreCase("1")) {
						share_search.setVisibility(View.VISIBLE);
						txt_username.setText(jobj.getString("share_company_name"));
						ratingBar.setRating(Float.valueOf(jobj.getString("company_avg_rating")));
						txt_description.setText(jobj.getString("company_description"));
						shareId = jobj.getString("company_post_id");
						// A description starting with "Recommended by" gets its first 14
						// characters, exactly that phrase, coloured orange.
						if (txt_desc_name.getText().toString().startsWith("Recommended by")) {
							Spannable word = new SpannableString(txt_desc_name.getText().toString());
							word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 14, 0);
							txt_desc_name.setText(word);
						}
					}else {
						share_search.setVisibility(View.GONE);
					}
					if (searchInnovatorsModel.getProduct_shared().equalsIgnoreCase("1")) {
						share_product.setVisibility(View.VISIBLE);
						// Prefixes a dollar sign: an empty price shows "$0", and "12.5" shows
						// "$12.5".
						String productPrice = TextUtils.isEmpty(searchInnovatorsModel.getProduct_price()) ? "$" + "0" : "$" + searchInnovatorsModel.getProduct_price();
						txt_product_price.setText(productPrice);
						txt_product_sold_by.setText(searchInnovatorsModel.getProduct_description());
						txt_product_title.setText(searchInnovatorsModel.getProduct_name());
						if (!TextUtils.isEmpty(searchInnovatorsModel.getProduct_image())) {
							// Spaces are replaced with %20 so the image URL stays loadable; an
							// empty image field falls back to the launcher icon.
							String image = searchInnovatorsModel.getProduct_image().replaceAll(" ", "%20");
							Glide.with(getApplicationContext())
									.load(image)
									.into(product_image);
						} else {
							product_image.setImageResource(R.mipmap.ic_launcher);
						}
						productId = jobj.getString("product_id");
					}else {
						share_product.setVisibility(View.GONE);
					}
					if(searchInnovatorsModel.getProblem_shared().equalsIgnoreCase("1")) {
						share_problem.setVisibility(View.VISIBLE);
						txt_problem_descriptions.setText(searchInnovatorsModel.getProblem_description());
						problemId = searchInnovatorsModel.getProblem_id();
					}else {
						share_problem.setVisibility(View.GONE);
					}

					inbox = new Inbox();
					inbox.setSearchInnovatorsModel(searchInnovatorsModel);
					inbox.setIdea_id(jobj.getString("idea_id"));
					inbox.setUser_id(jobj.getString("user_id"));
					inbox.setOriginal_idea_id(jobj.getString("original_idea_id"));
					inbox.setOriginal_user_id(jobj.getString("original_user_id"));
					inbox.setCompany_id(jobj.getString("company_id"));
					inbox.setIs_idea_recommended(jobj.getString("is_idea_recommended"));
					inbox.setIs_product_shared(jobj.getString("is_product_shared"));
					inbox.setIs_product_shared(jobj.getString("is_product_shared"));
					inbox.setIs_problem_shared(jobj.getString("is_problem_shared"));
					inbox.setIdea_title(jobj.getString("idea_title"));
					inbox.setDescription(jobj.getString("description"));
					inbox.setDate_created(jobj.getString("date_created"));
					inbox.setDate_edited(jobj.getString("date_edited"));
					inbox.setStatus(jobj.getString("status"));
					inbox.setCompany_name(jobj.getString("share_company_name"));
					if (jobj.has("is_cool_innovation")){
						inbox.setIs_cool_innovation(jobj.getString("is_cool_innovation"));
					}
					// getInt throws when problem_id is not numeric, which ends parsing before the
					// messages and media arrays are read.
					inbox.setProblem_id(jobj.getInt("problem_id"));
					if (jobj.has("problem_description")) {
						inbox.setProblem_description(jobj.getString("problem_description") != null &&
								jobj.getString("problem_description") != "null" ?
								jobj.getString("problem_description") : "");
					}
					if (jobj.has("chatgpt_solution")){
						inbox.setChatgpt_solution(jobj.getString("chatgpt_solution") != null &&
								jobj.getString("chatgpt_solution") != "null" ?
								jobj.getString("chatgpt_solution") : "");
					}
					inbox.setWelcomeMessage(false);

					txt_company_name.setText(recepient_company_name);
					if (inbox.getDate_created() != null && inbox.getDate_created().length() > 0) {
						Calendar cal = Calendar.getInstance();
						// date_created is in seconds and is multiplied by 1000 for the millisecond
						// Calendar API, so 1,700,000,000 becomes 1,700,000,000,000 ms; a
						// non-numeric value throws and stops parsing.
						cal.setTimeInMillis(Long.parseLong(inbox.getDate_created()) * 1000);
						String date = Constants.dateFormat.format(cal.getTime());
						if (!TextUtils.isEmpty(date))
							txt_dateCreated.setText(date);
						else
							txt_dateCreated.setText("");
					} else
						txt_dateCreated.setText("");

					// Every message needs a media array; each entry contributes only its filepath.
					JSONArray msgArray = mainObj.getJSONArray("messages");
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msgobject = msgArray.getJSONObject(i);
						Message messageObj = new Message();
						messageObj.setId(msgobject.getString("id"));
						messageObj.setIdea_id(msgobject.getString("idea_id"));
						messageObj.setFrom_user(msgobject.getString("from_user"));
						messageObj.setFrom_username(msgobject.getString("from_username"));
						messageObj.setTo_user(msgobject.getString("to_user"));
						messageObj.setTo_username(msgobject.getString("to_username"));
						messageObj.setMessage(msgobject.getString("message"));
						messageObj.setDate(msgobject.getString("date"));
						messageObj.setIs_read(msgobject.getString("is_read"));

						JSONArray mediaArray = msgobject.getJSONArray("media");
						mediaMessageList = new ArrayList<Media>();
						for (int j = 0; j < mediaArray.length(); j++) {
							JSONObject mediaobject = mediaArray.getJSONObject(j);
							Media mediaObjs = new Media();
							mediaObjs.setFilepath(mediaobject.getString("filepath"));
							mediaMessageList.add(mediaObjs);
							// setMedia is only reached inside the loop, so a message with an empty
							// media array never has its media set and mAdapter shows no attachment
							// for it.
							messageObj.setMedia(mediaMessageList);
						}
						msgList.add(messageObj);
					}

					JSONArray mediaArray = mainObj.getJSONArray("media");
					for (int i = 0; i < mediaArray.length(); i++) {
						JSONObject mediaobject = mediaArray.getJSONObject(i);
						Media mediaObj = new Media();
						mediaObj.setId(mediaobject.getString("id"));
						mediaObj.setIdea_id(mediaobject.getString("idea_id"));
						mediaObj.setIdea_id(mediaobject.getString("user_id"));
						mediaObj.setFilepath(mediaobject.getString("filepath"));
						mediaObj.setDate_created(mediaobject.getLong("date_created"));
						mediaObj.setDate_edited(mediaobject.getLong("date_edited"));
						mediaList.add(mediaObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the first idea attachment is shown; images get a 150 pixel thumbnail loaded
				// from FILES_URL, other files a 45 pixel type icon.
				if (mediaList != null && mediaList.size() > 0) {
					mediaSection.setVisibility(View.VISIBLE);
					final Media media = mediaList.get(0);
					filename = media.getFilepath().substring(media.getFilepath().lastIndexOf("/") + 1);
					System.out.println("filename..." + filename);
					btn_media.setText(filename);
					String filename1 = filename.toLowerCase();
					if (filename1.contains(".jpg") || filename1.contains(".jpeg") || filename1.contains(".png")) {
						file_attachment.getLayoutParams().width = 150;
						file_attachment.getLayoutParams().height = 150;
						file_attachment.setImageResource(R.mipmap.imageicon_32);
						String imageUrls = Constants.FILES_URL + media.getFilepath();
						imageUrls = imageUrls.replaceAll(" ", "%20");
						Glide.with(SentDetailsActivity.this).load(imageUrls).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(file_attachment);
					} else {
						if (filename1.contains(".pdf")) {
							file_attachment.getLayoutParams().width = 45;
							file_attachment.getLayoutParams().height = 45;
							file_attachment.setImageResource(R.mipmap.red_pdf);
						} else if (filename1.contains(".excel") || filename1.contains(".xlsx") || filename1.contains(".xls")) {
							file_attachment.getLayoutParams().width = 45;
							file_attachment.getLayoutParams().height = 45;
							file_attachment.setImageResource(R.mipmap.green_excel);
						} else {
							file_attachment.getLayoutParams().width = 45;
							file_attachment.getLayoutParams().height = 45;
							file_attachment.setImageResource(R.mipmap.doc_icon);
						}
					}
					// Both buttons download the same file; DownloadFileFromURL finds it by name in
					// the app's files directory and reuses it on a later tap.
					btn_media.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = Constants.FILES_URL + media.getFilepath();
							url = url.replaceAll(" ", "%20");

							new DownloadFileFromURL(filename).execute(url);
						}
					});
					btn_preview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = Constants.FILES_URL + media.getFilepath();
							url = url.replaceAll(" ", "%20");

							new DownloadFileFromURL(filename).execute(url);
						}
					});
				} else {
					mediaSection.setVisibility(View.GONE);
				}

				if (msgList != null && msgList.size() > 0) {
					messageSection.setVisibility(View.VISIBLE);
				} else {
					messageSection.setVisibility(View.GONE);
				}
				// The adapter is attached only after msgList has been filled, so its first layout
				// pass already sees every parsed message.
				list_view.setAdapter(mAdapter);

				// Group threads always use the group icon; otherwise the picture URL from the
				// extras is loaded with the default user icon as placeholder and on error.
				if (isGroup) {
					img_user.setImageResource(R.mipmap.group_50);
				} else {
					if (!TextUtils.isEmpty(pictureUrl)) {
						String pictureUrls = pictureUrl.replaceAll(" ", "%20");
						Glide.with(getApplicationContext()).load(pictureUrls)
								.asBitmap()
								.error(R.mipmap.user_)
								.placeholder(R.mipmap.user_)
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
				// Previews the first link in the shown description; isUrl is passed as false so a
				// later dialog can still start its own preview.
				ArrayList<String> links = LinkUtil.retrieveLinks(txt_desc_name.getText().toString());
				if (links.size() > 0) {
					loadImage(links.get(0), false);
				} else {
					previewGroup.setVisibility(View.GONE);
				}

				scrollView.setVisibility(View.VISIBLE);
				fabButton.show();
				// The forward button is enabled only at this point, after inbox has been assigned.
				fabButton.setOnClickListener((view) -> validateForwardRequest());
			}
		}

		/**
		 * Any failure returns null, and onPostExecute then only hides the progress dialog and
		 * leaves the screen hidden.
		 */
		@Override
		public String doInBackground(String... params) {
			try {
				String param = params[0];
				System.out.println("url............"+param);
				String result = Util.excuteGet(param);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Row view references for mAdapter; a holder is created together with each newly inflated row.
	 */
	public class ViewHolder {
		public TextView txt_msg_from, txt_msg_to, txt_message, txt_time, txt_filename;
		public ImageView btn_preview, file_attachment, img_icon;
		public RelativeLayout attachment_layout;
		public CardView mainContainer;
	}

	/**
	 * Posts one new message on the thread and, on success, reopens this activity to reload it. The
	 * constructor is private, but the enclosing activity can still create it, as addInteraction
	 * does.
	 */
	public class UploadFileToServer extends AsyncTask<String, Integer, String> {

		private UploadFileToServer() {}

		@Override
		public void onPreExecute() {
			setProgressMessage("Posting a Message");
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			return uploadMultipartFile(params[0]);
		}

		/**
		 * The stored user is read but not used in the request; user_id comes from my_user_id as
		 * returned by the server.
		 */
		public final String uploadMultipartFile(String sentmessage) {
			String response = "";
			try {
				IdeaPreferences mPrefs = new IdeaPreferences(getApplicationContext());
				Gson gson = new Gson();
				User user = gson.fromJson(mPrefs.getUser(), User.class);

				String postingmessage = sentmessage;

				// The body is key=value pairs joined by '&'. With a file attached each pair becomes a
				// multipart field, so an '&' typed in the message is turned into "and" and an '=' into
				// '~': "a&b=c" becomes "aandb~c". Without one the message is URL-encoded and kept as typed.
				String requestString = "user_id=" + my_user_id
						+ "&message=" + (Util.validateFile(filePath) ? postingmessage.replaceAll("=", "~") : Uri.encode(postingmessage)).replace("&", "and")
						+ "&idea_id=" + idea_id;
				// A valid filePath sends a multipart request with the file under the field name
				// "file"; otherwise the same key-value string goes as form data. Both target
				// IDEA_INTERACTION_NEW.
				if (Util.validateFile(filePath)) {
					response = Util.multipartRequest(Constants.IDEA_INTERACTION_NEW, requestString, filePath, "file", true);
				} else {
					response = Util.postFormData(Constants.IDEA_INTERACTION_NEW, requestString);
				}
			} catch (Exception e) {
			}
			// Exceptions are swallowed and leave an empty response, which onPostExecute reports as
			// "Failure".
			return response;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
		}

		@Override
		public void onPostExecute(String result) {
			hideProgressDialog();
			// An empty result or the literal text "error" counts as failure, and the dialog is
			// already dismissed by this point.
			if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("error")) {
				Toast.makeText(SentDetailsActivity.this, "Failure", Toast.LENGTH_LONG).show();
			} else {
				// the response is an escaped JSON string wrapped in quotes
				result = result.replaceAll("\\\\", "");
				// After backslashes are removed the first and last characters are dropped, turning
				// the quoted "{\"status\":\"success\"}" into {"status":"success"} before JSON
				// parsing.
				result = result.substring(1,result.length() - 1);
				try{
					JSONObject jsonrootobject = new JSONObject(result);
					String status=	jsonrootobject.getString("status");
					String message=	jsonrootobject.getString("message");
					if(status!=null && status.equalsIgnoreCase("success")){
						Toast.makeText(SentDetailsActivity.this, message, Toast.LENGTH_LONG).show();
						System.out.println("SentDetailsActivity....");

						if (alertDialogs != null) {
							alertDialogs.dismiss();
							alertDialogs = null;
						}

						// On success the thread is reopened with the same extras, including
						// is_new, and this instance finishes, so the new message appears after a
						// fresh IdeaDetails load.
						Intent intent = new Intent(getApplicationContext(), SentDetailsActivity.class);
						intent.putExtra("myUserId", myUserId);
						intent.putExtra("idea_id", idea_id);
						intent.putExtra("pictureUrl", pictureUrl);
						intent.putExtra("isGroup", isGroup);
						intent.putExtra("to_user_name", to_user_name);
						intent.putExtra("toUserIds", toUserIds);
						intent.putExtra("toUserNames", toUserNames);
						intent.putExtra("recepient_company_name", recepient_company_name);
						intent.putExtra("is_cool_innovation", is_cool_innovation);
						intent.putExtra("is_new", getIntent().getStringExtra("is_new"));
						startActivityForResult(intent, 111);
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}else {
						Toast.makeText(SentDetailsActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Renders each entry of msgList. The direction label compares sender and recipient ids with
	 * my_user_id: a message from that user reads "From me to Bob", one to that user reads "From
	 * Bob to me", and anything else names both users.
	 */
	public final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated and given a fresh holder whenever no recycled view is passed
			// in, with the preview button starting hidden.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.msg_item, parent, false);
				holder = new ViewHolder();
				holder.txt_msg_from = convertView.findViewById(R.id.txt_msg_from);
				holder.txt_msg_to = convertView.findViewById(R.id.txt_msg_to);
				holder.txt_message = convertView.findViewById(R.id.txt_message);
				holder.txt_time = convertView.findViewById(R.id.txt_time);
				holder.attachment_layout = convertView.findViewById(R.id.attachment_layout);
				holder.btn_preview = convertView.findViewById(R.id.btn_preview);
				holder.btn_preview.setVisibility(View.GONE);
				holder.txt_filename = convertView.findViewById(R.id.txt_filename);
				holder.file_attachment = convertView.findViewById(R.id.file_attachment);
				holder.img_icon = convertView.findViewById(R.id.img_icon);
				holder.mainContainer = convertView.findViewById(R.id.mainContainer);
			} else
				holder = (ViewHolder) convertView.getTag();

			try {
				final Message bean = msgList.get(position);

				String from_to = "";
				if (bean.getFrom_user().equalsIgnoreCase(my_user_id)) {
					from_to = " From <b>me</b> to <b>&nbsp;" + bean.getTo_username() + "</b>";
				} else if (bean.getTo_user().equalsIgnoreCase(my_user_id)) {
					from_to = " From <b>" + bean.getFrom_username() + "</b> to <b>me</b>";
				} else {
					from_to = " From <b>" + bean.getFrom_username() + "</b> to <b>" + bean.getTo_username() + "</b>";
				}
				holder.txt_msg_to.setText(Html.fromHtml(from_to));

				// The HTML message is converted and then joined to a plain string, so only its
				// text is kept and its formatting is dropped.
				holder.txt_message.setText("Message: " + "\n" + Html.fromHtml(bean.getMessage()));

				Calendar cal = Calendar.getInstance();
				// Message dates are epoch seconds and are multiplied by 1000 before formatting
				// with a day, short month, year and 12-hour time pattern.
				cal.setTimeInMillis(Long.parseLong(bean.getDate()) * 1000);
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
				String strDate = formatter.format(cal.getTime());
				holder.txt_time.setText(strDate);

				// Only the first attachment of a message is shown; tapping either the card or the
				// preview button downloads and opens it.
				if (bean.getMedia() != null && bean.getMedia().size() > 0) {
					holder.attachment_layout.setVisibility(View.GONE);
					holder.btn_preview.setVisibility(View.VISIBLE);
					final String filePaths = bean.getMedia().get(0).getFilepath();

					final String finalFileName = filePaths.substring(filePaths.lastIndexOf("/") + 1);
					holder.txt_filename.setText(finalFileName);
					String filename = finalFileName.toLowerCase();
					if (filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".png")) {
						holder.file_attachment.setImageResource(R.mipmap.imageicon_32);
						holder.img_icon.setImageResource(R.mipmap.imageicon_32);
						String imageUrl = Constants.FILES_URL + filePaths;
						imageUrl = imageUrl.replaceAll(" ", "%20");
						Glide.with(SentDetailsActivity.this).load(imageUrl).into(holder.img_icon);
					} else {
						if (filename.contains(".pdf")) {
							holder.file_attachment.setImageResource(R.mipmap.red_pdf);
							holder.img_icon.setImageResource(R.mipmap.red_pdf);
						} else if (filename.contains(".excel") || filename.contains(".xlsx") || filename.contains(".xls")) {
							holder.file_attachment.setImageResource(R.mipmap.green_excel);
							holder.img_icon.setImageResource(R.mipmap.green_excel);
						} else {
							holder.file_attachment.setImageResource(R.mipmap.doc_icon);
							holder.img_icon.setImageResource(R.mipmap.doc_icon);
						}
					}
					holder.mainContainer.setOnClickListener(view -> {
						String url = Constants.FILES_URL + filePaths;
						url = url.replaceAll(" ", "%20");

						new DownloadFileFromURL(finalFileName).execute(url);
					});
					holder.btn_preview.setOnClickListener(view -> {
						String url = Constants.FILES_URL + filePaths;
						url = url.replaceAll(" ", "%20");

						new DownloadFileFromURL(finalFileName).execute(url);
					});
				} else {
					// Both branches hide attachment_layout; with media the file is presented
					// through img_icon and the preview button instead.
					holder.attachment_layout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return msgList.size();
		}
	};
	/**
	 * Downloads a file into the app's external files directory under the given name and then opens
	 * it. An existing file with that name is reused without contacting the server, so attachments
	 * with the same name share one cached copy.
	 */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {
		public File appDir = null, localFile = null;
		public String mFilename;

		public boolean isFileExists = false;

		public DownloadFileFromURL(String filename) {
			mFilename = filename;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// appDir and localFile name the same path; the download writes through appDir and
			// onPostExecute checks and opens localFile.
			appDir = new File(getExternalFilesDir(null) + File.separator + mFilename);
			localFile = new File(getExternalFilesDir(null) + File.separator + mFilename);

			// The progress dialog is shown only when a download is actually needed.
			if (localFile.exists()) {
				isFileExists = true;
			} else {
				isFileExists = false;
				setProgressMessage("Loading file...");
			}
		}

		@Override
		public String doInBackground(String... f_url) {
			if (!isFileExists) {
				int count = 0;
				try {
					URL url = new URL(f_url[0]);
					URLConnection connection = url.openConnection();
					connection.connect();
					// getContentLength returns -1 when the length is unknown; the percentage for
					// 512 of 2048 bytes is 25, while a zero length throws and takes the failure
					// path.
					int lengthOfFile = connection.getContentLength();

					// The data is read through a second stream from the URL; the first connection
					// only supplies the length.
					InputStream input = new BufferedInputStream(url.openStream(), 8192);

					OutputStream output = new FileOutputStream(appDir);

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						publishProgress("" + (int) ((total * 100) / lengthOfFile));
						output.write(data, 0, count);
					}

					output.flush();

					output.close();
					input.close();
				} catch (Exception e) {
					e.getMessage();
					// A partial file is deleted on any failure, so onPostExecute finds nothing to
					// open and the next tap retries the download.
					appDir.delete();
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(String... progress) {

		}

		@Override
		public void onPostExecute(String file_url) {
			hideProgressDialog();
			try {
				if (!isFileExists) {
					hideProgressDialog();
				}

				// ImageFileFilter decides the viewer: images open in LoadImageActivity by absolute
				// path, and other files are passed to FileOpen.
				if (localFile.exists()) {
					if (new ImageFileFilter(localFile).accept(localFile)) {
						Intent intent = new Intent(SentDetailsActivity.this, LoadImageActivity.class).putExtra("filePath", localFile.getAbsolutePath());
						startActivity(intent);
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
	 * Sends the edited description as a JSON body to EDIT_IDEA. A code of "1" shows the server
	 * message and returns to HomeNewActivity with the task cleared; any other code shows the
	 * message, and a body without a code or that is not JSON is shown raw.
	 */
	public class EditMessageTask extends AsyncTask<String, Void, String> {

		private EditMessageTask() {}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			setProgressMessage("Loading...");
		}

		@Override
		public String doInBackground(String... params) {
			try {
				String postData = params[0];
				String result = Util.postData(postData, Constants.EDIT_IDEA);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result != null && result.length() > 0) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (jobj.has("code")) {
						if (jobj.getString("code").equalsIgnoreCase("1")) {
							Toast.makeText(SentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
							Intent intent = new Intent(SentDetailsActivity.this, HomeNewActivity.class);
							// Clearing the task means this thread and every screen below it are
							// closed, so the user lands on a fresh home screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						} else {
							Toast.makeText(SentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(SentDetailsActivity.this, result, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SentDetailsActivity.this, result, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(SentDetailsActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * When the screen was opened with is_new "1" it returns result code 111 with R.id.item_ideas
	 * under "data"; otherwise it finishes without setting a result.
	 */
	@Override
	public void onBackPressed() {
		if ("1".equalsIgnoreCase(getIntent().getStringExtra("is_new"))){
			Intent intent = new Intent();
			intent.putExtra("data", R.id.item_ideas);
			setResult(111, intent);
		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Saves inbox as JSON in preferences and opens the cool or regular forward screen with from=3
	 * and the serialized shared model. It reads is_cool_innovation, which IdeaDetails has replaced
	 * with the server value by the time the button is shown.
	 */
	public final void validateForwardRequest() {
		if (is_cool_innovation.equalsIgnoreCase("1")) {
			if (getApplicationContext() != null) {
				Gson gson = new Gson();
				mPrefs.setIdea(gson.toJson(inbox));
				Intent intent = new Intent(getApplicationContext(), ForwardCoolWithTabsActivity.class);
				if (inbox.getSearchInnovatorsModel() != null)
					intent.putExtra("Data", new Gson().toJson(inbox.getSearchInnovatorsModel()));
				intent.putExtra("from", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else {
			if (getApplicationContext() != null) {
				Gson gson = new Gson();
				mPrefs.setIdea(gson.toJson(inbox));
				Intent intent = new Intent(getApplicationContext(), ForwardWithTabsActivity.class);
				if (inbox.getSearchInnovatorsModel() != null)
					intent.putExtra("Data", new Gson().toJson(inbox.getSearchInnovatorsModel()));
				intent.putExtra("from", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}
}
