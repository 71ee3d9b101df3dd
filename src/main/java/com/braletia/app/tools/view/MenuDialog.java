package com.braletia.app.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huimeic.www.R;

/**
 * 自定义弹出菜单对话框
 */
public final class MenuDialog {

	/**
	 * Only static methods are used.
	 */
	private MenuDialog() {
	}

	/**
	 * 显示选择菜单
	 *
	 * @param context
	 *            上下文
	 * @param sheetTitle
	 *            标题内容
	 * @param items
	 *            选项内容
	 * @param cancelItemName
	 *            附加选项文字
	 * @param listener
	 *            选项点击事件监听器
	 * @return 选择器
	 */
	public static Dialog showMenuDialog(Context context, String sheetTitle,
			String[] items, String cancelItemName,
			MenuItemClickListener listener) {
		return showMenuDialog(context, sheetTitle, items, cancelItemName,
				listener, null);
	}

	/**
	 * 显示选择菜单
	 *
	 * @param context
	 *            上下文
	 * @param sheetTitle
	 *            标题内容
	 * @param items
	 *            选项内容
	 * @param cancelItemName
	 *            附加选项文字
	 * @param listener
	 *            选项点击事件监听器
	 * @param cancelListener
	 *            取消事件监听器
	 * @return 选择器
	 */
	public static Dialog showMenuDialog(Context context, String sheetTitle,
			String[] items, String cancelItemName,
			MenuItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {

		// 初始化默认取消按钮文字
		final String cancelText = context.getString(R.string.dialog_item_cancel);

		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.view_alert_dialog_menu_layout, null);

		// A minimum width larger than the screen makes the sheet fill the window width.
		layout.setMinimumWidth(10000);

		final ListView list = (ListView) layout.findViewById(R.id.content_list);

		// cancelItemName fills the positive slot (TYPE_ITEM). The default cancel text always
		// becomes the last row, TYPE_CANCEL.
		list.setAdapter(new MenuAdapter(context, sheetTitle, items,
				cancelItemName, cancelText));
		list.setDividerHeight(0);
		// The handler takes the title so it can shift positions past the title row.
		list.setOnItemClickListener(new MenuItemClickHandler(
				sheetTitle, listener, dialog, list));

		// set a large value put it in bottom
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// A touch outside the sheet cancels it, which triggers cancelListener when one is given.
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}

		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	public interface MenuItemClickListener {
		void onItemClick(int index);
	}
}
