/*
 * A small loading dialog that wraps its load_dialog layout. It can be cancelled with back but not
 * by touching outside, and setTitle also shows the title in its text view.
 */
package com.jalnoren.plugin.account.privacy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jalnoren.plugin.account.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Common_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.load_dialog)
        val param: WindowManager.LayoutParams = window!!.attributes
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = param
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    /**
     * The safe call skips the text update when tv_load_dialog is not found, such as before the
     * layout is set.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val tv = findViewById<TextView>(R.id.tv_load_dialog)
        tv?.text = title
    }

}
