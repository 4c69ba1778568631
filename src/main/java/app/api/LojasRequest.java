/*
 * Fetches the store list from "/lojas.json" plus a query, and gives each store its floors and a
 * map position. Subclasses can replace the query through getQuery.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;

import app.data.MallFloor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LojasRequest extends JsonRequest {

    public final int foodCourse;
    public final String area;

    public LojasRequest(ResponseListener listener, boolean foodCourse, String area, String cookie) {
        super(listener, cookie);
        // Stored as 1 or 0 because it is written into the query as a number.
        this.foodCourse = foodCourse ? 1 : 0;
        this.area = area;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        // getPath is final, so the query is the only part of the path a subclass can change.
        return "/lojas.json" + getQuery();
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        // The reply is an array of {"loja":{...}} wrappers. Each store must carry a "pisos" array,
        // otherwise JSONException aborts the whole list.
        JSONArray array = new JSONArray(response);
        ArrayList<Loja> list = new ArrayList<Loja>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject loja = item.getJSONObject("loja");
            Loja l = new Loja(loja);

            ArrayList<MallFloor> floors = new ArrayList<MallFloor>();
            JSONArray pisos = loja.getJSONArray("pisos");

            // the map position is taken from the first floor that has one
            boolean foundMapLocation = false;

            for (int j = 0; j < pisos.length(); j++) {
                JSONObject jsonFloor = pisos.getJSONObject(j).getJSONObject("piso");
                floors.add(new MallFloor(jsonFloor));
                // Map data comes only from the first floor with geolocalizacao or url. For
                // example, floors [url only, geolocation only] give a mapUrl and leave latitude,
                // longitude and floorId unset.
                if (!foundMapLocation) {
                    if (!jsonFloor.isNull("geolocalizacao")) {
                        JSONObject jsonLocationV2 = jsonFloor.getJSONObject("geolocalizacao");
                        if (!jsonLocationV2.isNull("latitude")) {
                            l.latitude = (float) jsonLocationV2.getDouble("latitude");
                        }
                        if (!jsonLocationV2.isNull("longitude")) {
                            l.longitude = (float) jsonLocationV2.getDouble("longitude");
                        }
                        // floorId is set whenever the floor has geolocalizacao, even if latitude
                        // or longitude is null.
                        l.floorId = jsonFloor.getInt("id");
                        foundMapLocation = true;
                    }
                    if (!jsonFloor.isNull("url")) {
                        l.mapUrl = jsonFloor.getString("url");
                        foundMapLocation = true;
                    }
                }
            }

            l.floors = floors;

            list.add(l);
        }

        return list;
    }

    public String getQuery() {
        // With foodCourse true and area "norte" this yields "?alimentacao=1&area=norte", with area
        // appended exactly as given.
        return new StringBuffer("?alimentacao=").append(foodCourse).append("&area=").append(area).toString();
    }

}
