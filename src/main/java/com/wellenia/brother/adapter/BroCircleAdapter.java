/*
 * Fills each feed row of a BaseQuickAdapter list with random sample content: convert looks up the
 * row's views into adapter-wide fields, picks a random picture count to choose between a single
 * image and a grid backed by BroCircleImgAdapter, and draws random comment and like counts.
 * updateCommentView and updateLikeView write through those fields, so they must run after convert
 * has pointed the fields at the current row's views. The comment and like selected flags are
 * single fields shared by every row, and each tap flips a flag and calls notifyDataSetChanged,
 * which runs convert again for the rows on screen with fresh random counts.
 */
package com.wellenia.brother.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenia.brother.R;
import com.wellenia.brother.view.BottomSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BroCircleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Overwritten by every convert call, so each view field holds the views of the most recently
     * bound row, not those of any particular item.
     */
    public ImageView headImgView;
    public TextView nickNameView;
    public TextView descView;
    public TextView contentView;
    public RecyclerView imgRecycler;
    public ImageView oneImgView;
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public LinearLayout commentLayout;
    public ImageView commentIcon;
    public TextView commentText;
    public LinearLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeText;

    /**
     * 是否评论
     */
    public boolean commentSelected;
    public int commentCount;
    public int savedCommentCount;

    /**
     * Like the comment count, redrawn from 0 to 9 on every bind and copied into savedLikeCount.
     */
    public int likeCount = 0;
    public int savedLikeCount = 0;
    /**
     * Shared by all rows: toggling it on one row changes the state drawn for every row on the next
     * bind.
     */
    public boolean likeSelected;

    public BroCircleAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        commentSelected = false;
        likeSelected = false;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        headImgView = helper.itemView.findViewById(R.id.iv_headImg);
        nickNameView = helper.itemView.findViewById(R.id.tv_nickName);
        descView = helper.itemView.findViewById(R.id.tv_desc);
        contentView = helper.itemView.findViewById(R.id.tv_content);
        imgRecycler = helper.itemView.findViewById(R.id.recyclerView);
        oneImgView = helper.itemView.findViewById(R.id.iv_oneImg);
        shareLayout = helper.itemView.findViewById(R.id.ll_share);
        shareIcon = helper.itemView.findViewById(R.id.iv_share);
        shareText = helper.itemView.findViewById(R.id.tv_share);
        commentLayout = helper.itemView.findViewById(R.id.ll_comment);
        commentIcon = helper.itemView.findViewById(R.id.iv_comment);
        commentText = helper.itemView.findViewById(R.id.tv_comment);
        likeLayout = helper.itemView.findViewById(R.id.ll_like);
        likeIcon = helper.itemView.findViewById(R.id.iv_like);
        likeText = helper.itemView.findViewById(R.id.tv_like);

        /** 设置 nickName 加粗 */
        nickNameView.getPaint().setFakeBoldText(true);

        List<String> imgList = new ArrayList<>();
        // 随机生成一个 -- 九宫格
        int imgCount = new Random().nextInt(9);
        for (int j = 0; j < imgCount; j++) {
            imgList.add("1");
        }
        // Exactly one picture uses the standalone ImageView; zero and two to eight pictures both
        // take the grid branch, so a zero count shows an empty grid.
        if (imgList.size() == 1) {
            // 一张图片 -- 不用九宫格模式
            imgRecycler.setVisibility(View.GONE);
            oneImgView.setVisibility(View.VISIBLE);
            oneImgView.setImageResource(R.mipmap.ic_start_1);
        } else {
            imgRecycler.setVisibility(View.VISIBLE);
            oneImgView.setVisibility(View.GONE);
            // 九宫格模式
            int columns = imgList.size() == 4 ? 2 : 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, columns, RecyclerView.VERTICAL, false);
            imgRecycler.setLayoutManager(gridLayoutManager);
            // Recycled rows keep their decorations, so adding one on every bind would stack the
            // 10-unit bottom spacing; the count check adds it once per RecyclerView.
            if (imgRecycler.getItemDecorationCount() == 0) {
                imgRecycler.addItemDecoration(new BottomSpacesItemDecoration(mContext, 10));
            }
            BroCircleImgAdapter broCircleImgAdapter = new BroCircleImgAdapter(R.layout.item_bro_circle_img, imgList);
            imgRecycler.setAdapter(broCircleImgAdapter);
        }

        // 评论
        commentCount = new Random().nextInt(10);
        savedCommentCount = commentCount;
        // 点赞
        likeCount = new Random().nextInt(10);
        savedLikeCount = likeCount;

        updateCommentView(commentSelected, commentCount);

        updateLikeView(likeSelected, likeCount);

        // Captured at bind time so the click uses this row's count rather than the shared field,
        // which later binds overwrite.
        final int rowCommentCount = commentCount;
        commentLayout.setOnClickListener(view -> {
            // Re-points the shared fields at this row's views because another row's convert may
            // have replaced them since binding, and updateCommentView writes through the fields.
            commentIcon = helper.itemView.findViewById(R.id.iv_comment);
            commentText = helper.itemView.findViewById(R.id.tv_comment);
            commentSelected = !commentSelected;
            updateCommentView(commentSelected, commentSelected ? rowCommentCount + 1 : rowCommentCount - 1);
            // Rebinds every visible row, which re-runs convert and so redraws the random counts
            // and applies the flipped shared flag to all rows.
            BroCircleAdapter.this.notifyDataSetChanged();
        });

        likeLayout.setOnClickListener(view -> {
            likeIcon = helper.itemView.findViewById(R.id.iv_like);
            likeText = helper.itemView.findViewById(R.id.tv_like);
            likeSelected = !likeSelected;
            // The like count shown after a tap is a fresh random value from 0 to 9.
            updateLikeView(likeSelected, new Random().nextInt(10));
            BroCircleAdapter.this.notifyDataSetChanged();
        });
    }

    /**
     * Three branches; selected shows the count in pink whatever its value.
     */
    private void updateCommentView(boolean commentSelected, int commentCount) {
        if (commentSelected) {
            commentIcon.setImageResource(R.mipmap.xiaogenihao);
            commentText.setText(commentCount + "");
            commentText.setTextColor(mContext.getResources().getColor(R.color.pink));
        }else if (!commentSelected && commentCount != 0) {
            commentIcon.setImageResource(R.mipmap.xiaogenihao);
            commentText.setText(commentCount + "");
            commentText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else if (!commentSelected && commentCount == 0) {
            commentIcon.setImageResource(R.mipmap.ic_logo);
            commentText.setText("评论");
            commentText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Same three-branch rule as updateCommentView.
     */
    private void updateLikeView(boolean likeSelected, int likeCount) {
        if (likeSelected) {
            likeIcon.setImageResource(R.mipmap.xiaogenihao);
            likeText.setText(likeCount + "");
            likeText.setTextColor(mContext.getResources().getColor(R.color.pink));
        }else if (!likeSelected && likeCount != 0) {
            likeIcon.setImageResource(R.mipmap.xiaogenihao);
            likeText.setText(likeCount + "");
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else if (!likeSelected && likeCount == 0) {
            likeIcon.setImageResource(R.mipmap.ic_logo);
            likeText.setText("点赞");
            likeText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
    }
}
