package com.garvabex.lib.view.custom.rollviewpager;

/**
 * Contract for a pager's position indicator: initView sets the count and starting index, then
 * setCurrent moves the highlight as pages change.
 */
public interface HintView {
    /**
     * 初始化hintview
     *
     * @param length       hintview的数量
     * @param currentIndex 默认的hintview位置
     */
    void initView(int length, int currentIndex);

    /**
     * hintview的位置变化
     *
     * @param position 新的位置
     */
    void setCurrent(int position);
}
