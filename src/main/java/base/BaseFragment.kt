/*
 * Fragment base that inflates the given layout, then calls initView before initData once the view
 * exists. The loading helpers reach the host only when it is a BaseActivity, and otherwise do
 * nothing.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.melmevan.common.ui.base.BaseActivity

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }
}
