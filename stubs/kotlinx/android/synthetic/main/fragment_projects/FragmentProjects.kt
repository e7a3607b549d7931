// Stand-in for the view properties that the Kotlin Android Extensions plugin generates for this layout.
package kotlinx.android.synthetic.main.fragment_projects

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belroVo.R
import com.google.android.material.tabs.TabLayout

/**
 * Throws when the fragment has no view; the plugin's code gives null instead.
 */
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
