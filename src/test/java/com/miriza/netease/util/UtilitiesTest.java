/*
 * Robolectric tests of the JsonUtil parsers, GameObjectsJSON equality and DBHelper's table. The
 * geocoder parsers read the city and the address from one reply. The game-object list is parsed,
 * searched and trimmed by id. The ranking parser returns a list, or null for bad input. A fresh
 * DBHelper database accepts a row in monsterInfo and reports version 2.
 */
package com.miriza.netease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miriza.netease.bean.GameObjectsJSON;
import com.miriza.netease.database.DBHelper;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parts that no screen uses yet: the JsonUtil parsers and the database. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void geocoderRepliesGiveTheCityNotTheDistrictAndTheAddress() {
		// The reply has a sublocality and a locality component. The city parser must pick the
		// locality one, and the address parser keeps formatted_address only up to the space.
		String reply = "{\"results\":[{\"formatted_address\":\"中国广东省广州市 天河区\",\"address_components\":["
				+ "{\"long_name\":\"天河区\",\"types\":[\"sublocality\",\"political\"]},"
				+ "{\"long_name\":\"广州市\",\"types\":[\"locality\",\"political\"]}]}]}";
		assertEquals("广州市", JsonUtil.parseGeocoderCity(reply));
		assertEquals("中国广东省广州市", JsonUtil.parseGeocoderAddress(reply));
		// Input that is not JSON gives an empty string rather than an exception.
		assertEquals("", JsonUtil.parseGeocoderAddress("not json"));
	}

	@Test
	public void gameObjectsAreParsedFoundAndRemovedById() {
		List<GameObjectsJSON> objects = JsonUtil.parseGameObjectJson("{\"figurelist\":["
				+ "{\"id\":1,\"latitude\":23.1,\"longtitude\":113.3,\"typeid\":2},"
				+ "{\"id\":2,\"latitude\":23.2,\"longtitude\":113.4,\"typeid\":3}]}");
		assertEquals(2, objects.size());
		// "hopeHeight" is absent from the JSON, so 10 is the default of GameObjectsJSON.
		assertEquals(10f, objects.get(0).getHopeHeight(), 0f);
		// findObjectById matches the id field, not the list index: id 2 sits at index 1.
		assertEquals(3, JsonUtil.findObjectById(2, objects).getTypeid());
		// the same place and type is the same object, in a set too; null and other types are not
		GameObjectsJSON same = new GameObjectsJSON();
		same.setLatitude(23.2);
		same.setLongtitude(113.4);
		same.setTypeid(3);
		// The id is left unset, so equality and hashing rest on latitude, longitude and typeid
		// alone. The HashSet lookup proves that hashCode agrees with equals.
		assertTrue(new HashSet<GameObjectsJSON>(objects).contains(same));
		assertFalse(same.equals(null) || same.equals("23.2,113.4"));
		JsonUtil.removeMarkInfo(1, objects);
		assertNull(JsonUtil.findObjectById(1, objects));
		assertEquals(1, objects.size());
		// One entry is produced per element of "ranking", even for empty objects. Unlike the
		// geocoder parser, bad input here gives null.
		assertEquals(2, JsonUtil.parsebrond("{\"ranking\":[{},{}]}").size());
		assertNull(JsonUtil.parsebrond("not json"));
	}

	@Test
	public void theDatabaseIsCreatedWithItsTable() {
		// getWritableDatabase on a fresh database runs the table creation.
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("sname", "妖兽");
		row.put("distance", 12.5f);
		assertTrue(db.insert("monsterInfo", null, row) > 0);
		// Querying id 1 relies on the first insert into a new table getting rowid 1.
		Cursor cursor = db.rawQuery("select sname, distance from monsterInfo where id = ?", new String[] { "1" });
		assertTrue(cursor.moveToFirst());
		assertEquals("妖兽", cursor.getString(0));
		assertEquals(12.5f, cursor.getFloat(1), 0f);
		cursor.close();
		assertEquals(2, db.getVersion());
		db.close();
	}
}
