/*
 * Lists rescue contacts for one id and lets the user dial a listed number. newInstance stores the
 * id in the arguments, and initData reads it, falling back to "1", then posts it as a form request
 * with a progress dialog. handleData receives the TrafficRescueBean reply and, on code "200" with
 * data present, fills the RecyclerView. A row click first goes through PermissionDialogUtil with a
 * message explaining why the phone permission is needed. It then asks RxPermissions for that
 * permission and opens the dialer once it is granted.
 */
package com.wellenia.brother.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.TrafficRescueAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.TrafficRescueBean;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.view.SpacesItemDecoration;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

public class TrafficRescueFragment extends BaseFragment {

    /**
     * The only permission requested here, used before opening the dialer.
     */
    public final static  String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;

    public RecyclerView recyclerView;
    public RxPermissions rxPermissions;

    /**
     * Arguments key under which newInstance stores the id that initData reads.
     */
    public static String BUNDLE_ID_KEY = "bundle_id";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
        // getArguments() is null unless arguments were set, as newInstance does, so creating this
        // fragment another way makes this line throw.
        String rid = getArguments().getString(BUNDLE_ID_KEY);
        // A null id, for example from newInstance(null), falls back to id "1".
        if( rid == null ) rid = "1";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", rid);
        postMapBodyWithDialog(context, "https://app.example/Index/rescuelists.html", Utils.buildParams(params), new TrafficRescueBean());
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Built from this fragment during view setup, before any row click can use it.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object response) {
        if (response instanceof TrafficRescueBean) {
            TrafficRescueBean resp = (TrafficRescueBean) response;
            // The code is compared as the string "200"; any other value, or null data, leaves the
            // list untouched.
            if (resp.getCode().equals("200")) {
                if (resp.getData() == null) return;
                // Layout manager, spacing decoration and adapter are set on each successful reply,
                // and the adapter gets the reply's data list itself.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(), 10));
                TrafficRescueAdapter trafficRescueAdapter = new TrafficRescueAdapter(getContext(), resp.getData());
                recyclerView.setAdapter(trafficRescueAdapter);
                trafficRescueAdapter.setOnItemClickListener((view, position) -> {
                    PermissionDialogUtil.runWithPermissions(
                            getActivity(),
                            new String[]{CALL_PHONE_PERMISSION},
                            "为实现拨打电话功能，需要申请电话权限",
                            new Runnable() {
                                @Override
                                public void run() {
                                    // position indexes the reply's data list, the same list handed
                                    // to the adapter.
                                    String tel = resp.getData().get(position).getTel();
                                    rxPermissions.request(new String[]{CALL_PHONE_PERMISSION})
                                            .subscribe(granted -> {
                                                // The dialer opens only when the permission is
                                                // granted; a denial does nothing.
                                                if (granted) {
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    // ACTION_DIAL fills the number into the dialer
                                                    // without placing the call.
                                                    intent.setData(Uri.parse("tel:" + tel));
                                                    startActivity(intent);
                                                }
                                            });
                                }
                            }
                    );
                });
            }
        }
    }

    /**
     * Creates the fragment with rid in its arguments, where initData expects to find it.
     */
    public static TrafficRescueFragment newInstance(String rid) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ID_KEY, rid);
        TrafficRescueFragment trafficRescueFragment = new TrafficRescueFragment();
        trafficRescueFragment.setArguments(bundle);
        return  trafficRescueFragment;
    }
}
