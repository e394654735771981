package com.pridania.view.intface;

/** 拖动列表时告诉页面：拖动中不要刷新（noReflus），松手后恢复（yesReflush） */
public interface PullNoReflush {
	/** 开始拖动 */
	void noReflus();

	/** 拖动结束 */
	void yesReflush();
}
