/*
 * Routes many unrelated callback interfaces through one object. Each instance carries an integer
 * kind and an untyped value, and each method casts value to the type it expects, so calling a
 * method that does not match the constructor's payload fails with ClassCastException. The
 * constructors fix kind and value together, and some check or default the value first. The largest
 * path is bottom-navigation item selection: it maps the chosen menu id to a screen intent, an
 * external action or up-navigation, then decides whether the current activity finishes. The other
 * methods forward to action bar, toolbar, swipe-dismiss, camera-session, input-content,
 * profile-install, future and JSON-encoder objects held in value.
 */
package app.menu.dispatch;

import accessibility.ViewCommand;

import actionbar.ActionBarWrapper;

import analytics.AnalyticsParams;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.l0_2;
import androidx.appcompat.app.w0_2;
import androidx.appcompat.app.x_2;
import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.app.v_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.work.impl.WorkDatabase;

import apiclient.FailureListener;

import app.cookie.SessaoUtil;

import br.com.ralratro.zenvanex.TipoEnvioNotasActivity;
import br.com.ralratro.mbleitornf.MBLBarcodeActivity;
import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.FloorPlanIntents;
import br.com.ralratro.mobitsplaza.GuardarVagaActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFavoritosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoAreaExpansaoActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAreaExpansaoActivity;
import br.com.ralratro.mobitsplaza.ListarMeusCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.ListarServicosDoShoppingActivity;
import br.com.ralratro.mobitsplaza.LoginFidelidadeActivity;
import br.com.ralratro.mobitsplaza.MenuActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.ProgramaDeFidelidadeActivity;
import br.com.ralratro.mobitsplaza.QRCodeActivity;
import br.com.ralratro.mobitsplaza.ShoppingActivity;
import br.com.ralratro.mobitsplaza.SobreActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import callbacks.CloseCallback;

import capture.CameraSession;
import capture.EnumValues;
import capture.SessionOpener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.CompatUtils;

import concurrent.FutureCompleter;
import concurrent.FutureResolver;

import configs.ConfigKind;
import configs.ConfigProvider;
import configs.Configuration;

import connection.ConnectionFailureListener;

import encoding.EncoderConfig;
import encoding.JsonEncoderContext;

import futures.CombinedFuture;
import futures.ResultCallback;

import guards.Guards;

import helpers.CommonUtils;

import inputcontent.ContentInfoImpl;

import intrinsics.ParameterChecks;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.SnackbarDismissListener;

import menu.MenuCallback;
import menu.MenuModel;

import navigation.BottomNavigationController;

import org.json.JSONException;
import org.json.JSONObject;

import profiling.DiagnosticsCallback;

import screens.MenuController;

import services.GmsState;

import support.LogUtil;
import support.ProfileInstallLog;

import tasks.PendingTask;
import tasks.ResultListener;
import tasks.TaskContinuation;

import viewcompat.MenuItemProvider;
import viewcompat.ViewLayout;
import viewcompat.ViewState;

// Shared implementation behind several small callbacks; `kind` selects the behaviour where methods overlap.
public final class ActionDispatcher implements androidx.appcompat.app.c_2, MenuCallback, ResultCallback, ConfigProvider,
        FutureResolver, ContentInfoImpl, CloseCallback, DiagnosticsCallback, androidx.activity.result.a_2,
        ResultListener, ConnectionFailureListener, ViewCommand, TaskContinuation {
    /**
     * Selects behaviour in the methods that switch on it. onMenuModeChange and onMenuItemSelected
     * treat 2 and 4 specially and send any other value to their default branch, and onSuccess
     * names 5. The typed constructors below set 9, 11, 15, 19 and 22 themselves.
     */
    public int kind;

    /**
     * The single payload that every method casts to its own expected type. It is null after the
     * int-only constructor and may be null after the Context constructor, so methods that
     * dereference it need an instance built with a matching object.
     */
    public Object value;

    /**
     * Leaves value null, so only methods that never read value can be used on this instance, such
     * as onSuccess, getConfig, onReset, then, or the kind-2 branch of onMenuItemSelected.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * General constructor. The caller must pair kind with a value of the type that the intended
     * methods will cast to, because nothing here checks the match.
     */
    public ActionDispatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 15 opens the Google Play services package context and keeps its private
     * "google_ads_flags" preferences as value. A missing package leaves createPackageContext null,
     * so value becomes null silently. Any other throwable is logged under "GmscoreFlag" and also
     * leaves value null, so readers must accept a null SharedPreferences.
     */
    public ActionDispatcher(Context value) {
        this.kind = 15;
        try {
            AtomicBoolean atomicBoolean = GmsState.flag;
            Context createPackageContext = null;
            try {
                // The inner catch only absorbs a missing package; any other failure here escapes
                // to the outer catch, which logs it.
                createPackageContext = value.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // For kind 15, value is either this SharedPreferences or null, never another type.
            this.value = createPackageContext == null ? null : createPackageContext.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        } catch (Throwable throwable) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", throwable);
            this.value = null;
        }
    }

    /**
     * Kind 11 holds a WorkDatabase; the parameter check rejects null before it is stored.
     */
    public ActionDispatcher(WorkDatabase value) {
        this.kind = 11;
        ParameterChecks.checkNotNullParameter(value, "workDatabase");
        this.value = value;
    }

    /**
     * Kind 19 holds the dismiss listener; Guards.checkNotNull runs before the store, so null is
     * rejected up front.
     */
    public ActionDispatcher(SnackbarDismissListener snackbarDismissListener) {
        this.kind = 19;
        Guards.checkNotNull(snackbarDismissListener);
        this.value = snackbarDismissListener;
    }

    /**
     * Kind 9 casts at construction, so an argument that is not an InputContentInfo fails here
     * rather than later in requestPermission, getLinkUri, getContentUri, getDescription or
     * getInputContentInfo. A null argument passes the cast.
     */
    public ActionDispatcher(Object obj) {
        this.kind = 9;
        this.value = (InputContentInfo) obj;
    }

    /**
     * Kind 22 stores the class object as value through the general constructor.
     */
    public ActionDispatcher(Class type) {
        this(22, type);
    }

    /**
     * Reads every row of a two-column cursor into a key-to-value map, querying with the fields a,
     * b and h of the g3_2 held in value. A null cursor or zero rows returns an immutable empty
     * map. Otherwise column 0 is the key and column 1 the value, and a repeated key keeps the
     * value from the last such row.
     */
    public final Object queryValues() {
        g3_2 source = (g3_2) this.value;
        Cursor query = source.a.query(source.b, g3_2.h, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Small results use ArrayMap and larger ones a HashMap sized to the row count with
            // load factor 1.0, so filling it never triggers a resize. For example, 256 rows still
            // pick ArrayMap, while 257 rows pick HashMap with initial capacity 257.
            Map<String, String> values = count <= 256
                    ? new ArrayMap<String, String>(count)
                    : new HashMap<String, String>(count, 1.0f);
            // A fresh cursor sits before its first row, so this loop reads every row, the first
            // one included.
            while (query.moveToNext()) {
                values.put(query.getString(0), query.getString(1));
            }
            return values;
        } finally {
            // Closing in finally releases the cursor on every exit, including the zero-row return
            // and any exception thrown by getString.
            query.close();
        }
    }

    /**
     * Forwards the failure unchanged to the FailureListener held in value.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((FailureListener) this.value).onConnectionFailed(connectionResult);
    }

    /**
     * Calls D() on the delegate first and reads its action bar field r only afterwards. When r is
     * null, the description resource is dropped without error.
     */
    @Override
    public final void b(int descriptionRes) {
        l0_2 delegate = (l0_2) this.value;
        delegate.D();
        ActionBarWrapper actionBar = delegate.r;
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(descriptionRes);
        }
    }

    /**
     * Both branches discard the argument after casting it. Void has no instances, so only null
     * passes the cast and any other object raises ClassCastException.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 5: {
                Void result = (Void) obj;
                return;
            }
            default: {
                Void result = (Void) obj;
                return;
            }
        }
    }

    @Override
    public final void requestPermission() {
        ((InputContentInfo) this.value).requestPermission();
    }

    /**
     * Works like b, but sets both the up-indicator drawable and its content description. Neither
     * is applied when field r is still null after D().
     */
    @Override
    public final void e(Drawable drawable, int descriptionRes) {
        l0_2 delegate = (l0_2) this.value;
        delegate.D();
        ActionBarWrapper actionBar = delegate.r;
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(descriptionRes);
        }
    }

    /**
     * Returns no configuration for any ConfigKind; every caller receives null.
     */
    @Override
    public final Configuration getConfig(ConfigKind configKind) {
        return null;
    }

    /**
     * Handles the token result for the TipoEnvioNotasActivity held in value. A non-null token is
     * stored on the activity, then settings.ftueEnabled chooses between showFtueVendedor(0) and
     * advance(). A null token only shows the ep_erro_conexao_inesperado toast and leaves the
     * screen where it was.
     */
    @Override
    public final void onResult(String token) {
        TipoEnvioNotasActivity tipoEnvioNotasActivity = (TipoEnvioNotasActivity) this.value;
        if (token != null) {
            tipoEnvioNotasActivity.token = token;
            if (tipoEnvioNotasActivity.settings.ftueEnabled) {
                tipoEnvioNotasActivity.showFtueVendedor(0);
            } else {
                tipoEnvioNotasActivity.advance();
            }
        } else {
            int requestCode = TipoEnvioNotasActivity.requestCode;
            Toast.makeText(tipoEnvioNotasActivity, R.string.ep_erro_conexao_inesperado, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final Uri getLinkUri() {
        return ((InputContentInfo) this.value).getLinkUri();
    }

    /**
     * Does nothing on reset.
     */
    @Override
    public final void onReset() {
    }

    /**
     * Only kinds 2 and 4 react here; every other kind ignores the mode change.
     */
    @Override
    public final void onMenuModeChange(MenuModel menu) {
        int kind = this.kind;
        switch (kind) {
            // Here value is a w0_2. A presenter is taken from the ActionMenuView at a.a.d, and
            // when it exists and l() returns true, panel 108 is closed on b. Otherwise the menu is
            // first passed to b.onPreparePanel, and onMenuOpened runs only if that returns true.
            case 2: {
                boolean overflowShowing = false;
                ActionMenuView actionMenuView = ((w0_2) this.value).a.a.d;
                if (actionMenuView != null) {
                    androidx.appcompat.widget.n_2 presenter = actionMenuView.w;
                    if (presenter != null && presenter.l()) {
                        overflowShowing = true;
                    }
                }
                if (overflowShowing) {
                    ((w0_2) this.value).b.onPanelClosed(108, menu);
                } else if (((w0_2) this.value).b.onPreparePanel(0, null, menu)) {
                    ((w0_2) this.value).b.onMenuOpened(108, menu);
                }
                return;
            }
            // Here value is a Toolbar. Unless the presenter of its menu view d exists and l()
            // returns true, each provider in w0.b gets s(menu) called through its a field.
            // Iterating the CopyOnWriteArrayList does not throw if providers are added or removed
            // meanwhile. The Toolbar's own E0 callback is then notified in every case.
            case 4: {
                androidx.appcompat.widget.n_2 presenter = ((Toolbar) this.value).d.w;
                if (!(presenter != null && presenter.l())) {
                    for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) ((Toolbar) this.value).w0.b) {
                        ((androidx.fragment.app.l0_2) provider).a.s(menu);
                    }
                }
                MenuCallback callback = ((Toolbar) this.value).E0;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Finishes the TipoEnvioNotasActivity in value when it closes, unless its settings.sendMode is
     * 1, in which case the screen stays open.
     */
    @Override
    public final void onClosed() {
        TipoEnvioNotasActivity tipoEnvioNotasActivity = (TipoEnvioNotasActivity) this.value;
        int requestCode = TipoEnvioNotasActivity.requestCode;
        if (tipoEnvioNotasActivity.settings.sendMode != 1) {
            tipoEnvioNotasActivity.finish();
        }
    }

    /**
     * The diagnostics hook sees the code and data first; then the code becomes the broadcast
     * result of the ProfileInstallReceiver held in value.
     */
    @Override
    public final void onResultReceived(int code, Object data) {
        ProfileInstallLog.diagnostics.onResultReceived(code, data);
        ((ProfileInstallReceiver) this.value).setResultCode(code);
    }

    /**
     * Swipe-dismiss action for the SwipeDismissBehavior held in value. When w(view) is false,
     * nothing moves and false is returned. Otherwise the view is shifted one full width sideways
     * and made fully transparent, then listener e, if set, gets u(view), and true is returned.
     */
    @Override
    public final boolean perform(View view) {
        boolean canDismiss = ((SwipeDismissBehavior) this.value).w(view);
        if (canDismiss) {
            WeakHashMap viewMap = ViewState.viewMap;
            // A layout direction of 1 is treated as right-to-left; any other value counts as
            // left-to-right.
            boolean rtl = ViewLayout.getLayoutDirection(view) == 1;
            int swipeDirection = ((SwipeDismissBehavior) this.value).h;
            // Direction 0 in right-to-left, or direction 1 in left-to-right, moves the view toward
            // negative x; every other combination, including other direction values, moves it
            // positive. For example, a 200-pixel view with direction 0 gets
            // offsetLeftAndRight(-200) in an RTL layout and +200 in an LTR one.
            boolean towardsStart = swipeDirection == 0 && rtl || swipeDirection == 1 && !rtl;
            int width = view.getWidth();
            view.offsetLeftAndRight(towardsStart ? -width : width);
            view.setAlpha(0.0f);
            x_2 listener = ((SwipeDismissBehavior) this.value).e;
            if (listener != null) {
                listener.u(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns z() of the l0_2 held in value; x() resolves its theme attribute through this
     * context.
     */
    @Override
    public final Context n() {
        return ((l0_2) this.value).z();
    }

    @Override
    public final ClipDescription getDescription() {
        return ((InputContentInfo) this.value).getDescription();
    }

    /**
     * Attaches the completer to the CombinedFuture held in value. checkState receives whether
     * completer is still null, and the assignment follows it. The returned tag embeds this
     * dispatcher's Object toString, meaning its class name and hash code.
     */
    @Override
    public final String attachCompleter(FutureCompleter completer) {
        CommonUtils.checkState("The result can only set once!", ((CombinedFuture) this.value).completer == null);
        ((CombinedFuture) this.value).completer = completer;
        return "ListFuture[" + String.valueOf(this) + "]";
    }

    /**
     * Finishes the MBLBarcodeActivity held in value only when the result's field d equals -1; any
     * other result leaves that activity open.
     */
    @Override
    public final void q(Object obj) {
        if (((ActivityResult) obj).d == -1) {
            Activity activity = (MBLBarcodeActivity) this.value;
            int requestCode = MBLBarcodeActivity.requestCode;
            activity.finish();
        }
    }

    /**
     * Answers true only when field r exists after D() and bit 4 of its display options is set;
     * with no action bar the answer is false.
     */
    @Override
    public final boolean r() {
        l0_2 delegate = (l0_2) this.value;
        delegate.D();
        ActionBarWrapper actionBar = delegate.r;
        return actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
    }

    /**
     * Discards the Void input. The continuation's result is built from Boolean.TRUE whatever came
     * before.
     */
    @Override
    public final PendingTask then(Object obj) {
        Void result = (Void) obj;
        return CommonUtils.forResult(Boolean.TRUE);
    }

    /**
     * Every failure first stops the opener, outside the lock. The state check and the close then
     * run together under the session lock.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        ((SessionOpener) ((CameraSession) this.value).openerWrapper.opener).stop();
        synchronized (((CameraSession) this.value).lock) {
            int state = EnumValues.indexOf(((CameraSession) this.value).state);
            // State indexes 3, 5 and 6 lead to a warning that names the state, followed by
            // finishClose, unless the failure is a CancellationException. Cancellations and all
            // other states only get the earlier stop.
            if ((state == 3 || state == 5 || state == 6) && !(throwable instanceof CancellationException)) {
                LogUtil.warn("CaptureSession",
                        "Opening session with fail ".concat(EnumValues.nameOf(((CameraSession) this.value).state)),
                        throwable);
                ((CameraSession) this.value).finishClose();
            }
        }
    }

    /**
     * Returns the wrapped InputContentInfo itself.
     */
    @Override
    public final Object getInputContentInfo() {
        return (InputContentInfo) this.value;
    }

    /**
     * Kind 2 never handles items. Kind 4 defers to the Toolbar's E0 callback and reports false
     * when none is set. Every other kind treats value as a navigation view and runs the
     * bottom-navigation routing below.
     */
    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        int kind = this.kind;
        switch (kind) {
            case 2:
                return false;
            case 4: {
                MenuCallback callback = ((Toolbar) this.value).E0;
                return callback != null && callback.onMenuItemSelected(menu, item);
            }
            default: {
                com.google.android.material.navigation.n_2 navigationView =
                        (com.google.android.material.navigation.n_2) this.value;
                int navigationFlag = com.google.android.material.navigation.n_2.i;
                // With no selection listener h, nothing is routed and the method returns false.
                com.google.android.material.navigation.l_2 selectedListener = navigationView.h;
                if (selectedListener != null) {
                    z_2 wrapper = (z_2) selectedListener;
                    // The listener's e field is taken as the BottomNavigationController that owns
                    // the selected index and the navigation view.
                    BottomNavigationController navigation = (BottomNavigationController) wrapper.e;
                    boolean navigated;
                    // Checking selectedIndex for a negative value first protects the getItem call.
                    // Picking the already-selected item again ends in a true result without any
                    // navigation.
                    if (navigation.selectedIndex >= 0 && navigation.navigationView.getMenu()
                            .getItem(((BottomNavigationController) wrapper.e).selectedIndex).getItemId() == item.getItemId()) {
                        // the item already shown was picked again
                        navigated = false;
                    } else {
                        MenuController controller = (BottomNavigationController) wrapper.e;
                        new Intent();
                        // The controller's activity is used as a BaseMenuActivity. Each resource
                        // lookup, intent, analytics call and finish below goes through it.
                        BaseMenuActivity activity = (BaseMenuActivity) controller.activity;
                        int itemId = item.getItemId();
                        // Items that act without opening a screen leave handleItem early: the
                        // route, the social links, the sites and up-navigation. Leaving
                        // chooseIntent means an intent is ready and goes on to startActivity.
                        handleItem: {
                            Intent intent;
                            chooseIntent: {
                                // Each comparison resolves a menu id from its resource name at
                                // call time, so the first name in this chain whose id equals the
                                // item id wins.
                                if (itemId == activity.getResources()
                                        .getIdentifier("menu_lojas", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarLojasActivity.class).getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_lojas_expansao", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarLojasAreaExpansaoActivity.class)
                                            .getClass());
                                    // The AreaExpansao screens receive an "area" extra taken from
                                    // a string resource; the plain list screens get no extra.
                                    intent.putExtra("area", activity.getString(R.string.area_loja_expansao));
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_alimentacao", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarLojasAlimentacaoActivity.class)
                                            .getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_alimentacao_expansao", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory
                                            .create(ListarLojasAlimentacaoAreaExpansaoActivity.class).getClass());
                                    intent.putExtra("area", activity.getString(R.string.area_alimentacao_expansao));
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_fidelidade", "id", activity.getPackageName())) {
                                    // Reads the stored client JSON from the "cliente" preferences.
                                    // A missing entry yields "", and new JSONObject("") throws, so
                                    // both missing and malformed data fall back to an empty
                                    // object, which then leads to the login screen.
                                    SharedPreferences sharedPreferences = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
                                    JSONObject cliente;
                                    try {
                                        cliente = new JSONObject(sharedPreferences.getString("cliente_objeto", ""));
                                    } catch (JSONException ignored) {
                                        cliente = new JSONObject();
                                    }
                                    // For example, token "abc" with codigo_modalidade "X" opens
                                    // ProgramaDeFidelidadeActivity. An empty token, or a
                                    // codigo_modalidade that is absent, JSON null or empty, falls
                                    // through to LoginFidelidadeActivity.
                                    if (!SessaoUtil.getToken(activity).equalsIgnoreCase("")) {
                                        String codigoModalidade;
                                        try {
                                            if (!cliente.isNull("codigo_modalidade")) {
                                                codigoModalidade = cliente.getString("codigo_modalidade");
                                            } else {
                                                codigoModalidade = "";
                                            }
                                        } catch (JSONException ignored) {
                                            codigoModalidade = "";
                                        }
                                        if (!codigoModalidade.equalsIgnoreCase("")) {
                                            intent = new Intent(activity,
                                                    RalratroPlazaApplication.activityFactory
                                                    .create(ProgramaDeFidelidadeActivity.class).getClass());
                                            // Leaving chooseIntent here skips the login assignment
                                            // below and goes straight to startActivity.
                                            break chooseIntent;
                                        }
                                    }
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(LoginFidelidadeActivity.class)
                                            .getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_filmes", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarFilmesActivity.class).getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_espetaculos", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarEspetaculosActivity.class)
                                            .getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_estacionamento", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(EstacionamentoActivity.class)
                                            .getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_guardar_vaga", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(GuardarVagaActivity.class).getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_shopping", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ShoppingActivity.class).getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_servicos_shopping", "id", activity.getPackageName())) {
                                    intent = new Intent(activity,
                                            RalratroPlazaApplication.activityFactory.create(ListarServicosDoShoppingActivity.class)
                                            .getClass());
                                } else if (itemId == activity.getResources()
                                        .getIdentifier("menu_planta", "id", activity.getPackageName())) {
                                    // The plan intent is built by FloorPlanIntents.create instead
                                    // of the activity factory, yet it is started and finished like
                                    // the rest.
                                    intent = FloorPlanIntents.create(activity);
                                } else {
                                    if (itemId == activity.getResources()
                                            .getIdentifier("menu_como_chegar", "id", activity.getPackageName())) {
                                        // Both coordinates come from string resources. A
                                        // non-numeric value makes parseDouble throw
                                        // NumberFormatException before any route opens, and the
                                        // break below skips startActivity and finish.
                                        double latitude = Double.parseDouble(activity.getResources()
                                                .getString(R.string.latitude_shopping));
                                        double longitude = Double.parseDouble(activity.getResources()
                                                .getString(R.string.longitude_shopping));
                                        activity.trackingHelper.openRoute(latitude, longitude,
                                                activity.getString(R.string.endereco_shopping));
                                        break handleItem;
                                    }
                                    if (itemId == activity.getResources()
                                            .getIdentifier("menu_eventos", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarEventosActivity.class)
                                                .getClass());
                                    } else if (itemId == activity.getResources()
                                            .getIdentifier("menu_promocoes", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarPromocoesActivity.class)
                                                .getClass());
                                    } else if (itemId == activity.getResources()
                                            .getIdentifier("menu_noticias", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarNoticiasActivity.class)
                                                .getClass());
                                    } else if (itemId == activity.getResources()
                                            .getIdentifier("menu_favoritos", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarFavoritosActivity.class)
                                                .getClass());
                                    } else if (itemId == activity.getResources()
                                            .getIdentifier("menu_meus_cupons", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarMeusCuponsActivity.class)
                                                .getClass());
                                    } else if (itemId == activity.getResources()
                                            .getIdentifier("menu_cupons", "id", activity.getPackageName())) {
                                        intent = new Intent(activity,
                                                RalratroPlazaApplication.activityFactory.create(ListarCuponsActivity.class)
                                                .getClass());
                                    } else {
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_facebook", "id", activity.getPackageName())) {
                                            // Each social item logs an "abrir_aplicativo" event
                                            // whose bundle holds "categoria" and "aplicativo"
                                            // values from string resources, then calls the
                                            // matching trackingHelper opener. It then leaves
                                            // handleItem, so the current screen stays open.
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_facebook, bundle, "aplicativo");
                                            activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                                            activity.trackingHelper.openFacebook();
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_instagram", "id", activity.getPackageName())) {
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_instagram, bundle, "aplicativo");
                                            activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                                            activity.trackingHelper.openInstagram();
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_twitter", "id", activity.getPackageName())) {
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_twitter, bundle, "aplicativo");
                                            activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                                            activity.trackingHelper.openTwitter();
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_youtube", "id", activity.getPackageName())) {
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_youtube, bundle, "aplicativo");
                                            activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                                            activity.trackingHelper.openYoutube();
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_site", "id", activity.getPackageName())) {
                                            // The site items log "abrir_navegador" with
                                            // "categoria", "item_nome" and a "mini_browser" value.
                                            // The boolean resource site_url_externo picks the
                                            // branch: true calls setTrackingScreen with the URL
                                            // and records ga_sucesso_nao, while false records
                                            // ga_sucesso_sim and calls setTrackingProperty with
                                            // the URL and menu title.
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_site, bundle, "item_nome");
                                            if (RalratroPlazaApplication.instance.getResources()
                                                    .getBoolean(R.bool.site_url_externo)) {
                                                activity.setTrackingScreen(activity.getString(R.string.site_url));
                                                AnalyticsParams.putString(activity, R.string.ga_sucesso_nao, bundle,
                                                        "mini_browser");
                                            } else {
                                                AnalyticsParams.putString(activity, R.string.ga_sucesso_sim, bundle,
                                                        "mini_browser");
                                                activity.setTrackingProperty(activity.getString(R.string.site_url),
                                                        activity.getString(R.string.menu_site));
                                            }
                                            activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_site_2", "id", activity.getPackageName())) {
                                            // Mirrors menu_site using site_url_2, menu_site_2,
                                            // ga_site2 and the site_url_2_externo flag; only the
                                            // order of the tracking call and the mini_browser
                                            // value differs in the external branch.
                                            Bundle bundle = new Bundle();
                                            AnalyticsParams.putString(activity, R.string.ga_tela_inicial, bundle, "categoria");
                                            AnalyticsParams.putString(activity, R.string.ga_site2, bundle, "item_nome");
                                            if (RalratroPlazaApplication.instance.getResources()
                                                    .getBoolean(R.bool.site_url_2_externo)) {
                                                AnalyticsParams.putString(activity, R.string.ga_sucesso_nao, bundle,
                                                        "mini_browser");
                                                activity.setTrackingScreen(activity.getString(R.string.site_url_2));
                                            } else {
                                                AnalyticsParams.putString(activity, R.string.ga_sucesso_sim, bundle,
                                                        "mini_browser");
                                                activity.setTrackingProperty(activity.getString(R.string.site_url_2),
                                                        activity.getString(R.string.menu_site_2));
                                            }
                                            activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
                                            break handleItem;
                                        }
                                        if (itemId == activity.getResources()
                                                .getIdentifier("menu_qrcode", "id", activity.getPackageName())) {
                                            intent = new Intent(activity,
                                                    RalratroPlazaApplication.activityFactory.create(QRCodeActivity.class)
                                                    .getClass());
                                        } else if (itemId == activity.getResources()
                                                .getIdentifier("menu_sobre", "id", activity.getPackageName())) {
                                            intent = new Intent(activity,
                                                    RalratroPlazaApplication.activityFactory.create(SobreActivity.class)
                                                    .getClass());
                                        } else {
                                            // Only menu_menu opens MenuActivity here; any id not
                                            // matched anywhere above reaches the up-navigation
                                            // branch.
                                            if (itemId != activity.getResources()
                                                    .getIdentifier("menu_menu", "id", activity.getPackageName())) {
                                                // any other item navigates up to the parent screen
                                                Intent parentIntent = CompatUtils.getParentActivityIntent(activity);
                                                if (parentIntent != null) {
                                                    // FLAG_ACTIVITY_CLEAR_TOP together with
                                                    // FLAG_ACTIVITY_SINGLE_TOP, so an existing parent
                                                    // instance is reused and the screens above it are
                                                    // cleared. Without a parent declared, nothing
                                                    // happens.
                                                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    v_2.b(activity, parentIntent);
                                                }
                                                // Up-navigation also counts as navigated, so the
                                                // method still returns false afterwards.
                                                break handleItem;
                                            }
                                            intent = new Intent(activity,
                                                    RalratroPlazaApplication.activityFactory.create(MenuActivity.class)
                                                    .getClass());
                                        }
                                    }
                                }
                            }
                            // The chosen intent is always started before the finish decision, so
                            // the new screen launches even when the current one stays.
                            activity.startActivity(intent);
                            Context context = activity;
                            // dialog-styled screens keep the current activity underneath
                            if (!(context instanceof DestaquesActivity)
                                    && intent.resolveActivityInfo(context.getPackageManager(), 129).theme
                                    != R.style.Theme_Mobitsplaza_Dialog_ActionBar) {
                                activity.finish();
                            }
                        }
                        // Every exit from handleItem reaches this line, the early breaks included,
                        // so every routed item ends as navigated.
                        navigated = true;
                    }
                    // The final result is true only when the current item was picked again; after
                    // any navigation, or with no listener, it is false.
                    if (!navigated) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final Uri getContentUri() {
        return ((InputContentInfo) this.value).getContentUri();
    }

    /**
     * Resolves the theme's homeAsUpIndicator through n()'s context. A nonzero resource id is
     * loaded with CompatUtils.getDrawable; otherwise the array's own drawable at index 0 is used,
     * which can be null when the attribute is unset. The array is recycled only after the drawable
     * is read, since a recycled TypedArray must not be read again.
     */
    @Override
    public final Drawable x() {
        Context context = n();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, new int[]{R.attr.homeAsUpIndicator});
        int resourceId;
        Drawable drawable;
        if (obtainStyledAttributes.hasValue(0) && (resourceId = obtainStyledAttributes.getResourceId(0, 0)) != 0) {
            drawable = CompatUtils.getDrawable(context, resourceId);
        } else {
            drawable = obtainStyledAttributes.getDrawable(0);
        }
        obtainStyledAttributes.recycle();
        return drawable;
    }

    /**
     * Encodes obj into a string. An IOException from the encoder is swallowed, and whatever was
     * written before it is still returned, so a failed encode can yield a partial or empty string.
     */
    public final String writeToString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeTo(obj, stringWriter);
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
    }

    /**
     * Builds a new JsonEncoderContext on each call from the EncoderConfig held in value, passing
     * its object encoders, value encoders, fallback encoder and null-skipping setting. Calls share
     * nothing but that config. The object is added, the context closed, and only then is the
     * underlying writer flushed.
     */
    public final void writeTo(Object obj, Writer writer) throws IOException {
        EncoderConfig config = (EncoderConfig) this.value;
        JsonEncoderContext encoderContext = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders,
                config.fallbackEncoder, config.ignoreNullValues);
        encoderContext.add(obj);
        encoderContext.close();
        // The flush goes to the caller's writer; for writeToString that is the StringWriter whose
        // contents are returned next.
        encoderContext.writer.flush();
    }
}
