/*
 * Creates and versions the local SQLite database, with one table, monsterInfo, through Android's
 * SQLiteOpenHelper. The one-argument constructor opens the default file name at the default
 * version.
 */
package com.miriza.netease.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "netease.db";
	private static final int DATABASE_VERSION = 2;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}
	
	public DBHelper(Context context) {
		this(context,DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. SQLite fills id automatically, and
		// the other columns hold text or float values.
		db.execSQL("create table monsterInfo(id INTEGER primary key autoincrement," +
				"sname varchar(50),city varchar(50)," +
				"datetime varchar(50),distance float," +
				"imagePath varchar(200),address varchar(200));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it with the same columns, so every stored row
		// is lost.
		db.execSQL("drop table monsterInfo");
		db.execSQL("create table monsterInfo(id INTEGER primary key autoincrement," +
				"sname varchar(50),city varchar(50),datetime varchar(50)" +
				",distance float,imagePath varchar(200),address varchar(200));");
	}

}
