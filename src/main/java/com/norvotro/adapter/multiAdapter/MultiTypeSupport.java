/*
 * Lets a multi-type list choose a row layout id from each item and its position.
 */
package com.norvotro.adapter.multiAdapter;

public interface MultiTypeSupport<T> {
    /**
     * 根据当前位置和对象的类型返回对应的布局id
     */
    int getLayoutId(T source, int position);
}
