package com.dorsara.fireemsscanner.features;

import com.dorsara.fireemsscanner.cache.CacheVar3;
import com.dorsara.fireemsscanner.cache.Category3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads the favourites JSON, shaped as {"favs":[{id,name,cityname,statename,statecode},
 * ...]}, returned as a string.
 */
public class HelperFunc {



    /**
     * A null jsonObj starts an empty list, and an id already present leaves the list unchanged.
     * Any JSON error, such as a missing "favs" key, gives the empty string.
     */
    public static String AddFav(JSONObject jsonObj, Integer id, String name,
                          String cityName, String stateName,
                          String stateCode){
        JSONObject obj3=null;
        try {
            Boolean fav_exist = false;
            JSONArray arraycvv = new JSONArray();
            if (jsonObj!=null) {
                arraycvv = jsonObj.getJSONArray("favs");
                for (int i = 0; i < arraycvv.length(); i++) {
                    obj3 = arraycvv.getJSONObject(i);
                    Integer id0 = obj3.getInt("id");
                    // equals compares values. == on Integer would compare references and fail for
                    // ids outside the small cached range.
                    if (id0.equals(id)) {
                        fav_exist = true;
                    }
                }
            }

            if (!fav_exist) {
                JSONObject object3 = new JSONObject();

                object3.put("id", id);
                object3.put("name", name);
                object3.put("cityname", cityName);
                object3.put("statename", stateName);
                object3.put("statecode", stateCode);

                arraycvv.put(object3);
            }
            JSONObject jobj34 = new JSONObject();
            jobj34.put("favs", arraycvv);
            return jobj34.toString();
        }
        catch (JSONException e){

        }
        return "";
    }

    /**
     * Drops every entry with the given id. Kept entries are rebuilt with only the five known
     * fields, so other keys are lost, and an entry missing one of them makes the whole call return
     * "".
     */
    public static String RemoveFav(JSONObject jsonObj,Integer id){
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("favs");
            JSONArray newArray = new JSONArray();
            for (int i =0;i<jsonArray.length();i++){

                JSONObject obj3 = jsonArray.getJSONObject(i);
                Integer id0 = obj3.getInt("id");
                String name = obj3.getString("name");
                String cityname = obj3.getString("cityname");
                String statename = obj3.getString("statename");
                String statecode = obj3.getString("statecode");



                if (!(id0).equals(id)) {
                    JSONObject object3 = new JSONObject();

                    object3.put("id", id0);
                    object3.put("name", name);
                    object3.put("cityname", cityname);
                    object3.put("statename", statename);
                    object3.put("statecode", statecode);

                    newArray.put(object3);
                }
            }

            JSONObject jobj34 = new JSONObject();
            jobj34.put("favs", newArray);
            return jobj34.toString();
        }
        catch (JSONException e){

        }
        return "";
    }

    /**
     * False when the id is absent, "favs" is missing, or an entry cannot be read.
     */
    public static Boolean isFav(JSONObject jsonObj, Integer id){
        Boolean temp = false;
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("favs");
            for (int i =0;i<jsonArray.length();i++){

                JSONObject obj3 = jsonArray.getJSONObject(i);
                Integer id0 = obj3.getInt("id");
                if (id0.equals(id)) {
                    temp = true;
                }
            }

        }catch(JSONException e){

        }
        return temp;
    }

    public static void JsonToClassContent(JSONObject jsonObj){
        // The list it fills is cleared first, so a JSON error leaves only the entries read before
        // it, and a null jsonObj leaves the list empty.
        CacheVar3.ClearCategory();
        try {
            if (jsonObj!=null) {
                JSONArray jsonArray = jsonObj.getJSONArray("favs");
                for (int i =0;i<jsonArray.length();i++){

                    JSONObject obj3 = jsonArray.getJSONObject(i);
                    CacheVar3.categoryList.add(new Category3(
                            obj3.getInt("id"),
                            obj3.getString("name"),
                            obj3.getString("cityname"),
                            obj3.getString("statename"),
                            obj3.getString("statecode")
                    ));

                }
            }

        }catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
