/*
 * A fragment that shows one parking promotion for a ticket and drives its discount flow with a
 * validation service. onCreateView fills the promotion's image, title, description and validity,
 * and wires buttons through PromoButtonClickListener. Coupon promotions collect receipts: each
 * scan result arrives in onActivityResult, is added to ticket.notas and sent for validation.
 * Simple discounts are validated directly. startCouponValidation runs a TicketRequest, which calls
 * back into onSuccess or onError; these replace the ticket, then return it to the host, show the
 * receipt summary from showCouponDialog, or show an error. The ticket, title, detail, dialog and
 * progressDialog fields are shared with PromoButtonClickListener and PromoDialogClickListener,
 * which read and reset them from dialog and button clicks.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PromocaoEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import app.cookie.SessaoUtil;


import analytics.AnalyticsTracker;

import promo.PromoTextWriter;

import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;
import app.parking.api.RequestCallback;
import app.parking.api.TicketRequest;

import util.pair.ImageLoadCallback;

import imaging.ImageLoader;
import imaging.ImageRequest;

import app.format.DateFormatter;

import coupons.CouponEntry;

import moeda.CurrencyFormatter;

import com.google.android.gms.common.api.CommonStatusCodes;

public class PromoParkingFragment extends Fragment implements RequestCallback {

    /**
     * The host activity, set in onAttach; it is cast to PromocaoEstacionamentoWPSActivity when the
     * ticket is handed back, so the host must be that activity.
     */
    public PromoFragmentListener listener;
    public PromocaoEstacionamentoWPS promocao;
    /**
     * title is the heading and detail the optional prefix for the next showCouponDialog; onSuccess
     * sets them, and the dialog listener clears detail.
     */
    public String title;
    public String detail;
    /**
     * Starts from the fragment arguments and is replaced by each successful validation result in
     * onSuccess.
     */
    public TicketEstacionamento ticket;
    public static final int NO_ACTION = 0;
    /**
     * Replaced each time a request starts; onSuccess and onError call isShowing on it without a
     * null check, so a request must never finish before this has been set.
     */
    public ProgressDialog progressDialog;
    /**
     * The most recent alert; showCouponDialog dismisses it before building a new one, so at most
     * one summary is on screen.
     */
    public AlertDialog dialog;
    /**
     * Kept so onDestroy can cancel a validation still running.
     */
    public TicketRequest validationTask;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement PromoFragmentListener; otherwise the failure is rethrown
            // with a message that names the context.
            listener = (PromoFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " deve implementar FuncoesPromocaoListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments with the "promocaoEstacionamento" and "ticket" parcelables; without
        // arguments this throws, and a null promotion fails in onCreateView.
        promocao = getArguments().getParcelable("promocaoEstacionamento");
        ticket = getArguments().getParcelable("ticket");
        if (ticket != null) {
            // Links the ticket to the promotion, so ticket.promocao.regulamento, read by the
            // regulation button, matches the promotion shown.
            ticket.promocao = promocao;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.mb_promocao_estacionamento_frag, container, false);

        ImageView imagem = v.findViewById(R.id.promocao_estacionamento_imagem);
        ProgressBar progressImage = v.findViewById(R.id.promocao_estacionamento_imagem_progress);
        // The image loads only when a URL is present; otherwise its whole wrapper is hidden rather
        // than leaving an empty frame.
        if (!TextUtils.isEmpty(promocao.imagem)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageRequest request = new ImageRequest(imageLoader, Uri.parse(promocao.imagem));
            request.placeholder(android.R.color.transparent);
            request.into(imagem, new ImageLoadCallback(progressImage, v, 7));
        } else {
            v.findViewById(R.id.promocao_estacionamento_wrapper_img).setVisibility(View.GONE);
        }

        TextView titulo = v.findViewById(R.id.promocao_estacionamento_titulo);
        titulo.setText(promocao.titulo);

        if (!TextUtils.isEmpty(promocao.descricao)) {
            TextView detalhes = v.findViewById(R.id.promocao_estacionamento_detalhes);
            detalhes.setText(promocao.descricao);
            detalhes.setVisibility(View.VISIBLE);
        }

        if (promocao.validade != null) {
            v.findViewById(R.id.promocao_estacionamento_wrapper_validade).setVisibility(View.VISIBLE);
            TextView validade = v.findViewById(R.id.promocao_estacionamento_validade);
            validade.setText(DateFormatter.format(promocao.validade));
        }

        // Example: a coupon promotion with valorAlvo 50 gets the send-receipts button (action 0),
        // while a non-coupon one, or a coupon with valorAlvo 0, gets the use-discount button
        // (action 1); exactly one of the two is made visible.
        if (promocao.isCupom() && promocao.valorAlvo != 0) {
            Button btUtilizar = v.findViewById(R.id.promocao_estacionamento_bt_enviar_cupons);
            btUtilizar.setOnClickListener(new PromoButtonClickListener(this, 0));
            btUtilizar.setVisibility(View.VISIBLE);
        } else {
            Button btUtilizar = v.findViewById(R.id.promocao_estacionamento_bt_utilizar_desconto);
            btUtilizar.setOnClickListener(new PromoButtonClickListener(this, 1));
            btUtilizar.setVisibility(View.VISIBLE);
        }

        // The regulation row stays hidden when regulamento is empty, so the listener's default
        // branch always has a URL to open.
        if (!TextUtils.isEmpty(promocao.regulamento)) {
            View containerRegulamento = v.findViewById(R.id.promocao_estacionamento_wrapper_regulamento);
            Button btRegulamento = v.findViewById(R.id.promocao_estacionamento_bt_regulamento);
            btRegulamento.setOnClickListener(new PromoButtonClickListener(this, 2));
            containerRegulamento.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public final void onDestroy() {
        // Cancels a validation still running and drops the reference, so a later onDestroy does
        // not cancel it twice.
        if (validationTask != null) {
            validationTask.cancel(true);
            validationTask = null;
        }
        // A progress dialog left showing would outlive the fragment's context, so it is dismissed
        // first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        Context context = requireContext();

        context.getString(R.string.mb_ga_desconto_estacionamento);
        SessaoUtil.trackScreen(context);

        // Screen view tracking runs on every resume, including a return from the scanner or the
        // regulation page.
        DialogUtils.trackScreenView(requireContext(), getString(R.string.mb_fb_sw_desconto_estacionamento));

        super.onResume();
    }

    @Override
    public final void onSuccess(ApiTask task) {
        // When the host is finishing, this returns early and skips all dialogs and the metrics
        // report at the end.
        if (requireActivity().isFinishing()) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The service's ticket replaces the local one; promocao is reattached because code here
        // and in the listeners reads ticket.promocao.
        ticket = (TicketEstacionamento) task.result;
        ticket.promocao = promocao;

        // Three outcomes: coupon promotions with a positive valorAlvo show the receipt summary or
        // an invalid-receipt alert; a reached simple discount returns the ticket; anything else
        // shows a warning whose OK button resets the discount.
        if (promocao.isCupom() && promocao.valorAlvo > 0) {
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDiscountAlert(R.string.mb_fb_item_tipo_nota_fiscal, requireContext(), ticket.numeroTicket, String.valueOf(promocao.idSistema), true));
            Context context = requireContext();
            getString(R.string.mb_ga_promocao);
            getString(R.string.mb_ga_desconto_cupom_fiscal_consultado_com_sucesso);
            StringBuilder promoText = AnalyticsTracker.builder("");
            PromoTextWriter.append(promocao, promoText);
            SessaoUtil.trackEvent(context);
            title = getString(R.string.mb_cupom_fiscal_lido_sucesso);
            detail = null;
            // Only the newest receipt is checked first. Example: for notas [A valid, B invalid, C
            // invalid], C is removed and its message becomes detail. For [A valid, B invalid, C
            // valid], the loop over indexes 0 to 1 finds B and shows an alert instead.
            ArrayList notas = ticket.notas;
            if (notas != null && !notas.isEmpty()) {
                int lastIndex = ticket.notas.size() - 1;
                CouponEntry lastCoupon = (CouponEntry) ticket.notas.get(lastIndex);
                if (!lastCoupon.valid) {
                    // the receipt just scanned was rejected
                    title = getString(R.string.mb_cupom_fiscal_invalido);
                    detail = lastCoupon.message;
                    // Removing the rejected receipt keeps it out of the list sent with the next
                    // validation or returned to the host.
                    ticket.notas.remove(lastIndex);
                } else {
                    for (int index = 0; index < lastIndex; index++) {
                        CouponEntry previous = (CouponEntry) ticket.notas.get(index);
                        if (!previous.valid) {
                            String errorLabel = getString(R.string.mb_cupom_fiscal_anterior_invalido_sem_valor);
                            // A rejected earlier receipt with a positive value gets the message
                            // that includes its formatted amount; with 0.0 the message without a
                            // value is used.
                            if (previous.value > 0.0) {
                                errorLabel = String.format(getString(R.string.mb_cupom_fiscal_anterior_invalido_com_valor), CurrencyFormatter.format(previous.value));
                            }
                            // Error metrics are sent only when a non-empty tracking id is set, and
                            // a non-empty server message then replaces the label shown to the
                            // user.
                            if (MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId().isEmpty()) {
                                if (!task.error.getMensagem().equalsIgnoreCase("")) {
                                    errorLabel = task.error.getMensagem();
                                }
                                MetricsRequest report = new MetricsRequest(getContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(getContext()).getCodigoCliente(), AnalyticsTracker.builder("").append(ticket.numeroTicket).toString());
                                report.hasError = true;
                                report.errorLabel = errorLabel;
                                report.response = task.getResponseBody();
                                report.start();
                            }
                            String invalidTitle = getString(R.string.mb_cupom_fiscal_invalido);
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                            builder.setTitle(invalidTitle);
                            builder.setMessage(errorLabel);
                            // Action 3 on OK clears detail, the discount and every receipt, so the
                            // user starts collecting receipts again.
                            builder.setPositiveButton(getString(R.string.mb_ok), new PromoDialogClickListener(this, 3));
                            dialog = builder.create();
                            dialog.show();
                            // Returning here skips the summary dialog and the success metrics
                            // report below.
                            return;
                        }
                    }
                }
            }
            showCouponDialog();
        } else if (ticket.promocaoAtingida) {
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createApplyDiscountNotification(requireContext(), String.valueOf(promocao.idSistema), R.string.mb_fb_item_tipo_desconto_simples, ticket.numeroTicket));
            Context context = requireContext();
            getString(R.string.mb_ga_promocao);
            getString(R.string.mb_ga_aplicar_desconto_simples);
            StringBuilder promoText = AnalyticsTracker.builder("");
            PromoTextWriter.append(promocao, promoText);
            SessaoUtil.trackEvent(context);

            // hand the ticket back to the hosting activity
            Activity activity = (PromocaoEstacionamentoWPSActivity) listener;
            Intent intent = new Intent();
            intent.putExtra("ticket", ticket);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDiscountAlert(R.string.mb_fb_item_tipo_desconto_simples, requireContext(), ticket.numeroTicket, String.valueOf(promocao.idSistema), false));
            Context context = requireContext();
            getString(R.string.mb_ga_promocao);
            getString(R.string.mb_ga_erro_ao_consultar_desconto_simples);
            getString(R.string.mb_alerta_erro_ao_aplicar_desconto);
            StringBuilder promoText = AnalyticsTracker.builder("");
            PromoTextWriter.append(promocao, promoText);
            SessaoUtil.trackEvent(context);
            String alertTitle = getString(R.string.mb_atencao);
            String alertMessage = getString(R.string.mb_alerta_erro_ao_aplicar_desconto);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(alertTitle);
            builder.setMessage(alertMessage);
            // Action 3 on OK also resets the discount state, as in the rejected-receipt alert.
            builder.setPositiveButton(getString(R.string.mb_ok), new PromoDialogClickListener(this, 3));
            dialog = builder.create();
            dialog.show();
        }

        // Success metrics for the ticket are sent on every path that did not return early,
        // including after the host was told to finish.
        if (MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId().isEmpty()) {
            new MetricsRequest(getContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(getContext()).getCodigoCliente(), ticket.numeroTicket).start();
        }
    }

    @Override
    public final void onError(ApiTask task) {
        if (requireActivity().isFinishing()) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only the analytics item type and label differ between coupon and simple promotions; the
        // error handling below is shared.
        if (promocao.isCupom()) {
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDiscountAlert(R.string.mb_fb_item_tipo_desconto_nota_fiscal, requireContext(), ticket.numeroTicket, String.valueOf(promocao.idSistema), false));
            Context context = requireContext();
            getString(R.string.mb_ga_promocao);
            getString(R.string.mb_ga_erro_ao_consultar_desconto_cupom_fiscal);
            StringBuilder promoText = AnalyticsTracker.builder("");
            PromoTextWriter.append(promocao, promoText);
            SessaoUtil.trackEvent(context);
        } else {
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDiscountAlert(R.string.mb_fb_item_tipo_desconto_simples, requireContext(), ticket.numeroTicket, String.valueOf(promocao.idSistema), false));
            Context context = requireContext();
            getString(R.string.mb_ga_promocao);
            getString(R.string.mb_ga_erro_ao_consultar_desconto_simples);
            StringBuilder promoText = AnalyticsTracker.builder("");
            PromoTextWriter.append(promocao, promoText);
            SessaoUtil.trackEvent(context);
        }

        // The generic connection message is used by default; for the two error codes checked here,
        // the exception's own message is shown instead.
        String errorLabel = getString(R.string.mb_erro_conexao_inesperado);
        ConnectionException e = task.error;
        if (e.codigo == -422 || e.codigo == -1003) {
            errorLabel = e.getMensagem();
        }

        // With tracking enabled, any non-empty server message wins over both labels above, and the
        // same text goes into the error report.
        if (MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(getContext()).getTrackingId().isEmpty()) {
            if (!task.error.getMensagem().equalsIgnoreCase("")) {
                errorLabel = task.error.getMensagem();
            }
            MetricsRequest report = new MetricsRequest(getContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(getContext()).getCodigoCliente(), AnalyticsTracker.builder("").append(ticket.numeroTicket).toString());
            report.hasError = true;
            report.errorLabel = errorLabel;
            report.response = task.getResponseBody();
            report.start();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The error alert has an empty title, and its OK button resets the discount state through
        // action 3.
        builder.setTitle("");
        builder.setMessage(errorLabel);
        builder.setPositiveButton(getString(R.string.mb_ok), new PromoDialogClickListener(this, 3));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Must run while attached, since requireContext throws otherwise; it sets progressDialog
     * before the request starts, so onSuccess and onError find it set.
     */
    public final void startCouponValidation() {
        progressDialog = new ProgressDialog(requireContext(), R.style.MBAlertDialog);
        progressDialog.setMessage(getString(R.string.mb_aguarde_validando_cupom_fiscal));
        progressDialog.setIndeterminate(true);
        // Unlike the send-receipts spinner this one can be cancelled, and DialogCancelListener
        // handles what a cancel does to the request.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(2, this));
        progressDialog.show();

        FragmentActivity activity = getActivity();

        // The request carries the whole ticket, including any receipts in notas, and the client
        // code; its result arrives through this fragment's RequestCallback methods.
        validationTask = new TicketRequest(activity, this, ticket, MBFrameworkEstacionamento.getInstance(activity).getCodigoCliente());
        validationTask.start();
    }

    /**
     * Builds the receipt summary from the title and detail set in onSuccess; the previous alert is
     * dismissed so dialogs do not stack.
     */
    public final void showCouponDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        String message = ticket.mensagem;
        if (detail != null && !detail.isEmpty()) {
            // Example: with detail "Receipt rejected" and mensagem "Total so far", the message
            // becomes "Receipt rejected", a blank line, then "Total so far".
            message = (new StringBuilder(String.valueOf(detail))).append("\n\n").append(message).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so the user must pick add, cancel or, when available, finish; each path
        // goes through PromoDialogClickListener.
        builder.setCancelable(false);
        String addLabel = getString(R.string.mb_adicionar_novo_cupom_fiscal);
        PromoDialogClickListener addListener = new PromoDialogClickListener(this, 0);
        // neutral button: scan another receipt
        builder.setNeutralButton(addLabel, addListener);
        // The finish button appears only once the service marks the promotion as reached.
        if (ticket.promocaoAtingida) {
            builder.setPositiveButton(getString(R.string.mb_concluir_ativar_desconto), new PromoDialogClickListener(this, 1));
        }

        builder.setNegativeButton(getString(R.string.mb_cancelar), new PromoDialogClickListener(this, 2));
        dialog = builder.create();

        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the barcode scan result.
        if (requestCode == 1) {
            // the scanner reports a successful read with CommonStatusCodes.SUCCESS
            if (resultCode == CommonStatusCodes.SUCCESS && data != null) {
                BarcodeData2 barcode = data.getParcelableExtra("Barcode");
                CouponEntry cupom = new CouponEntry();
                // strip the byte order mark the scanner may leave in the text
                cupom.code = barcode.code.replace("\uFEFF", "");

                if (ticket.notas == null) {
                    // notas may arrive null in the ticket, so it is created lazily before the
                    // first receipt is added.
                    ticket.notas = new ArrayList<>();
                }

                // The new receipt has no validity yet; the service's answer in onSuccess decides
                // whether it stays in the list.
                ticket.notas.add(cupom);
                DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createConsultItemStartedNotification(requireContext(), String.valueOf(promocao.idSistema), R.string.mb_fb_item_tipo_desconto_nota_fiscal, ticket.numeroTicket));
                Context context = requireContext();
                getString(R.string.mb_ga_promocao);
                getString(R.string.mb_ga_consultar_desconto_cupom_fiscal);
                StringBuilder promoText = AnalyticsTracker.builder("");
                PromoTextWriter.append(promocao, promoText);
                SessaoUtil.trackEvent(context);
                startCouponValidation();
            } else {
                // A cancelled or failed scan returns to the summary when receipts exist; with
                // none, no dialog is shown and the promotion screen stays as it is.
                if (ticket.notas != null && !ticket.notas.isEmpty()) {
                    showCouponDialog();
                }
            }
        }
    }
}
