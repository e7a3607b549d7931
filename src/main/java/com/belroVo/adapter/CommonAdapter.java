/*
 * Backs a RecyclerView with one of several entity lists, chosen by the integer mType given at
 * construction, and draws each row with one of the seventeen VIEW_* layouts. RecyclerView first
 * asks getItemCount and getItemViewType. They read mType and the isEmptyEnable, isProgressEnabled
 * and isInternetEnabled flags to decide whether an empty or progress row follows the data, or
 * whether every row becomes the network-issue row. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it from the list at that position. Taps go out through
 * Communicator or ClickListeners as integer action codes, and loadImage requests link previews and
 * applies each result on the UI thread through the hosting Activity.
 */
package com.belroVo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.Company;
import com.belroVo.entity.CompanyReviews;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.Idea;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;
import com.belroVo.entity.Problem;
import com.belroVo.entity.ProductCompanyModel;
import com.belroVo.entity.ProductReviwes;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.util.ClickListeners;
import com.belroVo.util.ColorGenerator;
import com.belroVo.util.Constants;
import com.belroVo.util.NewRoundImage;
import com.belroVo.util.TextDrawable;
import com.belroVo.util.Util;
import com.belroVo.util.linkPreview.GetLinkPreviewListener;
import com.belroVo.util.linkPreview.LinkPreview;
import com.belroVo.util.linkPreview.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One adapter class serves many screens. The constructor that is called stores exactly one list,
 * or two aliases of the same list for companies, together with mType. Every other list field stays
 * null, so a row type can only be bound when mType routes it to the list that was actually
 * supplied. The overloads differ only in parameter order and list type, and Java picks one by the
 * static argument types, so the order of the arguments decides which list is filled.
 */
public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide requests, resource lookups and starting browser intents. loadImage casts it
     * to Activity to reach runOnUiThread, so previews need an Activity context; any other Context
     * type would fail the cast when a preview result arrives.
     */
    public final Context mContext;
    /**
     * Built once from the constructor's context. onCreateViewHolder uses it for every row type
     * except the progress row, which inflates with the parent's own context instead.
     */
    public final LayoutInflater inflater;
    /**
     * When true, getItemCount adds one row past the data, and getItemViewType reports that
     * trailing position as VIEW_EMPTY. It is set through setIsEmptyEnabled.
     */
    public boolean isEmptyEnable = false;
    /**
     * Starts as false, so until setInternetEnabled(true) is called getItemViewType answers
     * VIEW_NETWORK_ISSUE for every position.
     */
    public boolean isInternetEnabled = false;
    /**
     * Adds one trailing progress row for every mType except 2 and 3. For those two, getItemCount
     * and getItemViewType look only at isEmptyEnable, so a progress row never appears.
     */
    public boolean isProgressEnabled = false;
    /**
     * Picks the backing list and row layout: 2 companies, 3 company problems, 4 inbox, 5 problems,
     * 6 and 17 search innovators, 7 ideas, 8 and 9 company users, 10 product ratings, 11 product
     * companies, 12 company ratings, 13 and 16 team members. Any other value yields zero rows and
     * view type 0.
     */
    public final int mType;
    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on. Because
     * they are final int fields initialised with literals, they count as constant expressions,
     * which is what allows them to serve as case labels even though they are not static.
     */
    public final int VIEW_PROGRESS = 1;
    public final int VIEW_EMPTY = 2;
    public final int VIEW_NETWORK_ISSUE = 3;
    public final int VIEW_COMPANY_ITEMS = 4;
    public final int VIEW_PROBLEM_ITEMS = 5;
    public final int VIEW_INBOX_ITEMS = 6;
    public final int VIEW_PROBLEMS_ITEMS = 7;
    public final int VIEW_SEARCH_INNOVATOR_ITEMS = 8;
    public final int VIEW_SENT_INBOX = 9;
    public final int VIEW_SELECTOR_ITEMS = 10;
    public final int VIEW_COMPANY_NEW_ITEMS = 11;
    public final int VIEW_PRODUCT_REVIEW = 12;
    public final int VIEW_PRODUCT_COMPANY = 13;
    public final int VIEW_COMPANY_REVIEW = 14;
    public final int VIEW_MY_TEAM = 15;
    public final int VIEW_COMPANY_MEMBER = 16;
    public final int VIEW_SEARCH_INNOVATOR = 17;
    public boolean showCheckBox = false;
    /**
     * Receives onItemClickListener(action, position, view, item) from most holders. Only
     * constructors that take a Communicator set it, and it stays null for the other constructors.
     */
    public Communicator communicator;
    /**
     * Only the Company-list constructor sets this. Company rows report to it, and the retry button
     * calls it only after a null check.
     */
    public ClickListeners clickCommunicator;
    /**
     * Company rows for mType 2 read this list. The mType 3 binding also reads it, which works
     * because the constructor makes companyProblemArrayList the very same list.
     */
    public ArrayList<Company> companyArrayList;
    /**
     * Holds the same reference as companyArrayList. mType 3 uses this name for counting and view
     * types, while its binding and click handling read one name or the other; both always see the
     * same list.
     */
    public ArrayList<Company> companyProblemArrayList;
    public ArrayList<Problem> problemList;
    public ArrayList<Inbox> inboxArrayList;
    public ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList;
    public ArrayList<Idea> ideaArrayList;
    /**
     * Shared by mType 8 (selector chips) and mType 9 (checkable user rows), so both layouts index
     * the same list.
     */
    public ArrayList<CompanyUser> companyUserArrayList;
    /**
     * Shared by mType 13 (team rows with checkbox) and mType 16 (company member rows).
     */
    public ArrayList<CompanyUser> myTeamModelArrayList;
    public ArrayList<ProductReviwes> productReviwesArrayList;
    public ArrayList<CompanyReviews> companyReviewsArrayList;
    public ArrayList<ProductCompanyModel> productCompanyModelArrayList;

    /**
     * Builds the product-company list adapter for mType 11. The parameter carries
     * ProductCompanyModel items whatever its name says, and rows report taps to the Communicator
     * with action 100.
     */
    public CommonAdapter(int mtype, Context mContext, Communicator communicator, ArrayList<ProductCompanyModel> companyReviewsArrayList) {
        this.mContext = mContext;
        this.productCompanyModelArrayList = companyReviewsArrayList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the team-member adapter for mType 13 or 16. The Boolean argument is unboxed into a
     * boolean field, so passing null throws NullPointerException here.
     */
    public CommonAdapter(int mtype, Context mContext, ArrayList<CompanyUser> problemList, Communicator communicator, Boolean showCheckBox) {
        this.mContext = mContext;
        this.myTeamModelArrayList = problemList;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
        this.communicator = communicator;
        this.showCheckBox = showCheckBox;
    }

    /**
     * Builds the product-rating adapter for mType 10. No Communicator is supplied, and
     * ProductReviewsHolder registers no click handlers of its own.
     */
    public CommonAdapter(Context mContext, int mtype, ArrayList<ProductReviwes> productReviwes) {
        this.mContext = mContext;
        this.productReviwesArrayList = productReviwes;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the sent-ideas adapter for mType 7, whose rows are SentInboxViewHolder.
     */
    public CommonAdapter(Context mContext, Communicator communicator, int mtype, ArrayList<Idea> inboxArrayList) {
        this.mContext = mContext;
        this.ideaArrayList = inboxArrayList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the inbox adapter for mType 4. Its rows send InboxTypes ordinals to the Communicator.
     */
    public CommonAdapter(Context mContext, Communicator communicator, ArrayList<Inbox> inboxArrayList, int mtype) {
        this.mContext = mContext;
        this.inboxArrayList = inboxArrayList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the company-rating adapter for mType 12. No listener is stored, and its holder has no
     * click handling.
     */
    public CommonAdapter(Context mContext, ArrayList<CompanyReviews> companyReviewsArrayList, int mtype) {
        this.mContext = mContext;
        this.companyReviewsArrayList = companyReviewsArrayList;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the problems adapter for mType 5. Rows report share, delete and open actions with
     * codes 1 to 3.
     */
    public CommonAdapter(Context mContext, ArrayList<Problem> problemList, Communicator communicator, int mtype) {
        this.mContext = mContext;
        this.problemList = problemList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Stores one list under both company field names, so mType 2 and mType 3 read identical data.
     * This is the only constructor that sets clickCommunicator, which company rows and the retry
     * button need.
     */
    public CommonAdapter(Context mContext, ArrayList<Company> companyArrayList, ClickListeners clickListeners, int mtype) {
        this.mContext = mContext;
        this.companyArrayList = companyArrayList;
        this.companyProblemArrayList = companyArrayList;
        this.clickCommunicator = clickListeners;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the company-user adapter for mType 8 or 9. Both modes read companyUserArrayList and
     * report taps with codes 100 and 101.
     */
    public CommonAdapter(ArrayList<CompanyUser> companyUserArrayList, int mtype, Context mContext, Communicator communicator) {
        this.mContext = mContext;
        this.companyUserArrayList = companyUserArrayList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Builds the search-innovator adapter for mType 6 or 17.
     */
    public CommonAdapter(ArrayList<SearchInnovatorsModel> searchInnovatorsModelArrayList, Context mContext, Communicator communicator, int mtype) {
        this.mContext = mContext;
        this.searchInnovatorsModelArrayList = searchInnovatorsModelArrayList;
        this.communicator = communicator;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = mtype;
    }

    /**
     * Only stores the flag. The caller must notify the adapter afterwards so RecyclerView asks
     * again for the count and view types; otherwise the progress row neither appears nor goes
     * away.
     */
    public void setProgressEnabled(boolean progressEnabled) {
        this.isProgressEnabled = progressEnabled;
    }

    /**
     * Maps each VIEW_* code to its layout and holder class. Every case returns as soon as
     * inflation yields a view. A type outside the seventeen codes, such as the 0 that
     * getItemViewType gives for an unknown mType, reaches the final return of null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This local variable shadows the inflater field, which is why the cases below reach the
        // field as this.inflater.
        ViewGroup inflater = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Only the progress row inflates through the parent's LayoutInflater; every other case
            // uses the adapter's inflater, built from mContext.
            case VIEW_PROGRESS:
                inflater = (ViewGroup) layoutInflater.inflate(R.layout.progress_item, parent, false);
                return new ProgressViewHolder(inflater);
            case VIEW_EMPTY:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.empty_layout, parent, false);
                if (inflater != null) {
                    return new EmptyViewHolder(inflater);
                }
            // The network-issue row gets a RetryViewHolder. Its retry button asks
            // clickCommunicator to reload.
            case VIEW_NETWORK_ISSUE:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                if (inflater != null) {
                    return new RetryViewHolder(inflater);
                }
            case VIEW_COMPANY_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.company_listitem, parent, false);
                if (inflater != null) {
                    return new CompanyViewHolder(inflater);
                }
            case VIEW_PROBLEM_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.company_item, parent, false);
                if (inflater != null) {
                    return new ProblemViewHolder(inflater);
                }
            case VIEW_INBOX_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.inbox_list_item, parent, false);
                if (inflater != null) {
                    return new InboxViewHolder(inflater);
                }
            case VIEW_PROBLEMS_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.problem_listitem, parent, false);
                if (inflater != null) {
                    return new ProblemsViewHolder(inflater);
                }
            case VIEW_SEARCH_INNOVATOR_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.search_list_main_item, parent, false);
                if (inflater != null) {
                    return new SearchListViewHolder(inflater);
                }

            case VIEW_SENT_INBOX:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.sent_listitem, parent, false);
                if (inflater != null) {
                    return new SentInboxViewHolder(inflater);
                }
            case VIEW_SELECTOR_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.selector_item_layout, parent, false);
                if (inflater != null) {
                    return new SelectorViewHolder(inflater);
                }
            case VIEW_COMPANY_NEW_ITEMS:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.cool_company_users_listitem, parent, false);
                if (inflater != null) {
                    return new SelectorItemViewHolder(inflater);
                }

            // VIEW_PRODUCT_REVIEW and VIEW_COMPANY_REVIEW inflate the same prodcut_review_item
            // layout. They differ only in the holder class that binds them and in the list each
            // reads.
            case VIEW_PRODUCT_REVIEW:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.prodcut_review_item, parent, false);
                if (inflater != null) {
                    return new ProductReviewsHolder(inflater);
                }

            case VIEW_PRODUCT_COMPANY:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.prodcut_company_item, parent, false);
                if (inflater != null) {
                    return new ProductCompanyHolder(inflater);
                }

            case VIEW_COMPANY_REVIEW:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.prodcut_review_item, parent, false);
                if (inflater != null) {
                    return new CompanyReviewsHolder(inflater);
                }
            case VIEW_MY_TEAM:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.my_team_item, parent, false);
                if (inflater != null) {
                    return new MyTeamViewHolder(inflater);
                }
            case VIEW_COMPANY_MEMBER:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.company_member_item, parent, false);
                if (inflater != null) {
                    return new CompanyMemberViewHolder(inflater);
                }
            // VIEW_SEARCH_INNOVATOR, returned for mType 17, binds the compact shared-company card,
            // whereas mType 6 uses the fuller search list layout.
            case VIEW_SEARCH_INNOVATOR:
                inflater = (ViewGroup) this.inflater.inflate(R.layout.search_share_innovator_list_item_five, parent, false);
                if (inflater != null) {
                    return new CompanySearchListViewHolder(inflater);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Runs one independent instanceof block per holder class, and each holder class matches
     * exactly one block. Position indexes the list that mType selects. Trailing empty or progress
     * rows are separate holder classes, so a position past the data never reaches a list lookup.
     * Every block sets both the visible and the hidden state of its views, because holders are
     * recycled across positions.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n", "RecyclerView"})

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The spinner is switched to indeterminate mode on every bind, since it has no measurable
        // progress to show.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }

        // The empty row is styled only for the mType values tested below; for any other mType the
        // layout's own image and text stay as inflated.
        if (holder instanceof EmptyViewHolder) {

            // mType selects the adapter's list kind (4 = inbox), not a VIEW_* view type
            if (mType == 4) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.text.setVisibility(View.GONE);
                emptyViewHolder.image.setImageResource(R.mipmap.inbox_bg_no_text250t);
                emptyViewHolder.image.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen._80sdp);
                emptyViewHolder.image.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen._80sdp);
            }

            // The search, problems and team screens show a "No Result Found" caption and the
            // no_result image sized 80sdp square. The inbox case above hides the text altogether.
            if (mType == 6 || mType == 5 || mType == 13 || mType == 16) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.text.setVisibility(View.VISIBLE);
                emptyViewHolder.text.setText("No Result Found");
                emptyViewHolder.text.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen._5sdp));
                emptyViewHolder.image.setImageResource(R.drawable.no_result);
                emptyViewHolder.image.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen._80sdp);
                emptyViewHolder.image.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen._80sdp);
            }
        }

        if (holder instanceof CompanyViewHolder) {

            // getItemViewType gives VIEW_COMPANY_ITEMS only for positions below the list size, so
            // this lookup stays in range.
            Company company = companyArrayList.get(position);

            // The avatar letter comes from the trimmed company name and is upper-cased, so "
            // acme" becomes "A". charAt(0) needs a name that is not blank after trimming; an empty
            // one throws StringIndexOutOfBoundsException.
            String firstLetter = String.valueOf(company.getcompanyName().trim().charAt(0));
            firstLetter = firstLetter.toUpperCase();

            // The company's own stored colour is used, so a company keeps the same avatar colour
            // each time its row is rebound.
            TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, company.getColor());

            CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            companyViewHolder.imgIcon.setImageDrawable(drawable);
            companyViewHolder.txtCompanyName.setText(company.getcompanyName());
        }

        if (holder instanceof ProblemViewHolder) {

            // Reads companyArrayList even though mType 3 counts rows with companyProblemArrayList;
            // the two names refer to the same list.
            Company company = companyArrayList.get(position);
            ProblemViewHolder problemViewHolder = (ProblemViewHolder) holder;
            problemViewHolder.txt_companyname.setText(company.getcompanyName());

            String firstLetter = String.valueOf(company.getcompanyName().charAt(0));

            // A fresh random material colour is drawn on each bind, so the same company's avatar
            // can change colour whenever its row is recycled and rebound.
            int k = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, k);
            problemViewHolder.img_icon.setImageDrawable(drawable);

            // The count is text. "1" shows "1 Problem", "12" shows "12 Problems", and "0" shows "0
            // Problems" because only a null or empty count hides the label.
            if (company.getCount() != null && company.getCount().length() > 0) {
                problemViewHolder.txt_problem_statements.setVisibility(View.VISIBLE);
                if (company.getCount().equals("1")) {
                    problemViewHolder.txt_problem_statements.setText(company.getCount() + " Problem");
                } else {
                    problemViewHolder.txt_problem_statements.setText(company.getCount() + " Problems");
                }
            } else {
                problemViewHolder.txt_problem_statements.setVisibility(View.GONE);
            }

        }

        if (holder instanceof InboxViewHolder) {

            final Inbox inbox = inboxArrayList.get(position);
            // The description is kept here only to decide, further down, whether the timestamp is
            // shown.
            final String url = inbox.getDescription();
            // Link-preview rows start an asynchronous preview. loadImage tags previewGroup with a
            // new token so that only the latest request may fill it.
            if (inbox.isLinkPreview()) {
                loadImage(inbox.getLinkUrl(), holder);
            } else {
                // Clearing the tag makes any preview still in flight for an earlier item on this
                // recycled holder drop its result, because its token no longer matches.
                InboxViewHolder inboxHolder = (InboxViewHolder) holder;
                inboxHolder.previewGroup.setTag(null);
                inboxHolder.previewGroup.setVisibility(View.GONE);
            }

            // Video rows show the embedded player; other rows hide it so a recycled holder does
            // not keep showing an earlier item's video.
            if (inbox.isYoutube()) {
                InboxViewHolder inboxHolderr = (InboxViewHolder) holder;
                // When the player is ready, the video loads from second 0 and is paused at once,
                // so it sits cued without playing. Background playback is turned off so it stops
                // when the view is not in the foreground.
                inboxHolderr.youtube_player_view.getYouTubePlayerWhenReady(youTubePlayer -> {
                    youTubePlayer.loadVideo(inbox.getVideoId(), 0);
                    youTubePlayer.pause();
                    InboxViewHolder inboxHolderrr = (InboxViewHolder) holder;
                    inboxHolderrr.youtube_player_view.enableBackgroundPlayback(false);
                });
                inboxHolderr.youtube_player_view.setVisibility(View.VISIBLE);
            } else {
                InboxViewHolder inboxHolderrr = (InboxViewHolder) holder;
                inboxHolderrr.youtube_player_view.setVisibility(View.GONE);
            }

            // Welcome messages skip everything below. Only the preview and video state set above
            // is refreshed for them, and the rest of a recycled row keeps what it showed before.
            if (!inbox.isWelcomeMessage()) {
                // The server flags are strings compared case-insensitively. "0" hides the
                // forwarded marker, and any other value, including an empty string, shows it.
                if (inbox.getIs_idea_forwarded().equalsIgnoreCase("0")) {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.ivForward.setVisibility(View.GONE);
                } else {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.ivForward.setVisibility(View.VISIBLE);
                }

                // The new badge uses INVISIBLE rather than GONE, so it keeps its space and the
                // header layout does not shift between read and unread rows.
                if (inbox.getIs_new().equalsIgnoreCase("0")) {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.ivNew.setVisibility(View.INVISIBLE);
                } else {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.ivNew.setVisibility(View.VISIBLE);
                }

                if (inbox.getIs_cool_innovation().equalsIgnoreCase("0")) {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_title_is_cool.setVisibility(View.GONE);
                } else {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_title_is_cool.setVisibility(View.VISIBLE);
                }

                // An empty picture URL shows the default user mipmap at once. Otherwise Glide
                // shows that same mipmap as placeholder and as error image while the photo loads.
                if (!TextUtils.isEmpty(inbox.getPicture_url())) {
                    // Spaces are percent-encoded before loading, so "my pic.png" is requested as
                    // "my%20pic.png".
                    String img_path = (inbox.getPicture_url()).replaceAll(" ", "%20");

                    Glide.with(mContext).
                            load(img_path).
                            asBitmap().
                            placeholder(R.mipmap.user_).
                            error(R.mipmap.user_).
                            into(new BitmapImageViewTarget(((InboxViewHolder) holder).user_image) {
                                // setResource is overridden to put the decoded bitmap straight
                                // onto user_image.
                                @Override
                                public void setResource(Bitmap resource) {
                                    ((InboxViewHolder) holder).user_image.setImageBitmap(resource);
                                }
                            });
                } else {
                    ((InboxViewHolder) holder).user_image.setImageResource(R.mipmap.user_);
                }

                // The literal text "null", in any letter case, is treated the same as a missing
                // username and shows an empty name.
                if (!TextUtils.isEmpty(inbox.getUsername()) && !inbox.getUsername().equalsIgnoreCase("null")) {
                    ((InboxViewHolder) holder).txt_username.setText(inbox.getUsername());
                } else {
                    ((InboxViewHolder) holder).txt_username.setText("");
                }

                // The posted-problem line is built as "Problem Posted : " plus the description,
                // and hidden when the description is missing or is the text "null".
                if (!TextUtils.isEmpty(inbox.getProblem_description()) && !inbox.getProblem_description().equalsIgnoreCase("null")) {
                    String text = "Problem Posted : " + inbox.getProblem_description();
                    SpannableString str1 = new SpannableString(text);
                    // The orange span covers characters 0 to 15, the 16 characters of "Problem
                    // Posted :", and leaves the trailing space and the problem text in the normal
                    // colour.
                    str1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, 16, 0);
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_posted.setText(str1);
                    inboxViewHolder.txt_posted.setVisibility(View.VISIBLE);
                } else {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_posted.setText("");
                    inboxViewHolder.txt_posted.setVisibility(View.GONE);
                }

                // Solution text that is missing or is the literal "null" hides the line. Otherwise
                // the text is prefixed with "Solution : ".
                if (!TextUtils.isEmpty(inbox.getChatgpt_solution()) && !inbox.getChatgpt_solution().equalsIgnoreCase("null")) {
                    // The regex matches a literal backslash followed by n, written twice. Each
                    // such doubled pair of escaped line breaks in the stored text becomes one real
                    // newline.
                    String text = "Solution : " + inbox.getChatgpt_solution().replaceAll("\\\\n\\\\n", "\n");
                    // Remaining single escaped "\n" sequences become real newlines. This must run
                    // after the doubled pass: running it first would turn every pair into two
                    // newlines, and the collapse to one would never happen.
                    String solution = text.replaceAll("\\\\n", "\n");
                    SpannableString str1 = new SpannableString(solution);
                    // "Solution : " is 11 characters, so the span 0 to 11 colours the whole
                    // prefix, trailing space included.
                    str1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, 11, 0);
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_chat_gpt.setText(str1);
                    inboxViewHolder.txt_chat_gpt.setVisibility(View.VISIBLE);
                } else {
                    InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                    inboxViewHolder.txt_chat_gpt.setText("");
                    inboxViewHolder.txt_chat_gpt.setVisibility(View.GONE);
                }

                if (inbox.getIdea_title() != null) {
                    ((InboxViewHolder) holder).txt_designation.setText(inbox.getDesignation().trim() + " at " + inbox.getCompany_name());
                } else {
                    ((InboxViewHolder) holder).txt_designation.setText("");
                }

                // Rows with attached media allow 5 description lines, and rows without media allow
                // 8, so media rows stay shorter.
                if (inbox.getDescription() != null && inbox.getDescription().length() > 0) {
                    if (inbox.getMedia() != null && inbox.getMedia().size() > 0) {
                        ((InboxViewHolder) holder).txt_description.setMaxLines(5);
                    } else {
                        ((InboxViewHolder) holder).txt_description.setMaxLines(8);
                    }

                    // Descriptions that contain HTML tags are rendered through Html.fromHtml.
                    // Plain text is shown trimmed as it is.
                    if (Util.hasHTMLTags(inbox.getDescription().trim())) {
                        ((InboxViewHolder) holder).txt_description.setText(Html.fromHtml(inbox.getDescription().trim()));
                    } else {
                        ((InboxViewHolder) holder).txt_description.setText(inbox.getDescription().trim());
                        // For recommended ideas ("1") the first 14 characters are coloured orange,
                        // the length of "Recommended by". The span needs the trimmed description
                        // to be at least 14 characters long.
                        if (inbox.getIs_idea_recommended().equalsIgnoreCase("1")) {
                            SpannableString str1 = new SpannableString(inbox.getDescription().trim());
                            str1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, 14, 0);
                            ((InboxViewHolder) holder).txt_description.setText(str1);
                        }
                    }
                    // The text shown at the first binding is stored as the view's tag. Later
                    // bindings of the same recycled view leave that tag unchanged because of the
                    // null test.
                    final TextView tv = ((InboxViewHolder) holder).txt_description;
                    if (tv.getTag() == null) {
                        tv.setTag(tv.getText());
                    }

                } else {
                    ((InboxViewHolder) holder).txt_description.setText("");
                }

                // The creation time is stored as Unix seconds in a string, so it is multiplied by
                // 1000 for Calendar: "90" becomes 90000 ms. Text that is not a number throws
                // NumberFormatException out of Long.parseLong.
                if (inbox.getDate_created() != null && inbox.getDate_created().length() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(inbox.getDate_created()) * 1000);
                    String time = Constants.dateFormat.format(calendar.getTime());
                    if (!TextUtils.isEmpty(url)) {
                        ((InboxViewHolder) holder).txt_time.setText(time);
                    } else {
                        ((InboxViewHolder) holder).txt_time.setText("");
                    }

                } else {
                    ((InboxViewHolder) holder).txt_time.setText("");
                }

                // Each action icon sends its InboxTypes ordinal, the position captured at this
                // bind, the tapped view and this Inbox object to the Communicator.
                InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
                inboxViewHolder.img_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.LIKE.ordinal(), position, v, inbox);
                    }
                });

                inboxViewHolder.img_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.FORWARD.ordinal(), position, v, inbox);
                    }
                });


                inboxViewHolder.img_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.REPLY.ordinal(), position, v, inbox);
                    }
                });

                inboxViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.DELETE.ordinal(), position, v, inbox);

                    }
                });

                inboxViewHolder.img_dislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.DISLIKE.ordinal(), position, v, inbox);
                    }
                });

                inboxViewHolder.share_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_COMPANY.ordinal(), position, v, inbox);
                    }
                });

                inboxViewHolder.share_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_PRODUCT.ordinal(), position, v, inbox);
                    }
                });

                inboxViewHolder.share_problem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communicator.onItemClickListener(InboxTypes.SHARE_PROBLEM.ordinal(), position, v, inbox);
                    }
                });

                // The shared-company card is shown when company_shared is "1".
                // getSearchInnovatorsModel() must not be null for any non-welcome inbox item,
                // since it is dereferenced without a check.
                if (inbox.getSearchInnovatorsModel().getCompany_shared().equalsIgnoreCase("1")) {
                    inboxViewHolder.share_search.setVisibility(View.VISIBLE);
                    inboxViewHolder.txt_user.setText(inbox.getSearchInnovatorsModel().getPost_title());
                    // The average rating is parsed as a float, so "4.5" gives four and a half
                    // stars. An empty rating gives 0, and non-numeric text throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(inbox.getSearchInnovatorsModel().getAvg_rating())) {
                        inboxViewHolder.ratingBar.setRating(Float.parseFloat(inbox.getSearchInnovatorsModel().getAvg_rating()));
                    } else {
                        inboxViewHolder.ratingBar.setRating(0);
                    }
                    inboxViewHolder.txt_descrip.setText(inbox.getSearchInnovatorsModel().getPost_content());
                } else {
                    inboxViewHolder.share_search.setVisibility(View.GONE);
                }

                if (inbox.getSearchInnovatorsModel().getProduct_shared().equalsIgnoreCase("1")) {
                    inboxViewHolder.share_product.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = inbox.getSearchInnovatorsModel();
                    String price = model.getProduct_price();
                    // An empty product price shows "$0"; otherwise the price is prefixed with a
                    // dollar sign, so "25" shows "$25".
                    if (TextUtils.isEmpty(price)) {
                        price = "$" + "0";
                    } else {
                        price = "$" + model.getProduct_price();
                    }
                    ((InboxViewHolder) holder).txt_product_price.setText(price);
                    ((InboxViewHolder) holder).txt_product_sold_by.setText(model.getProduct_description());
                    ((InboxViewHolder) holder).txt_product_title.setText(model.getProduct_name());
                    // With no product image URL, the launcher icon is shown so a recycled row does
                    // not keep an earlier product's picture.
                    if (!TextUtils.isEmpty(model.getProduct_image())) {
                        String img_path = (model.getProduct_image()).replaceAll(" ", "%20");
                        Glide.with(mContext).
                                load(img_path).
                                into(((InboxViewHolder) holder).product_image);
                    } else
                        ((InboxViewHolder) holder).product_image.setImageResource(R.mipmap.ic_launcher);
                } else {
                    inboxViewHolder.share_product.setVisibility(View.GONE);
                }

                // The shared-problem card is shown only when problem_shared is "1", and then only
                // its description is filled in.
                if (inbox.getSearchInnovatorsModel().getProblem_shared().equalsIgnoreCase("1")) {
                    inboxViewHolder.share_problem.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = inbox.getSearchInnovatorsModel();
                    ((InboxViewHolder) holder).txt_problem_descriptions.setText(model.getProblem_description());
                } else {
                    inboxViewHolder.share_problem.setVisibility(View.GONE);
                }
            }
        }

        // Binds one Problem. The description is trimmed, so it must not be null.
        if (holder instanceof ProblemsViewHolder) {

            Problem problem = problemList.get(position);
            ProblemsViewHolder problemViewHolder = (ProblemsViewHolder) holder;
            problemViewHolder.txt_company.setText(problem.getCompany_name());
            problemViewHolder.txt_username.setText(problem.getUser_name());
            problemViewHolder.txt_description.setText(problem.getDescription().trim());
            // The challenge-type label is hidden when the type is empty and shown with its text
            // otherwise.
            if (TextUtils.isEmpty(problem.getChallengeType())) {
                problemViewHolder.txt_challenge_type.setVisibility(View.GONE);
            } else {
                problemViewHolder.txt_challenge_type.setVisibility(View.VISIBLE);
                problemViewHolder.txt_challenge_type.setText(problem.getChallengeType());
            }

            // The deadline is hidden when it is empty, or is "0000-00-00" or "0", the values
            // treated as no deadline. Otherwise it shows "Deadline : " followed by the stored
            // text.
            if (!TextUtils.isEmpty(problem.getDeadline_date()) && !problem.getDeadline_date().equalsIgnoreCase("0000-00-00") && !problem.getDeadline_date().equalsIgnoreCase("0")) {
                problemViewHolder.tv_dead_line.setVisibility(View.VISIBLE);
                problemViewHolder.tv_dead_line.setText("Deadline : " + problem.getDeadline_date());
            } else {
                problemViewHolder.tv_dead_line.setVisibility(View.GONE);
            }

            // As for inbox rows, date_created holds seconds and becomes milliseconds; it is parsed
            // without an emptiness check, so it must be numeric.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(problem.getDate_created()) * 1000);
            String time = Constants.dateFormat.format(calendar.getTime());
            problemViewHolder.txt_time.setText(time);
            // The delete icon appears only when can_delete_problem is exactly "1", ignoring case.
            if (!TextUtils.isEmpty(problem.getCan_delete_problem()) && problem.getCan_delete_problem().equalsIgnoreCase("1")) {
                problemViewHolder.img_delete.setVisibility(View.VISIBLE);
            } else {
                problemViewHolder.img_delete.setVisibility(View.GONE);
            }


            // The poster's photo loads with the user mipmap as placeholder and error image.
            // Without a URL the mipmap is set directly.
            if (!TextUtils.isEmpty(problem.getPicture_url())) {
                String img_path = (problem.getPicture_url()).replaceAll(" ", "%20");

                Glide.with(mContext).
                        load(img_path).
                        asBitmap().error(R.mipmap.user_).placeholder(R.mipmap.user_).
                        into(new BitmapImageViewTarget(problemViewHolder.img_icon) {
                            @Override
                            public void setResource(Bitmap resource) {
                                ((ProblemsViewHolder) holder).img_icon.setImageBitmap(resource);
                            }
                        });

            } else
                problemViewHolder.img_icon.setImageResource(R.mipmap.user_);

            // The solution count is an int. 1 shows "1 Solution", 3 shows "3 Solutions", and 0
            // hides the label.
            if (problem.getProblem_ideas_count() > 0) {
                problemViewHolder.txt_problem_statements.setVisibility(View.VISIBLE);
                if (problem.getProblem_ideas_count() == 1) {
                    problemViewHolder.txt_problem_statements.setText(problem.getProblem_ideas_count() + " Solution");
                } else {
                    problemViewHolder.txt_problem_statements.setText(problem.getProblem_ideas_count() + " Solutions");
                }
            } else {
                problemViewHolder.txt_problem_statements.setVisibility(View.GONE);
            }
            // A non-empty category is wrapped in spaced parentheses, so "Design" shows "( Design
            // )".
            if (!TextUtils.isEmpty(problem.getCategory())) {
                problemViewHolder.txt_problem_category.setText("( " + problem.getCategory() + " )");
                problemViewHolder.txt_problem_category.setVisibility(View.VISIBLE);
            } else {
                problemViewHolder.txt_problem_category.setText("");
                problemViewHolder.txt_problem_category.setVisibility(View.GONE);
            }
        }

        // The compact company card is always made visible and shows title, rating and content for
        // the model at this position.
        if (holder instanceof CompanySearchListViewHolder) {
            SearchInnovatorsModel model = searchInnovatorsModelArrayList.get(position);
            CompanySearchListViewHolder companySearchListViewHolder = (CompanySearchListViewHolder) holder;
            companySearchListViewHolder.share_search_new.setVisibility(View.VISIBLE);
            companySearchListViewHolder.txt_user_new_new.setText(model.getPost_title());
            // An empty or null average rating falls back to a zero rating.
            companySearchListViewHolder.ratingBar_new.setRating(TextUtils.isEmpty(model.getAvg_rating()) ? 0f : Float.parseFloat(model.getAvg_rating()));
            companySearchListViewHolder.txt_descrip_new.setText(model.getPost_content());
        }

        // Binds the fuller search list row for mType 6 from the same
        // searchInnovatorsModelArrayList that mType 17 uses.
        if (holder instanceof SearchListViewHolder) {

            SearchInnovatorsModel model = searchInnovatorsModelArrayList.get(position);
            SearchListViewHolder searchListViewHolder = (SearchListViewHolder) holder;
            searchListViewHolder.txt_score.setText(model.getBelrovo_score());
            searchListViewHolder.txt_username.setText(model.getPost_title());
            if (!TextUtils.isEmpty(model.getAvg_rating())) {
                // Float.valueOf parses the rating, so "3" gives three stars; an empty rating gives
                // 0 stars.
                searchListViewHolder.MyRatingBar.setRating((float) Float.valueOf(model.getAvg_rating()));
            } else {
                searchListViewHolder.MyRatingBar.setRating(0f);
            }
            // The ratings count is wrapped in parentheses, so 7 shows "(7)".
            searchListViewHolder.txt_count.setText("(" + model.getReviews_count() + ")");
            searchListViewHolder.txt_description.setText(model.getPost_content());
            // Recommended "0" hides the recommended label and offers the add-to-inbox layout. Any
            // other value swaps the two.
            if (model.getRecommended().equalsIgnoreCase("0")) {
                searchListViewHolder.txt_recommended.setVisibility(View.GONE);
                searchListViewHolder.addInboxLayout.setVisibility(View.VISIBLE);
            } else {
                searchListViewHolder.txt_recommended.setVisibility(View.VISIBLE);
                searchListViewHolder.addInboxLayout.setVisibility(View.GONE);
            }
            // The attachment image is loaded only when a URL exists; with none, the image view
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(model.getAttachment())) {
                String img_path = (model.getAttachment()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        into(searchListViewHolder.user_image);
            }
        }

        // Binds a ProductReviwes item: author, rating (0 when empty), comment text and an optional
        // link preview.
        if (holder instanceof ProductReviewsHolder) {
            ProductReviwes model = productReviwesArrayList.get(position);
            ProductReviewsHolder productReviewsHolder = (ProductReviewsHolder) holder;
            productReviewsHolder.txt_username.setText(model.getCommentAuthor());
            if (!TextUtils.isEmpty(model.getRating())) {
                productReviewsHolder.MyRatingBar.setRating(Float.parseFloat(model.getRating()));
            } else {
                productReviewsHolder.MyRatingBar.setRating(0f);
            }
            productReviewsHolder.txt_description.setText(model.getCommentContent());

            // Only the first link found in the comment is previewed. Comments without links hide
            // the preview area.
            ArrayList<String> links = LinkUtil.retrieveLinks(model.getCommentContent());
            if (links.size() > 0) {
                loadImage(links.get(0), holder);
            } else {
                ProductReviewsHolder companyReviewsHolder = (ProductReviewsHolder) holder;
                companyReviewsHolder.previewGroup.setVisibility(View.GONE);
            }

            // The author's image loads only when present, with spaces percent-encoded.
            if (!TextUtils.isEmpty(model.getUserImage())) {
                String img_path = (model.getUserImage()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        into(productReviewsHolder.user_image);
            }
        }

        // Binds a CompanyReviews item the same way as product ratings, but without an author
        // image.
        if (holder instanceof CompanyReviewsHolder) {

            CompanyReviews model = companyReviewsArrayList.get(position);
            CompanyReviewsHolder companyReviewsHolder = (CompanyReviewsHolder) holder;
            companyReviewsHolder.txt_username.setText(model.getUser_name());
            if (!TextUtils.isEmpty(model.getRating())) {
                companyReviewsHolder.MyRatingBar.setRating(Float.parseFloat(model.getRating()));
            } else {
                companyReviewsHolder.MyRatingBar.setRating(0f);
            }
            companyReviewsHolder.txt_description.setText(model.getComment());

            // The first link in the comment drives the preview and, in loadImage, the embedded
            // video check.
            ArrayList<String> links = LinkUtil.retrieveLinks(model.getComment());
            if (links.size() > 0) {
                loadImage(links.get(0), holder);
            } else {
                CompanyReviewsHolder companyReviewsHolderr = (CompanyReviewsHolder) holder;
                companyReviewsHolderr.previewGroup.setVisibility(View.GONE);
            }
        }

        // Binds a product tile with its title, a price and an optional image.
        if (holder instanceof ProductCompanyHolder) {

            ProductCompanyModel model = productCompanyModelArrayList.get(position);
            ProductCompanyHolder productCompanyHolder = (ProductCompanyHolder) holder;
            productCompanyHolder.title.setText(model.getPostTitle());
            String price;
            // Empty or "0" prices show nothing; otherwise "15" shows "$15".
            if (!TextUtils.isEmpty(model.getPrice()) && !model.getPrice().equalsIgnoreCase("0")) {
                price = "$" + model.getPrice();
            } else {
                price = "";
            }
            productCompanyHolder.price.setText(price);

            if (!TextUtils.isEmpty(model.getAttachment())) {
                String img_path = (model.getAttachment()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        into(productCompanyHolder.product_image);
            }
        }

        // Binds a sent Idea. Its fields are read without null checks, and any failure is caught
        // below.
        if (holder instanceof SentInboxViewHolder) {

            final Idea idea = ideaArrayList.get(position);
            // The whole binding is wrapped in a try block. An exception stops the filling at that
            // point, so a bad timestamp, read first, leaves the entire recycled row showing its
            // previous content.
            try {

                Calendar calendar = Calendar.getInstance();
                // The seconds-to-milliseconds conversion and formatting happen first, but the
                // result is shown only after the text fields are set.
                calendar.setTimeInMillis(Long.parseLong(idea.getdate_created()) * 1000);
                String time = Constants.dateFormat.format(calendar.getTime());

                ((SentInboxViewHolder) holder).txt_username.setText(idea.getUsername());
                ((SentInboxViewHolder) holder).txt_title.setText(Html.fromHtml(idea.getidea_title()));
                // Only the first recipient's company name is shown, rendered as HTML. With no
                // recipients the field is cleared.
                if (idea.getRecepients() != null && idea.getRecepients().size() > 0) {
                    ((SentInboxViewHolder) holder).txt_company.setText(Html.fromHtml(idea.getRecepients().get(0).getCompany_name()));
                } else {
                    ((SentInboxViewHolder) holder).txt_company.setText("");
                }
                // "0" keeps the new badge INVISIBLE so it still holds its space; any other value
                // shows it.
                if (idea.getIs_new().equalsIgnoreCase("0")) {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.ivNew.setVisibility(View.INVISIBLE);
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.ivNew.setVisibility(View.VISIBLE);
                }

                if (idea.getIs_cool_innovation().equalsIgnoreCase("0")) {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.txt_title_is_cool.setVisibility(View.GONE);
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.txt_title_is_cool.setVisibility(View.VISIBLE);
                }
                ((SentInboxViewHolder) holder).txt_description.setText(Html.fromHtml(idea.getDescription().trim()));
                ((SentInboxViewHolder) holder).txt_time.setText(time);

                // A photo is loaded only when there is exactly one recipient with a non-empty URL
                // that is not "null". Zero or several recipients, or a missing photo, show the
                // group_50 mipmap.
                if (idea.getRecepients() != null && idea.getRecepients().size() > 0) {
                    if (idea.getRecepients().size() == 1) {
                        if (idea.getRecepients().get(0).getPicture_url() != null && !idea.getRecepients().get(0).getPicture_url().equals("null") && idea.getRecepients().get(0).getPicture_url().length() > 0) {
                            String img_path = idea.getRecepients().get(0).getPicture_url();
                            if (!TextUtils.isEmpty(img_path)) {
                                img_path = (img_path).replaceAll(" ", "%20");
                                Glide.with(mContext).
                                        load(img_path).
                                        asBitmap().
                                        error(R.mipmap.group_50).
                                        placeholder(R.mipmap.group_50).
                                        into(new BitmapImageViewTarget(((SentInboxViewHolder) holder).img_icon) {
                                            @Override
                                            public void setResource(Bitmap resource) {
                                                ((SentInboxViewHolder) holder).img_icon.setImageBitmap(resource);
                                            }
                                        });
                            } else
                                ((SentInboxViewHolder) holder).img_icon.setImageResource(R.mipmap.group_50);
                        } else {
                            ((SentInboxViewHolder) holder).img_icon.setImageResource(R.mipmap.group_50);
                        }
                    } else {
                        ((SentInboxViewHolder) holder).img_icon.setImageResource(R.mipmap.group_50);
                    }
                } else {
                    ((SentInboxViewHolder) holder).img_icon.setImageResource(R.mipmap.group_50);
                }

                ((SentInboxViewHolder) holder).txt_like_count.setText(idea.getLike_count());

                ((SentInboxViewHolder) holder).txt_dislike_count.setText(idea.getDislike_count());

                ((SentInboxViewHolder) holder).txt_reply_count.setText(idea.getReply_count());

                if (idea.getForward_count().equals("0")) {
                    ((SentInboxViewHolder) holder).txt_forward_count.setText(idea.getForward_count());
                } else {
                    ((SentInboxViewHolder) holder).txt_forward_count.setText(idea.getForward_count());
                }

                // The first link in the trimmed description is previewed; without one the preview
                // area is hidden.
                ArrayList<String> links = LinkUtil.retrieveLinks(idea.getDescription().trim().trim());
                if (links.size() > 0) {
                    loadImage(links.get(0), holder);
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.previewGroup.setVisibility(View.GONE);
                }

                // As in the inbox, the shared-company card appears when company_shared is "1",
                // with the rating defaulting to 0 when empty.
                if (idea.getSearchInnovatorsModel().getCompany_shared().equalsIgnoreCase("1")) {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_search.setVisibility(View.VISIBLE);
                    sentInboxViewHolder.txt_user.setText(idea.getSearchInnovatorsModel().getPost_title());
                    if (!TextUtils.isEmpty(idea.getSearchInnovatorsModel().getAvg_rating())) {
                        sentInboxViewHolder.ratingBar.setRating(Float.parseFloat(idea.getSearchInnovatorsModel().getAvg_rating()));
                    } else {
                        sentInboxViewHolder.ratingBar.setRating(0);
                    }
                    sentInboxViewHolder.txt_descrip.setText(idea.getSearchInnovatorsModel().getPost_content());
                    // Only in this shared-company case, a description starting with "Recommended
                    // by" is rebuilt from its plain text with the first 14 characters in orange.
                    // Any styling that Html.fromHtml produced earlier is dropped by toString.
                    if (sentInboxViewHolder.txt_description.getText().toString().startsWith("Recommended by")) {
                        SpannableString str1 = new SpannableString(sentInboxViewHolder.txt_description.getText().toString());
                        str1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, 14, 0);
                        sentInboxViewHolder.txt_description.setText(str1);
                    }
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_search.setVisibility(View.GONE);
                }

                if (idea.getSearchInnovatorsModel().getProduct_shared().equalsIgnoreCase("1")) {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_product.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = idea.getSearchInnovatorsModel();
                    String price = model.getProduct_price();
                    // An empty product price shows "$0"; otherwise the price is prefixed with "$".
                    if (TextUtils.isEmpty(price)) {
                        price = "$" + "0";
                    } else {
                        price = "$" + model.getProduct_price();
                    }
                    sentInboxViewHolder.txt_product_price.setText(price);
                    sentInboxViewHolder.txt_product_sold_by.setText(model.getProduct_description());
                    sentInboxViewHolder.txt_product_title.setText(model.getProduct_name());
                    if (!TextUtils.isEmpty(model.getProduct_image())) {
                        String img_path = (model.getProduct_image()).replaceAll(" ", "%20");
                        Glide.with(mContext).
                                load(img_path).
                                into(sentInboxViewHolder.product_image);
                    } else
                        sentInboxViewHolder.product_image.setImageResource(R.mipmap.ic_launcher);
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_product.setVisibility(View.GONE);
                }

                // The problem card is shown only when problem_shared is "1".
                if (idea.getSearchInnovatorsModel().getProblem_shared().equalsIgnoreCase("1")) {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_problem.setVisibility(View.VISIBLE);
                    SearchInnovatorsModel model = idea.getSearchInnovatorsModel();
                    ((SentInboxViewHolder) holder).txt_problem_descriptions.setText(model.getProblem_description());
                } else {
                    SentInboxViewHolder sentInboxViewHolder = (SentInboxViewHolder) holder;
                    sentInboxViewHolder.share_problem.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // The exception is only printed. Binding carries on with the next holder check,
                // and nothing is reported to the screen.
                e.printStackTrace();
            }

        }


        // Binds a selector chip for mType 8 with the user's designation as its title.
        if (holder instanceof SelectorViewHolder) {

            CompanyUser user = companyUserArrayList.get(position);
            SelectorViewHolder selectorViewHolder = (SelectorViewHolder) holder;
            selectorViewHolder.tvTitle.setText(user.getDesignation());

            // A URL that is empty or the literal "null" falls back to a letter avatar.
            if (!TextUtils.isEmpty(user.getPicture_url()) && !user.getPicture_url().equalsIgnoreCase("null")) {
                String img_path = (user.getPicture_url()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        asBitmap().error(R.mipmap.user_).placeholder(R.mipmap.user_).
                        into(selectorViewHolder.ivImage);
            } else {
                // The avatar letter is the upper-cased first character of the designation,
                // coloured with the user's stored colour. The designation must not be empty when
                // there is no photo.
                String firstLetter = String.valueOf(user.getDesignation().charAt(0));
                firstLetter = firstLetter.toUpperCase();

                TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, user.getColor());
                selectorViewHolder.ivImage.setImageDrawable(drawable);
            }
        }

        // Binds a checkable user row for mType 9 from companyUserArrayList.
        if (holder instanceof SelectorItemViewHolder) {

            CompanyUser user = companyUserArrayList.get(position);
            SelectorItemViewHolder selectorViewHolder = (SelectorItemViewHolder) holder;
            selectorViewHolder.txt_userDesignation.setText(user.getDesignation());

            if (!TextUtils.isEmpty(user.getPicture_url()) && !user.getPicture_url().equalsIgnoreCase("null")) {
                String img_path = (user.getPicture_url()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        asBitmap().error(R.mipmap.user_).placeholder(R.mipmap.user_).
                        into(selectorViewHolder.img_icon);
            } else {
                String firstLetter = String.valueOf(user.getDesignation().charAt(0));
                firstLetter = firstLetter.toUpperCase();

                TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, user.getColor());
                selectorViewHolder.img_icon.setImageDrawable(drawable);
            }

            // The old listener is removed before setChecked. Otherwise restoring this user's
            // checked state on a recycled row would fire the listener left from the previous item
            // and report a change the user never made.
            selectorViewHolder.checkboxDesignation.setOnCheckedChangeListener(null);
            selectorViewHolder.checkboxDesignation.setChecked(user.isSelected());
            // A checkbox toggle reports action 100 with the root view and the user fetched again
            // from the list at the bound position.
            selectorViewHolder.checkboxDesignation.setOnCheckedChangeListener((buttonView, isChecked) -> communicator.onItemClickListener(100, position, buttonView.getRootView(), companyUserArrayList.get(position)));

            // The row that holds the current user's own account (isOwnId) gets the grey_new
            // background; all other rows are reset to white so recycled rows do not stay grey.
            if (user.isOwnId()) {
                selectorViewHolder.content.setBackgroundColor(mContext.getResources().getColor(R.color.grey_new));
            } else {
                selectorViewHolder.content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

        }

        // Binds a company member row for mType 16 using the company name both as label and as
        // avatar letter source.
        if (holder instanceof CompanyMemberViewHolder) {

            CompanyUser user = myTeamModelArrayList.get(position);
            CompanyMemberViewHolder selectorViewHolder = (CompanyMemberViewHolder) holder;
            selectorViewHolder.txtUserName.setText(user.getCompany_name());
            // An empty or "null" company name uses the default user mipmap instead of a letter
            // avatar.
            if (!TextUtils.isEmpty(user.getCompany_name()) && !user.getCompany_name().equalsIgnoreCase("null")) {
                String firstLetter = String.valueOf(user.getCompany_name().charAt(0));
                firstLetter = firstLetter.toUpperCase();
                TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, user.getColor());
                selectorViewHolder.img_icon.setImageDrawable(drawable);
            } else {
                selectorViewHolder.img_icon.setImageResource(R.mipmap.user_);
            }
        }

        // Binds a team row for mType 13 with designation, username, an avatar and a selection
        // checkbox.
        if (holder instanceof MyTeamViewHolder) {

            CompanyUser user = myTeamModelArrayList.get(position);
            MyTeamViewHolder selectorViewHolder = (MyTeamViewHolder) holder;
            selectorViewHolder.txt_userDesignation.setText(user.getDesignation());
            selectorViewHolder.txtUserName.setText(user.getUsername());
            // The avatar is chosen in order: photo URL, then a letter from the designation, then
            // the default mipmap, skipping empty or "null" values at each step.
            if (!TextUtils.isEmpty(user.getPicture_url()) && !user.getPicture_url().equalsIgnoreCase("null")) {
                String img_path = (user.getPicture_url()).replaceAll(" ", "%20");
                Glide.with(mContext).
                        load(img_path).
                        asBitmap().error(R.mipmap.user_).placeholder(R.mipmap.user_).
                        into(selectorViewHolder.img_icon);
            } else if (!TextUtils.isEmpty(user.getDesignation()) && !user.getDesignation().equalsIgnoreCase("null")) {
                String firstLetter = String.valueOf(user.getDesignation().charAt(0));
                firstLetter = firstLetter.toUpperCase();
                TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter, user.getColor());
                selectorViewHolder.img_icon.setImageDrawable(drawable);
            } else {
                selectorViewHolder.img_icon.setImageResource(R.mipmap.user_);
            }


            // The listener is detached before restoring the checked state, for the same reason as
            // in the user rows above, and then reattached to report action 100.
            selectorViewHolder.checkboxDesignation.setOnCheckedChangeListener(null);
            selectorViewHolder.checkboxDesignation.setChecked(user.isSelected());
            selectorViewHolder.checkboxDesignation.setOnCheckedChangeListener((buttonView, isChecked) -> communicator.onItemClickListener(100, position, buttonView.getRootView(), myTeamModelArrayList.get(position)));

            if (user.isOwnId()) {
                selectorViewHolder.content.setBackgroundColor(mContext.getResources().getColor(R.color.grey_new));
            } else {
                selectorViewHolder.content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

        }

    }

    /**
     * Starts a link preview for url and applies the result to whichever of the three supported
     * holder types was passed. Other holder types are ignored. Results arrive through
     * GetLinkPreviewListener and are applied inside runOnUiThread, so views are only touched on
     * the main thread.
     */
    public final void loadImage(String url, final RecyclerView.ViewHolder holder) {
        if (holder instanceof InboxViewHolder) {
            // The new token is stored as previewGroup's tag. A holder recycled to another item
            // before the result arrives carries a different or null tag, so a late result is
            // dropped instead of showing the wrong link.
            final Object previewToken = new Object();
            ((InboxViewHolder) holder).previewGroup.setTag(previewToken);
            LinkUtil.getInstance().getLinkPreview(mContext, url, new GetLinkPreviewListener() {
                @Override
                public void onSuccess(final LinkPreview link) {
                    ((Activity) mContext).runOnUiThread(() -> {
                        InboxViewHolder inboxHolder = (InboxViewHolder) holder;
                        // Identity comparison with the token created for this request; any later
                        // bind or preview request has replaced it.
                        if (inboxHolder.previewGroup.getTag() != previewToken) {
                            return;
                        }
                        inboxHolder.previewGroup.setVisibility(View.VISIBLE);
                        // Missing title, description or site name become empty strings so no stale
                        // text from a recycled row remains.
                        inboxHolder.titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                        inboxHolder.descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                        inboxHolder.siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                        // Tapping the preview opens the resolved link in whatever app handles
                        // ACTION_VIEW; a null link makes the tap do nothing.
                        inboxHolder.previewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (link.getLink() != null) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                    mContext.startActivity(browserIntent);
                                }
                            }
                        });
                        // A preview image that is present and has non-empty text is loaded;
                        // otherwise the generic imageicon_32 mipmap is shown.
                        if (link.getImageFile() != null && !TextUtils.isEmpty(link.getImageFile().toString())) {
                            Glide.with(mContext).load(link.getImageFile()).into(inboxHolder.imgPreviewIv);
                        } else {
                            Glide.with(mContext).load(R.mipmap.imageicon_32).into(inboxHolder.imgPreviewIv);
                        }
                    });
                }

                // On failure the preview area is hidden, but again only if this request still owns
                // the holder.
                @Override
                public void onFailed(final Exception e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InboxViewHolder inboxHolder = (InboxViewHolder) holder;
                            if (inboxHolder.previewGroup.getTag() != previewToken) {
                                return;
                            }
                            inboxHolder.previewGroup.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        // Company-rating previews have no token check; each result updates whichever item the
        // holder shows when it arrives.
        if (holder instanceof CompanyReviewsHolder) {
            // The URL passes through LinkUtil.withScheme before the preview request and the video
            // check.
            url = LinkUtil.withScheme(url);
            // url is a reassigned parameter, so this effectively final copy is what the anonymous
            // listener and lambdas are allowed to capture.
            String finalUrl = url;
            LinkUtil.getInstance().getLinkPreview(mContext, url, new GetLinkPreviewListener() {
                @Override
                public void onSuccess(final LinkPreview link) {
                    if (mContext != null)
                        ((Activity) mContext).runOnUiThread(() -> {
                            CompanyReviewsHolder companyReviewsHolder = (CompanyReviewsHolder) holder;
                            companyReviewsHolder.previewGroup.setVisibility(View.VISIBLE);
                            companyReviewsHolder.titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                            companyReviewsHolder.descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                            companyReviewsHolder.siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                            companyReviewsHolder.previewGroup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (link.getLink() != null) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                        mContext.startActivity(browserIntent);
                                    }
                                }
                            });
                            if (link.getImageFile() != null && !TextUtils.isEmpty(link.getImageFile().toString())) {
                                if (mContext != null)
                                    Glide.with(mContext).load(link.getImageFile()).into(companyReviewsHolder.imgPreviewIv);
                            } else {
                                if (mContext != null)
                                    Glide.with(mContext).load(R.mipmap.imageicon_32).into(companyReviewsHolder.imgPreviewIv);
                            }

                            // The video check runs only after a successful preview. An empty URL,
                            // or one from which no video id can be read, hides the player.
                            if (TextUtils.isEmpty(finalUrl)) {
                                companyReviewsHolder.youtube_player_view.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(finalUrl))) {
                                    companyReviewsHolder.youtube_player_view.setVisibility(View.GONE);
                                } else {
                                    // A new player listener is added on each successful preview.
                                    // The player becomes visible only inside onReady, after the
                                    // video has been loaded at second 0 and paused.
                                    companyReviewsHolder.youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                                        @Override
                                        public void onReady(YouTubePlayer youTubePlayer) {
                                            super.onReady(youTubePlayer);
                                            youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(finalUrl), 0);
                                            youTubePlayer.pause();
                                            CompanyReviewsHolder inboxHolderrr = (CompanyReviewsHolder) holder;
                                            inboxHolderrr.youtube_player_view.enableBackgroundPlayback(false);
                                            inboxHolderrr.youtube_player_view.setVisibility(View.VISIBLE);

                                        }
                                    });
                                }
                            }
                        });
                }

                // On failure only the preview area is hidden; the player's visibility is left
                // unchanged.
                @Override
                public void onFailed(final Exception e) {
                    if (mContext != null)
                        ((Activity) mContext).runOnUiThread(() -> {
                            CompanyReviewsHolder companyReviewsHolder = (CompanyReviewsHolder) holder;
                            companyReviewsHolder.previewGroup.setVisibility(View.GONE);
                        });
                }
            });
        }

        // Product-rating previews apply results without a token check, and they check for a video
        // right away instead of waiting for the preview.
        if (holder instanceof ProductReviewsHolder) {

            // withScheme is applied before both the preview request and the video-id lookup below,
            // so both see the same URL.
            url = LinkUtil.withScheme(url);
            LinkUtil.getInstance().getLinkPreview(mContext, url, new GetLinkPreviewListener() {
                @Override
                public void onSuccess(final LinkPreview link) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductReviewsHolder companyReviewsHolder = (ProductReviewsHolder) holder;
                            companyReviewsHolder.previewGroup.setVisibility(View.VISIBLE);
                            companyReviewsHolder.titleTv.setText(link.getTitle() != null ? link.getTitle() : "");
                            companyReviewsHolder.descTv.setText(link.getDescription() != null ? link.getDescription() : "");
                            companyReviewsHolder.siteTv.setText(link.getSiteName() != null ? link.getSiteName() : "");
                            companyReviewsHolder.previewGroup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (link.getLink() != null) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                                        mContext.startActivity(browserIntent);
                                    }
                                }
                            });
                            if (link.getImageFile() != null && !TextUtils.isEmpty(link.getImageFile().toString())) {
                                Glide.with(mContext).load(link.getImageFile()).into(companyReviewsHolder.imgPreviewIv);
                            } else {
                                Glide.with(mContext).load(R.mipmap.imageicon_32).into(companyReviewsHolder.imgPreviewIv);
                            }

                        }
                    });
                }

                @Override
                public void onFailed(final Exception e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductReviewsHolder companyReviewsHolder = (ProductReviewsHolder) holder;
                            companyReviewsHolder.previewGroup.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // The video check runs as soon as the request starts, whatever the preview outcome. An
            // empty URL or a missing video id hides the player.
            if (TextUtils.isEmpty(url)) {
                ((ProductReviewsHolder) holder).youtube_player_view.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(Util.getVideoIdFromYoutubeUrl(url))) {
                    ((ProductReviewsHolder) holder).youtube_player_view.setVisibility(View.GONE);
                } else {
                    // Effectively final copy of the reassigned parameter so the anonymous listener
                    // can capture it.
                    String finalUrl = url;
                    ((ProductReviewsHolder) holder).youtube_player_view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer youTubePlayer) {
                            super.onReady(youTubePlayer);
                            youTubePlayer.loadVideo(Util.getVideoIdFromYoutubeUrl(finalUrl), 0);
                            youTubePlayer.pause();
                            ((ProductReviewsHolder) holder).youtube_player_view.enableBackgroundPlayback(false);
                            ((ProductReviewsHolder) holder).youtube_player_view.setVisibility(View.VISIBLE);

                        }
                    });
                }


            }
        }


    }

    // mType selects the backing list; its values are not the VIEW_* view types
    @Override
    public int getItemCount() {
        // Each branch returns its list size, plus one when a trailing empty or progress row is
        // enabled. For mType 4 with 10 items and progress on, the count is 11; with both flags on
        // it is still 11, because only one extra row is added. mType 2 and 3 look only at the
        // empty flag.
        if (mType == 2) {
            // With an empty company list and isEmptyEnable true, the count is 1 and that single
            // row is the empty row.
            return isEmptyEnable ? companyArrayList.size() + 1 : companyArrayList.size();
        } else if (mType == 3) {
            return isEmptyEnable ? companyProblemArrayList.size() + 1 : companyProblemArrayList.size();
        } else if (mType == 4) {
            return (!isEmptyEnable && !isProgressEnabled) ? inboxArrayList.size() : inboxArrayList.size() + 1;
        } else if (mType == 5) {
            return (!isEmptyEnable && !isProgressEnabled) ? problemList.size() : problemList.size() + 1;
        } else if (mType == 6 || mType == 17) {
            return (!isEmptyEnable && !isProgressEnabled) ? searchInnovatorsModelArrayList.size() : searchInnovatorsModelArrayList.size() + 1;
        } else if (mType == 7) {
            return (!isEmptyEnable && !isProgressEnabled) ? ideaArrayList.size() : ideaArrayList.size() + 1;
        } else if (mType == 8) {
            return (!isEmptyEnable && !isProgressEnabled) ? companyUserArrayList.size() : companyUserArrayList.size() + 1;
        } else if (mType == 9) {
            return (!isEmptyEnable && !isProgressEnabled) ? companyUserArrayList.size() : companyUserArrayList.size() + 1;
        } else if (mType == 10) {
            return (!isEmptyEnable && !isProgressEnabled) ? productReviwesArrayList.size() : productReviwesArrayList.size() + 1;
        } else if (mType == 11) {
            return (!isEmptyEnable && !isProgressEnabled) ? productCompanyModelArrayList.size() : productCompanyModelArrayList.size() + 1;
        } else if (mType == 12) {
            return (!isEmptyEnable && !isProgressEnabled) ? companyReviewsArrayList.size() : companyReviewsArrayList.size() + 1;
        } else if (mType == 13 || mType == 16) {
            return (!isEmptyEnable && !isProgressEnabled) ? myTeamModelArrayList.size() : myTeamModelArrayList.size() + 1;
        } else {
            // Unknown mType values yield zero rows, so nothing is ever bound for them.
            return 0;
        }

    }

    /**
     * Decides each row's layout from mType, position and the three flags. A position at or past
     * the list size becomes the empty row if isEmptyEnable is set, or else the progress row if
     * isProgressEnabled is set. Smaller positions get the mType's data layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Without connectivity every position reports the network-issue row. How many such rows
        // appear is still decided by getItemCount.
        if (!isInternetEnabled)
            return VIEW_NETWORK_ISSUE;
        else {
            // Example for mType 5 with 3 problems and both flags on: positions 0 to 2 are
            // VIEW_PROBLEMS_ITEMS, and position 3 is VIEW_EMPTY, because the empty test is made
            // before the progress test.
            if (mType == 2)
                return isEmptyEnable && position >= companyArrayList.size() ? VIEW_EMPTY : VIEW_COMPANY_ITEMS;
            else if (mType == 3)
                return isEmptyEnable && position >= companyProblemArrayList.size() ? VIEW_EMPTY : VIEW_PROBLEM_ITEMS;
            else if (mType == 4)
                return isEmptyEnable && position >= inboxArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= inboxArrayList.size() ? VIEW_PROGRESS : VIEW_INBOX_ITEMS;
            else if (mType == 5)
                return isEmptyEnable && position >= problemList.size() ? VIEW_EMPTY : isProgressEnabled && position >= problemList.size() ? VIEW_PROGRESS : VIEW_PROBLEMS_ITEMS;
            else if (mType == 6)
                return isEmptyEnable && position >= searchInnovatorsModelArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= searchInnovatorsModelArrayList.size() ? VIEW_PROGRESS : VIEW_SEARCH_INNOVATOR_ITEMS;
            else if (mType == 7)
                return isEmptyEnable && position >= ideaArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= ideaArrayList.size() ? VIEW_PROGRESS : VIEW_SENT_INBOX;
            else if (mType == 8)
                return isEmptyEnable && position >= companyUserArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= companyUserArrayList.size() ? VIEW_PROGRESS : VIEW_SELECTOR_ITEMS;
            else if (mType == 9)
                return isEmptyEnable && position >= companyUserArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= companyUserArrayList.size() ? VIEW_PROGRESS : VIEW_COMPANY_NEW_ITEMS;
            else if (mType == 10)
                return isEmptyEnable && position >= productReviwesArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= productReviwesArrayList.size() ? VIEW_PROGRESS : VIEW_PRODUCT_REVIEW;
            else if (mType == 11)
                return isEmptyEnable && position >= productCompanyModelArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= productCompanyModelArrayList.size() ? VIEW_PROGRESS : VIEW_PRODUCT_COMPANY;
            else if (mType == 12)
                return isEmptyEnable && position >= companyReviewsArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= companyReviewsArrayList.size() ? VIEW_PROGRESS : VIEW_COMPANY_REVIEW;
            else if (mType == 13)
                return isEmptyEnable && position >= myTeamModelArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= myTeamModelArrayList.size() ? VIEW_PROGRESS : VIEW_MY_TEAM;
            else if (mType == 16)
                return isEmptyEnable && position >= myTeamModelArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= myTeamModelArrayList.size() ? VIEW_PROGRESS : VIEW_COMPANY_MEMBER;
            else if (mType == 17)
                return isEmptyEnable && position >= searchInnovatorsModelArrayList.size() ? VIEW_EMPTY : isProgressEnabled && position >= searchInnovatorsModelArrayList.size() ? VIEW_PROGRESS : VIEW_SEARCH_INNOVATOR;
            else
                return 0;
        }
    }


    /**
     * Only stores the flag; the adapter must be notified before RecyclerView reflects the added or
     * removed empty row.
     */
    public void setIsEmptyEnabled(boolean isEnabled) {
        this.isEmptyEnable = isEnabled;
    }


    /**
     * Stores connectivity state; once notified, getItemViewType switches every row between the
     * network-issue layout and normal rows.
     */
    public void setInternetEnabled(boolean internetEnabled) {
        this.isInternetEnabled = internetEnabled;
    }

    /**
     * Holds the spinner shown in the trailing loading row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress);
        }
    }

    /**
     * Holds the image and caption of the trailing empty row, which onBindViewHolder restyles by
     * mType.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public LinearLayout emptyTextImageLayout;
        public LinearLayout ll_main_layout;

        public EmptyViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
            emptyTextImageLayout = v.findViewById(R.id.emptyTextImageLayout);
            ll_main_layout = v.findViewById(R.id.ll_main_layout);
        }
    }

    /**
     * The retry button calls clickCommunicator.retrieveInternet with the row's current adapter
     * position. The call is skipped when the holder has no position or no ClickListeners was
     * supplied, which is the case for every constructor except the Company one.
     */
    public class RetryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RetryViewHolder(View v) {
            super(v);
            v.findViewById(R.id.retry).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.retry)
                if (getAdapterPosition() != RecyclerView.NO_POSITION && clickCommunicator != null)
                    clickCommunicator.retrieveInternet(getAdapterPosition());
        }
    }

    /**
     * Holds every inbox row view, including the embedded player, the link preview group and the
     * shared company, product and problem cards. Those cards are toggled per item in
     * onBindViewHolder.
     */
    public class InboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView ivForward;
        public final AppCompatTextView ivNew;
        public NewRoundImage user_image;
        public final LinearLayout bottom_section;
        public TextView txt_username;
        public final TextView txt_posted;
        public final TextView txt_chat_gpt;
        public TextView txt_time;
        public final YouTubePlayerView youtube_player_view;
        public TextView txt_designation;
        public TextView txt_title_is_cool;
        public TextView txt_description;
        public ImageView img_reply;
        public ImageView img_like;
        public ImageView img_dislike;
        public ImageView img_delete;
        public ImageView img_forward;
        public final ImageView imgPreviewIv;
        public final RelativeLayout previewGroup;
        public final TextView titleTv;
        public final TextView descTv;
        public final TextView siteTv;
        public final CardView share_search;
        public final TextView txt_user;
        public final AppCompatRatingBar ratingBar;
        public final TextView txt_descrip;
        public final TextView txt_count;
        public ImageView product_image;
        public TextView txt_product_title;
        public TextView txt_product_price;
        public TextView txt_product_sold_by;
        public CardView share_product;
        public CardView share_problem;
        public TextView txt_problem_titles;
        public TextView txt_problem_descriptions;

        /**
         * Starts with the forwarded marker gone, the new badge invisible and the posted, solution,
         * preview and problem sections hidden, so a fresh row shows nothing until binding turns
         * parts on.
         */
        public InboxViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ivForward = itemView.findViewById(R.id.ivForward);
            ivForward.setVisibility(View.GONE);
            ivNew = itemView.findViewById(R.id.ivNew);
            ivNew.setVisibility(View.INVISIBLE);
            bottom_section = itemView.findViewById(R.id.bottom_section);
            bottom_section.setVisibility(View.VISIBLE);
            user_image = itemView.findViewById(R.id.user_image);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_designation = itemView.findViewById(R.id.txt_designation);
            txt_title_is_cool = itemView.findViewById(R.id.txt_title_is_cool);
            youtube_player_view = itemView.findViewById(R.id.youtube_player_view);
            txt_posted = itemView.findViewById(R.id.txt_problem_posted);
            txt_posted.setVisibility(View.GONE);
            txt_chat_gpt = itemView.findViewById(R.id.txt_chat_gpt);
            txt_chat_gpt.setVisibility(View.GONE);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_description = itemView.findViewById(R.id.txt_description);
            img_reply = itemView.findViewById(R.id.img_replly);
            img_like = itemView.findViewById(R.id.img_like);
            img_dislike = itemView.findViewById(R.id.img_dislike);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_forward = itemView.findViewById(R.id.img_forward);
            imgPreviewIv = itemView.findViewById(R.id.imgPreviewIv);
            previewGroup = itemView.findViewById(R.id.preview_group);
            previewGroup.setVisibility(View.GONE);
            titleTv = itemView.findViewById(R.id.titleTv);
            descTv = itemView.findViewById(R.id.descTv);
            siteTv = itemView.findViewById(R.id.siteTv);
            share_search = itemView.findViewById(R.id.share_search);
            txt_user = itemView.findViewById(R.id.txt_user);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            txt_descrip = itemView.findViewById(R.id.txt_descrip);
            txt_count = itemView.findViewById(R.id.txt_count);
            product_image = itemView.findViewById(R.id.product_image);
            txt_product_title = itemView.findViewById(R.id.txt_product_title);
            txt_product_price = itemView.findViewById(R.id.txt_product_price);
            txt_product_sold_by = itemView.findViewById(R.id.txt_product_sold_by);
            share_product = itemView.findViewById(R.id.share_product);
            share_problem = itemView.findViewById(R.id.share_problem);
            txt_problem_titles = itemView.findViewById(R.id.txt_problem_title);
            txt_problem_descriptions = itemView.findViewById(R.id.txt_problem_descriptions);
            share_problem.setVisibility(View.GONE);
        }


        /**
         * Tapping anywhere else on the row reports InboxTypes.REPLY with the item at the current
         * adapter position, skipped while the holder has no position.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(InboxTypes.REPLY.ordinal(), getAdapterPosition(), v, inboxArrayList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Search result row. Share, recommended and add-to-inbox taps each get their own action code.
     */
    public class SearchListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView user_image;
        public TextView txt_username;
        public TextView txt_company;
        public TextView txt_time;
        public TextView txt_count;
        public TextView txt_score;
        public TextView txt_description;
        public TextView txt_problem_statements;
        public TextView txt_recommended;
        public ImageView ivShare;
        public LinearLayout addInboxLayout;
        public AppCompatRatingBar MyRatingBar;


        public SearchListViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            addInboxLayout = itemView.findViewById(R.id.addInboxLayout);
            addInboxLayout.setOnClickListener(this);
            MyRatingBar = itemView.findViewById(R.id.ratingBar);
            user_image = itemView.findViewById(R.id.user_image);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_company = itemView.findViewById(R.id.txt_company);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_problem_statements = itemView.findViewById(R.id.txt_problem_statements);
            txt_recommended = itemView.findViewById(R.id.txt_recommended);
            ivShare = itemView.findViewById(R.id.ivShare);
            txt_score = itemView.findViewById(R.id.txt_score);
            ivShare.setOnClickListener(this);
            txt_recommended.setOnClickListener(this);
        }

        /**
         * Action codes: 2 share, 3 recommended label, 4 add to inbox, 1 for the rest of the row.
         * Each passes the model at the current adapter position.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (v.getId() == R.id.ivShare)
                    communicator.onItemClickListener(2, getAdapterPosition(), v, searchInnovatorsModelArrayList.get(getAdapterPosition()));
                else if (v.getId() == R.id.txt_recommended)
                    communicator.onItemClickListener(3, getAdapterPosition(), v, searchInnovatorsModelArrayList.get(getAdapterPosition()));
                else if (v.getId() == R.id.addInboxLayout)
                    communicator.onItemClickListener(4, getAdapterPosition(), v, searchInnovatorsModelArrayList.get(getAdapterPosition()));
                else
                    communicator.onItemClickListener(1, getAdapterPosition(), v, searchInnovatorsModelArrayList.get(getAdapterPosition()));
            }
        }
    }


    /**
     * Compact shared-company card used for mType 17; the whole card is one tap target.
     */
    public class CompanySearchListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView txt_user_new_new;
        public final TextView txt_count_new;
        public final AppCompatRatingBar ratingBar_new;
        public final TextView txt_descrip_new;
        public final CardView share_search_new;


        public CompanySearchListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            share_search_new = itemView.findViewById(R.id.share_search_new);
            txt_user_new_new = itemView.findViewById(R.id.txt_user_new_new);
            ratingBar_new = itemView.findViewById(R.id.ratingBar_new);
            txt_descrip_new = itemView.findViewById(R.id.txt_descrip_new);
            txt_count_new = itemView.findViewById(R.id.txt_count_new);
        }

        /**
         * Any tap on the card reports action 1 with the model at the current position.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(1, getAdapterPosition(), v, searchInnovatorsModelArrayList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Sent idea row with counters, a recipient avatar, a link preview and the shared company,
     * product and problem cards.
     */
    public class SentInboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView ivNew;
        public final TextView txt_username;
        public final TextView txt_time;
        public final TextView txt_like_count;
        public final TextView txt_dislike_count;
        public final TextView txt_reply_count;
        public final TextView txt_forward_count;
        public final TextView txt_title;
        public final TextView txt_title_is_cool;
        public final TextView txt_description;
        public final TextView txt_company;
        public final NewRoundImage img_icon;
        public final ImageView img_likeicon;
        public final ImageView img_dislikeicon;
        public final ImageView img_replyicon;
        public final ImageView img_forwardicon;
        public final ImageView imgPreviewIv;
        public final RelativeLayout previewGroup;
        public final TextView titleTv;
        public final TextView descTv;
        public final TextView siteTv;
        public final CardView share_search;
        public final TextView txt_user;
        public final AppCompatRatingBar ratingBar;
        public final TextView txt_descrip;
        public final TextView txt_count;
        public ImageView product_image;
        public TextView txt_product_title;
        public TextView txt_product_price;
        public TextView txt_product_sold_by;
        public CardView share_product;
        public CardView share_problem;
        public TextView txt_problem_titles;
        public TextView txt_problem_descriptions;

        /**
         * Registers the card views as separate tap targets, and starts with the preview and
         * problem card hidden and the new badge invisible.
         */
        public SentInboxViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_company = itemView.findViewById(R.id.txt_company);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_like_count = itemView.findViewById(R.id.txt_like_count);
            txt_dislike_count = itemView.findViewById(R.id.txt_dislike_count);
            txt_reply_count = itemView.findViewById(R.id.txt_reply_count);
            txt_forward_count = itemView.findViewById(R.id.txt_forward_count);
            txt_title_is_cool = itemView.findViewById(R.id.txt_title_is_cool);
            ivNew = itemView.findViewById(R.id.ivNew);
            ivNew.setVisibility(View.INVISIBLE);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_likeicon = itemView.findViewById(R.id.img_likeicon);
            img_dislikeicon = itemView.findViewById(R.id.img_dislikeicon);
            img_replyicon = itemView.findViewById(R.id.img_replyicon);
            img_forwardicon = itemView.findViewById(R.id.img_forwardicon);
            imgPreviewIv = itemView.findViewById(R.id.imgPreviewIv);
            previewGroup = itemView.findViewById(R.id.preview_group);
            previewGroup.setVisibility(View.GONE);
            titleTv = itemView.findViewById(R.id.titleTv);
            descTv = itemView.findViewById(R.id.descTv);
            siteTv = itemView.findViewById(R.id.siteTv);
            share_search = itemView.findViewById(R.id.share_search);
            share_search.setOnClickListener(this);
            txt_user = itemView.findViewById(R.id.txt_user);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            txt_descrip = itemView.findViewById(R.id.txt_descrip);
            txt_count = itemView.findViewById(R.id.txt_count);
            product_image = itemView.findViewById(R.id.product_image);
            txt_product_title = itemView.findViewById(R.id.txt_product_title);
            txt_product_price = itemView.findViewById(R.id.txt_product_price);
            txt_product_sold_by = itemView.findViewById(R.id.txt_product_sold_by);
            share_product = itemView.findViewById(R.id.share_product);
            share_product.setOnClickListener(this);
            share_problem = itemView.findViewById(R.id.share_problem);
            txt_problem_titles = itemView.findViewById(R.id.txt_problem_title);
            txt_problem_descriptions = itemView.findViewById(R.id.txt_problem_descriptions);
            share_problem.setVisibility(View.GONE);
            share_problem.setOnClickListener(this);

        }

        /**
         * Action codes: 4 shared problem, 3 shared product, 1 shared company, 2 for the row
         * itself. Each passes the Idea at getAdapterPosition().
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_problem)
                communicator.onItemClickListener(4, getAdapterPosition(), v, ideaArrayList.get(getAdapterPosition()));
            else if (v.getId() == R.id.share_product)
                communicator.onItemClickListener(3, getAdapterPosition(), v, ideaArrayList.get(getAdapterPosition()));
            else if (v.getId() == R.id.share_search)
                communicator.onItemClickListener(1, getAdapterPosition(), v, ideaArrayList.get(getAdapterPosition()));
            else
                communicator.onItemClickListener(2, getAdapterPosition(), v, ideaArrayList.get(getAdapterPosition()));
        }
    }

    /**
     * Selector chip for mType 8 showing the designation and an avatar.
     */
    public class SelectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTitle;
        public AppCompatImageView ivImage;
        public CardView cvCross;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivImage = itemView.findViewById(R.id.iv_image);
            cvCross = itemView.findViewById(R.id.cv_cross);
        }

        /**
         * Tapping the chip reports action 100 with the user at the current position.
         */
        @Override
        public void onClick(View v) {

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(100, getAdapterPosition(), v, companyUserArrayList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Checkable user row for mType 9. The avatar card and the row are separate tap targets.
     */
    public class SelectorItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_userDesignation;
        public CheckBox checkboxDesignation;
        public ImageView img_icon;
        public RelativeLayout relativeLayout;
        public RelativeLayout content;
        public CardView cvImg;

        public SelectorItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_userDesignation = itemView.findViewById(R.id.txt_userDesignation);
            checkboxDesignation = itemView.findViewById(R.id.checkboxDesignation);
            img_icon = itemView.findViewById(R.id.img_icon);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            cvImg = itemView.findViewById(R.id.cvImg);
            content = itemView.findViewById(R.id.content);
            cvImg.setOnClickListener(this);
        }

        /**
         * A tap on the avatar card reports action 101; any other tap reports 100, the same code
         * the checkbox listener sends.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cvImg) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    communicator.onItemClickListener(101, getAdapterPosition(), v, companyUserArrayList.get(getAdapterPosition()));
                }
            } else {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    communicator.onItemClickListener(100, getAdapterPosition(), v, companyUserArrayList.get(getAdapterPosition()));
                }
            }

        }
    }

    /**
     * Team member row for mType 13 with name, designation, avatar card and checkbox.
     */
    public class MyTeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_userDesignation;
        public TextView txtUserName;
        public CheckBox checkboxDesignation;
        public ImageView img_icon;
        public RelativeLayout relativeLayout;
        public RelativeLayout content;
        public CardView cvImg;

        public MyTeamViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_userDesignation = itemView.findViewById(R.id.txt_userDesignation);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            checkboxDesignation = itemView.findViewById(R.id.checkboxDesignation);
            img_icon = itemView.findViewById(R.id.img_icon);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            cvImg = itemView.findViewById(R.id.cvImg);
            content = itemView.findViewById(R.id.content);
            cvImg.setOnClickListener(this);
        }

        /**
         * A tap on the avatar card reports 101; a tap on the row reports 100 with the member from
         * myTeamModelArrayList.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cvImg) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    communicator.onItemClickListener(101, getAdapterPosition(), v, myTeamModelArrayList.get(getAdapterPosition()));
                }
            } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(100, getAdapterPosition(), v, myTeamModelArrayList.get(getAdapterPosition()));
            }

        }
    }

    /**
     * Company member row for mType 16, showing the company name and a letter avatar.
     */
    public class CompanyMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtUserName;
        public ImageView img_icon;

        public CompanyMemberViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            img_icon = itemView.findViewById(R.id.img_icon);
        }

        /**
         * A row tap reports action 100 with the entry at the current adapter position.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                communicator.onItemClickListener(100, getAdapterPosition(), v, myTeamModelArrayList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Problem row. Share and delete icons are separate tap targets from the row itself.
     */
    public class ProblemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_username;
        public TextView txt_time;
        public TextView txt_description;
        public TextView txt_problem_statements;
        public TextView tv_dead_line;
        public TextView txt_challenge_type;
        public TextView txt_company;
        public NewRoundImage img_icon;
        public ImageView img_share;
        public ImageView img_delete;
        public TextView txt_problem_category;

        public ProblemsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            img_icon = itemView.findViewById(R.id.img_icon);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_company = itemView.findViewById(R.id.txt_company);
            txt_problem_category = itemView.findViewById(R.id.txt_problem_category);
            tv_dead_line = itemView.findViewById(R.id.tv_dead_line);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_problem_statements = itemView.findViewById(R.id.txt_problem_statements);
            txt_challenge_type = itemView.findViewById(R.id.txt_challenge_type);
            img_share = itemView.findViewById(R.id.img_share);
            img_share.setOnClickListener(this);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_delete.setOnClickListener(this);
        }

        /**
         * Action codes: 3 delete, 1 share, 2 for the row itself. Each passes the Problem at the
         * current position.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (v.getId() == R.id.img_delete) {
                    communicator.onItemClickListener(3, getAdapterPosition(), v, problemList.get(getAdapterPosition()));

                } else {
                    if (v.getId() == R.id.img_share) {
                        communicator.onItemClickListener(1, getAdapterPosition(), v, problemList.get(getAdapterPosition()));
                    } else {
                        communicator.onItemClickListener(2, getAdapterPosition(), v, problemList.get(getAdapterPosition()));
                    }
                }
            }
        }
    }

    /**
     * Company row for mType 2. Taps go to clickCommunicator, which the only constructor that fills
     * companyArrayList also sets.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtCompanyName;
        public ImageView imgIcon;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtCompanyName = itemView.findViewById(R.id.txt_displayname);
            imgIcon = itemView.findViewById(R.id.img_icon);
        }

        /**
         * Reports the tapped Company and its adapter position through ClickListeners.onItemClick,
         * skipped when the holder has no position.
         */
        @Override
        public void onClick(View v) {

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int id = v.getId();
                clickCommunicator.onItemClick(companyArrayList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Company row with problem count for mType 3; the checkbox is hidden as soon as the holder is
     * created.
     */
    public class ProblemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_problem_statements;
        public TextView txt_companyname;
        public ImageView img_icon;
        public CheckBox checkboxCompany;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_problem_statements = itemView.findViewById(R.id.txt_problem_statements);
            txt_companyname = itemView.findViewById(R.id.txt_companyname);
            img_icon = itemView.findViewById(R.id.img_icon);
            checkboxCompany = itemView.findViewById(R.id.checkboxCompany);
            checkboxCompany.setVisibility(View.GONE);
        }

        /**
         * Reports the company at the current position through onItemClick; the item view is the
         * only view this holder registers for clicks.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int id = v.getId();
                if (id == R.id.checkboxCompany) {
                    clickCommunicator.onItemClick(companyProblemArrayList.get(getAdapterPosition()), getAdapterPosition());

                } else {
                    clickCommunicator.onItemClick(companyProblemArrayList.get(getAdapterPosition()), getAdapterPosition());
                }

            }
        }
    }

    /**
     * Company-rating row. It holds the preview views and the player that loadImage fills, and it
     * has no click handling of its own.
     */
    public class CompanyReviewsHolder extends RecyclerView.ViewHolder {
        public ImageView user_image;
        public TextView txt_username;
        public TextView txt_company;
        public TextView txt_time;
        public TextView txt_count;
        public TextView txt_description;
        public TextView txt_problem_statements;
        public TextView txt_recommended;
        public ImageView ivShare;
        public LinearLayout addInboxLayout;
        public AppCompatRatingBar MyRatingBar;

        public final ImageView imgPreviewIv;
        public final RelativeLayout previewGroup;
        public final TextView titleTv;
        public final TextView descTv;
        public final TextView siteTv;
        public final YouTubePlayerView youtube_player_view;

        public CompanyReviewsHolder(View itemView) {
            super(itemView);
            addInboxLayout = itemView.findViewById(R.id.addInboxLayout);
            youtube_player_view = itemView.findViewById(R.id.youtube_player_view);
            MyRatingBar = itemView.findViewById(R.id.ratingBar);
            user_image = itemView.findViewById(R.id.user_image);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_company = itemView.findViewById(R.id.txt_company);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_problem_statements = itemView.findViewById(R.id.txt_problem_statements);
            txt_recommended = itemView.findViewById(R.id.txt_recommended);
            ivShare = itemView.findViewById(R.id.ivShare);
            imgPreviewIv = itemView.findViewById(R.id.imgPreviewIv);
            previewGroup = itemView.findViewById(R.id.preview_group);
            previewGroup.setVisibility(View.GONE);
            titleTv = itemView.findViewById(R.id.titleTv);
            descTv = itemView.findViewById(R.id.descTv);
            siteTv = itemView.findViewById(R.id.siteTv);
        }
    }

    /**
     * Product-rating row with the same preview and player views as CompanyReviewsHolder, also
     * without click handling.
     */
    public class ProductReviewsHolder extends RecyclerView.ViewHolder {
        public ImageView user_image;
        public TextView txt_username;
        public TextView txt_company;
        public TextView txt_time;
        public TextView txt_count;
        public TextView txt_description;
        public TextView txt_problem_statements;
        public TextView txt_recommended;
        public ImageView ivShare;
        public LinearLayout addInboxLayout;
        public AppCompatRatingBar MyRatingBar;
        public final YouTubePlayerView youtube_player_view;
        public final ImageView imgPreviewIv;
        public final RelativeLayout previewGroup;
        public final TextView titleTv;
        public final TextView descTv;
        public final TextView siteTv;

        public ProductReviewsHolder(View itemView) {
            super(itemView);
            addInboxLayout = itemView.findViewById(R.id.addInboxLayout);
            MyRatingBar = itemView.findViewById(R.id.ratingBar);
            user_image = itemView.findViewById(R.id.user_image);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_company = itemView.findViewById(R.id.txt_company);
            youtube_player_view = itemView.findViewById(R.id.youtube_player_view);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_problem_statements = itemView.findViewById(R.id.txt_problem_statements);
            txt_recommended = itemView.findViewById(R.id.txt_recommended);
            ivShare = itemView.findViewById(R.id.ivShare);
            imgPreviewIv = itemView.findViewById(R.id.imgPreviewIv);
            previewGroup = itemView.findViewById(R.id.preview_group);
            previewGroup.setVisibility(View.GONE);
            titleTv = itemView.findViewById(R.id.titleTv);
            descTv = itemView.findViewById(R.id.descTv);
            siteTv = itemView.findViewById(R.id.siteTv);
        }
    }

    /**
     * Product tile for mType 11 with title, price and image.
     */
    public class ProductCompanyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView price;
        public ImageView product_image;

        public ProductCompanyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            product_image = itemView.findViewById(R.id.product_image);
        }

        /**
         * A tap on the tile reports action 100 with the ProductCompanyModel at the current adapter
         * position.
         */
        @Override
        public void onClick(View v) {

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int id = v.getId();
                communicator.onItemClickListener(100,
                        getAdapterPosition(), v, productCompanyModelArrayList.get(getAdapterPosition()));

            }
        }
    }
}
