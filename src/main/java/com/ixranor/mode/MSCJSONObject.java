package com.ixranor.mode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * optJSONObject/optJSONArray 永不返回null
 */
public class MSCJSONObject extends JSONObject {

	public MSCJSONObject() {
		super();
	}

	public MSCJSONObject(String json) throws JSONException {
		super(json);
	}

	/** null 得到空对象 */
	public MSCJSONObject(JSONObject obj) throws JSONException {
		super(obj == null ? "{}" : obj.toString());
	}

	@Override
	public MSCJSONObject optJSONObject(String name) {
		try {
			return new MSCJSONObject(super.optJSONObject(name));
		} catch (JSONException e) {
			return new MSCJSONObject();
		}
	}

	@Override
	public MSCJSONArray optJSONArray(String name) {
		JSONArray array = super.optJSONArray(name);
		try {
			return array == null ? new MSCJSONArray() : new MSCJSONArray(array);
		} catch (JSONException e) {
			return new MSCJSONArray();
		}
	}
}
