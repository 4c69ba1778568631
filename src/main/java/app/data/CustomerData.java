/*
 * Wraps a customer JSON object and exposes its fields through getters, built either from a given
 * object or from the copy persisted under "cliente_objeto" in the "cliente" preferences; save
 * writes the object back to that same key. String getters return an empty string when a key is
 * absent, JSON null, empty or of the wrong shape. Date getters reformat through DateFormatter and
 * fall back when parsing fails, and the numeric getters return null. The getters only read data,
 * so that object is the state they share with save.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;
import br.com.ralratro.mobitsplaza.model.ItemExtratoFidelidade;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.DateFormatter;

public final class CustomerData {
    public SharedPreferences prefs;
    public JSONObject data;

    /**
     * Leaves prefs null; save reassigns prefs itself, so it still works on an instance built this
     * way.
     */
    public CustomerData(JSONObject data) {
        this.data = data;
    }

    public CustomerData(Context context) {
        this.prefs = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        // data has not been assigned yet at this point, so the load below always runs.
        if (this.data == null || this.data.length() == 0) {
            try {
                // Reads the string that save stores; when the text does not parse, data becomes an
                // empty object so the getters never see null.
                this.data = new JSONObject(this.prefs.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                this.data = new JSONObject();
            }
        }
    }

    public final String getNeighborhood() {
        String fallback = "";
        try {
            // A key holding JSON null or an empty string counts as absent, so {"bairro":""} yields
            // "" exactly like a missing key; equalsIgnoreCase("") matches only the empty string.
            return (this.data.isNull("bairro") || this.data.getString("bairro").equalsIgnoreCase("")) ? fallback : this.data.getString("bairro");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getZipCode() {
        String fallback = "";
        try {
            return (this.data.isNull("cep") || this.data.getString("cep").equalsIgnoreCase("")) ? fallback : this.data.getString("cep");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getCpf() {
        String fallback = "";
        try {
            // Unlike most getters here, only nullness is checked, so an empty stored value is
            // returned unchanged, and that is still an empty string.
            return this.data.isNull("cpf") ? fallback : this.data.getString("cpf");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getCity() {
        String fallback = "";
        try {
            return (this.data.isNull("cidade") || this.data.getString("cidade").equalsIgnoreCase("")) ? fallback : this.data.getString("cidade");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getNeposCode() {
        String fallback = "";
        try {
            // Checks each level in order: a missing "identidade_nepos", a missing "codigo" inside
            // it, or an empty code gives "". If "identidade_nepos" holds something other than an
            // object, getJSONObject throws and the catch also returns "".
            return (this.data.isNull("identidade_nepos") || this.data.getJSONObject("identidade_nepos").isNull("codigo") || this.data.getJSONObject("identidade_nepos").getString("codigo").equalsIgnoreCase("")) ? fallback : this.data.getJSONObject("identidade_nepos").getString("codigo");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getAreaCode() {
        String fallback = "";
        try {
            return (this.data.isNull("ddd") || this.data.getString("ddd").equalsIgnoreCase("")) ? fallback : this.data.getString("ddd");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getBalanceUpdateDate() {
        String key = "data_atualizacao_saldo";
        // Starts as null, so unlike the other date getters this returns null rather than an empty
        // string when the key is missing or empty, or the value fails to parse.
        String result = null;
        try {
            if (!this.data.isNull(key)) {
                if (!this.data.getString(key).equalsIgnoreCase("")) {
                    // formatDateTime may throw ParseException, which is swallowed and leaves
                    // result null.
                    result = DateFormatter.formatDateTime(this.data.getString(key));
                }
            }
        } catch (JSONException e) {
        } catch (ParseException e) {
        }
        return result;
    }

    public final String getExpirationDate() {
        String fallback = "";
        try {
            if (this.data.isNull("data_expirar")) {
                return fallback;
            }
            if (this.data.getString("data_expirar").equalsIgnoreCase("")) {
                return fallback;
            }
            // A ParseException from DateFormatter.formatDate is caught below and turned into the
            // empty fallback, so a malformed date looks the same as no date.
            return DateFormatter.formatDate(this.data.getString("data_expirar"));
        } catch (JSONException e) {
            return fallback;
        } catch (ParseException e) {
            return fallback;
        }
    }

    public final String getBirthDate() {
        String key = "data_nascimento";
        String fallback = "";
        try {
            if (this.data.isNull(key)) {
                return fallback;
            }
            if (this.data.getString(key).equalsIgnoreCase("")) {
                return fallback;
            }
            return DateFormatter.formatDate(this.data.getString(key));
        } catch (JSONException e) {
            return fallback;
        } catch (ParseException e) {
            return fallback;
        }
    }

    public final String getEmail() {
        String fallback = "";
        try {
            return (this.data.isNull("email") || this.data.getString("email").equalsIgnoreCase("")) ? fallback : this.data.getString("email");
        } catch (JSONException e) {
            return fallback;
        }
    }

    // Returns null when there is no statement; on a parse error, the items read so far.
    public final ArrayList getLoyaltyStatement() {
        ArrayList items = null;
        try {
            // An absent or null "extrato_fidelidade" leaves items null, while an empty array
            // yields an empty list, so callers can tell the two cases apart.
            if (!this.data.isNull("extrato_fidelidade")) {
                JSONArray entries = this.data.getJSONArray("extrato_fidelidade");
                items = new ArrayList();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    ItemExtratoFidelidade item = new ItemExtratoFidelidade();
                    // Each key is optional per entry; when one is absent, that property of the
                    // item stays as constructed.
                    if (!entry.isNull("data")) {
                        item.title = DateFormatter.formatDate(entry.getString("data"));
                    }
                    if (!entry.isNull("descricao")) {
                        item.date = entry.getString("descricao");
                    }
                    if (!entry.isNull("expira_em")) {
                        item.kind = DateFormatter.formatDate(entry.getString("expira_em"));
                    }
                    if (!entry.isNull("pontos")) {
                        item.pointsEarned = entry.getDouble("pontos");
                    }
                    if (!entry.isNull("total")) {
                        item.balance = entry.getDouble("total");
                    }
                    items.add(item);
                }
            }
        } catch (JSONException e) {
        } catch (ParseException e) {
        }
        return items;
    }

    public final String getStreet() {
        String fallback = "";
        try {
            return (this.data.isNull("logradouro") || this.data.getString("logradouro").equalsIgnoreCase("")) ? fallback : this.data.getString("logradouro");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getModality() {
        String fallback = "";
        try {
            return (this.data.isNull("modalidade") || this.data.getString("modalidade").equalsIgnoreCase("")) ? fallback : this.data.getString("modalidade");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getName() {
        String fallback = "";
        try {
            return this.data.isNull("nome") ? fallback : this.data.getString("nome");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getNumber() {
        String fallback = "";
        try {
            return (this.data.isNull("numero") || this.data.getString("numero").equalsIgnoreCase("")) ? fallback : this.data.getString("numero");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final Double getCurrentBalance() {
        Double d = null;
        try {
            // getDouble throws when the value cannot be read as a double, so a non-numeric entry
            // gives null just like a missing one.
            return !this.data.isNull("saldo_atual") ? Double.valueOf(this.data.getDouble("saldo_atual")) : d;
        } catch (JSONException e) {
            return d;
        }
    }

    public final Double getExpiringBalance() {
        Double d = null;
        try {
            return !this.data.isNull("saldo_expirar") ? Double.valueOf(this.data.getDouble("saldo_expirar")) : d;
        } catch (JSONException e) {
            return d;
        }
    }

    public final Integer getGender() {
        // This default resource is kept when "sexo" is absent, JSON null or an unrecognised value.
        Integer resId = Integer.valueOf(R.string.cadastro_sexo);
        try {
            if (!this.data.isNull("sexo")) {
                String string = this.data.getString("sexo");
                // Matching ignores case: "f" and "F" both give cadastro_feminino, an empty string
                // gives cadastro_prefiro_nao_informar, and a value such as "X" keeps
                // cadastro_sexo.
                if (string.equalsIgnoreCase("F")) {
                    resId = Integer.valueOf(R.string.cadastro_feminino);
                } else if (string.equalsIgnoreCase("M")) {
                    resId = Integer.valueOf(R.string.cadastro_masculino);
                } else if (string.equalsIgnoreCase("")) {
                    resId = Integer.valueOf(R.string.cadastro_prefiro_nao_informar);
                }
            }
        } catch (JSONException e) {
        }
        return resId;
    }

    public final String getPhone() {
        String fallback = "";
        try {
            return (this.data.isNull("telefone") || this.data.getString("telefone").equalsIgnoreCase("")) ? fallback : this.data.getString("telefone");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final Date getTermsAcceptedDate() {
        try {
            // Both "identidade_nepos" and its "termo_aceito_em" must be present and non-null.
            // Otherwise, or on any parse error, the result is new Date(0), the Unix epoch, so
            // callers never receive null.
            if (!this.data.isNull("identidade_nepos") && !this.data.getJSONObject("identidade_nepos").isNull("termo_aceito_em")) {
                return DateFormatter.parseDateTime(this.data.getJSONObject("identidade_nepos").getString("termo_aceito_em"));
            }
            return new Date(0);
        } catch (JSONException e) {
            return new Date(0);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public final Date getTermsRevokedDate() {
        try {
            // Uses the same lookup as getTermsAcceptedDate but with "termo_revogado_em"; the epoch
            // is again returned when no date can be read.
            if (!this.data.isNull("identidade_nepos") && !this.data.getJSONObject("identidade_nepos").isNull("termo_revogado_em")) {
                return DateFormatter.parseDateTime(this.data.getJSONObject("identidade_nepos").getString("termo_revogado_em"));
            }
            return new Date(0);
        } catch (JSONException e) {
            return new Date(0);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public final String getStreetType() {
        String fallback = "";
        try {
            return (this.data.isNull("tipo_logradouro") || this.data.getString("tipo_logradouro").equalsIgnoreCase("")) ? fallback : this.data.getString("tipo_logradouro");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getToken() {
        String fallback = "";
        try {
            // Uses the same three-level check as getNeposCode, reading "token" instead of
            // "codigo".
            return (this.data.isNull("identidade_nepos") || this.data.getJSONObject("identidade_nepos").isNull("token") || this.data.getJSONObject("identidade_nepos").getString("token").equalsIgnoreCase("")) ? fallback : this.data.getJSONObject("identidade_nepos").getString("token");
        } catch (JSONException e) {
            return fallback;
        }
    }

    public final String getValidity() {
        String key = "validade";
        String fallback = "";
        try {
            if (this.data.isNull(key)) {
                return fallback;
            }
            if (this.data.getString(key).equalsIgnoreCase("")) {
                return fallback;
            }
            return DateFormatter.formatDate(this.data.getString(key));
        } catch (JSONException e) {
            return fallback;
        } catch (ParseException e) {
            return fallback;
        }
    }

    public final void save(Context context) {
        // Reopens the "cliente" preferences rather than relying on prefs, which the JSONObject
        // constructor leaves null.
        this.prefs = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = this.prefs.edit();
        // Stores the whole object as one JSON string under the key that the Context constructor
        // reads, so a later new CustomerData(context) reloads exactly this data.
        edit.putString("cliente_objeto", this.data.toString());
        // commit writes synchronously, so the data is already stored when the call below runs.
        edit.commit();
        IntegradorMarketCloud.checaContactKeyCliente(this, context);
    }
}
