/*
 * Callback that receives the index of the item a user selects.
 */
package com.norvotro.wheel;

/**
 * 用来实现选择的监听
 */
public interface OnItemSelectedListener{
	
	void onItemSelected(int index);
	
}
