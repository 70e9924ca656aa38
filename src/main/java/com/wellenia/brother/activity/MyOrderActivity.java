/*
 * Shows orders as five swipeable pages in a ViewPager kept in step with a RadioGroup of five tabs.
 * initView binds the views and builds five OrderFragment instances with arguments 1 to 5;
 * onPageResumed uses those fields, so it has to run after initView. It installs the adapter plus
 * two listeners: swiping checks the matching radio button, and checking a button moves the pager.
 * Leaving by the back key or the back image sets result code 10 before the activity closes.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.fragment.OrderFragment;
import com.wellenia.brother.fragment.Order_All_Fragment;
import com.wellenia.brother.fragment.Order_Delivered_Fragment;
import com.wellenia.brother.fragment.Order_Paid_Fragment;
import com.wellenia.brother.fragment.Order_Received_Fragment;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;

/**
 * 全部订单
 */
public class MyOrderActivity extends BaseActivity {

    public RadioGroup tabGroup;//tab
    public RadioButton allRadio, paidRadio, deliveredRadio, receivedRadio, completeRadio;
    public ViewPager viewPager; //viewpager
    public Order_All_Fragment allOrderFragment;
    public Order_Paid_Fragment paidOrderFragment;
    public Order_Delivered_Fragment deliveredOrderFragment;
    public Order_Received_Fragment receivedOrderFragment;
    /**
     * Page position equals list index, and index i holds OrderFragment.newInstance(i + 1).
     */
    public ArrayList<Fragment> fragments;
    public ImageView channelImage; // 返回键
    public LinearLayout titleBarLayout;

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {
        tabGroup = findViewById(R.id.group);
        allRadio = findViewById(R.id.rb_all);
        paidRadio = findViewById(R.id.rb_paid);
        allRadio = findViewById(R.id.rb_all);
        paidRadio = findViewById(R.id.rb_paid);
        deliveredRadio = findViewById(R.id.rb_delivered);
        receivedRadio = findViewById(R.id.rb_received);
        completeRadio = findViewById(R.id.rb_complete);
        viewPager = findViewById(R.id.viewpager);
        channelImage = findViewById(R.id.iv_channel);
        titleBarLayout = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBarLayout);

        allOrderFragment = new Order_All_Fragment();
        paidOrderFragment = new Order_Paid_Fragment();
        deliveredOrderFragment = new Order_Delivered_Fragment();
        receivedOrderFragment = new Order_Received_Fragment();
        fragments = new ArrayList<>();
        // i runs 1..5, giving five fragments; position 0 gets argument 1 and position 4 gets 5,
        // which matches the five cases in both listeners below.
        for (int i = 1; i < 6; i++) {
            fragments.add(OrderFragment.newInstance(i));
        }

    }

    @Override
    public void handleData(Object sender) {

    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onBackPressed() {
        // 结果须在关闭前设置
        setResult(10);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPageResumed() {
        // Mirrors onBackPressed: result 10, then finish.
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });


        // setAdapter replaces any earlier adapter, while addOnPageChangeListener below adds one
        // more listener on every call to this method.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for that position; FragmentPagerAdapter asks for
                // it only when its FragmentManager holds no fragment for that position yet.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabGroup.check(R.id.rb_all);
                        allRadio.setSelected(true);
                        break;
                    case 1:
                        tabGroup.check(R.id.rb_paid);
                        paidRadio.setSelected(true);
                        break;
                    case 2:
                        tabGroup.check(R.id.rb_delivered);
                        deliveredRadio.setSelected(true);
                        break;
                    case 3:
                        tabGroup.check(R.id.rb_received);
                        receivedRadio.setSelected(true);
                        break;
                    case 4:
                        tabGroup.check(R.id.rb_complete);
                        completeRadio.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Inverse of onPageSelected: tab id to page index, e.g. rb_received moves the
                // pager to position 3, which holds OrderFragment.newInstance(4).
                switch (checkedId) {
                    case R.id.rb_all:
                        viewPager.setCurrentItem(0);
                        allRadio.setSelected(true);
                        break;
                    case R.id.rb_paid:
                        viewPager.setCurrentItem(1);
                        paidRadio.setSelected(true);
                        break;
                    case R.id.rb_delivered:
                        viewPager.setCurrentItem(2);
                        deliveredRadio.setSelected(true);
                        break;
                    case R.id.rb_received:
                        viewPager.setCurrentItem(3);
                        receivedRadio.setSelected(true);
                        break;
                    case R.id.rb_complete:
                        viewPager.setCurrentItem(4);
                        completeRadio.setSelected(true);
                        break;
                }
            }
        });
    }
}
