/*
 * Base adapter that supplies item views and data to a FlowLayout. Subclasses implement getView and
 * may override isEnabled and the selection hooks. Changes reach the layout only through
 * notifyDataChanged, which calls the single registered listener when one is set.
 */
package com.wellenia.brother.view;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    public List<T> data;
    public OnDataChangedListener onDataChangedListener;
    @Deprecated
    public HashSet<Integer> selectedSet = new HashSet<>();

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        // Replacing the list does not notify; call notifyDataChanged afterwards.
        this.data = data;
    }

    @Deprecated
    public TagAdapter(T[] data) {
        // Copies into an ArrayList, so the list can be modified and is separate from the array.
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    @Deprecated
    public HashSet<Integer> getSelectedSet() {
        return selectedSet;
    }

    @Deprecated
    public void setSelectedSet(Set<Integer> preCheckedSet) {
        // The copy is made before the clear because a caller may pass back the same set that
        // getSelectedSet returned, and clearing first would empty it. A null argument leaves the
        // set empty.
        Set<Integer> copy = preCheckedSet == null ? null : new HashSet<>(preCheckedSet);
        selectedSet.clear();
        if (copy != null) {
            selectedSet.addAll(copy);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    @Deprecated
    public void setSelectedPositions(int... poses) {
        // Duplicate positions collapse into a single entry.
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedSet(set);
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean isEnabled(int position, T item) {
        // Returns false by default; subclasses override it to enable items.
        return false;
    }

    public void onSelected(int position, View view) {
        Log.d("TagAdapter", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("TagAdapter", "unSelected " + position);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
