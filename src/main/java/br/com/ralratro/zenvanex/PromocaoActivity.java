/*
 * Shows the detail screen of a promotion and drives the steps for joining it: checking login,
 * opening the terms, questions and signup or edit screens, then sending the join request. Three
 * async requests (join, detail and full-status detail) report back through onSuccess and onError,
 * which branch on the request type, replace the shared promocao field and switch layouts on or
 * off. Child screens are opened with request codes, and onActivityResult picks the next step from
 * the code and the result. opcoesEsperando marks that a detail reload follows a login, so that
 * reload picks the join steps back up. The session token lives in SessionStore, is saved in
 * onSaveInstanceState and is read back in onCreate.
 */
package br.com.ralratro.zenvanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.dialog.ActivityRetryListener;
import app.dialog.AnalyticsActivity;
import app.dialog.PromocaoClickListener;

import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.JoinPromoRequest;
import app.zenvanex.api.PromoDetailRequest;
import app.zenvanex.api.PromoDetailRequest2;
import app.zenvanex.api.RequestListener;

import session.SessionStore;

import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;
import br.com.ralratro.mobitsplaza.componente.ButtonWithIconCustomFont;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import analytics.Analytics;

import java.util.List;

import imaging.ImageLoader;
import imaging.ImageRequest;


import util.pair.AnalyticsEvent;

import snackbar.SnackbarHelper;

import tracking.ScreenTracker;

/**
 * Implements RequestListener so each of the three requests started here calls back into onSuccess
 * or onError, which then tell them apart with instanceof.
 */
public class PromocaoActivity extends AnalyticsActivity implements RequestListener {
   /**
    * Passed to showStatus as a visibility value; 0 equals View.VISIBLE, so showStatus(ZERO) shows
    * the inline loading layout.
    */
   public static final int ZERO = 0;
   /**
    * Current promotion, sent as the "promocao" parcelable to every child screen and replaced by
    * request results and by a "promocao" extra returned with RESULT_OK.
    */
   public Promocao promocao;
   /**
    * -1 means nothing is pending; set to 1 (the login request code) after a successful login so
    * the next PromoDetailRequest success resumes joining, then reset to -1.
    */
   public int opcoesEsperando = -1;
   /**
    * Modal progress dialog shared by joinPromo and buscarPromocao; dismissed in both callbacks and
    * in onDestroy.
    */
   public ProgressDialog carregandoDialog;
   /**
    * Request fields are kept so onDestroy can cancel any request still pending.
    */
   public JoinPromoRequest joinPromoRequest;
   public PromoDetailRequest carregarPromocaoRequest;
   public PromoDetailRequest2 detalhesEPromoRequest;
   public TextViewCustomFont validadeTextView;
   public ButtonCustomFont buttonParticipar;
   public ButtonWithIconCustomFont buttonNota;
   
   /**
    * Retry handler: a complete promotion only repeats the status request, any other repeats the
    * basic detail load, after hiding the error text that the failed request had shown.
    */
   public void tentarNovamente(View view) {
      if (promocao.isCompleta()) {
         findViewById(R.id.erroStatusTextView).setVisibility(View.GONE);
         buscarPromocaoCompleta();
      }
      else {
         findViewById(R.id.erroTextView).setVisibility(View.GONE);
         buscarPromocao();
      }
   }

   /**
    * Order of steps: a logged-out user goes to signup or login (code 1), a logged-in user sees the
    * terms first, then the questions, and only then the join request; onActivityResult codes 2 and
    * 3 keep the same order.
    */
   public void participar(View view) {
      AnalyticsEvent e = AnalyticsEvent.create(this);
      e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
      e.put("item_nome", promocao.nome);
      analytics.logEvent("participar_iniciado", e.bundle);

      SessionStore session = SessionStore.getInstance(this);
      // Being logged in is judged only by a non-null session token.
      boolean logado = session.getToken() != null;

      if (logado) {
         if (promocao.urlRegulamento != null) {
            abrirRegulamento(false);
         }
         else if (promocao.pergunta != null) {
            verPerguntas();
         }
         else {
            joinPromo();
         }
      }
      else {
         abrirTelaCadastro();
      }
   }

   /**
    * Opens the promotion site in an external app, or shows a snackbar when there is no promotion
    * or URL.
    */
   public void irParaSite(View v) {
      if (promocao != null && promocao.urlSite != null) {
         String urlSite = promocao.urlSite;
         if (!urlSite.contains("http://") && !promocao.urlSite.contains("https://")) {
            promocao.urlSite = "http://" + promocao.urlSite;
         }

         AnalyticsEvent e = AnalyticsEvent.create(this);
         e.put("categoria", getString(R.string.ep_ga_categoria_promocao_ep));
         e.put("item_nome", promocao.nome);
         e.putResource(R.string.ep_ga_sem_sucesso, "mini_browser");
         analytics.logEvent("abrir_navegador", e.bundle);

         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promocao.urlSite)));
      }
      else {
         SnackbarHelper.make(findViewById(android.R.id.content), R.string.ep_erro_conexao_inesperado, 0).show();
      }
   }

   /**
    * Opens the note sending screen with code 11; onActivityResult has no branch for 11, so only
    * its generic RESULT_OK and RESULT_CANCELED handling applies.
    */
   public void adicionarNota(View v) {
      Intent intent = new Intent(this, TipoEnvioNotasActivity.class);
      intent.putExtra("promocao", promocao);
      startActivityForResult(intent, 11);
   }

   /**
    * The standalone resource chooses the in-app LoginActivity; otherwise the screen is loaded by
    * name from the host app. Both use code 1, so the result is always treated as a login. If the
    * class is absent, only a stack trace is printed and nothing opens.
    */
   public final void abrirTelaCadastro() {
      if (getResources().getBoolean(R.bool.standalone)) {
         Intent intent = new Intent(this, LoginActivity.class);
         startActivityForResult(intent, 1);
         return;
      }
      //Usado para disparar app de cadastro
      try {
         Class<?> clazz = Class.forName("br.com.ralratro.mobitsplaza.CadastrarContaActivity");
         Intent intent = new Intent(this, clazz);
         intent.putExtra("index_tela", 103);
         startActivityForResult(intent, 1);
      }
      catch (ClassNotFoundException e) {
         e.printStackTrace();
      }
   }

   /**
    * Opens the account edit screen with the server's error message so the user can correct the
    * data; code 4 sends a RESULT_OK back to joinPromo. Only the standalone version also passes the
    * "promo" flag.
    */
   private void abrirTelaEdicao(String erros) {
      if (getResources().getBoolean(R.bool.standalone)) {
         Intent intent = new Intent(this, EdicaoActivity.class);
         intent.putExtra("erros", erros);
         intent.putExtra("promo", true);
         startActivityForResult(intent, 4);
         return;
      }
      //Usado para disparar app de cadastro
      try {
         Class<?> clazz = Class.forName("br.com.ralratro.mobitsplaza.EditarContaActivity");
         Intent intent = new Intent(this, clazz);
         intent.putExtra("erros", erros);
         startActivityForResult(intent, 4);
      }
      catch (ClassNotFoundException e) {
         e.printStackTrace();
      }
   }

   /**
    * Code 2; somenteLeitura is true when the terms are opened only for reading, and false during
    * joining, where accepting them (RESULT_OK) goes on to the questions or to the join.
    */
   public final void abrirRegulamento(boolean regulamento) {
      Intent intent = new Intent(this, RegulamentoActivity.class);
      intent.putExtra("promocao", promocao);
      intent.putExtra("somenteLeitura", regulamento);
      startActivityForResult(intent, 2);
   }

   /**
    * Code 3; a RESULT_OK answer leads straight to joinPromo.
    */
   public final void verPerguntas() {
      Intent intent = new Intent(this, PerguntaActivity.class);
      intent.putExtra("promocao", promocao);
      startActivityForResult(intent, 3);
   }

   public void verRegulamento(View view) {
      AnalyticsEvent e = AnalyticsEvent.create(this);
      e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
      e.put("item_nome", promocao.nome);
      analytics.logEvent("exibir_termos", e.bundle);

      abrirRegulamento(true);
   }

   // Requisicoes para a API
   public final void joinPromo() {
      carregandoDialog();

      joinPromoRequest = new JoinPromoRequest(this, this, promocao);
      joinPromoRequest.runAsync();
   }

   /**
    * Basic detail load, behind the modal dialog; used for incomplete promotions and after login.
    */
   public final void buscarPromocao() {
      carregandoDialog();

      carregarPromocaoRequest = new PromoDetailRequest(this, this, promocao);
      carregarPromocaoRequest.runAsync();
   }

   /**
    * Shows the inline loading layout of the status area instead of the modal dialog, so the
    * details already shown stay visible while the status loads.
    */
   public final void buscarPromocaoCompleta() {
      showStatus(ZERO);

      detalhesEPromoRequest = new PromoDetailRequest2(this, this, promocao);
      detalhesEPromoRequest.runAsync();
   }
   
   /**
    * A new dialog is created only when none is showing, so a join started while a detail load is
    * running reuses the dialog instead of stacking a second one; it cannot be cancelled while a
    * request is pending.
    */
   public final void carregandoDialog() {
      if (carregandoDialog == null || !carregandoDialog.isShowing()) {
         carregandoDialog = ProgressDialog.show(this, null, getString(R.string.ep_aguarde), true);
         carregandoDialog.setCancelable(false);
      }
   }
   
   /**
    * Dismisses the dialog first, for every request type, then handles the failure by request type.
    */
   @Override
   public final void onError(ApiRequest request) {
      // Fecha o dialog
      if (carregandoDialog != null) {
         carregandoDialog.dismiss();
      }

      if (request instanceof JoinPromoRequest) {
         // Se der erro, mostra o dialog e volta para a tela de edicao para o usuario corrigir
         Exception error = request.error;
         // Only connection errors carry a code: -400 shows the server message, -401 ends the
         // screen through an alert, -422 opens the edit screen with the message, and any other
         // code or exception shows a generic toast.
         if (error instanceof ErroConexaoException) {
            ErroConexaoException e = (ErroConexaoException) error;
            if (e.codigo == -400) { // Erro generico
               Toast.makeText(this, e.getMensagem(), Toast.LENGTH_SHORT).show();
            }
            else if (e.codigo == -401) {
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setTitle(R.string.ep_aviso);
               builder.setMessage(R.string.ep_erro_conexao_sessao_expirada);
               // The alert cannot be cancelled, so its OK button is the only way out; it closes
               // the screen with RESULT_OK.
               builder.setPositiveButton(R.string.ep_botao_ok, (dialog, which) -> {
                  setResult(RESULT_OK);
                  finish();
               });
               builder.setCancelable(false);
               AlertDialog dialog = builder.create();
               dialog.show();
            }
            else if (e.codigo == -422) {
               AnalyticsEvent ep = AnalyticsEvent.create(this);
               ep.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
               ep.put("item_nome", promocao.nome);
               analytics.logEvent("solicitar_cadastro", ep.bundle);

               String erros = e.getMensagem();
               abrirTelaEdicao(erros);
            }
            else {
               Toast.makeText(this, R.string.ep_erro_conexao_participar, Toast.LENGTH_SHORT).show();
            }
         }
         else {
            Toast.makeText(this, R.string.ep_erro_conexao_participar, Toast.LENGTH_SHORT).show();
         }
      }
      else if (request instanceof PromoDetailRequest) {
         // A complete promotion keeps its details and shows the error inside the status area;
         // otherwise the details are hidden and the full error text is shown for tentarNovamente.
         if (promocao.isCompleta()) {
            showStatus(View.GONE);
            findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.erroStatusTextView).setVisibility(View.VISIBLE);
         }
         else {
            findViewById(R.id.erroTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.detalhesLayout).setVisibility(View.GONE);
         }
      }
      else if (request instanceof PromoDetailRequest2) {
         // After a 400 ms delay on the main thread, hides the loading layout and redraws the
         // details from the current promocao; no error text is shown for this request.
         Handler handler = new Handler(Looper.getMainLooper());
         handler.postDelayed(() -> {
            showStatus(View.GONE);
            exibirDetalhesEPromo();
         }, 400);
      }
   }

   @Override
   public final void onSuccess(ApiRequest request) {
      // Fecha o dialog
      if (carregandoDialog != null) {
         carregandoDialog.dismiss();
      }

      // Marks the promotion as joined, opens the questionnaire if it has one, then switches to the
      // joined layout and, for tipo 2, loads the full status; setResult tells the caller that
      // something changed.
      if (request instanceof JoinPromoRequest) {
         AnalyticsEvent e = AnalyticsEvent.create(this);
         e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
         e.put("item_nome", promocao.nome);
         analytics.logEvent("participar_concluido", e.bundle);

         promocao.participando = Boolean.TRUE;
         if (promocao.urlQuestionario != null) {
            AnalyticsEvent eq = AnalyticsEvent.create(this);
            eq.putResource(R.string.ep_ga_categoria_questionario, "categoria");
            eq.put("item_nome", promocao.nome);
            analytics.logEvent("ver_item", eq.bundle);

            Intent intent = new Intent(this, QuestionarioWebViewActivity.class);
            intent.putExtra("promocao", promocao);
            startActivity(intent);
         }
         if (promocao.isParticipando()) {
            exibirParticipando();
            if (promocao.tipo == 2) {
               buscarPromocaoCompleta();
            }
         }
         setResult(RESULT_OK);
      }
      else if (request instanceof PromoDetailRequest) {
         // The detail result replaces promocao in every branch below, and the validity label and
         // buttons follow the new data.
         Promocao result = (Promocao) request.getResult();
         // Verifica se a promoção possui data de validade e exibe o componente
         if (result.dataValidade == null) {
            validadeTextView.setVisibility(View.GONE);
         }
         else {
            validadeTextView.setVisibility(View.VISIBLE);
         }
         mostrarBotoes(result);

         // The user has just logged in from participar: resume the same order as there, but skip
         // it all if the server reports the user already joined.
         if (opcoesEsperando == 1) {
            opcoesEsperando = -1;
            promocao = result; // Deixa a promocao completa para as outras telas
            exibirDetalhesEPromo();

            if (promocao.isParticipando()) {
               // Ja participando
               exibirParticipando();
            }
            else if (promocao.urlRegulamento != null) {
               // Se a promocao possui regulamento, abre a tela de regulamento
               abrirRegulamento(false);
            }
            else if (promocao.pergunta != null) {
               // Se a promocao existem perguntas associadas, abre a tela de perguntas
               verPerguntas();
            }
            else {
               // Sem regulamento e sem perguntas, faz o join na promo
               joinPromo();
            }
         }
         else {
            // Se já esta completa entao apenas atualiza o status da mesma
            if (promocao.isCompleta()) {
               promocao = result;
               showStatus(View.GONE);
               exibirStatus();
            }
            else {
               promocao = result;
               exibirDetalhesEPromo();

               if (promocao.isParticipando()) {
                  // Ja participando
                  exibirParticipando();
               }
            }
         }
      }
      else if (request instanceof PromoDetailRequest2) {
         // The full-status result replaces promocao and its items are drawn into the status area.
         promocao = (Promocao) request.getResult();
         showStatus(View.GONE);
         exibirStatus();
      }
   }
   
   /**
    * First a generic step for any request code: RESULT_OK with a promotion extra replaces the
    * local copy, RESULT_CANCELED reloads the status for tipo 2, and 401 logs out and stops here.
    * Then the request code picks the next step; for example, terms accepted (2, OK) with a
    * question leads to verPerguntas, and its OK (3) leads to joinPromo.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (resultCode == RESULT_OK) {
         if (data != null && data.getParcelableExtra("promocao") != null) {
            // Atualiza o objeto promocao para as proximas telas (participar, etc)
            promocao = data.getParcelableExtra("promocao");
         }
      }
      else if (resultCode == RESULT_CANCELED) {
         // Applies to a cancel from any child screen, including a cancelled login.
         if (promocao.tipo == 2) {
            // Recarrega o status da promocao
            buscarPromocaoCompleta();
         }
      }
      else if (resultCode == 401) {
         atualizarRequest();
         return;
      }

      if (requestCode == 1) {
         // Retorno Login
         if (resultCode == RESULT_OK) {
            // Stores 1 so the detail reload below resumes joining when it succeeds.
            opcoesEsperando = requestCode;

            if (data != null) {
               salvarDadosUsuario(data);
            }

            setResult(RESULT_OK);

            buscarPromocao();
         }
      }
      else if (requestCode == 2) {
         // Retorno Regulamento
         if (resultCode == RESULT_OK) {
            // Se a promocao possui perguntas, mostra as perguntas
            if (promocao.pergunta != null) {
               verPerguntas();
            }
            // Sem perguntas, chama o metodo para participar
            else {
               joinPromo();
            }
         }
      }
      else if (requestCode == 3) {
         // Retorno Perguntas
         if (resultCode == RESULT_OK) {
            joinPromo();
         }
      }
      else if (requestCode == 4) {
         // Retorno Cadastro/Edicao
         if (resultCode == RESULT_OK) {
            if (data != null) {
               salvarDadosUsuario(data);
            }

            joinPromo();
         }
         else if (resultCode == 1) {
            logout();
            AnalyticsEvent e = AnalyticsEvent.create(this);
            e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
            e.putResource(R.string.ep_ga_com_sucesso, "sucesso");
            analytics.logEvent("logout_concluido", e.bundle);
            abrirTelaCadastro();
            Analytics.getInstance(this);
         }
      }
      else if (requestCode == 8) {
         // Recarrega o status completo da promocao
         if (resultCode == RESULT_OK) {
            buscarPromocaoCompleta();
         }
      }
   }

   /**
    * Handles a 401 from a child screen: clears the session, reopens signup, then redraws the
    * screen from the current promocao and reloads it, as onCreate does.
    */
   private void atualizarRequest() {
      logout();
      AnalyticsEvent e = AnalyticsEvent.create(this);
      e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
      e.putResource(R.string.ep_ga_com_sucesso, "sucesso");
      analytics.logEvent("logout_concluido", e.bundle);
      abrirTelaCadastro();
      Analytics.getInstance(this);
      if (promocao.dataValidade == null) {
         validadeTextView.setVisibility(View.GONE);
      }
      mostrarBotoes(promocao);
      // Writes the token and cpf from the launching intent back into the session when that intent
      // carried a token.
      salvarDadosUsuario(getIntent());
      if (promocao.isCompleta()) {
         exibirDetalhesEPromo();
         exibirParticipando();
         // The status request runs only if a token is still present after the steps above.
         if (SessionStore.getInstance(this).getToken() != null) {
            buscarPromocaoCompleta();
         }
      }
      else {
         buscarPromocao();
      }
   }

   /**
    * Logs the event before clearing the session, so the event is sent while the user data is still
    * set.
    */
   public final void logout() {
      AnalyticsEvent e = AnalyticsEvent.create(this);
      e.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
      analytics.logEvent("logout_iniciado", e.bundle);
      SessionStore.getInstance(this).clear();
   }

   /**
    * Acts only when the intent has a "tokenUsuario" extra; the cpf is stored as given, so it is
    * null if the extra is missing.
    */
   public final void salvarDadosUsuario(Intent data) {
      if (data.hasExtra("tokenUsuario")) {
         String token = data.getStringExtra("tokenUsuario");
         String cpf = data.getStringExtra("cpfUsuario");

         SessionStore session = SessionStore.getInstance(this);
         session.token = token;
         session.cpf = cpf;
         session.save();
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Ao clicar no back do header
      switch (item.getItemId()) {
         // The toolbar back arrow finishes the screen, keeping whatever result was set earlier.
         case android.R.id.home: {
            finish();
            return true;
         }
         default: {
            return super.onOptionsItemSelected(item);
         }
      }
   }
   
   /**
    * Binds the views, then reads the promotion from the intent. A complete promotion is drawn at
    * once, with a status request only for a logged-in user and tipo 2; an incomplete one is
    * fetched first.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.promocao_detalhes);

      validadeTextView = findViewById(R.id.validadeTextView);
      buttonParticipar = findViewById(R.id.partiparButton);
      buttonNota = findViewById(R.id.novaNotaButton);

      Toolbar toolbar = findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.ep_promocao);
      
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);

      if (getIntent() != null) {
         promocao = getIntent().getParcelableExtra("promocao");

         try {
            // Verifica se a promocao possui data de validade e exibe o componente
            if (promocao.dataValidade == null) {
               validadeTextView.setVisibility(View.GONE);
            }

            mostrarBotoes(promocao);

            // On recreation the participation flag and the session name and token come from the
            // saved bundle; otherwise the session comes from the intent extras.
            if (savedInstanceState != null) {
               promocao.participando = savedInstanceState.getBoolean("isParticipando");

               SessionStore session = SessionStore.getInstance(this);
               session.nome = savedInstanceState.getString("nomeUsuario");
               session.token = savedInstanceState.getString("tokenUsuario");
               session.save();
            }
            else {
               salvarDadosUsuario(getIntent());
            }

            if (promocao.isCompleta()) {
               exibirDetalhesEPromo();
               if (promocao.isParticipando()) {
                  exibirParticipando();
               }
               if (SessionStore.getInstance(this).getToken() != null && promocao.tipo == 2) {
                  buscarPromocaoCompleta();
               }
            }
            else {
               buscarPromocao();
            }
         }
         catch (Exception e) {
            SnackbarHelper snackbar = SnackbarHelper.make(findViewById(android.R.id.content), R.string.ep_erro_inesperado, -1);
            snackbar.setAction(new ActivityRetryListener(this));
            snackbar.show();
         }
      }
   }
   
   /**
    * Dismisses a showing dialog, then cancels each pending request and drops its reference before
    * the activity goes away.
    */
   @Override
   public final void onDestroy() {
      if (carregandoDialog != null && carregandoDialog.isShowing()) {
         carregandoDialog.dismiss();
         carregandoDialog = null;
      }
      if (joinPromoRequest != null) {
         joinPromoRequest.cancel();
         joinPromoRequest = null;
      }
      if (carregarPromocaoRequest != null) {
         carregarPromocaoRequest.cancel();
         carregarPromocaoRequest = null;
      }
      if (detalhesEPromoRequest != null) {
         detalhesEPromoRequest.cancel();
         detalhesEPromoRequest = null;
      }
      super.onDestroy();
   }
   
   /**
    * Fills the detail views from promocao. The terms link shows only when there is a terms URL;
    * the site button shows only for tipo 2 with a non-empty urlSite, and tituloUrl replaces its
    * label when set.
    */
   public final void exibirDetalhesEPromo() {
      findViewById(R.id.detalhesLayout).setVisibility(View.VISIBLE);
      
      ImageView fotoImageView = findViewById(R.id.fotoImageView);
      ImageRequest imageRequest = ImageLoader.getInstance().load(promocao.imagem);
      imageRequest.placeholder(android.R.color.background_light);
      imageRequest.into(fotoImageView, null);
      
      TextView tituloTextView = findViewById(R.id.tituloTextView);
      tituloTextView.setText(promocao.nome);

      TextView validadeTextView = findViewById(R.id.validadeTextView);
      // The validity text is built from a format string, whatever dataValidade holds.
      validadeTextView.setText(getString(R.string.ep_valido_ate_data_promo, promocao.dataValidade));

      TextView descricaoTextView = findViewById(R.id.descricaoTextView);
      descricaoTextView.setText(promocao.descricao);
      
      if (promocao.urlRegulamento != null) {
         findViewById(R.id.regulamentoLayout).setVisibility(View.VISIBLE);
      }
      else {
         findViewById(R.id.regulamentoLayout).setVisibility(View.GONE);
      }

      ButtonCustomFont verSitePromoButton = findViewById(R.id.verSitePromoButton);
      if (promocao.urlSite == null || promocao.urlSite.isEmpty() || promocao.tipo != 2) {
         verSitePromoButton.setVisibility(View.GONE);
      }
      else {
         if (promocao.tituloUrl != null && !promocao.tituloUrl.isEmpty()) {
            verSitePromoButton.setText(promocao.tituloUrl);
         }
         verSitePromoButton.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Swaps the join button for the joined badge, but undoes the swap when there is no token, so
    * the badge is never left showing to a logged-out user; tipo 2 also draws the status.
    */
   public final void exibirParticipando() {
      // Se ja esta logado e libera a promocao
      ImageView participandoImageView = findViewById(R.id.participandoImageView);
      Button partiparButton = findViewById(R.id.partiparButton);
      LinearLayout participandoLayout = findViewById(R.id.participandoLayout);

      partiparButton.setVisibility(View.GONE);
      participandoLayout.setVisibility(View.VISIBLE);
      participandoImageView.setVisibility(View.VISIBLE);

      boolean logado = SessionStore.getInstance(this).getToken() != null;

      // Sem usuario logado, volta a exibir o botao de participar
      if (!logado) {
         partiparButton.setVisibility(View.VISIBLE);
         participandoLayout.setVisibility(View.GONE);
         participandoImageView.setVisibility(View.GONE);
      }

      if (promocao.tipo == 2) {
         exibirStatus();
      }
   }

   /**
    * The argument sets only the loading layout; the status container is always made visible and
    * the items and error text are always hidden. ZERO thus gives the loading state, and GONE
    * clears the area before filling it.
    */
   public final void showStatus(int visibilidade) {
      findViewById(R.id.carregandoLayout).setVisibility(visibilidade);
      findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
      findViewById(R.id.atributosPartipacaoLayout).setVisibility(View.GONE);
      findViewById(R.id.erroStatusTextView).setVisibility(View.GONE);
   }

   /**
    * A null or empty item list shows only the status error text.
    */
   public final void exibirStatus() {
      showStatus(View.GONE);
      findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);

      LinearLayout attributesLayout = findViewById(R.id.atributosPartipacaoLayout);

      if (promocao.itens == null || promocao.itens.isEmpty()) {
         findViewById(R.id.erroStatusTextView).setVisibility(View.VISIBLE);
         return;
      }

      // Clears the old rows so repeated calls, one per status reload, do not add duplicates.
      attributesLayout.removeAllViews();

      // Atributos
      for (ItemPromocao atributo : (List<ItemPromocao>) promocao.itens) {
         View view = LayoutInflater.from(this).inflate(R.layout.atributo_participacao_item, null);

         TextView nomeTextView = view.findViewById(R.id.nomeTextView);
         nomeTextView.setText(atributo.nome);

         TextView numeroTextView = view.findViewById(R.id.valorTextView);
         numeroTextView.setText(atributo.valor);

         attributesLayout.addView(view);
      }

      // Apenas se estiver habilitado no retorno dos atributos
      if (promocao.possuiPergunta) {
         View view = LayoutInflater.from(this).inflate(R.layout.botao_pergunta, null);
         Button perguntaButton = view.findViewById(R.id.perguntaButton);
         perguntaButton.setText(promocao.perguntaTitulo);
         perguntaButton.setOnClickListener(new PromocaoClickListener(this, 0));

         attributesLayout.addView(view);
      }

      if (promocao.impressaoViaApp) {
         View view = LayoutInflater.from(this).inflate(R.layout.botao_imprimir, null);
         Button imprimirButton = view.findViewById(R.id.imprimirButton);
         imprimirButton.setOnClickListener(new PromocaoClickListener(this, 1));

         attributesLayout.addView(view);
      }

      if (promocao.possuiQRCode) {
         View view = LayoutInflater.from(this).inflate(R.layout.botao_qrcode, null);
         Button textViewQrCode = view.findViewById(R.id.qrcodeButton);
         textViewQrCode.setText(promocao.qrcodeTitulo);
         textViewQrCode.setOnClickListener(new PromocaoClickListener(this, 2));

         attributesLayout.addView(view);
      }

      attributesLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Opens the list of notes with code 5, which gets only the generic result handling.
    */
   public void exibirLista(View v) {
      AnalyticsEvent e = AnalyticsEvent.create(this);
      e.putResource(R.string.ep_ga_categoria_nota_promo, "categoria");
      e.put("item_nome", promocao.nome);
      analytics.logEvent("ver_lista_de_itens", e.bundle);

      Intent intent = new Intent(this, NotasActivity.class);
      intent.putExtra("promocao", promocao);
      startActivityForResult(intent, 5);
   }

   /**
    * The screen is tracked on each resume, not only on creation.
    */
   @Override public final void onResume() {
      super.onResume();
      ScreenTracker.trackScreen(this, getString(R.string.ep_ga_tela_promocao));
   }

   /**
    * Saves the participation flag and the session name and token, which onCreate reads back into
    * SessionStore on recreation.
    */
   @Override public final void onSaveInstanceState(Bundle outState) {
      outState.putBoolean("isParticipando", promocao.isParticipando());

      SessionStore session = SessionStore.getInstance(this);
      outState.putString("nomeUsuario", session.nome);
      outState.putString("tokenUsuario", session.getToken());

      super.onSaveInstanceState(outState);
   }

   /**
    * Only hides the join and note buttons; nothing here shows them again, so they stay hidden for
    * the rest of the activity even if a later result has ocultarBotoes false.
    */
   public final void mostrarBotoes(Promocao promocao) {
      if (promocao.ocultarBotoes) {
         buttonParticipar.setVisibility(View.GONE);
         buttonNota.setVisibility(View.GONE);
      }
   }
}
