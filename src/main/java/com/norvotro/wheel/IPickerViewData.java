/*
 * Contract for items that supply the text a picker shows for them.
 */
package com.norvotro.wheel;

public interface IPickerViewData {
    /**
     * 获取数据选项的显示内容
     * 实现类需要重写此方法
     *
     * @return
     */
    String getPickerViewText();
}
