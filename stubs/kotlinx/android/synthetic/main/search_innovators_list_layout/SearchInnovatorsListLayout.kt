// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.search_innovators_list_layout

import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R

/**
 * Throws when the fragment has no view; the plugin's code gives null instead.
 */
val Fragment.etSearchToolbar: EditText get() = requireView().findViewById(R.id.etSearchToolbar)
val Fragment.ivClearSearchText: ImageView get() = requireView().findViewById(R.id.ivClearSearchText)
val Fragment.rv_homeSearch: RecyclerView get() = requireView().findViewById(R.id.rv_homeSearch)
