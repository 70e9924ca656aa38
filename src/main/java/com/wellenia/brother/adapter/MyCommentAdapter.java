/*
 * Shows comments as RecyclerView rows with avatar, nickname, text, time and a like toggle with its
 * count. Each row shows either the unliked icon and count or the liked icon and count, chosen from
 * the comment's star value. Tapping an icon flips the pair, moves the count by one on screen and
 * tells the like or unlike listener the row position; the comment list itself is not changed. Taps
 * only act when the "data" preferences hold a "token" key, read on each bind; otherwise a login
 * dialog shows. addData appends to the caller's list and reports the inserted range.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.wellenia.brother.view.JHT_Dialog;

import java.util.List;

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.ViewHolder> {

    public Context context;
    public List<CommentBean.Data.Comment_List> comments;
    /**
     * Called after a tap on the unliked icon; must be set before that tap, since it is called
     * without a null check.
     */
    public ItemClick likeClickListener;
    /**
     * Called after a tap on the liked icon, with the same need to be set first.
     */
    public ItemClicks unlikeClickListener;
    /**
     * One field for the whole adapter, overwritten on each bind, so every row's click handlers
     * read the value from the latest bind.
     */
    public boolean loggedIn;
    /**
     * Replaced with a new dialog object on each bind and shared by all rows.
     */
    public JHT_Dialog loginDialog;


    public MyCommentAdapter(List<CommentBean.Data.Comment_List> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentBean.Data.Comment_List comment = comments.get(position);
        Glide.with(context).load(comment.getPicture()).into(holder.getAvatarView());
        holder.getNicknameView().setText(comment.getNickname());
        holder.getContentView().setText(comment.getContent());
        holder.getTimeView().setText(comment.getCreated_at());
        // A star of 0 shows the unliked icon and count; any other value shows the liked pair. Each
        // branch sets all four views, so a recycled row drops the last row's state.
        if (comment.getStar().equals(0)) {
            holder.getUnlikeIcon().setVisibility(View.VISIBLE);
            holder.getLikeIcon().setVisibility(View.GONE);
            holder.getUnlikeCountView().setVisibility(View.VISIBLE);
            holder.getLikeCountView().setVisibility(View.GONE);
            holder.getUnlikeCountView().setText(String.valueOf(comment.getStar_num()));
        }
        //点赞成功
        else {
            holder.getUnlikeIcon().setVisibility(View.GONE);
            holder.getLikeIcon().setVisibility(View.VISIBLE);
            holder.getUnlikeCountView().setVisibility(View.GONE);
            holder.getLikeCountView().setVisibility(View.VISIBLE);
            holder.getLikeCountView().setText(String.valueOf(comment.getStar_num()));
        }
        // Login is judged only by whether the "token" key exists, whatever its value.
        SharedPreferences sharedPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        loggedIn = sharedPref.contains("token");
        loginDialog = new JHT_Dialog();
        holder.getUnlikeIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    holder.getUnlikeIcon().setVisibility(View.GONE);
                    holder.getLikeIcon().setVisibility(View.VISIBLE);
                    holder.getUnlikeCountView().setVisibility(View.GONE);
                    holder.getLikeCountView().setVisibility(View.VISIBLE);
                    // The liked count is the unliked count text plus one, so "3" becomes "4". The
                    // text must parse as an integer, or parseInt throws.
                    String count = String.valueOf(Integer.parseInt(holder.getUnlikeCountView().getText().toString()) + 1);
                    holder.getLikeCountView().setText(count);
                    // Only the screen changes here; the bean keeps its old star values, so a
                    // rebind shows them again until the listener's work updates the list.
                    likeClickListener.onLike(position);
                } else {
                    loginDialog.showErrorDialog("请登录", context);
                }
            }
        });
        holder.getLikeIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    holder.getUnlikeIcon().setVisibility(View.VISIBLE);
                    holder.getLikeIcon().setVisibility(View.GONE);
                    holder.getUnlikeCountView().setVisibility(View.VISIBLE);
                    holder.getLikeCountView().setVisibility(View.GONE);
                    // The unliked count is the liked count text minus one, so "4" becomes "3",
                    // with the same need for the text to parse as an integer.
                    String count = String.valueOf(Integer.parseInt(holder.getLikeCountView().getText().toString()) - 1);
                    holder.getUnlikeCountView().setText(count);
                    unlikeClickListener.onUnlike(position);
                } else {
                    loginDialog.showErrorDialog("请登录", context);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public ImageView unlikeIcon;
        public ImageView likeIcon;
        public TextView contentView;
        public TextView nicknameView;
        public ImageView avatarView;
        public TextView unlikeCountView;
        public TextView likeCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            unlikeIcon = itemView.findViewById(R.id.iv_weidianzan);
            likeIcon = itemView.findViewById(R.id.iv_yidianzan);
            avatarView = itemView.findViewById(R.id.iv_header);
            unlikeCountView = itemView.findViewById(R.id.tv_num);
            likeCountView = itemView.findViewById(R.id.tv_nums);

        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNicknameView() {
            return nicknameView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public ImageView getUnlikeIcon() {
            return unlikeIcon;
        }

        public ImageView getLikeIcon() {
            return likeIcon;
        }

        public TextView getUnlikeCountView() {
            return unlikeCountView;
        }

        public TextView getLikeCountView() {
            return likeCountView;
        }
    }

    public void addData(List<CommentBean.Data.Comment_List> newItems) {
        // New comments go after the current ones; with 20 rows and 10 new items, positions 20 to
        // 29 are reported as inserted.
        int startPosition = comments.size();
        comments.addAll(startPosition, newItems);
        notifyItemRangeInserted(startPosition, newItems.size());
    }


    public void setLikeClickListener(ItemClick itemClickListener) {
        this.likeClickListener = itemClickListener;
    }

    public void setUnlikeClickListener(ItemClicks itemClickListener) {
        this.unlikeClickListener = itemClickListener;
    }

    public interface ItemClick {
        void onLike(int position);
    }

    public interface ItemClicks {
        void onUnlike(int position);
    }
}
