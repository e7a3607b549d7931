// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.bottom_sheet_view.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroVo.R

val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.llSearch: LinearLayout get() = findViewById(R.id.llSearch)
val View.etSearchToolbar: EditText get() = findViewById(R.id.etSearchToolbar)
val View.rvSheet: RecyclerView get() = findViewById(R.id.rvSheet)
