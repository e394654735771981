/*
 * Static helpers with no shared state: a 32-character UUID, emptiness checks, defaults for missing
 * JSON fields, server status checks, Gson parsing of a "dataList" array, format checks by regular
 * expression, RGB-to-hex conversion, Chinese-to-pinyin conversion, quote escaping, keyboard hiding
 * and a storage-state message. The only calls between them are from toMode_Int and jsToString,
 * which both rely on isEmpty.
 */
package com.brivotra.utils;

import android.content.Context;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

	/**
	 * The 36-character UUID text loses its 4 hyphens, leaving 32 hex characters.
	 */
	public static String uuid32len() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		// 去掉"-"符号
		String temp = str.replace("-", "");
		return temp;
	}

	/**
	 * True for a null or empty list, false once it holds at least one element.
	 */
	public static boolean isList(List<?> list) {
		if (list == null || list.size() <= 0)
			return true;
		return false;
	}

	public static boolean isEmpty(String str) {
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string only when external storage is mounted read-write; otherwise it
	 * returns a message for the read-only, USB-shared or any other state, checked in that order.
	 */
	public static String checkSd() {
		String info = "";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// 只读状态
			info = "对不起，你的sd没有插入或者没有音乐文件。";
		} else if (state.equals(Environment.MEDIA_SHARED)) {
			// 就是当连接USB的时候
			info = "对不起，当你连接USB的时候程序不能运行。";
		} else if (!state.equals(Environment.MEDIA_MOUNTED)) {
			// 所以要看它是不是正常的mounted状态
			// 如果不是mounted状态我们默认它是没有sd的
			info = "对不起，如果你没有sd卡，程序将不能运行。";
		}
		return info;// 返回提示信息
	}

	/**
	 * Reads the "dataList" array and lets Gson build a list of listType; a missing key, a null js
	 * or elements that don't fit the type are caught and give null, so callers must check for
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public static List<?> getDataList(JSONObject js, Type listType) {
		JSONArray ja = null;
		List<?> list = null;
		try {
			ja = js.getJSONArray("dataList");
			Gson gs = new Gson();
			list = (List<?>) gs.fromJson(ja.toString(), listType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获得状态码 errcode正确返回 0
	 * 
	 * @param b
	 * @return
	 */
	public static boolean JSONOK(JSONObject b) {
		// getString turns a numeric 0 into "0", so both 0 and "0" pass; a missing or null errcode,
		// or a null object, leaves the result false.
		boolean isTrue = false;
		try {
			if (b != null) {
				if (!b.isNull("errcode")) {
					String codeNo = b.getString("errcode");
					isTrue = "0".equals(codeNo);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isTrue;
	}
	
	/**
	 * 获得状态码 code正确返回 0
	 * 
	 * @param b
	 * @return
	 */
	public static boolean JSONOK_Code(JSONObject b) {
		// Same rule as JSONOK, applied to the "code" key.
		boolean isTrue = false;
		try {
			if (b != null) {
				if (!b.isNull("code")) {
					String codeNo = b.getString("code");
					isTrue = "0".equals(codeNo);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isTrue;
	}

	/** 判断是否为空 boolean类型 */
	public static boolean booleanGetValue(String value, JSONObject json,
			boolean b) throws Exception {
		// isNull is true for a missing key and for a JSON null, so both return the default; a
		// present value of the wrong type makes the getter throw to the caller, and the same holds
		// for the three methods below.
		boolean result = false;
		if (!json.isNull(value)) {
			result = json.getBoolean(value);
		} else {
			result = b;
		}
		return result;
	}
	/** 判断是否为空 string类型 */
	public static String StringGetValue(String value, JSONObject json,
			String str) throws Exception {
		String result = "";
		if (!json.isNull(value)) {
			result = json.getString(value);
		} else {
			result = str;
		}
		return result;
	}
	
	/** 判断是否为空 */
	public static int IntGetValue(String value, JSONObject json,
			int str) throws Exception {
		int result = 0;
		// getInt also accepts numeric strings and truncates fractions, so "12" gives 12 and 3.7
		// gives 3.
		if (!json.isNull(value)) {
			result = json.getInt(value);
		} else {
			result = str;
		}
		return result;
	}
	
	/** 判断是否为空 */
	public static double doubleGetValue(String value, JSONObject json,
			double str) throws Exception {
		double result = 0;
		if (!json.isNull(value)) {
			result = json.getDouble(value);
		} else {
			result = str;
		}
		return result;
	}

	/**
	 * String转换 null转换为""
	 * 
	 * @return
	 */
	public static String toMode(String ziduan) {
		if (ziduan == null) {
			ziduan = "";
		}
		return ziduan;
	}

	/**
	 * 有些时候需要判断 并不能转为null 如判断为0 那么又要写判断语句 就直接在这里做了
	 * 
	 * @param msg
	 * @return
	 */
	public static String toMode_Int(String msg) {

		// Null and "" become "0"; any other text, even whitespace, is returned unchanged.
		if (isEmpty(msg)) {
			msg = "0";
		}
		return msg;
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits starting with 13x, 15x except 154, or 180 and 185 to 189;
		// "13812345678" matches, while "15412345678" and "18112345678" don't.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 判断是否为数字
	 */
	public static boolean isNumeric(String str) {
		// The * lets the empty string match, so "" counts as numeric; a sign or a decimal point
		// makes the result false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	
	/**
     * 判断是否为价格（数字，可带一个小数点）
     */
    public static boolean isPrice(String str) {
        // Needs at least one character and allows at most one dot, which may come first or last:
        // "12.5", ".5" and "5." match, while "1.2.3" and "" don't.
        Pattern pattern = Pattern.compile("[0-9]*[.0-9][0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
	

	/***
	 * 
	 * RGB转16进制 ,#8C00DB
	 * 
	 * @param jsona
	 * @return
	 * @throws JSONException
	 */
	public static String toHexEncoding(JSONArray jsona) throws JSONException {

		// Expects at least three ints in the array; [140, 0, 219] gives "8c", then "0" padded to
		// "00", then "db", so the result is "#8C00DB". Only values from 0 to 255 give exactly two
		// digits each.
		StringBuffer sb = new StringBuffer();
		String R, G, B;
		R = Integer.toHexString(jsona.getInt(0));
		G = Integer.toHexString(jsona.getInt(1));
		B = Integer.toHexString(jsona.getInt(2));

		// 判断获取到的R,G,B值的长度 如果长度等于1 给前边加0
		R = R.length() == 1 ? "0" + R : R;
		G = G.length() == 1 ? "0" + G : G;
		B = B.length() == 1 ? "0" + B : B;
		sb.append("#");
		sb.append(R.toUpperCase());
		sb.append(G.toUpperCase());
		sb.append(B.toUpperCase());
		return sb.toString();
	}

	/**
	 * 汉字转拼音
	 */
	public static String getPinYin(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 输出大写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不带音调

		String pinyin = "";
		try {
			// Chinese characters become uppercase pinyin without tones and with no separator; a
			// bad format combination makes the method return the input in upper case instead.
			pinyin = PinyinHelper.toHanyuPinyinString(str, format, "");
			pinyin = pinyin.toUpperCase();
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			pinyin = str.toUpperCase();
		}
		return pinyin;
	}
	
	/**
	 * 汉字转拼音首字母
	 */
	public static String getPinYinSimple(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 输出大写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不带音调

		String pinyin = "";
		try {
			// Converts one character at a time and keeps only the first letter of each result, so
			// syllables "zhong" and "guo" give "ZG".
			for(int i=0;i<str.length();i++){
				pinyin += PinyinHelper.toHanyuPinyinString(str.substring(i,i+1), format, "").toUpperCase().substring(0,1);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			pinyin = str.toUpperCase();
		}
		return pinyin;
	}
	// 隐藏键盘方法
	public static void hideSoftInput(Context ctx, EditText edittext) {
		// Uses the EditText's window token, so the field must be attached to a window for the
		// keyboard to close.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}
	
	/**
	 * js防止' "错误
	 * @param value
	 * @return String
	 */
	public static String jsToString(String value){
		// Null and "" give ""; otherwise every double and single quote gets a backslash in front,
		// so It's becomes It\'s.
		if(isEmpty(value))
		    return "";
		else
		    return value.replace("\"", "\\\"").replace("'", "\\'");
	}

}
