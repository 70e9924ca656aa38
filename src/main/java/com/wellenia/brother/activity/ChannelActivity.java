/*
 * Builds a two-pane category picker: a left list of 30 generated categories and a right
 * three-column grid where each category's header spans a full row above its ten tags. getData
 * fills bigSorts, flattens it into sortItems and records in positionIndexMap the grid index of
 * each header. Tapping a left entry scrolls the grid to that header. Scrolling the grid selects
 * the left entry whose header is the first visible row, so the two listeners keep both panes in
 * step. The data is rebuilt on every resume.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.wellenia.brother.R;
import com.wellenia.brother.adapter.LeftAdapter;
import com.wellenia.brother.adapter.RightAdapter;
import com.wellenia.brother.adapter.SimpleRecyclerAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.SortBean;
import com.wellenia.brother.bean.SortItem;
import com.wellenia.brother.utils.MyUtils;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelActivity extends BaseActivity {

    private ImageView backButton;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    /**
     * Source categories, which are also the left adapter's items.
     */
    private final List<SortBean> bigSorts = new ArrayList<>();
    /**
     * Flattened grid rows: for each category, one header (viewType 0, position set to its left
     * index) followed by its tags (viewType 1).
     */
    private final List<SortItem> sortItems = new ArrayList<>();
    /**
     * Maps a left index to the grid index of its header. With 30 categories of 10 tags each, the
     * header of category i sits at i*11; for example, 2 maps to 22.
     */
    private final Map<Integer, Integer> positionIndexMap = new HashMap<>();
    private EditText searchInput;
    private LinearLayout titleBar;

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_channel);
        leftRecyclerView = findViewById(R.id.rv_sort_left);
        rightRecyclerView = findViewById(R.id.rv_sort_right);
        searchInput = findViewById(R.id.et_search);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageResumed() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(10);
                ChannelActivity.this.finish();
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) leftRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        leftAdapter = new LeftAdapter();
        leftAdapter.setItems(bigSorts);
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<SortBean>() {
            @Override
            public void onItemClick(SortBean item, int position) {
                leftAdapter.selectPosition(position);
                MyUtils.scrollItemToCenter(leftRecyclerView, position);
                GridLayoutManager lm = ((GridLayoutManager) rightRecyclerView.getLayoutManager());
                // Every left index has an entry here because getData adds one header per category.
                int i = positionIndexMap.get(position);
                // An offset of 0 puts the header at the top edge of the grid.
                lm.scrollToPositionWithOffset(i, 0);
            }
        });

        GridLayoutManager rightLayoutManager = new GridLayoutManager(this, 3);
        rightLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all 3 spans and tags take 1, so 10 tags fill rows of 3, 3, 3 and 1.
                if (sortItems.get(position).viewType == 0)
                    return 3;
                return 1;
            }
        });
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        rightAdapter = new RightAdapter();
        rightAdapter.setItems(sortItems);
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<SortItem>() {
            @Override
            public void onItemClick(SortItem item, int position) {
                Toast.makeText(ChannelActivity.this, item.name, Toast.LENGTH_SHORT).show();
            }
        });
        // Clearing first keeps repeated resumes from stacking scroll listeners.
        rightRecyclerView.clearOnScrollListeners();
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager lm = ((GridLayoutManager) rightRecyclerView.getLayoutManager());
                int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                // Rows whose position is -1 are skipped, so the left selection moves only when the
                // first visible row carries a category index.
                if (sortItems.get(firstVisibleItemPosition).position == -1) return;
                MyUtils.scrollItemToCenter(leftRecyclerView, sortItems.get(firstVisibleItemPosition).position);
                leftAdapter.selectPosition(sortItems.get(firstVisibleItemPosition).position);
            }
        });
        // The lists handed to the adapters are the same final instances that getData clears and
        // refills.
        getData();
    }

    private void getData() {
        bigSorts.clear();
        sortItems.clear();
        positionIndexMap.clear();
        // Categories and tags are generated locally here; no request is made.
        for (int i = 0; i < 30; i++) {
            SortBean sortBean = new SortBean();
            sortBean.bigSortId = i;
            sortBean.bigSortName = "大分类" + i;
            List<SortBean.ListBean> list = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                SortBean.ListBean listBean = new SortBean.ListBean();
                listBean.smallSortId = j;
                listBean.smallSortName = "小标签" + j;
                list.add(listBean);
            }
            sortBean.list = list;
            bigSorts.add(sortBean);
        }

        for (int i = 0; i < bigSorts.size(); i++) {
            SortItem bigTitle = new SortItem();
            bigTitle.viewType = 0;
            bigTitle.id = bigSorts.get(i).bigSortId;
            bigTitle.name = bigSorts.get(i).bigSortName;
            // Only headers set position, and the map loop below keys on it.
            bigTitle.position = i;
            sortItems.add(bigTitle);

            for (int j = 0; j < bigSorts.get(i).list.size(); j++) {
                SortItem tagItem = new SortItem();
                tagItem.viewType = 1;
                tagItem.id = bigSorts.get(i).list.get(j).smallSortId;
                tagItem.name = bigSorts.get(i).list.get(j).smallSortName;
                sortItems.add(tagItem);
            }
        }

        for (int i = 0; i < sortItems.size(); i++) {
            // Entries whose position is -1 are left out, so the map holds one key per header.
            if (sortItems.get(i).position != -1) {
                positionIndexMap.put(sortItems.get(i).position, i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result 10 is set before the back press so the caller receives it, the same as with the
        // back button.
        setResult(10);
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void handleData(Object object) {

    }

    @Override
    public void onFailure(Throwable err) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel;
    }

}
