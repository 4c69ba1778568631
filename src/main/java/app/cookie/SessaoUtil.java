/*
 * Static helpers for session state and a few Android tasks, held in an abstract class. The session
 * cookie lives in the private conta_shopping preferences under one key; saving and clearing also
 * set or clear the analytics user id on the calling BaseActivity. Parking analytics helpers query
 * MBFrameworkEstacionamento for the active provider and coupon. Font-family XML is parsed into
 * FontResourcesParserCompat entries, with skipXmlElement stepping over subtrees and
 * loadBase64Arrays decoding certificates. Index checks and API-31-gated EdgeEffect calls complete
 * it, and many public aliases at the end forward to the cookie and parking methods.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Base64;
import android.util.Xml;
import android.widget.EdgeEffect;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiUtils;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;
import app.providers.SharedValue;
import br.com.ralratro.mobitsplaza.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SessaoUtil {

  public static SharedValue sharedValue;

  /**
   * Carries the camera2 exception's reason code into the CameraX exception and keeps the original
   * as its cause.
   */
  public static CameraUnavailableException wrapCameraException(CameraAccessExceptionCompat e) {
    int reason = e.getReason();
    return new CameraUnavailableException(reason, e);
  }

  // Deletes the files under a directory tree; directories themselves are left in place.
  public static boolean deleteRecursively(File file) {

    if (file.isDirectory()) {

      File[] children = file.listFiles();

      // listFiles gives null when the directory can't be listed; that is the only source of a
      // false result, since a non-directory counts as success whatever delete reports.
      if (children == null) return false;

      boolean success = true;

      // A failure doesn't stop the loop, so every sibling is still visited and one bad subtree
      // only turns the overall result false.
      for (File child : children) {

        if (!deleteRecursively(child)) {

          success = false;

        }

      }

      return success;

    }

    file.delete();

    return true;

  }

  /**
   * True for any stored value, including an empty string, because only a missing key yields the
   * null default.
   */
  public static boolean hasStoredCookie(Context context) {
    return context.getSharedPreferences("conta_shopping",
            context.MODE_PRIVATE).getString("cookie_conta_shopping", null) != null;
  }

  /**
   * Returns an empty string when nothing is stored, so use hasStoredCookie to tell a missing
   * cookie from an empty one.
   */
  public static String getStoredCookie(Context context) {
    return context.getSharedPreferences("conta_shopping",
            context.MODE_PRIVATE).getString("cookie_conta_shopping", "");
  }

  public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {

    // EdgeEffect.getDistance exists from API 31; on older devices the stretch distance is reported
    // as 0.
    if (Build.VERSION.SDK_INT >= 31) {

      return edgeEffect.getDistance();

    } else {

      return 0.0f;

    }

  }

  public static void logParkingProvider(Context context) {
    // The three provider checks are separate ifs and each fetches the instance again through
    // getInstance; only an active provider equal to WPS, LINKC or NEPOS triggers a card lookup
    // with the client code.
    if (MBFrameworkEstacionamento.getInstance(context)
            .getEstacionamentoAtivado() == MBFrameworkEstacionamento.WPS) {

      MBFrameworkEstacionamento.getInstance(context).getCodigoCliente();

      // Calling getClass on the result throws NullPointerException if the lookup returned null;
      // the value itself is not kept.
      ApiUtils
              .getWpsCards(context, MBFrameworkEstacionamento.getInstance(context).getCodigoCliente())
              .getClass();

    }

    if (MBFrameworkEstacionamento.getInstance(context)
            .getEstacionamentoAtivado() == MBFrameworkEstacionamento.LINKC) {

      MBFrameworkEstacionamento.getInstance(context).getCodigoCliente();

      ApiUtils
              .getLinkcCards(context, MBFrameworkEstacionamento.getInstance(context).getCodigoCliente())
              .getClass();

    }

    if (MBFrameworkEstacionamento.getInstance(context)
            .getEstacionamentoAtivado() == MBFrameworkEstacionamento.NEPOS) {

      MBFrameworkEstacionamento.getInstance(context).getCodigoCliente();

      // NEPOS also passes the aggregator id from the active garage object besides the client code.
      ApiUtils
              .getNeposCards(context, MBFrameworkEstacionamento.getInstance(context).getCodigoCliente(),
                 MBFrameworkEstacionamento.getInstance(context)
                         .getMBGaragemNepos()
                         .getAgregadorIdEstacionamento())
              .getClass();

    }

    MBFrameworkEstacionamento.getInstance(context).getAnalyticsListener();
  }

  public static void logCouponUsage(Context context) {

    // The coupon id is read only when a WPS coupon is applied, so the null case never dereferences
    // it.
    if (MBFrameworkEstacionamento.getInstance(context)
            .getCupomEstacionamentoWPSAplicado()
            != null) {

      MBFrameworkEstacionamento.getInstance(context).getCupomEstacionamentoWPSAplicado().getIdCupom();

    }

    MBFrameworkEstacionamento.getInstance(context).getAnalyticsListener();

  }

  public static void clearStoredCookie(Context context) {
    SharedPreferences.Editor editor = context
            .getSharedPreferences("conta_shopping", context.MODE_PRIVATE).edit();

    editor.remove("cookie_conta_shopping");
    // commit writes synchronously, so the removal is stored before the analytics user id is
    // cleared below.
    editor.commit();

    // A context that is not a BaseActivity throws ClassCastException here, after the cookie has
    // already been removed.
    BaseActivity activity = (BaseActivity) context;

    activity.firebaseAnalytics.setUserId(null);
  }

  public static float onEdgeEffectPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {

    if (Build.VERSION.SDK_INT >= 31) {

      // onPullDistance returns the distance the effect actually consumed; before API 31 onPull
      // returns nothing, so the whole delta is reported as consumed.
      return edgeEffect.onPullDistance(deltaDistance, displacement);

    } else {

      edgeEffect.onPull(deltaDistance, displacement);

      return deltaDistance;
    }

  }

  public static FontResourcesParserCompat.FamilyResourceEntry parseFontFamily(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
    int type;

    // Steps past anything before the first start tag; reaching END_DOCUMENT first means there is
    // no root element, and the check below throws.
    do {
      type = parser.next();
    } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
    if (type != 2) {
      throw new XmlPullParserException("No start tag found");
    }
    parser.require(XmlPullParser.START_TAG, null, "font-family");
    if (parser.getName().equals("font-family")) {
      // FontFamily attributes are read by position; strategy defaults to 1 and timeoutMs to 500
      // when absent.
      TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
      String authority = array.getString(0);
      String providerPackage = array.getString(4);
      String query = array.getString(5);
      int certsId = array.getResourceId(1, 0);
      int strategy = array.getInteger(2, 1);
      int timeoutMs = array.getInteger(3, 500);
      String systemFontFamilyName = array.getString(6);
      array.recycle();

      // All three of authority, package and query must be present to build a downloadable-font
      // request; otherwise the children are parsed as font files.
      if (authority != null && providerPackage != null && query != null) {
        //Skip XMLs within <font-family> before loading base64 encoded array.
        while (parser.next() != XmlPullParser.END_TAG) {
          skipXmlElement(parser);
        }
        // A certsId of 0, the default when no certificate attribute is set, yields an empty list.
        List<List<byte[]>> certs = loadBase64Arrays(resources, certsId);
        return new FontResourcesParserCompat.ProviderResourceEntry(
                new FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs,
                systemFontFamilyName);
      }

      List<FontResourcesParserCompat.FontFileResourceEntry> fonts = new ArrayList<>();

      // Non-start events between children are stepped over; the loop ends at the font-family end
      // tag.
      while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        if (parser.getName().equals("font")) {

          TypedArray familyArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                                              androidx.core.R.styleable.FontFamilyFont);

          // Each font attribute comes from one index when present, else from a second; weight uses
          // index 8 if set, else index 1, else 400.
          int weight = familyArray.getInt(
                  familyArray.hasValue(8) ? 8 : 1,
                  400);

          // Italic only when the value read is exactly 1; 0 or any other value means upright.
          boolean isItalic = (1 == familyArray.getInt(
                  familyArray.hasValue(6) ? 6 : 2,
                  0));

          int ttcIndex = familyArray.getInt(
                  familyArray.hasValue(9) ? 9 : 3, 0);

          String varSettings = familyArray
                  .getString(familyArray.hasValue(7) ? 7 : 4);

          // resourceId and filename read the same index, 5 when present else 0, once as a resource
          // id and once as a string.
          int resourceId = familyArray
                  .getResourceId(familyArray.hasValue(5) ? 5 : 0, 0);


          String filename = familyArray.getString(
                  familyArray.hasValue(5) ? 5 : 0);

          familyArray.recycle();

          // Consumes the rest of this font element up to its end tag, so the outer loop resumes at
          // the next sibling.
          while (parser.next() != XmlPullParser.END_TAG) {
            skipXmlElement(parser);
          }

          fonts.add(new FontResourcesParserCompat.FontFileResourceEntry(filename, weight, isItalic, varSettings, ttcIndex, resourceId));

        } else {
          // Any other child element is skipped whole, with its subtree.
          skipXmlElement(parser);
        }
      }

      // A family with no font children returns null, the same result as a root that isn't
      // font-family.
      if (!fonts.isEmpty()) {
        return new FontResourcesParserCompat.FontFamilyFilesResourceEntry(fonts.toArray(new FontResourcesParserCompat.FontFileResourceEntry[0]));
      }
    } else {
      skipXmlElement(parser);
    }

    return null;
  }

  public static List<List<byte[]>> loadBase64Arrays(Resources resources, int certsId) {
    if (certsId == 0) {
      return Collections.emptyList();
    }
    TypedArray typedArray = resources.obtainTypedArray(certsId);
    try {
      if (typedArray.length() == 0) {
        return Collections.emptyList();
      }
      List<List<byte[]>> result = new ArrayList<>();
      // Type 1 is TypedValue.TYPE_REFERENCE: each entry then names a string array that becomes one
      // inner list, and zero ids are skipped; otherwise the resource is itself one string array
      // giving a single inner list. Two references to arrays of two strings give two lists of two
      // byte arrays.
      if (typedArray.getType(0) == 1) {
        for (int i = 0; i < typedArray.length(); i++) {
          int certId = typedArray.getResourceId(i, 0);
          if (certId != 0) {
            String[] array = resources.getStringArray(certId);
            List<byte[]> arrayList = new ArrayList<>();
            for (String item : array) {
              // Each string decodes as standard Base64 into one byte array; Base64.decode throws
              // IllegalArgumentException on malformed input.
              arrayList.add(Base64.decode(item, Base64.DEFAULT));
            }
            result.add(arrayList);
          }
        }
      } else {
        String[] array =  resources.getStringArray(certsId);
        List<byte[]> arrayList = new ArrayList<>();
        for (String item : array) {
          arrayList.add(Base64.decode(item, Base64.DEFAULT));
        }
        result.add(arrayList);
      }
      return result;
    } finally {
      // Recycled in finally so the TypedArray is released on every exit, including the early empty
      // return and a decode exception.
      typedArray.recycle();
    }
  }

  /**
   * The cookie is committed before the cliente prefs are read. As in clearStoredCookie, the
   * context must be a BaseActivity.
   */
  public static void saveStoredCookie(Context context, String cookiesContaShopping) {
    SharedPreferences settings =
            context.getSharedPreferences("conta_shopping", context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("cookie_conta_shopping", cookiesContaShopping);
    editor.commit();

    SharedPreferences prefs = context.getSharedPreferences("cliente",
                                                           context.MODE_PRIVATE);
    // A missing key gives an empty string, which JSONObject rejects like malformed text; both fall
    // back to an empty object, and a missing uuid then gives an empty user id, so analytics always
    // receives a non-null string.
    String custom = prefs.getString("cliente_objeto", "");
    JSONObject cliente;
    try {
      cliente = new JSONObject(custom);
    } catch (JSONException err) {
      cliente = new JSONObject();
    }

    String userId;
    try {
      userId = cliente.getString("uuid");
    } catch (JSONException err) {
      userId = "";
    }

    BaseActivity activity = (BaseActivity) context;

    activity.firebaseAnalytics.setUserId(userId);
  }

  public static String getResourcePackageName2(Context context) {
    String resourcePackageName;
    try {
      // Asks which package owns this library string resource, which can differ from the context's
      // package; the context's package name is the fallback when the resource isn't found.
      resourcePackageName = context
              .getResources()
              .getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    } catch (Resources.NotFoundException e) {
      resourcePackageName = context.getPackageName();
    }
    return resourcePackageName;
  }

  public static void checkIndex(int index, int size) {
    // Valid indices run from 0 to size - 1, so a size of 0 rejects every index.
    if (index >= 0 && index < size) {
      return;
    }
    String badIndexMessage;
    // A nonnegative index with a negative size is an argument error, not a bounds error; index 5
    // with size 3 gives "index (5) must be less than size (3)".
    if (index >= 0) {
      if (size < 0) {
        throw new IllegalArgumentException("negative size: " + size);
      }
      badIndexMessage = String.format(
              "%s (%s) must be less than size (%s)",
              "index", index, size);
    } else {
      badIndexMessage = String.format(
              "%s (%s) must not be negative",
              "index", index);
    }
    throw new IndexOutOfBoundsException(badIndexMessage);
  }

  public static final String getStringResource(Resources resources, String name, String packageName) {
    // getIdentifier returns 0 when no string of that name exists in the package; that and a failed
    // lookup both give null.
    int id = resources.getIdentifier(name, "string", packageName);

    if (id != 0) {
      try {
        return resources.getString(id);
      } catch (Resources.NotFoundException ex) {
        return null;
      }

    }

    return null;
  }

  public static void checkFromToIndex(int start, int end, int size) {
    // Accepts 0 <= start <= end <= size, so an empty range with start equal to end passes.
    if ((start < 0
            || end < start
            || end > size)) {
      // The message names the first problem in this order: start outside 0..size, then end outside
      // 0..size, then end before start; start 4, end 2, size 10 reports end before start, while
      // start 0, end 5, size 3 reports the end index.
      throw new IndexOutOfBoundsException(
              start < 0 || start > size
                      ? outOfBoundsMessage("start index", start, size)
                      : end < 0 || end > size
                      ? outOfBoundsMessage("end index", end, size)
                      : String.format(
                      "end index (%s) must not be less than start index (%s)",
                      end, start));
    }
  }

  public static String outOfBoundsMessage(final String desc, int index, int size) {
    // A negative index is reported before size is examined, so a negative size goes unreported
    // when the index is also negative.
    if (index < 0) {
      return String.format(
              "%s (%s) must not be negative",
              desc, index);
    } else if (size < 0) {
      throw new IllegalArgumentException(
              "negative size: " + size);
    } else { // index > size
      return String.format(
              "%s (%s) must not be greater than size (%s)",
              desc, index, size);
    }
  }

  public static void skipXmlElement(XmlResourceParser parser) throws XmlPullParserException, IOException {
    // Must be called right after a START_TAG was read, because depth starts at 1 for that open
    // element; entered after <a> in <a><b/></a>, <b> raises depth to 2, </b> lowers it to 1 and
    // </a> to 0, leaving the parser on the closing tag.
    int depth = 1;
    while (depth > 0) {
      switch (parser.next()) {
        case XmlPullParser.START_TAG:
          depth++;
          break;
        case XmlPullParser.END_TAG:
          depth--;
          break;
      }
    }
  }


  // The session cookie helpers under the other names that callers use.

  public static String getCookie(Context context) { return getStoredCookie(context); }
  public static String obterCookie(Context context) { return getStoredCookie(context); }
  public static String getSession(Context context) { return getStoredCookie(context); }
  public static String getSessao(Context context) { return getStoredCookie(context); }
  public static String obterSessao(Context context) { return getStoredCookie(context); }
  public static String loadSession(Context context) { return getStoredCookie(context); }
  public static String getSessionCookie(Context context) { return getStoredCookie(context); }
  public static String getToken(Context context) { return getStoredCookie(context); }
  public static String obterToken(Context context) { return getStoredCookie(context); }
  public static String getTokenUsuario(Context context) { return getStoredCookie(context); }
  /**
   * Returns the stored cookie value, like every other getter in this group.
   */
  public static String getUserId(Context context) { return getStoredCookie(context); }
  public static String getLoginListener(Context context) { return getStoredCookie(context); }

  /**
   * Each of these is true whenever the cookie key exists, even when its value is empty.
   */
  public static boolean isLoggedIn(Context context) { return hasStoredCookie(context); }
  public static boolean isLogged(Context context) { return hasStoredCookie(context); }
  public static boolean isLogado(Context context) { return hasStoredCookie(context); }
  public static boolean estaLogado(Context context) { return hasStoredCookie(context); }
  public static boolean possuiToken(Context context) { return hasStoredCookie(context); }
  public static boolean hasSession(Context context) { return hasStoredCookie(context); }

  /**
   * Each of these removes the cookie and then needs a BaseActivity context to clear the analytics
   * user id.
   */
  public static void clearSession(Context context) { clearStoredCookie(context); }
  public static void limparSessao(Context context) { clearStoredCookie(context); }
  public static void encerrarSessao(Context context) { clearStoredCookie(context); }
  public static void logout(Context context) { clearStoredCookie(context); }
  public static void deslogar(Context context) { clearStoredCookie(context); }
  // After an expired-session (401) notice is confirmed, the stored session is dropped.
  public static void processarConfirmacao(Context context) { clearStoredCookie(context); }

  /**
   * Both store the cookie, then set the analytics user id from the uuid in the stored cliente
   * JSON, not from the cookie.
   */
  public static void salvarCookie(Context context, String cookie) { saveStoredCookie(context, cookie); }
  public static void saveCookie(Context context, String cookie) { saveStoredCookie(context, cookie); }

  // The parking screens' analytics calls: provider, or coupon in use.

  public static void trackEvent(Context context) { logParkingProvider(context); }
  public static void trackScreen(Context context) { logParkingProvider(context); }
  public static void registrarEvento(Context context) { logParkingProvider(context); }
  public static void registrarTela(Context context) { logParkingProvider(context); }
  public static void registrar(Context context) { logParkingProvider(context); }
  public static void enviarEvento(Context context) { logParkingProvider(context); }
  public static void enviarTela(Context context) { logParkingProvider(context); }
  public static void atualizarSessao(Context context) { logParkingProvider(context); }
  /**
   * save and refresh log coupon usage; every other alias in this group logs the parking provider.
   */
  public static void save(Context context) { logCouponUsage(context); }
  public static void refresh(Context context) { logCouponUsage(context); }
}
