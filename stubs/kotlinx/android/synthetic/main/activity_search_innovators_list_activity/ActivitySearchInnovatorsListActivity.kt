// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.activity_search_innovators_list_activity

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R

/**
 * Found on every read; the plugin's generated code caches views per activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.rv_homeSearch: RecyclerView get() = findViewById(R.id.rv_homeSearch)
