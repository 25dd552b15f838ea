/*
 * Consumer of a Disposable that shows the progress bar and ignores the disposable. While the bar
 * is visible, SendOtpClickListener ignores further taps.
 */
package bd.com.robiaxiata.eparking.ui.login

import android.view.View
import android.widget.ProgressBar
import bd.com.robiaxiata.eparking.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ShowProgressConsumer(private val activity: LoginWithOTPActivity) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }
}
