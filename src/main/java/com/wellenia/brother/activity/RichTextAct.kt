/*
 * Fetches agreement texts from a server and shows one of them as rich text under a title. Callers
 * put the title and the user flag into the intent with createArguments, and initView reads them
 * back. loadData sends the request, and handleData renders one item of the returned list into
 * contentView. Because contentView is lateinit, initView must run before handleData.
 */
package com.wellenia.brother.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wellenia.brother.R
import com.wellenia.brother.base.BaseActivity
import com.wellenia.brother.bean.ProtocolBean
import com.wellenia.brother.view.TranslucentStatusUtil
import com.zzhoujay.richtext.RichText

class RichTextAct : BaseActivity() {

    /**
     * Stays false until initView reads the extra. True picks list item 0 and false picks item 1.
     */
    private var isUser: Boolean = false

    private lateinit var contentView: TextView

    override fun getLayoutId(): Int = R.layout.activity_richtext

    override fun onPageResumed() {
    }

    override fun initView() {
        TranslucentStatusUtil.setTranslucentStatus(this, findViewById<LinearLayout>(R.id.ll_title_bar))
        val stringExtra = intent.getStringExtra(bundleTitleKey)
        isUser = intent.getBooleanExtra(bundleIsUserKey, false)
        contentView = findViewById(R.id.tv_content)
        findViewById<LinearLayout>(R.id.ll_backLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_title).text = stringExtra
    }

    override fun loadData() {
        getWithoutTokenWithDialog(context, "https://api.example/Index/agreement_lists.html", ProtocolBean())
    }

    override fun handleData(data: Any?) {
        // Only a ProtocolBean whose code is "200" is rendered, and anything else leaves the view
        // unchanged. A null list, item or content renders an empty string.
        if (data is ProtocolBean && data.code == "200") {
            Log.e("scy", "//" + data.data?.size + "//")
            // Relative image sources are made absolute before rendering
            RichText.from(
                data.data?.get(if (isUser) 0 else 1)?.content?.replace(
                    "src=\"/",
                    "src=\"https://api.example/"
                ) ?: ""
            ).into(contentView)
        }
    }

    override fun onFailure(data: Throwable?) {
    }

    override fun releaseResources() {

    }

    companion object {
        /**
         * createArguments writes these keys and initView reads them, so both must use the same
         * strings.
         */
        private var bundleTitleKey = "bundle_title"
        private var bundleIsUserKey = "bundle_is_user"
        fun createArguments(title: String, isUser: Boolean): Bundle {
            return Bundle().apply {
                putString(bundleTitleKey, title)
                putBoolean(bundleIsUserKey, isUser)
            }
        }
    }

}
