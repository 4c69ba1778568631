/*
 * Serves two unrelated calls through one class, chosen by which constructor runs and fixed in the
 * final mode field. Mode 0 GETs one alert and turns the reply into a MallNotice, which may carry a
 * store, promotion, coupon or event payload. Mode 1 POSTs with the cookie as a header and yields
 * CustomerData. getHeaders, getMethod, getPath, checkStatus and parseResponse each switch on mode,
 * so a new mode must be added to all of them together.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import java.util.HashMap;

import app.data.CustomerData;
import app.data.MallNotice;
import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// mode 0: alert lookup by id; mode 1: guest request sent with a cookie
public final class AlertOrClientRequest extends JsonRequest {
    /**
     * Holds the alert id in mode 0 and the Cookie header value in mode 1, so its meaning depends
     * entirely on mode.
     */
    public final String alertIdOrCookie;
    public final int mode;

    public AlertOrClientRequest(ResponseListener listener, String alertId, String tag) {
        super(listener, tag);
        this.mode = 0;
        this.alertIdOrCookie = alertId;
    }

    public AlertOrClientRequest(ResponseListener listener, String cookie) {
        // The cookie goes in the headers below (mode 1), so the base request gets none.
        super(listener, "");
        this.mode = 1;
        alertIdOrCookie = cookie;
    }

    @Override
    public final HashMap getHeaders() {
        switch (this.mode) {
            case 0:
            default:
                return super.getHeaders();
            case 1: {
                // Cookie is added on top of the base headers, and HashMap.put replaces any Cookie
                // entry the base map already held.
                HashMap localHashMap = super.getHeaders();
                localHashMap.put("Cookie", this.alertIdOrCookie);
                return localHashMap;
            }
        }
    }

    @Override
    public final String getMethod() {
        // Mode 1 is a POST that sends no body, because buildBody returns null in both modes.
        switch (this.mode) {
            case 0:
                return "GET";
            case 1:
            default:
                return "POST";
        }
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        switch (this.mode) {
            case 0:
                // The path joins /alertas/, the alert id and .json, so an id of 42 gives
                // /alertas/42.json.
                return JsonHelper.appendAndBuild(new StringBuilder("/alertas/"), this.alertIdOrCookie, ".json");
            default:
                return "/fidelidade/convidado.json";
        }
    }

    @Override
    public final void checkStatus(final int statusCode, final String body) throws ErroConexaoException, JSONException {
        switch (this.mode) {
            case 1:
                if (statusCode == 208) {
                    // The parsed value is not kept here, but parseResponse still throws -1001 when
                    // cliente is missing, so a 208 without a client fails.
                    parseResponse(body);
                } else if (statusCode == 400) {
                    // Messages are joined with newlines: errors ["a","b"] give "a\nb". A body that
                    // is not JSON, or has no errors, still throws -400, but with an empty message,
                    // because the parse failure is only printed.
                    String msg = "";
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (!jsonObject.isNull("errors")) {
                            JSONArray jsonErrors = jsonObject.getJSONArray("errors");
                            for (int i = 0; i < jsonErrors.length(); i++) {
                                // The newline goes in only once msg is non-empty, so there is no
                                // leading newline, and an empty first error also leaves out the
                                // separator before the second.
                                if (!msg.equalsIgnoreCase("")) {
                                    msg += "\n";
                                }
                                msg += jsonErrors.getString(i);
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    throw new ErroConexaoException(-400, msg);
                } else {
                    super.checkStatus(statusCode, body);
                }
                break;
            default:
                super.checkStatus(statusCode, body);
        }
    }

    @Override
    public final Object parseResponse(final String body) throws ErroConexaoException, JSONException {
        switch (this.mode) {
            case 0: {
                final JSONObject jsonObject = new JSONObject(body);
                Object result = null;
                // A reply without alerta returns null rather than throwing, so callers of mode 0
                // must accept a null result.
                if (jsonObject.has("alerta")) {
                    final JSONObject jsonAlert = jsonObject.getJSONObject("alerta");
                    MallNotice notice = null;
                    notice = new MallNotice();
                    // The required-version block is read from the top level, beside alerta rather
                    // than inside it. All three of its fields must be present strings or getString
                    // throws.
                    if (jsonObject.has("versao_obrigatoria")) {
                        final JSONObject versaoObrigatoria = jsonObject.getJSONObject("versao_obrigatoria");
                        notice.requiredVersion = versaoObrigatoria.getString("versao");
                        notice.requiredVersionText = versaoObrigatoria.getString("texto");
                        notice.requiredVersionUrl = versaoObrigatoria.getString("url");
                    }
                    Object obj = null;
                    // The payload type and its fields also sit at the top level. Each known tipo
                    // fills its own model from prefixed keys: for example, tipo loja reads
                    // loja_id, loja_nome, loja_alimentacao and loja_area.
                    if (jsonObject.has("tipo")) {
                        final String tipo = jsonObject.getString("tipo");
                        if (tipo.equals("loja")) {
                            final Loja loja = new Loja();
                            obj = loja;
                            loja.id = jsonObject.getInt("loja_id");
                            loja.name = jsonObject.getString("loja_nome");
                            loja.alimentacao = jsonObject.getBoolean("loja_alimentacao");
                            loja.area = jsonObject.getString("loja_area");
                        } else if (tipo.equals("promo")) {
                            final Promocao promocao = new Promocao();
                            obj = promocao;
                            promocao.id = jsonObject.getInt("promo_id");
                            promocao.nome = jsonObject.getString("promo_nome");
                            if (!jsonObject.isNull("promo_imagem")) {
                                promocao.imagem = jsonObject.getString("promo_imagem");
                            }
                            // easy_promo is read as text and parsed, so only a case-insensitive
                            // "true" sets the flag; a missing or null key, or any other text,
                            // leaves it false.
                            if (!jsonObject.isNull("easy_promo") && Boolean.parseBoolean(jsonObject.getString("easy_promo"))) {
                                promocao.zenvaNex = true;
                            } else {
                                promocao.zenvaNex = false;
                            }
                        } else if (tipo.equals("cupom")) {
                            final Cupom cupom = new Cupom();
                            obj = cupom;
                            cupom.id = jsonObject.getInt("cupom_id");
                            if (!jsonObject.isNull("cupom_funcionamento")) {
                                cupom.funcionamento = jsonObject.getString("cupom_funcionamento");
                            }
                            if (!jsonObject.isNull("cupom_nome")) {
                                cupom.descricao = jsonObject.getString("cupom_nome");
                            }
                            if (!jsonObject.isNull("cupom_imagem")) {
                                cupom.imagem = jsonObject.getString("cupom_imagem");
                            }
                        } else if (tipo.equals("evento")) {
                            final Evento evento = new Evento();
                            obj = evento;
                            evento.eventId = jsonObject.getInt("evento_id");
                            evento.name = jsonObject.getString("evento_nome");
                            if (!jsonObject.isNull("evento_imagem")) {
                                evento.imageUrl = jsonObject.getString("evento_imagem");
                            }
                        }
                        // An unknown tipo leaves obj null, so the notice gets no title and no
                        // payload, only the required-version fields if they were present.
                        if (obj != null) {
                            // message holds the tipo string, which tells callers which model class
                            // the payload holds.
                            notice.message = tipo;
                            // The id value is dropped, but getInt still throws JSONException when
                            // id is absent or not numeric, so such an alert fails to parse.
                            jsonAlert.getInt("id");
                            notice.title = jsonAlert.getString("texto");
                            notice.payload = obj;
                        }
                    } else {
                        // Without tipo, the notice carries only the alert text as its title and
                        // has no payload.
                        jsonAlert.getInt("id");
                        notice.title = jsonAlert.getString("texto");
                    }
                    result = notice;
                }
                return result;
            }
            default:
                final Object o;
                // A missing or null cliente raises -1001 with an empty message; otherwise the
                // cliente object becomes CustomerData.
                if (new JSONObject(body).isNull("cliente")) {
                    throw new ErroConexaoException(-1001, "");
                }
                else {
                    final JSONObject cliente = JsonHelper.getObject(body, "cliente");
                    o = new CustomerData(cliente);
                }
                return o;

        }
    }

}
