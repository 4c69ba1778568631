/*
 * Looks up a parking stay by ticket number with a GET, using the base URL from
 * AuthenticatedRequest. The reply is parsed into a ParkingStayModel.
 */
package app.parking.api;

import android.app.Application;

import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParkingStayTask extends AuthenticatedRequest {

    public final String ticket;

    public ParkingStayTask (Application application, RequestCallback listener, String ticket) {
        super (application, listener);
        this.ticket = ticket;
    }

    @Override
    public final String getMethod () {
        return "GET";
    }
    @Override
    public final String getPath () {
        // The ticket is appended without encoding; ticket "123" gives "/permanencias?ticket=123".
        return new StringBuilder()
                .append("/permanencias?ticket=")
                .append(this.ticket)
                .toString();
    }

    @Override
    public final String getRequestBody () {
        return this.getPath();
    }
    @Override
    public final HttpEntity getEntity () {
        return null;
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        // A body that is not a JSON object throws JSONException, which fetch reports as -1001.
        JSONObject jsonResponse = new JSONObject(body);
        br.com.ralratro.mbframeworkestacionamento.modelo.ParkingStayModel ticket =
                new br.com.ralratro.mbframeworkestacionamento.modelo.ParkingStayModel(jsonResponse);
        // The reply does not carry the number that was looked up.
        ticket.numeroTicket = this.ticket;
        return ticket;
    }
    @Override
    public final void checkStatus(String body, int status) throws ConnectionException, JSONException {
        // If super.checkStatus returns, this method always throws, so the plain Exception in
        // sendRequest is never reached.
        super.checkStatus(body, status);

        if (status == 500) {
            throw new ConnectionException(this.context, -500);
        } else {
            // Statuses other than 500 carry the ticket-lookup message with code -500.
            throw new ConnectionException(
                    this.context.getString(R.string.mb_erro_conexao_consultar_ticket),
                    -500);
        }
    }
}
