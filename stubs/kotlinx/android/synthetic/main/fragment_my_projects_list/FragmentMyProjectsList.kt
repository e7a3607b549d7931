// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.fragment_my_projects_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R

/**
 * Throws when the fragment has no view; the plugin's code gives null instead.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.recyclerViewHorizontal: RecyclerView get() = requireView().findViewById(R.id.recyclerViewHorizontal)
