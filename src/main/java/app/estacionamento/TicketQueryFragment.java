/*
 * Ticket lookup screen: the user types or scans a ticket number, and queryTicket checks its
 * length, shows a cancelable progress dialog, logs analytics and starts a ParkingStayTask that
 * reports back through onSuccess or onError. On success the ParkingStayModel is passed to the
 * payment activity through barcodeLauncher and the input is cleared. On a ParkingStayTask error a
 * message is chosen, reported to analytics, to the optional Linkc listener and to metrics, and
 * then shown in an alert. queryTask and progressDialog are shared between queryTicket and these
 * callbacks, and onDestroy cancels a pending task. The saved card is read and cleared through
 * ApiUtils, keyed by the client code.
 */
package app.estacionamento;

import analytics.AnalyticsTracker;
import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import analytics.GaTracker;
import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;
import app.parking.api.ParkingStayTask;
import app.parking.api.RequestCallback;

import br.com.ralratro.mbframeworkestacionamento.ExtratoLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mbframeworkestacionamento.modelo.ParkingStayModel;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.api.ApiUtils;

import app.zenvanex.api.JsonHelper;



import keyboard.KeyboardUtil;

public class TicketQueryFragment extends BaseParkingFragment implements RequestCallback {

    /**
     * Set by queryTicket and cancelled and nulled in onDestroy; a non-null value also turns on
     * metrics reporting in the callbacks.
     */
    public ParkingStayTask queryTask;
    public EditText ticketInput;
    /**
     * A new dialog is created for each query. The callbacks use it without a null check, so they
     * rely on queryTicket having run first.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onSuccess(ApiTask task) {
        // A finishing activity gets no dialog, analytics or navigation work.
        if (requireActivity().isFinishing()) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The task result must be a ParkingStayModel; any other type throws here.
        ParkingStayModel parkingStay = (ParkingStayModel) task.result;
        AnalyticsEvent queryEvent = DialogUtils.createConsultItemDoneNotification(requireContext(), R.string.mb_fb_cat_estacionamento, true, parkingStay.numeroTicket);
        DialogUtils.sendCardSavedEvent(requireContext(), queryEvent);

        Context context = requireContext();
        getString(R.string.mb_ga_estacionamento);
        getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
        AnalyticsTracker.newBuilder("").append(parkingStay.numeroTicket);
        GaTracker.trackEvent(context);

        // Success metrics are sent only when a query task exists and a non-empty tracking id is
        // configured.
        if (queryTask != null && MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId().isEmpty()) {
            MetricsRequest apiMetrics = new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), parkingStay.numeroTicket);
            apiMetrics.start();
        }

        Intent intent = new Intent(requireContext(), PagarTicketLinkcActivity.class);
        intent.putExtra("ticketLinkc", parkingStay);

        // The payment screen's result returns to the FragmentResultCallback registered in
        // onCreate.
        barcodeLauncher.launch(intent);

        ticketInput.setText("");
    }

    @Override
    public final void onError(ApiTask task) {
        if (requireActivity().isFinishing()) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only ParkingStayTask errors get a message; for other tasks the method only dismisses the
        // dialog.
        if (task instanceof ParkingStayTask) {
            String errMessage = getString(R.string.mb_erro_conexao_consultar_ticket);
            getString(R.string.mb_ga_erro_ao_consultar_ticket);
            String ticket = ticketInput.getText().toString();

            // The generic message is replaced only when the server sent a non-empty one. In that
            // case code -404 becomes the not-found text, -401 goes back to the generic text, and
            // any other code shows the server text. With an empty server message even -404 keeps
            // the generic text.
            if (!task.error.getMensagem().equalsIgnoreCase("")) {
                errMessage = task.error.getMensagem();
                if (task.error.codigo == -404) {
                    errMessage = getString(R.string.mb_erro_conexao_ticket_nao_encontrado);
                } else if (task.error.codigo == -401) {
                    errMessage = getString(R.string.mb_erro_conexao_consultar_ticket);
                }
            }

            // ticket is the text still in the field, because it is cleared only on success.
            AnalyticsEvent errorEvent = DialogUtils.createConsultItemDoneNotification(requireContext(), R.string.mb_fb_cat_estacionamento, false, ticket);

            errorEvent.putMessage(errMessage);
            DialogUtils.sendCardSavedEvent(requireContext(), errorEvent);

            Context trackerContext = requireContext();
            getString(R.string.mb_ga_estacionamento);
            GaTracker.trackEvent(trackerContext);

            // The Linkc listener is optional and receives the raw server message, not the chosen
            // display text.
            if (MBFrameworkEstacionamento.getInstance(requireContext()).getLinkcListener() != null) {
                MBFrameworkEstacionamento.getInstance(requireContext()).getLinkcListener().erroAoRealizarConsultaLinkcDoTicket(ticket, task.error.getMensagem());
            }

            // Unlike the success path, error metrics need only a query task and not a tracking id;
            // they are flagged as an error and labelled with the display message.
            if (queryTask != null) {
                MetricsRequest apiMetrics = new MetricsRequest(requireContext(), task, "consulta_ticket", MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), JsonHelper.concat("", ticket));
                apiMetrics.hasError = true;
                apiMetrics.errorLabel = errMessage;
                apiMetrics.start();
            }

            showAlert(errMessage);
        }
    }

    @Override
    public final void deleteCard() {
        ApiUtils.clearCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
        // Invalidating the menu makes onPrepareOptionsMenu run again with the card value read
        // after clearing.
        requireActivity().supportInvalidateOptionsMenu();
        showAlert(getString(R.string.mb_dados_cartao_apagados_sucesso));
        DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createDeleteItemNotification(requireContext(), R.string.mb_fb_item_tipo_cartao_de_credito));
        Context context = requireContext();
        getString(R.string.mb_ga_estacionamento);
        getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);
        GaTracker.trackEvent(context);
    }

    @Override
    public final void onBarcodeScanned(@Nullable BarcodeData2 barcodeData) {
        // A null scan result or a null or empty code is ignored without an alert.
        String barcode = barcodeData != null ? barcodeData.code : null;
        // A code is accepted only if it has 8 to 13 characters and all of them are digits. For
        // example, "12345678" is queried, while "1234567", "12345678901234" and "1234567A" show
        // the scan-error alert.
        if (barcode != null && !barcode.isEmpty()) {
            int length = barcode.length();
            if (length < 8 || length > 13 || !barcode.matches("\\d+")) {
                showAlert(getString(R.string.mb_erro_ao_escanear_ticket));
                return;
            }
            // The code is written to the field first because queryTicket reads the ticket from the
            // field.
            ticketInput.setText(barcode);
            queryTicket();
        }
    }

    @Override
    public final void onDestroy() {
        // cancel(true) allows the running task to be interrupted. The field is then nulled so the
        // callbacks skip metrics for it.
        AsyncTask queryTask = this.queryTask;
        if (queryTask != null) {
            queryTask.cancel(true);
            this.queryTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context context = requireContext();
        getString(R.string.mb_ga_estacionamento);
        GaTracker.trackScreen(context);
        DialogUtils.trackScreenView(requireContext(), getString(R.string.mb_fb_sw_estacionamento));
    }

    @Override
    public final void setupPoweredBy() {
        ImageView poweredbyText = requireView().findViewById(R.id.poweredbyView);
        // When the framework says to hide it, the image is removed from the layout; otherwise its
        // drawable is loaded through KeyboardUtil.getDrawable.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).deveEsconderPoweredBy()) {
            poweredbyText.setVisibility(View.GONE);
        } else {
            poweredbyText.setImageDrawable(KeyboardUtil.getDrawable(requireContext(), 2131231451));
        }
    }

    @Override
    public final void setupListeners() {
        ticketInput = requireView().findViewById(R.id.estacionamento_numero_ticket);
        // Typed input is capped at 13 characters, the same upper limit the scan check uses. The
        // lower limit of 8 is checked in queryTicket.
        ticketInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        // The scanner button gets mode 0 and the query button gets mode 1 of the same listener
        // class.
        requireView().findViewById(R.id.estacionamento_scanner_ticket).setOnClickListener(new TicketClickListener(this, 0));

        ((Button) requireView().findViewById(R.id.estacionamento_consultar_ticket)).setOnClickListener(new TicketClickListener(this, 1));
    }

    @Override
    public final void openExtract() {
        Intent intent = new Intent(requireContext(), ExtratoLinkcActivity.class);
        // If an ExtratoLinkcActivity is already in the task, the activities above it are cleared
        // and that instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    @Nullable
    public final String getMaskedCard() {
        // Returns null or an empty string when no card is saved, which decides the delete item's
        // visibility.
        return ApiUtils.getCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente());
    }

    public final void queryTicket() {
        boolean valid = true;
        // Only a minimum of 8 characters is checked here, so typed input is not checked for digits
        // the way scans are; the input filter already limits the maximum.
        if (ticketInput.getText().toString().length() < 8) {
            showAlert(getString(R.string.numero_ticket_incorreto_linkc));
            valid = false;
        }

        if (valid) {
            progressDialog = new ProgressDialog(requireContext(), R.style.MBAlertDialog);
            progressDialog.setMessage(getString(R.string.mb_consultando));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // The cancel listener is a DialogCancelListener built with 3 and this fragment, run
            // when the user cancels the dialog.
            progressDialog.setOnCancelListener(new DialogCancelListener(3, this));
            progressDialog.show();

            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createConsultItemNotification(requireContext(), ticketInput.getText().toString()));
            Context context = requireContext();
            getString(R.string.mb_ga_estacionamento);
            getString(R.string.mb_ga_consultar_ticket);
            ticketInput.getText().toString();
            GaTracker.trackEvent(context);

            // The task uses the application context and this fragment as its callback, and takes
            // the ticket text as it is at this moment.
            queryTask = new ParkingStayTask(requireActivity().getApplication(), this, ticketInput.getText().toString());
            queryTask.start();
        }
    }
}
