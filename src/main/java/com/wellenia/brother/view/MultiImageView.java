/*
 * LinearLayout that shows a list of image URLs either as one large square or as rows of square
 * thumbnails loaded by Glide, and reports taps with the image's index. Nothing can be sized until
 * a width is known. onMeasure records the first usable width in a static field shared by all
 * instances and replays setList, which derives tile sizes, builds the layout params and then calls
 * rebuildViews. Two or four images use two columns, other counts above one use three; rows after
 * the first get top padding, and tiles after the first in a row get a left margin.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * 多图网格布局控件
 *
 */

public class MultiImageView extends LinearLayout {


/*
 *  计算样式：
 *  ①图片数量为2或4时每行显示2张，其余每行显示3张
 *  ②根据图片数量生成相应行数的布局
 *  ③在对应行数的布局里生成图片以及进行图片填充
 */

    public static int measuredWidth;


    // 照片的Url列表
    public List<String> imageList;

    // 长度 依照不同的显示模式应当不同
    public int singleImageSize;
    public int threeColImageSize = 0;// 单张图的尺寸（三张）
    public int twoColImageSize = 0; //单张图的尺寸（两个）


    public int imagePadding = DensityUtil.dp2px(3.0F);// 图片间的间距(像素)默认3dp

    /**
     * Chosen in rebuildViews for each list, then read again by createImageView to pick the two- or
     * three-column params.
     */
    public int columnCount = 3;// 每行显示数

    public LayoutParams rowParams;


    public LayoutParams threeColFirstParams; // 第一张左侧无间隔
    public LayoutParams threeColPaddedParams; // 其余的左侧有间隔
    public LayoutParams twoColFirstParams; // 两个情况同上
    public LayoutParams twoColPaddedParams;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context) {
        super(context);
    }


    private void rebuildViews() {
        setOrientation(VERTICAL);
        removeAllViews();
        // Without a width, no sizes or params exist yet. An empty placeholder child is added, and
        // building waits for onMeasure to supply the width.
        if (measuredWidth == 0) {
            View view = new View(getContext());
            addView(view);
            return;
        }
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        if (imageList.size() == 1) {
            ImageView imageView = createImageView(0, false);
            addView(imageView);

        } else {
            int totalCount = imageList.size();  //总数
            if (4 == totalCount || totalCount == 2) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            // Ceiling division: 7 images in 3 columns give 2 + 1 = 3 rows.
            int rowCount = totalCount / columnCount + (totalCount % columnCount > 0 ? 1 : 0);  //行数
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (i != 0) {
                    rowLayout.setPadding(0, imagePadding, 0, 0);
                }
                // Every row is full except the last when the count doesn't divide evenly; for 7
                // images the last row holds 7 % 3 = 1.
                int imagesInRow = ((totalCount % this.columnCount) == 0 || i != (rowCount - 1)) ? this.columnCount : (totalCount % this.columnCount);
                addView(rowLayout);
                // Index of the row's first image, e.g. row 2 of a three-column grid starts at 6.
                int rowOffset = i * this.columnCount;
                for (int j = 0; j < imagesInRow; j++) {
                    ImageView imageView = createImageView(rowOffset + j, true);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //确立MaxWidth
        if (measuredWidth == 0) {
            int width = resolveSpecSize(widthMeasureSpec);
            if (width > 0) {
                measuredWidth = width;
                if (imageList != null && imageList.size() > 0) {
                    // Replaying setList sizes the tiles and rebuilds the children for a list that
                    // was set before the width was known.
                    setList(imageList);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据MeasureSpec计算宽度
     */
    private int resolveSpecSize(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                // An unspecified spec yields 0, which leaves the view waiting for a later measure.
                result = 0;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(0, specSize);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    public void setList(List<String> lists) throws IllegalArgumentException {
        if (lists == null)
            throw new IllegalArgumentException("imageList is null...");
        this.imageList = lists;
        // Sizes and params are derived only once a width exists. Otherwise rebuildViews returns
        // before using them, so they are never read while null.
        if (measuredWidth > 0) {
            // With width 1080 and padding 9: three columns give 354, two columns give 535, single
            // gives 771.
            this.threeColImageSize = (measuredWidth - imagePadding * 2) / 3;
            this.twoColImageSize = (measuredWidth - imagePadding) / 2;
            this.singleImageSize = ((measuredWidth * 5) / 7);
            this.initLayoutParams();
        }
        rebuildViews();
    }

    private void initLayoutParams() {
        this.twoColFirstParams = new LayoutParams(twoColImageSize, twoColImageSize);
        this.twoColPaddedParams = new LayoutParams(twoColImageSize, twoColImageSize);
        this.twoColPaddedParams.setMargins(imagePadding, 0, 0, 0);

        this.threeColFirstParams = new LayoutParams(threeColImageSize, threeColImageSize);
        this.threeColPaddedParams = new LayoutParams(threeColImageSize, threeColImageSize);
        this.threeColPaddedParams.setMargins(imagePadding, 0, 0, 0);

        this.rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Takes pixels, and affects sizes only at the next setList.
     */
    public void setPxImagePadding(int imagePadding) {
        this.imagePadding = imagePadding;
    }


    /**
     * 创建图片控件，单张图片按固定的正方形尺寸显示，多张图片按网格显示，均居中剪裁
     */
    private ImageView createImageView(int position, boolean isGridItem) {
        ImageView imageView = new ImageView(getContext());
        if (isGridItem) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (2 == columnCount) {
                // Position modulo columns is 0 for the first tile of a row, which gets no left
                // margin; e.g. index 3 in three columns starts row 2.
                imageView.setLayoutParams(position % columnCount == 0 ? twoColFirstParams : twoColPaddedParams);
            } else {
                imageView.setLayoutParams(position % columnCount == 0 ? threeColFirstParams : threeColPaddedParams);
            }
        } else {
            imageView.setAdjustViewBounds(true);//调整View的大小适应图片
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LayoutParams(singleImageSize, singleImageSize));
        }
        imageView.setId(imageList.get(position).hashCode());
        // Each tile's listener keeps its list index, which itemClickListener receives.
        imageView.setOnClickListener(new ImageOnClickListener(position));
        Glide.with(getContext())
                .asBitmap()
                .load(imageList.get(position))
                .into(imageView);
        return imageView;
    }


    private class ImageOnClickListener implements View.OnClickListener {
        public int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //需要实现的接口
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }

        }
    }


}
