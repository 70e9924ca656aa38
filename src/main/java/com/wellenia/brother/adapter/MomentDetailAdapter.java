/*
 * Shows one moment in detail as a single row. Media goes to either an image grid or a video
 * player, chosen by the last four characters of the resource string. The row also shows an avatar
 * and nickname read from shared preferences, a horizontal strip of likers' pictures, counts, and
 * like and comment icons. Every bind rereads momentsDetail.getData() and rebuilds the liker strip
 * adapter. The fold state of the content text is kept in expandStates by moment id, so it survives
 * rebinding. Like taps change the shown count locally and then report the position to ItemClick or
 * ItemClicks, both of which must be set before the first tap.
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.PhotoViewActivity;
import com.wellenia.brother.bean.MomentsDetail;
import com.wellenia.brother.utils.MyUtils;
import com.wellenia.brother.view.DensityUtil;
import com.wellenia.brother.view.MultiImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MomentDetailAdapter extends RecyclerView.Adapter<MomentDetailAdapter.MyViewHolder> {

    /**
     * Supplies every bound value through getData(); it and its data must be non-null whenever the
     * row binds.
     */
    public MomentsDetail momentsDetail;
    public Activity activity;
    /**
     * Told the position after the plain like icon is tapped; a tap with no listener set throws
     * NullPointerException.
     */
    public MomentDetailAdapter.ItemClick itemClick;
    /**
     * Told the position after the filled liked icon is tapped to undo a like.
     */
    public ItemClicks itemClicks;
    /**
     * avatarUrl, fileSuffix and nickname are overwritten on every bind and carry nothing between
     * binds.
     */
    public String avatarUrl;
    public String fileSuffix;
    public String nickname;

    public void setItemClick(MomentDetailAdapter.ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setItemClicks(ItemClicks itemClicks) {
        this.itemClicks = itemClicks;
    }

    public interface ItemClick {
        void onItemClick3(int position);
    }

    public interface ItemClicks {
        void onItemsClick(int position);
    }

    public PL_ItemClick plItemClick;

    public interface PL_ItemClick {
        void onPlItemClick(int position);
    }

    public void setPlItemClick(PL_ItemClick plItemClick) {
        this.plItemClick = plItemClick;
    }

    /**
     * starList and imageAdapter are replaced on every bind with a new adapter over the current
     * star list.
     */
    public List<MomentsDetail.Data.Star_List> starList;
    public MomentDetail_ImageAdapter imageAdapter;

    public MomentDetailAdapter(MomentsDetail momentsDetail, Activity activity) {
        this.activity = activity;
        this.momentsDetail = momentsDetail;
        // Created here so the first onBindViewHolder can read fold states at once.
        expandStates = new SparseArray<>();
    }

    /**
     * Maps a moment id to one of the state constants below; an id not yet measured reads back as
     * stateUnknown.
     */
    public SparseArray<Integer> expandStates;
    //定义常量标识
    public final int collapsedLines = 3; // 折叠前显示的行数
    /**
     * The switch below uses these as case labels, which works only because each is final with a
     * constant initializer.
     */
    public final int stateUnknown = -1; // 未知状态
    public final int stateNoExpand = 1; // 不需要展开折叠状态
    public final int stateCollapsed = 2; // 折叠状态
    public final int stateExpanded = 3; // 展开状态


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the activity's inflater and inflates against parent without attaching, so the row
        // keeps its layout params.
        return new MyViewHolder(activity.getLayoutInflater().inflate(
                R.layout.item_expand_fold, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final MomentDetailAdapter.MyViewHolder holder, final int position) {
        final MomentsDetail.Data data = momentsDetail.getData();
        activity.getWindow().setDimAmount(0f); // 去除阴影背景
        String resource_url = data.getResource_url();
        // Splitting on the ";6;" delimiter turns "a.jpg;6;b.jpg" into two addresses, while an
        // empty string yields one empty entry.
        String images[] = resource_url.split(";6;");
        final List<String> imageUrls = new ArrayList();
        for (int i = 0; i < images.length; i++) {
            imageUrls.add(images[i]);
        }
        // The grid gets the list before the media type is known; the .jpg branch below sets it
        // again.
        holder.imagesView.setPxImagePadding(DensityUtil.dp2px(11f));
        holder.imagesView.setList(imageUrls);
        // An empty resource string hides both media views and leaves only the text; a null one
        // would already have failed at split.
        if (resource_url.equals("")) {
            holder.videoPlayer.setVisibility(View.GONE);
            holder.imagesView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            fileSuffix = "";
            if (!TextUtils.isEmpty(resource_url)) {
                // The suffix comes from the whole joined string, so only the last address decides.
                // For "a.png;6;b.jpg" the suffix is ".jpg", and the grid shows both images.
                if (resource_url.length() >= 4) {
                    fileSuffix = resource_url.substring(resource_url.length() - 4, resource_url.length());
                }
            }
            // The comparison is exact and case-sensitive, so ".JPG" or ".jpeg" fall to the last
            // branch and hide both media views.
            if (fileSuffix.equals(".jpg")) {
                holder.imagesView.setPxImagePadding(DensityUtil.dp2px(11f));
                holder.imagesView.setList(imageUrls);
                holder.imagesView.setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.GONE);
            } else if (fileSuffix.equals(".mp4")) {
                // The player gets the whole resource string unchanged as its address, delimiters
                // included.
                holder.videoPlayer.setUp(data.getResource_url(), "");
                //获取视频中一帧图像作封面 (在后台读)
                MyUtils.showVideoCover(activity, holder.videoPlayer.thumbImageView, data.getResource_url());

                holder.imagesView.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.VISIBLE);
            } else {
                holder.imagesView.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.GONE);
            }
        }
        // A tap opens PhotoViewActivity with the full address list and the tapped index. The inner
        // position shadows the adapter position. The cast to Serializable works because imageUrls
        // is an ArrayList.
        holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imageUrlList", (Serializable) imageUrls);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", position);
                activity.startActivity(intent);
            }
        });
        // The avatar and nickname come from the "picture" preferences file rather than the moment
        // data, and default to empty strings.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("picture", Activity.MODE_PRIVATE);
        avatarUrl = sharedPreferences.getString("pictures", "");
        nickname = sharedPreferences.getString("nickname", "");
        Glide.with(activity)
                .load(avatarUrl)
                .into(holder.headerView);

        starList = data.getStar_list();
        imageAdapter = new MomentDetail_ImageAdapter(starList, activity);
        // A new horizontal layout manager and adapter are attached on every bind, so the strip
        // always reflects the current star list.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(imageAdapter);
        holder.nicknameView.setText(nickname);
        holder.contentView.setText(data.getContent());
        holder.timeView.setText(data.getPublish_time());
        // Appending "" turns the number into text; passing an int straight to setText would look
        // it up as a string resource id.
        holder.commentCountView.setText(data.getComment_num() + "");
        holder.sizeView.setText(data.getStar_num() + "");
        // The star count is shown in two views, but the like handlers below update only sizeView.
        holder.countView.setText(data.getStar_num() + "");
        // Status 1 shows the filled liked icon; any other value shows the plain like icon.
        if (data.getStatus_star().equals(1)) {
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
        } else {
            holder.likedIcon.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.VISIBLE);
        }
        // Same rule for comments: status 1 shows the filled comment icon.
        if (data.getStatus_comment().equals(1)) {
            holder.commentsIcon.setVisibility(View.VISIBLE);
            holder.commentIcon.setVisibility(View.GONE);
        } else {
            holder.commentsIcon.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.VISIBLE);
        }

        //从集合中获取已存储的状态
        int state = expandStates.get(data.getId(), stateUnknown);
        if (state == stateUnknown) {
            //为内容TextView添加预绘制的监听
            holder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs once per bind and does not
                    // reset the state on every later frame.
                    holder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    //判断该TextView实际行数
                    if (holder.contentView.getLineCount() > collapsedLines) {
                        // 设置TextView初始需要显示的行数
                        holder.contentView.setMaxLines(collapsedLines);
                        //显示字样
                        holder.expandView.setVisibility(View.VISIBLE);
                        holder.expandView.setText("全文");
                        //更新状态
                        expandStates.put(data.getId(), stateCollapsed);
                    } else {
                        //不需要展开折叠，那么隐藏字样
                        holder.expandView.setVisibility(View.GONE);
                        //更新状态
                        expandStates.put(data.getId(), stateNoExpand);
                    }
                    // Returning true lets this frame draw; the new max-lines value takes effect on
                    // the layout it triggers.
                    return true;
                }
            });

            // 先设为最大行数，以便预绘制时得到实际行数
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            //视图会被复用，需要重新设置内容
            holder.contentView.setText(data.getContent());

        } else {
            // 根据状态设置内容TextView的最大行数
            switch (state) {
                case stateNoExpand:
                    // 不需要展开折叠
                    holder.expandView.setVisibility(View.GONE);
                    break;
                case stateCollapsed:
                    // 折叠状态
                    // 设置最大显示行数
                    holder.contentView.setMaxLines(collapsedLines);
                    holder.expandView.setVisibility(View.VISIBLE);
                    holder.expandView.setText("全文");
                    break;
                case stateExpanded:
                    // 展开状态
                    // 设置为最大显示行数
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandView.setVisibility(View.VISIBLE);
                    holder.expandView.setText("收起");
                    break;
            }
            // The text is set again after the max-lines choice so the recycled view shows this
            // moment's content.
            holder.contentView.setText(data.getContent());

        }

        // Each tap reads the state from the map instead of the value captured at bind, so repeated
        // taps alternate between expanded and collapsed.
        holder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从状态集合中获取该content状态
                int state = expandStates.get(data.getId(), stateUnknown);
                // Only collapsed and expanded toggle; unknown or no-expand states ignore the tap.
                if (state == stateCollapsed) { // 折叠状态
                    // 切换为展开状态
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandView.setText("收起");
                    expandStates.put(data.getId(), stateExpanded);
                } else if (state == stateExpanded) { // 展开状态
                    // 切换为折叠状态
                    holder.contentView.setMaxLines(collapsedLines);
                    holder.expandView.setText("全文");
                    expandStates.put(data.getId(), stateCollapsed);
                }
            }
        });
        // A like swaps the icons, raises the shown count by one, then reports the position.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.setVisibility(View.GONE);
                holder.likedIcon.setVisibility(View.VISIBLE);
                // The count is parsed from the view's current text, so like then unlike takes "12"
                // to "13" and back to "12".
                int size = Integer.parseInt(holder.sizeView.getText().toString());
                holder.sizeView.setText(String.valueOf(size + 1));
                itemClick.onItemClick3(position);
            }
        });
        holder.likedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.setVisibility(View.VISIBLE);
                holder.likedIcon.setVisibility(View.GONE);
                int size = Integer.parseInt(holder.sizeView.getText().toString());
                holder.sizeView.setText(String.valueOf(size - 1));
                itemClicks.onItemsClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always a single row, since the adapter shows exactly one moment.
        return 1;
    }

    /**
     * Looks up every child view once so each bind reuses the references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nicknameView;
        public TextView contentView;
        public TextView expandView;
        public ImageView likeIcon;
        public ImageView likedIcon;
        public TextView sizeView;
        public TextView commentCountView;
        public ImageView headerView;
        public RecyclerView recyclerView;
        public TextView timeView;
        //点赞评论显示
        public ImageView commentIcon;
        public ImageView commentsIcon;
        public MultiImageView imagesView;
        public JCVideoPlayer videoPlayer;
        public TextView countView;
        public LinearLayout likeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            contentView = itemView.findViewById(R.id.tv_content);
            expandView = itemView.findViewById(R.id.tv_expand_or_fold);
            likeIcon = itemView.findViewById(R.id.iv_dianzan);
            likedIcon = itemView.findViewById(R.id.iv_dianzans);
            sizeView = itemView.findViewById(R.id.tv_size);
            commentCountView = itemView.findViewById(R.id.tv_pinglun_num);
            headerView = itemView.findViewById(R.id.iv_header);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            timeView = itemView.findViewById(R.id.tv_time);
            commentIcon = itemView.findViewById(R.id.iv_pinglun);
            commentsIcon = itemView.findViewById(R.id.iv_pingluns);
            imagesView = itemView.findViewById(R.id.fiv);
            videoPlayer = itemView.findViewById(R.id.videocontroller1);
            countView = itemView.findViewById(R.id.tv_num);
            likeLayout = itemView.findViewById(R.id.ll_dianzan);
        }
    }


}
