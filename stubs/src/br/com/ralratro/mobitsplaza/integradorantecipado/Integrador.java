// Stand-in for the partner early-registration integrator (Prizor / Iris, not served here): keeps the parameters it is handed and shows them in a dialog.
package br.com.ralratro.mobitsplaza.integradorantecipado;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Integrador {
    /** One hand-off: which partner flow ("prizor" or "iris") and the parameters it got. */
    public static final class Chamada {
        public final String fluxo;
        public final Map<String, Object> parametros;

        Chamada(String fluxo, Map<String, Object> parametros) {
            this.fluxo = fluxo;
            this.parametros = parametros;
        }
    }

    private static final List<Chamada> chamadas = new ArrayList<>();

    private Integrador() {
    }

    public static void iniciarPrizor(Context context, Map<String, Object> params) {
        registrar(context, "prizor", params);
    }

    public static void iniciarIris(Context context, Map<String, Object> params) {
        registrar(context, "iris", params);
    }

    public static synchronized List<Chamada> getChamadas() {
        return Collections.unmodifiableList(new ArrayList<>(chamadas));
    }

    private static void registrar(Context context, String fluxo, Map<String, Object> params) {
        synchronized (Integrador.class) {
            chamadas.add(new Chamada(fluxo, params));
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            StringBuilder texto = new StringBuilder();
            for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
                texto.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
            new AlertDialog.Builder(context)
                    .setTitle("Parceiro (" + fluxo + ")")
                    .setMessage(texto.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
