package com.lordator.xshmha.view;

/**
 * 滚动选择器Adapter
 */
public interface WheelAdapter {
	
	 /**
	  * 返回适配器中的项目
	  * @return 项目的计数
	  */
    int getItemsCount();

    /**
     * 从适配器中返回当前索引的项目
     *
     * @param index 项目的索引
     * @return 项目的当前索引或null
     */
    String getItem(int index);

    /**
     * 返回wheelview的最大值长度的值
     *
     * @return 最大长度
     */
    int getMaximumLength();
}
