/*
 * Singleton helper that checks whether mobile or Wi-Fi data is connected, builds login and
 * term-search request objects, and turns a past Date into a localized relative-time string.
 * initAppUtils creates the single instance and getInstance returns it, so initAppUtils must run
 * first. The methods keep no state of their own and take what they need from their arguments or
 * the passed Context.
 */
package com.belroVo.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.belroVo.R
import com.belroVo.network.requests.LoginRequest
import com.belroVo.network.requests.SearchTermsDataRequest
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

//private constructor to make a singleton..
class AppUtils private constructor(context: Context) {

    /**
     * Checks mobile before Wi-Fi and returns true on the first one that is connected; no other
     * network type is looked at, so only these two can make the result true.
     */
    fun hasConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var mobileInfo: NetworkInfo? = null
        var wifiInfo: NetworkInfo? = null
        var connected = false
        // If the system has no network info of a type, that type is skipped and counts as not
        // connected.
        mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (mobileInfo?.state == NetworkInfo.State.CONNECTED) return true

        wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo?.state == NetworkInfo.State.CONNECTED) return true
        return connected
    }

    companion object {
        private var INSTANCE: AppUtils? = null

        fun getInstance(): AppUtils {
            // initAppUtils must run first, or every call here throws.
            if (INSTANCE == null) {
                throw RuntimeException("AppUtils is being invoked before initializing.")
            }
            return INSTANCE as AppUtils
        }

        fun initAppUtils(context: Context) {
            // Each call builds a fresh instance and replaces any earlier one.
            INSTANCE = AppUtils(context)
        }
    }

    fun getLoginRequest(): LoginRequest {
        val loginModel = LoginRequest()
        loginModel.username = "example_user"
        loginModel.password = "PASSWORD_PLACEHOLDER"
        return loginModel

    }

    /**
     * Picks the first unit, from seconds up to years, whose count is within its limit, then
     * formats it with the matching singular or plural string resource.
     */
    fun timeAgo(context: Context, date: Date): String {

        val calendar = Calendar.getInstance()
        calendar.time = date

        var strToReturn: String

        val nowTime = Calendar.getInstance().timeInMillis / 1000
        val then = calendar.timeInMillis / 1000 // divide by 1000 to get seconds
        // A date in the future gives a negative ago, which falls into the just-now branch.
        val ago = nowTime - then // in seconds


        // Integer division runs before roundToInt, so each count is floored: 119 seconds gives 1
        // minute and 3659 seconds gives 60 minutes.
        val minutes = (ago / 60).toDouble().roundToInt() // in minutes
        val hours = (ago / 3600).toDouble().roundToInt() // in hours
        val days = (ago / 86400).toDouble().roundToInt() // in days
        val weeks = (ago / 604800).toDouble().roundToInt() // in weeks
        val months = (ago / 2600640).toDouble().roundToInt() // in months (30 days)
        val years = (ago / 31207680).toDouble().roundToInt() // in year

        if (ago <= 60) {
            strToReturn = context.getString(R.string.just_now)
        } else if (minutes <= 60) {
            //minutes
            if (minutes == 1) {
                val string = context.getString(R.string.x_minute_ago)
                strToReturn = String.format(string, minutes)
            } else {
                val string = context.getString(R.string.x_minutes_ago)
                strToReturn = String.format(string, minutes)
            }
        } else if (hours <= 24) {
            //hours
            if (hours == 1) {
                // Reached from 3660 seconds up, where minutes is 61 and so over its limit.
                val string = context.getString(R.string.x_hour_ago)
                strToReturn = String.format(string, hours)
            } else {
                val string = context.getString(R.string.x_hours_ago)
                strToReturn = String.format(string, hours)
            }
        } else if (days <= 7) {
            //days
            if (days == 1) {
                // One day, such as 25 hours (hours 25, days 1), uses the yesterday string instead
                // of a numbered one.
                val string = context.getString(R.string.yesterday)
                strToReturn = String.format(string, days)
            } else {
                val string = context.getString(R.string.x_days_ago)
                strToReturn = String.format(string, days)
            }
        } else if (weeks <= 4.3) { //4.3==52/12
            //weeks
            if (weeks == 1) {
                // Weeks is an Int, so the 4.3 limit admits 1 to 4 weeks; 35 days gives weeks 5 and
                // moves on to months.
                val string = context.getString(R.string.x_week_ago)
                strToReturn = String.format(string, weeks)
            } else {
                val string = context.getString(R.string.x_weeks_ago)
                strToReturn = String.format(string, weeks)
            }
        } else if (months <= 12) {
            //months
            if (months == 1) {
                val string = context.getString(R.string.x_month_ago)
                // At 35 days, months is 3024000 / 2600640 = 1 after integer division, so the
                // singular string is used.
                strToReturn = String.format(string, months)
            } else {
                val string = context.getString(R.string.x_months_ago)
                strToReturn = String.format(string, months)
            }
        } else {
            //(years)
            if (years == 1) {
                // Reached only when months is above 12; years is then at least 1, since its
                // divisor is twelve times the month divisor.
                val string = context.getString(R.string.x_year_ago)
                strToReturn = String.format(string, years)
            } else {
                val string = context.getString(R.string.x_years_ago)
                strToReturn = String.format(string, years)
            }
        }

        return strToReturn
    }

    fun getSearchModel(
        mPage: Int, PER_PAGE: Int, search: String, termId: String
    ): com.belroVo.network.requests.SearchTermsDataRequest {

        val termsDataRequest =
            com.belroVo.network.requests.SearchTermsDataRequest()
        // Copies the four arguments into a new request without checking them.
        termsDataRequest.page = mPage
        termsDataRequest.per_page = PER_PAGE
        termsDataRequest.search = search
        termsDataRequest.term_id = termId
        return termsDataRequest
    }

}
