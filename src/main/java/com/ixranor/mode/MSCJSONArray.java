/*
 * Wraps org.json's JSONArray so nested reads come back as MSC types. Its opt methods hand back an
 * empty wrapper rather than null when nothing is found.
 */
package com.ixranor.mode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSCJSONArray extends JSONArray {

	/**
	 * Builds from the other array's serialized text, so the result is a separate parse, not a
	 * view.
	 */
	public MSCJSONArray(JSONArray jsonarray) throws JSONException {
		super(jsonarray.toString());
	}
	
	public MSCJSONArray() {
		super();
	}
	
	public MSCJSONArray(String str) throws JSONException {
		super(str);
	}

	public MSCJSONArray optJSONArray(int index) 
	{
		MSCJSONArray array = new MSCJSONArray();
		try 
		{
			JSONArray myary = super.optJSONArray(index);
			if (myary != null)
			{
				array = new MSCJSONArray(myary);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return array;
	}
	
	
	
	public MSCJSONObject getJSONObject(int index) throws JSONException 
	{
		return new MSCJSONObject(super.getJSONObject(index));
	}
	
	
	public MSCJSONObject optJSONObject(int index) 
	{
		MSCJSONObject myobj = new MSCJSONObject();
		try
		{
			// An index past the end gives an empty object. Inside the range, the slot's value,
			// null included, goes to the MSCJSONObject constructor.
			if (index >= this.length())
			{
				return myobj;
			}else
			{
				JSONObject obj = super.optJSONObject(index);
				myobj = new MSCJSONObject(obj);
				return myobj;
			}
		} catch (JSONException e) 
		{
			e.printStackTrace(); 
		}
		return myobj;
	}
	
	
}
