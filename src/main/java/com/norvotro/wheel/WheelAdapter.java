package com.norvotro.wheel;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    /**
     * 获得要显示的item的数量
     * @return the items count
     */
    int getItemsCount();

    /**
     * 下标的范围为[0， length-1]
     * @param index the item index
     * @return the item or null
     */
    T getItem(int index);

    /**
     * 获得与给定内容最接近的元素的索引
     * @param object the item
     * @return the item index or -1，没找到
     */
    int indexOf(T object);
}
