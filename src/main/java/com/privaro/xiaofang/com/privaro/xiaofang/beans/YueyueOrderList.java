/*
 * Holds one order record read from a JSON object; the constructor copies six string fields once
 * and the getters only return them.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class YueyueOrderList {
	private String ordertype,unit,contacts,phone,remark,hfContent;

	/**
	 * optString turns a missing key into an empty string, so none of the getters returns null.
	 */
	public YueyueOrderList(JSONObject object){
		this.ordertype=object.optString("ordertype");
		this.unit=object.optString("unit");
		this.contacts=object.optString("contacts");
		this.phone=object.optString("phone");
		this.remark=object.optString("remark");
		this.hfContent=object.optString("hfContent");
	}

	public String getContacts() {
		return contacts;
	}

	public String getHfContent() {
		return hfContent;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public String getRemark() {
		return remark;
	}

	public String getPhone() {
		return phone;
	}

	public String getUnit() {
		return unit;
	}
}
