/*
 * Binds moment records into feed rows with avatar, nickname, time, comment and like counts, and
 * either a picture grid or a video player chosen from the resource URL's suffix. Long text is
 * folded to three lines with a toggle, and each moment's fold state is kept in expandStates by
 * moment id so a recycled holder redraws the same state. Like and unlike taps update the icons and
 * the displayed count at once and then report the position to listeners the host supplies through
 * the setters; row and comment-icon taps report to itemClickListener. Those listeners are called
 * without null checks, so they must be set before rows can be tapped.
 */
package com.wellenia.brother.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.PhotoViewActivity;
import com.wellenia.brother.bean.MommentsListBean;
import com.wellenia.brother.utils.MyUtils;
import com.wellenia.brother.view.DensityUtil;
import com.wellenia.brother.view.MultiImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandFoldTextAdapter extends RecyclerView.Adapter<ExpandFoldTextAdapter.MyViewHolder> {

    public List<MommentsListBean.Data.Moments_list> moments;
    public Activity activity;
    /**
     * Adapter-wide, not per row: holds the last four characters of the most recent resource URL of
     * at least four characters, and keeps that value for a later row whose non-empty URL is
     * shorter.
     */
    public String suffix;
    /**
     * Re-read from preferences on each bind, so a login or logout takes effect for rows bound
     * afterwards.
     */
    public boolean loggedIn;//用户是否处于登录状态
    public ItemClick likeListener;
    public ItemClicks unlikeListener;
    public PL_ItemClick itemClickListener;

    public final int collapsedMaxLines = 3;//限制文本显示最大行数为3

    /**
     * Maps moment id to one of the state constants below; an id absent from the map reads as
     * stateUnset, meaning its text has not yet been measured.
     */
    public SparseArray<Integer> expandStates;
    public final int stateUnset = -1;
    /**
     * stateShort fits in three lines with no toggle, stateCollapsed is clamped with "全文",
     * stateExpanded shows everything with "收起".
     */
    public final int stateShort = 1;
    public final int stateCollapsed = 2;
    public final int stateExpanded = 3;

    public boolean flag;

    public ExpandFoldTextAdapter(List<MommentsListBean.Data.Moments_list> moments,Activity activity){
        this.flag = false;
        this.activity = activity;
        this.moments = moments;
        this.expandStates = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    public void addMoments(List<MommentsListBean.Data.Moments_list> moments){
        // Appends after the current last row and notifies only the new range; e.g. with 10 rows
        // and 5 new moments, rows 10 to 14 are inserted.
        int startIndex = this.moments.size();
        this.moments.addAll(startIndex,moments);
        notifyItemRangeInserted(startIndex, moments.size());
    }
    public void setMoments(List<MommentsListBean.Data.Moments_list> moments){
        // Empties the held list in place and copies the new items into it, so the list given to
        // the constructor is the one that changes and the adapter keeps no separate copy.
        this.moments.removeAll(this.moments);
        this.moments.addAll(moments);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.item_expand_fold_text,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MommentsListBean.Data.Moments_list moment = moments.get(position);
        String resourceUrl = moment.getResource_url();
        // Several image URLs are joined with ";6;" in one string; e.g. "a.jpg;6;b.jpg" gives two
        // grid entries, and an empty string still yields a one-element list holding "".
        final String[] str = resourceUrl.split(";6;");
        final List<String> images = new ArrayList<String>();
        for(int i = 0; i < str.length; i++){
            images.add(str[i]);
        }
        //set image
        holder.imagesView.setPxImagePadding(DensityUtil.dp2px(11.0F));
        holder.imagesView.setList(images);
        //判断是图片还是视频，如果地址为空直接隐藏图片和播放器，否则判断是mp4还是jpg
        if(resourceUrl.equals("")){//如果是空判断
            holder.imagesView.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        }else{//不是空进来
            // e.g. ".../clip.mp4" gives ".mp4".
            if(!TextUtils.isEmpty(resourceUrl) && resourceUrl.length() >= 4){
                suffix = resourceUrl.substring(resourceUrl.length() - 4,resourceUrl.length());
            }
            //设置如果为jpg视频播放器不可见图片可见，如果为mp4，图片不可见，播放器可见
            if(suffix.equals(".jpg")){
                holder.imagesView.setPxImagePadding(DensityUtil.dp2px(5.0F));
                holder.imagesView.setList(images);
                holder.imagesView.setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.GONE);
            }else if(suffix.equals(".mp4")){
                //设置地址
                holder.videoPlayer.setUp(moment.getResource_url(),"");
                //设置图片
                MyUtils.showVideoCover(activity, holder.videoPlayer.thumbImageView, moment.getResource_url());
                holder.imagesView.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.VISIBLE);
            }
        }
        //点击九宫格列表跳转至照片详情页
            holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent photoDetailIntent = new Intent(getActivity(ExpandFoldTextAdapter.this),PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageUrlList",(Serializable) images);
                    photoDetailIntent.putExtras(bundle);
                    photoDetailIntent.putExtra("currentPosition",position);
                    getActivity(ExpandFoldTextAdapter.this).startActivity(photoDetailIntent);
                }
            });
        //设置头像
        Glide.with(activity).load(moment.getPicture()).into(holder.headerView);
        //设置nickname
        holder.nicknameView.setText(moment.getNickname());
        //设置content
        holder.contentView.setText(moment.getContent());
        //设置时间
        holder.timeView.setText(moment.getPublish_time());
        //设置评论数
        holder.commentCountView.setText(moment.getComment_num());
        //设置点赞数
        holder.starCountView.setText(moment.getStar_num());
        //判断是否点赞并设置点赞icon
        if(moment.getStatus_star().equals(1)){//点赞过了
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
        }else if(moment.getStatus_star().equals(0)){//没点赞
            holder.likedIcon.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.VISIBLE);
        }
        //判断是否点评论并设置点评论icon
        if(moment.getStatus_comment().equals(1)){//评论过了
            holder.commentedIcon.setVisibility(View.VISIBLE);
            holder.commentIcon.setVisibility(View.GONE);
        }else{//没有评论过
            holder.commentedIcon.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.VISIBLE);
        }
        // Fold state is looked up by moment id, not position, so it follows the moment if rows are
        // inserted ahead of it.
        int state = expandStates.get(moments.get(position).getId(),stateUnset);
        switch (state){
            case stateUnset:
                //在绘制前就统计好最大行数这样可以初始化要显示的text
                //当text超过collapsedMaxLines限定的行数时在最后显示一个"全文"
                holder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                       // Removed first so the measurement runs once; otherwise every redraw would
                       // re-clamp the text.
                       holder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lines = holder.contentView.getLineCount();
                       // e.g. text that wraps to 5 lines is cut to 3 and recorded as collapsed,
                       // while 3 lines or fewer is recorded as short and never gets the toggle.
                       if (lines > collapsedMaxLines) {
                           holder.contentView.setMaxLines(collapsedMaxLines);
                           holder.expandOrFoldView.setVisibility(View.VISIBLE);
                           holder.expandOrFoldView.setText("全文");
                           expandStates.put(moments.get(position).getId(), stateCollapsed);
                        } else {
                           holder.expandOrFoldView.setVisibility(View.GONE);
                           expandStates.put(moments.get(position).getId(), stateShort);
                        }
                        // Returning true lets this frame draw with the new line limit.
                        return true;
                    }
                });
                holder.contentView.setMaxLines(Integer.MAX_VALUE);
                holder.contentView.setText(moments.get(position).getContent());
                break;
            case stateShort:
                holder.expandOrFoldView.setVisibility(View.GONE);
                holder.contentView.setText(moments.get(position).getContent());
                break;
            case stateCollapsed:
                holder.contentView.setMaxLines(collapsedMaxLines);
                holder.expandOrFoldView.setVisibility(View.VISIBLE);
                holder.expandOrFoldView.setText("全文");
                holder.contentView.setText(moments.get(position).getContent());
                break;
            case stateExpanded:
                holder.contentView.setMaxLines(Integer.MAX_VALUE);
                holder.expandOrFoldView.setVisibility(View.VISIBLE);
                holder.expandOrFoldView.setText("收起");
                holder.contentView.setText(moments.get(position).getContent());
                break;
        }
        // The state is read at click time because the pre-draw measurement may have set it after
        // this bind; short and unset rows ignore the tap.
        holder.expandOrFoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = expandStates.get(moments.get(position).getId(),stateUnset);
                if (state == stateCollapsed) {
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandOrFoldView.setText("收起");
                    expandStates.put(moments.get(position).getId(), stateExpanded);
                } else if (state == stateExpanded) {
                    holder.contentView.setMaxLines(collapsedMaxLines);
                    holder.expandOrFoldView.setText("全文");
                    expandStates.put(moments.get(position).getId(),stateCollapsed);
                }
            }
        });
        // Login is inferred from whether the "data" preferences file holds a "token" key; its
        // value is not read.
        SharedPreferences userPreference = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        loggedIn = userPreference.contains("token");
        //向上点赞
        if(loggedIn){//用户已登录
            // Like and unlike listeners are attached only for a logged-in user.
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.likeIcon.setVisibility(View.GONE);
                    holder.likedIcon.setVisibility(View.VISIBLE);
                    // The new count comes from the number currently shown, not from the moment
                    // record; e.g. "7" becomes "8" before the like listener gets the row position.
                    int starTimes = Integer.parseInt(holder.starCountView.getText().toString());
                    holder.starCountView.setText(String.valueOf(starTimes + 1));
                    likeListener.onLike(position);
                }
            });
        }
        //取消点赞
        if(loggedIn){
            holder.likedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.likeIcon.setVisibility(View.VISIBLE);
                    holder.likedIcon.setVisibility(View.GONE);
                    // Mirrors the like tap: "8" becomes "7" and the unlike listener receives the
                    // position.
                    int starTimes = Integer.parseInt(holder.starCountView.getText().toString());
                    holder.starCountView.setText(String.valueOf(starTimes - 1));
                    unlikeListener.onUnlike(position);
                }
            });
        }
        //点item跳转页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row and the comment icon both report the same position to
                // onItemClick2.
                itemClickListener.onItemClick2(position);
            }
        });
        //点评论图标跳转
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick2(position);
            }
        });

    }

    /**
     * Static accessors that return the adapter's activity and fold-state map.
     */
    public static Activity getActivity(ExpandFoldTextAdapter expandFoldTextAdapter) {
        return expandFoldTextAdapter.activity;
    }

    public static SparseArray getExpandStates(ExpandFoldTextAdapter expandFoldTextAdapter) {
        return expandFoldTextAdapter.expandStates;
    }

    /**
     * Holds the row's views, found once per inflated layout so binds reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView nicknameView;
        public TextView contentView;
        public TextView expandOrFoldView;
        public ImageView likeIcon;
        public ImageView likedIcon;
        public TextView starCountView;
        public TextView commentCountView;
        public ImageView headerView;
        public TextView timeView;
        public ImageView commentIcon;
        public ImageView commentedIcon;
        public MultiImageView imagesView;
        public JCVideoPlayer videoPlayer;

        public MyViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            contentView = itemView.findViewById(R.id.tv_content);
            expandOrFoldView = itemView.findViewById(R.id.tv_expand_or_fold);
            likeIcon = itemView.findViewById(R.id.iv_dianzan);
            likedIcon = itemView.findViewById(R.id.iv_dianzans);
            starCountView = itemView.findViewById(R.id.tv_size);
            commentCountView = itemView.findViewById(R.id.tv_pinglun_num);
            headerView = itemView.findViewById(R.id.iv_header);
            timeView = itemView.findViewById(R.id.tv_time);
            commentIcon = itemView.findViewById(R.id.iv_pinglun);
            commentedIcon = itemView.findViewById(R.id.iv_pingluns);
            imagesView = itemView.findViewById(R.id.fiv);
            videoPlayer = itemView.findViewById(R.id.videocontroller1);
        }

        /**
         * Static accessors over the holder's public views.
         */
        public static MultiImageView getImagesView(MyViewHolder myViewHolder) {
            return myViewHolder.imagesView;
        }

        public static ImageView getHeaderView(MyViewHolder myViewHolder) {
            return myViewHolder.headerView;
        }

        public static TextView getCommentCountView(MyViewHolder myViewHolder) {
            return myViewHolder.commentCountView;
        }

        public static TextView getStarCountView(MyViewHolder myViewHolder) {
            return myViewHolder.starCountView;
        }

        public static ImageView getLikedIcon(MyViewHolder myViewHolder) {
            return myViewHolder.likedIcon;
        }

        public static ImageView getLikeIcon(MyViewHolder myViewHolder) {
            return myViewHolder.likeIcon;
        }

        public static ImageView getCommentedIcon(MyViewHolder myViewHolder) {
            return myViewHolder.commentedIcon;
        }

        public static ImageView getCommentIcon(MyViewHolder myViewHolder) {
            return myViewHolder.commentIcon;
        }
    }

    /**
     * Like and unlike callbacks receive the adapter position of the tapped row.
     */
    public interface ItemClick {
        void onLike(int position);
    }

    public interface ItemClicks{
        void onUnlike(int position);
    }

    public void setLikeListener(ItemClick likeListener) {
        this.likeListener = likeListener;
    }

    public void setUnlikeListener(ItemClicks unlikeListener) {
        this.unlikeListener = unlikeListener;
    }

    public interface PL_ItemClick{
        void onItemClick2(int position);
    }

    public void setItemClickListener(PL_ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
