/*
 * Lists comments with avatar, nickname, text, time and a like toggle. Each row holds two
 * icon-and-count pairs, one for the unliked state and one for the liked state, and binding picks
 * the pair from the comment's star value. Tapping the visible icon swaps the pairs, moves the
 * shown count by one, and then calls the like or cancel listener with the row position. Both
 * listeners must be set before any icon is tapped, because the handlers call them directly.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;
import com.wellenia.brother.bean.CommentBean;

import java.util.List;

public class MyHotCommentAdapter extends RecyclerView.Adapter<MyHotCommentAdapter.ViewHolder>{
    public List<CommentBean.Data.Comment_List>comments;
    public Context context;
    /**
     * Called when an unliked icon is tapped; set through setLikeClickListener.
     */
    public ItemClick likeClickListener;
    /**
     * Called when a liked icon is tapped; set through setCancelLikeClickListener.
     */
    public ItemClicks cancelLikeClickListener;
    public  MyHotCommentAdapter(List<CommentBean.Data.Comment_List> comments, Context context){
        this.comments = comments;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentBean.Data.Comment_List comment = comments.get(position);
        // The avatar is loaded with Glide's default options, so no placeholder is shown while it
        // loads.
        Glide.with(context).load(comment.getPicture())
               .into(ViewHolder.getAvatar(holder));
        ViewHolder.getNickname(holder).setText(comment.getNickname());
        ViewHolder.getContent(holder).setText(comment.getContent());
        ViewHolder.getTime(holder).setText(comment.getCreated_at());
        //判断此评价点赞与否
        if (comment.getStar().equals(0)) {
            // 0表示未点赞
            ViewHolder.getUnlikeIcon(holder).setVisibility(View.VISIBLE);
            // A star value equal to 0 is the unliked state: the unliked icon and likeCount show
            // and the liked pair is hidden. All four views are set on every bind, because the
            // holder may be recycled from a row in the other state.
            ViewHolder.getLikedIcon(holder).setVisibility(View.GONE);
            ViewHolder.getLikeCount(holder).setVisibility(View.VISIBLE);
            ViewHolder.getLikedCount(holder).setVisibility(View.GONE);
            // 显示点赞数量
            ViewHolder.getLikeCount(holder).setText(String.valueOf(comment.getStar_num()));
        } else {
            // 其他值表示已点赞
            ViewHolder.getUnlikeIcon(holder).setVisibility(View.GONE);
            // Any other star value is the liked state, and the number goes into likedCount
            // instead, so the visible count always sits beside the visible icon.
            ViewHolder.getLikedIcon(holder).setVisibility(View.VISIBLE);
            ViewHolder.getLikeCount(holder).setVisibility(View.GONE);
            ViewHolder.getLikedCount(holder).setVisibility(View.VISIBLE);
            // 显示点赞数量
            ViewHolder.getLikedCount(holder).setText(String.valueOf(comment.getStar_num()));
        }
        //未点赞图标的点击事件
        ViewHolder.getUnlikeIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击未点赞状态图标，切换到已点赞状态
                ViewHolder.getUnlikeIcon(holder).setVisibility(View.GONE);
                ViewHolder.getLikedIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getLikeCount(holder).setVisibility(View.GONE);
                // The new count is read from likeCount, the number shown before the tap, and
                // written into likedCount, so 5 becomes 6. Only the views change here. The comment
                // object keeps its old star and star_num, so a later bind of this row shows the
                // values in the list again.
                ViewHolder.getLikedCount(holder).setVisibility(View.VISIBLE);

                // 增加点赞数量
                final String likeNum = String.valueOf(Integer.parseInt(ViewHolder.getLikeCount(holder).getText().toString()) + 1);
                // 更新点赞数量
                ViewHolder.getLikedCount(holder).setText(likeNum);

                // Called after the views are updated, with the position captured at bind time.
                likeClickListener.onLikeClick(position);
            }
        });

        //已点赞图标的点击事件
        ViewHolder.getLikedIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击已点赞状态图标，切换到未点赞状态
                ViewHolder.getUnlikeIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getLikedIcon(holder).setVisibility(View.GONE);
                ViewHolder.getLikeCount(holder).setVisibility(View.VISIBLE);
                // This is the reverse of the like tap: the number in likedCount is lowered by one
                // and written into likeCount, so 6 becomes 5.
                ViewHolder.getLikedCount(holder).setVisibility(View.GONE);

                // 减少点赞数量
                final String likeNum = String.valueOf(Integer.parseInt(ViewHolder.getLikedCount(holder).getText().toString()) - 1);
                // 更新点赞数量
                ViewHolder.getLikeCount(holder).setText(likeNum);

                // Called after the views are updated, with the position captured at bind time.
                cancelLikeClickListener.onCancelLikeClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so comments must be set before the RecyclerView asks for the
        // count.
        return comments.size();
    }

    /**
     * Holds both count views: likeCount goes with the unliked icon and likedCount with the liked
     * icon, and only one pair is visible at a time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView time,content,nickname;
        public ImageView unlikeIcon,likedIcon;
        public TextView likeCount,likedCount;
        public ImageView avatar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_content);
            nickname = itemView.findViewById(R.id.tv_nickname);
            unlikeIcon = itemView.findViewById(R.id.iv_weidianzan);
            likedIcon = itemView.findViewById(R.id.iv_yidianzan);
            avatar = itemView.findViewById(R.id.iv_header);
            likeCount = itemView.findViewById(R.id.tv_num);
            likedCount = itemView.findViewById(R.id.tv_nums);
        }
        //设置封装
        public static ImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }
        public static TextView getNickname(ViewHolder holder) {
            return holder.nickname;
        }
        public static TextView getContent(ViewHolder holder) {
            return holder.content;
        }
        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }

        public static ImageView getUnlikeIcon(ViewHolder holder) {
            return holder.unlikeIcon;
        }

        public static ImageView getLikedIcon(ViewHolder holder) {
            return holder.likedIcon;
        }

        public static TextView getLikeCount(ViewHolder holder) {
            return holder.likeCount;
        }

        public static TextView getLikedCount(ViewHolder holder) {
            return holder.likedCount;
        }
    }

    public interface ItemClick{
        void onLikeClick(int pos);
    }
    // 设置点击事件监听器的方法
    public void setLikeClickListener(ItemClick listener) {
        this.likeClickListener = listener;
    }

    // 取消点赞点击事件监听器接口
    public interface ItemClicks {
        void onCancelLikeClick(int pos);
    }

    // 取消点赞设置点击事件监听器的方法
    public void setCancelLikeClickListener(ItemClicks listener) {
        this.cancelLikeClickListener = listener;
    }
}
