/*
 * Loads a contact list for the id given in the arguments by posting it to a healthy-lists
 * endpoint, then, when the reply has code "200" and data, fills a recycler view whose item taps
 * lead to the dialer. initViews gets the recycler view and creates the permission helper, initData
 * sends the request, and handleData takes the reply as a TrafficRescueBean. A tap first shows a
 * rationale through PermissionDialogUtil, then RxPermissions requests CALL_PHONE, and only when it
 * is granted does a one-item dialog open the dialer with that entry's number.
 */
package com.wellenia.brother.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.CircleDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyHeaderAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.TrafficRescueBean;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.view.OnItemClickListener;
import com.wellenia.brother.view.SpacesItemDecoration;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 健康卡Fragment
 */
public class HealthCardFragment extends BaseFragment {

    public static final String CALL_PHONE_PERMISSION = "android.permission.CALL_PHONE";
    public RecyclerView recyclerView;
    public RxPermissions rxPermissions;

    /**
     * Returns the instance's helper, which stays null until initViews has run.
     */
    public static RxPermissions getRxPermissions(HealthCardFragment healthCardFragment){
        return healthCardFragment.rxPermissions;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String id;
        Bundle bundle = getArguments();
        // Assumes arguments were set, as newInstance does. A missing or null id becomes "1", so
        // newInstance(null) still requests id "1".
        id = bundle.getString(argIdKey);
        if (id == null){
            id = "1";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        // The single "id" pair goes through Utils.buildParams, and its result is what gets posted.
        Map<String, String> data = Utils.buildParams(map);
        postMapBodyWithDialog(context,
                "https://app.example/Index/healthylists.html",
                data,
                new TrafficRescueBean());
    }

    @Override
    public void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(final Object data) {
        if (data instanceof TrafficRescueBean) {
            final TrafficRescueBean trafficRescueBean = (TrafficRescueBean) data;
            if (trafficRescueBean.getCode().equals("200")) {
                // A successful code with no data leaves the list unset and skips wiring the
                // adapter.
                if (trafficRescueBean.getData() == null)
                    return;
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(), 10));
                MyHeaderAdapter adapter = new MyHeaderAdapter(getContext(), trafficRescueBean.getData());
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position) {

                        // The same one-permission array feeds both the rationale step and the
                        // RxPermissions request, so both ask about CALL_PHONE only.
                        final String[] permissions = new String[]{CALL_PHONE_PERMISSION};
                        PermissionDialogUtil.runWithPermissions(getActivity(),
                                permissions,
                                "为实现拨打客服电话功能，需要申请电话权限",
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The number is read only when the permission flow runs,
                                        // using the position captured at the tap.
                                        final String tel = trafficRescueBean.getData().get(position).getTel();

                                        // The Boolean is true only when the request is granted; a
                                        // refusal does nothing further, with no dialog and no
                                        // dialer.
                                        rxPermissions.request(permissions)
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean granted) throws Exception {
                                                        if (granted){
                                                            String[] items = {"客服电话"};
                                                            new CircleDialog.Builder()
                                                                    .setItems(items, (parent, itemView, which, itemId) -> {
                                                                        // ACTION_DIAL opens the dialer with the number
                                                                        // filled in instead of placing the call.
                                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                                        intent.setData(Uri.parse("tel:" + tel));
                                                                        startActivity(intent);
                                                                        return true;
                                                                    })
                                                                    .setNegative("取消", (View.OnClickListener) null)
                                                                    .show(getFragmentManager());
                                                        }
                                                    }
                                                });

                                    }
                                }
                        );

                    }
                });

            }
        }

    }

    @Override
    public void releaseResources() {

    }

    /**
     * The key is shared by newInstance, which writes the id, and initData, which reads it back.
     */
    public static String argIdKey = "bundle_id";
    /**
     * Builds the fragment with the id in its arguments, which is where initData expects to find
     * it.
     */
    public static HealthCardFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString(argIdKey, id);
        HealthCardFragment fragment = new HealthCardFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
