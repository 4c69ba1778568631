/*
 * Bundles three callback roles, selected by kind and by which interface method the caller invokes:
 * a debounced query listener for the highlights search, a Picasso image-load callback that updates
 * one view, and a task-completion listener that routes the splash screen. owner and target change
 * type with the role: DestaquesActivity and a Timer for search, an ImageView or ProgressBar as
 * target for image loads, and SplashActivity with the default next-screen Intent for completion. A
 * kind or target that does not match the invoked method ends in a ClassCastException.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.squareup.picasso.Callback;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;
import java.util.Timer;

public final class DestaquesSearchHandler implements SearchView.OnQueryTextListener, Callback, OnCompleteListener {
    public final int kind;
    public final Object owner;
    /**
     * Not final, because the search role replaces it with a new Timer on each accepted change.
     */
    public Object target;

    /**
     * Search role: target starts as a Timer so the first onQueryTextChange can cancel it without a null
     * check.
     */
    public DestaquesSearchHandler(DestaquesActivity activity) {
        this.kind = 0;
        this.owner = activity;
        this.target = new Timer();
    }

    public DestaquesSearchHandler(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        ((Timer) this.target).cancel();
        DestaquesActivity destaquesActivity = (DestaquesActivity) this.owner;
        // With fewer than three characters the results are cleared instead of searching
        if ((destaquesActivity.ultimoTermo = s.toString()).length() < 3) {
            destaquesActivity.termoBusca = "";
            destaquesActivity.resultados.clear();
            destaquesActivity.listaResultados.setAdapter(null);
            destaquesActivity.layoutAviso.setVisibility(View.VISIBLE);
            return true;
        }
        Timer timer = new Timer();
        this.target = timer;
        // The deferred task runs on the timer's background thread 500 ms later; typing 'mod' and
        // then 'a' within that time cancels the first task and leaves one for 'moda'.
        timer.schedule(new DeferredTimerTask(0, this), 500L);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onError(Exception e) {
        // Kind 3 hides a progress bar, kind 1 changes nothing, and any other kind clears the image
        // view's background.
        int kind = this.kind;
        if (kind != 1) {
            if (kind != 3) {
                ((ImageView) this.target).setBackgroundResource(android.R.color.transparent);
                return;
            } else {
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void onSuccess() {
        // Kind 3 hides the progress bar, as on error; kind 1 and every other kind make the image
        // view visible.
        int kind = this.kind;
        if (kind != 1) {
            if (kind != 3) {
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                return;
            } else {
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
            }
        }
        ((ImageView) this.target).setVisibility(View.VISIBLE);
    }

    private static boolean ehEnderecoWeb(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    @Override
    public void onComplete(Task task) {
        final SplashActivity splashActivity = (SplashActivity) this.owner;
        final int codigo = SplashActivity.DEFAULT_CODE;
        // destino starts at 2, so t=cupom keeps it and reaches the coupon handler, while t=promo
        // sets 3 and calls the promotion handler.
        int destino = 2;
        // Only an intent carrying both an action and data counts as a link launch; otherwise the
        // default intent in target starts.
        if (splashActivity.getIntent().getAction() != null && splashActivity.getIntent().getData() != null) {
            splashActivity.abertoPorLink = true;
            Uri data = splashActivity.getIntent().getData();
            String tipo = data.getQueryParameter("t");
            String url = data.getQueryParameter("url");
            String modo = data.getQueryParameter("modo");
            boolean temTipo = tipo != null && !tipo.isEmpty();
            final boolean temUrl = url != null && !url.isEmpty() && ehEnderecoWeb(url);
            SharedPreferences.Editor edit = splashActivity.getSharedPreferences(splashActivity.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE).edit();
            edit.putBoolean("primeiroAcesso", false);
            edit.apply();
            // A url is used only when no type is present; when both are given, the type decides
            // and the url is ignored.
            if (temUrl && !temTipo) {
                try {
                    // Without modo=browser, matched in any case, the page opens in the in-app site
                    // screen; otherwise a plain ACTION_VIEW hands it to whatever app handles the
                    // url.
                    if (modo == null || !modo.equalsIgnoreCase("browser")) {
                        Intent intent = new Intent(splashActivity.getApplicationContext(), ExibirSiteActivity.class);
                        intent.putExtra("url", url);
                        splashActivity.starter.addNextIntent(intent);
                    } else {
                        splashActivity.starter.addNextIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (temTipo) {
                switch (tipo) {
                    case "evento":
                        destino = 0;
                        break;
                    case "promo":
                        destino = 3;
                        break;
                    case "espetaculo":
                        destino = 4;
                        break;
                    case "filme":
                        destino = 1;
                        break;
                    case "cupom":
                        break;
                    default:
                        // An unknown type gives -1, which matches no case below, so nothing is
                        // queued and the app opens normally further down.
                        destino = -1;
                        break;
                }
                switch (destino) {
                    case 0:
                        splashActivity.handleEventoDeepLink(data);
                        break;
                    case 1:
                        splashActivity.handleFilmeDeepLink(data);
                        break;
                    case 2:
                        splashActivity.handleCupomDeepLink(data);
                        break;
                    case 3:
                        splashActivity.handlePromocaoDeepLink(data);
                        break;
                    case 4:
                        splashActivity.handleEspetaculoDeepLink(data);
                        break;
                }
            }
        }
        if (splashActivity.abertoPorLink) {
            // Starts the queued intents as a fresh task stack
            androidx.core.app.TaskStackQueue pilha = splashActivity.starter;
            ArrayList intentsEnfileiradas = pilha.intents;
            // An empty queue, which can happen after an unknown type or a url intent that threw,
            // falls back to the default intent.
            if (intentsEnfileiradas.isEmpty()) {
                splashActivity.startActivity((Intent) this.target);
                splashActivity.finish();
                return;
            }
            Intent[] intents = (Intent[]) intentsEnfileiradas.toArray(new Intent[0]);
            // NEW_TASK | CLEAR_TASK | TASK_ON_HOME
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // startActivities launches the whole array at once, with the last intent on top and
            // the earlier ones as its back stack in the new task.
            androidx.core.content.ContextCompat.startActivities(pilha.context, intents, null);
        } else {
            splashActivity.startActivity((Intent) this.target);
        }
        splashActivity.finish();
    }
}
