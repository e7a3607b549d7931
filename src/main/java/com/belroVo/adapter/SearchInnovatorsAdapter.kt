/*
 * Feeds a RecyclerView of search results from one list of SearchInnovatorsModel. Each entry is
 * drawn with one of four row layouts, picked once from the type given at construction, and status
 * rows cover the empty, loading and offline states. getItemCount and getItemViewType read the
 * three flags set by setEmpty, setProgress and setInternet, and onCreateViewHolder turns the
 * chosen view type into a holder that onBindViewHolder fills from the list entry at that position.
 * Row clicks go from the holders back to the Communicator passed to setListener, carrying a code
 * or position, the clicked view and the list entry. No setter here calls a notify method, so
 * callers must notify the adapter after changing the flags or the list.
 */
package com.belroVo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.belroVo.R
import com.belroVo.entity.Communicator
import com.belroVo.entity.RecommendationEngine
import com.belroVo.entity.SearchInnovatorsModel
import com.belroVo.util.Util
import com.belroVo.util.loader.Colors
import com.belroVo.util.loader.style.ThreeBounce
import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * The list reference is kept as given, so changes the caller makes to it show up at the next bind
 * or click, once the adapter has been notified.
 */
class SearchInnovatorsAdapter(
    val mContext: Context,
    val searchInnovatorsArrayList: ArrayList<SearchInnovatorsModel>,
    val type: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids only need to be distinct from one another; VIEW_PROGRESS has no branch of its
     * own in onCreateViewHolder and is served by its else branch.
     */
    private val VIEW_PROGRESS = 1
    private val VIEW_EMPTY = 2
    private val VIEW_NETWORK_ISSUE = 3
    private val VIEW_COMPANY_ITEMS = 4
    private val VIEW_SERVICE_ITEMS = 6
    private val VIEW_PRODUCT_ITEMS = 5
    private val VIEW_SEARCH_INNOVATOR_ITEMS = 7
    /**
     * Built from mContext in init and used for every row layout except the progress row.
     */
    private val inflater: LayoutInflater

    /**
     * Copy of the constructor type, compared against RecommendationEngine ordinals in
     * getItemViewType to pick the row layout.
     */
    private val mTypes: Int

    /**
     * Must be set before any row can be clicked, because every holder calls it through !! and
     * would throw on null.
     */
    var mListener: Communicator? = null
    /**
     * All three flags start false, so until setInternet(true) is called the adapter reports a
     * single offline row whatever the list holds.
     */
    private var isEmpty = false
    private var isProgress = false
    private var isInternet = false

    init {
        this.mTypes = type
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * These setters only store the flag; the row count and view types change only after the caller
     * notifies the adapter.
     */
    fun setEmpty(isEmpty: Boolean) { this.isEmpty = isEmpty }
    fun setProgress(isProgress: Boolean) { this.isProgress = isProgress }
    fun setInternet(isInternet: Boolean) { this.isInternet = isInternet }

    fun setListener(listener: Communicator) {
        mListener = listener
    }

    /**
     * Maps each view type to its layout and holder; attachToRoot is false because RecyclerView
     * adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)

        when (viewType) {
            VIEW_EMPTY -> {
                val view =
                    this.inflater.inflate(R.layout.search_no_result_layout, viewGroup, false)
                return EmptyViewHolder(
                    view as ViewGroup
                )
            }

            VIEW_NETWORK_ISSUE -> {
                val view1 = this.inflater.inflate(R.layout.no_internet_activity, viewGroup, false)
                return RetryViewHolder(
                    view1 as ViewGroup
                )

            }
            VIEW_SERVICE_ITEMS -> {
                val view = this.inflater.inflate(R.layout.search_innovators_items, viewGroup, false)
                return ViewHolder(
                    view as ViewGroup
                )
            }

            VIEW_PRODUCT_ITEMS -> {
                val view2 = this.inflater.inflate(R.layout.product_item, viewGroup, false)
                return ProductViewHolder(
                    view2 as ViewGroup
                )
            }

            VIEW_COMPANY_ITEMS -> {
                val view2 = this.inflater.inflate(R.layout.companies_item, viewGroup, false)
                return CompaniesViewHolder(
                    view2 as ViewGroup
                )
            }

            VIEW_SEARCH_INNOVATOR_ITEMS -> {
                val view2 = this.inflater.inflate(R.layout.search_list_main_item, viewGroup, false)
                return SearchListViewHolder(
                    view2 as ViewGroup
                )
            }

            else -> {
                // Reached by VIEW_PROGRESS and any unmatched type, and uses the local inflater
                // from the parent's context.
                val view3 = inflater.inflate(R.layout.progress_item, viewGroup, false)
                return ProgressViewHolder(
                    view3 as ViewGroup
                )
            }
        }
    }

    /**
     * The holder checks are independent and at most one matches. Only the item holders index the
     * list, which matters because a trailing empty or progress row sits at position list.size, one
     * past the last entry.
     */
    @SuppressLint("SimpleDateFormat", "SetTextI18n", "RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ProgressViewHolder) {
            // A new drawable is made on every bind, with 100 by 100 pixel bounds and the first
            // entry of Colors.colors as its color.
            val threeBounce = ThreeBounce()
            threeBounce.setBounds(0, 0, 100, 100)
            threeBounce.color = Colors.colors[0]
            holder.progressBar.indeterminateDrawable = threeBounce
        }

        if (holder is EmptyViewHolder) {
            // The empty row shows the search and no-result texts and the image layout, and hides
            // the company text and the main layout.
            holder.tvSearch.visibility = View.VISIBLE
            holder.tvCompany.visibility = View.GONE
            holder.tvNoResult.visibility = View.VISIBLE
            holder.emptyTextImageLayout.visibility = View.VISIBLE
            holder.mainLayout.visibility = View.GONE
        }

        if (holder is ViewHolder) {
            val mImagesItems = searchInnovatorsArrayList[position]
            // A count of "12" makes the title from the name together with the count, while an
            // empty count or "0" uses only the name.
            if (!TextUtils.isEmpty(mImagesItems.innovator_count) && !mImagesItems.innovator_count.equals(
                    "0",
                    ignoreCase = true
                )
            ) {
                holder.title.text =
                    Util.getStringData(mContext, mImagesItems.name, mImagesItems.innovator_count)
            } else {
                holder.title.text = Util.getStringDataNormal(mImagesItems.name)
            }

        }


        if (holder is ProductViewHolder) {
            val mImagesItems = searchInnovatorsArrayList[position]
            holder.share_product.visibility = View.VISIBLE

            // A price of "25" becomes "$25"; an empty price or "0" becomes an empty string.
            val price = if (!TextUtils.isEmpty(mImagesItems.price) && !mImagesItems.price.equals(
                    "0",
                    ignoreCase = true
                )
            ) {
                "$" + mImagesItems.price
            } else {
                ""
            }
            holder.txt_product_price.text = price
            // The price and seller texts are filled in but then hidden, so a product row shows
            // only its title and image.
            holder.txt_product_price.visibility = View.GONE
            holder.txt_product_sold_by.text = mImagesItems.sold_by
            holder.txt_product_title.text = mImagesItems.post_title
            holder.txt_product_sold_by.visibility = View.GONE
            if (!TextUtils.isEmpty(mImagesItems.attachment)) {
                // Spaces become %20 before loading, so "my photo.png" loads as "my%20photo.png";
                // Glide then resizes to a square _70sdp wide.
                val imagePath =
                    mImagesItems.attachment.replace(" ".toRegex(), "%20")

                Glide.with(mContext).load(imagePath).override(
                    mContext.resources.getDimensionPixelOffset(R.dimen._70sdp),
                    mContext.resources.getDimensionPixelOffset(R.dimen._70sdp)
                ).into(holder.product_image)
            } else {
                // Setting the fallback icon also replaces any image left over from a recycled row.
                holder.product_image.setImageResource(R.mipmap.ic_launcher)
            }
        }

        if (holder is CompaniesViewHolder) {
            val mImagesItems = searchInnovatorsArrayList[position]

            holder.txt_score.text = mImagesItems.belrovo_score
            // avg_rating must be a numeric string, since toFloat throws NumberFormatException
            // otherwise; an empty value gives zero stars.
            if (!TextUtils.isEmpty(mImagesItems.avg_rating)) {
                holder.MyRatingBar.rating =
                    mImagesItems.avg_rating.toFloat()
            } else {
                holder.MyRatingBar.rating = 0F
            }
            // The review count is wrapped in parentheses, so 7 is shown as "(7)".
            holder.txt_count.text = "(" + mImagesItems.reviews_count + ")"
            holder.txt_product_sold_by.text = mImagesItems.post_content
            holder.txt_product_title.text = mImagesItems.post_title

            if (!TextUtils.isEmpty(mImagesItems.attachment)) {

                val imagePath =
                    mImagesItems.attachment.replace(" ".toRegex(), "%20")
                Glide.with(mContext).load(imagePath).override(
                    mContext.resources.getDimensionPixelOffset(R.dimen._70sdp),
                    mContext.resources.getDimensionPixelOffset(R.dimen._70sdp)
                ).into(holder.product_image)
            } else {
                holder.product_image.setImageResource(R.mipmap.ic_launcher)
            }
        }

        if (holder is SearchListViewHolder) {
            val mImagesItems = searchInnovatorsArrayList.get(position)

            holder.txt_score.text = mImagesItems.belrovo_score
            holder.txt_username.text = mImagesItems.post_title
            if (!TextUtils.isEmpty(mImagesItems.avg_rating)) {
                holder.MyRatingBar.rating =
                    mImagesItems.avg_rating.toFloat()
            } else {
                holder.MyRatingBar.rating = 0F
            }
            holder.txt_count.text = "(" + mImagesItems.reviews_count + ")"
            holder.txt_description.text = mImagesItems.post_content


            // When recommended is "0" the add-to-inbox control is shown, and otherwise the
            // recommended label is shown; exactly one of the two is visible.
            if (mImagesItems.recommended.equals("0", ignoreCase = true)) {
                holder.txt_recommended.visibility = View.GONE
                holder.addInboxLayout.visibility = View.VISIBLE
            } else {
                holder.txt_recommended.visibility = View.VISIBLE
                holder.addInboxLayout.visibility = View.GONE

            }
            if (!TextUtils.isEmpty(mImagesItems.attachment)) {


                val imagePath =
                    mImagesItems.attachment.replace(" ".toRegex(), "%20")
                // This image loads with no size override, unlike the product and company rows.
                Glide.with(mContext).load(imagePath).into(holder.user_image)
            } else {
                holder.user_image.setImageResource(R.mipmap.ic_launcher)
            }
        }

    }

    /**
     * Holds a product row. Taps on the whole row and on the share card both reach onClick, which
     * passes the position twice; the view argument tells the listener which one was tapped.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(v: View) {

            // -1 is RecyclerView.NO_POSITION, seen when the row was removed or is not laid out
            // yet, so the list is not indexed with it.
            if (adapterPosition != -1) {
                when (v.id) {
                    else -> mListener!!.onItemClickListener(
                        adapterPosition,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )

                }
            }
        }

        /**
         * This init block runs before the properties below are set, which is allowed because it
         * only touches the constructor's itemView.
         */
        init {
            itemView.setOnClickListener(this)
        }

        val product_image: ImageView = itemView.findViewById(R.id.product_image)
        val txt_product_title: TextView = itemView.findViewById(R.id.txt_product_title)
        val txt_product_price: TextView = itemView.findViewById(R.id.txt_product_price)
        val txt_product_sold_by: TextView = itemView.findViewById(R.id.txt_product_sold_by)
        val cvShare_product: CardView = itemView.findViewById(R.id.cvShare_product)
        val share_product: CardView = itemView.findViewById(R.id.share_product)

        /**
         * Must come after cvShare_product, since Kotlin runs property initializers and init blocks
         * in the order they are declared.
         */
        init {
            cvShare_product.setOnClickListener(this)
        }
    }

    /**
     * Holds a service row; bind fills only title, and a tap on the row reports its position twice
     * along with the entry.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(v: View) {

            if (adapterPosition != -1) {
                when (v.id) {
                    else -> mListener!!.onItemClickListener(
                        adapterPosition,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )

                }
            }
        }

        init {
            itemView.setOnClickListener(this)
        }

        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)

    }

    /**
     * Holds the offline row and routes clicks on its retry view to this holder's onClick.
     */
    inner class RetryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.findViewById<View>(R.id.retry).setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Nested rather than inner because it reads nothing from the adapter; it only looks up the
     * views that bind toggles.
     */
    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvSearch: TextView = v.findViewById(R.id.tv_search_item)
        val tvCompany: TextView = v.findViewById(R.id.tv_company)
        val tvNoResult: TextView = v.findViewById(R.id.tv_no_result)
        val emptyTextImageLayout: LinearLayout = v.findViewById(R.id.emptyTextImageLayout)
        val mainLayout: LinearLayout = v.findViewById(R.id.ll_main_layout)

    }

    /**
     * The progress bar's indeterminate drawable is replaced with a ThreeBounce each time this row
     * is bound.
     */
    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    }

    /**
     * Holds a company row. Whole-row and share-card taps both report the position twice, and bind
     * fills score, rating, review count, content, title and image.
     */
    inner class CompaniesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View) {

            if (adapterPosition != -1) {
                when (v.id) {
                    else -> mListener!!.onItemClickListener(
                        adapterPosition,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )

                }
            }
        }

        init {
            itemView.setOnClickListener(this)
        }

        val product_image: ImageView = itemView.findViewById(R.id.product_image)
        val txt_product_title: TextView = itemView.findViewById(R.id.txt_product_title)
        val txt_product_price: TextView = itemView.findViewById(R.id.txt_product_price)
        val txt_product_sold_by: TextView = itemView.findViewById(R.id.txt_product_sold_by)
        val cvShare_product: CardView = itemView.findViewById(R.id.cvShare_product)

        init {
            cvShare_product.setOnClickListener(this)
        }

        val txt_score: TextView = itemView.findViewById(R.id.txt_score)
        val txt_count: TextView = itemView.findViewById(R.id.txt_count)
        /**
         * Bound from avg_rating, with zero stars when that value is empty.
         */
        val MyRatingBar: AppCompatRatingBar = itemView.findViewById(R.id.ratingBar)


    }

    /**
     * Holds an innovator search row. The first listener argument is an action code: 2 for share, 3
     * for the recommended label, 4 for the add-to-inbox layout, and 1 for a tap anywhere else on
     * the row.
     */
    inner class SearchListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(v: View) {

            if (adapterPosition != -1) {
                when (v.id) {
                    R.id.ivShare -> mListener!!.onItemClickListener(
                        2,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )
                    R.id.txt_recommended -> mListener!!.onItemClickListener(
                        3,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )
                    R.id.addInboxLayout -> mListener!!.onItemClickListener(
                        4,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )
                    else -> mListener!!.onItemClickListener(
                        1,
                        adapterPosition,
                        v,
                        searchInnovatorsArrayList[adapterPosition]
                    )
                }
            }
        }

        init {
            // Sends whole-row taps to onClick, where a view id other than the three controls
            // reports action code 1.
            itemView.setOnClickListener(this)
        }

        val addInboxLayout: LinearLayout = itemView.findViewById(R.id.addInboxLayout)

        /**
         * Placed after the addInboxLayout declaration, because init blocks run in declaration
         * order and would find the property unset if placed before it.
         */
        init {
            addInboxLayout.setOnClickListener(this)
        }
        val MyRatingBar: AppCompatRatingBar = itemView.findViewById(R.id.ratingBar)
        val user_image: ImageView = itemView.findViewById(R.id.user_image)
        val txt_username: TextView = itemView.findViewById(R.id.txt_username)
        val txt_count: TextView = itemView.findViewById(R.id.txt_count)
        val txt_description: TextView = itemView.findViewById(R.id.txt_description)
        val txt_recommended: TextView = itemView.findViewById(R.id.txt_recommended)
        val ivShare: ImageView = itemView.findViewById(R.id.ivShare)
        val txt_score: TextView = itemView.findViewById(R.id.txt_score)


        /**
         * Runs only after ivShare and txt_recommended are assigned, for the same declaration-order
         * reason.
         */
        init {
            ivShare.setOnClickListener(this)
            txt_recommended.setOnClickListener(this)
        }
    }

    // An extra trailing row holds the empty or progress view; offline shows a single retry row.
    override fun getItemCount(): Int {
        // With internet, 5 entries and isProgress set, the count is 6, and the extra row at
        // position 5 becomes the progress row.
        return if (isInternet) {
            if (isEmpty || isProgress)
                1 + searchInnovatorsArrayList.size
            else
                searchInnovatorsArrayList.size
        } else {
            1
        }
    }

    /**
     * Status rows are picked only at positions at or past the list size. Empty wins over progress
     * when both flags are set. Every other position gets the single item type that mTypes selects,
     * and offline gives VIEW_NETWORK_ISSUE at every position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isInternet) {
            if (isEmpty && (position >= searchInnovatorsArrayList.size)) {
                VIEW_EMPTY
            } else if (isProgress && (position >= searchInnovatorsArrayList.size)) {
                VIEW_PROGRESS
            } else
                if (mTypes == RecommendationEngine.PRODUCTS.ordinal) {
                    VIEW_PRODUCT_ITEMS
                } else if (mTypes == RecommendationEngine.COMPANIES.ordinal) {
                    VIEW_COMPANY_ITEMS
                } else if (mTypes == RecommendationEngine.GET_INNOVATION.ordinal) {
                    VIEW_SEARCH_INNOVATOR_ITEMS
                } else {
                    // Any mTypes that is not the PRODUCTS, COMPANIES or GET_INNOVATION ordinal
                    // falls back to service rows.
                    VIEW_SERVICE_ITEMS
                }
        } else {
            VIEW_NETWORK_ISSUE
        }
    }


}
