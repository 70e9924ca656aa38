/*
 * Shows one of two child lists, a ring list and a civil list, in this screen's content area, and
 * switches between them with paired buttons whose visibility marks the chosen tab. onCreateView
 * either creates both children and adds the first, or, after a restore, finds them again by their
 * tags "0" and "1" and reapplies the saved position. mFragmentShowIndex is the shared state:
 * onClick sets it, switchFragment and showSelectedFragment read it, and onSaveInstanceState stores
 * it. The send icon opens the posting screen only if a login token existed when the view was
 * created.
 */
package com.wellenia.brother.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wellenia.brother.R;
import com.wellenia.brother.activity.Brother_SendActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.StatusBarUtil;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 兄弟发现界面
 */
public class FindFragment extends Fragment implements View.OnClickListener {



    //当前Fragment的key
    public static final String STATE_FRAGMENT_SHOW_KEY = "STATE_FRAGMENT_SHOW";



    /**
     * Starts as a bare Fragment that is never added, so switchFragment has something to hide on
     * its first call; it is replaced by the real child as soon as a switch or restore runs.
     */
    public Fragment currentFragment = new Fragment();

//    兄弟界面的总建筑
    public LinearLayout findLayout;
    public LinearLayout titleBarLayout;


    /**
     * Fragment管理器
     * 因为是在Fragment中,所以要使用
     * getChildFragmentManager()
     */
    public FragmentManager fragmentManager;

    /**
     * 声明一个帖子按钮
     */
    public Button brotherRingButton,brotherRingsButton;
    /**
     * 声明一个知乎按钮
     */
    public Button brotherZhihuButton,brotherZhihusButton;


//    右上角增加帖子标识
    public ImageView sendImage;

    /**
     * 要显示的界面列表
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * 当前选中的界面位置
     */
    public int mFragmentShowIndex = 0;

    /**
     * 是否登陆了
     */
    public boolean isLogin;

    /**
     * Shows the login prompt when the send icon is tapped without a token.
     */
    public JHT_Dialog JHT_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.findfragment, container, false);


        sendImage = view.findViewById(R.id.iv_send);
        brotherRingButton = view.findViewById(R.id.bt_brotherRing);
        brotherRingsButton = view.findViewById(R.id.bt_brotherRings);
        brotherZhihuButton = view.findViewById(R.id.bt_brotherZhihu);
        brotherZhihusButton = view.findViewById(R.id.bt_brotherZhihus);

        findLayout = view.findViewById(R.id.ll_find);
        titleBarLayout = view.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(getActivity(),titleBarLayout);

        // The child manager keeps the two lists inside this fragment and restores them with it,
        // which is what lets the tag lookups below find them.
        fragmentManager = getChildFragmentManager();

        sendImage.setOnClickListener(this);
        brotherRingButton.setOnClickListener(this);
        brotherRingsButton.setOnClickListener(this);
        brotherZhihuButton.setOnClickListener(this);
        brotherZhihusButton.setOnClickListener(this);

        if (savedInstanceState != null) {
            mFragmentShowIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW_KEY, 0);
            // Empties the list so that positions 0 and 1 line up with tags "0" and "1" before the
            // two entries are added again.
            fragments.removeAll(fragments);
            Fragment ringFragment = fragmentManager.findFragmentByTag("0");
            // Falls back to a new instance when nothing carries the tag, for example when that tab
            // was never opened and so was never added before the state was saved.
            fragments.add(ringFragment != null ? ringFragment : new BrotherRing_AllFragment());
            Fragment civilFragment = fragmentManager.findFragmentByTag("1");
            fragments.add(civilFragment != null ? civilFragment : new BrotherCivilFragment());
            // The button swap matches what onClick does for position 1; for position 0 the buttons
            // stay as inflated.
            if (mFragmentShowIndex == 1) {
                brotherRingButton.setVisibility(View.GONE);
                brotherRingsButton.setVisibility(View.VISIBLE);
                brotherZhihuButton.setVisibility(View.VISIBLE);
                brotherZhihusButton.setVisibility(View.GONE);
            }
            // Restored children are already added, so this only shows and hides. Example: with a
            // saved position of 1 and tag "0" found, child 0 is hidden and child 1 is shown.
            showSelectedFragment();
        } else {
//            初始化页面
            fragments.add(new BrotherRing_AllFragment());
            fragments.add(new BrotherCivilFragment());

            // First creation: position 0 is added under tag "0" and becomes currentFragment.
            switchFragment();
        }

        /**
         * 是否登陆了
         */
        isLogin = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).contains("token");

        /**
         * 如果点击发帖的时候 未登陆显示对话框
         */
        JHT_dialog = new JHT_Dialog();

        return view;
    }

    /**
     * Shows the child at mFragmentShowIndex and hides every other child already added. Children
     * that are not added are skipped, because hiding them has nothing to act on.
     */
    private void showSelectedFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == mFragmentShowIndex) {
                transaction.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        currentFragment = fragments.get(mFragmentShowIndex);
    }

    @Override
    public void onClick(View v) {
       // Only the "s" buttons and the send icon have cases. The other two buttons fall through
       // with the position unchanged, so the following switch simply keeps the same child.
       switch (v.getId()){
           case R.id.bt_brotherRings:
//             点击圈子按钮
               mFragmentShowIndex = 0;
               brotherRingButton.setVisibility(View.VISIBLE);
               brotherRingsButton.setVisibility(View.GONE);
               brotherZhihuButton.setVisibility(View.GONE);
               brotherZhihusButton.setVisibility(View.VISIBLE);
               break;

           case R.id.bt_brotherZhihus:
//             点击兄弟知乎按钮
               mFragmentShowIndex = 1;
               brotherRingButton.setVisibility(View.GONE);
               brotherRingsButton.setVisibility(View.VISIBLE);
               brotherZhihuButton.setVisibility(View.VISIBLE);
               brotherZhihusButton.setVisibility(View.GONE);
               break;

           case R.id.iv_send:
               // Repeated taps within Utils' click window only show a toast.
               if (Utils.isFastClick()) {
                   ToastUtil.showToast(getContext(), "请不要重复点击");
               } else {
                   // isLogin is read once in onCreateView, so a login made afterwards is not seen
                   // until the view is built again.
                   if (isLogin) {
                       Intent intent = new Intent();
                       intent.setClass(getContext(), Brother_SendActivity.class);
                       Bundle bundle = Brother_SendActivity.createBundle(Brother_SendActivity.typeAll);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   } else {
                       JHT_dialog.showErrorDialog("请登录", getContext());
                   }
               }
       }

        // Runs after every click, the send icon included; with an unchanged position it hides and
        // shows the same child again.
        switchFragment();
    }

    /**
     * 切换界面
     */
    private void switchFragment(){
        FragmentTransaction transactions = fragmentManager.beginTransaction();
        // A child is added on its first visit under a tag equal to its position, e.g. "1", which
        // is the tag the restore path looks up; later visits only show it.
        if (!fragments.get(mFragmentShowIndex).isAdded()) {
            //隐藏当前的fragment，add下一个到Activity中
            transactions.hide(currentFragment)
                    .add(R.id.content, fragments.get(mFragmentShowIndex), "" + mFragmentShowIndex);
        } else {
            //隐藏当前的fragment，显示下一个
            transactions.hide(currentFragment)
                    .show(fragments.get(mFragmentShowIndex));
        }
        currentFragment = fragments.get(mFragmentShowIndex);
        transactions.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returning result 10 rebuilds the screen with a fresh FindFragment in the
        // activity's manager, which resets the position to 0 and reads the login token again.
        if (requestCode == 1 && resultCode == 10) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_find, new FindFragment());
            transaction.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the tab position so onCreateView can restore the same tab.
        outState.putInt(STATE_FRAGMENT_SHOW_KEY, mFragmentShowIndex);
        super.onSaveInstanceState(outState);
    }
}
