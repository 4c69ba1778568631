/*
 * Runs the parking ticket lookup screen. A ticket is found either by a 12-digit number typed or
 * scanned into the field, or by the plate saved in the parking framework singleton, and the
 * request can carry the promotion of an applied coupon. consultarTicket builds the request, shows
 * a cancelable progress dialog and starts the request. The result comes back through onSuccess or
 * onError, which dismiss that dialog. On success the ticket goes to the payment activity; on error
 * the code picks a message, may retry once without the discount, and reports to analytics and to
 * any registered framework listener.
 */
package app.estacionamento;

import analytics.GaTracker;
import app.support.DialogUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AnalyticsEvent;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;


import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;
import app.parking.api.PlatePromotionRequest;
import app.parking.api.RequestCallback;
import app.parking.api.TicketRequest;

import br.com.ralratro.mbframeworkestacionamento.ExtratoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoWPSListener;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiUtils;

import app.dialog.CancelarDialogListener;
import app.dialog.DialogClickListener;


import analytics.AnalyticsTracker;

import keyboard.KeyboardUtil;


public class ConsultaTicketFragment extends BaseParkingFragment implements RequestCallback {

    /**
     * Bound in setupListeners, which also caps it at 12 characters; onBarcodeScanned,
     * consultarTicket and onSuccess all dereference it, so setupListeners must run before any of
     * them.
     */
    public EditText numeroTicket;
    /**
     * When true, consultarTicket leaves the coupon promotion off the request. It is set by a -1003
     * error or by a success whose returned promotion has idSistema 0, and onResume clears it.
     */
    public boolean descontoComErro = false;
    /**
     * Server message from the last -1003 error, passed on to the payment screen and to the
     * framework listener; onResume resets it to null.
     */
    public String mensagemDescontoErro;
    /**
     * Each consultarTicket call that starts a request creates a new one here. onSuccess and
     * onError dismiss it without a null check, so they assume a lookup was started through
     * consultarTicket.
     */
    public ProgressDialog progressDialog;
    /**
     * Last number request started; a non-null value here or in consultaPlaca is one of the
     * conditions for sending metrics in the callbacks.
     */
    public TicketRequest consultaNumero;
    public PlatePromotionRequest consultaPlaca;

    /**
     * Removes the saved card for the framework's client code, then invalidates the options menu so
     * card-related items are rebuilt. It then confirms with an alert and records analytics events.
     */
    @Override
    public final void deleteCard() {
        ApiUtils.deleteCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
        requireActivity().supportInvalidateOptionsMenu();
        showAlert(getString(R.string.mb_dados_cartao_apagados_sucesso));
        DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDeleteItemNotification(requireContext(), R.string.mb_fb_item_tipo_cartao_de_credito));

        Context context = requireContext();
        String categoria = getString(R.string.mb_ga_estacionamento);
        String acao = getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);
        GaTracker.trackEvent(context);
    }

    /**
     * Null or empty scan text is ignored without any message. Text that is kept must be only
     * digits and at most 12 long, otherwise a scan error alert is shown. Shorter numbers pass here
     * but then fail the exact-length check in consultarTicket, so an 11-digit scan ends in the
     * incorrect-number dialog instead of the scan error.
     */
    @Override
    public final void onBarcodeScanned(BarcodeData2 dados) {
        String texto = dados != null ? dados.code : null;
        if (texto == null || texto.isEmpty()) {
            return;
        }

        // Aceita o número do ticket direto ou no parâmetro "tkt" de uma URL
        if (Uri.parse(texto) != null && Uri.parse(texto).getQueryParameter("tkt") != null && !Uri.parse(texto).getQueryParameter("tkt").equals("")) {
            texto = Uri.parse(texto).getQueryParameter("tkt");
        }

        if (texto != null && texto.matches("\\d+") && texto.length() <= 12) {
            numeroTicket.setText(texto);
            consultarTicket(false);
        } else {
            String message = getString(R.string.mb_erro_ao_escanear_ticket);
            showAlert(message);
        }
    }

    @Override
    public final void onResume() {
        // Clearing the discount error here means each return to the screen tries the coupon
        // promotion again, even if an earlier lookup rejected it.
        super.onResume();

        descontoComErro = false;
        mensagemDescontoErro = null;

        Context context = requireContext();
        String categoria = getString(R.string.mb_ga_estacionamento);
        String placa = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
        GaTracker.trackScreen(context);

        MBCupomEstacionamentoWPS cupom = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado();
        final ConstraintLayout layoutCupom = requireView().findViewById(R.id.layout_cupom_aplicado);
        // The applied-coupon banner follows the framework's current coupon: hidden when none is
        // applied, shown with its title otherwise.
        if (cupom == null) {
            layoutCupom.setVisibility(View.GONE);
        } else {
            layoutCupom.setVisibility(View.VISIBLE);
            TextView titulo = requireView().findViewById(R.id.titulo_cupom_aplicado);
            // An empty coupon title falls back to a default discount name; the title itself must
            // not be null.
            if (cupom.getTitulo().isEmpty()) {
                titulo.setText(getString(R.string.mb_nome_desconto_padrao));
            } else {
                titulo.setText(cupom.getTitulo());
            }
            // The remove link is made visible only when the framework's shared preference for
            // coupon addition is true; its click goes to ConsultarTicketClickListener with code 0.
            if (requireContext().getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).getBoolean("adicao_cupom_ativado", false)) {
                final TextView removerTexto = requireView().findViewById(R.id.remover_cupom_aplicado);
                removerTexto.setVisibility(View.VISIBLE);
                removerTexto.setOnClickListener(new ConsultarTicketClickListener(this, 0));
            }
        }
        DialogUtils.trackScreenView(requireContext(), getString(R.string.mb_fb_sw_estacionamento));
    }

    // Consulta pela placa salva ou pelo número de ticket digitado
    public final void consultarTicket(boolean consultaPorPlaca) {

        // The promotion is attached only when no discount error is pending and a coupon is
        // applied. After a -1003 error, onError calls this method with descontoComErro already
        // true, so the retry goes out without the promotion.
        TicketEstacionamento ticket = new TicketEstacionamento();
        PromocaoEstacionamentoWPS promocao = null;

        if (!descontoComErro && MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null)
            promocao = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getPromocaoDoCupomSeHouver();

        ticket.promocao = promocao;

        // Plate mode takes the plate from the framework singleton, not from an input field, so it
        // works without any typed text.
        if (consultaPorPlaca) {

            progressDialog = new ProgressDialog(requireContext(), R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_consultando_placa, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca()));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // Cancel code 0 marks the plate request, and code 1 below marks the number request;
            // the cancel handling itself is in ConsultarTicketCancelListener.
            progressDialog.setOnCancelListener(new ConsultarTicketCancelListener(this, 0));
            progressDialog.show();

            ticket.placa = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();

            Context context = requireContext();
            String promo = promocao != null ? String.valueOf(promocao.idSistema) : null;
            String idCupom = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
            String placa = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            // The event is built with no ticket number, since a plate lookup has none yet. The
            // promotion id is added only when a promotion is attached, while the coupon id and
            // plate are set even when null.
            AnalyticsEvent evento = DialogUtils.createConsultItemNotification(requireContext(), null);
            if (promo != null) {
                evento.putDescription(promo);
            }
            evento.putCurrencySymbol(idCupom);
            evento.putCurrencyName(placa);
            DialogUtils.sendCardSavedEvent(context, evento);

            Context trackingContext = requireContext();
            String categoria = getString(R.string.mb_ga_estacionamento);
            String acao = getString(R.string.mb_ga_consultar_ticket);
            MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            GaTracker.trackEvent(trackingContext);

            // Kept in a field so the callbacks can tell that a request was issued before they send
            // metrics; the reply arrives in onSuccess or onError on this fragment.
            consultaPlaca = new PlatePromotionRequest(requireContext(), this, ticket, MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
            consultaPlaca.start();

        } else {
            boolean valido = true;
            // The length must be exactly 12. Because the input filter caps the field at 12, this
            // in practice rejects shorter entries: an empty field or 11 digits shows the warning
            // and no request starts.
            if (numeroTicket.getText().toString().length() != 12) {
                String mensagem = getString(R.string.mb_numero_ticket_incorreto_wps);

                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(requireContext());
                builderDialog.setTitle(R.string.mb_atencao);
                builderDialog.setMessage(mensagem);
                builderDialog.show();

                valido = false;
            }

            if (!valido)
                return;

            // The ticket number is set only after validation, so the request never carries an
            // invalid number.
            ticket.numeroTicket = numeroTicket.getText().toString();

            progressDialog = new ProgressDialog(requireContext(), R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_consultando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ConsultarTicketCancelListener(this, 1));
            progressDialog.show();

            Context context = requireContext();
            String numero = numeroTicket.getText().toString();
            String promo = promocao != null ? String.valueOf(promocao.idSistema) : null;
            String idCupom = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null;
            String placa = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            // Unlike the plate branch, this event carries the typed ticket number.
            AnalyticsEvent evento = DialogUtils.createConsultItemNotification(requireContext(), numero);
            if (promo != null) {
                evento.putDescription(promo);
            }
            evento.putCurrencySymbol(idCupom);
            evento.putCurrencyName(placa);
            DialogUtils.sendCardSavedEvent(context, evento);

            Context trackingContext = requireContext();
            String category = getString(R.string.mb_ga_estacionamento);
            String action = getString(R.string.mb_ga_consultar_ticket);
            MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            GaTracker.trackEvent(trackingContext);

            // Same reporting path as the plate request: the result comes back through onSuccess or
            // onError.
            consultaNumero = new TicketRequest(requireContext(), this, ticket, MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
            consultaNumero.start();
        }
    }

    @Override
    public final void setupPoweredBy() {
        final ImageView poweredBy = requireView().findViewById(R.id.poweredbyView);
        // Hides the powered-by image when the framework asks for it; otherwise the image is loaded
        // by its resource id.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).deveEsconderPoweredBy()) {
            poweredBy.setVisibility(View.GONE);
        } else {
            poweredBy.setImageDrawable(KeyboardUtil.getDrawable(requireContext(), 2131231453));
        }
    }

    @Override
    public final void setupListeners() {
        numeroTicket = requireView().findViewById(R.id.estacionamento_numero_ticket);
        // The 12-character cap matches the exact length consultarTicket requires and the maximum
        // onBarcodeScanned accepts.
        numeroTicket.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // Click codes: 1 is the scanner button, 2 the consult button, and 0 the remove-coupon link
        // set up in onResume.
        requireView().findViewById(R.id.estacionamento_scanner_ticket).setOnClickListener(new ConsultarTicketClickListener(this, 1));

        final Button consultar = requireView().findViewById(R.id.estacionamento_consultar_ticket);
        consultar.setOnClickListener(new ConsultarTicketClickListener(this, 2));

        // A saved plate starts a plate lookup automatically as soon as listeners are set up. A
        // plate shorter than 7 characters, such as ABC12, is cleared from the framework and a
        // non-cancelable dialog explains why. A null or empty plate does nothing.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca().isEmpty()) {
            if (MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca().length() < 7) {
                MBFrameworkEstacionamento.getInstance(requireContext()).setPlaca(null);
                final AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                alert.setCancelable(false);
                alert.setTitle(R.string.mb_erro_placa_invalida);
                alert.setMessage(getString(R.string.mb_erro_placa_invalida_detalhes));
                alert.setPositiveButton(R.string.mb_ok, new CancelarDialogListener(2));
                alert.show();
            } else {
                consultarTicket(true);
            }
        }
    }

    @Override
    public final void openExtract() {
        Intent i = new Intent(requireContext(), ExtratoWPSActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance of the extract activity already in the task
        // is brought forward and the activities above it are finished, instead of stacking a new
        // instance.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    public final String getMaskedCard() {
        // Delegates to ApiUtils, using the same client code that deleteCard uses.
        return ApiUtils.getMaskedCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
    }

    @Override
    public final void onSuccess(ApiTask task) {
        // Once the activity is finishing, the result is dropped, with no UI, analytics or
        // navigation work.
        if (requireActivity().isFinishing()) {
            return;
        }

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // The task result is cast to a ticket, and the payment screen receives this same object.
        TicketEstacionamento ticket = (TicketEstacionamento) task.result;

        final MBCupomEstacionamentoWPS cupom = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado();

        // The returned promotion takes the coupon promotion's title, so the payment screen shows
        // the coupon's name rather than the one the server sent.
        if (cupom != null && cupom.getPromocaoDoCupomSeHouver() != null && ticket.promocao != null) {
            ticket.promocao.titulo = cupom.getPromocaoDoCupomSeHouver().titulo;
        }

        // With a coupon applied, a returned promotion whose idSistema is 0 counts as a discount
        // that did not apply. The flag then goes to the payment screen along with
        // mensagemDescontoErro, which holds an earlier -1003 message or null.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null) {
            if (ticket.promocao != null && (ticket.promocao.idSistema == 0))
                descontoComErro = true;
        }

        DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, requireContext(), ticket.numeroTicket, ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null, cupom != null ? cupom.getIdCupom() : null, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(), true));

        Context context = requireContext();
        String categoria = getString(R.string.mb_ga_estacionamento);
        String acao = getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
        AnalyticsTracker.newBuilder("").append(ticket.numeroTicket);
        String placa = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
        Integer idPromocao = ticket.promocao != null ? ticket.promocao.idSistema : null;
        GaTracker.trackEvent(context);

        // Metrics are sent only when a request was started from this fragment and the framework
        // has a non-empty tracking id.
        if ((consultaNumero != null || consultaPlaca != null) && MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId().isEmpty()) {
            new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), ticket.numeroTicket).start();
        }

        Intent intent = new Intent(requireContext(), PagarTicketWPSActivity.class);
        intent.putExtra("ticket", ticket);
        // The extras are added only when a discount error is pending, so the payment screen sees
        // them only when the discount failed.
        if (descontoComErro) {
            intent.putExtra("erroAoAplicarDesconto", descontoComErro);
            intent.putExtra("mensagemErroAoAplicarDesconto", mensagemDescontoErro);
        }
        // barcodeLauncher comes from the base class. The field is cleared afterwards so the next
        // lookup starts empty.
        barcodeLauncher.launch(intent);

        numeroTicket.setText("");
    }

    @Override
    public final void onError(ApiTask task) {
        // Same guard as onSuccess. Errors from tasks that are not TicketRequest only dismiss the
        // dialog and are otherwise ignored.
        if (requireActivity().isFinishing())
            return;

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (task instanceof TicketRequest) {
            String mensagem = getString(R.string.mb_erro_conexao_consultar_ticket);
            String label = getString(R.string.mb_ga_erro_ao_consultar_ticket);
            TicketEstacionamento ticket;
            // A plate request with code -404 means the plate was not found. A dialog offers a
            // retry through DialogClickListener code 10, or a cancel; events, metrics and the
            // listener notification follow, and the method returns without the generic alert.
            // Other plate errors fall through to the shared handling below.
            if (task instanceof PlatePromotionRequest) {
                ticket = ((PlatePromotionRequest) task).ticket;
                if (task.error.codigo == -404) {
                    Object[] placa = new Object[]{ticket.placa};

                    final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setCancelable(false);
                    builder.setTitle(R.string.mb_erro_conexao_placa_nao_encontrada);
                    builder.setMessage(getString(R.string.mb_erro_conexao_placa_nao_encontrada_detalhes, placa));
                    builder.setPositiveButton(R.string.mb_acao_consultar_novamente, new DialogClickListener(10, this));
                    builder.setNegativeButton(R.string.mb_cancelar, new CancelarDialogListener(3));
                    builder.show();

                    AnalyticsEvent evento = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, requireContext(), ticket.numeroTicket, ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null, MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(), false);
                    evento.putMessage(mensagem);
                    DialogUtils.sendCardSavedEvent(requireContext(), evento);

                    Context context = requireContext();
                    String categoria = getString(R.string.mb_ga_estacionamento);
                    AnalyticsTracker.newBuilder("").append(ticket.numeroTicket);
                    String placa2 = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
                    if (ticket.promocao != null) {
                        AnalyticsTracker.newBuilder("").append(ticket.promocao.idSistema);
                    }
                    GaTracker.trackEvent(context);

                    if (MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId().isEmpty()) {
                        // For metrics, the server message replaces the generic connection message
                        // unless the server message is empty.
                        mensagem = !task.error.getMensagem().equalsIgnoreCase("") ? task.error.getMensagem() : mensagem;

                        MetricsRequest metricas = new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), ticket.numeroTicket);
                        metricas.hasError = true;
                        metricas.errorLabel = mensagem;
                        metricas.start();
                    }

                    notificarErroConsulta(ticket, mensagem);

                    return;
                }
            } else {
                ticket = ((TicketRequest) task).ticket;
            }

            // Code -1003 marks a failed discount. The flag and message are stored before the
            // retry, so consultarTicket sends the request without the promotion and the payment
            // screen later learns why. For example, a coupon rejected on a number lookup leads to
            // a second number lookup that carries no promotion.
            if (task.error.codigo == -1003) {
                descontoComErro = true;
                mensagemDescontoErro = task.error.getMensagem();
                AnalyticsEvent evento = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, requireContext(), ticket.numeroTicket, ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null, MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(), false);
                evento.putMessage(task.error.getMensagem());
                DialogUtils.sendCardSavedEvent(requireContext(), evento);

                Context context = requireContext();
                String categoria = getString(R.string.mb_ga_estacionamento);
                AnalyticsTracker.newBuilder("").append(ticket.numeroTicket);
                String placa2 = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
                if (ticket.promocao != null) {
                    AnalyticsTracker.newBuilder("").append(ticket.promocao.idSistema);
                }
                GaTracker.trackEvent(context);

                // Repete a consulta sem o desconto que falhou
                consultarTicket(task instanceof PlatePromotionRequest);

                // The retry above has already replaced progressDialog and the request field, so
                // this check sees the request that was just started.
                if ((consultaNumero != null || consultaPlaca != null) && MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId().isEmpty()) {
                    MetricsRequest metricas = new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), AnalyticsTracker.newBuilder("").append(ticket.numeroTicket).toString());
                    metricas.hasError = true;
                    metricas.errorLabel = mensagem;
                    metricas.start();
                }

                // The listener gets the discount error message, not the generic connection
                // message.
                notificarErroConsulta(ticket, mensagemDescontoErro);

                return;
            } else if (!task.error.getMensagem().isEmpty() && task.error.codigo != -500) {
                mensagem = task.error.getMensagem();
            }

            if (task.error.codigo == -422) {
                label = getString(R.string.mb_ga_erro_ao_consultar_ticket);
            }

            // With a coupon applied, code -400 replaces whatever message was chosen, even a server
            // one, with the coupon error text.
            if (task.error.codigo == -400 && MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null) {
                mensagem = getString(R.string.mb_erro_conexao_aplicar_cupom);
            }

            if ((consultaNumero != null || consultaPlaca != null) && MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId().isEmpty()) {
                MetricsRequest metricas = new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), ticket.numeroTicket);
                metricas.hasError = true;
                metricas.errorLabel = mensagem;
                metricas.start();
            }

            // The user sees the chosen message in an alert, while the listener notified at the end
            // of this branch receives a null message.
            showAlert(mensagem);

            AnalyticsEvent evento = DialogUtils.createDiscountNotification(R.string.mb_fb_cat_estacionamento, requireContext(), ticket.numeroTicket, ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null, MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(), false);
            evento.putMessage(mensagem);
            DialogUtils.sendCardSavedEvent(requireContext(), evento);

            Context context = requireContext();
            String categoria = getString(R.string.mb_ga_estacionamento);
            AnalyticsTracker.newBuilder("").append(ticket.numeroTicket);
            String placa2 = MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            if (ticket.promocao != null) {
                AnalyticsTracker.newBuilder("").append(ticket.promocao.idSistema);
            }
            GaTracker.trackEvent(context);

            notificarErroConsulta(ticket, null);

        }
    }

    /**
     * Forwards a failed lookup to the framework listener when one is registered, passing the
     * ticket number, message, applied coupon id and saved plate. The ticket must not be null; a
     * plate lookup can pass a ticket whose number was never set.
     */
    public final void notificarErroConsulta(TicketEstacionamento ticket, String mensagem) {
        MBFrameworkEstacionamentoWPSListener listener = MBFrameworkEstacionamento.getInstance(requireContext()).getWPSListener();
        if (listener != null) {
            MBCupomEstacionamentoWPS cupom = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado();
            String cupomAplicado = cupom != null ? cupom.getIdCupom() : null;
            listener.erroAoRealizarConsulta(ticket.numeroTicket, mensagem, cupomAplicado, MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca());
        }
    }

}
