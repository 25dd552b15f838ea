/*
 * Stateless singleton click listener that hides whichever view was clicked.
 */
package bd.com.robiaxiata.eparking.ui.login

import android.view.View

internal object HideViewOnClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.visibility = View.GONE
    }
}
