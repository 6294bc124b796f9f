package com.miriza.netease.bean;

import java.io.Serializable;

public class GameObjectsJSON implements Serializable {

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	
	
	
	public float getHopeHeight() {
		return hopeHeight;
	}
	public void setHopeHeight(float hopeHeight) {
		this.hopeHeight = hopeHeight;
	}
	public float getTriggerDistance() {
		return triggerDistance;
	}
	public void setTriggerDistance(float triggerDistance) {
		this.triggerDistance = triggerDistance;
	}

	@Override
	public boolean equals(Object object)
	{
		// null and objects of other types are not equal.
		if (!(object instanceof GameObjectsJSON)) {
			return false;
		}
		GameObjectsJSON jsonobj=(GameObjectsJSON)object;
		// Equality uses only latitude, longtitude and typeid; id, heights and operateType are
		// ignored, and hashCode uses the same three.
		return latitude==jsonobj.getLatitude()&longtitude==jsonobj.getLongtitude()&typeid==jsonobj.getTypeid();
	}

	@Override
	public int hashCode() {
		// + 0.0 turns -0.0 into 0.0, which == counts as equal to it.
		return (Double.valueOf(latitude + 0.0).hashCode() * 31
				+ Double.valueOf(longtitude + 0.0).hashCode()) * 31 + typeid;
	}
	
	public int getOperateType() {
		return operateType;
	}
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	
	private int id;
	private double latitude;
	private double longtitude;
	private int typeid;
	/**
	 * Defaults apply when the source omits these fields: height 10 and trigger distance 100.
	 */
	private float hopeHeight = 10f;
	private float triggerDistance = 100;
	private int operateType=1;
	
}
