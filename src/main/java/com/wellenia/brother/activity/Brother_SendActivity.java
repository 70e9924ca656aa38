/*
 * Posts a moment made of text and images. The picture button opens the system gallery, and
 * onActivityResult stores the picks. send either publishes at once or uploads the files first, and
 * handleData chains the upload result into publish, then reacts to the publish result. The type
 * field, read from the launch extras, sets the market value sent with the post.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.wellenia.brother.R;
import com.wellenia.brother.api.Api;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.MomentsPublishBean;
import com.wellenia.brother.bean.ResponseArrBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布动态: 文字加图片 (PictureSelector 选图)。有图片时先上传图片, 再把内容和图片地址发布到
 * v1/moments/publish; typeAll 发到兄弟圈 (market 0), typeErshou 发到二手 (market 1)。
 */
public class Brother_SendActivity extends BaseActivity {

    public static final int typeAll = 0;
    public static final int typeErshou = 1;
    public static final String typeKey = "type";
    /**
     * The gallery launch and the check in onActivityResult share this code, so results with any
     * other request code are ignored.
     */
    public static final int pictureRequestCode = PictureConfig.CHOOSE_REQUEST;

    public LinearLayout titleBar;
    public ImageView backButton;
    public EditText contentInput;
    public TextView pictureCountView;
    public Button pictureButton;
    public Button sendButton;

    public int type = typeAll;
    /**
     * Starts empty, and each gallery result replaces it rather than adding to it.
     */
    public List<LocalMedia> pictures = new ArrayList<>();

    /**
     * 发布到哪里: typeAll 或 typeErshou
     */
    public static Bundle createBundle(int type) {
        Bundle bundle = new Bundle();
        // initView reads this key from the intent extras, so the bundle has to be attached as the
        // intent's extras.
        bundle.putInt(typeKey, type);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_brother_send;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        backButton = findViewById(R.id.iv_channel);
        contentInput = findViewById(R.id.et_content);
        pictureCountView = findViewById(R.id.tv_picture_num);
        pictureButton = findViewById(R.id.bt_picture);
        sendButton = findViewById(R.id.bt_send);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        // 没有带类型 (积分页进来) 时发到兄弟圈
        if (getIntent().getExtras() != null) {
            // A missing key falls back to typeAll; any other int is kept and sent as the market
            // value as is.
            type = getIntent().getExtras().getInt(typeKey, typeAll);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageResumed() {
        // Listeners are attached here rather than in initView, and setting them again replaces the
        // earlier ones.
        backButton.setOnClickListener(v -> finish());
        pictureButton.setOnClickListener(v -> PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .forSystemResultActivity(pictureRequestCode));
        sendButton.setOnClickListener(v -> send());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pictureRequestCode && resultCode == RESULT_OK) {
            // A new pick replaces the earlier list. The counter shows its size, so three images
            // read 已选3张图片.
            pictures = PictureSelector.obtainSelectorList(data);
            pictureCountView.setText("已选" + pictures.size() + "张图片");
        }
    }

    public void send() {
        String content = contentInput.getText().toString().trim();
        // Only a post with neither text nor images is rejected; images alone or text alone are
        // allowed.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastUtil.showToast(this, "请输入内容或选择图片");
            return;
        }
        if (pictures.isEmpty()) {
            // With no images, the post goes out at once with an empty resource_url.
            publish("");
        } else {
            // 图片先上传, 返回地址后再发布
            List<File> files = new ArrayList<>();
            for (LocalMedia media : pictures) {
                // getRealPath gives the file-system path of each picked image, which the upload
                // sends as a File.
                files.add(new File(media.getRealPath()));
            }
            // The reply arrives in handleData as a ResponseArrBean and triggers publish there.
            uploadFilesWithDialog(this, Api.uploadOrderImgsUrl, files, new ResponseArrBean());
        }
    }

    /**
     * 多张图片地址用 ";6;" 连接, 列表和详情按它拆开
     */
    public void publish(String resourceUrl) {
        HashMap<String, String> map = new HashMap<>();
        // The content is read again here, so text edited while the upload runs is the text that
        // gets posted.
        map.put("content", contentInput.getText().toString().trim());
        // This is 0 for typeAll and 1 for typeErshou.
        map.put("market", String.valueOf(type));
        map.put("resource_url", resourceUrl);
        postFormWithLoginCheck(this, Api.momentsPublish, map, new MomentsPublishBean());
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof ResponseArrBean) {
            ResponseArrBean bean = (ResponseArrBean) data;
            // The upload code is compared as the string "200", while the publish code below is
            // compared with the number 200.
            if ("200".equals(bean.getCode())) {
                // For example, two uploaded paths a and b become "a;6;b".
                publish(TextUtils.join(";6;", bean.getData()));
            } else {
                ToastUtil.showToast(this, "图片上传失败");
            }
        }
        if (data instanceof MomentsPublishBean) {
            MomentsPublishBean bean = (MomentsPublishBean) data;
            if (bean.getCode().equals(200)) {
                ToastUtil.showToast(this, "发布成功");
                // 动态列表收到后从第一页重新加载
                Intent intent = new Intent("jerry");
                intent.putExtra("change", "yes");
                // Sent through LocalBroadcastManager, so only receivers in this app registered for
                // the action "jerry" get it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            } else {
                ToastUtil.showToast(this, "发布失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Covers failures of both the upload and the publish request, so both show the same
        // message.
        ToastUtil.showToast(this, "发布失败");
    }

    @Override
    public void releaseResources() {

    }
}
