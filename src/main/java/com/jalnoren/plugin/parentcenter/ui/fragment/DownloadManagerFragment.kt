/*
 * Lists downloaded sub-packages in a RecyclerView and lets the user delete the checked ones.
 * onCreate sets the layout and asks the presenter for data, which comes back through the
 * DownloadManagerView callbacks initPackList and initPackSize. The adapter reports checkbox
 * changes through dmInterface, which recounts the checked items, updates the clean button text and
 * slides the bottom bar in or out. Confirming the delete dialog removes files on a worker thread
 * and then reloads the data through the presenter. All view and adapter updates are posted to
 * handler.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.adapter.PackageListAdapter
import com.jalnoren.plugin.parentcenter.callback.DeleteCallback
import com.jalnoren.plugin.parentcenter.dialog.DeleteConfirmDialog
import com.jalnoren.plugin.account.privacy.LoadingDialog
import com.jalnoren.plugin.parentcenter.education.ParentCenterAnalytics
import com.jalnoren.plugin.parentcenter.ui.presenter.DownloadManagerPresenter
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.utils.SdUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import kotlinx.android.synthetic.main.fragment_download_manager.*

/**
 * 文件名：DownloadManagerFragment
 * 描    述：分包管理
 */
class DownloadManagerFragment : BaseFragment<DownloadManagerView, DownloadManagerPresenter>(), DownloadManagerView {


    // Count of checked items from the last updateAkeyToDelete run. The delete click does nothing
    // while it is zero, and its text is passed to the confirm dialog.
    var checkedNum: Int = 0

    companion object {
        fun newInstance(): DownloadManagerFragment = DownloadManagerFragment()
    }
    
    var mAdapter: PackageListAdapter? = null
    private var progressDialog: LoadingDialog? = null
    var valueAnimator: ValueAnimator? = null
    // Made with no Looper argument, so it is bound to the thread that builds the fragment. Work
    // from the delete thread and the view callbacks is posted here before it touches views.
    private var handler = Handler()
    // Formatted total size of the checked items, shown in the confirm dialog. It stays empty until
    // the first recount.
    var checkedSizeText: String = ""

    override fun initPresenter(): DownloadManagerPresenter {
        return DownloadManagerPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_download_manager)
        initializationData()
        // Requests the package list, which arrives through initPackList and initPackSize.
        presenter.initSonPackageData()
    }

    override fun initViews() {
        val holderFrame = getHolderFrame()
        val dataList = ArrayList<SonPackageBean>()
        // The adapter starts with an empty list, which initPackList later replaces. dmInterface is
        // declared below, but it is a property set at construction, so it already exists when
        // initViews runs.
        mAdapter = PackageListAdapter(holderFrame.context, dataList, dmInterface)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view)!!.layoutManager = LinearLayoutManager(holderFrame.context)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view)!!.adapter = mAdapter

        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_delete)!!.setOnClickListener {
            // This event is sent before the fast-click and empty checks, so it fires even when the
            // click is then ignored.
            ParentCenterAnalytics.sendThirdEvent("clean")
            if (CommonUtil.isFastClick()) return@setOnClickListener
            if (checkedNum <= 0) return@setOnClickListener
            val dialog = DeleteConfirmDialog(holderFrame.context, checkedNum.toString(), checkedSizeText)
            dialog.setOnConfirmClickListener {
                deleteSonPackageFile()
                ParentCenterAnalytics.sendFifthEvent("confirm")
            }
            dialog.setOnCancelClickListener {
                ParentCenterAnalytics.sendFifthEvent("cancel")
            }

            dialog.show()
            ParentCenterAnalytics.sendFourthEvent()
        }
    }

    private fun deleteSonPackageFile() {
        progressDialog = LoadingDialog(context!!)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        // Runs on a new Thread. moveDeleteView posts its own slide-out animation to handler, and
        // the loading dialog is dismissed through handler for the same reason.
        val runnable = Runnable {
            moveDeleteView(false)
            mAdapter?.packageList?.filter { it.isChecked }?.let {
                it.forEach {
                    if (!TextUtils.isEmpty(it.subpkgPath)) {
                        // A path field can hold several paths joined by "|". For example, "a|b"
                        // deletes both a and b, while an empty field is skipped.
                        it.subpkgPath.split("|").forEach {
                            SdUtil.deleteFolderFile(it, true)
                        }
                    }
                    if (!TextUtils.isEmpty(it.subsoundPath)) {
                        it.subsoundPath.split("|").forEach {
                            SdUtil.deleteFolderFile(it, true)
                        }
                    }
                }
            }
        // Runs on the worker thread after every delete call has returned, so the reload follows
        // the deletions.
        presenter.initSonPackageData()
            handler.post {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
        Thread(runnable).start()
    }

    // Passed to the adapter as its DeleteCallback.
    var dmInterface: DeleteCallback = object : DeleteCallback {
        /** 更新一键管理内容 */
        override fun updateAkeyToDelete() {
            if (mAdapter == null) return
            // Recounts from scratch on each call. For example, two checked items of 1024 and 2048
            // bytes give checkedNum 2 and a checkedSize of 3072, which SdUtil then formats.
            checkedNum = 0
            var checkedSize: Long = 0
            mAdapter?.packageList?.forEach {
                if (it.isChecked) {
                    checkedNum++
                    checkedSize += it.packSize
                }
            }
            checkedSizeText = SdUtil.getFormatSize(checkedSize.toDouble())
            tv_delete.text = "一键清理($checkedNum" + "个，" + checkedSizeText + ")"
            moveDeleteView(checkedNum != 0)
        }
    }
    
    /** 控制删除文件的UI显示
     * [bool]判断是否显示UI
     */
    fun moveDeleteView(bool: Boolean) {
        handler.post {
            val view = getHolderFrame()
            // Cancels any animation still running before starting the new one.
            if (valueAnimator != null) {
                valueAnimator?.cancel()
            }
            // A negative target lifts the bar by its full height, and 0 returns it to its resting
            // place. For example, a bar 120 px tall gets a target of -120.
            val moveY = if (bool) -view.findViewById<AutoRelativeLayout>(R.id.rel_bttom)!!.height.toFloat() else 0.0f

            // Starts from the current translationY, so an interrupted slide continues from where
            // it stopped instead of jumping.
            valueAnimator = ValueAnimator.ofFloat(view.findViewById<AutoRelativeLayout>(R.id.rel_bttom)!!.translationY, moveY)
            valueAnimator?.addUpdateListener { animation ->
                val floatValue = animation.animatedValue as Float
                view.findViewById<AutoRelativeLayout>(R.id.rel_bttom)!!.translationY = floatValue
            }
            valueAnimator?.duration = 300
            valueAnimator?.start()
        }
    }


    override fun showNoDataView() {

    }

    override fun initPackSize(dataSize: String) {
        handler.post {
            mAdapter?.dataSize = dataSize
            // The available SD space is read again on every call.
            mAdapter?.sdAvailableSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
        }
    }


    override fun initPackList(list: MutableList<SonPackageBean>) {
        handler.post {
            val view = getHolderFrame()
            // An empty list hides both the list and the bottom bar and shows the no-data layout.
            if (list.size == 0) {
                view.findViewById<RecyclerView>(R.id.recy_view)!!.visibility = View.GONE
                view.findViewById<AutoRelativeLayout>(R.id.rel_bttom)!!.visibility = View.GONE
                view.findViewById<AutoRelativeLayout>(R.id.rel_nodata)!!.visibility = View.VISIBLE
            } else {
                view.findViewById<RecyclerView>(R.id.recy_view)!!.visibility = View.VISIBLE
                view.findViewById<AutoRelativeLayout>(R.id.rel_bttom)!!.visibility = View.VISIBLE
                view.findViewById<AutoRelativeLayout>(R.id.rel_nodata)!!.visibility = View.GONE
            }
            mAdapter?.packageList = list
        }
    }

    override fun onResume() {
        super.onResume()
        ParentCenterAnalytics.sendSecondEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
