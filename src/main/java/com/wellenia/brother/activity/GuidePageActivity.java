/*
 * Shows a first-run guide as a non-looping banner of four local images. A button appears only on
 * the last page and leads to WelcomeGuideActivity, finishing this screen. onCreate sets up the
 * window and layout, then initViews fills guideImages and wires the button before setupBanner
 * hands that list to the banner, so those two calls must stay in this order. The banner creates a
 * LocalImageHolderView per page and gives it a drawable id, while the page listener toggles the
 * button and the indicator dots.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.wellenia.brother.R;
import com.wellenia.brother.view.StatusBarUtil;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;

public class GuidePageActivity extends AppCompatActivity {
    public ConvenientBanner banner;
    public Button           skipButton;
    public LinearLayout     titleBar;
    /**
     * Drawable ids, one per page in display order; the list must be filled before setupBanner
     * passes it to the banner.
     */
    public ArrayList<Integer> guideImages;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //1.首先创建沉浸式状态栏
        //将状态栏设置为透明
        StatusBarUtil.setStatusBar(this);

        // 内容延伸到状态栏下方，并使用浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_guide_page);
        initViews();
        setupBanner();
    }

    private void initViews() {
        banner = findViewById(R.id.cb_test);
        skipButton = findViewById(R.id.btn_test);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);

        guideImages = new ArrayList<>();
        guideImages.add(R.mipmap.ic_start_1);
        guideImages.add(R.mipmap.ic_start_2);
        guideImages.add(R.mipmap.ic_start_3);
        guideImages.add(R.mipmap.ic_start_4);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToWelcome();
            }
        });
    }

    /**
     * Finishing takes the guide off the back stack, so pressing Back on the welcome screen does
     * not return here.
     */
    public void navigateToWelcome() {
        Intent intent = new Intent(this, WelcomeGuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupBanner() {
        // Each page inflates item_guide_page and binds through LocalImageHolderView. With
        // setCanLoop(false), swiping stops at the first and last pages instead of wrapping around.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, guideImages).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Index 3 is the last of the four guideImages (0 to 3): there the button
                        // appears and the dots hide. Every other page hides the button again, so
                        // swiping back from the end removes it. If the image count changes, this
                        // index has to follow guideImages.size() - 1.
                        if (position == 3) {
                            skipButton.setVisibility(View.VISIBLE);
                            banner.setPointViewVisible(false);
                        }else {
                            skipButton.setVisibility(View.GONE);
                            banner.setPointViewVisible(true);
                        }

                    }


                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }
                });
    }

    /**
     * One banner page: initView caches the ImageView from the page layout and updateUI sets the
     * page's drawable id. CENTER_CROP fills the page and trims the edges when the aspect ratios
     * differ.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        public ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            imageView = view.findViewById(R.id.iv_guide_page);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
