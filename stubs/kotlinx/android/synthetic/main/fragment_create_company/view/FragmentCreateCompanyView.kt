// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.fragment_create_company.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.belroVo.R
import com.google.android.material.textfield.TextInputLayout

val View.etServiceCategory: EditText get() = findViewById(R.id.etServiceCategory)
val View.tlServiceCategory: TextInputLayout get() = findViewById(R.id.tlServiceCategory)
val View.etSpecialization: EditText get() = findViewById(R.id.etSpecialization)
val View.tlSpecialization: TextInputLayout get() = findViewById(R.id.tlSpecialization)
val View.btnContinue: Button get() = findViewById(R.id.btnContinue)
