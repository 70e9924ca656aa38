/*
 * Feeds a two-level ExpandableListView from a title array and a jagged array of child strings,
 * where children[g] lists the rows under groups[g]; children therefore needs at least as many rows
 * as groups. Group and child views are recycled through tag-held holders, and the group row's
 * arrow icon shows up or down according to the expanded flag the list passes in.
 */
package com.wellenia.brother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellenia.brother.R;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter{
    public Context context;
    public String[] groups;
    public String[][] children;

    public ExpandableListviewAdapter(Context context, String[] groups, String[][] children){
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder holder;
        // A fresh view is inflated and gets its holder as tag only when there is nothing to
        // recycle; a recycled view reuses the holder stored earlier, so its findViewById lookups
        // are skipped.
        if (view == null) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.expand_chidren_item, parent, false);
            holder = new ChildViewHolder();
            holder.textView = view.findViewById(R.id.chidren_item);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder)view.getTag();
        }

        holder.textView.setText(children[groupPosition][childPosition]);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the length of this group's row, e.g. {"a","b"} gives 2.
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = convertView;
        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.expand_parent_item, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = view.findViewById(R.id.parent_textview_id);
            holder.arrowIcon = view.findViewById(R.id.parent_image);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder)view.getTag();
        }
        holder.titleView.setText(groups[groupPosition]);
        // isExpanded comes from the list on every redraw, so a recycled group view always gets the
        // arrow that matches its current state.
        if (isExpanded) {
            // child view is showed
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.up));
        } else {
            // child view is hiding
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.down));
        }
        return view;
    }

    static class ChildViewHolder {

        public TextView textView;

    }

    static class GroupViewHolder {

        public TextView titleView;
        public ImageView arrowIcon;

    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although ids are positions, so they stay valid only while the arrays
        // are not reordered.
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
