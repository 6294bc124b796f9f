/*
 * Tests of XMLParserUtil.parse on a two-item feed page. They check the parsed item fields, the
 * page links and the page count taken from the final-page URL. They also check that a second parse
 * appends into the same PageDataInfo, that a reply which is not XML is refused without touching
 * earlier items, and that PageDataInfo.isEnd follows the current page and the count.
 */
package com.miriza.netease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miriza.netease.bean.AdImageInfo;
import com.miriza.netease.bean.PageDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class XMLParserUtilTest {
	/**
	 * The first title holds spaces and a newline, and the parsed title has none. The nextpage
	 * value is padded and is expected trimmed. The second item's link is empty and is expected as
	 * "".
	 */
	private static final String PAGE = "<rss><channel><title>热点</title>"
			+ "<firstpage>http://h/app/hot/hot.xml</firstpage><nextpage> http://h/app/hot/hot2.xml </nextpage>"
			+ "<finalpage>http://h/app/hot/hot3.xml</finalpage>"
			+ "<item><title> 第一 条\n</title><link>http://h/1.html</link><description>摘要</description>"
			+ "<pubDate>2026-12-01</pubDate><img>http://h/1.png</img></item>"
			+ "<item><title>第二条</title><link></link></item></channel></rss>";

	@Test
	public void parsesItemsAndPagesAndAppendsToAnExistingPage() throws Exception {
		// A null second argument makes parse create a new PageDataInfo.
		PageDataInfo info = XMLParserUtil.parse(PAGE, null);
		assertEquals(2, info.getListView().size());
		AdImageInfo first = info.getListView().get(0);
		assertEquals("第一条", first.getTitle());
		assertEquals("http://h/1.html", first.getLink());
		assertEquals("摘要", first.getDescription());
		assertEquals("http://h/1.png", first.getImg());
		assertEquals("", info.getListView().get(1).getLink());
		// The count of 3 comes from the digit in the final page "hot3.xml". The first page is 1 of
		// 3, so isEnd is false.
		assertEquals(3, info.getCountPageNum());
		assertEquals(1, info.getCurrpageNum());
		assertFalse(info.isEnd());
		assertEquals("http://h/app/hot/hot2.xml", info.getNextPageUrl());
		assertEquals("http://h/app/hot/hot.xml", info.getFirstPageUrl());

		// The same object comes back with 2 + 2 = 4 items.
		assertTrue(XMLParserUtil.parse(PAGE, info) == info);
		assertEquals(4, info.getListView().size());
		assertEquals(2, info.getCurrIndex());
	}

	@Test
	public void aFinalPageWithoutANumberIsAOnePageFeedAtItsEnd() throws Exception {
		// "skill.xml" has no digit, so the count is 1. Page 1 of 1 is the end.
		PageDataInfo info = XMLParserUtil.parse("<rss><finalpage>http://h/app/skill/skill.xml</finalpage></rss>", null);
		assertEquals(1, info.getCountPageNum());
		assertTrue(info.isEnd());
	}

	@Test
	public void aReplyThatIsNotXmlIsRefused() throws Exception {
		PageDataInfo info = XMLParserUtil.parse(PAGE, null);
		try {
			// The parser throws XmlPullParserException, and the 2 items already held stay as they
			// were.
			XMLParserUtil.parse("error", info);
			fail();
		} catch (XmlPullParserException expected) {
		}
		assertEquals(2, info.getListView().size());
	}

	@Test
	public void theLastPageIsFlaggedWhenTheCurrentPageReachesTheCount() {
		PageDataInfo info = new PageDataInfo();
		info.setCountPageNum(2);
		info.setCurrpageNum(1);
		assertFalse(info.isEnd());
		// isEnd turns true once the current page reaches the count, here 2 of 2.
		info.setCurrpageNum(2);
		assertTrue(info.isEnd());
	}
}
