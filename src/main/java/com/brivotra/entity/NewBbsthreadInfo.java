/*
 * Describes one field of a classified-post form, filled by gson including the nested rules object;
 * required stays a string as sent, and choices is null when the server omits it.
 */
package com.brivotra.entity;

import java.util.List;

/** 分类信息发帖的一个选项：gson 由 forum_post 的 optionlist 填充 */
public class NewBbsthreadInfo {
	private String type;
	private String required;
	private String title;
	private String identifier;
	private Rules rules;

	public String getType() {
		return type;
	}

	public String getRequired() {
		return required;
	}

	public String getTitle() {
		return title;
	}

	public String getIdentifier() {
		return identifier;
	}

	public Rules getRules() {
		return rules;
	}

	/** 选项的规则：默认值与可选项 */
	public static class Rules {
		private String defaultvalue;
		private List<String> choices;

		public String getDefaultvalue() {
			return defaultvalue;
		}

		public List<String> getChoices() {
			return choices;
		}
	}
}
