/*
 * Base activity that fetches the FirebaseAnalytics instance in onCreate, so firebaseAnalytics can
 * be used only after that call, and plays the left_in/right_out animation after back navigation.
 */
package com.belroVo.projects

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belroVo.R
import com.google.firebase.analytics.FirebaseAnalytics

open class BaseActivity : AppCompatActivity() {
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }
}
