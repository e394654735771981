package com.mp.item;

/** 列表项的基类：ItemAdapter 的每种行都是它的一个子类 */
public abstract class Item {

	/** 该行的布局（根视图实现 ItemView）；0 为没有专门布局，ItemAdapter 显示一行文字 */
	public int getLayout() {
		return 0;
	}
}
