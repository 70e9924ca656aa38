/*
 * Hosts the app's main screen: four tab fragments kept in a list, a bottom bar of radio buttons
 * that switches between them, a runtime permission request and a one-time agreement dialog. Each
 * tab's position in the fragments list doubles as its fragment tag ("0" to "3"), and selectedIndex
 * points into that list. On a fresh start onCreate fills the list and adds the first tab. After
 * recreation it looks the tagged fragments back up and only shows or hides them. A stored
 * preference decides whether the agreement dialog appears, and the back key needs two presses to
 * leave.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.wellenia.brother.R;
import com.wellenia.brother.fragment.FindFragment;
import com.wellenia.brother.fragment.HomepageFragment;
import com.wellenia.brother.fragment.PersonalFragment;
import com.wellenia.brother.view.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bundle key for selectedIndex; written in onSaveInstanceState and read back in onCreate when
     * the activity is recreated.
     */
    public static final String STATE_FRAGMENT_SHOW_KEY = "STATE_FRAGMENT_SHOW";
    /**
     * Six buttons get this activity as their click listener, but only four have a case in onClick;
     * recruitButton and shoppingMallButton fall to the default branch and change nothing.
     */
    public RadioButton homepageButton, findButton, personalButton, shoppingMallButton, myButton, recruitButton;
    public FragmentManager fragmentManager;

    //记录当前显示的Fragment
    public Fragment currentFragment = new Fragment();

    //存放fragment的集合
    public List<Fragment> fragments = new ArrayList<Fragment>();

    //当前窗口Fragment的位置（用来保存当前窗口的状态）
    public int selectedIndex = 0;

    //上一次按返回键的时间
    public long lastBackPressTime;
    /*── 权限请求 ──*/
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CHANGE_WIFI_STATE", };
    /**
     * Never cleared, so each call to requestMissingPermissions appends to whatever it already
     * holds.
     */
    public List<String> mPermissionList = new ArrayList<>();// 待申请的权限列表
    /*── 首次打开app时需显示用户隐私协议和用户服务协议，需要用fragment来实现，所以创建成员。   ──*/
    public DialogFragment protocolDialog; //用户协议弹出框
    public SharedPreferences preferences;// 记录是否同意过用户协议
    public boolean isAgree = false; // 是否需要弹出用户协议

    /* 处理点击返回按钮的时候的操作*/
    //两次按返回键的间隔小于delay时退出程序，否则提示再按一次
    private void handleBackPress(long delay) {
        //delay是两次点击的间隔时间
        if (System.currentTimeMillis() - lastBackPressTime >= delay) {
            // With the field still 0 on the first press, the difference is huge, so the first
            // press always lands here and arms the timer.
            lastBackPressTime = System.currentTimeMillis();//记录当前时间。
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example with delay 2000: a press at 1000 ms after the previous one finishes the
        // activity, while one at exactly 2000 ms takes the toast branch again because the test is
        // >=.
        finish();//只有当两次点击的间隔小于要求的时间才会执行到这一步

    }

    //请求尚未授予的必要权限  ──────
    private void requestMissingPermissions() {// 权限判断和申请
        for (String permission : permissions) {      /*检测是否所有的权限都已经授权*/
            // Only permissions not yet granted are collected, so granted ones are never requested
            // again.
            if (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() != 0) {
            // The system answers asynchronously; results come back to this activity under request
            // code 0.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 0);
        }
    }

    //清除按钮选中效果  ────
    private void clearTabSelection() {
        // All six buttons are reset, including the two that never become selected in onClick, so
        // exactly one tab stays highlighted.
        homepageButton.setSelected(false);
        shoppingMallButton.setSelected(false);
        findButton.setSelected(false);
        recruitButton.setSelected(false);
        personalButton.setSelected(false);
        myButton.setSelected(false);
    }

    //显示Fragment
    private void updateFragmentVisibility() {
        // Used after recreation, when the restored fragments are already attached; nothing is
        // added here, only shown or hidden.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == selectedIndex) {
                ft.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        // Points at the shown fragment so the next switchFragment hides the right one.
        currentFragment = fragments.get(selectedIndex);
    }

    //用户协议弹出框  ────
    private void showProtocolDialog() {
        String content = "\t\t" +
                "欢迎登陆星辰。星辰重视您的个人隐私，我们依据最新的监管要求更新了星辰《用户协议》和《隐私协议》，" +
                "特向您说明如下：\n" +
                "\t\t为了帮助您注册认证、发布信息，" +
                "我们会收集您的部分必要信息。在您使用星辰的产品和服务时所提供的个人信息将用于《隐私协议》中的用途。" +
                "为了您更好地使用星辰App，" +
                "请您在使用前仔细阅读并确认您已经充分理解《隐私协议》的内容，同时了解星辰的《用户协议》。\n" +
                "\t\t如您同意《用户协议》和《隐私协议》，请点击“同意并继续”开始使用星辰的产品和服务。";
        // indexOf finds the first occurrence. The marker is six characters long, two brackets and
        // four characters, so end = start + 6 covers it exactly and is exclusive.
        int start = content.indexOf("《用户协议》");//1内容所在String文本的起始位置
        int end = start + 6;//2内容所在String文本的结束位置
        int start1 = content.indexOf("《隐私协议》");//1内容所在String文本的起始位置
        int end1 = start1 + 6;//2内容所在String文本的结束位置

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        //给content文本中“《用户协议》”和“《隐私协议》”文本片段设置点击效果
        //setSpan()方法的第四个参数取值：
        // 1. Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：在span前后端点输入的字符，都不应用该span效果。
        // 2. Spannable.SPAN_EXCLUSIVE_INCLUSIVE：在span后端点输入的字符应用该span效果，前端点不应用。
        // 3. Spannable.SPAN_INCLUSIVE_EXCLUSIVE：在span前端点输入的字符应用该span效果，后端点不应用。
        // 4. Spannable.SPAN_INCLUSIVE_INCLUSIVE：在span前后端点输入的字符，都应用该span效果。
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The title and a boolean go to RichTextAct through its companion helper; the
                // second link below passes false where this one passes true.
                Intent intent = new Intent(MainActivity.this, RichTextAct.class);
                intent.putExtras(RichTextAct.Companion.createArguments("用户协议", true));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Recolors the link text and drops the underline that ClickableSpan draws by
                // default.
                ds.setColor(getResources().getColor(R.color.pink));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, RichTextAct.class);
                intent.putExtras(RichTextAct.Companion.createArguments("隐私协议", false));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.pink));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //自定义弹窗
        protocolDialog = new CircleDialog.Builder()
                .setBodyView(R.layout.old_dialog_protocol,viewHolder -> {
                    // The spanned text stays clickable only because LinkMovementMethod is set on
                    // the TextView; without it, taps on the spans do nothing.
                    viewHolder.setBackgroundDrawable(new CircleDrawable(0, 1, 1, 1, 1));
                    TextView contentTv = viewHolder.findViewById(R.id.tv_content);
                    contentTv.setText(spannableBuilder);//把SpannableString赋值给TextView
                    contentTv.setMovementMethod(LinkMovementMethod.getInstance());//允许点击链接
                    viewHolder.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                        protocolDialog.dismiss();
                        // Dismissing first and then calling System.exit ends the whole process, so
                        // a user who declines cannot reach the tabs.
                        System.exit(0);//点击取消后app不会办理任何业务，直接退出
                    });
                    viewHolder.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                        isAgree = true;
                        SharedPreferences.Editor editor = preferences.edit();//使用之前必须使用edit（）方法编辑
                        // The stored value is false after agreeing, and onCreate treats the
                        // missing key as true. So the dialog shows until this commit succeeds and
                        // never afterwards. commit writes synchronously before the dialog closes.
                        editor.putBoolean("isAgree", false);//保存为false，下次启动不再弹出协议
                        editor.commit();
                        protocolDialog.dismiss();
                    });
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager());
    }


    //切换显示的fragment  ────
    private void switchFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Flushes earlier committed transactions so isAdded below reflects them. Rapid tab taps
        // would otherwise see a fragment as not added and try to add it twice.
        fragmentManager.executePendingTransactions();
        if (!fragments.get(selectedIndex).isAdded()) {
            // The first time a tab is shown it is added under its index as tag, which lets
            // onCreate find it again after recreation.
            transaction.hide(currentFragment).add(R.id.content, fragments.get(selectedIndex), "" + selectedIndex);
        } else {
            transaction.hide(currentFragment).show(fragments.get(selectedIndex));
        }
        currentFragment = fragments.get(selectedIndex);
        transaction.commit();
    }

    // 底部栏每个按钮都要有 响应点击事件  ────
    @Override
    public void onClick(View v) {
        // Each case highlights its own button and gives it one text color while the other three
        // tab buttons get another; then switchFragment shows fragments.get(selectedIndex).
        switch (v.getId()) {
            case R.id.bt_homepage://点击时使按钮效果清除，以及颜色变化
                clearTabSelection();
                homepageButton.setSelected(true);
                selectedIndex = 0;
                homepageButton.setTextColor(Color.parseColor("#FF595F"));
                findButton.setTextColor(Color.parseColor("#666666"));
                personalButton.setTextColor(Color.parseColor("#666666"));
                myButton.setTextColor(Color.parseColor("#666666"));
                break;

            case R.id.bt_find:
                clearTabSelection();
                findButton.setSelected(true);
                selectedIndex = 1;
                homepageButton.setTextColor(Color.parseColor("#666666"));
                findButton.setTextColor(Color.parseColor("#FF595F"));
                personalButton.setTextColor(Color.parseColor("#666666"));
                myButton.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.bt_personal:
                clearTabSelection();
                personalButton.setSelected(true);
                selectedIndex = 2;
                homepageButton.setTextColor(Color.parseColor("#666666"));
                findButton.setTextColor(Color.parseColor("#666666"));
                personalButton.setTextColor(Color.parseColor("#FF595F"));
                myButton.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.bt_my:
                clearTabSelection();
                myButton.setSelected(true);
                selectedIndex = 3;
                homepageButton.setTextColor(Color.parseColor("#666666"));
                findButton.setTextColor(Color.parseColor("#666666"));
                personalButton.setTextColor(Color.parseColor("#666666"));
                myButton.setTextColor(Color.parseColor("#FF595F"));
                break;
            default:
                // Returns instead of breaking, so buttons without a case leave selectedIndex and
                // the shown fragment unchanged.
                return;
        }
        switchFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         启用窗口功能：必须在调用setContentView(int)方法之前调用，不然报错
          */
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 软键盘弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Status bar setup runs before setContentView.
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_main);
        homepageButton = findViewById(R.id.bt_homepage);
        findButton = findViewById(R.id.bt_find);
        personalButton = findViewById(R.id.bt_personal);
        recruitButton = findViewById(R.id.bt_recruit);
        shoppingMallButton = findViewById(R.id.bt_shoppingmall);
        myButton = findViewById(R.id.bt_my);

        // Must be set before switchFragment or updateFragmentVisibility run below, since both use
        // it.
        fragmentManager = getSupportFragmentManager();

        homepageButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        recruitButton.setOnClickListener(this);
        shoppingMallButton.setOnClickListener(this);
        myButton.setOnClickListener(this);

        //恢复Fragment的重建的Fragment
        if (savedInstanceState != null) {
            //恢复窗口界面的Fragment布局结构
            selectedIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW_KEY, 0);

            //重新保存到fragments中
            fragments.removeAll(fragments);
            // After recreation the FragmentManager has already reattached the fragments it had, so
            // they are fetched by tag instead of being created a second time.
            Fragment restored0 = fragmentManager.findFragmentByTag("0");
            Fragment restored1 = fragmentManager.findFragmentByTag("1");
            Fragment restored2 = fragmentManager.findFragmentByTag("2");
            Fragment restored3 = fragmentManager.findFragmentByTag("3");
            // Any tab never shown before the restart has no tagged fragment, so a fresh instance
            // takes its slot to keep indexes 0 to 3 aligned.
            fragments.add(restored0 != null ? restored0 : new HomepageFragment());
            fragments.add(restored1 != null ? restored1 : new FindFragment());
            fragments.add(restored2 != null ? restored2 : new PersonalFragment());
            fragments.add(restored3 != null ? restored3 : new MyFra());
            updateFragmentVisibility();

        } else {
            //首次进入，添加fragments
            fragments.add(new HomepageFragment());
            fragments.add(new FindFragment());
            fragments.add(new PersonalFragment());
            fragments.add(new MyFra());
            // With selectedIndex at 0, this adds the first fragment under tag "0" and hides the
            // placeholder.
            switchFragment();
        }
        requestMissingPermissions();//请求权限

        // 判断是否同意用户协议，以此确定是否弹出协议窗口
        // 参数1：指定preferences 文件名称；参数2：指定文件操作模式（MODE_PRIVATE 表示只有调用当前应用才可以访问操作）
        preferences = getSharedPreferences("isAgree", MODE_PRIVATE);//获取到isAgree文件
        // A missing key yields true, so the dialog shows on first launch; only the confirm button
        // stores false.
        isAgree = preferences.getBoolean("isAgree", true);//该文件如果未存储参数（未同意过）则返回默认值true
        if (isAgree) {
            showProtocolDialog();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击back按钮时判断是提示还是退出
            handleBackPress(2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //保存当前显示的Fragment位置
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the tab index before super saves the fragment state; onCreate reads it back with
        // default 0.
        outState.putInt(STATE_FRAGMENT_SHOW_KEY, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only forwards to the superclass; without setIntent, getIntent keeps returning the intent
        // that started the activity.
        super.onNewIntent(intent);
    }
}
