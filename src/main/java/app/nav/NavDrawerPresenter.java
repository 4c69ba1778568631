package app.nav;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.v_2;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.ExibirSiteActivity;
import br.com.ralratro.mobitsplaza.FrameworkEstacionamentoFragmentActivity;
import br.com.ralratro.mobitsplaza.GuardarVagaActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFavoritosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarMeusCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.ListarServicosDoShoppingActivity;
import br.com.ralratro.mobitsplaza.LoginFidelidadeActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.PlantaGoogleMapsActivity;
import br.com.ralratro.mobitsplaza.ProgramaDeFidelidadeActivity;
import br.com.ralratro.mobitsplaza.QRCodeActivity;
import br.com.ralratro.mobitsplaza.ShoppingActivity;
import br.com.ralratro.mobitsplaza.SobreActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.MenuIds;
import br.com.ralratro.mobitsplaza.AttributeIds;
import br.com.ralratro.mobitsplaza.BaseMenuActivity;

import com.google.android.material.navigation.NavigationView;

import compat.ContextDrawables;

import listener.DispatchingListener;

import app.maps.ParkingUtils;

import presenter.BasePresenter;

import app.cookie.SessaoUtil;

import util.KeyboardUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the toolbar, drawer, header and menu for menu screens; setup must run before refresh,
 * onBackPressed or selectMenuItem, since they read fields it assigns.
 */
public class NavDrawerPresenter extends BasePresenter {

    // variaveis

    public NavigationView navigationView;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public MenuItem checkedItem;
    public MenuDrawerToggle drawerToggle;

    // construtor

    protected NavDrawerPresenter() {
        super(null);
    }

    // funcoes

    @Override
    public final void setup() {
        int resourceId;
        Drawable drawable;

        resourceId = ((BaseMenuActivity) this.activity).getResources().getIdentifier(
                "toolbar",
                "id",
                ((BaseMenuActivity) this.activity).getPackageName()
        );

        // The toolbar is installed as the action bar before super.setup, so the base setup sees it
        // already in place.
        this.toolbar = (Toolbar) ((BaseMenuActivity) this.activity).findViewById(resourceId);
        ((BaseMenuActivity) this.activity).z(this.toolbar);
        ((BaseMenuActivity) this.activity).w().m(true);
        ((BaseMenuActivity) this.activity).w().s();
        ((BaseMenuActivity) this.activity).w().n(true);

        super.setup();

        resourceId = ((BaseMenuActivity) this.activity).getResources().getIdentifier(
                "navigation_view",
                "id",
                ((BaseMenuActivity) this.activity).getPackageName()
        );
        // The header is taken as the first child of the navigation view's header container; a
        // layout without a header view would fail here.
        ViewGroup headerLayout = (ViewGroup) (this.navigationView = (NavigationView) ((BaseMenuActivity) this.activity).findViewById(resourceId)).l.e.getChildAt(0);
        ImageView imageViewIconeShopping = (ImageView) headerLayout.findViewById(R.id.logo_shopping_conta_header);
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.icone_shopping_menu_lateral)) {
            imageViewIconeShopping.setVisibility(View.VISIBLE);
        } else {
            imageViewIconeShopping.setVisibility(View.GONE);
        }

        Button entrarMinhaContaButton = (Button) headerLayout.findViewById(R.id.entrar_minha_conta_button);
        // Action 1 selects the account branch of NavClickListener rather than the drawer-toggle
        // branch, which needs action 0.
        entrarMinhaContaButton.setOnClickListener(new NavClickListener(this, 1));

        resourceId = ((BaseMenuActivity) this.activity).getResources().getIdentifier(
                "background_imageview",
                "id",
                ((BaseMenuActivity) this.activity).getPackageName()
        );
        // getIdentifier returns 0 when no view of that name exists, so the blurred background is
        // only built for layouts that declare it.
        if (resourceId > 0) {
            Bitmap bitmap = ParkingUtils.blurBitmap(
                    (BaseMenuActivity) this.activity,
                    BitmapFactory.decodeResource(
                            ((BaseMenuActivity) this.activity).getResources(),
                            2131231154
                    )
            );
            // The blur may yield null, and the header may lack the view even when the id exists,
            // so both are checked before setting the image.
            if (bitmap != null) {
                if (headerLayout.findViewById(resourceId) != null) {
                    ImageView view = headerLayout.findViewById(R.id.background_imageview);
                    view.setImageDrawable(new BitmapDrawable(((BaseMenuActivity) this.activity).getResources(), bitmap));
                }
            }
        }

        // Filling the header here means the account text matches the session state before the
        // drawer is first shown.
        this.updateHeader();

        for (int i = 0; i < this.navigationView.getMenu().size(); i++) {
            // An empty font resource leaves titles unstyled; only a non-empty name adds a span.
            final String font = ((BaseMenuActivity) this.activity).getString(R.string.fonte_menu_lateral);
            MenuItem item = this.navigationView.getMenu().getItem(i);
            // Clearing the tint list keeps icons in their own colours; it is set once per item but
            // has the same effect each time.
            if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.sem_tint_icone_menu_lateral)) {
                this.navigationView.setItemIconTintList(null);
            }
            Menu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int b = 0; b < subMenu.size(); b++) {
                    MenuItem subItem = subMenu.getItem(b);
                    final SpannableString subMenuItem = new SpannableString(subItem.getTitle());
                    if (!font.isEmpty()) {
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly the
                        // title and does not grow if text is inserted at its ends.
                        subMenuItem.setSpan(new BuscaTeclaListener((BaseMenuActivity) this.activity, font), 0, subMenuItem.length(), 33);
                    }
                    subItem.setTitle(subMenuItem);
                }
            }
            String title = item.getTitle().toString();
            // The capitalization setting is compared with two other integer resources; any value
            // matching neither leaves the title unchanged.
            final int capitalization = ((BaseMenuActivity) this.activity).getResources().getInteger(R.integer.capitalization_title_menu_item_drawer);
            if (capitalization == ((BaseMenuActivity) this.activity).getResources().getInteger(R.integer.capitalization_lowercase)) {
                title = title.toLowerCase();
            } else if (capitalization == ((BaseMenuActivity) this.activity).getResources().getInteger(R.integer.capitalization_uppercase)) {
                title = title.toUpperCase();
            }
            final SpannableString itemTitle = new SpannableString(title);
            if (!font.isEmpty()) {
                itemTitle.setSpan(new BuscaTeclaListener((BaseMenuActivity) this.activity, font), 0, itemTitle.length(), 33);
            }
            item.setTitle(itemTitle);
        }
        // Selection runs after titles are replaced, so the checked item reflects the final menu.
        this.selectMenuItem();
        this.navigationView.setNavigationItemSelectedListener(
                new DispatchingListener(17, this)
        );

        resourceId = ((BaseMenuActivity) this.activity).getResources().getIdentifier(
                "drawer_layout",
                "id",
                ((BaseMenuActivity) this.activity).getPackageName()
        );
        this.drawerLayout = (DrawerLayout) ((BaseMenuActivity) this.activity).findViewById(resourceId);
        drawable = ContextDrawables.getDrawable(this.drawerLayout.getContext(), R.drawable.drawer_shadow);
        // The shadow drawable is assigned only when that DrawerLayout flag is false; otherwise the
        // default shadow stays.
        if (!DrawerLayout.C0) {
            this.drawerLayout.r0 = drawable;
            this.drawerLayout.t();
            this.drawerLayout.invalidate();
        }
        this.drawerToggle = new MenuDrawerToggle(
                this,
                (BaseMenuActivity) this.activity,
                this.drawerLayout,
                this.toolbar
        );
        // Subclass ToggleDrawerPresenter turns the toggle's drawer indicator off, since it opens
        // the drawer through its own options-menu button.
        this.drawerToggle.f(!(this instanceof ToggleDrawerPresenter));
        this.drawerLayout.a(this.drawerToggle);

        // Sync the toggle with the drawer state
        final MenuDrawerToggle myActionBarDrawerToggle = this.drawerToggle;
        // 8388611 is Gravity.START; the toggle's progress is set to 1 when the start drawer is
        // open and 0 when closed, so the icon matches state on creation.
        View viewLayout = myActionBarDrawerToggle.b.e(8388611 /* Gravity.START */);
        boolean isDrawerOpen = false;
        if (viewLayout != null) {
            isDrawerOpen = DrawerLayout.n(viewLayout);
        }
        if (isDrawerOpen) myActionBarDrawerToggle.g(1.0f);
        else myActionBarDrawerToggle.g(0.0f);
        if (myActionBarDrawerToggle.e) {
            final DrawerLayout drawerLayout = myActionBarDrawerToggle.b;
            viewLayout = drawerLayout.e(8388611 /* Gravity.START */);
            isDrawerOpen = false;
            if (viewLayout != null) {
                isDrawerOpen = DrawerLayout.n(viewLayout);
            }
            int contentDescription;
            // The content description follows the same open state, describing the action the icon
            // will perform.
            if (isDrawerOpen) contentDescription = myActionBarDrawerToggle.g;
            else contentDescription = myActionBarDrawerToggle.f;

            myActionBarDrawerToggle.e(myActionBarDrawerToggle.c, contentDescription);
        }

        resourceId = 0;
        // A theme may supply a custom navigation icon in its first attribute; a resource id of 0
        // means none and keeps the default toggle.
        TypedArray a = ((BaseMenuActivity) this.activity).obtainStyledAttributes(AttributeIds.attrs);
        resourceId = a.getResourceId(0, 0);
        a.recycle();
        if (resourceId > 0) {
            this.drawerToggle.f(false);

            final MenuDrawerToggle myActionBarDrawerToggle2 = this.drawerToggle;
            int id = 0;
            final BaseMenuActivity target = ((BaseMenuActivity) this.activity);
            final TypedArray attributes = target.obtainStyledAttributes(AttributeIds.attrs);
            id = attributes.getResourceId(0, 0);
            attributes.recycle();
            drawable = null;
            if (id != 0) {
                drawable = myActionBarDrawerToggle2.b.getResources().getDrawable(id);
            }
            // With no usable drawable, the toggle falls back to the one its first field provides,
            // so the icon is never left unset.
            if (drawable == null) {
                myActionBarDrawerToggle2.d = myActionBarDrawerToggle2.a.x();
            } else {
                myActionBarDrawerToggle2.d = drawable;
            }
            if (!myActionBarDrawerToggle2.e) {
                myActionBarDrawerToggle2.e(myActionBarDrawerToggle2.d, 0);
            }

            // Action 0 makes the custom icon open the drawer through NavClickListener, since the
            // built-in indicator is disabled.
            this.drawerToggle.h = new NavClickListener(this, 0);
        }
    }

    @Override
    public final boolean onBackPressed() {

        // An open drawer is closed first and back is reported as handled, so the screen stays.
        if (this.drawerLayout.n(this.navigationView)) {
            this.drawerLayout.c(this.navigationView, true);
            return true;
        }

        Intent upIntent = KeyboardUtil.getParentActivityIntent((BaseMenuActivity) this.activity);
        if (upIntent != null) {
            upIntent.setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            // Otherwise the parent screen is brought forward with SINGLE_TOP and CLEAR_TOP,
            // reusing an existing instance and dropping screens above it; false still lets default
            // back handling run.
            v_2.b((BaseMenuActivity) this.activity, upIntent);
        }

        return false;
    }

    /**
     * Maps the current activity type to its drawer entry; the highlights entry is the default when
     * no type matches.
     */
    public final void selectMenuItem() {
        /*
         * Caso nao use alguma dessas activities no app > nada ocorre
         */
        try {
            int mIdItem = R.id.menu_destaques;
            // Food-court screens are tested before general store screens because the former are
            // checked as a subtype inside the store branch.
            if (this.activity instanceof ListarLojasActivity) {
                String nomeAreaPadrao = ((ListarLojasActivity) this.activity).getAreaPadrao();
                if (this.activity instanceof ListarLojasAlimentacaoActivity) {
                    if (((BaseMenuActivity) this.activity).getString(R.string.area_alimentacao_expansao).equals(nomeAreaPadrao)) {
                        mIdItem = R.id.menu_alimentacao_expansao;
                    } else {
                        mIdItem = R.id.menu_alimentacao;
                    }
                } else {
                    if (((BaseMenuActivity) this.activity).getString(R.string.area_loja_expansao).equals(nomeAreaPadrao)) {
                        mIdItem = R.id.menu_lojas_expansao;
                    } else {
                        mIdItem = R.id.menu_lojas;
                    }
                }
            } else if (this.activity instanceof LoginFidelidadeActivity || this.activity instanceof ProgramaDeFidelidadeActivity) {
                mIdItem = R.id.menu_fidelidade;
            } else if (this.activity instanceof ListarFilmesActivity) {
                mIdItem = R.id.menu_filmes;
            } else if (this.activity instanceof ListarEspetaculosActivity) {
                mIdItem = R.id.menu_espetaculos;
            } else if (this.activity instanceof EstacionamentoActivity || this.activity instanceof FrameworkEstacionamentoFragmentActivity) {
                mIdItem = R.id.menu_estacionamento;
            } else if (this.activity instanceof GuardarVagaActivity) {
                mIdItem = MenuIds.menu_guardar_vaga;
            } else if (this.activity instanceof ShoppingActivity) {
                mIdItem = R.id.menu_shopping;
            } else if (this.activity instanceof ListarServicosDoShoppingActivity) {
                mIdItem = R.id.menu_servicos_shopping;
            } else {
                boolean isActivityPlantaPresente = false;
                try {
                    // The indoor map screen is looked up by name so the app works without that
                    // class; a failed lookup only leaves the map entry unselected.
                    if (this.activity instanceof PlantaGoogleMapsActivity || this.activity.getClass() == Class.forName("br.com.ralratro.mobitsplaza.zapt.PlantaZaptActivity")) {
                        isActivityPlantaPresente = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (isActivityPlantaPresente) mIdItem = R.id.menu_planta;
                else if (this.activity instanceof ListarEventosActivity) mIdItem = R.id.menu_eventos;
                else if (this.activity instanceof ListarPromocoesActivity) mIdItem = R.id.menu_promocoes;
                else if (this.activity instanceof ListarNoticiasActivity) mIdItem = R.id.menu_noticias;
                else if (this.activity instanceof ListarFavoritosActivity) mIdItem = R.id.menu_favoritos;
                else if (this.activity instanceof QRCodeActivity) mIdItem = R.id.menu_qrcode;
                else if (this.activity instanceof SobreActivity) mIdItem = R.id.menu_sobre;
                else if (this.activity instanceof ExibirSiteActivity) mIdItem = R.id.menu_site;
                else if (this.activity instanceof ListarMeusCuponsActivity) mIdItem = R.id.menu_meus_cupons;
                else if (this.activity instanceof ListarCuponsActivity) mIdItem = R.id.menu_cupons;
            }
            MenuItem menuItem = this.navigationView.getMenu().findItem(mIdItem);
            this.navigationView.setCheckedItem(menuItem);
            this.checkedItem = menuItem;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    public final void updateHeader() {

        ViewGroup header = (ViewGroup) this.navigationView.l.e.getChildAt(0);
        TextView textViewSubtituloConta = header.findViewById(R.id.subtitulo_cliente_conta);
        TextView textViewNomeCliente = header.findViewById(R.id.nome_cliente_conta);
        Button textViewEntrarMinhaConta = header.findViewById(R.id.entrar_minha_conta_button);
        if (SessaoUtil.isLoggedIn((BaseMenuActivity) this.activity)) {

            SharedPreferences preferences = ((BaseMenuActivity) this.activity).getSharedPreferences(
                    "cliente",
                    Context.MODE_PRIVATE
            );
            JSONObject cliente;
            try {
                // Missing or malformed stored customer JSON becomes an empty object, so the header
                // shows an empty name instead of crashing.
                cliente = new JSONObject(preferences.getString("cliente_objeto", ""));
            } catch (JSONException e) { cliente = new JSONObject(); }

            textViewEntrarMinhaConta.setText(((BaseMenuActivity) this.activity).getResources().getString(R.string.botao_logado_view_header_menu_lateral));
            textViewSubtituloConta.setVisibility(View.GONE);
            String nomeCliente = "";
            try {
                // A null or missing name leaves the name blank.
                if (!cliente.isNull("nome")) nomeCliente = cliente.getString("nome");
            } catch (JSONException e) {}
            textViewNomeCliente.setText(nomeCliente);

        } else {

            textViewEntrarMinhaConta.setText(((BaseMenuActivity) this.activity).getResources().getString(R.string.botao_deslogado_view_header_menu_lateral));
            textViewSubtituloConta.setVisibility(View.VISIBLE);
            textViewSubtituloConta.setText(((BaseMenuActivity) this.activity).getResources().getString(R.string.subtitulo_view_header_menu_lateral));
            textViewNomeCliente.setText(((BaseMenuActivity) this.activity).getResources().getString(
                    R.string.conta_view_header_placeholder,
                    ((BaseMenuActivity) this.activity).getResources().getString(R.string.apelido_shopping)
            ));

        }

    }

    // interfaces

    @Override
    public final void refresh() {

        // Header first, then selection, so both reflect a login or logout that happened on another
        // screen.
        this.updateHeader();
        this.selectMenuItem();

    }

}
