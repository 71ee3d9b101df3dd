/*
 * JSON helpers built on org.json: parse text into JSONObject, JSONArray or plain Java maps, turn
 * strings into an array, and fill public fields of a model class by reflection. jsonToMap turns
 * one object into a map, and toMapList applies it to each element of an array. Most failures are
 * printed and replaced by an empty list or null; only parseJsonObject and parseToObject throw.
 */
package com.braletia.app.tools.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	   
	/**
	 * Wraps the JSON error as a ParseException whose message ends with the raw input, so the
	 * caller can see the offending text.
	 */
	public static JSONObject parseJsonObject(String obj) throws ParseException {
		try {
			return new JSONObject(obj);
		} catch (JSONException e) {
			throw new ParseException(e.getMessage() + ":" + obj);
		}
	}
	
	/**
	 * 将相关的字符串集合，解析成JSONArray
	 * @param conditions
	 * @return
	 */
	public static JSONArray toJsonArray(Vector<String> conditions){
		// Strings are put at indexes 0, 1, 2 in iteration order; a JSONException for one element
		// is dropped silently.
		JSONArray  ja = new JSONArray();
		int i = 0;
		for (String s : conditions){
			try{
				ja.put(i++, s);
			}catch(JSONException e){
				
			}
		}
		return ja;
	}
	
	/**
	 * Any failure, such as text that is not an array, gives an empty list rather than null.
	 */
	public static List<Map<String, Object>> parseJsonList(String obj) {
		try {
			return JsonUtils.toMapList(new JSONArray(obj));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Map<String, Object>>();
		}
	}
	
	/**
	 * Json转换为List
	 * @param array
	 * @return
	 */
   public static ArrayList<Map<String , Object>> toMapList(JSONArray array){
	   // Every element must be a JSON object. One element that is not an object resets the whole
	   // result to an empty list. An element that jsonToMap cannot convert is added as null.
	   ArrayList<Map<String , Object>> maps = null;
	   try {
		   maps = new ArrayList<Map<String , Object>>();
		   for(int i = 0 ; i < array.length() ; i++){
			   String obj = array.getJSONObject(i).toString();
			   Map<String , Object>  map = JsonUtils.jsonToMap(obj);
			   maps.add(map);
		   }
	   } catch (Exception e) {
		   e.printStackTrace();
		   maps = new ArrayList<Map<String , Object>>();
	   }
	   
	   return maps;
   }
   
   /** 
    * json转换为Map
    * @param jsonStr
    * @return
    */ 
   public static Map<String, Object> jsonToMap(String jsonStr) { 
       // Only String values go through Helper.normalizeString; numbers, booleans and nested
       // JSONObject or JSONArray values are stored as returned by get. Invalid JSON gives null.
       try { 
           JSONObject object = new JSONObject(jsonStr); 
           Iterator<String> iterator = object.keys(); 
           Map<String, Object> map = new HashMap<String, Object>(); 
           while (iterator.hasNext()) { 
               String key = iterator.next(); 
               // 利用 key 值提取 value 值，需要使用get 方法，利用get(key) 方
               // 法提取值 
               Object value = object.get(key);
               // 字符串值先经过处理再放入Map
               if (value instanceof String){
                   value = Helper.normalizeString((String) value);
               }
               map.put(key, value); 
           } 
           return map; 
       } catch (JSONException e) { 
           e.printStackTrace(); 
       }

       return null; 
   }
   
   
	/**
	 * 将JSONObject对象转换为通用Model
	 * @param result
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	public static <T> T parseToObject(JSONObject result, Class<T> type) throws Exception{
		// Only public fields are filled, inherited ones included. The JSON key is the field name
		// with its first letter upper-cased, so "resultCode" reads "ResultCode". That key is read
		// as an int and every other key as a string, so a field whose type does not accept the
		// value fails, is printed, and is skipped. If instantiation fails, every set fails and
		// null is returned.
		if (result == null)  throw new Exception("parse error:object null");
		T model = null;
		Field[]  fields = type.getFields();
		try {
			model = type.newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (Field f : fields){
			String fieldName = f.getName();
			try {
				fieldName = fieldName.replaceFirst(fieldName.substring(0, 1), fieldName.substring(0, 1).toUpperCase());
				if (result.has(fieldName)){
					if (fieldName.equals("ResultCode")) {
						f.set(model, result.getInt(fieldName));
					} else {
						f.set(model, result.getString(fieldName));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return model;
	}
}
