/*
 * Binds the user's own posted moments to RecyclerView cards. Each card shows an image grid or a
 * video player, chosen from the last four characters of the resource URL, along with an avatar and
 * nickname read from the "header" SharedPreferences file. Text longer than three lines is
 * collapsed behind a toggle, and each moment's fold state is kept in expandStates keyed by moment
 * id, so line counting happens only while a moment's state is still unknown. A delete tap first
 * reports the position to the ItemClick listener, then removes the item locally and rebinds all
 * rows. replaceData and appendData change, in place, the same list object the adapter was built
 * with.
 */
package com.wellenia.brother.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.PhotoViewActivity;
import com.wellenia.brother.bean.ReleaseBean;
import com.wellenia.brother.utils.MyUtils;
import com.wellenia.brother.view.DensityUtil;
import com.wellenia.brother.view.MultiImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyReleaseAdapter extends RecyclerView.Adapter<MyReleaseAdapter.MyViewHolder>{
    /**
     * Held by reference: replaceData, appendData and the delete click all change this same list
     * object, so a caller holding it sees those changes.
     */
    public List<ReleaseBean.Data.Moments_List> moments;
    public ItemClick itemClickListener;
    /**
     * Used for SharedPreferences, the layout inflater, Glide loads and starting PhotoViewActivity.
     */
    public Activity activity;

    // 最多显示的行数
    public final int collapsedLines = 3;
    /**
     * Maps moment id to one of the state constants, and an id not yet stored reads as
     * unknownState. Keying by id rather than by position lets a moment keep its fold state when
     * rows are recycled or shift after a delete.
     */
    public SparseArray<Integer> expandStates;
    //  状态（未知、无需折叠、已折叠、已展开）
    public final int unknownState = -1;
    /**
     * shortState: the text fits within collapsedLines, so the toggle stays hidden.
     */
    public final int shortState = 1;
    /**
     * foldedState: the text is cut to collapsedLines and the toggle shows "全文".
     */
    public final int foldedState = 2;
    /**
     * expandedState: all lines are shown and the toggle shows "收起".
     */
    public final int expandedState = 3;

    /**
     * Starts empty, so every moment is measured on its first bind.
     */
    public MyReleaseAdapter (List<ReleaseBean.Data.Moments_List> moments, Activity activity) {
        this.activity = activity;
        this.moments = moments;
        expandStates = new SparseArray<>();
    }

    /**
     * Lets the image click listener reach the hosting activity to start PhotoViewActivity.
     */
    public static Activity getActivity(MyReleaseAdapter adapter) {
        return adapter.activity;
    }

    public static SparseArray getExpandStates(MyReleaseAdapter adapter) {
        return adapter.expandStates;
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ReleaseBean.Data.Moments_List moment = this.moments.get(position);
        String header;
        String nickname;

        // Avatar URL and nickname come from stored preferences rather than from the moment, so
        // every row shows the same values. Missing keys give empty strings.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("header",Context.MODE_PRIVATE); //私有数据
        header = sharedPreferences.getString("header","");//读取header
        nickname = sharedPreferences.getString("nickname","");//读取nickname

        //图片添加
        String resourceUrl = moment.getResource_url();
        // resource_url holds one or more URLs joined by ";6;". An empty string still splits into a
        // one-element list holding "". That is why the empty case is tested on resourceUrl rather
        // than on the list size.
        String[] urlParts = resourceUrl.split(";6;");
        // Copying into an ArrayList gives a list that is Serializable, which the cast in the image
        // click listener relies on.
        List<String> imageUrlList = new ArrayList<>();
        for (int i = 0;i < urlParts.length;i++)
        {
            imageUrlList.add(urlParts[i]);
        }

        // The grid is given this row's URLs before the media branch is picked, so a recycled
        // holder never keeps another row's images, even when the grid ends up hidden.
        MyViewHolder.getImagesView(holder).setPxImagePadding(DensityUtil.dp2px(11));
        MyViewHolder.getImagesView(holder).setList(imageUrlList);
        if(resourceUrl.equals(""))
        {
            MyViewHolder.getImagesView(holder).setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        }
        else
        {
            // The extension comes from the whole resourceUrl, so with several joined URLs only the
            // last one decides. For example, "a.jpg;6;b.mp4" ends in ".mp4" and is shown as a
            // video.
            fileExtension = "";
            // The length test keeps substring from getting a negative start. Strings shorter than
            // four characters keep the empty extension and fall to the last branch, which hides
            // both media views.
            if (!TextUtils.isEmpty(resourceUrl) && resourceUrl.length() >= 4) {
                //获取最后4个字符的后缀，判断后缀
                fileExtension = resourceUrl.substring(resourceUrl.length() - 4, resourceUrl.length());

            }

            // The match is exact and case-sensitive, so ".JPG", ".png" or ".jpeg" go to the last
            // branch.
            if (fileExtension.equals(".jpg")) {

                MyViewHolder.getImagesView(holder).setPxImagePadding(DensityUtil.dp2px(11));
                MyViewHolder.getImagesView(holder).setList(imageUrlList);
                MyViewHolder.getImagesView(holder).setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.GONE);

            }
            else if(fileExtension.equals(".mp4")){

                // The full resource string is passed unchanged as the video source and also used
                // to load the cover thumbnail.
                holder.videoPlayer.setUp(moment.getResource_url(),"");
                //获取封面图片
                MyUtils.showVideoCover(activity, holder.videoPlayer.thumbImageView, moment.getResource_url());
                MyViewHolder.getImagesView(holder).setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.VISIBLE);
            }
            else {
                MyViewHolder.getImagesView(holder).setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.GONE);
            }
        }


        // Set again on every bind so a recycled holder opens the images of the row it now shows,
        // using the imageUrlList captured in this bind.
        MyViewHolder.getImagesView(holder).setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 在这里处理图片点击事件

                Intent intent = new Intent(getActivity(MyReleaseAdapter.this), PhotoViewActivity.class);
                // 把图片URL列表和当前点击的位置传递给目标Activity
                Bundle bundle = new Bundle();
                // PhotoViewActivity receives the whole URL list plus the index of the tapped image
                // as reported by MultiImageView.
                bundle.putSerializable("imageUrlList", (Serializable) imageUrlList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", position);
                getActivity(MyReleaseAdapter.this).startActivity(intent);
            }
        });

        //内容
        holder.contentView.setText(moment.getContent());
        //昵称
        holder.nicknameView.setText(nickname);
        //头像
        Glide.with(activity).load(header).into(MyViewHolder.getHeaderView(holder));
        //时间
        holder.timeView.setText(moment.getPublish_time());
        // A stored state is applied directly. An unknown one needs the text laid out first,
        // because getLineCount only reflects the real wrap after layout.
        int state = expandStates.get(this.moments.get(position).getId(), unknownState);
        if(state == unknownState){
            // Runs once, just before the next draw, when contentView has measured the full text
            // under the unlimited line limit set below.
            holder.contentView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first so the check runs only for this measurement and not on
                            // every later frame.
                            holder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Example: content that wraps to 5 lines is cut to 3 and stored as
                            // foldedState, while 3 lines or fewer is stored as shortState.
                            if (holder.contentView.getLineCount() > collapsedLines) {
                                holder.contentView.setMaxLines(collapsedLines);
                                holder.expandToggleView.setVisibility(View.VISIBLE);
                                holder.expandToggleView.setText("全文");
                                expandStates.put(MyReleaseAdapter.this.moments.get(position).getId(), foldedState);
                            } else {
                                holder.expandToggleView.setVisibility(View.GONE);
                                expandStates.put(MyReleaseAdapter.this.moments.get(position).getId(), shortState);
                            }
                            // Returning true lets the current draw go ahead.
                            return true;
                        }
                    });
            // Reset to unlimited before the text is set, because a recycled holder may still carry
            // the 3-line cap from another row, and the line count would then be capped too.
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.contentView.setText(this.moments.get(position).getContent());
        }else{
            switch (state){
                case shortState:
                    holder.expandToggleView.setVisibility(View.GONE);
                    break;
                case foldedState:
                    holder.contentView.setMaxLines(collapsedLines);
                    holder.expandToggleView.setVisibility(View.VISIBLE);
                    holder.expandToggleView.setText("全文");
                    break;
                case expandedState:
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandToggleView.setVisibility(View.VISIBLE);
                    holder.expandToggleView.setText("收起");
                    break;
            }
            // The limit is applied before the text, so the recycled view shows this row's content
            // under this row's limit.
            holder.contentView.setText(this.moments.get(position).getContent());
        }

        // A click only switches between foldedState and expandedState. Clicks in any other state
        // change nothing.
        holder.expandToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again on each click rather than taken from bind time, because
                // earlier clicks may have changed it.
                int state = expandStates.get(MyReleaseAdapter.this.moments.get(position).getId(), unknownState);
                if (state == foldedState) {
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandToggleView.setText("收起");
                    expandStates.put(MyReleaseAdapter.this.moments.get(position).getId(), expandedState);
                } else if (state == expandedState) {
                    holder.contentView.setMaxLines(collapsedLines);
                    holder.expandToggleView.setText("全文");
                    expandStates.put(MyReleaseAdapter.this.moments.get(position).getId(), foldedState);
                }
            }
        });

        //删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called while the item is still in the list, so it can look it up
                // by this position.
                itemClickListener.onItemDelete(position);
                MyReleaseAdapter.this.moments.remove(position);
                // Rebinding every row gives the remaining rows fresh positions in their click
                // listeners.
                MyReleaseAdapter.this.notifyDataSetChanged();
            }
        });

    }

    //刷新
    public void replaceData(List<ReleaseBean.Data.Moments_List> moments) {

        // Removing the list from itself empties it in place while this.moments keeps its identity.
        // Passing this same list as the argument therefore leaves the adapter empty.
        this.moments.removeAll(this.moments);
        this.moments.addAll(moments);

        // expandStates is not cleared, so a moment id seen before keeps its fold state after a
        // refresh.
        notifyDataSetChanged();
    }


    //资源后缀
    public String fileExtension;
    // 自定义点击事件接口
    public interface ItemClick{

        /**
         * Receives the adapter position before the item is removed from the adapter's list.
         */
        public void onItemDelete(int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached, as RecyclerView expects.
        View view = activity.getLayoutInflater().inflate(R.layout.release,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the child views of R.layout.release once per holder, so binds avoid repeated
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView nicknameView;
        public TextView contentView;
        public ImageView deleteView;
        public TextView expandToggleView;
        public TextView timeView;
        public ImageView headerView;
        public MultiImageView imagesView;
        public JCVideoPlayer videoPlayer;
        public static MultiImageView getImagesView(MyViewHolder e)
        {
            return e.imagesView;
        }
        public static ImageView getHeaderView(MyViewHolder e)
        {
            return e.headerView;
        }
        public MyViewHolder(View itemView){

            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            contentView = itemView.findViewById(R.id.tv_content);
            deleteView = itemView.findViewById(R.id.tv_delete);
            expandToggleView = itemView.findViewById(R.id.tv_expand_or_fold);
            timeView = itemView.findViewById(R.id.tv_time);
            headerView = itemView.findViewById(R.id.iv_header);
            imagesView = itemView.findViewById(R.id.fiv);
            videoPlayer = itemView.findViewById(R.id.videocontroller1);
        }
    }

    //追加数据
    public void appendData(List<ReleaseBean.Data.Moments_List> moments) {
        // New items go after the current last one. For example, 10 existing plus 5 appended
        // inserts positions 10 to 14, and only those rows are bound.
        int startIndex = this.moments.size();
        this.moments.addAll(startIndex, moments);
        notifyItemRangeInserted(startIndex, moments.size());
    }

    // 添加监听接口的set方法
    public void setItemClickListener(ItemClick itemClickListener) {
        // Must be called before any delete tap, because the delete handler calls the listener
        // without a null check.
        this.itemClickListener = itemClickListener;
    }
}
