// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.fragment_create_company

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belroVo.R

/**
 * Throws when the fragment has no view; the plugin's code gives null instead.
 */
val Fragment.etBusinessName: EditText get() = requireView().findViewById(R.id.etBusinessName)
val Fragment.etURL: EditText get() = requireView().findViewById(R.id.etURL)
val Fragment.etLinkText: EditText get() = requireView().findViewById(R.id.etLinkText)
val Fragment.etCompanyOverview: EditText get() = requireView().findViewById(R.id.etCompanyOverview)
