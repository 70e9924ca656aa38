/*
 * Shows a fixed vertical list in the fra_circle_new layout. initViews receives the root view,
 * finds the RecyclerView and binds a BroCircleAdapter that draws item_bro_circle rows. The data
 * and network callbacks are empty, so nothing is loaded from the server.
 */
package com.wellenia.brother.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother.adapter.BroCircleAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BroCircleFra extends BaseFragment {


    public RecyclerView recyclerView;

    /**
     * Creates the fragment with an empty arguments Bundle, so getArguments returns a Bundle even
     * though it holds no values.
     */
    public static BroCircleFra newInstance() {
        Bundle args = new Bundle();
        BroCircleFra fragment = new BroCircleFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_circle_new;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initViews(View view) {
        BroCircleAdapter broCircleAdapter;
        recyclerView = view.findViewById(R.id.recyclerView);
        // The list gets ten entries, each the string "1", so the adapter always renders exactly
        // ten item_bro_circle rows.
        List<String> mData=new ArrayList<>();
        for(int i=0;i<10;i++){
            mData.add("1");
        }

        broCircleAdapter = new BroCircleAdapter (R.layout.item_bro_circle,mData);
        // context comes from BaseFragment, and the default LinearLayoutManager stacks the rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(),10));
        recyclerView.setAdapter(broCircleAdapter);

    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(Object obj) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable e) {

    }
}
