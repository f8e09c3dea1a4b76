/*
 * Edits and reads a favourites document of the form
 * {"favs":[{id,name,cityname,statename,statecode},...]}, matching entries by integer id. AddFav
 * and RemoveFav return the whole updated document as a string, or an empty string on a JSON error.
 * isFav checks whether an id is present. JsonToClassContent copies every entry into
 * CacheVar3.categoryList as Category3 objects.
 */
package com.dorsara.fireemsscanner.features;

import com.dorsara.fireemsscanner.cache.CacheVar3;
import com.dorsara.fireemsscanner.cache.Category3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperFunc {



    /**
     * A null jsonObj starts an empty list. The new entry is appended to the array taken from
     * jsonObj, so that object changes too. Example: ids [3,7] with id 9 give [3,7,9], while id 7
     * leaves the list as it was but still returns it.
     */
    public static String AddFav(JSONObject jsonObj, Integer id, String name,
                          String cityName, String stateName,
                          String stateCode){
        JSONObject fav=null;
        try {
            Boolean fav_exist = false;
            JSONArray favs = new JSONArray();
            if (jsonObj!=null) {
                favs = jsonObj.getJSONArray("favs");
                for (int i = 0; i < favs.length(); i++) {
                    fav = favs.getJSONObject(i);
                    Integer favId = fav.getInt("id");
                    if (favId.equals(id)) {
                        fav_exist = true;
                    }
                }
            }

            if (!fav_exist) {
                JSONObject newFav = new JSONObject();

                newFav.put("id", id);
                newFav.put("name", name);
                newFav.put("cityname", cityName);
                newFav.put("statename", stateName);
                newFav.put("statecode", stateCode);

                favs.put(newFav);
            }
            JSONObject favsObject = new JSONObject();
            favsObject.put("favs", favs);
            return favsObject.toString();
        }
        catch (JSONException e){

        }
        return "";
    }

    /**
     * Rebuilds the list without any entry whose id matches, keeping the order. Each kept entry is
     * copied with only the five known keys, so other keys are dropped. An entry missing any of
     * those keys makes the whole call return an empty string. jsonObj must not be null, since only
     * JSONException is caught.
     */
    public static String RemoveFav(JSONObject jsonObj,Integer id){
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("favs");
            JSONArray newArray = new JSONArray();
            for (int i =0;i<jsonArray.length();i++){

                JSONObject fav = jsonArray.getJSONObject(i);
                Integer favId = fav.getInt("id");
                String name = fav.getString("name");
                String cityname = fav.getString("cityname");
                String statename = fav.getString("statename");
                String statecode = fav.getString("statecode");



                if (!(favId).equals(id)) {
                    JSONObject keptFav = new JSONObject();

                    keptFav.put("id", favId);
                    keptFav.put("name", name);
                    keptFav.put("cityname", cityname);
                    keptFav.put("statename", statename);
                    keptFav.put("statecode", statecode);

                    newArray.put(keptFav);
                }
            }

            JSONObject favsObject = new JSONObject();
            favsObject.put("favs", newArray);
            return favsObject.toString();
        }
        catch (JSONException e){

        }
        return "";
    }

    /**
     * Returns false when "favs" is missing; if an entry fails to parse, only the entries before it
     * have been checked. jsonObj must not be null.
     */
    public static Boolean isFav(JSONObject jsonObj, Integer id){
        Boolean temp = false;
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("favs");
            for (int i =0;i<jsonArray.length();i++){

                JSONObject fav = jsonArray.getJSONObject(i);
                Integer favId = fav.getInt("id");
                if (favId.equals(id)) {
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

                    JSONObject fav = jsonArray.getJSONObject(i);
                    // Entries keep the array's order; each needs all five keys, and the first
                    // entry that lacks any of them stops the loop.
                    CacheVar3.categoryList.add(new Category3(
                            fav.getInt("id"),
                            fav.getString("name"),
                            fav.getString("cityname"),
                            fav.getString("statename"),
                            fav.getString("statecode")
                    ));

                }
            }

        }catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
