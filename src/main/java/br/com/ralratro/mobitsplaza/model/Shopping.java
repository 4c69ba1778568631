/*
 * Builds one mall from its JSON object, failing with JSONException only when "nome" is missing,
 * while the address, phone, hours and site texts fall back to "" and id to 0.
 */
package br.com.ralratro.mobitsplaza.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mall of the shopping configuration (GET /api/v1/conf/shopping/): its name and how to reach
 * it. Only "nome" is required; the other texts are "" when absent or null.
 */
public class Shopping {

    public final int id;
    public final String nome;
    public final String endereco;
    public final String telefone;
    public final String horario;
    public final String site;

    public Shopping(JSONObject json) throws JSONException {
        this.id = json.optInt("id");
        this.nome = json.getString("nome");
        this.endereco = texto(json, "endereco");
        this.telefone = texto(json, "telefone");
        this.horario = texto(json, "horario_funcionamento");
        this.site = texto(json, "site");
    }

    /**
     * isNull is true both for an absent key and for a JSON null, so either case gives "".
     */
    private static String texto(JSONObject json, String chave) throws JSONException {
        return json.isNull(chave) ? "" : json.getString(chave);
    }
}
