/*
 * Shows one moment's details and its comment list, and lets the user post a comment or star and
 * unstar the moment. loadData reads the moment id from the launching intent and requests both the
 * detail and the comment list. Every reply arrives in handleData, which dispatches on the bean
 * class. When a star or comment request succeeds with code 200, the detail is requested again (and
 * for comments the list too), and a local "jerry" broadcast with change=yes tells any receiver
 * registered for that action about the change. momentId is set in loadData and used by every later
 * request.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MomentDetailAdapter;
import com.wellenia.brother.adapter.MyPinglunAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.Brother_RingStarBean;
import com.wellenia.brother.bean.MomentsDetail;
import com.wellenia.brother.bean.MomentsListBean;
import com.wellenia.brother.bean.RingStarBean;
import com.wellenia.brother.bean.StarBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Comment_DetailsActivity extends BaseActivity {

    public LinearLayout ll_title_bar;

    public ImageView iv_channel;

    public RecyclerView recyclerview,list_recyclerview;

    public EditText et_pinglun;
    public Button bt_commit;

    public TextView tv_recy;

    /**
     * Parsed once in loadData and used in every detail, list, comment and star URL.
     */
    public int momentId;

    public List<MomentsDetail.Data.Star_List> staList = new ArrayList<>();
    public MomentDetailAdapter adapter;

    public int pages = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment__details;
    }

    @Override
    public void initView() {

        iv_channel = findViewById(R.id.iv_channel);
        recyclerview = findViewById(R.id.recyclerview);
        et_pinglun = findViewById(R.id.et_pinglun);
        bt_commit = findViewById(R.id.bt_commit);
        list_recyclerview = findViewById(R.id.list_recyclerview);
        tv_recy = findViewById(R.id.tv_recy);

        ll_title_bar = findViewById(R.id.ll_title_bar);

        TranslucentStatusUtil.setTranslucentStatus(this,ll_title_bar);
    }

    @Override
    public void loadData() {

        // getStringExtra returns null when the extra is missing, and Integer.parseInt then throws
        // NumberFormatException, as it also does for any non-numeric id.
        momentId = Integer.parseInt(getIntent().getStringExtra("id"));

        MomentsDetail bean = new MomentsDetail();

        // The two requests are independent, so their replies can reach handleData in either order;
        // each branch there updates only its own view.
        getWithToken(this, "v1/moments/details/" + momentId, bean);

        MomentsListBean listBean = new MomentsListBean();

        getWithToken(this, "v1/comment/moments/list/" + momentId, listBean);

    }

    @Override
    public void onPageResumed() {
        iv_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is hidden and the keyboard closed before sending; showSoftInput
                // followed at once by hideSoftInputFromWindow on the button's window token leaves
                // the keyboard closed.
                et_pinglun.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                StarBean bean = new StarBean();

                // The text is sent exactly as typed with no check, so an empty field still posts
                // with an empty content value.
                String pinglun = et_pinglun.getText().toString();
                HashMap hashMap = new HashMap();
                hashMap.put("content", pinglun);
                // The reply comes back as a StarBean, which handleData treats as a comment that
                // was posted.
                postFormWithLoginCheck(Comment_DetailsActivity.this, "v1/comment/moments/" + momentId, hashMap, bean);
            }});
    }

    /**
     * Each reply is checked against the bean classes in turn; in every branch a code other than
     * 200 is ignored without any message.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void handleData(final Object data) {

        if (data instanceof MomentsDetail) {
            MomentsDetail bean = (MomentsDetail) data;
            if (bean.getCode().equals(200)) {

                // A new adapter is built from every detail reply, so the requests made again after
                // starring replace the whole detail view.
                adapter = new MomentDetailAdapter(bean,this);
                recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerview.setAdapter(adapter);

                adapter.setItemClick(new MomentDetailAdapter.ItemClick() {
                    @Override
                    public void onItemClick3(int position) {
                        // The id comes from the detail reply captured when this listener was
                        // created, not from position. Status "1" is sent with a
                        // Brother_RingStarBean so its reply lands in the matching branch below.
                        int star_id = ((MomentsDetail)data).getData().getId();
                        Brother_RingStarBean bean = new Brother_RingStarBean();
                        HashMap hashMap = new HashMap();
                        hashMap.put("status", "1");
                        postFormWithLoginCheck(Comment_DetailsActivity.this, "v1/star/moments/" + star_id, hashMap, bean);
                    }});

                adapter.setItemClicks(new MomentDetailAdapter.ItemClicks() {
                    @Override
                    public void onItemsClick(int position) {
                        // Sends the same request with status "0", tagged with a RingStarBean so
                        // handleData can tell the two replies apart, although both branches then
                        // do the same work.
                        int star_id = ((MomentsDetail)data).getData().getId();
                        RingStarBean bean = new RingStarBean();
                        HashMap hashMap = new HashMap();
                        hashMap.put("status", "0");
                        postFormWithLoginCheck(Comment_DetailsActivity.this, "v1/star/moments/" + star_id, hashMap, bean);
                    }});
            }
        }

        if (data instanceof Brother_RingStarBean) {
            Brother_RingStarBean bean = (Brother_RingStarBean) data;
            if (bean.getCode().equals(200)) {

                // Requesting the detail again lets the new star state show up through the
                // MomentsDetail branch, which rebuilds the adapter.
                MomentsDetail detailsBean = new MomentsDetail();

                getWithToken(Comment_DetailsActivity.this, "v1/moments/details/" + momentId, detailsBean);

                Intent intent =  new Intent("jerry");
                intent.putExtra("change", "yes");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

        if (data instanceof RingStarBean) {
            RingStarBean bean = (RingStarBean) data;
            if (bean.getCode().equals(200)) {

                MomentsDetail detailsBean = new MomentsDetail();

                getWithToken(Comment_DetailsActivity.this, "v1/moments/details/" + momentId, detailsBean);

                Intent intent =  new Intent("jerry");
                intent.putExtra("change", "yes");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

        if (data instanceof StarBean) {
            StarBean bean = (StarBean) data;
            if (bean.getCode().equals(200)) {

                // After a comment is posted, both the detail and the list are fetched again. The
                // input is cleared only on success, so a failed post keeps the text.
                Intent intent =  new Intent("jerry");
                intent.putExtra("change", "yes");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                MomentsDetail detailsBean = new MomentsDetail();

                getWithToken(Comment_DetailsActivity.this, "v1/moments/details/" + momentId, detailsBean);

                MomentsListBean listBean = new MomentsListBean();

                getWithToken(Comment_DetailsActivity.this, "v1/comment/moments/list/" + momentId, listBean);

                et_pinglun.setText("");
            }
        }

        if (data instanceof MomentsListBean) {
            MomentsListBean bean = (MomentsListBean) data;
            if (bean.getCode().equals(200)) {

            // Example: an empty comment_list shows tv_recy and leaves any earlier adapter on
            // list_recyclerview in place; a list of three comments builds a fresh MyPinglunAdapter
            // and hides tv_recy.
            if(bean.getData().getComment_list().size()>0){
                tv_recy.setVisibility(View.GONE);
                MyPinglunAdapter adapter = new MyPinglunAdapter(bean, this);
                list_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                list_recyclerview.setAdapter(adapter);
            }else {
                tv_recy.setVisibility(View.VISIBLE);
            }
            }
        }

    }

    /**
     * Request failures are dropped without any feedback.
     */
    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {
        // Releases every player the JCVideoPlayer library holds when this screen frees its
        // resources.
        JCVideoPlayer.releaseAllVideos();
    }
}
