/*
 * Builds a record from JSON in which only "titulo" is required. "texto", "pontos" and "imagem" are
 * optional: when absent or JSON null, text and imageUrl stay null and points stays 0.
 */
package app.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class Promotion {
    public final String title;
    public String text;
    public double points;
    public String imageUrl;

    public Promotion(JSONObject json) throws JSONException {
        this.title = json.getString("titulo");
        if (!json.isNull("texto")) {
            this.text = json.getString("texto");
        }
        if (!json.isNull("pontos")) {
            this.points = json.getDouble("pontos");
        }
        if (!json.isNull("imagem")) {
            this.imageUrl = json.getString("imagem");
        }
    }
}
