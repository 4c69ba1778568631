/*
 * Gathers helpers that hide the keyboard, read the saved password hint, compare app versions and
 * start outside screens: social apps, maps, web pages, sharing, e-mail, SMS, calendar events and
 * the dialer. The static helpers take a Context or Activity per call, while every instance method
 * works through the Activity given to the constructor. The social-network openers try an app
 * address first and fall back to openWebPage. openWebPage rewrites the address, opens it in a
 * Custom Tab and falls back in turn to openInternalSite, the in-app site screen. When no app
 * handles the intent, the map, e-mail, SMS and dial helpers show an ErrorReporter message.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import alerts.ErrorReporter;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.ExibirSiteActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;





import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MetodosCompartilhados {
    /**
     * Every instance method starts its intents and reads its resources and colors through this
     * activity.
     */
    public final Activity activity;
    public MetodosCompartilhados(Activity ac) {
        activity = ac;
    }

    /**
     * Does nothing when no view has focus, since the input method manager needs the focused view's
     * window token to close the keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    public static String getPasswordHint(Context context) {
        // Hints are read from the private preferences file configuracao_app; a missing key yields
        // an empty string.
        SharedPreferences shared = context.getSharedPreferences("configuracao_app", Context.MODE_PRIVATE);

        try {
            // Only the language code is compared, so any Portuguese locale such as pt-BR picks the
            // Portuguese hint, and every other language picks the _en key.
            String locale = Locale.getDefault().getLanguage();
            if (locale.equals("pt")){
                return shared.getString("config_app_hint_senha", "");
            }
            else{
                return shared.getString("config_app_hint_senha_en", "");
            }
        }
        catch(Exception e){
            // Any failure while reading, such as a value of another type stored under the key,
            // also yields an empty string.
            return "";
        }
    }

    public static void openHighlights(Context context) {
        // The target is the class of the object that sdkClient.resolveActivity returns for
        // DestaquesActivity. With these flags, an instance already in the task is reused and the
        // activities above it are closed.
        Intent it = new Intent(context, RalratroPlazaApplication.sdkClient.resolveActivity(DestaquesActivity.class).getClass());
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    public static boolean isUpdateAvailable(String newVersion){
        // Only dot-separated digit groups are compared, so null, empty, "1.2-beta" or "v2" all
        // report no update.
        if (newVersion == null || newVersion.isEmpty() || !newVersion.matches("^\\d+(\\.\\d+)*$")){
            return false;
        }
        String[] newParts = newVersion.split("\\.");
        try {
            PackageInfo pInfo = RalratroPlazaApplication.appContext.getPackageManager().getPackageInfo(RalratroPlazaApplication.appContext.getPackageName(), 0);
            String currentVersion = pInfo.versionName;
       /**
        * Verifica se versao atual eh igual a nova versao e nao tenta fazer o calculo de versao se for igual,
        * nesse caso, define como false
        */
            if (currentVersion.equals(newVersion)) {
                return false;
            }

            String[] currentParts = currentVersion.split("\\.");

            // Percorre ate o tamanho da maior lista; partes ausentes contam como 0
            int maxLimit = Integer.compare(newParts.length, currentParts.length) < 0 ? currentParts.length : newParts.length;

            // Example: installed "1.9" and new "1.10" compare 1 with 1, then 9 with 10, so an
            // update is reported; the parts are compared as numbers, not as text.
            for (int i = 0; i < maxLimit; i++) {
                // Se o parte atual for menor que a parte correspondente na nova versão, a nova versão é mais alta
                int currentPart = i >= currentParts.length ? 0 : Integer.parseInt(currentParts[i]);
                int newPart = i >= newParts.length ? 0 : Integer.parseInt(newParts[i]);
                if (currentPart > newPart) return false;
                if (currentPart < newPart) return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Reached when every part matches after padding, e.g. installed "2.0" and new "2.0.0",
        // which count as the same version.
        return false;
    }

    /**
     * Tries the app address first; any exception while starting it sends the web address to a
     * plain VIEW intent instead, and a failure there reaches the caller.
     */
    public final void openLink(String appUrl, String webUrl) {
        final Activity myActivity = activity;
        try {
            myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (final Exception e) {
            myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    public final void openFacebook() {
        try{
            // Any exception while starting the app address, including no app to handle it, falls
            // back to the web address through openWebPage.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    activity.getResources().getString(R.string.facebook))

            ));
        }catch (Exception e){
            openWebPage(activity.getResources().getString(R.string.facebook_url));
        }
    }

    public final void openInstagram() {
        try {
            // getPackageInfo throws when the app is not installed, which skips straight to the web
            // address fallback.
            activity.getPackageManager().getPackageInfo("com.instagram.android", 0);

            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    activity.getResources().getString(R.string.instagram))
            ));
        }catch (final Exception exception) {
            openWebPage(activity.getResources().getString(R.string.instagram_url));
        }
    }

    /**
     * The geo query puts the coordinates and name after 0,0, e.g. -23.5, -46.6 and "Loja" give
     * geo:0,0?q=-23.5, -46.6(Loja); when no app handles geo addresses an error is shown.
     */
    public final void openMap(Double lat, Double lon, String nome) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("geo:0,0?q=%s, %s(%s)", lat, lon, nome))));

        } catch (ActivityNotFoundException ex) {
            ErrorReporter.showError(activity, R.string.erro_mapa);
        }
    }

    public final void openTwitter(){
        try {
            // As with the other social openers, a missing package throws here and the web address
            // is opened instead.
            activity.getPackageManager().getPackageInfo("com.twitter.android", 0);

            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    activity.getResources().getString(R.string.twitter))
            ));
        }catch (final Exception exception) {
            openWebPage(activity.getResources().getString(R.string.twitter_url));
        }
    }

    public final void openInternalSite(String url) {
        Intent siteIntent;
        String httpUrl = (url.contains("http://") || url.contains("https://") || url.contains("HTTP://") | url.contains("HTTPS://")) ? url : "http://" + url;
        httpUrl = Uri.parse(httpUrl).normalizeScheme().toString();
        siteIntent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveActivity(ExibirSiteActivity.class).getClass());
        // The in-app site screen reads the address from the "url" extra.
        siteIntent.putExtra("url", httpUrl);
        activity.startActivity(siteIntent);
    }

    public final void openInternalSiteWithTitle(String url, String title) {
        Intent siteIntent;
        String httpUrl = (url.contains("http://") || url.contains("https://") || url.contains("HTTP://") | url.contains("HTTPS://")) ? url : "http://" + url;
        httpUrl = Uri.parse(httpUrl).normalizeScheme().toString();
        siteIntent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveActivity(ExibirSiteActivity.class).getClass());
        siteIntent.putExtra("url", httpUrl);
        // Only difference from openInternalSite: the screen also receives a title in the "titulo"
        // extra.
        siteIntent.putExtra("titulo", title);
        activity.startActivity(siteIntent);
    }


    public final void openWebPage(String url) {
        Context context = activity;
        // Addresses starting with tel: skip all rewriting.
        if(!url.startsWith("tel:")){
            if (!url.contains("http://") && !url.contains("https://") && !url.contains("HTTP://") & !url.contains("HTTPS://")) {
                url = "http://" + url;
            }
            else{
                // Addresses already starting with the viewer prefix are left alone, so calling
                // this again on its own output does not wrap twice.
                if(!url.toLowerCase().startsWith("http://docs.google.com/gview?embedded=true&url=")){
                    String lowerUrl = url.toLowerCase();
                    String extensao = "";

                    int posicaoPonto = lowerUrl.lastIndexOf('.');
                    if (posicaoPonto > 0) {
                        extensao = lowerUrl.substring(posicaoPonto + 1);
                    }

                    if(extensao.equals("pdf")){
                        // Wrapping sends PDF links to an online viewer page that embeds the
                        // original address.
                        url = "http://docs.google.com/gview?embedded=true&url=" + url;
                    }
                }
            }
        }
        Uri webpage = Uri.parse(url).normalizeScheme();
        try {
            // Both colors come from resources; OR-ing with 0xFF000000 forces full opacity, e.g.
            // 0x00123456 becomes 0xFF123456.
            int corFundo = context.getColor(R.color.preto_custom_tabs);
            int corBarra = context.getColor(R.color.branco_custom_tabs);

            Bundle colorSchemeDark = new Bundle();
            colorSchemeDark.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", 0xFF000000 | corFundo);
            Bundle colorSchemeLight = new Bundle();
            colorSchemeLight.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", 0xFF000000 | corBarra);

            // A Custom Tabs intent: a VIEW intent with a (null) session and the tab extras.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle session = new Bundle();
            session.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(session);
            // The title is shown, the share menu item is removed, and the address bar may hide
            // while scrolling.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            // 2 is the share state "off".
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
            // Scheme 0 lets the tab follow the system light or dark setting.
            intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", 0);
            // The light colors are the defaults; the dark ones (scheme 2) go in the scheme params.
            intent.putExtras(colorSchemeLight);
            Bundle schemeParams = new Bundle();
            schemeParams.putBundle("2", colorSchemeDark);
            intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", schemeParams);
            intent.setData(webpage);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the VIEW intent, the already rewritten address opens in the
            // in-app site screen instead.
            openInternalSite(url);
        }
    }

    public final void openWhatsApp(String whatsapp) {
        String whatsappFormatado =  "";
        whatsappFormatado = "https://wa.me/";
        // Keeps digits only; the next step drops leading zeros, and its lookahead keeps one zero
        // if the number is all zeros.
        String telUltimoLimpo = whatsapp.replaceAll("[^0-9]", "");

        //limpa os 0 da frente
        telUltimoLimpo = telUltimoLimpo.replaceFirst("^0+(?!$)", "");

        if((telUltimoLimpo.length() == 12 || telUltimoLimpo.length() == 13 || telUltimoLimpo.length() == 14)
                && telUltimoLimpo.substring(0, 2).equals("55")) {
            whatsappFormatado += telUltimoLimpo;
        } else if(telUltimoLimpo.length() == 10 || telUltimoLimpo.length() == 11) {
            whatsappFormatado += "55" + telUltimoLimpo;
        }
        String url = Uri.parse(whatsappFormatado).toString();
        openWebPage(url);
    }

    public final void openYoutube() {
        try {
            // A missing package throws here; the fallback reuses the same youtube string resource
            // as the app attempt, now opened through openWebPage.
            activity.getPackageManager().getPackageInfo(
                    "com.google.android.youtube", 0);

            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    activity.getResources().getString(R.string.youtube)) ));
        } catch(final Exception exception) {
            openWebPage(activity.getResources().getString(R.string.youtube));
        }
    }
    public final void shareText(String assunto, String extras){
        Activity ac = activity;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        sendIntent.putExtra(Intent.EXTRA_TEXT, extras);
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen sharing target open as its own entry in
        // recents.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        ac.startActivity(Intent.createChooser(sendIntent, ac.getResources().getString(R.string.escolha_onde_compartilhar)));
    }

    public final void sendEmail(String email, String assunto, String mensagem){
        final Activity ac = activity;
        final Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("plain/text");
        // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in a
        // one-element array.
        it.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        it.putExtra(Intent.EXTRA_SUBJECT, assunto);
        it.putExtra(Intent.EXTRA_TEXT, mensagem);
        try{
            ac.startActivity(Intent.createChooser(it, ac.getResources().getString(R.string.enviar_email_por)));
        }catch(ActivityNotFoundException ex){
            ErrorReporter.showError(ac, R.string.erro_email);
        }

    }

    public final void sendSms(String mensagem){
        final Activity ac = activity;

        final Intent it = new Intent(Intent.ACTION_VIEW);
        // The sms: address carries no recipient; the text goes in the sms_body extra.
        it.setData(Uri.parse("sms:"));
        it.putExtra("sms_body", mensagem);

        try{
            ac.startActivity(it);
        }catch(ActivityNotFoundException ex){
            ErrorReporter.showError(ac, R.string.erro_sms);
        }

    }

    public final long addToCalendar(Evento evento) {
        final Context context = activity;
        // Dates are parsed as yyyy-MM-dd at midnight in the default time zone; an empty start or
        // end leaves that calendar at the current time.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar beginTime = Calendar.getInstance();
        final Calendar endTime = Calendar.getInstance();

        try {
            if (!evento.startsAt.isEmpty()) {
                beginTime.setTime(dateFormat.parse(evento.startsAt));
            }

            if (!evento.endsAt.isEmpty()) {
                endTime.setTime(dateFormat.parse(evento.endsAt));
            }
        } catch (final ParseException exception) {
            // An unparsable date aborts with 0, the same value returned when insertion fails, so 0
            // means the event was not added.
            Log.w("EventoActivity", context.getResources().getString(R.string.erro_parsear_data_evento));
            return 0;
        }

        // Build the values and put the ContentValues in the uri
        final ContentValues values = new ContentValues();
        // The event always goes to calendar id 1, with status 1, which CalendarContract defines as
        // confirmed.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, evento.name);
        values.put(CalendarContract.Events.DESCRIPTION, evento.description);
        // With no start date, start and end are the same instant, the end date's midnight; with
        // neither date, both are the moment of the call.
        values.put(CalendarContract.Events.DTSTART, !evento.startsAt.isEmpty() ? beginTime.getTimeInMillis() : endTime.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, beginTime.getTimeZone().getID());
        values.put(CalendarContract.Events.STATUS, 1);

        try {
            // The new row id is the last segment of the returned address; a null result, a missing
            // permission or any other exception is logged and gives 0.
            final Uri resultUri = context.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);

            return Long.parseLong(resultUri.getLastPathSegment());
        } catch (final Exception e) {
            Log.w("EventoActivity", context.getResources().getString(R.string.calendario_nao_encontrado));
            return 0;
        }
    }

    public final void dialPhone(String telefone) {
        final Activity ac = activity;
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        try {
            String dddTelefone = "";

            // Hyphens are removed, and when a closing parenthesis is present only the text after
            // the first one is kept, so "(11) 3333-4444" dials "33334444".
            telefone = telefone.replace("-", "");

            if (telefone.contains(")")) {
                dddTelefone = telefone.
                        substring(telefone.indexOf(")") + 1,
                                telefone.length()).trim();
            } else {
                dddTelefone = telefone;
            }

            /** ligacao **/
            intent.setData(Uri.parse("tel:" + dddTelefone));
            ac.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            ErrorReporter.showError(ac, R.string.erro_ao_realizar_ligacao);
        }
    }

    /**
     * Opens the address with whatever app views it; an ActivityNotFoundException reaches the
     * caller, which may fall back.
     */
    public final void openInBrowser(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the app's page in the store app; without a store app, the fallback address is opened
     * as a web page.
     */
    public final void openStoreApp(String packageName, String fallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openWebPage(fallback);
        }
    }
}
