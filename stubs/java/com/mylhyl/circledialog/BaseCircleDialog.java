/*
 * CircleDialog 的替代: 承载对话框的 DialogFragment。内容由系统控件拼成:
 * 标题、正文、自定义布局、列表 (ListView) 与底部的取消/确定按钮。
 */
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseCircleDialog extends DialogFragment {
    static final String TAG = "circleDialog";
    private CircleDialog.Builder builder;

    public BaseCircleDialog() {
    }

    static BaseCircleDialog newDialog(CircleDialog.Builder builder) {
        BaseCircleDialog dialog = new BaseCircleDialog();
        dialog.builder = builder;
        dialog.setCancelable(builder.dialogParams.cancelable);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder == null) {
            // 进程重建后参数已丢失: 不再显示。
            dismissAllowingStateLoss();
            return dialog;
        }
        dialog.setContentView(createContent());
        dialog.setCanceledOnTouchOutside(builder.dialogParams.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null || builder == null) return;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        window.setGravity(builder.dialogParams.gravity);
        window.setLayout((int) (screenWidth * builder.dialogParams.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createContent() {
        CircleDialog.Builder b = builder;
        LinearLayout container = new LinearLayout(requireContext());
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(b.dialogParams.radius));
        container.setBackground(background);
        container.setClipToOutline(true);

        if (b.title != null) {
            TextView title = label(b.title, 18, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            container.addView(title);
        }
        if (b.text != null) {
            container.addView(label(b.text, 15, 0xFF333333));
        }
        if (b.bodyLayoutId != 0) {
            View body = LayoutInflater.from(requireContext()).inflate(b.bodyLayoutId, container, false);
            container.addView(body);
            if (b.bodyViewListener != null) b.bodyViewListener.onCreateBodyView(new ViewHolder(body, container));
        }
        if (b.items != null) {
            container.addView(createItems(b), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (b.negativeText != null || b.positiveText != null) {
            View line = new View(requireContext());
            line.setBackgroundColor(0xFFE5E5E5);
            container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(requireContext());
            if (b.negativeText != null) addButton(buttons, b.negativeText, b.negativeListener, 0xFF999999);
            if (b.positiveText != null) addButton(buttons, b.positiveText, b.positiveListener, 0xFF007AFF);
            container.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        return container;
    }

    private ListView createItems(CircleDialog.Builder b) {
        List<String> texts = new ArrayList<>();
        if (b.items instanceof Object[]) {
            for (Object item : Arrays.asList((Object[]) b.items)) texts.add(String.valueOf(item));
        } else if (b.items instanceof Iterable) {
            for (Object item : (Iterable<?>) b.items) texts.add(String.valueOf(item));
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, texts) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(b.itemsParams.textColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.itemsParams.textSize);
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (b.itemClickListener == null || b.itemClickListener.onItemClick(parent, view, position, id)) {
                dismissAllowingStateLoss();
            }
        });
        return list;
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener, int color) {
        TextView button = label(text, 16, color);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismissAllowingStateLoss();
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView label(String text, int sp, int color) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
