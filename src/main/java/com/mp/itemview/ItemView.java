package com.mp.itemview;

import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/** ItemAdapter 行布局的根视图：先找子视图，再绑定该行的数据 */
public interface ItemView {

	/** 布局新建后找一次子视图 */
	void findViewsByIds();

	/** 绑定第 position 行的数据；行内点击交给 onViewClickListener */
	void setObject(Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener);
}
