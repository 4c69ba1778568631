/*
 * Shows a mall floor plan on Google Maps, one floor at a time, with store and amenity markers the
 * user can filter. When the map is ready it shows a spinner and requests the floor list. On
 * success it builds the filters, picks the starting floor and calls updateMapCamera. That method
 * activates the matching indoor level through ativarIndoorLevel, which redraws the markers and
 * dismisses the spinner. The floor buttons and the filter screen result change pisoIndex or
 * filtros and go back through the same camera or redraw path. Shared state is held in pisos,
 * pisoIndex, filtros, map, spinner, market and isFromStore.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.ServiceRequest;
import app.cookie.SessaoUtil;
import app.data.ItemRecord;
import app.data.MallFloor;
import app.maps.PlaceTypeUtils;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.marketcloud.MarketCloudListener;
import br.com.ralratro.mobitsplaza.model.FiltroDaPlanta;
import br.com.ralratro.mobitsplaza.model.Loja;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.IndoorLevel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Gets onMapReady as the map fragment's callback and the two conexaoRetornou callbacks as the
 * listener of the floor request it submits.
 */
public class PlantaGoogleMapsActivity extends BaseActivity implements OnMapReadyCallback, ResponseListener {
    public static final int DEFAULT_VALUE;
    public AlertDialog alertDialog;
    public CameraPosition cameraPosition;
    public ServiceRequest connection;
    public ImageView descerButton;
    /**
     * Is null until the first successful load, which also keeps the options menu hidden;
     * redrawMarkers reads it and must not run before it is set.
     */
    public ArrayList<FiltroDaPlanta> filtros;
    public TextView floorNameView;
    public IndoorBuilding indoorBuilding;
    /**
     * Is true while the screen is focused on the store in market. It centers the camera on that
     * store and opens the store's info window. Changing floor or opening the filters clears it.
     */
    public boolean isFromStore;
    /**
     * Maps each amenity marker to its record; redrawMarkers replaces it with an empty map on every
     * redraw.
     */
    public HashMap<Marker, ItemRecord> itemMarkers;
    public FusedLocationProviderClient locationClient;
    /**
     * Holds the current floor's south-west and north-east corners, rebuilt in updateMapCamera.
     */
    public LatLngBounds lojaBounds;
    public HashMap<Marker, Loja> lojaMarkers;
    public GoogleMap map;
    /**
     * Is the store received in the "loja" extra, if there was one.
     */
    public Loja market;
    /**
     * Holds the floors from the service response and is null until conexaoRetornouComSucesso runs.
     */
    public ArrayList<MallFloor> pisos;
    /**
     * Is an index into pisos; the floor buttons keep it between 0 and pisos.size() - 1.
     */
    public int pisoIndex = 0;
    /**
     * Is set by showLoading; redrawMarkers and both request callbacks call isShowing on it, so
     * showLoading must run before them, as onMapReady does.
     */
    public ProgressDialog spinner = null;
    public ImageView subirButton;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planta);
        this.cameraPosition = null;
        this.floorNameView = null;
        this.pisos = null;
        this.lojaMarkers = new HashMap<>();
        this.itemMarkers = new HashMap<>();
        this.isFromStore = false;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Loading starts only in onMapReady, after the map arrives asynchronously.
        mapFragment.getMapAsync(this);
        Intent it = getIntent();
        // A "loja" extra opens the plan focused on that store; without it the default floor is
        // used.
        if (it != null) {
            this.market = (Loja) it.getParcelableExtra("loja");
            if (this.market != null) {
                this.isFromStore = true;
            }
        }
        // Supplies the last known position for minhaLocalizacao.
        this.locationClient = new FusedLocationProviderClient(this);
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without a store leaves the previous market and isFromStore as they were,
        // and nothing is reloaded here; the new store takes effect on the next camera update or
        // redraw.
        if (intent != null) {
            this.market = (Loja) intent.getParcelableExtra("loja");
            if (this.market != null) {
                this.isFromStore = true;
            }
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the filter screen counts as another screen view.
        AnalyticsTracker.trackScreen(this, getString(R.string.ga_mapa_do_shopping));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1502 is the request code sent from onOptionsItemSelected.
        // An empty selection leaves the current filters unchanged.
        if (requestCode == 1502 && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<FiltroDaPlanta> filtrados = intent.getParcelableArrayListExtra("filtros_selecionados");
            if (filtrados != null && filtrados.size() != 0) {
                if (this.filtros == null) {
                    this.filtros = new ArrayList<>();
                } else {
                    this.filtros.clear();
                }
                this.filtros.addAll(filtrados);
                // Takes the same lock as ativarIndoorLevel; before the floors load there is
                // nothing to redraw.
                synchronized (this) {
                    if (this.pisos != null) {
                        redrawMarkers();
                    }
                }
            }
        }
    }

    /**
     * Clears the map and rebuilds all markers for the floor at pisoIndex from the current filters.
     * Stores come from the floor's units and amenities from its places. A null pisos shows an
     * error dialog instead. It ends by dismissing the spinner, which makes it the step that closes
     * the loading dialog after a load.
     */
    public final void redrawMarkers() {
        this.map.clear();
        Log.e("PlantaGoogleMapsActivity", "map.clear()");
        this.floorNameView = null;
        this.lojaMarkers = new HashMap<>();
        this.itemMarkers = new HashMap<>();
        if (this.pisos != null) {
            if (this.pisos.get(this.pisoIndex).units != null) {
                for (Loja l : (ArrayList<Loja>) this.pisos.get(this.pisoIndex).units) {
                    // Filters 0 and 1 are read by position. This relies on the sorted,
                    // de-duplicated filter list keeping "loja" and "alimentacao" in those two
                    // slots. A store is drawn by filter 0 when it is not a restaurant and by
                    // filter 1 when it is. Stores with a zero latitude or longitude are treated as
                    // having no position and are skipped.
                    if (this.filtros.get(0).named && l.latitude != 0.0f && l.longitude != 0.0f && !l.alimentacao) {
                        addStoreMarker(l);
                    }
                    if (this.filtros.get(1).named && l.latitude != 0.0f && l.longitude != 0.0f && l.alimentacao) {
                        addStoreMarker(l);
                    }
                }
            }
            if (this.pisos.get(this.pisoIndex).places != null) {
                for (ItemRecord ir : (ArrayList<ItemRecord>) this.pisos.get(this.pisoIndex).places) {
                    boolean selected = false;
                    // The loop does not stop at the first hit; any named filter whose name matches
                    // the label ignoring case selects the place, so a label "Banheiro" matches a
                    // named filter "banheiro".
                    for (FiltroDaPlanta fp : this.filtros) {
                        if (fp.named && ir.label.equalsIgnoreCase(fp.name)) {
                            selected = true;
                        }
                    }
                    // A place needs both coordinates to be drawn; minimum is used as the latitude
                    // and maximum as the longitude.
                    if (ir.minimum != null && ir.maximum != null && selected) {
                        LatLng latLon = new LatLng((double) ir.minimum.floatValue(), (double) ir.maximum.floatValue());
                        // The icon and title both come from the place's code through
                        // PlaceTypeUtils, not from its label.
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(PlaceTypeUtils.amenityIconRes(ir.code));
                        MarkerOptions options = new MarkerOptions();
                        options.title(getString(PlaceTypeUtils.amenityLabel(ir.code)));
                        options.position(latLon);
                        options.icon(icon);
                        // Centers the icon on the point.
                        options.anchor(0.5f, 0.5f);
                        Marker marker = this.map.addMarker(options);
                        this.itemMarkers.put(marker, ir);
                    }
                }
            }
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage(R.string.erro_inesperado);
            alertBuilder.setPositiveButton("Ok", new PlantaDialogClickListener(this, 2));
            this.alertDialog = alertBuilder.create();
            this.alertDialog.setCancelable(false);
            this.alertDialog.setCanceledOnTouchOutside(false);
            this.alertDialog.show();
        }
        // Needs spinner to be non-null.
        if (this.spinner.isShowing()) {
            this.spinner.dismiss();
        }
    }

    /**
     * Turning on the my-location layer throws SecurityException without location permission; that
     * case only shows a snackbar. On success the last known location is passed to a
     * MarketCloudListener built with 16 and this activity.
     */
    public void minhaLocalizacao(View v) {
        try {
            this.map.setMyLocationEnabled(true);
            this.locationClient.getLastLocation().addOnSuccessListener(this, new MarketCloudListener(16, this));
        } catch (SecurityException e) {
            View coordenada = findViewById(R.id.planta_layout);
            Snackbar.make(coordenada, R.string.sem_permissao_buscar_posicao, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs a floor-down selection, then moves one floor down.
     */
    public void descerPiso(View v) {
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_planta)));
        params.putString("item_nome", truncateFirebaseParam("piso inferior"));
        firebaseAnalytics.logEvent("selecionar_item", params);
        changeFloor(0);
    }

    /**
     * Logs a floor-up selection, then moves one floor up.
     */
    public void subirPiso(View v) {
        Bundle params = new Bundle();
        params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_planta)));
        params.putString("item_nome", truncateFirebaseParam("piso superior"));
        firebaseAnalytics.logEvent("selecionar_item", params);
        changeFloor(1);
    }

    /** Moves one floor up when {@code i} is 1, otherwise one floor down. */
    public final void changeFloor(int i) {
        MallFloor fp = null;
        // Without a network the floor stays the same and only a snackbar is shown.
        if (!RalratroPlazaApplication.isNetworkAvailable()) {
            View coordenada = findViewById(R.id.planta_layout);
            Snackbar.make(coordenada, R.string.sem_internet_lista, Snackbar.LENGTH_LONG).show();
            return;
        }
        // Once the user changes floor, the camera goes to the floor center rather than the store.
        this.isFromStore = false;
        // For example, with 3 floors and pisoIndex 1, going up gives index 2: the down button is
        // enabled and the up button disabled. At either end the method returns before touching the
        // camera.
        if (i == 1) {
            if (this.pisoIndex == this.pisos.size() - 1) {
                return;
            }
            enableButton(this.descerButton);
            this.pisoIndex++;
            if (this.pisoIndex == this.pisos.size() - 1) {
                disableButton(this.subirButton);
            }
        } else if (this.pisoIndex != 0) {
            enableButton(this.subirButton);
            this.pisoIndex--;
            if (this.pisoIndex == 0) {
                disableButton(this.descerButton);
            }
        } else {
            return;
        }
        // The markers are redrawn only through ativarIndoorLevel, so they change only if the
        // indoor building is known.
        updateMapCamera();
        fp = this.pisos.get(this.pisoIndex);
        TextView nomeDoPiso = findViewById(R.id.planta_nome_piso);
        nomeDoPiso.setText(fp.name);
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest op) {
        // The floor buttons are looked up here, so enableButton and disableButton can only be used
        // on them after a successful load.
        this.subirButton = (ImageView) findViewById(R.id.planta_bt_subir);
        this.descerButton = (ImageView) findViewById(R.id.planta_bt_descer);
        this.pisos = (ArrayList) op.getResult();
        // An empty floor list falls through to the error dialog below.
        if (this.pisos.size() > 0) {
            // Seeds the filters with the two fixed names, then adds one per place label on every
            // floor. Each floor's places list must be non-null here, while redrawMarkers allows a
            // null list.
            this.filtros = new ArrayList<>();
            FiltroDaPlanta alimentacao = new FiltroDaPlanta("alimentacao");
            this.filtros.add(alimentacao);
            FiltroDaPlanta loja = new FiltroDaPlanta("loja");
            this.filtros.add(loja);
            for (int ii = 0; ii < this.pisos.size(); ii++) {
                MallFloor fp = this.pisos.get(ii);
                for (int ix = 0; ix < fp.places.size(); ix++) {
                    ItemRecord ir = (ItemRecord) fp.places.get(ix);
                    FiltroDaPlanta filtroDaPlanta = new FiltroDaPlanta(ir.label);
                    this.filtros.add(filtroDaPlanta);
                }
            }
            // Sorts the filters and drops duplicates
            TreeSet<FiltroDaPlanta> filtrosTratados = new TreeSet<>(new FiltroDaPlanta());
            filtrosTratados.addAll(this.filtros);
            this.filtros.clear();
            this.filtros.addAll(filtrosTratados);
            try {
                // Picks the first floor marked defaultPlan, or floor 0 if none is; for flags
                // [false, true, false] the start is floor 1.
                if (!this.isFromStore) {
                    int j = 0;
                    while (true) {
                        if (j >= this.pisos.size()) {
                            j = 0;
                            break;
                        } else if (this.pisos.get(j).defaultPlan) {
                            break;
                        } else {
                            j++;
                        }
                    }
                    this.pisoIndex = j;
                } else {
                    // Picks the first floor whose mallId equals the store's floorId, or floor 0 if
                    // none matches.
                    int i2;
                    if (this.pisos != null) {
                        i2 = 0;
                        while (true) {
                            if (i2 >= this.pisos.size()) {
                                i2 = 0;
                                break;
                            } else if (this.pisos.get(i2).mallId == this.market.floorId) {
                                break;
                            } else {
                                i2++;
                            }
                        }
                    } else {
                        i2 = 404;
                    }
                    this.pisoIndex = i2;
                }
                Bundle params = new Bundle();
                params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_planta)));
                params.putString("item_nome", truncateFirebaseParam(this.pisos.get(this.pisoIndex).name));
                firebaseAnalytics.logEvent("ver_item", params);
                // Shows the floor bar and the name of the chosen floor.
                if (this.pisos != null && this.pisos.size() != 0) {
                    findViewById(R.id.planta_barra_com_botoes_piso).setVisibility(View.VISIBLE);
                    TextView nomeDoPiso = findViewById(R.id.planta_nome_piso);
                    nomeDoPiso.setText(this.pisos.get(this.pisoIndex).name);
                }
                // Enables both buttons, then disables the one at an end; with a single floor both
                // end up disabled.
                if (this.pisos != null && this.pisos.size() != 0) {
                    enableButton(this.descerButton);
                    enableButton(this.subirButton);
                    if (this.pisoIndex == 0) {
                        disableButton(this.descerButton);
                    }
                    if (this.pisoIndex == this.pisos.size() - 1) {
                        disableButton(this.subirButton);
                    }
                }
                // filtros is now set, so onPrepareOptionsMenu lets the filter menu show.
                supportInvalidateOptionsMenu();
                // The spinner is left showing on this path; redrawMarkers dismisses it once the
                // indoor level is activated.
                updateMapCamera();
                return;
            } catch (IndexOutOfBoundsException e) {
                showErrorDialog(getResources().getString(R.string.erro_conexao_inesperado));
                return;
            }
        }
        // Reached only when the response holds no floors.
        if (this.spinner.isShowing()) {
            this.spinner.dismiss();
        }
        showErrorDialog(getResources().getString(R.string.erro_conexao_inesperado));
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest op) {
        if (this.spinner.isShowing()) {
            this.spinner.dismiss();
        }
        // Hides the floor buttons after a failed load.
        findViewById(R.id.planta_barra_com_botoes_piso).setVisibility(View.GONE);
        Log.e("PlantaGoogleMapsActivity", getResources().getString(R.string.erro_conexao_planta) + op.error);
        String mensagem = op.error.getMessageText();
        showErrorDialog(mensagem);
    }

    /**
     * Shows a dialog that cannot be cancelled by back. It offers retry, with listener code 1, and
     * cancel, with code 0, so the user must pick one.
     */
    public final void showErrorDialog(String mensagem) {
        AlertDialog.Builder alternativeBuilder = new AlertDialog.Builder(this);
        alternativeBuilder.setTitle(getResources().getString(R.string.erro));
        alternativeBuilder.setMessage(mensagem);
        alternativeBuilder.setPositiveButton(getString(R.string.tentar_novamente), new PlantaDialogClickListener(this, 1));
        alternativeBuilder.setNegativeButton(getString(R.string.cancelar), new PlantaDialogClickListener(this, 0));
        Dialog dialogWarn = alternativeBuilder.create();
        dialogWarn.setCancelable(false);
        dialogWarn.show();
    }

    /**
     * Full alpha marks the button as active; the button must have a background drawable.
     */
    public final void enableButton(ImageView b) {
        b.setEnabled(true);
        b.getBackground().setAlpha(255);
    }

    /**
     * An alpha of 125 out of 255 dims the button to about half opacity.
     */
    public final void disableButton(ImageView b) {
        b.setEnabled(false);
        b.getBackground().setAlpha(125);
    }

    /**
     * Creates a new indeterminate dialog only when none is showing, so repeated calls do not stack
     * dialogs.
     */
    public final void showLoading() {
        if (this.spinner == null || !this.spinner.isShowing()) {
            this.spinner = ProgressDialog.show(this, null, getString(R.string.carregando), true);
            this.spinner.setCancelable(false);
        }
    }

    /**
     * Draws the inflated icone_loja layout into a bitmap and adds it as the store's marker at the
     * store's coordinates. Restaurants get a different icon.
     */
    public final void addStoreMarker(Loja loja) {
        LatLng locationOnMap = new LatLng((double) loja.latitude, (double) loja.longitude);
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout ll = new LinearLayout(this);
        View v = (RelativeLayout) inflater.inflate(R.layout.icone_loja, ll, false);
        ImageView iconeLoja = (ImageView) v.findViewById(R.id.imagem_icone_loja);
        TextView textoLoja = (TextView) v.findViewById(R.id.nome_icone_loja);
        if (loja.alimentacao) {
            iconeLoja.setImageResource(R.drawable.icone_loja_pnm_mapa);
        } else {
            iconeLoja.setImageResource(R.drawable.icone_loja_mapa);
        }
        textoLoja.setText(loja.name);
        // Measures the text with unspecified specs so its natural size is known before the layout
        // is measured.
        textoLoja.measure(0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Copies the measured text size into the icon's layout params object, which is then set on
        // the root view.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iconeLoja.getLayoutParams();
        params2.width = textoLoja.getMeasuredWidth();
        params2.height = textoLoja.getMeasuredHeight();
        v.setLayoutParams(params2);
        // The store name is only shown when zoomed in closely enough
        if (this.cameraPosition == null || this.cameraPosition.zoom < 19.5f) {
            textoLoja.setVisibility(View.GONE);
        } else {
            textoLoja.setVisibility(View.VISIBLE);
        }
        textoLoja.setGravity(Gravity.CENTER);
        // The bitmap takes the root view's measured size, which the view is then drawn into.
        Bitmap marcadorLojaIcon = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(marcadorLojaIcon);
        v.layout(0, 0, 0, 0);
        v.draw(c);
        BitmapDescriptor bmDescriptor = BitmapDescriptorFactory.fromBitmap(marcadorLojaIcon);
        Drawable marcador = iconeLoja.getDrawable();
        // Anchors the marker at the vertical middle of the icon
        float anchorV = (((float) marcador.getIntrinsicHeight()) / 2.0f) / ((float) v.getMeasuredHeight());
        MarkerOptions lojaMarker = new MarkerOptions();
        lojaMarker.title(loja.name);
        lojaMarker.position(locationOnMap);
        lojaMarker.icon(bmDescriptor);
        lojaMarker.anchor(0.5f, anchorV);
        Marker marker = this.map.addMarker(lojaMarker);
        this.lojaMarkers.put(marker, loja);
        // Opens the info window only for the store the screen was opened for, and only while
        // isFromStore is still true.
        if (this.isFromStore && this.market.id == loja.id) {
            marker.showInfoWindow();
        }
    }

    /**
     * With floors loaded, moves the camera to the current floor's center and rebuilds lojaBounds.
     * The store's own position is used instead when isFromStore is set and both coordinates are
     * non-zero. It then registers a map-loaded callback, finds the indoor building and activates
     * the matching level.
     */
    public final void updateMapCamera() {
        double latitude;
        double longitude;
        double southwestLatitude;
        double southwestLongitude;
        double northeastLatitude;
        double northeastLongitude;
        if (!(this.pisos == null || this.pisos.size() == 0)) {
            latitude = this.pisos.get(this.pisoIndex).centerLatitude;
            longitude = this.pisos.get(this.pisoIndex).centerLongitude;
            southwestLatitude = this.pisos.get(this.pisoIndex).swLatitude;
            southwestLongitude = this.pisos.get(this.pisoIndex).swLongitude;
            northeastLatitude = this.pisos.get(this.pisoIndex).neLatitude;
            northeastLongitude = this.pisos.get(this.pisoIndex).neLongitude;
            this.lojaBounds = new LatLngBounds(new LatLng(southwestLatitude, southwestLongitude), new LatLng(northeastLatitude, northeastLongitude));
            if (this.isFromStore && this.market.latitude != 0.0f && this.market.longitude != 0.0f) {
                latitude = (double) this.market.latitude;
                longitude = (double) this.market.longitude;
            }
            this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
        this.map.setOnMapLoadedCallback(new PlantaActivityHolder(this));
        Log.e("PlantaGoogleMapsActivity", "trocaIndoorLevel: " + this.indoorBuilding);
        // The focused building is cached after the first lookup. If the map has none yet, the
        // method returns without activating a level or redrawing the markers.
        if (this.indoorBuilding == null) {
            this.indoorBuilding = this.map.getFocusedBuilding();
            Log.e("PlantaGoogleMapsActivity", "map.getFocusedBuilding(): " + this.indoorBuilding);
            if (this.indoorBuilding == null) {
                return;
            }
        }
        ativarIndoorLevel();
    }

    /**
     * Looks for the indoor level whose short name matches the current floor's googleMapsId,
     * ignoring case. For each match it redraws the markers and activates the level, so with no
     * match the markers stay as they were.
     */
    public final void ativarIndoorLevel() {
        Log.e("PlantaGoogleMapsActivity", "ativarIndoorLevel: " + this.indoorBuilding);
        IndoorBuilding indoorBuilding2 = this.indoorBuilding;
        for (IndoorLevel indoorLevel : indoorBuilding2.getLevels()) {
            if (indoorLevel.getShortName().equalsIgnoreCase(this.pisos.get(this.pisoIndex).googleMapsId)) {
                synchronized (this) {
                    if (this.pisos != null) {
                        redrawMarkers();
                    }
                }
                indoorLevel.activate();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the request started in onMapReady and drops the reference before the activity
        // goes away.
        if (this.connection != null) {
            this.connection.cancel();
            this.connection = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bt_filtrar_planta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the filter menu hidden until the first successful load.
        return this.filtros != null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bt_filtro_planta) {
            // Opening the filters ends the store focus, so the next redraw neither centers on nor
            // highlights that store.
            this.isFromStore = false;
            Intent filterIntent = new Intent(getApplicationContext(),
                    RalratroPlazaApplication.sdkClient.createInstance(ListarFiltrosDaPlantaActivity.class).getClass());
            // The current filters go to the filter screen, whose result comes back in
            // onActivityResult with request code 1502.
            filterIntent.putExtra("filtrar", this.filtros);
            startActivityForResult(filterIntent, 1502);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int readNavigationType() {
        Intent it = getIntent();
        if (it == null || !it.hasExtra("loja")) {
            return super.readNavigationType();
        }
        return getResources().getInteger(R.integer.config_sem_menu_com_up);
    }

    @Override
    public void onMapReady(GoogleMap map2) {
        showLoading();
        this.map = map2;
        this.connection = new ServiceRequest(this, SessaoUtil.getCookie(this), 7);
        this.connection.submit();
    }
}
