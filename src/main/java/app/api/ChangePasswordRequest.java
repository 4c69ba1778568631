/*
 * Posts a password change to the fixed account path, with the current password, the new one and
 * its confirmation taken from the public fields when the body is built. A success reply carries
 * nothing the app reads, so parsing yields null. A 422 reply becomes one readable message, built
 * from a localized template per field looked up through the stored Context. Every other status
 * goes to the parent's check.
 */
package app.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.maps.PlaceTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends ApiJsonRequest {

    public final Context context;
    /**
     * These three fields start null and are read only by buildBody, so they must be set before the
     * body is built.
     */
    public String currentPassword;
    public String newPassword;
    public String passwordConfirmation;

    public ChangePasswordRequest(Context context, ResponseListener responseListener, String endpoint) {
        super(responseListener, endpoint);

        this.context = context;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String buildBody() throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder();

        // Each parameter is appended followed by the "&" separator
        PlaceTypeUtils.appendEncoded("senha", currentPassword, builder, "&");
        PlaceTypeUtils.appendEncoded("password", newPassword, builder, "&");

        // The confirmation is added last with no separator after it, so the body does not end with
        // "&".
        return builder.append(ApiRequest.encodePair("password_confirmation", passwordConfirmation)).toString();
    }

    @Override
    public final String getPath() {
        return "/conta/alterar_senha.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String string) {
        return null;
    }

    @Override
    public final void checkStatus(int status, String error) throws ErroConexaoException, JSONException {
        // Fields are read in a fixed order: current password, new password, then confirmation.
        // Each server text becomes the argument of that field's string resource. For example, one
        // "senha" entry and two "password" entries give three lines joined by newlines.
        if (status == 422) {
            String message = "";

            try {
                JSONObject jsonErrors = new JSONObject(error);

                if (!jsonErrors.isNull("senha")) {
                    JSONArray array = jsonErrors.getJSONArray("senha");
                    for (int i = 0; i < array.length(); i++) {
                        // The emptiness check keeps a newline from being placed before the first
                        // line of the message.
                        if (!message.equalsIgnoreCase("")) {
                            message += "\n";
                        }
                        message += context.getString(R.string.erro_senha_atual, array.getString(i));
                    }
                }
                if (!jsonErrors.isNull("password")) {
                    JSONArray array = jsonErrors.getJSONArray("password");
                    for (int i = 0; i < array.length(); i++) {
                        if (!message.equalsIgnoreCase("")) {
                            message += "\n";
                        }
                        message += context.getString(R.string.erro_nova_senha, array.getString(i));
                    }
                }
                if (!jsonErrors.isNull("password_confirmation")) {
                    JSONArray array = jsonErrors.getJSONArray("password_confirmation");
                    for (int i = 0; i < array.length(); i++) {
                        if (!message.equalsIgnoreCase("")) {
                            message += "\n";
                        }
                        message += context.getString(R.string.erro_confirmacao_senha, array.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            throw new ErroConexaoException(-422, message);
        } else {
            super.checkStatus(status, error);
        }
    }
}
