/*
 * Runs a search with a GET on "/busca.json". The reply is an array of groups, each with a "grupo"
 * key and a "resultados" array, and it becomes a list of SearchGroup. sectionNames maps each group
 * key to a localized label, which is used for record labels and group titles. For each result,
 * parseResponse stores the nested "objeto" in the shared currentObject field and then builds a
 * model by group. buildStoreWithFloors reads that field, so it must be set first. Results without
 * a model are dropped except in "servicos", and groups left empty are omitted.
 */
package app.api;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Oferta;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.data.MallFloor;
import app.data.SearchGroup;
import app.data.StoreRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRequest extends JsonRequest {
	public final String term;
	/**
	 * Lookups are case-sensitive, unlike most of the group tests in parseResponse.
	 */
	public final HashMap<String, String> sectionNames;
	
	public SearchRequest(ResponseListener listener, String term, String noProgressDialogMessage) {
		super(listener, noProgressDialogMessage);
		this.term = term;
		sectionNames = new HashMap<String, String>();
		sectionNames.put("eventos", RalratroPlazaApplication.appContext.getString(R.string.secao_eventos));
		sectionNames.put("servicos", RalratroPlazaApplication.appContext.getString(R.string.secao_servicos_do_shopping));
		sectionNames.put("filmes", RalratroPlazaApplication.appContext.getString(R.string.secao_cinema));
		sectionNames.put("lojas", RalratroPlazaApplication.appContext.getString(R.string.secao_lojas));
		sectionNames.put("alimentacao", RalratroPlazaApplication.appContext.getString(R.string.secao_alimentacao));
		sectionNames.put("ofertas", RalratroPlazaApplication.appContext.getString(R.string.secao_vitrine));
		sectionNames.put("promos", RalratroPlazaApplication.appContext.getString(R.string.secao_promocoes));
		sectionNames.put("espetaculos", RalratroPlazaApplication.appContext.getString(R.string.secao_teatro));
		sectionNames.put("cupom", RalratroPlazaApplication.appContext.getString(R.string.secao_cupons));
		// These two keys come from string resources, matching the two expansion group names that
		// parseResponse compares with equals.
		sectionNames.put(RalratroPlazaApplication.appContext.getString(R.string.area_alimentacao_expansao), RalratroPlazaApplication.appContext.getString(R.string.secao_area_alimentacao_expansao));
		sectionNames.put(RalratroPlazaApplication.appContext.getString(R.string.area_loja_expansao), RalratroPlazaApplication.appContext.getString(R.string.secao_area_lojas_expansao));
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
		String escapedTerm = null;
		
		try {
			// URL-encodes the term as a query value, so "café bar" becomes "caf%C3%A9+bar".
			escapedTerm = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this fallback to an empty term is not expected to run.
			escapedTerm = "";
			e.printStackTrace();
		}
		
		return String.format("/busca.json?termo=%s", escapedTerm);
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	/**
	 * Holds the "objeto" of the result being parsed, and buildStoreWithFloors reads it from here.
	 */
	public JSONObject currentObject;
	
	@Override
	public final Object parseResponse(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		ArrayList<SearchGroup> groups = new ArrayList<SearchGroup>();
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject container = array.getJSONObject(i);
			
			SearchGroup group = new SearchGroup();
			
			JSONArray resultados = container.getJSONArray("resultados");
			
			for (int j = 0; j < resultados.length(); j++) {
				StoreRecord record = new StoreRecord();
				JSONObject json = resultados.getJSONObject(j);
				
				// Reset for each result so that one result never reuses the previous result's
				// object.
				currentObject = null;
				
				if (!json.isNull("objeto"))
					currentObject = json.getJSONObject("objeto");
				
				// "titulo", "subtitulo" and "id" are required; if any is missing, getString throws
				// JSONException and the whole parse aborts.
				record.description = json.getString("titulo");
				record.name = json.getString("subtitulo");
				record.id = json.getString("id");
				
				// record.phone gets the group's label: the sectionNames entry when one exists,
				// otherwise the raw key, so an unmapped "outros" stays "outros".
				String text = container.getString("grupo");
				
				if (sectionNames.get(text) != null)
					text = sectionNames.get(container.getString("grupo"));
				
				record.phone = text;
				
				if (currentObject != null) {
					String grupo = container.getString("grupo");
					
					Object tmp = null;
					
					// The fixed keys are compared ignoring case, but the expansion keys further
					// down use equals.
					if (grupo.equalsIgnoreCase("eventos"))
						tmp = new Evento(currentObject);
					else if (grupo.equalsIgnoreCase("filmes"))
						tmp = new Filme(currentObject);
					else if (grupo.equalsIgnoreCase("lojas") || grupo.equalsIgnoreCase("alimentacao"))
						tmp = buildStoreWithFloors();
					else if (grupo.equalsIgnoreCase("ofertas")) {
						Oferta s = new Oferta(currentObject);
						
						if (!currentObject.isNull("loja")) {
							JSONObject j1 = currentObject.getJSONObject("loja");
							s.loja = new Loja(j1);
						}
						
						tmp = s;
					} else if (grupo.equalsIgnoreCase("promos")) {
						Promocao s = new Promocao(currentObject);
						
						if (!currentObject.isNull("loja")) {
							JSONObject j1 = currentObject.getJSONObject("loja");
							s.loja = new Loja(j1);
						}
						
						tmp = s;
					} else if (grupo.equalsIgnoreCase("espetaculos"))
						tmp = new Espetaculo(currentObject);
					else if (grupo.equalsIgnoreCase("cupom") && RalratroPlazaApplication.isCupomEnabled()) {
						// Reached only when isCupomEnabled() is true; otherwise tmp stays null and
						// the coupon result is dropped.
						Cupom cupom = new Cupom(currentObject);
						
						if (!currentObject.isNull("loja")) {
							JSONObject store = currentObject.getJSONObject("loja");
							cupom.loja = new Loja(store);
						}
						
						tmp = cupom;
					} else if (grupo.equals(RalratroPlazaApplication.appContext.getString(R.string.area_loja_expansao)) || grupo.equals(RalratroPlazaApplication.appContext.getString(R.string.area_alimentacao_expansao)))
						tmp = buildStoreWithFloors();
					
					// An unrecognized group leaves tmp null.
					record.extra = tmp;
				}
				
				// A record is kept when a model was built, and every "servicos" record is kept,
				// even one without an "objeto".
				if (record.extra != null || container.getString("grupo").equalsIgnoreCase("servicos"))
					group.items.add(record);
			}
			
			// The title comes from the case-sensitive sectionNames lookup, so a group key "LOJAS"
			// still gets store records but a null title.
			if (group.items != null && group.items.size() > 0) {
				group.title = sectionNames.get(container.getString("grupo"));
				groups.add(group);
			}
		}
		
		return groups;
	}

	/**
	 * Builds a Loja from currentObject and attaches every floor listed in its required "pisos"
	 * array, where each element wraps its floor under "piso".
	 */
	public final Loja buildStoreWithFloors() throws JSONException {
		JSONArray pisos;
		
		Loja store = new Loja(currentObject);
		ArrayList<MallFloor> floorsList = new ArrayList<MallFloor>();
		
		pisos = currentObject.getJSONArray("pisos");
		boolean gotFloor = false;
		
		for (int j = 0; j < pisos.length(); j++) {
			JSONObject _piso = pisos.getJSONObject(j).getJSONObject("piso");
			MallFloor floor = new MallFloor(_piso);
			floorsList.add(floor);
			
			// only the first floor with a geolocation positions the store
			if (!gotFloor && !_piso.isNull("geolocalizacao")) {
				// For floors [A without "geolocalizacao", B with it, C with it], the latitude,
				// longitude, floorId and mapUrl all come from B.
				JSONObject geoloc = _piso.getJSONObject("geolocalizacao");
				
				// Coordinates are narrowed from double to float, and a missing one leaves that
				// field as Loja's constructor set it.
				if (!geoloc.isNull("latitude"))
					store.latitude = (float) geoloc.getDouble("latitude");
				
				if (!geoloc.isNull("longitude"))
					store.longitude = (float) geoloc.getDouble("longitude");
				
				// The floor's "id" is required here, since getInt throws JSONException when it is
				// missing.
				store.floorId = _piso.getInt("id");
				
				if (!_piso.isNull("url"))
					store.mapUrl = _piso.getString("url");
				
				gotFloor = true;
			}
		}
		
		// The floors are attached even when none had a geolocation; the position fields then keep
		// their values from the Loja constructor.
		store.floors = floorsList;
		return store;
	}
}
