// The views of layout fragment_download_manager by id, as the (retired) Kotlin Android Extensions plug-in made
// them for a fragment: each looks its view up in the fragment's view. Only the one the code uses.
package kotlinx.android.synthetic.main.fragment_download_manager

import android.app.Fragment
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R

val Fragment.tv_delete: TextView get() = view!!.findViewById<TextView>(R.id.tv_delete)!!
