/*
 * Receives results of the payment screen's requests, with the type given at construction choosing
 * the branch. Type 0 handles a ticket lookup: success stores the ticket on the activity, refreshes
 * its display, logs analytics and sends metrics; failure logs and, when a tracking id is set,
 * sends error metrics. Any other type handles card tokenization: success keeps the tokenization id
 * and opens the card URL in a web screen through cardResultLauncher, failure shows a retry error.
 * Each branch returns early if the activity is finishing and closes the progress dialog if it is
 * showing.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.content.Intent;

import br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.parking.api.ApiTask;
import app.parking.api.CardTokenRequest;
import app.parking.api.MetricsRequest;
import app.parking.api.RequestCallback;
import analytics.AnalyticsTracker;
import tracking.LogUtils;

public final class PagarTicketCallback implements RequestCallback {

  public final int type;
  public final PagarTicketNeposActivity activity;

  public PagarTicketCallback(PagarTicketNeposActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override public final void onSuccess(ApiTask requisicao) {
    PagarTicketNeposActivity activity = this.activity;

    switch (type) {
      case 0:
        if (activity.isFinishing()) {
          break;
        }

        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }

        // Stored on the activity before atualizarDadosTicket is called and before the lines below
        // read its identificacaoMidia.
        activity.ticket = (ValidacaoMidia) requisicao.result;

        activity.atualizarDadosTicket();

        AnalyticsEvent alert = DialogUtils.createConsultItemDoneNotification(activity, R.string.mb_fb_cat_estacionamento, true, activity.ticket.identificacaoMidia);
        DialogUtils.sendCardSavedEvent(activity, alert);

        activity.getString(R.string.mb_ga_pagar_estacionamento);
        activity.getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
        AnalyticsTracker.newBuilder("").append(activity.ticket.identificacaoMidia);
        LogUtils.logGAEvent(activity);

        // Unlike the error branch, success metrics are sent without checking for a tracking id.
        MetricsRequest metrica = new MetricsRequest(activity, requisicao, "consulta_ticket",
          MBFrameworkEstacionamento.getInstance(activity).getCodigoCliente(), activity.ticket.identificacaoMidia);
        metrica.start();
        break;

      default:
        if (activity.isFinishing()) {
          break;
        }

        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }

        AnalyticsEvent cadastrarCartao = new AnalyticsEvent(activity, "solicitar_salvar_item", R.string.mb_fb_cat_estacionamento);
        cadastrarCartao.putId(R.string.mb_fb_item_tipo_cartao_de_credito);
        DialogUtils.sendCardSavedEvent(activity, cadastrarCartao);

        activity.getString(R.string.mb_ga_pagar_estacionamento);
        activity.getString(R.string.mb_ga_solicitar_cadastro_cartao_credito);
        LogUtils.logGAEvent(activity);

        // This branch casts the request to CardTokenRequest, so any type other than 0 must be
        // paired with a card token request.
        CardTokenRequest tokenRequest = (CardTokenRequest) requisicao;
        // Kept on the activity before the web screen opens, while the URL only goes into the
        // intent.
        activity.cardTokenizationId = tokenRequest.tokenizationId;
        String cardUrl = tokenRequest.cardUrl;

        Intent intent = new Intent(activity, ExibirSiteNeposActivity.class);
        intent.putExtra("titulo", activity.getString(R.string.mb_actionbar_cartao));
        intent.putExtra("url", cardUrl);
        activity.cardResultLauncher.launch(intent);
        break;
    }
  }

  @Override public final void onError(ApiTask requisicao) {
    PagarTicketNeposActivity activity = this.activity;

    switch (type) {
      case 0:
        if (activity.isFinishing()) {
          break;
        }

        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }

        // Starts as the local error text and is replaced by the server message only inside the
        // metrics block, so the analytics event always carries the local text.
        String mensagem = activity.getString(R.string.mb_ga_erro_ao_consultar_ticket);

        // Reads activity.ticket, so this branch expects a ticket from an earlier lookup to be set.
        AnalyticsEvent alert = DialogUtils.createConsultItemDoneNotification(activity, R.string.mb_fb_cat_estacionamento, false, activity.ticket.identificacaoMidia);
        alert.putMessage(mensagem);
        DialogUtils.sendCardSavedEvent(activity, alert);

        activity.getString(R.string.mb_ga_pagar_estacionamento);
        activity.getString(R.string.mb_ga_erro_ao_consultar_ticket);
        AnalyticsTracker.newBuilder("").append(activity.ticket.identificacaoMidia);
        LogUtils.logGAEvent(activity);

        if (MBFrameworkEstacionamento.getInstance(activity).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(activity).getTrackingId().isEmpty()) {
          // An empty server message keeps the local text as the error label.
          mensagem = !requisicao.error.getMensagem().equalsIgnoreCase("") ? requisicao.error.getMensagem() : mensagem;
          MetricsRequest metricsRequest = new MetricsRequest(activity, requisicao, "consulta_ticket",
            MBFrameworkEstacionamento.getInstance(activity).getCodigoCliente(), AnalyticsTracker.newBuilder("")
            .append(activity.ticket.identificacaoMidia)
            .toString());
          metricsRequest.hasError = true;
          metricsRequest.errorLabel = mensagem;
          // The raw response body is sent along with the error metrics.
          metricsRequest.response = requisicao.getResponseBody();
          metricsRequest.start();
        }
        break;

      default:
        if (activity.isFinishing()) {
          break;
        }
        // On a tokenization failure the dialog is closed and a retry error is shown.
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        activity.showRetryError(activity, R.string.mb_titulo_erro_cadastrar_cartao);
        break;
    }
  }
}
