// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.activity_projects

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.belroVo.R
import com.ferfalk.simplesearchview.SimpleSearchView

/**
 * Found on every read; the plugin's generated code caches views per activity.
 */
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.searchView: SimpleSearchView get() = findViewById(R.id.searchView)
