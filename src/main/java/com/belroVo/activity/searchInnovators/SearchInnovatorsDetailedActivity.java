/*
 * Shows the full profile of one company. It reads a post id from the "Data" intent extra, fetches
 * that company's details with a form POST on a background thread, and fills the header, contact
 * rows, social icons, video thumbnail and app-store rows from the reply. onCreate binds every
 * view, wires the share buttons and the click listener, and starts the GetCompanies task. In the
 * same call it hosts product and review fragments that receive the same extra.
 * GetCompanies.onPostExecute is the only place that builds searchInnovatorsModel, and every click
 * handler and both share buttons do nothing until it is set. Each optional row is shown or hidden
 * together with its paired v_ view, depending on whether its field is empty.
 */
package com.belroVo.activity.searchInnovators;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import com.belroVo.R;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.entity.WhatsappOptions;
import com.belroVo.entity.Youtube;
import com.belroVo.fragment.CompanyProductFragment;
import com.belroVo.fragment.CompanyReviewsFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves the logo, app-link, social and
 * more-videos views registered in onCreate; the two share buttons use their own lambdas instead.
 */
public class SearchInnovatorsDetailedActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The one live progress dialog, or null when none is showing; showProgressDialog and
     * hideProgressDialog keep it so at most one exists at a time.
     */
    public ProgressDialog mProgressDialog = null;

    public ImageView user_image;

    /**
     * Container for the details; onCreate hides it and the end of onPostExecute makes it visible
     * again, on both the success and the failure path.
     */
    public LinearLayout llDetails;

    public AppCompatRatingBar ratingBar;
    public TextView txt_username;
    public TextView txt_count;
    public TextView txt_description;
    public ImageView tv_ios;
    public ImageView tv_android;
    public LinearLayout ll_ios_app;
    public LinearLayout ll_android_app;
    public View v_ios_app;
    public View v_android_app;
    /**
     * Label on the more-videos tile; it shows the total number of video entries, e.g. "+ 3\n
     * Videos" for three.
     */
    public TextView text;

    /**
     * Company parsed from the server reply; it stays null until GetCompanies.onPostExecute assigns
     * it, which is why onClick and both share listeners return early on null.
     */
    public SearchInnovatorsModel searchInnovatorsModel;

    public TextView tv_business_website_address;
    public TextView tv_service_category;
    public TextView tv_business_phone_number;
    public TextView tv_specialization;
    public TextView tv_region;
    public TextView tv_address;
    public TextView tv_youtube;

    public LinearLayout ll_address;
    public LinearLayout ll_region;
    public LinearLayout ll_specialization;
    public LinearLayout ll_business_phone_number;
    public LinearLayout ll_business_website_address;
    public LinearLayout ll_service_category;
    public LinearLayout ll_youtube;
    public LinearLayout ll_facebook;
    public LinearLayout ll_whatsapp;
    public LinearLayout ll_twitter;
    public LinearLayout ll_linkedin;
    /**
     * Tappable tile that opens the full video list; it is shown only when at least two video
     * entries with a URL exist.
     */
    public RelativeLayout ll_videos;

    public AppCompatImageView iv_youtube;
    public AppCompatImageView iv_facebook;
    public AppCompatImageView iv_twitter;
    public AppCompatImageView iv_linkedin;
    public AppCompatImageView iv_whatsapp;
    public View v_business_website_address;
    public View v_service_category;
    public View v_business_phone_number;
    public View v_specialization;
    public View v_youtube;
    public View v_region;
    public View v_address;
    public View v_facebook;

    public View v_whatsapp;
    public View v_twitter;
    public View v_linkedin;
    public FloatingActionButton ivShare;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_innovators_detailed_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The Up arrow is enabled only when an action bar actually exists, so a null from
        // getSupportActionBar causes no crash here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tv_ios = findViewById(R.id.tv_ios);
        tv_ios.setOnClickListener(this);
        tv_android = findViewById(R.id.tv_android);
        tv_android.setOnClickListener(this);
        user_image = findViewById(R.id.user_image);
        user_image.setOnClickListener(this);

        ll_ios_app = findViewById(R.id.ll_ios_app);
        // App-store rows start hidden; onPostExecute reveals them only when the company is flagged
        // with is_mobile_app "1" and has the matching link.
        ll_ios_app.setVisibility(View.GONE);
        ll_android_app = findViewById(R.id.ll_android_app);
        ll_android_app.setVisibility(View.GONE);

        v_ios_app = findViewById(R.id.v_ios_app);
        v_android_app = findViewById(R.id.v_android_app);


        llDetails = findViewById(R.id.llDetails);
        llDetails.setVisibility(View.GONE);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingBar);
        txt_username = findViewById(R.id.txt_username);
        txt_count = findViewById(R.id.txt_count);
        txt_description = findViewById(R.id.txt_description);
        text = findViewById(R.id.text);
        tv_business_website_address = findViewById(R.id.tv_business_website_address);
        // LinkMovementMethod makes links inside the website text tappable; onPostExecute sets it
        // again after it applies the HTML text.
        tv_business_website_address.setMovementMethod(LinkMovementMethod.getInstance());
        tv_service_category = findViewById(R.id.tv_service_category);
        tv_business_phone_number = findViewById(R.id.tv_business_phone_number);
        tv_specialization = findViewById(R.id.tv_specialization);
        tv_youtube = findViewById(R.id.tv_youtube);
        tv_region = findViewById(R.id.tv_region);
        tv_address = findViewById(R.id.tv_address);

        iv_youtube = (AppCompatImageView) findViewById(R.id.iv_youtube);
        iv_youtube.setOnClickListener(this);
        iv_facebook = (AppCompatImageView) findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);
        iv_twitter = (AppCompatImageView) findViewById(R.id.iv_twitter);
        iv_twitter.setOnClickListener(this);
        iv_linkedin = (AppCompatImageView) findViewById(R.id.iv_linkedin);
        iv_linkedin.setOnClickListener(this);
        iv_whatsapp = (AppCompatImageView) findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        ll_business_website_address = findViewById(R.id.ll_business_website_address);
        ll_service_category = findViewById(R.id.ll_service_category);
        ll_business_phone_number = findViewById(R.id.ll_business_phone_number);
        ll_specialization = findViewById(R.id.ll_specialization);
        ll_youtube = findViewById(R.id.ll_youtube);
        ll_region = findViewById(R.id.ll_region);
        ll_address = findViewById(R.id.ll_address);
        ll_youtube = findViewById(R.id.ll_youtube);
        ll_whatsapp = findViewById(R.id.ll_whatsapp);
        ll_facebook = findViewById(R.id.ll_facebook);
        ll_twitter = findViewById(R.id.ll_twitter);
        ll_linkedin = findViewById(R.id.ll_linkedin);
        ll_videos = findViewById(R.id.ll_videos);
        ll_videos.setOnClickListener(this);

        v_business_website_address = findViewById(R.id.v_business_website_address);
        v_service_category = findViewById(R.id.v_service_category);
        v_business_phone_number = findViewById(R.id.v_business_phone_number);
        v_specialization = findViewById(R.id.v_specialization);
        v_youtube = findViewById(R.id.v_youtube);
        v_region = findViewById(R.id.v_region);
        v_address = findViewById(R.id.v_address);
        v_youtube = findViewById(R.id.v_youtube);
        v_whatsapp = findViewById(R.id.v_whatsapp);
        v_facebook = findViewById(R.id.v_facebook);
        v_twitter = findViewById(R.id.v_twitter);
        v_linkedin = findViewById(R.id.v_linkedin);

        ivShare = findViewById(R.id.ivShare);
        // Passes the whole model, serialised to JSON with Gson, to SearchShareInnovatorsActivity
        // under the "Data" key; the null check stops a share before the details have loaded.
        ivShare.setOnClickListener((View view) -> {
            if (searchInnovatorsModel == null) {
                return;
            }

            Intent intent = new Intent(SearchInnovatorsDetailedActivity.this, SearchShareInnovatorsActivity.class);
            Gson gson = new Gson();
            intent.putExtra("Data", gson.toJson(searchInnovatorsModel));
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        // Plain-text share through the system chooser: the message carries the company's post
        // title and two store links, with a fixed subject and a chooser title from
        // R.string.share_using.
        findViewById(R.id.ivLinkShare).setOnClickListener(view -> {
            if (searchInnovatorsModel == null) {
                return;
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String linkText = "Hi, I am sharing this company with you \n\n" +
                    "Company Name: " + searchInnovatorsModel.getPost_title() + "\n\n" +
                    "Please download Innovation HQ to see the company details" +
                    " : \n" +
                    "\n" +
                    "https://play.google.com/store/apps/details?id=com.belroVo&hl=en_IN" +
                    "\n\n https://apps.apple.com/app/id1277110163";

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Innovation HQ");
            sendIntent.putExtra(Intent.EXTRA_TEXT, linkText);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
        });

        // Starts the background fetch; it returns at once, so the fragment setup below runs while
        // the request is still in flight.
        getData();

        // Both fragments get the raw "Data" extra, the same string that getData() sends to the
        // server as post_id.
        CompanyProductFragment companyProductFragment = CompanyProductFragment.newInstance(getIntent().getStringExtra("Data"));

        // Each fragment is placed with its own transaction; replace removes whatever already
        // occupies the container, so each container ends with a single fragment.
        androidx.fragment.app.FragmentTransaction fragmentTransactionProducts = getSupportFragmentManager().beginTransaction();
        fragmentTransactionProducts.replace(R.id.companyProductFragment, companyProductFragment);
        fragmentTransactionProducts.commit();

        CompanyReviewsFragment companyReviewsFragment = CompanyReviewsFragment.newInstance(getIntent().getStringExtra("Data"));

        androidx.fragment.app.FragmentTransaction fragmentTransactionReviews = getSupportFragmentManager().beginTransaction();
        fragmentTransactionReviews.replace(R.id.companyReviewsFragment, companyReviewsFragment);
        fragmentTransactionReviews.commit();
    }

    /**
     * Dismisses any earlier dialog before creating a new one, so repeated calls never stack
     * dialogs; the dialog is cancelable, so Back can close it while the request keeps running.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(SearchInnovatorsDetailedActivity.this, R.style.MyTheme);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing; clearing the field records that none is live, so a
     * second call is harmless.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up arrow closes the screen with the same fade transition the other screen
        // changes use; any other item falls through to the default handling.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background request for one company's details: execute receives the post id, doInBackground
     * posts it, and onPostExecute parses the reply on the main thread and fills the views. It is
     * an inner class, so it reaches the activity's views and fields directly.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        /**
         * Private, so only the enclosing activity, through getData(), creates the task.
         */
        private GetCompanies() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner before the request starts; onPostExecute hides it first, before
            // any parsing, so it is dismissed on both the success and the failure path.
            showProgressDialog("");
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();

            try {
                // The reply must be a JSON object holding a "data" object; a null result from a
                // failed request, malformed text or a missing "data" key throws here and ends in
                // the catch below.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");

                searchInnovatorsModel = new SearchInnovatorsModel();
                // Every scalar field is copied through getData, so a missing key yields an empty
                // string instead of throwing, and a missing avg_rating yields "0.0".
                searchInnovatorsModel.setID(getData(data, "ID"));
                searchInnovatorsModel.setPost_author(getData(data, "post_author"));
                searchInnovatorsModel.setPost_date(getData(data, "post_date"));
                searchInnovatorsModel.setPost_date_gmt(getData(data, "post_date_gmt"));
                searchInnovatorsModel.setPost_content(getData(data, "post_content"));
                searchInnovatorsModel.setPost_title(getData(data, "post_title"));
                searchInnovatorsModel.setPost_excerpt(getData(data, "post_excerpt"));
                searchInnovatorsModel.setPost_status(getData(data, "post_status"));
                searchInnovatorsModel.setComment_status(getData(data, "comment_status"));
                searchInnovatorsModel.setPing_status(getData(data, "ping_status"));
                searchInnovatorsModel.setPost_password(getData(data, "post_password"));
                searchInnovatorsModel.setPost_name(getData(data, "post_name"));
                searchInnovatorsModel.setTo_ping(getData(data, "to_ping"));
                searchInnovatorsModel.setPinged(getData(data, "pinged"));
                searchInnovatorsModel.setPost_modified(getData(data, "post_modified"));
                searchInnovatorsModel.setPost_modified_gmt(getData(data, "post_modified_gmt"));
                searchInnovatorsModel.setPost_content_filtered(getData(data, "post_content_filtered"));
                searchInnovatorsModel.setPost_parent(getData(data, "post_parent"));
                searchInnovatorsModel.setGuid(getData(data, "guid"));
                searchInnovatorsModel.setMenu_order(getData(data, "menu_order"));
                searchInnovatorsModel.setPost_type(getData(data, "post_type"));
                searchInnovatorsModel.setPost_mime_type(getData(data, "post_mime_type"));
                searchInnovatorsModel.setComment_count(getData(data, "comment_count"));
                searchInnovatorsModel.setAttachment(getData(data, "attachment"));
                searchInnovatorsModel.setAvg_rating(getData(data, "avg_rating"));
                searchInnovatorsModel.setReviews_count(getData(data, "reviews_count"));
                searchInnovatorsModel.setBusiness_website_address(getData(data, "business_website_address"));
                searchInnovatorsModel.setService_category(getData(data, "service_category"));
                searchInnovatorsModel.setBusiness_phone_number(getData(data, "business_phone_number"));
                searchInnovatorsModel.setSpecialization(getData(data, "specialization"));
                searchInnovatorsModel.setLinkedin_url(getData(data, "linkedin_url"));
                searchInnovatorsModel.setWhatsapp_us_options(getData(data, "whatsapp_us_options"));
                searchInnovatorsModel.setFacebook_url(getData(data, "facebook_url"));
                searchInnovatorsModel.setTwitter_url(getData(data, "twitter_url"));
                searchInnovatorsModel.setCompany_Redirect_url(getData(data, "company_redirect_url"));
                // The flag is kept as text; further down, only the value "1" reveals the app-store
                // rows.
                searchInnovatorsModel.setMobile_app(getData(data, "is_mobile_app"));

                searchInnovatorsModel.setAndroid_app_link(getData(data, "android_app_link"));
                searchInnovatorsModel.setIos_app_link(getData(data, "ios_app_link"));

                // Fixed flag values are stored on the model here, so the JSON that the ivShare
                // button passes on carries "1" for the company flag and "0" for the product and
                // problem flags.
                searchInnovatorsModel.setCompany_shared("1");

                searchInnovatorsModel.setProduct_shared("0");
                searchInnovatorsModel.setProblem_shared("0");

                ArrayList<Youtube> youtubeArrayList = new ArrayList<>();
                // When present, youtube_url must be a JSON array; getJSONArray throws for any
                // other type and that aborts the whole parse. Entries that are empty or fail
                // validateUrlValidOrNot are skipped, so positions in the list need not match
                // positions in the array.
                if (data.has("youtube_url")) {
                    JSONArray jArr = data.getJSONArray("youtube_url");
                    if (jArr.length() > 0) {
                        for (int k = 0; k < jArr.length(); k++) {
                            Youtube youtube = new Youtube();
                            if(!TextUtils.isEmpty(jArr.getString(k)) && validateUrlValidOrNot(jArr.getString(k))) {
                                // the video id is whatever follows the first '='
                                String[] youtubeId = jArr.getString(k).split("=");
                                if (youtubeId.length > 1) {
                                    youtube.setYoutubeId(youtubeId[1]);
                                } else {
                                    youtube.setYoutubeId("");
                                }
                                youtube.setYoutubeUrl(jArr.getString(k));
                                youtubeArrayList.add(youtube);
                            }
                        }
                    }
                }
                searchInnovatorsModel.setYoutube_url(youtubeArrayList);

                searchInnovatorsModel.setRegion(getData(data, "region"));
                searchInnovatorsModel.setAddress(getData(data, "address"));

                txt_username.setText(searchInnovatorsModel.getPost_title());

                // getData already turns a missing avg_rating into "0.0", and the else covers an
                // empty string; a non-numeric value makes parseFloat throw, which reaches the
                // catch and closes the screen.
                if (!TextUtils.isEmpty(searchInnovatorsModel.getAvg_rating())) {
                    ratingBar.setRating(Float.parseFloat(searchInnovatorsModel.getAvg_rating()));
                } else {
                    ratingBar.setRating(Float.parseFloat("0.0"));
                }

                // The review count is shown in brackets, e.g. "(12)"; a missing count comes back
                // from getData as "" and shows "()".
                txt_count.setText("(" + searchInnovatorsModel.getReviews_count() + ")");
                txt_description.setText(searchInnovatorsModel.getPost_content());

                // Spaces in the attachment URL are escaped before Glide loads it, so "logo
                // final.png" becomes "logo%20final.png"; other characters pass unchanged, and with
                // an empty attachment the logo is not loaded.
                if (!TextUtils.isEmpty(searchInnovatorsModel.getAttachment())) {
                    String imageUrl = searchInnovatorsModel.getAttachment();
                    String encodedURL = imageUrl.replaceAll(" ", "%20");
                    Glide.with(SearchInnovatorsDetailedActivity.this).load(encodedURL).into(user_image);
                }

                // On the hide branch the text is also cleared, so a row hidden here never keeps a
                // value from earlier.
                if (TextUtils.isEmpty(searchInnovatorsModel.getBusiness_website_address())) {
                    ll_business_website_address.setVisibility(View.GONE);
                    v_business_website_address.setVisibility(View.GONE);

                    tv_business_website_address.setText("");
                } else {
                    ll_business_website_address.setVisibility(View.VISIBLE);
                    v_business_website_address.setVisibility(View.VISIBLE);
                    // The website value is rendered as HTML, so markup such as an anchor tag
                    // becomes a tappable link through the movement method set on the next line.
                    tv_business_website_address.setText(Html.fromHtml(searchInnovatorsModel.getBusiness_website_address()));
                    tv_business_website_address.setMovementMethod(LinkMovementMethod.getInstance());
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getService_category())) {
                    ll_service_category.setVisibility(View.GONE);
                    v_service_category.setVisibility(View.GONE);
                    tv_service_category.setText("");
                } else {
                    ll_service_category.setVisibility(View.VISIBLE);
                    v_service_category.setVisibility(View.VISIBLE);
                    tv_service_category.setText(searchInnovatorsModel.getService_category());
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getBusiness_phone_number())) {
                    ll_business_phone_number.setVisibility(View.GONE);
                    v_business_phone_number.setVisibility(View.GONE);
                    tv_business_phone_number.setText("");
                } else {
                    ll_business_phone_number.setVisibility(View.VISIBLE);
                    v_business_phone_number.setVisibility(View.VISIBLE);
                    tv_business_phone_number.setText(searchInnovatorsModel.getBusiness_phone_number());
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getSpecialization())) {
                    ll_specialization.setVisibility(View.GONE);
                    v_specialization.setVisibility(View.GONE);
                    tv_specialization.setText("");
                } else {
                    ll_specialization.setVisibility(View.VISIBLE);
                    v_specialization.setVisibility(View.VISIBLE);
                    tv_specialization.setText(searchInnovatorsModel.getSpecialization());
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getRegion())) {
                    ll_region.setVisibility(View.GONE);
                    v_region.setVisibility(View.GONE);
                    tv_region.setText("");
                } else {
                    ll_region.setVisibility(View.VISIBLE);
                    v_region.setVisibility(View.VISIBLE);
                    tv_region.setText(searchInnovatorsModel.getRegion());
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getAddress())) {
                    ll_address.setVisibility(View.GONE);
                    v_address.setVisibility(View.GONE);
                    tv_address.setText("");
                } else {
                    ll_address.setVisibility(View.VISIBLE);
                    v_address.setVisibility(View.VISIBLE);
                    tv_address.setText(searchInnovatorsModel.getAddress());
                }

                // Only the first video drives the inline row: the row shows when that entry has a
                // URL, and its thumbnail comes from LinkUtil.getImageUrls with the parsed id; an
                // empty id leaves the image of iv_youtube unchanged.
                if (!searchInnovatorsModel.getYoutube_url().isEmpty() && !TextUtils.isEmpty(searchInnovatorsModel.getYoutube_url().get(0).getYoutubeUrl())) {
                    ll_youtube.setVisibility(View.VISIBLE);
                    v_youtube.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(searchInnovatorsModel.getYoutube_url().get(0).getYoutubeId())) {
                        Glide.with(SearchInnovatorsDetailedActivity.this).load(LinkUtil.getInstance().getImageUrls(searchInnovatorsModel.getYoutube_url().get(0).getYoutubeId())).into(iv_youtube);
                    }
                } else {
                    ll_youtube.setVisibility(View.GONE);
                    v_youtube.setVisibility(View.GONE);
                    tv_youtube.setText("");
                }
                // tv_youtube ends hidden on both branches, so the video is represented only by the
                // thumbnail.
                tv_youtube.setVisibility(View.GONE);

                // The more-videos tile needs a second entry with a URL. The label counts every
                // entry, including the first one already shown inline, so three videos give "+ 3\n
                // Videos".
                if (!searchInnovatorsModel.getYoutube_url().isEmpty() && searchInnovatorsModel.getYoutube_url().size() > 1 && !TextUtils.isEmpty(searchInnovatorsModel.getYoutube_url().get(1).getYoutubeUrl())) {
                    ll_videos.setVisibility(View.VISIBLE);
                    int count = searchInnovatorsModel.getYoutube_url().size();
                    text.setText("+ " + count + "\n Videos");
                } else {
                    ll_videos.setVisibility(View.GONE);
                    text.setText("");
                }

                // Social icons only need a non-empty URL to be shown; the URL is parsed and opened
                // only when tapped.
                if (TextUtils.isEmpty(searchInnovatorsModel.getFacebook_url())) {
                    ll_facebook.setVisibility(View.GONE);
                    v_facebook.setVisibility(View.GONE);
                } else {
                    ll_facebook.setVisibility(View.VISIBLE);
                    v_facebook.setVisibility(View.VISIBLE);
                }

                // whatsapp_us_options also counts as absent when it holds the text "null", which
                // is what getString returns for a JSON null value.
                if (TextUtils.isEmpty(searchInnovatorsModel.getWhatsapp_us_options()) || searchInnovatorsModel.getWhatsapp_us_options().equalsIgnoreCase("null")) {
                    ll_whatsapp.setVisibility(View.GONE);
                    v_whatsapp.setVisibility(View.GONE);
                } else {
                    ll_whatsapp.setVisibility(View.VISIBLE);
                    v_whatsapp.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getTwitter_url())) {
                    ll_twitter.setVisibility(View.GONE);
                    v_twitter.setVisibility(View.GONE);
                } else {
                    ll_twitter.setVisibility(View.VISIBLE);
                    v_twitter.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(searchInnovatorsModel.getLinkedin_url())) {
                    ll_linkedin.setVisibility(View.GONE);
                    v_linkedin.setVisibility(View.GONE);
                } else {
                    ll_linkedin.setVisibility(View.VISIBLE);
                    v_linkedin.setVisibility(View.VISIBLE);
                }

                // App-store rows appear only when is_mobile_app equals "1"; each row then also
                // needs its own link. Any other flag value hides all four views.
                if (!TextUtils.isEmpty(searchInnovatorsModel.getMobile_app()) && searchInnovatorsModel.getMobile_app().equalsIgnoreCase("1")) {
                    if (TextUtils.isEmpty(searchInnovatorsModel.getAndroid_app_link())) {
                        ll_android_app.setVisibility(View.GONE);
                        v_android_app.setVisibility(View.GONE);
                    } else {
                        ll_android_app.setVisibility(View.VISIBLE);
                        v_android_app.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(searchInnovatorsModel.getIos_app_link())) {
                        ll_ios_app.setVisibility(View.GONE);
                        v_ios_app.setVisibility(View.GONE);
                    } else {
                        ll_ios_app.setVisibility(View.VISIBLE);
                        v_ios_app.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_android_app.setVisibility(View.GONE);
                    v_android_app.setVisibility(View.GONE);
                    ll_ios_app.setVisibility(View.GONE);
                    v_ios_app.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or filling views prints the trace, shows a toast and
                // closes the screen; views filled before the failure keep their values.
                Toast.makeText(getApplicationContext(), "Details not found", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Runs after both the success branch and the failure branch.
            llDetails.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... postId) {
            try {

                // The body is a single form field; for example, post id "42" gives "post_id=42".
                String data = "post_id=" + postId[0];

                String response = Util.postFormData(Constants.GET_INNOVATORS_DETAILS, data);

                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception from the POST is printed and null is returned, which makes the parse
            // in onPostExecute fail and close the screen.
            return null;
        }
    }

    /**
     * Reads one field as a string. A present key returns the text from getString, which is "null"
     * for a JSON null and the JSON text for a nested object or array (this is how
     * whatsapp_us_options arrives). A missing key, or a read that throws, falls through to the
     * default: "0.0" for avg_rating, so the rating parse still succeeds, and "" for every other
     * key.
     */
    public final String getData(JSONObject object, String key) {
        try {
            if (object.has(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (key.equalsIgnoreCase("avg_rating")) {
            return "0.0";
        } else {
            return "";
        }
    }

    public final boolean validateUrlValidOrNot(String youtubeUrl) {
        boolean valid = false;
        ArrayList<String> links = LinkUtil.retrieveLinks(youtubeUrl);
        if (links.size() > 0) {
            String url = links.get(0);
            if (url.startsWith("http://www") || url.startsWith("https://www")) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Overload with no arguments that launches GetCompanies with the "Data" intent extra as the
     * post id; a new task object is created for each call because an AsyncTask can run only once.
     */
    public final void getData() {
        new GetCompanies().execute(getIntent().getStringExtra("Data"));
    }

    @Override
    public void onClick(View view) {
        // No view reacts until the details have loaded and searchInnovatorsModel is set.
        if (searchInnovatorsModel == null) {
            return;
        }
        switch (view.getId()) {
            // The Facebook, Twitter, LinkedIn, app-store and logo cases share one shape: an empty
            // URL shows "Invalid URL", and so does a URL no activity can open, because
            // startActivity throws ActivityNotFoundException and the catch turns that into the
            // same toast.
            case R.id.iv_facebook:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getFacebook_url())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getFacebook_url()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_twitter:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getTwitter_url())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getTwitter_url()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_linkedin:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getLinkedin_url())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getLinkedin_url()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_whatsapp:
                // The number comes from whatsapp_us_options, parsed by Gson into WhatsappOptions.
                // When the options are empty, "null" or "false", or carry no number, the fixed
                // fallback number is used instead.
                String phnNumber = "";

                if(!TextUtils.isEmpty(searchInnovatorsModel.getWhatsapp_us_options()) && !searchInnovatorsModel.getWhatsapp_us_options().equalsIgnoreCase("null") && !searchInnovatorsModel.getWhatsapp_us_options().equalsIgnoreCase("false")) {

                    WhatsappOptions whatsappOptions = new Gson().fromJson(searchInnovatorsModel.getWhatsapp_us_options(), WhatsappOptions.class);
                    if(!TextUtils.isEmpty(whatsappOptions.getNumber())) {
                        phnNumber = whatsappOptions.getNumber();
                    } else {
                        phnNumber = "+15550100000";
                    }
                } else {
                    phnNumber = "+15550100000";
                }

                PackageManager packageManager = getPackageManager();
                Intent whatsappIntent;

                // Both checks look the package up in PackageManager; when the app is missing, the
                // user is sent to its store listing instead of a chat.
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    if (isAppInstalled(getApplicationContext(), "com.whatsapp.w4b") || isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                        // The message names the company redirect URL and is URL-encoded into the
                        // text parameter, so spaces become "+" and a comma becomes "%2C".
                        String text = "Hello , I am planning to buy this plan - " + searchInnovatorsModel.getCompany_Redirect_url();
                        whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            String url = "https://api.whatsapp.com/send?phone=" + phnNumber + "&text=" + URLEncoder.encode(text, "UTF-8");

                            // When both apps are installed, the second setPackage call replaces
                            // the first, so com.whatsapp becomes the target; with only the
                            // business app installed, that app is the target.
                            if (isAppInstalled(getApplicationContext(), "com.whatsapp.w4b")) {
                                whatsappIntent.setPackage("com.whatsapp.w4b");
                            }
                            if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                                whatsappIntent.setPackage("com.whatsapp");
                            }

                            whatsappIntent.setData(Uri.parse(url));
                            // resolveActivity checks that an activity can handle the intent bound
                            // to the package before startActivity; when none can, the tap has no
                            // effect.
                            if (whatsappIntent.resolveActivity(packageManager) != null) {
                                startActivity(whatsappIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An encoding failure or a failed start falls back to the store
                            // listing for the app.
                            Uri uri = Uri.parse("market://details?id=com.whatsapp");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.whatsapp");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    // Shows a toast, then tries the store intent inside a try, because a device
                    // without a store app throws ActivityNotFoundException, which is only printed.
                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.whatsapp");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_youtube:
                // Opens only the first video: the first link found in its URL goes through
                // LinkUtil.withScheme and is viewed. An empty URL, no link found or a failed start
                // each show "Invalid URL".
                if (!searchInnovatorsModel.getYoutube_url().isEmpty() && !TextUtils.isEmpty(searchInnovatorsModel.getYoutube_url().get(0).getYoutubeUrl())) {
                    try {
                        ArrayList<String> links = LinkUtil.retrieveLinks(searchInnovatorsModel.getYoutube_url().get(0).getYoutubeUrl());

                        if (links.size() > 0) {
                            String url = links.get(0);
                            url = LinkUtil.withScheme(url);

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_ios:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getIos_app_link())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getIos_app_link()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_android:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getAndroid_app_link())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getAndroid_app_link()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user_image:
                if (!TextUtils.isEmpty(searchInnovatorsModel.getCompany_Redirect_url())) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchInnovatorsModel.getCompany_Redirect_url()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_videos:
                // Passes the whole filtered video list, serialised with Gson, to
                // YoutubeVideosActivity under "Data".
                Intent youtubeVideosActivity = new Intent(SearchInnovatorsDetailedActivity.this, YoutubeVideosActivity.class);
                Gson gson = new Gson();
                youtubeVideosActivity.putExtra("Data", gson.toJson(searchInnovatorsModel.getYoutube_url()));
                startActivity(youtubeVideosActivity);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Returns true when PackageManager knows the package; getPackageInfo throws
     * NameNotFoundException for a package that is not installed, and that maps to false.
     */
    public final boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Same lookup as whatsappInstalledOrNot, but through the PackageManager of the given Context;
     * onClick passes the application context.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
