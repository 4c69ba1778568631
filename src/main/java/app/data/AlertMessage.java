/*
 * Builds a message from JSON by copying "titulo" and "mensagem" into title and message. An empty
 * string is used when either key is missing or JSON null, so neither field is ever left null.
 */
package app.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlertMessage {
    public String title;
    public String message;

    public AlertMessage(JSONObject json) throws JSONException {
        String empty = "";
        // "id" and "key" are read but not kept
        if (!json.isNull("id")) {
            // Although the value is discarded, this read still throws JSONException when "id"
            // cannot be read as an int, and that aborts the constructor.
            json.getInt("id");
        }
        if (!json.isNull("titulo")) {
            this.title = json.getString("titulo");
        } else {
            this.title = empty;
        }
        if (!json.isNull("mensagem")) {
            this.message = json.getString("mensagem");
        } else {
            this.message = empty;
        }
        if (!json.isNull("key")) {
            json.getString("key");
        }
    }
}
