/*
 * Fetches one event by its id with a body-less GET and builds a fresh Evento from the "evento"
 * object of the reply, with caching turned off for this request.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Evento;

import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

import org.json.JSONException;

/**
 * GET /eventos/{id}.json - Get an event
 */
public final class EventoRequest extends JsonRequest {

    public final Evento event;

    public EventoRequest(ResponseListener responseListener, Evento event, String endpoint) {
        super(responseListener, endpoint);
        this.event = event;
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
        // The event passed to the constructor must not be null, because its id is read here each
        // time the path is asked for.
        return PlaceTypeUtils.appendAndBuild(new StringBuilder("/eventos/"), event.eventId, ".json");
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String string) throws JSONException {
        return new Evento(JsonHelper.getObject(string, "evento"));
    }
}
