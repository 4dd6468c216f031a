/*
 * Callback interface that receives the int position of a clicked item.
 */
package com.garvabex.lib.view.custom.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
