/*
 * Decides when to ask the user to rate the app, using the preferences file named by
 * R.string.shared_pref_prefix. recordErrorTime stamps the time of the latest error there.
 * showRatingDialogIfNeeded skips the prompt on any day that has such a stamp. Otherwise it
 * compares the installed version's major.minor with the stored last-requested version, and if the
 * installed one is strictly newer it builds a rating dialog and hands it to a DeferredAction
 * posted two seconds later.
 */
package app.maps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import app.camera.DeferredAction;
import app.dialog.DialogClickListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Date;

public abstract class DialogUtils {

  /**
   * Returns the package's versionName when it begins with number.number, and "0.0" otherwise. The
   * fallback also matches APP_VERSION_PATTERN, so callers can split it on "." and parse the first
   * two parts.
   */
  public static String getAppVersion(Context context) {
    String packageName = context.getPackageName();
    String versaoAtual;
    try {
      versaoAtual = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("ib", "getVersaoAtual: " + packageName + " não é um pacote válido", e);
      versaoAtual = "0.0";
    }

    if (!versaoAtual.matches(APP_VERSION_PATTERN)) {
      Log.w("ib", "getVersaoAtual: versão atual não possui formatação correta");
      versaoAtual = "0.0";
    }

    return versaoAtual;
  }

  public static final int ZERO = 0;
  /**
   * Versão no formato número.número, seguida de qualquer sufixo.
   */
  private static final String APP_VERSION_PATTERN = "[0-9]+\\.[0-9]+.*";

  private static final String ULTIMA_VERSAO_KEY = "ultimaVersaoRequisitada";

  private static final String DATA_ULTIMO_ERRO_KEY = "dataUltimoErro";

  /**
   * Stores the current time in epoch milliseconds under DATA_ULTIMO_ERRO_KEY. Mode ZERO has the
   * same value as Context.MODE_PRIVATE, so this opens the same file that showRatingDialogIfNeeded
   * reads.
   */
  public static void recordErrorTime(Context context) {
    String sharedPrefPrefix = context.getString(R.string.shared_pref_prefix);
    SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefPrefix, ZERO);
    Date dataAtual = new Date();
    sharedPreferences.edit().putLong(DATA_ULTIMO_ERRO_KEY, dataAtual.getTime()).apply();
  }

  public static void showRatingDialogIfNeeded(Activity activity) {
    String sharedPrefPrefix = activity.getString(R.string.shared_pref_prefix);
    SharedPreferences sharedPreferences = activity.getSharedPreferences(sharedPrefPrefix, Context.MODE_PRIVATE);

    // If no error was ever stored, the default 0 is the epoch, which is never today, so the check
    // lets the flow continue.
    long dataErroAntiga = sharedPreferences.getLong(DATA_ULTIMO_ERRO_KEY, ZERO);

    if (DateUtils.isToday(dataErroAntiga)) {
      // Houve um erro registrado hoje; não pedir avaliação
      return;
    }

    // The "0.0" default means that on the first run any installed version above 0.0 qualifies for
    // the prompt.
    String ultimaVersao = sharedPreferences.getString(ULTIMA_VERSAO_KEY, "0.0");
    if (ultimaVersao == null) {
      Log.wtf("ib", "getUltimaVersao: ultimaVersao é null");
      // A maximal stored version makes the comparison below false for every parseable installed
      // version, so no dialog appears.
      ultimaVersao = "2147483647.2147483647";
    }
    if (!ultimaVersao.matches(APP_VERSION_PATTERN)) {
      Log.w("ib", "getUltimaVersao: última versão salva não possui formatação correta");
      ultimaVersao = "2147483647.2147483647";
    }

    String versaoAtual = getAppVersion(activity);
    // Only parts 0 and 1 are read. For example, "3.0.1" splits into 3, 0 and 1, and the third part
    // is ignored.
    String[] versaoAtualArray = versaoAtual.split("\\.");
    String[] ultimaVersaoArray = ultimaVersao.split("\\.");

    boolean menorRelease;
    // Worked example: installed 2.10 against stored 2.9 gives equal majors and 10 > 9, so the
    // result is true. Equal versions give false.
    menorRelease = Integer.parseInt(versaoAtualArray[0]) > Integer.parseInt(ultimaVersaoArray[0]);
    menorRelease = menorRelease || Integer.parseInt(versaoAtualArray[0]) == Integer.parseInt(ultimaVersaoArray[0])
            && Integer.parseInt(versaoAtualArray[1]) > Integer.parseInt(ultimaVersaoArray[1]);
    if (menorRelease)
    // Versão atual é maior que a última requisitada (comparação numérica,
    // não lexicográfica)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(activity.getString(R.string.avaliacao_titulo, activity.getString(R.string.nome_extenso_shopping)));
      builder.setMessage(R.string.avaliacao_mensagem);
      builder.setPositiveButton(
              R.string.avaliacao_aceitar,
              new DialogClickListener(25, activity));
      builder.setNegativeButton(R.string.avaliacao_recusar, null);
      final Dialog dialog = builder.create();
      dialog.setCanceledOnTouchOutside(false);
      // Delay para a mensagem aparecer uns segundos depois
      new Handler(Looper.getMainLooper()).postDelayed(
          new DeferredAction(activity, sharedPreferences, dialog, 13),
          2000L);
    }
  }
}
