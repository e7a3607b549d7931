/*
 * Signs in when created and shows a bouncing-dots spinner until LoginViewModel reports a result.
 * On success it saves the access token and places ProjectsFragment in homeRelLay. selectorView
 * sets the toolbar title by tab index, and validateMenu keeps the search item visible only on tab
 * 0. Text that is typed, submitted or cleared in the SimpleSearchView goes to the BrowseFragment
 * held by the current ProjectsFragment. An open search is closed before back navigation leaves the
 * activity.
 */
package com.belroVo.projects.activities

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belroVo.R
import com.belroVo.network.viewmodels.LoginViewModel
import com.belroVo.projects.fragment.BrowseFragment
import com.belroVo.projects.fragment.ProjectsFragment
import com.belroVo.projects.listners.ProjectsCommunicator
import com.belroVo.util.AppUtils
import com.belroVo.util.IdeaPreferences
import com.belroVo.util.loader.Colors
import com.belroVo.util.loader.style.ThreeBounce
import com.ferfalk.simplesearchview.SimpleSearchView
import kotlinx.android.synthetic.main.activity_projects.*

class ProjectsActivity : AppCompatActivity(), ProjectsCommunicator {

    // Assigned in onCreate, which the lifecycle runs before onResume and onStop use it.
    private lateinit var mViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projects)
        // A 100x100 ThreeBounce drawable in the first Colors.colors entry replaces the progress
        // bar's indeterminate drawable, and it stays visible until a login result arrives.
        val chasingDots = ThreeBounce()

        chasingDots.setBounds(0, 0, 100, 100)
        chasingDots.setColor(Colors.colors[0])
        this.progressBar.indeterminateDrawable = chasingDots
        progressBar.visibility = View.VISIBLE
        // NewInstanceFactory builds a fresh LoginViewModel without storing it in the activity's
        // ViewModelStore, so each run of onCreate makes a new instance and sends a new login.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(LoginViewModel::class.java)
        mViewModel.login(AppUtils.getInstance().getLoginRequest())
        // Only a 200 response with body error code 0 stores the token, hides the progress bar and
        // shows ProjectsFragment. Any other response hides the spinner and shows a message. The !! operators
        // throw if the response, body or error fields are null.
        mViewModel.mResponseLogin.observe(this, Observer { response ->
            if (response!!.code() == 200 && response.body()!!.error!!.code!! == 0) {
                IdeaPreferences(this).projectToken = response.body()!!.access_token
                progressBar.visibility = View.GONE
                // ProjectsFragment goes into homeRelLay, the container the search callbacks query
                // with findFragmentById; the tag is the class's simple name.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.homeRelLay, ProjectsFragment(), ProjectsFragment::class.java.simpleName)
                    .commit()

            } else {
                progressBar.visibility = View.GONE
                Toast.makeText(this, "Unable to sign in", Toast.LENGTH_LONG).show()
            }
        })
        // Login errors hide the spinner and show a short message
        mViewModel.mErrorLD.observe(this, Observer {
            progressBar.visibility = View.GONE
            Toast.makeText(this, "Unable to sign in", Toast.LENGTH_LONG).show()
        })
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            // The back arrow is tinted white with SRC_ATOP, which keeps its shape and replaces its
            // colour.
            val icon: Drawable = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            icon.setColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar!!.setHomeAsUpIndicator(icon)
            toolbar.title = "Browse"
            toolbar.setTitleTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.white
                )
            )
            supportActionBar!!.title = "Browse"
        }
        // Each of the three callbacks finds the fragment in homeRelLay and forwards the text only
        // when it is a ProjectsFragment whose fragment is a BrowseFragment; otherwise the text is
        // dropped. Returning false leaves SimpleSearchView's default handling in place.
        searchView.setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
            override fun onQueryTextCleared(): Boolean {
                val fragment = supportFragmentManager.findFragmentById(R.id.homeRelLay)
                if (fragment is ProjectsFragment) {
                    val fragInfo = fragment.fragment
                    if (fragInfo is BrowseFragment) {
                        fragInfo.notifyData("")
                    }
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                val fragment = supportFragmentManager.findFragmentById(R.id.homeRelLay)
                if (fragment is ProjectsFragment) {
                    val fragInfo = fragment.fragment
                    if (fragInfo is BrowseFragment) {
                        fragInfo.notifyData(query)
                    }
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val fragment = supportFragmentManager.findFragmentById(R.id.homeRelLay)
                if (fragment is ProjectsFragment) {
                    val fragInfo = fragment.fragment
                    if (fragInfo is BrowseFragment) {
                        fragInfo.notifyData(newText)
                    }
                }
                return false
            }

        })


    }

    // Pairs the view model's onStop with the activity being stopped, and its onStart with onResume
    // below.
    override fun onStop() {
        super.onStop()
        mViewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onStart()

    }

    // Indexes 0 to 3 map to the browse, my projects, notification and account titles, and any
    // other index leaves the title unchanged. validateMenu runs first and throws if
    // onCreateOptionsMenu has not yet set mMenu.
    override fun selectorView(index: Int) {
        validateMenu(index)
        when (index) {
            0 -> supportActionBar!!.title = getString(R.string.browse)
            1 -> supportActionBar!!.title = getString(R.string.my_projects)
            2 -> supportActionBar!!.title =
                getString(R.string.notification)
            3 -> supportActionBar!!.title = getString(R.string.account)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar arrow goes through onBackPressed, so an open search is closed before the
        // activity is left.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private lateinit var mMenu: Menu

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_search, menu)
        mMenu = menu
        val menuItem = menu.findItem(R.id.action_search)
        searchView.setMenuItem(menuItem)
        validateMenu(0)
        return true
    }

    fun validateMenu(index: Int) {
        // Shows the first item of the inflated menu only for index 0, and closes any open search
        // on every call.
        mMenu.getItem(0).isVisible = index == 0
        if (searchView.isSearchOpen) {
            searchView.closeSearch()
        }
    }

    override fun onBackPressed() {
        if (searchView.isSearchOpen) {
            searchView.closeSearch()
        } else {
            super.onBackPressed()
        }
    }

}
