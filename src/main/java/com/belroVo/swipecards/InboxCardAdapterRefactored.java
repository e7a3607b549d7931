/*
 * Binds a list of Inbox records to swipeable card rows, one card per item, and chooses for each
 * item between a welcome card and a regular message card. getView inflates a row once, caches its
 * child views in a ViewHolder stored as the row tag, and on every bind resets visibility, text and
 * click listeners from the current Inbox, because rows are recycled. Card actions go to the
 * Communicator with an InboxTypes ordinal, the position and the item. Link previews load
 * asynchronously through loadImage. Attachments are fetched by the DownloadFileFromURL task, which
 * uses the adapter's single progress dialog and then opens the file.
 */
package com.belroVo.swipecards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.LoadImageActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.Media;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.util.Constants;
import com.belroVo.util.FileOpen;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.ImageFileFilter;
import com.belroVo.util.NewRoundImage;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.GetLinkPreviewListener;
import com.belroVo.util.linkPreview.LinkPreview;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Rows come from inboxData rather than ArrayAdapter's internal list, so getCount and getItem are
 * overridden to read it. The list passed to the constructor is the only source of rows, and its
 * size is the row count.
 */
public class InboxCardAdapterRefactored extends ArrayAdapter<Inbox> {

    /**
     * Used for resources, Glide requests, toasts and for starting activities from click handlers.
     */
    public final Context mContext;
    /**
     * Shown as the greeting name on the welcome card only.
     */
    public final String myUserName;
    /**
     * Preferences store; the welcome card's remove handler writes its show-welcome flag here.
     */
    public final IdeaPreferences mpref;
    public final LayoutInflater layoutInflater;

    /**
     * Holds the caller's list by reference, so changes the caller makes to it appear once the
     * adapter is notified of a data change.
     */
    public ArrayList<Inbox> inboxData = new ArrayList<Inbox>();
    /**
     * Last attachment file name computed in getView. It is overwritten on every bind that has
     * media, so the download handlers read the name from the row's txt_media instead.
     */
    public String filename = "";
    /**
     * Single progress dialog shared by all downloads; null means none is showing.
     */
    public ProgressDialog mProgressDialog = null;
    /**
     * Receiver for every card action, called with an InboxTypes ordinal as the action code.
     */
    public final Communicator communicator;

    /**
     * The layout resource passed to super is -1 because getView inflates swipe_inbox_card_item
     * itself and never uses ArrayAdapter's default view creation.
     */
    public InboxCardAdapterRefactored(final Context context, final ArrayList<Inbox> data, final String myUserName, final Communicator communicator) {
        super(context, -1);
        mContext = context;
        inboxData = data;
        this.myUserName = myUserName;
        layoutInflater = LayoutInflater.from(context);
        mpref = new IdeaPreferences(getContext());
        this.communicator = communicator;

    }

    /**
     * Caches the card's child views so each bind reads fields instead of calling findViewById. One
     * instance is attached to each inflated row as its tag.
     */
    public static class ViewHolder {
        public TextView txt_title_is_cool;
        public TextView txt_description;
        public TextView txt_chat_gpt;
        public TextView txt_posted;
        public TextView txt_username;
        public TextView txt_designation;
        public TextView txt_time;
        public TextView txt_media;
        public TextView btn_media;
        public TextView txt_remove;
        public TextView txt_welcome_user_name;
        public TextView txt_view_more;
        public ImageView img_attachment;
        public ImageView img_reply;
        public ImageView img_dislike;
        public ImageView img_delete;
        public ImageView img_like;
        public ImageView img_forward;
        public ImageView ivForward;
        public ImageView ivNew;
        public ImageView media_preview_icon;
        public RelativeLayout mediaSection;
        public RelativeLayout attachment_layout;
        public LinearLayout bottom_section;
        public CardView share_search;
        public CardView share_product;
        public CardView share_problem;


        public Button btn_preview;
        public NewRoundImage user;
        public ImageView imgPreviewIv;
        public LinearLayout linkPreview;
        public RelativeLayout previewGroup;
        public TextView titleTv;
        public TextView descTv;
        public TextView siteTv;
        public LinearLayout ll_time;
        public TextView txt_user;
        public AppCompatRatingBar ratingBar;
        public TextView txt_descrip;
        public ImageView product_image;
        public TextView txt_product_title;
        public TextView txt_product_price;
        public TextView txt_product_sold_by;
        public TextView txt_problem_titles;
        public TextView txt_problem_descriptions;
        public YouTubePlayerView youtube_player_view;
        public TextView txt_count;
        public ConstraintLayout linkContainer;
        /**
         * Description text size in pixels, captured at inflation, so a regular card can undo the
         * smaller size the welcome card sets.
         */
        public float descTextSize;


    }

    @Override
    @NonNull
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        View rowView;
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse, so the layout is inflated and every
        // view is looked up once. Otherwise the holder comes back from the row's tag.
        if (convertView == null) {
            rowView = layoutInflater.inflate(R.layout.swipe_inbox_card_item, parent,
                    false);

            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.txt_posted = rowView.findViewById(R.id.txt_posted);
            viewHolder.txt_posted.setVisibility(View.GONE);
            viewHolder.txt_chat_gpt = rowView.findViewById(R.id.txt_chat_gpt);
            viewHolder.txt_chat_gpt.setVisibility(View.GONE);
            viewHolder.txt_title_is_cool = rowView.findViewById(R.id.txt_title_is_cool);
            viewHolder.txt_description = rowView.findViewById(R.id.txt_description);
            // getTextSize returns pixels, which is why the size is later restored with
            // COMPLEX_UNIT_PX rather than the default scaled unit.
            viewHolder.descTextSize = viewHolder.txt_description.getTextSize();
            viewHolder.txt_username = rowView.findViewById(R.id.txt_username);
            viewHolder.txt_time = rowView.findViewById(R.id.txt_time);
            viewHolder.txt_view_more = rowView.findViewById(R.id.txt_view_more);
            viewHolder.txt_designation = rowView.findViewById(R.id.txt_designation);
            viewHolder.txt_media = rowView.findViewById(R.id.txt_media);
            viewHolder.btn_preview = rowView.findViewById(R.id.btn_preview);
            viewHolder.txt_remove = rowView.findViewById(R.id.txt_remove);
            viewHolder.txt_welcome_user_name = rowView.findViewById(R.id.txt_welcome_user_name);
            viewHolder.img_attachment = rowView.findViewById(R.id.img_attachment);
            viewHolder.img_reply = rowView.findViewById(R.id.img_reply);
            viewHolder.img_dislike = rowView.findViewById(R.id.img_dislike);
            viewHolder.img_delete = rowView.findViewById(R.id.img_delete);
            viewHolder.img_like = rowView.findViewById(R.id.img_like);
            viewHolder.img_forward = rowView.findViewById(R.id.img_forward);
            viewHolder.btn_media = rowView.findViewById(R.id.btn_attach);
            viewHolder.user = rowView.findViewById(R.id.user);
            viewHolder.media_preview_icon = rowView.findViewById(R.id.media_preview_icon);
            viewHolder.mediaSection = rowView.findViewById(R.id.mediaSection);
            viewHolder.attachment_layout = rowView.findViewById(R.id.attachment_layout);
            viewHolder.bottom_section = rowView.findViewById(R.id.bottom_section);
            viewHolder.bottom_section.setVisibility(View.VISIBLE);

            viewHolder.imgPreviewIv = rowView.findViewById(R.id.imgPreviewIv);
            viewHolder.linkPreview = rowView.findViewById(R.id.link_preview);
            viewHolder.previewGroup = rowView.findViewById(R.id.preview_group);
            viewHolder.linkPreview.setVisibility(View.VISIBLE);
            viewHolder.previewGroup.setVisibility(View.GONE);

            viewHolder.titleTv = rowView.findViewById(R.id.titleTv);
            viewHolder.descTv = rowView.findViewById(R.id.descTv);
            viewHolder.siteTv = rowView.findViewById(R.id.siteTv);
            viewHolder.ll_time = rowView.findViewById(R.id.ll_time);
            viewHolder.share_search = rowView.findViewById(R.id.share_search);
            viewHolder.txt_user = rowView.findViewById(R.id.txt_user);
            viewHolder.ratingBar = rowView.findViewById(R.id.ratingBar);
            viewHolder.txt_descrip = rowView.findViewById(R.id.txt_descrip);
            viewHolder.txt_count = rowView.findViewById(R.id.txt_count);
            viewHolder.share_search.setVisibility(View.GONE);

            viewHolder.product_image = rowView.findViewById(R.id.product_image);
            viewHolder.txt_product_title = rowView.findViewById(R.id.txt_product_title);
            viewHolder.txt_product_price = rowView.findViewById(R.id.txt_product_price);
            viewHolder.txt_product_sold_by = rowView.findViewById(R.id.txt_product_sold_by);
            viewHolder.share_product = rowView.findViewById(R.id.share_product);
            viewHolder.share_product.setVisibility(View.GONE);

            viewHolder.share_problem = rowView.findViewById(R.id.share_problem);
            viewHolder.txt_problem_titles = rowView.findViewById(R.id.txt_problem_titles);
            viewHolder.txt_problem_descriptions = rowView.findViewById(R.id.txt_problem_descriptions);
            viewHolder.share_problem.setVisibility(View.GONE);
            viewHolder.linkContainer = rowView.findViewById(R.id.linkContainer);


            viewHolder.ivForward = rowView.findViewById(R.id.ivForward);
            // INVISIBLE rather than GONE keeps the forward icon's space in the layout, so the
            // header does not shift when the icon appears.
            viewHolder.ivForward.setVisibility(View.INVISIBLE);
            viewHolder.ivNew = rowView.findViewById(R.id.ivNew);
            viewHolder.youtube_player_view = rowView.findViewById(R.id.youtube_player_view);
            viewHolder.ivNew.setVisibility(View.GONE);


            // store the holder with the view.
            rowView.setTag(viewHolder);

        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Any exception during binding is printed and swallowed. The row is then returned with
        // whatever was set before the throw.
        try {

            // Read from inboxData directly, so position must be below inboxData.size(), which is
            // the count getCount reports to the list.
            final Inbox inbox = inboxData.get(position);

            if (!inbox.isWelcomeMessage()) {

                // These views are hidden by the welcome branch, so they are made visible again
                // here in case the row is recycled.
                viewHolder.ll_time.setVisibility(View.VISIBLE);
                viewHolder.linkPreview.setVisibility(View.VISIBLE);
                viewHolder.attachment_layout.setVisibility(View.VISIBLE);
                viewHolder.bottom_section.setVisibility(View.VISIBLE);
                viewHolder.txt_welcome_user_name.setVisibility(View.GONE);
                viewHolder.txt_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.descTextSize);

                // The flag fields are compared as strings. "0" means off, and any other value
                // counts as on.
                if (inbox.getIs_idea_forwarded().equalsIgnoreCase("0")) {
                    viewHolder.ivForward.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.ivForward.setVisibility(View.VISIBLE);
                }
                if (inbox.getIs_new().equalsIgnoreCase("0")) {
                    viewHolder.ivNew.setVisibility(View.GONE);
                } else {
                    viewHolder.ivNew.setVisibility(View.VISIBLE);
                }
                // The cool-innovation flag drives both the title label and the link container
                // together.
                if (inbox.getIs_cool_innovation().equalsIgnoreCase("0")) {
                    viewHolder.txt_title_is_cool.setVisibility(View.GONE);
                    viewHolder.linkContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_title_is_cool.setVisibility(View.VISIBLE);
                    viewHolder.linkContainer.setVisibility(View.VISIBLE);
                }

                // Both an empty value and the literal text "null" count as having no problem
                // description.
                if (!TextUtils.isEmpty(inbox.getProblem_description())&&
                        !inbox.getProblem_description().equalsIgnoreCase("null")) {

                    // The orange span covers characters 0 to 16 of this prefix. "Problem Posted :
                    // " is 17 characters long, so the colon is coloured and the trailing space is
                    // not.
                    String problemText = "Problem Posted : " + inbox.getProblem_description()  ;
                    SpannableString spannableString = new SpannableString(problemText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
                    spannableString.setSpan(foregroundColorSpan, 0, 16, 0);
                    viewHolder.txt_posted.setText(spannableString);
                    viewHolder.txt_posted.setVisibility(View.VISIBLE);



                } else {
                    viewHolder.txt_posted.setText("");
                    viewHolder.txt_posted.setVisibility(View.GONE);

                }

                // Same rule as above: an empty value or the text "null" clears and hides the
                // solution view, so a recycled row shows nothing stale.
                if (!TextUtils.isEmpty(inbox.getChatgpt_solution())&&
                        !inbox.getChatgpt_solution().equalsIgnoreCase("null")) {

                    // The patterns match a literal backslash followed by n, not a newline
                    // character. The doubled sequence is collapsed first, so a stored value a\n\nb
                    // becomes a, one line break, b. The second pass turns any remaining single \n
                    // into a break. Only the stored value is processed; the prefix contains no
                    // such sequence.
                    String ChatGpt ="Solution : " + inbox.getChatgpt_solution()
                            .replaceAll("\\\\n\\\\n", "\n"); // Replace double \n with line breaks
                    String modifiedMessage =  ChatGpt.replaceAll("\\\\n", "\n"); // Replace single \n with line breaks


                    SpannableString spannableString = new SpannableString(modifiedMessage);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
                    // Index 11 is the full length of "Solution : ", so the whole prefix, including
                    // its trailing space, is orange.
                    spannableString.setSpan(foregroundColorSpan, 0, 11, 0);
                    viewHolder.txt_chat_gpt.setText(spannableString);
                    viewHolder.txt_chat_gpt.setVisibility(View.VISIBLE);
                    // Capped at seven lines. The posted line-count check at the end of getView
                    // uses the same threshold to decide whether to offer "view more".
                    viewHolder.txt_chat_gpt.setMaxLines(7);


                } else {
                    viewHolder.txt_chat_gpt.setText("");
                    viewHolder.txt_chat_gpt.setVisibility(View.GONE);

                }

                // Each of the three share panels is toggled by its own "1" flag on the nested
                // model, so a card can show several panels at once.
                if (inbox.getSearchInnovatorsModel().getCompany_shared().equalsIgnoreCase("1")) {
                    viewHolder.share_search.setVisibility(View.VISIBLE);
                    // The rating is applied only when avg_rating is non-empty. It must then be
                    // numeric text, because Float.valueOf throws otherwise and the bind ends in
                    // the catch below.
                    viewHolder.txt_user.setText(inbox.getSearchInnovatorsModel().getPost_title());
                    // If the review set the Rating bar
                    if (!TextUtils.isEmpty(inbox.getSearchInnovatorsModel().getAvg_rating()))
                        viewHolder.ratingBar.setRating(Float.valueOf(inbox.getSearchInnovatorsModel().getAvg_rating()));
                    viewHolder.txt_descrip.setText(inbox.getSearchInnovatorsModel().getPost_content());


                } else {
                    viewHolder.share_search.setVisibility(View.GONE);

                }
                if (inbox.getSearchInnovatorsModel().getProduct_shared().equalsIgnoreCase("1")) {
                    viewHolder.share_product.setVisibility(View.VISIBLE);

                    SearchInnovatorsModel searchInnovatorsModel = inbox.getSearchInnovatorsModel();

                    // Set product price
                    if (TextUtils.isEmpty(searchInnovatorsModel.getProduct_price())) {
                        // An empty price is shown as "$0". Otherwise the stored text is only
                        // prefixed, so "12.5" shows as "$12.5" with no further formatting.
                        viewHolder.txt_product_price.setText("$" + 0);
                    } else {
                        viewHolder.txt_product_price.setText("$" + searchInnovatorsModel.getProduct_price());
                    }

                    // Set product description
                    viewHolder.txt_product_sold_by.setText(searchInnovatorsModel.getProduct_description());

                    // Set product title
                    viewHolder.txt_product_title.setText(searchInnovatorsModel.getProduct_name());

                    // Set product image
                    if (!TextUtils.isEmpty(searchInnovatorsModel.getProduct_image())){

                        final String url;
                        // Spaces in stored URLs are encoded as %20 before loading, so "img/a
                        // b.png" becomes "img/a%20b.png". Other characters are passed through
                        // unchanged.
                        url = searchInnovatorsModel.getProduct_image().replaceAll(" ", "%20");

                        Glide.with(mContext)
                                .load( url)

                                .into(viewHolder.product_image);
                    }else{
                        // Without an image the launcher icon is set, so a recycled row does not
                        // keep the previous product's picture.
                        viewHolder.product_image.setImageResource(R.mipmap.ic_launcher);
                    }




                } else {
                    viewHolder.share_product.setVisibility(View.GONE);
                }
                if (inbox.getSearchInnovatorsModel().getProblem_shared().equalsIgnoreCase("1")) {
                    viewHolder.share_problem.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel searchInnovatorsModel = inbox.getSearchInnovatorsModel();
                    viewHolder.txt_problem_descriptions.setText(searchInnovatorsModel.getProblem_description());


                } else {
                    viewHolder.share_problem.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(inbox.getPicture_url())) {

                    final String url;
                    url = inbox.getPicture_url().replaceAll(" ", "%20");
                    // Anonymous classes need a final reference, so the holder is copied to a final
                    // local. The custom target writes the decoded bitmap straight into the round
                    // image view.
                    final ViewHolder holder = viewHolder;
                    Glide.with(mContext)
                            .load(url)
                            .asBitmap()
                            .placeholder(R.mipmap.user_)
                            .error(R.mipmap.user_)
                            .into(new BitmapImageViewTarget(viewHolder.user) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    holder.user.setImageBitmap(resource);
                                }
                            });

                } else {
                    // The placeholder used while loading and on error is also the fallback when
                    // there is no picture URL.
                    viewHolder.user.setImageResource(R.mipmap.user_);
                }

                // A null username and the literal text "null" both blank the name.
                if (inbox.getUsername() != null && !"null".equals(inbox.getUsername())) {

                    viewHolder.txt_username.setText(inbox.getUsername());
                } else {
                    viewHolder.txt_username.setText("");
                }
                if (inbox.getDesignation() != null) {
                    // The designation is trimmed and joined to the company name, so "Engineer "
                    // with company "X" shows "Engineer at X".
                    viewHolder.txt_designation.setText(inbox.getDesignation().trim()
                            + " at " + inbox.getCompany_name());
                } else {
                    viewHolder.txt_designation.setText("");
                }


                if (inbox.getDescription() != null
                        && (inbox.getDescription().length() > 0)) {

                    // The links are taken from the description once it is known to be present.
                    ArrayList<String> arrayList=LinkUtil.retrieveLinks(inbox.getDescription().trim());

                    // The recommended flag counts here when it is any non-empty value, not only
                    // "1". So does a non-empty media list, and so does any link found in the
                    // description.
                    if ((inbox.getMedia() != null && inbox.getMedia().size() > 0)
                            || !TextUtils.isEmpty(inbox.getIs_idea_recommended())
                            || arrayList.size()>0) {


                        viewHolder.txt_description.setMaxLines(7);
                    }
                    else
                        viewHolder.txt_description.setMaxLines(8);

                    // Text with HTML tags is rendered through Html.fromHtml. The orange
                    // recommended highlight below applies only to plain text.
                    if (Util.hasHTMLTags(inbox.getDescription().trim())) {
                        viewHolder.txt_description.setText(Html.fromHtml(inbox.getDescription()
                                .trim()));
                    } else {


                        viewHolder.txt_description.setText(inbox.getDescription().trim());


                        // For a recommended item the first 14 characters are coloured orange,
                        // replacing the plain text just set. The trimmed description must then be
                        // at least 14 characters long, because setSpan rejects an end beyond the
                        // text.
                        if (inbox.getIs_idea_recommended().equalsIgnoreCase("1")) {

                            String testValue = inbox.getDescription().trim();


                            SpannableString spannableString = new SpannableString(testValue);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
                            spannableString.setSpan(foregroundColorSpan, 0, 14, 0);
                            viewHolder.txt_description.setText(spannableString);
                        }



                    }
                } else {
                    // Cleared so a recycled row does not keep the previous description.
                    viewHolder.txt_description.setText("");
                }

                if (inbox.getMedia() != null && inbox.getMedia().size() > 0) {
                    viewHolder.mediaSection.setVisibility(View.VISIBLE);

                    // Only the first media entry is shown, even if the list holds more.
                    final Media media = inbox.getMedia().get(0);
                    // The name is the part after the last slash, so "docs/plan b.pdf" becomes
                    // "plan b.pdf". With no slash, lastIndexOf gives -1, the start index becomes 0
                    // and the whole path is kept.
                    filename = media.getFilepath().substring(
                            media.getFilepath().lastIndexOf("/") + 1);
                    System.out.println("index..." + position + "   filename..."
                            + filename);
                    viewHolder.txt_media.setText(filename);

                    String ext = filename.toLowerCase();
                    // Matching uses contains rather than the ending, and image types are checked
                    // first, so "photo.png.pdf" gets the image preview. The ext value is already
                    // lowercased.
                    if (ext.toLowerCase().contains(".jpg")
                            || ext.toLowerCase().contains(".jpeg")
                            || ext.toLowerCase().contains(".png")) {
                        viewHolder.media_preview_icon.setImageResource(R.mipmap.imageicon_32);
                        // Layout params are in pixels, so the image thumbnail is 110 by 110 px and
                        // the other icons are 45 by 45. Each branch sets both sizes because a
                        // recycled row may still hold the other size.
                        viewHolder.media_preview_icon.getLayoutParams().width = 110;
                        viewHolder.media_preview_icon.getLayoutParams().height = 110;

                        final String url = (Constants.MEDIA_URL + media.getFilepath())
                                .replaceAll(" ", "%20");

                        // SOURCE caches the original full-size data on disk rather than only the
                        // resized result.
                        Glide.with(mContext)
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.media_preview_icon);

                    } else if (ext.toLowerCase().contains(".pdf")) {
                        viewHolder.media_preview_icon.getLayoutParams().width = 45;
                        viewHolder.media_preview_icon.getLayoutParams().height = 45;
                        viewHolder.media_preview_icon.setImageResource(R.mipmap.red_pdf);
                    } else if (ext.toLowerCase().contains(".excel")
                            || ext.toLowerCase().contains(".xlsx")
                            || ext.toLowerCase().contains(".xls")) {
                        viewHolder.media_preview_icon.getLayoutParams().width = 45;
                        viewHolder.media_preview_icon.getLayoutParams().height = 45;
                        viewHolder.media_preview_icon.setImageResource(R.mipmap.green_excel);
                    } else {
                        viewHolder.media_preview_icon.getLayoutParams().width = 45;
                        viewHolder.media_preview_icon.getLayoutParams().height = 45;
                        viewHolder.media_preview_icon.setImageResource(R.mipmap.doc_icon);
                    }

                    final ViewHolder holder = viewHolder;
                    // The attachment row and the preview button start the same download. The file
                    // name is read from txt_media when clicked, which matches this media because
                    // both are set on the same bind. The URL is rebuilt from MEDIA_URL plus the
                    // stored path.
                    viewHolder.attachment_layout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            final String url = (Constants.MEDIA_URL + media.getFilepath()).replaceAll(" ", "%20");
                            // A new task is created per click, since an AsyncTask instance can be
                            // executed only once.
                            new  DownloadFileFromURL(holder.txt_media.getText().toString()).execute(url);

                        }
                    });


                    viewHolder.btn_preview.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            final String url = (Constants.MEDIA_URL + media.getFilepath()).replaceAll(" ", "%20");
                            new  DownloadFileFromURL(holder.txt_media.getText().toString()).execute(url);

                        }
                    });

                } else {
                    // Hidden when the item has no media, so a recycled row does not show the
                    // previous attachment.
                    viewHolder.mediaSection.setVisibility(View.GONE);
                }

                // date_created holds Unix seconds as text, so it is multiplied by 1000 to get
                // milliseconds; "1500" becomes 1500000 ms. The text must parse as a long, or the
                // bind stops in the catch.
                if (inbox.getDate_created() != null
                        && inbox.getDate_created().length() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(inbox.getDate_created()) * 1000);

                    String date = Constants.dateFormat.format(calendar.getTime());
                    if (date != null) {
                        viewHolder.txt_time.setText(date);
                    } else {
                        viewHolder.txt_time.setText("");
                    }
                }


                // The action listeners are reattached on every bind so that the captured position
                // and inbox always match the row's current item. Each one passes its InboxTypes
                // ordinal as the action code.
                viewHolder.img_like.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.LIKE.ordinal(), position, v, inbox);
                    }
                });

                viewHolder.img_forward.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.FORWARD.ordinal(), position, v, inbox);
                    }
                });

                viewHolder.img_reply.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.REPLY.ordinal(), position, v, inbox);
                    }
                });

                viewHolder.img_dislike.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.DISLIKE.ordinal(), position, v, inbox);
                    }
                });

                viewHolder.img_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.DELETE.ordinal(), position, v, inbox);
                    }
                });
                viewHolder.share_search.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_COMPANY.ordinal(), position, v, inbox);
                    }
                });
                viewHolder.share_product.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_PRODUCT.ordinal(), position, v, inbox);
                    }
                });
                viewHolder.share_problem.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_PROBLEM.ordinal(), position, v, inbox);
                    }
                });


                // txt_remove belongs to the welcome card and stays hidden on regular cards.
                viewHolder.txt_remove.setVisibility(View.GONE);

                /**
                 * check link preview
                 */
                if (inbox.isLinkPreview()) {
                    // The preview group is made visible here. loadImage fills it in, or hides it
                    // if loading fails.
                    viewHolder.previewGroup.setVisibility(View.VISIBLE);
                    loadImage(inbox.getLinkUrl(), viewHolder);
                } else {
                    // Clearing the tag makes any preview result still in flight for this row fail
                    // the link match in loadImage, so it is ignored.
                    viewHolder.previewGroup.setTag(null);
                    viewHolder.previewGroup.setVisibility(View.GONE);
                }

                /**
                 * check video preview
                 */
                if (inbox.isYoutube()) {
                    // The player is set up once it is ready. The video is loaded from 0 seconds
                    // and paused at once, and background playback is turned off.
                    final ViewHolder holder = viewHolder;
                    viewHolder.youtube_player_view.getYouTubePlayerWhenReady(player -> {
                        player.loadVideo(inbox.getVideoId(),0);
                        player.pause();
                        holder.youtube_player_view.enableBackgroundPlayback(false);
                    });
                    viewHolder.youtube_player_view.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.youtube_player_view.setVisibility(View.GONE);
                }

            }

            else {

                // The welcome card hides the time, the link preview, the media and the action bar.
                // The regular branch restores those visibilities when the row is reused.
                viewHolder.ll_time.setVisibility(View.GONE);
                viewHolder.linkPreview.setVisibility(View.GONE);
                // The header shows fixed sender text, and the viewer's own name goes into the
                // greeting view.
                viewHolder.txt_username.setText("Admin");
                viewHolder.txt_designation.setText("Acme Labs");
                viewHolder.txt_welcome_user_name.setVisibility(View.VISIBLE);
                viewHolder.txt_welcome_user_name.setText(myUserName);

                viewHolder.mediaSection.setVisibility(View.GONE);

                viewHolder.attachment_layout.setVisibility(View.GONE);
                viewHolder.bottom_section.setVisibility(View.GONE);

                // The title and description are joined with an HTML line break and rendered as
                // HTML, so the title appears on its own line.
                viewHolder.txt_description.setText(Html.fromHtml(inbox.getIdea_title()+"<br>"+inbox.getDescription()));
                // The one-argument setTextSize uses scaled pixels. The regular branch restores the
                // original size from descTextSize in pixels.
                viewHolder.txt_description.setTextSize(12);
                viewHolder.txt_description.setMaxLines(25);
                viewHolder.txt_remove.setVisibility(View.GONE);
                // When triggered, the remove handler stores "false" for the welcome-card
                // preference, shows a toast and starts HomeNewActivity.
                viewHolder.txt_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpref.setShowWelcomeCard("false");
                        Toast.makeText(mContext, "Idea removed ", Toast.LENGTH_LONG).show();
                        mContext.startActivity(new Intent(mContext, HomeNewActivity.class));
                    }
                });
            }

            /**
             * Line counts are only known after layout, so the "view more" check is posted to the view.
             */
            viewHolder.txt_view_more.setVisibility(View.INVISIBLE);

            // The view stays INVISIBLE until the posted check runs after layout and makes it
            // visible or gone.
            final ViewHolder holder = viewHolder;
            viewHolder.txt_view_more.post(()->{
                // Either text reaching seven lines shows "view more". It opens the item through
                // the same REPLY action as the reply icon.
                if (holder.txt_chat_gpt.getLineCount() >= 7   ||  holder.txt_description.getLineCount() >= 7) {
                    holder.txt_view_more.setVisibility(View.VISIBLE);
                    holder.txt_view_more.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            communicator.onItemClickListener(InboxTypes.REPLY.ordinal(), position, v, inbox);
                        }
                    });
                } else {
                    holder.txt_view_more.setVisibility(View.GONE);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * load link preview
     *
     * @param linkPassed
     * @param holder
     */
    public final void loadImage(final String linkPassed, final ViewHolder holder) {
        // Fills the preview views when the fetch succeeds. The link is kept on the preview group,
        // so a result that arrives after the row is bound to another link is dropped.
        holder.previewGroup.setTag(linkPassed);
        // The listener captures linkPassed, and both callbacks compare it with the group's current
        // tag. A mismatch means the row was rebound to another link, so the result is dropped.
        LinkUtil.getInstance().getLinkPreview(mContext, linkPassed, new GetLinkPreviewListener() {
            @Override
            public void onSuccess(final LinkPreview link) {
                if (mContext != null && TextUtils.equals(linkPassed, (CharSequence) holder.previewGroup.getTag())) {
                    // Without an image file, a generic image icon is loaded instead, so the
                    // previous preview image does not remain.
                    if (link.getImageFile() != null) {
                        Glide.with(mContext)
                                .load(link.getImageFile())
                                .into(holder.imgPreviewIv);
                    } else {
                        Glide.with(mContext)
                                .load(R.mipmap.imageicon_32)
                                .into(holder.imgPreviewIv);
                    }
                    // Missing title, description or site name is shown as an empty string.
                    holder.titleTv.setText((link.getTitle() != null) ? link.getTitle() : "");
                    holder.descTv.setText((link.getDescription() != null) ? link.getDescription() : "");
                    holder.siteTv.setText((link.getSiteName() != null) ? link.getSiteName() : "");
                    // Tapping the preview opens the link through an ACTION_VIEW intent, which the
                    // system resolves to an app that handles it.
                    holder.previewGroup.setOnClickListener(view -> {
                        if (mContext != null && link.getLink() != null) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                            mContext.startActivity(intent);
                        }

                    });
                }


            }

            @Override
            public void onFailed(final Exception e) {
                // On failure, only a row still bound to this link has its preview group hidden.
                if (TextUtils.equals(linkPassed, (CharSequence) holder.previewGroup.getTag())) {
                    holder.previewGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Inbox getItem(int position) {
        // Reads the same list as getCount, so indices match the rows the list shows.
        return inboxData.get(position);
    }

    @Override
    public int getCount() {
        return inboxData.size();

    }


    /**
     * Downloads one attachment into a folder on external storage and then opens it. onPreExecute
     * runs on the main thread and decides whether the file is already present. doInBackground
     * fetches it on a worker thread only when it is not. onPostExecute, back on the main thread,
     * closes the dialog and opens the file. A file is recognised only by its name, so an existing
     * file with the same name is opened without fetching again.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Name to save the file under, taken from the card's attachment name.
         */
        public String mFilename;
        public File appDir = null;
        public File localFile = null;
        /**
         * Set in onPreExecute and read by both later steps. When true, the fetch and the dialog
         * are skipped.
         */
        public boolean isFileExists = false;

        public DownloadFileFromURL(final String filename) {
            this.mFilename = filename;
        }

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The folder is named by APP_NAME at the external storage root. mkdir creates only
            // this one level.
            this.appDir = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + Constants.APP_NAME);
            if (!this.appDir.exists()) {
                this.appDir.mkdir();
            }
            this.localFile = new File(this.appDir.getAbsolutePath() + File.separator
                    + this.mFilename);
            if (this.localFile.exists()) {// if file already downloaded
                this.isFileExists = true;
            } else {
                this.isFileExists = false;
                // The dialog is shown only when a fetch will actually happen.
                setProgressMessage("Loading file...");
            }

        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(final String... f_url) {
            if (!this.isFileExists) {
                try {
                    // Only the first URL argument is used.
                    final URL url = new URL(f_url[0]);
                    // The connection is wrapped for Firebase performance tracing. The content
                    // length comes from this connection, while the data is read from a second
                    // instrumented stream opened on the same URL.
                    final URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url
                            .openConnection());
                    conection.connect();
                    // getting file length
                    final int lenghtOfFile =
                            conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    final InputStream input = new BufferedInputStream(
                            FirebasePerfUrlConnection.openStream(url), 8192);
                    // Output stream to write file
                    final OutputStream output = new FileOutputStream(
                            this.appDir.getAbsolutePath() + File.separator
                                    + this.mFilename);
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    final byte data[] = new byte[1024];

                    long total = 0;

                    while (true) {
                        final int count = input.read(data);

                        if (count == -1) {
                            break;
                        }
                        // The percent is bytes so far times 100 divided by the reported length, so
                        // 512 of 2048 bytes gives 25. The product is computed as a long, so large
                        // files do not overflow before the division.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (final Exception e) {
                    // A failed download is swallowed. A partially written file is removed so it is
                    // not treated as already downloaded.
                    e.getMessage();
                    this.localFile.delete();
                }
            }

            // The result is unused, because onPostExecute checks the file on disk instead.
            return null;
        }

        /**
         * Progress values are published but not displayed.
         */
        @Override
        public void onProgressUpdate(final String... progress) {
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        @Override
        public void onPostExecute(final String file_url) {
            // Guarded so that an exception from opening the file is printed instead of
            // propagating.
            try {
                // dismiss the dialog after the file was downloaded
                if (!this.isFileExists) {


                    // Dismisses only when this task showed the dialog.
                    hideProgressDialog();

                }
                // The file is here either from an earlier download or from this completed one.
                // After a failed fetch it was deleted, so nothing opens.
                if (this.localFile.exists()) {
                    final ImageFileFilter filter = new ImageFileFilter(this.localFile);
                    // Files the ImageFileFilter accepts open in LoadImageActivity, with the
                    // absolute path as the "filePath" extra. Any other type is passed to
                    // FileOpen.openFile.
                    if (filter.accept(this.localFile)) {
                        getContext().startActivity(new Intent(getContext(), LoadImageActivity.class).putExtra("filePath",
                                this.localFile.getAbsolutePath()));

                    } else {
                        FileOpen.openFile(getContext(), this.localFile);
                    }

                }

            } catch (final Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Reuses the dialog if one is already showing; otherwise showProgressDialog creates one.
     */
    public void setProgressMessage(final String message) {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * Any previous dialog is dismissed first, so mProgressDialog holds at most one. The new dialog
     * is not cancelable, so it closes only through hideProgressDialog.
     */
    public void showProgressDialog(final String message) {
        hideProgressDialog();

        this.mProgressDialog = new ProgressDialog(getContext(),
                R.style.MyTheme);
        this.mProgressDialog.setMessage("");
        this.mProgressDialog.setCancelable(false);

        this.mProgressDialog.show();
    }

    /**
     * Nulling the field after dismissing lets the next setProgressMessage create a fresh dialog.
     */
    public void hideProgressDialog() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }

    }
}
