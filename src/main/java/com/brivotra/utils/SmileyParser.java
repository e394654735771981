/*
 * Replaces smiley codes in text with inline images. init builds one shared instance that reads
 * assets/smiley.xml with a SAX handler. It maps each entry's code string to a drawable id, found
 * from the entry's file name, then compiles every code into one alternation regex. addSmileySpans
 * runs that regex over a copy of the text and puts a square ImageSpan over each match. getInstance
 * returns null until init has been called.
 */
package com.brivotra.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pridania.bbs.bean.SmileyBean;

/** 把文字中的表情码（assets/smiley.xml 里的 str）换成表情图 */
public class SmileyParser {
	/**
	 * Set once by init; later init calls keep the first instance.
	 */
	private static SmileyParser sInstance;

	private final Context mContext;
	/** 表情码 -> drawable id */
	private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
	private final Pattern mPattern;
	private final int mSize;

	public static void init(Context context) {
		if (sInstance == null) {
			// Falls back to the given context only when getApplicationContext() returns null.
			sInstance = new SmileyParser(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
	}

	public static SmileyParser getInstance() {
		return sInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		// Icon side in pixels is 20dp scaled by screen density, e.g. 20 at density 1.0 and 60 at
		// 3.0.
		mSize = (int) (20 * context.getResources().getDisplayMetrics().density);
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
			parser.parse(is, handler);
			is.close();
			List<SmileyBean> list = handler.getBooks();
			for (SmileyBean bean : list) {
				String name = bean.getName();
				// Skips entries without a code, and names of four characters or fewer, because the
				// last four characters are cut off below.
				if (bean.getStr() == null || name == null || name.length() <= 4) {
					continue;
				}
				// The name minus its last four characters is looked up as a drawable; an unknown
				// name gives 0 and the entry is dropped. A repeated code keeps the id of its last
				// entry.
				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());
				if (id != 0) {
					mSmileyToRes.put(bean.getStr(), id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPattern = buildPattern();
	}

	/** 所有表情码拼成的正则（长的在前） */
	private Pattern buildPattern() {
		// With no codes, null tells addSmileySpans that there is nothing to replace.
		if (mSmileyToRes.isEmpty()) {
			return null;
		}
		ArrayList<String> keys = new ArrayList<String>(mSmileyToRes.keySet());
		// Longest codes come first because regex alternation takes the first alternative that
		// matches at a position. A code that has a shorter code as its prefix must come first to
		// be matched whole.
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		for (String s : keys) {
			// quote makes regex metacharacters inside a code match literally.
			sb.append(Pattern.quote(s));
			sb.append('|');
		}
		// Swaps the trailing '|' for the closing parenthesis, e.g. codes "ab" and "a" give
		// (\Qab\E|\Qa\E).
		sb.replace(sb.length() - 1, sb.length(), ")");
		return Pattern.compile(sb.toString());
	}

	/** 文字里的表情码换成图片，其余不变 */
	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null || mPattern == null) {
			return text;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			// group() is always one of the map keys because the pattern is built only from them,
			// so get never returns null here.
			int resId = mSmileyToRes.get(matcher.group());
			Drawable d = mContext.getResources().getDrawable(resId);
			d.setBounds(0, 0, mSize, mSize);
			// The builder holds the same characters as text, so the matcher's offsets index it
			// directly.
			builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
