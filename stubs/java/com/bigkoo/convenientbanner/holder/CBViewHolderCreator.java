/*
 * ConvenientBanner 的替代: 给出每页的布局与 Holder。
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
