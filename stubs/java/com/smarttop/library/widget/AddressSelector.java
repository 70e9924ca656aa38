/*
 * smarttop AddressSelector 的替代: 省/市/区县/街道逐级选择的视图 (getView()), 由系统控件拼成:
 * 标题栏 (带关闭)、各级标签、指示条和一个 ListView。选到没有下一级时回调 OnAddressSelectedListener。
 */
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    private static final int PROVINCE = 0, CITY = 1, COUNTY = 2, STREET = 3;

    private final Context context;
    private final AddressDictManager addressDictManager;
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[4];
    private final View indicator;
    private final ListView listView;
    private final Object[] selected = new Object[4];
    private final List<Object> items = new ArrayList<>();
    private ArrayAdapter<Object> adapter;
    private int level;
    private float textSize = 14;
    private int selectedColor = 0xFFE9573F, unselectedColor = 0xFF333333;
    private OnAddressSelectedListener listener;
    private OnDialogCloseListener closeListener;

    public AddressSelector(Context context) {
        this.context = context;
        this.addressDictManager = new AddressDictManager(context);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        FrameLayout header = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(Color.BLACK);
        header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(v -> {
            if (closeListener != null) closeListener.dialogclose();
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        view.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(dp(12), dp(8), dp(12), dp(8));
            tabs[i].setOnClickListener(v -> showLevel(tabLevel));
            tabRow.addView(tabs[i]);
        }
        view.addView(tabRow);
        indicator = new View(context);
        indicator.setBackgroundColor(selectedColor);
        view.addView(indicator, new LinearLayout.LayoutParams(dp(40), dp(2)));

        listView = new ListView(context);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onItemChosen(items.get(position)));
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        showLevel(PROVINCE);
    }

    public View getView() {
        return view;
    }

    public AddressDictManager getAddressDictManager() {
        return addressDictManager;
    }

    /** 文字大小 (sp)。 */
    public void setTextSize(float size) {
        this.textSize = size;
        refresh();
    }

    /** 指示条颜色 (颜色资源 id)。 */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(context.getResources().getColor(colorRes, context.getTheme()));
    }

    /** 选中文字的颜色 (颜色资源 id)。 */
    public void setTextSelectedColor(int colorRes) {
        this.selectedColor = context.getResources().getColor(colorRes, context.getTheme());
        refresh();
    }

    /** 未选中文字的颜色 (颜色资源 id)。 */
    public void setTextUnSelectedColor(int colorRes) {
        this.unselectedColor = context.getResources().getColor(colorRes, context.getTheme());
        refresh();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    /** 显示某一级的列表 (只能回到已选过的上一级或当前级)。 */
    private void showLevel(int newLevel) {
        if (newLevel > 0 && selected[newLevel - 1] == null) return;
        level = newLevel;
        items.clear();
        items.addAll(itemsOf(level));
        if (adapter == null) {
            adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    TextView text = (TextView) super.getView(position, convertView, parent);
                    Object item = items.get(position);
                    text.setText(nameOf(item));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    text.setTextColor(item == selected[level] ? selectedColor : unselectedColor);
                    return text;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refresh();
    }

    /** 某一级可选的条目 (取决于上一级选了什么)。 */
    private List<?> itemsOf(int lvl) {
        switch (lvl) {
            case PROVINCE:
                return addressDictManager.getProvinceList();
            case CITY:
                return addressDictManager.getCityList(((Province) selected[PROVINCE]).id);
            case COUNTY:
                return addressDictManager.getCountyList(((City) selected[CITY]).id);
            default:
                return addressDictManager.getStreetList(((County) selected[COUNTY]).id);
        }
    }

    private void onItemChosen(Object item) {
        selected[level] = item;
        for (int i = level + 1; i < selected.length; i++) selected[i] = null;
        // This stub's AddressDictManager never returns streets, so choosing a county always ends
        // the selection here and the listener gets a null street, whereas the library's database
        // can offer a street level.
        if (level < STREET && !itemsOf(level + 1).isEmpty()) {
            showLevel(level + 1);
            return;
        }
        refresh();
        if (listener != null) {
            listener.onAddressSelected((Province) selected[PROVINCE], (City) selected[CITY],
                    (County) selected[COUNTY], (Street) selected[STREET]);
        }
    }

    private void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            boolean reachable = i == 0 || selected[i - 1] != null;
            boolean shown = reachable && (i <= level || selected[i] != null);
            tabs[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            tabs[i].setText(selected[i] != null ? nameOf(selected[i]) : "请选择");
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tabs[i].setTextColor(i == level ? selectedColor : unselectedColor);
        }
        TextView current = tabs[level];
        current.post(() -> {
            indicator.setTranslationX(current.getLeft());
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            lp.width = Math.max(dp(20), current.getWidth());
            indicator.setLayoutParams(lp);
        });
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private static String nameOf(Object item) {
        if (item instanceof Province) return ((Province) item).name;
        if (item instanceof City) return ((City) item).name;
        if (item instanceof County) return ((County) item).name;
        if (item instanceof Street) return ((Street) item).name;
        return String.valueOf(item);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
