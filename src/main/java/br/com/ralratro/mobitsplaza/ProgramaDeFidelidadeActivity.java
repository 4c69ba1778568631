package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipado;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;

import app.cookie.SessaoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.tabs.TabLayout.Tab;

/**
 * Activity que exibe o Programa de Fidelidade em abas (dados do cliente, benefícios e cupons),
 * além das opções de envio de nova nota e de listagem das últimas notas cadastradas.
 */
public class ProgramaDeFidelidadeActivity extends BaseMenuActivity
        implements ParceirosCallback, MeusDadosListener {

    /**
     * Similar ao {@link android.app.Activity#onActivityResult}
     *
     * Trata o retorno da listagem de notas (sessão expirada) e do aceite do regulamento;
     * nos demais casos, repassa o resultado ao integrador de cadastro antecipado.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        // The base class sees every result first; this method only adds handling on top of it.
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 103 is what onClickUltimasNotas uses to open the note list, so its result
        // arrives here. Results with code 105 are handled the same way.
        if (requestCode == 103
                || requestCode == 105) {
            // Tratamento para o retorno da Activity que lista as notas
            if (resultCode == Activity.RESULT_CANCELED && intent != null) {
                // Verifica se a sessão expirou
                if (intent.getBooleanExtra("sessaoExpirada", false)) {
                    // Remove informações relacionadas à sessão
                    SessaoUtil.limparSessao(this);

                    // Fecha a activity
                    this.finish();

                    // Returning here skips the rest of the handler once the session has been
                    // cleared and the activity is finishing.
                    return;
                }
            }
        } else if (requestCode == 104) {
            // Caso o usuário não tenha aceito o regulamento do programa de fidelidade,
            // fechamos a activity.
            if (resultCode == Activity.RESULT_CANCELED && intent != null &&
                    !intent.getBooleanExtra("aceiteRegulamento", false)) {
                // Finishing only happens when the result is cancelled and an intent explicitly
                // lacks a true "aceiteRegulamento". A cancelled result with no intent leaves the
                // activity open.
                finish();
            }
            // Regulation results are never forwarded to the early-registration integrator.
            return;
        } else {
            // Repassar o retorno da atividade para o integrador de cadastro
            // antecipado, caso não seja do tipo acima
            if (integradorCadastroAntecipado != null) {
                // The integrator is only created in onClickUltimasNotas on the CRMALL path, so on
                // other paths these results are dropped.
                integradorCadastroAntecipado.onActivityResult(requestCode, resultCode);
            }
        }
    }

    /**
     * A ViewPager responsável por controlar o conteúdo da Activity.
     */
    public ViewPager2 viewPager;

    /**
     * As abas do programa de fidelidade.
     */
    public TabLayout tabLayout;

    /**
     * Variável que inicia o processo de cadastro antecipado.
     */
    public IntegradorCadastroAntecipado integradorCadastroAntecipado;

    /**
     * Armazena a chave única do usuário para a integração por chave leitor.
     */
    public String chaveLeitorMobile;

    /**
     * Método chamado quando o usuário clicar no botão nova nota.
     */
    public void onClickNovaNota(View view) {
        // Gera o intent referente à activity TipoEnvioNotasActivity.
        Intent i = new Intent(getApplicationContext(),
                RalratroPlazaApplication.sdkClient.obterActivity(TipoEnvioNotasActivity.class).getClass());
        i.putExtra("chave_leitor_mobile", chaveLeitorMobile);

        // Inicia a atividade de escolha do tipo de envio de notas.
        startActivity(i);
    }

    /**
     * Método chamado quando o usuário clicar no botão renovar cartão. O retorno (código 105) é
     * tratado em onActivityResult como o da listagem de notas: sessão expirada fecha a tela.
     */
    public void onClickRenovarCartao(View view) {
        Intent i = new Intent(getApplicationContext(),
                RalratroPlazaApplication.sdkClient.obterActivity(
                        br.com.ralratro.mobitsplaza.app.RenovarCartaoFidelidadeActivity.class).getClass());
        startActivityForResult(i, 105);
    }

    /**
     * Método chamado quando o usuário clicar no botão ultimas notas.
     */
    public void onClickUltimasNotas(View view) {
        // Zero is the fallback when the metadata is absent or cannot be read. With it the
        // non-CRMALL branch runs, unless the CRMALL resource value also equals zero.
        int tipoFalidelidadeId = 0;

        try {
            ActivityInfo info =
                    getPackageManager().
                            getActivityInfo(
                                    getComponentName(),
                                    PackageManager.GET_META_DATA);

            // metaData is null when the activity declares no meta-data at all. The resulting
            // exception is swallowed below, and the id stays 0.
            tipoFalidelidadeId = info.metaData.getInt("TIPO_FIDELIDADE",0);
        }catch (Exception e){
        }

        // This is the same type check as in onCreate, which hides the new-note button for CRMALL.
        // The two checks must stay in sync.
        if(tipoFalidelidadeId == getResources().getInteger(R.integer.fidelidade_crmall)){

            Bundle bundle = new Bundle();
            bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_nota_parceiros)));
            firebaseAnalytics.logEvent("ver_lista_de_itens", bundle);

            // Inicia o processo de integração com o sistema de cadastro antecipado,
            // para listar as notas do consumidor.
            this.integradorCadastroAntecipado =
                    IntegradorCadastroAntecipado.
                            getIntegradorCadastroAntecipado(this, 2);
            // The integrator is kept in a field so that onActivityResult and onDestroy can forward
            // events to it.
            integradorCadastroAntecipado.iniciar();

        }else{
            // Gera o intent referente à activity ListarNotasActivity.
            Intent i = new Intent(getApplicationContext(),
                    RalratroPlazaApplication.sdkClient.obterActivity(ListarNotasActivity.class).getClass());
            // The reader key may be null if it was never assigned; it is passed along as is.
            i.putExtra("chave_leitor_mobile", chaveLeitorMobile);

            // Inicia a atividade que listará as notas.
            startActivityForResult(i, 103);
        }
    }

    /**
     * Monta as abas do programa de fidelidade e verifica o aceite do regulamento.
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programa_de_fidelidade);

        // Se o cliente ainda não aceitou o regulamento do programa de fidelidade, é aberta uma nova
        // activity para que o cliente seja apresentado ao mesmo.
        SharedPreferences storage = getSharedPreferences("cliente", MODE_PRIVATE);
        JSONObject clienteObjeto;
        try {
            // A missing value yields the empty string, which fails to parse, so the client falls
            // back to an empty object and the regulation counts as not accepted.
            clienteObjeto = new JSONObject(storage.getString("cliente_objeto", ""));
        } catch (JSONException e1) {
            clienteObjeto = new JSONObject();
        }

        boolean regulamentoAceito = false;
        try {
            regulamentoAceito = clienteObjeto.getBoolean("regulamento_aceito");
        } catch (JSONException e) {
            // NOP.
        }
        // The regulation screen opens on top, but the tabs below are still built. If the user
        // declines, the result with code 104 closes this activity.
        if (!regulamentoAceito) {
            Intent intent =
                    new Intent(getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.obterActivity(AceiteRegulamentoFidelidadeActivity.
                                    class).getClass());
            intent.putExtra("autenticado", true);

            startActivityForResult(intent, 104);
        }

        // Associa a ViewPager com a tela.
        this.viewPager = (ViewPager2) findViewById(R.id.viewPager);

        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Inicia a lista de fragments para as tabs desejadas.
        LayoutInflater inflater = LayoutInflater.from(this);
        // The fragment list and the tabs are filled in the same order, so each tab index matches
        // its pager page.
        List<Fragment> pagerViewList = new ArrayList<Fragment>();

        // Adiciona os dados do cliente.
        pagerViewList.add(RalratroPlazaApplication.sdkClient.obterFragment(MeusDadosFidelidadeFragment.class));
        Tab meusDadosTab = this.tabLayout.newTab();
        meusDadosTab.setText(R.string.fidelidade_aba_meus_dados);
        meusDadosTab.setTag("MEUS_DADOS");
        // A tab is selected on insertion only when the tab list is still empty, so the first tab
        // added becomes the selected one.
        this.tabLayout.addTab(meusDadosTab, this.tabLayout.getTabCount() == 0);

        // Caso seja possível, adiciona os benefícios.
        if (RalratroPlazaApplication.appContext.getResources().
                getBoolean(R.bool.beneficios_fidelidade_habilitado)) {
            pagerViewList.add(RalratroPlazaApplication.sdkClient.obterFragment(BeneficiosFidelidadeFragment.
                    class));
            Tab beneficiosTab = this.tabLayout.newTab();
            beneficiosTab.setText(R.string.fidelidade_aba_beneficios);
            beneficiosTab.setTag("BENEFICIOS");
            this.tabLayout.addTab(beneficiosTab, this.tabLayout.getTabCount() == 0);
        }

        // Caso seja possível, adiciona os cupons.
        if (RalratroPlazaApplication.appContext.getResources().
                getBoolean(R.bool.cupons_fidelidade_habilitado)) {
            pagerViewList.add(RalratroPlazaApplication.sdkClient.obterFragment(ListarCuponsFidelidadeFragment.
                    class));
            Tab cuponsTab = this.tabLayout.newTab();
            cuponsTab.setText(R.string.fidelidade_aba_cupons);
            cuponsTab.setTag("CUPONS_FIDELIDADE");
            this.tabLayout.addTab(cuponsTab, this.tabLayout.getTabCount() == 0);
        }

        // Caso seja possível, adiciona os cupons de modalidades fidelidade.
        if (RalratroPlazaApplication.appContext.getResources().
                getBoolean(R.bool.cupons_modalidade_fidelidade_habilitado)) {
            pagerViewList.add(RalratroPlazaApplication.sdkClient.obterFragment(ListarCuponsDeModalidadeFidelidadeFragment.
                    class));
            Tab  cuponsModalidadeFidelidadeTab = this.tabLayout.newTab();
            cuponsModalidadeFidelidadeTab.setText(R.string.fidelidade_aba_cupons_beneficios);
            cuponsModalidadeFidelidadeTab.setTag("CUPONS_BENEFICIOS_FIDELIDADE");
            this.tabLayout.addTab(cuponsModalidadeFidelidadeTab, this.tabLayout.getTabCount() == 0);
        }

        // Prepara o pager content.
        ProgramaPagerAdapter mAdapter = new ProgramaPagerAdapter(getSupportFragmentManager(),
                getLifecycle(), pagerViewList);
        viewPager.setAdapter(mAdapter);
        // Swiping is disabled, so pages change only through the tab listener.
        viewPager.setUserInputEnabled(false);

        // Adiciona um listener para que, quando uma aba for clicada, a viewPager mude
        // para a página correta.
        ProgramaTabListener tabListener = new ProgramaTabListener(this, mAdapter);
        // TabLayout itself skips a listener that is already registered.
        tabLayout.addOnTabSelectedListener(tabListener);

        // Verifica o tipo do programa de fidelidade:
        int tipoFalidelidadeId = 0;

        try {
            ActivityInfo info =
                    getPackageManager().
                            getActivityInfo(
                                    getComponentName(),
                                    PackageManager.GET_META_DATA);

            // This repeats the metadata read from onClickUltimasNotas, with the same fallback of 0
            // on failure.
            tipoFalidelidadeId = info.metaData.getInt("TIPO_FIDELIDADE",0);
        }catch (Exception e){}

        // Na integração CRMALL, o botão de nova nota é ocultado.
        if(tipoFalidelidadeId == getResources().getInteger(R.integer.fidelidade_crmall)){
            findViewById(R.id.nova_nota_button).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {

        this.getMenuInflater().inflate(R.menu.menu_bt_regulamento_fidelidade, menu);

        // The menu is inflated before the superclass call, so the base class can add its own items
        // after it.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {

        // Repassa a informação de que a atividade foi destruída ao integrador cadastro antecipado.
        if (this.integradorCadastroAntecipado != null) {
            // The integrator is notified before super.onDestroy, while the activity is still
            // valid.
            this.integradorCadastroAntecipado.onDestroy();
        }

        super.onDestroy();

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        if(item.getItemId() == (R.id.menu_bt_regulamento_fidelidade)) {
            AnalyticsTracker.registrarTela(this, this.getApplication()
                    .getString(R.string.ga_regulamento_fidelidade));
            // The regulation is opened through the base-class tracking helper, using the server
            // regulation URL for the Android platform.
            setTrackingProperty(RalratroPlazaApplication.getBaseUrl() +
                            "/api/v1/fidelidade/regulamento?plataforma=android",
                    this.getString(R.string.actionbar_fidelidade_regulamento));

            // Consuming the item keeps the base class from handling it too.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
