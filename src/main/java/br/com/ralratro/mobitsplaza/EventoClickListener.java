/*
 * Handles a tap on an event screen by branching on the action code fixed at construction, reading
 * the event and its helpers from the fragment it holds. Code 0 opens the event URL and code 1 adds
 * the event to the calendar. Each of these first builds a Firebase Analytics bundle with the
 * truncated category and event name. Every other code shares the event.
 */
package br.com.ralratro.mobitsplaza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import androidx.core.content.ContextCompat;

public final class EventoClickListener implements View.OnClickListener {
    public final int action;
    public final EventoFragment fragment;

    public EventoClickListener(EventoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Bundle bundleAbrirSite = new Bundle();
                bundleAbrirSite.putString("categoria", fragment.truncarFirebase(fragment.getString(R.string.ga_evento)));
                bundleAbrirSite.putString("item_nome", fragment.truncarFirebase(fragment.evento.name));
                // Only an exact "browser" urlMode uses the external browser and records
                // ga_sucesso_nao under mini_browser; any other value, null included, goes to
                // abrirUrl and records ga_sucesso_sim.
                if ("browser".equals(fragment.evento.urlMode)) {
                    fragment.abrirUrlNavegador(fragment.evento.url);
                    bundleAbrirSite.putString("mini_browser", fragment.truncarFirebase(fragment.getString(R.string.ga_sucesso_nao)));
                } else {
                    fragment.abrirUrl(fragment.evento.url);
                    bundleAbrirSite.putString("mini_browser", fragment.truncarFirebase(fragment.getString(R.string.ga_sucesso_sim)));
                }
                fragment.getmFirebaseAnalytics().logEvent("abrir_navegador", bundleAbrirSite);
                return;
            case 1:
                Bundle bundleCalendario = new Bundle();
                bundleCalendario.putString("categoria", fragment.truncarFirebase(fragment.getString(R.string.ga_evento)));
                bundleCalendario.putString("item_nome", fragment.truncarFirebase(fragment.evento.name));
                bundleCalendario.putString("aplicativo", fragment.truncarFirebase(fragment.getString(R.string.ga_calendario)));
                // The analytics event is logged before the permission check, so it is recorded
                // even when the tap only ends in a permission request.
                fragment.getmFirebaseAnalytics().logEvent("abrir_aplicativo", bundleCalendario);
                // The cast throws ClassCastException unless the fragment's listener is an
                // EventoActivity.
                EventoActivity activity = (EventoActivity) fragment.listener;
                // 101 is the request code
                // the activity's permission result will carry.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {"android.permission.WRITE_CALENDAR"};
                    activity.requestPermissions(permissions, 101);
                    return;
                } else {
                    // With WRITE_CALENDAR already granted, the event is inserted straight away.
                    activity.inserirEventoNoCalendario();
                    return;
                }
            default:
                // Any action other than 0 or 1 falls through to sharing.
                fragment.compartilhar();
                return;
        }
    }
}
