/*
 * A SAX handler that collects smileys. startElement opens a new bean at each smiley element,
 * characters collects text only while a bean is open, and endElement stores the trimmed name or
 * str and adds the bean to the list when smiley closes. Only name and str are set here, so each
 * bean's id stays 0 unless other code fills it.
 */
package com.pridania.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/smiley.xml 的 SAX 处理器，格式：
 * &lt;smileys&gt;&lt;smiley&gt;&lt;name&gt;smiley_smile.png&lt;/name&gt;&lt;str&gt;:)&lt;/str&gt;&lt;/smiley&gt;...&lt;/smileys&gt;
 * name 为图片文件名（去掉后 4 位扩展名即 drawable 名），str 为插入正文的表情码。
 */
public class SmileyParser extends DefaultHandler {
	/**
	 * Keeps document order; duplicate smiley entries are all kept.
	 */
	private final List<SmileyBean> books = new ArrayList<SmileyBean>();
	private SmileyBean current;
	private String tag;
	private final StringBuilder text = new StringBuilder();

	/** 解析出的全部表情 */
	public List<SmileyBean> getBooks() {
		return books;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Parsers that are not namespace-aware can pass an empty localName, so qName is used as
		// the fallback.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("smiley".equals(name)) {
			current = new SmileyBean();
		}
		tag = name;
		// Clearing the buffer at each start tag keeps an element's text from including what came
		// before its child tags.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (current != null && tag != null) {
			// SAX may deliver one element's text in several chunks, so chunks are appended rather
			// than assigned.
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		// Elements outside a smiley are ignored. A name or str that appears after its smiley has
		// closed is dropped.
		if (current != null) {
			if ("name".equals(name)) {
				current.setName(text.toString().trim());
			} else if ("str".equals(name)) {
				current.setStr(text.toString().trim());
			} else if ("smiley".equals(name)) {
				books.add(current);
				current = null;
			}
		}
		tag = null;
		// Cleared again at each end tag, so the text after a closed element never leaks into the
		// next field.
		text.setLength(0);
	}
}
