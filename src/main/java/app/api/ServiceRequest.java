/*
 * Serves several endpoints through one request type chosen by mode, which fixes the HTTP method,
 * the path, how the reply is parsed, whether it is cached and how error codes are read. Modes 0,
 * 1, 4 and 6 use POST and the rest GET, and buildBody returns null for every mode. Replies become
 * lists of Shopping, ServicoShopping, Filme, Espetaculo, Evento or MallFloor objects, or a single
 * CustomerData for modes 0, 1 and 6.
 */
package app.api;

import app.data.CustomerData;
import app.data.ItemRecord;
import app.data.MallFloor;
import app.zenvanex.api.JsonHelper;
import app.highlights.DynamicHighlightsRequest;
import app.maps.PlaceTypeUtils;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.ServicoShopping;
import br.com.ralratro.mobitsplaza.model.Shopping;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceRequest extends ApiJsonRequest {
	/**
	 * Fixed at construction; every switch below reads it, so one value must serve method, path,
	 * parsing, caching and status handling together.
	 */
	public final int mode;
	
	public ServiceRequest(final ResponseListener listener, final String sessionId, final int mode) {
		super(listener, sessionId);
		this.mode = mode;
	}
	
	@Override
	public final String getMethod() {
		switch (mode) {
		case 0: // loyalty acceptance
		case 1: // terms acceptance
		case 6: // loyalty enrollment
		case 4: // account deletion
			return "POST";
		default:
			return "GET";
		}
	}
	
	@Override
	public final String buildBody() {
		return null;
	}

	@Override
	public final String getPath() {
		switch (mode) {
		case 7:
			return "/pisos/google_maps.json";
		case 8:
			return "/api/v1/conf/servicos.json";
		case 5:
			return "/filmes.json";
		case 2:
			return "/espetaculos.json";
		case 3:
			return "/eventos.json";
		case 6:
			return "/fidelidade/participar.json";
		case 1:
			return "/api/v1/conta/termos_de_uso/aceitar.json";
		case 4:
			return "/conta/solicitar_exclusao.json";
		case 0:
			return "/fidelidade/aceitar.json";
		}
		// Reached by mode 9 and by any mode without its own case.
		return "/api/v1/conf/shopping/";
	}
	
	@Override
	public final Object parseResponse(final String response) throws ErroConexaoException, JSONException {
		switch (mode) {
		case 9: // shopping list
			// Mode 9 expects the reply itself to be a JSON array of mall objects, and mode 8
			// likewise for services, with no wrapper key around each element.
			List<Shopping> listShoppings = new ArrayList<Shopping>();
			final JSONArray shoppingsJson = new JSONArray(response);
			for (int i=0; i < shoppingsJson.length(); i++) {
				final JSONObject shoppingJson = shoppingsJson.getJSONObject(i);
				final Shopping shopping = new Shopping(shoppingJson);
	            listShoppings.add(shopping);
			}
			return listShoppings;
		case 8: // services
			List<ServicoShopping> listServices = new ArrayList<ServicoShopping>();
			final JSONArray jsonArray = new JSONArray(response);
			for (int i=0; i < jsonArray.length(); i++) {
				final JSONObject ofertaObject = jsonArray.getJSONObject(i);
				final ServicoShopping services = new ServicoShopping(ofertaObject);
				listServices.add(services);
			}
			return listServices;
		case 5: // movies
			List<Filme> listaFilme = new ArrayList<Filme>();
			// Each element wraps its film under "filme"; plays and events below follow the same
			// pattern with "espetaculo" and "evento".
			JSONArray jsonFilmes = new JSONArray(response);
			for (int i=0; i<jsonFilmes.length(); i++) {
				JSONObject jsonObject = jsonFilmes.getJSONObject(i);
				JSONObject filmeJson = jsonObject.getJSONObject("filme");
				Filme filme = new Filme(filmeJson);
				listaFilme.add(filme);
			}
			return listaFilme;
		case 2: // plays
			List<Espetaculo> listaEspetaculo = new ArrayList<Espetaculo>();
			JSONArray jsonEspetaculos = new JSONArray(response);
			for (int i=0; i<jsonEspetaculos.length(); i++) {
				JSONObject jsonObject = jsonEspetaculos.getJSONObject(i);
				JSONObject espetaculoJson = jsonObject.getJSONObject("espetaculo");
				Espetaculo event = new Espetaculo(espetaculoJson);
				listaEspetaculo.add(event);
			}
			return listaEspetaculo;
		case 3: // events
			List<Evento> listaEvento = new ArrayList<Evento>();
			JSONArray jsonEventos = new JSONArray(response);
			for (int i=0; i<jsonEventos.length(); i++) {
				JSONObject jsonObject = jsonEventos.getJSONObject(i);
				JSONObject eventoJson = jsonObject.getJSONObject("evento");
				Evento event = new Evento(eventoJson);
				listaEvento.add(event);
			}
			return listaEvento;
		case 0:
		case 1:
		case 6:
			final JSONObject responseJson = new JSONObject(response);
			// An absent or null "cliente" fails with -1001; enrollment (mode 6) passes an empty
			// message as well.
			if (responseJson.isNull("cliente")) {
				if (mode == 6) {
					throw new ErroConexaoException(-1001, "");
				}
				throw new ErroConexaoException(-1001);
			}
			final JSONObject customerJson = JsonHelper.getObject(response, "cliente");
			return new CustomerData(customerJson);
		case 7: // store locations
			MallFloor mallFloor;
			List<MallFloor> listMallFloor = new ArrayList<MallFloor>();
			// Each floor element must hold a "lojas" array, while its "pontos_de_interesse" list
			// is optional and an absent one leaves places empty.
			final JSONArray jsonList = new JSONArray(response);
			for (int i=0; i < jsonList.length(); i++) {
				final JSONObject jsonObject = jsonList.getJSONObject(i);
				mallFloor = new MallFloor(jsonObject);
				// obtem points of interest do pavimento
				ArrayList<ItemRecord> poiList = new ArrayList<ItemRecord>();
				// verifica se objeto possui lista de pontos de interesse
				if (!jsonObject.isNull("pontos_de_interesse")) {
					final JSONArray poiArray = jsonObject.getJSONArray("pontos_de_interesse");
					for (int k=0; k < poiArray.length(); k++) {
						final ItemRecord itemPOI = new ItemRecord();
						final JSONObject jsonObjPOI = poiArray.getJSONObject(k);
						// tipo
						if (!jsonObjPOI.isNull("tipo")) {
							final String tipo = jsonObjPOI.getString("tipo");
							if (tipo != null) {
								// determinacao de tipo
								int[] placeTypeValues = PlaceTypeUtils.amenityValues();
								// The type is lowercased, kept as the label, and compared with
								// each amenity name from PlaceTypeUtils, also lowercased; the
								// first match sets code and no match leaves code 0, so "WC"
								// becomes label "wc" and takes the value whose name lowercases to
								// "wc".
								final String descricao = tipo.toLowerCase();
								itemPOI.label = descricao;
								itemPOI.code = 0;
								for (int p=0; p < placeTypeValues.length; p++) {
									String placeTypeName = PlaceTypeUtils.amenityName(placeTypeValues[p]).toLowerCase();
									if (descricao.equals(placeTypeName)) {
										itemPOI.code = placeTypeValues[p];
										break;
									}							
								}
							} else {
								itemPOI.code = 0;
							}							
						}
						// id
						if (!jsonObjPOI.isNull("id")) {
							jsonObjPOI.getInt("id");
						}
						// geolocalizacao
						if(!jsonObjPOI.isNull("geolocalizacao")) {
							final JSONObject geolocalizacao = jsonObjPOI.getJSONObject("geolocalizacao");
							// latitude
							if (!geolocalizacao.isNull("latitude")) {
								// Latitude is stored in minimum and longitude in maximum, both
								// narrowed from double to float; missing coordinates leave those
								// fields unset by this code.
								itemPOI.minimum = (float) geolocalizacao.getDouble("latitude");
							}
							// longitude
							if (!geolocalizacao.isNull("longitude")) {
								itemPOI.maximum = (float) geolocalizacao.getDouble("longitude");
							}
						}
						// adiciona item em lista de itens
						poiList.add(itemPOI);
					}
				}
				mallFloor.places = poiList;
				// itera por stores do pavimento
				ArrayList<Loja> store = new ArrayList<Loja>();
				final JSONArray storeArray = jsonObject.getJSONArray("lojas");
				for (int j=0; j < storeArray.length(); j++) {
					final JSONObject jsonObjStore = storeArray.getJSONObject(j);
					final Loja loja = new Loja();
					// nome
					loja.name = jsonObjStore.getString("nome");
					// id
					loja.id = jsonObjStore.getInt("id");
					// indicador alimentação
					loja.alimentacao = jsonObjStore.getBoolean("alimentacao");
					// area
					loja.area = jsonObjStore.getString("area");
					// geolocalizacao
					if (!jsonObjStore.isNull("geolocalizacao")) {
						final JSONObject geolocalizacao = jsonObjStore.getJSONObject("geolocalizacao");
						// latitude
						if (!geolocalizacao.isNull("latitude")) {
							loja.latitude = (float) geolocalizacao.getDouble("latitude");
						}
						// longitude
						if (!geolocalizacao.isNull("longitude")) {
							loja.longitude = (float) geolocalizacao.getDouble("longitude");
						}
					}
					// A missing or null "luc" becomes an empty string, so luc is never null after
					// parsing.
					if (!jsonObjStore.isNull("luc")) {
						loja.luc = jsonObjStore.getString("luc");
					} else {
						loja.luc = "";
					}
					store.add(loja);
				}
				mallFloor.units = store;
				listMallFloor.add(mallFloor);
			}
			return listMallFloor;
		}
		// Reached by mode 4 and any mode without a case, which therefore yield a null result.
		return null;
	}

	@Override
	public final boolean isCacheEnabled() {
		// Mode 9 is always cached and the listed modes never are; any other mode is cached unless
		// this object is a DynamicHighlightsRequest.
		switch (mode) {
		case 5:
		case 2:
		case 0:
		case 3:
		case 6:
		case 1:
		case 4:
			return false;
		case 9:
			return true;
		default:
			return !((Object) this instanceof DynamicHighlightsRequest);
		}
	}
	
	@Override
	public final void checkStatus(final int statusCode, final String response) throws ErroConexaoException, JSONException {
		switch (mode) {
		case 6:
			// For enrollment a 208 counts as success: the reply is parsed only to check that it
			// has a customer, which throws -1001 otherwise, the parsed value is dropped and the
			// superclass check is skipped.
			if (statusCode == 208) { // 208 - already reported
				parseResponse(response);
				return;
			} else if (statusCode == 400) {
				// Errors are joined with newlines; if the body is not valid JSON the trace is
				// printed and the -400 error goes out with an empty message, as it also does when
				// "errors" is absent.
				String message = "";
				try {
					final JSONObject jsonObject = new JSONObject(response);
					if (!jsonObject.isNull("errors")) {
						final JSONArray jsonArray = jsonObject.getJSONArray("errors");
						for (int i=0; i < jsonArray.length(); i++) {
							if (!message.equalsIgnoreCase("")) {
								message = message + "\n";
							}
							message = message + jsonArray.getString(i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				throw new ErroConexaoException(-400, message);
			}
			super.checkStatus(statusCode, response);
			return;
		case 1:
			if (statusCode == 400) {
				try {
					// Here a body that is not JSON or lacks "errors" gives a -400 error with no
					// message instead of an empty one.
					final JSONArray errorsJson = new JSONObject(response).getJSONArray("errors");
					final StringBuilder errors = new StringBuilder();
					for (int i=0; i < errorsJson.length() - 1; i++) {
						errors.append(errorsJson.getString(i));
						errors.append("\n");
					}
					errors.append(errorsJson.getString(errorsJson.length() - 1));
					throw new ErroConexaoException(-400, errors.toString());
				} catch (JSONException e) {
					throw new ErroConexaoException(-400);
				}
			}
			super.checkStatus(statusCode, response);
			return;
		case 9:
			if (statusCode == 400) {
				// Unlike modes 6 and 1, a body that fails to parse here lets the JSONException
				// escape to the caller.
				final JSONObject json = new JSONObject(response);
	            String message = "";
	            if (!json.isNull("errors")) {
    				final JSONArray errors = json.getJSONArray("errors");
    				for (int i=0; i < errors.length(); i++) {
    					if (!message.isEmpty()) {
                        	message += "\n";
                        }
                        message += errors.getString(i);
    				}
	            }             
	            throw new ErroConexaoException(-400, message);
			}
			super.checkStatus(statusCode, response);
			return;
		case 4:
			if (statusCode == 400) {
				final JSONObject errorJSON = new JSONObject(response);
	            final StringBuilder errors = new StringBuilder();
	            // Null entries are skipped, and a newline follows every entry whose index is below
	            // the last, so ["a",null] gives "a\n".
	            if (!errorJSON.isNull("errors")) {
					final JSONArray array = errorJSON.getJSONArray("errors");
					for (int j = 0; j < array.length(); j++) {
						if (!array.isNull(j)) {
							errors.append(array.getString(j));
							if (j < array.length() - 1) {
								errors.append('\n');							
							}
						}
					}
				}
				throw new ErroConexaoException(-400, errors.toString());
			}
			super.checkStatus(statusCode, response);
			return;
		default:
			super.checkStatus(statusCode, response);
			return;
		}		
	}
	
}
