/*
 * Turns XML feeds into beans with a pull parser. parse reads item entries, plus page-count and
 * page-link tags, into a PageDataInfo, extending any list it already holds. parseBanner reads news
 * entries into a new list. Both walk the events once and keep child-tag text only while inside an
 * entry. That text is passed through clearSpecialChar, which removes all whitespace.
 */
package com.miriza.netease.util;

import android.util.Xml;

import com.miriza.netease.bean.AdImageInfo;
import com.miriza.netease.bean.Newsbanner;
import com.miriza.netease.bean.PageDataInfo;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class XMLParserUtil {
	private static final String TAG = "XMLParserUtil";

	public static PageDataInfo parse(String xml, PageDataInfo datainfo)
			throws Exception {
		// A null datainfo means a first load, so a fresh holder starts at page 1.
		if (datainfo == null) {
			datainfo = new PageDataInfo();
			datainfo.setCurrpageNum(1);
		}
		AdImageInfo msg = null;
		List<AdImageInfo> books = null;
		XmlPullParser pullParser = Xml.newPullParser();

		BufferedReader reader = new BufferedReader(new StringReader(xml));
		// Keeps title, link and similar tags outside an entry from touching msg, which is null
		// there.
		boolean isitem = false;
		pullParser.setInput(reader);
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {

			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				books = new ArrayList<AdImageInfo>();
				break;
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("item")) {
					msg = new AdImageInfo();
					isitem = true;
				} else if (pullParser.getName().equals("title")) {
					// next() moves to the text event so that getText returns the tag's content.
					// The outer loop's next() continues from that point.
					pullParser.next();
					if (isitem)
						msg.setTitle(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("link")) {
					pullParser.next();
					if (isitem)
						msg.setLink(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("description")) {
					pullParser.next();
					if (isitem)
						msg.setDescription(clearSpecialChar(pullParser
								.getText()));
				} else if (pullParser.getName().equals("pubDate")) {
					pullParser.next();
					if (isitem)
						msg.setPubDate(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("img")) {
					pullParser.next();
					if (isitem)
						msg.setImg(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("finalpage")) {
					pullParser.next();
					String countPage = pullParser.getText();
					// Keeps the text from the last slash onward and drops non-digits, so
					// ".../list_12.xml" gives 12. If no digits remain, the count falls back to 1.
					countPage = countPage.substring(countPage.lastIndexOf("/"));
					countPage = countPage.replaceAll("\\D", "");
					LogUtil.i(TAG, "总页数:" + countPage);
					int page = StringUtils.isBlank(countPage.trim()) ? 1
							: Integer.parseInt(countPage);
					datainfo.setCountPageNum(page);
				} else if (pullParser.getName().equals("nextpage")) {
					pullParser.next();
					datainfo.setNextPageUrl(pullParser.getText().trim());
				} else if (pullParser.getName().equals("firstpage")) {
					pullParser.next();
					datainfo.setFirstPageUrl(pullParser.getText().trim());
				}
				break;
			case XmlPullParser.END_TAG:
				if (pullParser.getName().equals("item")) {
					// An entry is added only at its closing tag.
					books.add(msg);
					isitem = false;
					msg = null;
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			event = pullParser.next();

		}
		// Reusing the same holder across calls accumulates pages in one list.
		if (datainfo.getListView() == null) {
			datainfo.setListView(books);
		} else {
			// where the appended items start, for the list to show after loading more
			datainfo.setCurrIndex(datainfo.getListView().size());
			datainfo.getListView().addAll(books);
		}
		return datainfo;
	}

	public static List<Newsbanner> parseBanner(String xml) throws Exception {
		Newsbanner msg = null;
		// Follows the same event walk as parse, with news as the entry tag and no paging fields.
		List<Newsbanner> books = null;
		XmlPullParser pullParser = Xml.newPullParser();

		BufferedReader reader = new BufferedReader(new StringReader(xml));
		boolean isitem = false;
		pullParser.setInput(reader);
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {

			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				books = new ArrayList<Newsbanner>();
				break;
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("news")) {
					msg = new Newsbanner();
					isitem = true;
				} else if (pullParser.getName().equals("title")) {
					pullParser.next();
					if (isitem)
						msg.setTitle(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("outline")) {
					pullParser.next();
					if (isitem)
						msg.setOutline(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("link")) {
					pullParser.next();
					if (isitem)
						msg.setLink(clearSpecialChar(pullParser.getText()));
				} else if (pullParser.getName().equals("img")) {
					pullParser.next();
					if (isitem)
						msg.setImg(clearSpecialChar(pullParser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (pullParser.getName().equals("news")) {
					books.add(msg);
					isitem = false;
					msg = null;
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			event = pullParser.next();

		}
		return books;
	}

	private static String clearSpecialChar(String str) {
		String dest = "";
		if (StringUtils.isBlank(str)) {
			dest = "";
		} else {
			// Removes every whitespace character, including inner spaces, so " a b\n" becomes
			// "ab". Blank input yields an empty string.
			Pattern p = Pattern.compile("\\s|\\r|\\n|\\t");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.trim();
		}
		return dest;
	}
}
