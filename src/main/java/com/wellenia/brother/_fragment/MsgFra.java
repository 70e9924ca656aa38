/*
 * Message screen with two rows, one for activity notices and one for system notices. A click opens
 * MsgListAct for that row's type when hasAppCredentials is true and otherwise shows a login prompt
 * through JHT_Dialog. No requests are sent here, and results and errors are ignored.
 */
package com.wellenia.brother._fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.wellenia.brother.R;
import com.wellenia.brother._activity.MsgListAct;
import com.wellenia.brother._base.BaseFra;
import com.wellenia.brother.view.JHT_Dialog;

/**
 * 消息通知界面
 */
public class MsgFra extends BaseFra implements View.OnClickListener{

    public RelativeLayout activityLayout,systemLayout;
    public JHT_Dialog loginDialog;

    @Override
    public void initImmersionBar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_msg;
    }

    @Override
    public void initView(View view) {
        activityLayout = view.findViewById(R.id.rl_activity);
        systemLayout = view.findViewById(R.id.rl_system);

        activityLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);

        // Created once per view setup and shared by both rows.
        loginDialog = new JHT_Dialog();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleResult(Object message) {

    }

    @Override
    public void handleError(Throwable error) {

    }

    /**
     * The type constant passed to createArguments tells MsgListAct which list to show, and both
     * rows apply the same credential check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_activity:
                if(hasAppCredentials()){
                    openActivity(MsgListAct.class, MsgListAct.createArguments(MsgListAct.TYPE_ACTIVITY));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.rl_system:
                if(hasAppCredentials()){
                    openActivity(MsgListAct.class, MsgListAct.createArguments(MsgListAct.TYPE_SYSTEM));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
        }
    }
}
