/*
 * Callback for a click that passes only the clicked view, with no position.
 */
package com.wellenia.brother.view;

import android.view.View;

public interface OrderOnItemClickListener {

    void onItemClick(View button);

}
