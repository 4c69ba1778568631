/*
 * Builds and drives a screen's side navigation drawer: toolbar as action bar, a header showing
 * account state, styled menu titles, the entry matching the current activity checked, and a toggle
 * linking the drawer to the toolbar icon. setup must run first, because it fills the toolbar,
 * navigationView, drawerLayout and drawerToggle fields that updateHeader, selectMenuItem,
 * onBackPressed and subclasses read. refresh re-reads the session and re-checks the entry. Back
 * presses first close an open drawer and otherwise navigate to the declared parent.
 */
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
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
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
import br.com.ralratro.mobitsplaza.AttributeIds;
import br.com.ralratro.mobitsplaza.BaseActivity;

import com.google.android.material.navigation.NavigationView;

import listener.DispatchingListener;

import app.maps.ParkingUtils;

import presenter.BasePresenter;

import app.cookie.SessaoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NavDrawerPresenter extends BasePresenter {

    // variaveis

    public NavigationView navigationView;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * The entry last checked by selectMenuItem; null when the menu has no item with the chosen id.
     */
    public MenuItem checkedItem;
    /**
     * Subclasses read this toggle; ToggleDrawerPresenter checks its indicator state to decide
     * whether to add its own menu button.
     */
    public MenuDrawerToggle drawerToggle;

    // construtor

    protected NavDrawerPresenter() {
        super(null);
    }

    public NavDrawerPresenter(BaseActivity activity) {
        super(activity);
    }

    // funcoes

    @Override
    public final void setup() {
        int resourceId;
        Drawable drawable;

        // Views are found by name through getIdentifier, which returns 0 when the package has no
        // id of that name.
        resourceId = ((BaseActivity) this.activity).getResources().getIdentifier(
                "toolbar",
                "id",
                ((BaseActivity) this.activity).getPackageName()
        );

        // The toolbar becomes the support action bar before its up arrow and title are configured,
        // since getSupportActionBar refers to it only after this call.
        this.toolbar = (Toolbar) ((BaseActivity) this.activity).findViewById(resourceId);
        ((BaseActivity) this.activity).setSupportActionBar(this.toolbar);
        ((BaseActivity) this.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) this.activity).getSupportActionBar().show();
        ((BaseActivity) this.activity).getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The base setup runs once the action bar is in place.
        super.setup();

        resourceId = ((BaseActivity) this.activity).getResources().getIdentifier(
                "navigation_view",
                "id",
                ((BaseActivity) this.activity).getPackageName()
        );
        // The navigationView field is assigned inside this expression; header view 0 holds the
        // logo, account button and name views used here and in updateHeader.
        ViewGroup headerLayout = (ViewGroup) (this.navigationView = (NavigationView) ((BaseActivity) this.activity).findViewById(resourceId)).getHeaderView(0);
        ImageView imageViewIconeShopping = (ImageView) headerLayout.findViewById(R.id.logo_shopping_conta_header);
        // A boolean resource decides whether the logo shows in the header; GONE also frees its
        // space.
        if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.icone_shopping_menu_lateral)) {
            imageViewIconeShopping.setVisibility(View.VISIBLE);
        } else {
            imageViewIconeShopping.setVisibility(View.GONE);
        }

        Button entrarMinhaContaButton = (Button) headerLayout.findViewById(R.id.entrar_minha_conta_button);
        // Action 1 makes NavClickListener open the account or sign-up screen.
        entrarMinhaContaButton.setOnClickListener(new NavClickListener(this, 1));

        resourceId = ((BaseActivity) this.activity).getResources().getIdentifier(
                "background_imageview",
                "id",
                ((BaseActivity) this.activity).getPackageName()
        );
        // The blurred background is built only when an id named background_imageview exists in the
        // package.
        if (resourceId > 0) {
            // The decoded image is blurred through ParkingUtils; a null result leaves the header
            // background unchanged.
            Bitmap bitmap = ParkingUtils.blurBitmap(
                    (BaseActivity) this.activity,
                    BitmapFactory.decodeResource(
                            ((BaseActivity) this.activity).getResources(),
                            2131231154
                    )
            );
            if (bitmap != null) {
                // The id may exist in the package but not in this header, so the view is checked
                // before its image is set.
                if (headerLayout.findViewById(resourceId) != null) {
                    ImageView view = headerLayout.findViewById(R.id.background_imageview);
                    view.setImageDrawable(new BitmapDrawable(((BaseActivity) this.activity).getResources(), bitmap));
                }
            }
        }

        // Header text is filled in here at setup; refresh calls the same method later when the
        // sign-in state may have changed.
        this.updateHeader();

        // Each top-level item has its title case changed by a resource setting and, when a font
        // name is configured, a typeface span over the whole title; submenu items get the font but
        // keep their case.
        for (int i = 0; i < this.navigationView.getMenu().size(); i++) {
            // An empty font string means titles keep the default typeface.
            final String font = ((BaseActivity) this.activity).getString(R.string.fonte_menu_lateral);
            MenuItem item = this.navigationView.getMenu().getItem(i);
            // The tint reset applies to the whole view, so icons then show their own colours.
            if (RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.sem_tint_icone_menu_lateral)) {
                this.navigationView.setItemIconTintList(null);
            }
            Menu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int b = 0; b < subMenu.size(); b++) {
                    MenuItem subItem = subMenu.getItem(b);
                    final SpannableString subMenuItem = new SpannableString(subItem.getTitle());
                    if (!font.isEmpty()) {
                        // With SPAN_EXCLUSIVE_EXCLUSIVE the span covers exactly the
                        // title and does not grow if text is inserted at its ends.
                        subMenuItem.setSpan(new CustomTypefaceSpan((BaseActivity) this.activity, font), 0, subMenuItem.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    subItem.setTitle(subMenuItem);
                }
            }
            String title = item.getTitle().toString();
            // The setting is compared with two other integer resources; any other value leaves the
            // title as written. Example: when it equals capitalization_uppercase, a title "Lojas"
            // becomes "LOJAS".
            final int capitalization = ((BaseActivity) this.activity).getResources().getInteger(R.integer.capitalization_title_menu_item_drawer);
            if (capitalization == ((BaseActivity) this.activity).getResources().getInteger(R.integer.capitalization_lowercase)) {
                // toLowerCase and toUpperCase without a locale use the device's default locale.
                title = title.toLowerCase();
            } else if (capitalization == ((BaseActivity) this.activity).getResources().getInteger(R.integer.capitalization_uppercase)) {
                title = title.toUpperCase();
            }
            final SpannableString itemTitle = new SpannableString(title);
            if (!font.isEmpty()) {
                itemTitle.setSpan(new CustomTypefaceSpan((BaseActivity) this.activity, font), 0, itemTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            item.setTitle(itemTitle);
        }
        // The drawer starts with the current screen's entry checked.
        this.selectMenuItem();
        // Item taps are routed through a DispatchingListener built with this presenter.
        this.navigationView.setNavigationItemSelectedListener(
                new DispatchingListener(17, this)
        );

        resourceId = ((BaseActivity) this.activity).getResources().getIdentifier(
                "drawer_layout",
                "id",
                ((BaseActivity) this.activity).getPackageName()
        );
        this.drawerLayout = (DrawerLayout) ((BaseActivity) this.activity).findViewById(resourceId);
        drawable = ContextCompat.getDrawable(this.drawerLayout.getContext(), R.drawable.drawer_shadow);
        // The shadow drawable is used only where the drawer does not draw its shadow from
        // elevation; otherwise the default shadow stays.
        this.drawerLayout.setDrawerShadow(drawable, GravityCompat.START);
        // The toggle gets this presenter as well as the activity, drawer layout and toolbar.
        this.drawerToggle = new MenuDrawerToggle(
                this,
                (BaseActivity) this.activity,
                this.drawerLayout,
                this.toolbar
        );
        // ToggleDrawerPresenter screens have the hamburger indicator turned off, so its
        // onCreateOptionsMenu sees isDrawerIndicatorEnabled as false and adds its own menu button.
        this.drawerToggle.setDrawerIndicatorEnabled(!(this instanceof ToggleDrawerPresenter));
        // Registered as a drawer listener, the toggle's icon follows the drawer opening and
        // closing.
        this.drawerLayout.addDrawerListener(this.drawerToggle);

        // Sync the toggle with the drawer state: the icon and its content description follow
        // whether the start drawer is open.
        this.drawerToggle.syncState();

        resourceId = 0;
        // The theme attribute in AttributeIds.attrsOne is read here only to test whether it names
        // a resource, and read again below to load it; each TypedArray is recycled right after
        // use.
        TypedArray a = ((BaseActivity) this.activity).obtainStyledAttributes(AttributeIds.attrsOne);
        resourceId = a.getResourceId(0, 0);
        a.recycle();
        // When the theme names an icon resource, that drawable replaces the hamburger indicator.
        if (resourceId > 0) {
            this.drawerToggle.setDrawerIndicatorEnabled(false);

            final BaseActivity target = ((BaseActivity) this.activity);
            final TypedArray attributes = target.obtainStyledAttributes(AttributeIds.attrsOne);
            int id = attributes.getResourceId(0, 0);
            attributes.recycle();
            drawable = null;
            if (id != 0) {
                drawable = ContextCompat.getDrawable(this.drawerLayout.getContext(), id);
            }
            // With no usable drawable, the toggle falls back to the theme's up indicator, so the
            // icon is never left unset.
            this.drawerToggle.setHomeAsUpIndicator(drawable);

            // With the indicator disabled the toggle no longer opens the drawer itself, so action
            // 0 of NavClickListener does it.
            this.drawerToggle.setToolbarNavigationClickListener(new NavClickListener(this, 0));
        }
    }

    @Override
    public final boolean onBackPressed() {

        // An open drawer takes the back press: it closes with animation and the method returns
        // true.
        if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
            this.drawerLayout.closeDrawer(this.navigationView, true);
            return true;
        }

        // With the drawer closed, the parent declared in the manifest is brought forward with
        // SINGLE_TOP and CLEAR_TOP, reusing its running instance and removing activities above it;
        // with no parent declared nothing happens here.
        Intent upIntent = NavUtils.getParentActivityIntent((BaseActivity) this.activity);
        if (upIntent != null) {
            upIntent.setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            NavUtils.navigateUpTo((BaseActivity) this.activity, upIntent);
        }

        // False is returned both after navigating up and when no parent exists; only closing the
        // drawer returns true.
        return false;
    }

    public final void selectMenuItem() {
        /*
         * Caso nao use alguma dessas activities no app > nada ocorre
         */
        try {
            // menu_destaques is the fallback for any activity not matched below.
            int mIdItem = R.id.menu_destaques;
            // The food-court check is nested inside the store check, so it applies only to
            // activities that are both. Each branch picks the expansion entry when the activity's
            // default area equals the expansion area string; for example, a ListarLojasActivity
            // whose getAreaPadrao matches area_loja_expansao checks menu_lojas_expansao.
            if (this.activity instanceof ListarLojasActivity) {
                String nomeAreaPadrao = ((ListarLojasActivity) this.activity).getAreaPadrao();
                if (this.activity instanceof ListarLojasAlimentacaoActivity) {
                    if (((BaseActivity) this.activity).getString(R.string.area_alimentacao_expansao).equals(nomeAreaPadrao)) {
                        mIdItem = R.id.menu_alimentacao_expansao;
                    } else {
                        mIdItem = R.id.menu_alimentacao;
                    }
                } else {
                    if (((BaseActivity) this.activity).getString(R.string.area_loja_expansao).equals(nomeAreaPadrao)) {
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
                mIdItem = R.id.menu_guardar_vaga;
            } else if (this.activity instanceof ShoppingActivity) {
                mIdItem = R.id.menu_shopping;
            } else if (this.activity instanceof ListarServicosDoShoppingActivity) {
                mIdItem = R.id.menu_servicos_shopping;
            } else {
                // The second planta class is looked up by name at run time and only when the
                // activity is not a PlantaGoogleMapsActivity; if it cannot be loaded the exception
                // is printed, the flag stays false and the chain below still runs.
                boolean isActivityPlantaPresente = false;
                try {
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
            // When the menu lacks the id, findItem returns null and that null is stored in
            // checkedItem.
            MenuItem menuItem = this.navigationView.getMenu().findItem(mIdItem);
            this.navigationView.setCheckedItem(menuItem);
            this.checkedItem = menuItem;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    public final void updateHeader() {

        // Header views come from header view 0 as in setup, so navigationView must already be set.
        ViewGroup header = (ViewGroup) this.navigationView.getHeaderView(0);
        TextView textViewSubtituloConta = header.findViewById(R.id.subtitulo_cliente_conta);
        TextView textViewNomeCliente = header.findViewById(R.id.nome_cliente_conta);
        Button textViewEntrarMinhaConta = header.findViewById(R.id.entrar_minha_conta_button);
        // Signed in, the name comes from the JSON kept under cliente_objeto in the cliente
        // preferences and the subtitle is hidden; signed out, the subtitle shows and the name line
        // gets a placeholder.
        if (SessaoUtil.isLoggedIn((BaseActivity) this.activity)) {

            SharedPreferences preferences = ((BaseActivity) this.activity).getSharedPreferences(
                    "cliente",
                    Context.MODE_PRIVATE
            );
            JSONObject cliente;
            try {
                // An unparsable stored value falls back to an empty object, so the name shown is
                // empty.
                cliente = new JSONObject(preferences.getString("cliente_objeto", ""));
            } catch (JSONException e) { cliente = new JSONObject(); }

            textViewEntrarMinhaConta.setText(((BaseActivity) this.activity).getResources().getString(R.string.botao_logado_view_header_menu_lateral));
            textViewSubtituloConta.setVisibility(View.GONE);
            String nomeCliente = "";
            try {
                // isNull is true both for an absent key and for a JSON null, so either case leaves
                // the name empty.
                if (!cliente.isNull("nome")) nomeCliente = cliente.getString("nome");
            } catch (JSONException e) {}
            textViewNomeCliente.setText(nomeCliente);

        } else {

            textViewEntrarMinhaConta.setText(((BaseActivity) this.activity).getResources().getString(R.string.botao_deslogado_view_header_menu_lateral));
            textViewSubtituloConta.setVisibility(View.VISIBLE);
            textViewSubtituloConta.setText(((BaseActivity) this.activity).getResources().getString(R.string.subtitulo_view_header_menu_lateral));
            // The placeholder is a format string with the apelido_shopping string inserted.
            textViewNomeCliente.setText(((BaseActivity) this.activity).getResources().getString(
                    R.string.conta_view_header_placeholder,
                    ((BaseActivity) this.activity).getResources().getString(R.string.apelido_shopping)
            ));

        }

    }

    // interfaces

    @Override
    public final void refresh() {

        // refresh re-runs the two setup steps that depend on state that can change while the
        // screen lives: the sign-in state and the checked entry.
        this.updateHeader();
        this.selectMenuItem();

    }

}
