/*
 * Shows a swipeable image gallery. initView reads a list of image URLs and a start index from the
 * launching intent, and loadData binds that list to a ViewPager. loadData then opens the pager at
 * that index and keeps a one-based "current/total" counter in step with swipes. loadData needs the
 * fields that initView sets.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wellenia.brother.R;
import com.wellenia.brother.adapter.ImageViewPagerAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    private ViewPager viewPager;
    private int currentPosition;
    private List<String> imageUrlList;
    private TextView imageNumText;
    private LinearLayout titleBar;
    @Override

    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void onPageResumed() {


    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        imageNumText = findViewById(R.id.image_num);
        titleBar =findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
        Intent intent = getIntent();
        // A missing extra falls back to index 0, the first image.
        currentPosition = intent.getIntExtra("currentPosition", 0);
        // This is an unchecked cast: the extra has to be a Serializable list of strings, because
        // loadData calls size() on it.
        imageUrlList = (List<String>) intent.getSerializableExtra("imageUrlList");

    }

    @Override
    public void loadData() {
        ImageViewPagerAdapter<String> adapter = new ImageViewPagerAdapter<>(imageUrlList,this);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page without the slide animation.
        viewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based, so index 2 in a list of 5 shows "3/5".
        imageNumText.setText((currentPosition + 1) + "/" + imageUrlList.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The index is saved so that the counter text follows the page that was swiped to.
                currentPosition = position;
                imageNumText.setText((currentPosition + 1) + "/" + imageUrlList.size());
            }
        });
    }
    @Override
    public void handleData(Object data) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }

}
