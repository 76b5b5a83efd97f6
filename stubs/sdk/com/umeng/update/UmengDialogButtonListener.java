// Stand-in for Umeng update's UmengDialogButtonListener: told which button of the update dialog
// was pressed (5 update, 6 not now).
package com.umeng.update;

/**
 * 更新对话框按钮回调
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
