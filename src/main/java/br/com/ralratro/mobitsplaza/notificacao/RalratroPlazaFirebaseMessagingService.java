/*
 * Turns incoming pushes into notifications and builds the intent their tap fires.
 * onMessageReceived first hands Marketing Cloud messages away, then reads titulo and mensagem from
 * the data map through valor, makes sure the channel exists with criarCanal and wraps intentDoAlvo
 * in a PendingIntent. showNotification posts a message with an optional image on the same "push"
 * channel. valor is the one null-tolerant read of the data map, so every missing key becomes an
 * empty string.
 */
package br.com.ralratro.mobitsplaza.notificacao;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.cookie.SessaoUtil;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.SplashActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import keyboard.KeyboardUtil;

/**
 * The app's push service. A Marketing Cloud message goes to that SDK, which shows it; any other
 * message is shown as a notification whose tap opens the app on the message's target: a "t" (cupom, evento, filme, promo, espetaculo) with its "ccv" (and
 * "cf" for coupons) opens that screen over the home screen through the splash's link handling;
 * otherwise the home screen opens with the message text and, when the message has a "url", that
 * page. A new token is kept and registered for the user's session.
 */
public class RalratroPlazaFirebaseMessagingService extends FirebaseMessagingService {

    public static final String CANAL = "push";

    @Override
    public void onNewToken(String token) {
        KeyboardUtil.updateUser(token, SessaoUtil.getCookie(this), null);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A Marketing Cloud message is the SDK's to show.
        if (IntegradorMarketCloud.isMarketingCloudPush(this, message)) {
            IntegradorMarketCloud.handleMessage(this, message);
            return;
        }
        Map<String, String> dados = message.getData();
        String titulo = valor(dados, "titulo");
        String texto = valor(dados, "mensagem");
        // An empty or missing titulo shows the app name instead, while the text may stay empty.
        if (titulo.isEmpty()) {
            titulo = getString(R.string.app_name);
        }

        // On Android 8 and later a notification is only shown on a channel that exists, so the
        // channel is ensured before notify.
        criarCanal(this);
        // Masking with 0x7fffffff keeps the low 31 bits of the clock, so the id is never negative;
        // it is also the PendingIntent request code, so each message's intent keeps its own extras
        // under FLAG_UPDATE_CURRENT instead of overwriting another message's.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        // Recent Android versions require every PendingIntent to declare its mutability, hence
        // FLAG_IMMUTABLE.
        PendingIntent aoTocar = PendingIntent.getActivity(this, id, intentDoAlvo(this, dados, texto),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificacao = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.drawable.ic_icone_mb)
                .setContentTitle(titulo)
                .setContentText(texto)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setAutoCancel(true)
                .setContentIntent(aoTocar);
        NotificationManagerCompat.from(this).notify(id, notificacao.build());
    }

    /**
     * Shows a message whose image android.support.v4.media.SharedHolder has downloaded; bitmap is null when
     * there is none or its download failed, and the text is then shown alone.
     */
    public void showNotification(PendingIntent pendingIntent, String title, Bitmap bitmap, String message) {
        criarCanal(this);
        NotificationCompat.Builder notificacao = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.drawable.ic_icone_mb)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (bitmap != null) {
            notificacao.setLargeIcon(bitmap);
            notificacao.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            notificacao.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        NotificationManagerCompat.from(this).notify(id, notificacao.build());
    }

    /** The screen a tap on the notification opens. */
    public static Intent intentDoAlvo(Context context, Map<String, String> dados, String texto) {
        // "t" alone selects the branch: any non-empty value goes through the splash link, and
        // nothing here checks it against the known types.
        String tipo = valor(dados, "t");
        if (!tipo.isEmpty()) {
            // Same parameters as a link, handled by the splash, which puts the target screen over
            // the home screen.
            Uri.Builder link = new Uri.Builder().scheme("https").authority(context.getPackageName()).path("push")
                    .appendQueryParameter("t", tipo);
            for (String chave : new String[]{"ccv", "cf", "ep"}) {
                if (!valor(dados, chave).isEmpty()) {
                    link.appendQueryParameter(chave, valor(dados, chave));
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, link.build(), context,
                    RalratroPlazaApplication.sdkClient.resolveActivity(SplashActivity.class).getClass());
            // NEW_TASK lets the activity start from a service context; CLEAR_TOP drops the screens
            // above an existing splash instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
        Intent intent = new Intent(context, RalratroPlazaApplication.sdkClient.resolveActivity(DestaquesActivity.class).getClass());
        // SINGLE_TOP together with CLEAR_TOP lets a home screen already on top receive these
        // extras in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("veioDePush", true);
        intent.putExtra("textoNotificacao", texto);
        String url = valor(dados, "url");
        // abreUrlExterno is only set together with the url, so when it is present
        // urlExternoNotificacao is there too.
        if (!url.isEmpty()) {
            intent.putExtra("urlExternoNotificacao", url);
            intent.putExtra("abreUrlExterno", true);
        }
        return intent;
    }

    public static void criarCanal(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created once; an existing one, with whatever settings the user gave
            // it, is left untouched.
            if (manager.getNotificationChannel(CANAL) == null) {
                manager.createNotificationChannel(new NotificationChannel(CANAL,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * Handles a null map as well as a missing or null value, always giving "" so callers can test
     * isEmpty without null checks.
     */
    private static String valor(Map<String, String> dados, String chave) {
        String valor = dados == null ? null : dados.get(chave);
        return valor == null ? "" : valor;
    }
}
