/*
 * Callback for a click on an item, given its view and list position.
 */
package com.wellenia.brother.view;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
