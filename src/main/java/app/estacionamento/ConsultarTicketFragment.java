/*
 * Screen that looks up a parking ticket by a typed or scanned number and hands the result to the
 * payment screen. A scan or the submit button leads to consultarTicket, which checks the input,
 * shows a cancelable progress dialog, logs analytics and starts a StayTask with this fragment as
 * callback. The task answers through onSuccess or onError, which close the dialog, log the outcome
 * and then launch the payment activity or show an alert. consultaTask and progressDialog are
 * shared across these steps, and onDestroy cancels a pending task.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.ralratro.mbframeworkestacionamento.ExtratoNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.Set;

import app.parking.api.ApiTask;
import app.parking.api.MetricsRequest;
import app.parking.api.RequestCallback;
import app.parking.api.StayTask;
import app.api.ApiUtils;
import analytics.AnalyticsTracker;
import tracking.LogUtils;
import keyboard.KeyboardUtil;
import app.zenvanex.api.JsonHelper;

public class ConsultarTicketFragment extends BaseParkingFragment implements RequestCallback {
  /**
   * Limited to 20 characters in setupListeners and filled by scans; its text is the number sent to
   * the lookup.
   */
  public EditText ticketNumberInput;

  /**
   * Created by each consultarTicket call; onSuccess and onError use it, so they expect a lookup to
   * have been started first.
   */
  public ProgressDialog progressDialog;

  /**
   * Kept so onDestroy can cancel it and so the callbacks can decide whether metrics are sent.
   */
  public StayTask consultaTask;

  /**
   * Reduces the scanned text to a digit string and, when valid, puts it in the field and starts a
   * lookup. For example a link ending in ?card=123 yields 123, because the parameter name is
   * matched against Card without regard to case; a link with no such parameter yields its last
   * path segment.
   */
  @Override public final void onBarcodeScanned(BarcodeData2 barcodeData) {
    String barcodeNum = barcodeData != null ? barcodeData.code : null;

    if (barcodeNum == null || barcodeNum.isEmpty()) {
      return;
    }

    // Uri.parse accepts any string, so plain numbers pass through here too: 12345 has no query and
    // a single path segment, and comes back unchanged.
    final Uri uri = Uri.parse(barcodeNum);
    if (uri != null) {
      String match = null;
      if (uri.getQuery() != null) {
        Set<String> queryNames = Uri.parse(barcodeNum).getQueryParameterNames();
        String queryParam = "Card";

        for (String key : queryNames) {
          if (key.equalsIgnoreCase(queryParam)) {
            match = key;
            break;
          }
        }
      }
      if (match != null) {
        barcodeNum = Uri.parse(barcodeNum).getQueryParameter(match);
      } else if (uri.getPathSegments() != null) {
        barcodeNum = Uri.parse(barcodeNum).getLastPathSegment();
      }
    }

    // Accepts only 1 to 20 ASCII digits, matching the field's 20-character limit; anything else,
    // including null from a URI with no matching parameter or path segment, shows the scan error.
    if (barcodeNum != null && barcodeNum.matches("\\d+") && barcodeNum.length() >= 1 && barcodeNum.length() <= 20) {
      // A 12-digit code read in format 512 gets a leading zero
      if (barcodeData.format == 512 && barcodeNum.length() == 12) {
        // For example 123456789012 becomes 0123456789012; other lengths or formats are left as
        // read.
        barcodeNum = "0" + barcodeNum;
      }

      ticketNumberInput.setText(barcodeNum);
      consultarTicket();
    } else {
      showAlert(getString(R.string.mb_erro_ao_escanear_ticket));
    }
  }

  /**
   * Cancels and drops a pending lookup before the fragment is destroyed.
   */
  @Override public final void onDestroy() {
    if (consultaTask != null) {
      consultaTask.cancel(true);
      consultaTask = null;
    }
    super.onDestroy();
  }

  /**
   * Hides the powered-by image when the framework asks for it, otherwise loads a drawable by
   * numeric resource id into it.
   */
  @Override public final void setupPoweredBy() {
    boolean shouldHide = MBFrameworkEstacionamento.getInstance(requireContext()).deveEsconderPoweredBy();
    ImageView imageView = requireView().findViewById(R.id.poweredbyView);

    if (shouldHide) {
      imageView.setVisibility(View.GONE);
    } else {
      Drawable poweredbyImage = KeyboardUtil.getDrawable(requireContext(), 2131231452);
      imageView.setImageDrawable(poweredbyImage);
    }
  }

  @Override public final void onResume() {
    super.onResume();

    getString(R.string.mb_ga_estacionamento);
    LogUtils.logGAScreen(requireContext());
    DialogUtils.trackScreenView(requireContext(), getString(R.string.mb_fb_sw_estacionamento));
  }

  /**
   * Needs the inflated view, since every lookup goes through requireView(); the scanner button
   * gets listener type 0 and the submit button type 1.
   */
  @Override public final void setupListeners() {
    ticketNumberInput = requireView().findViewById(R.id.estacionamento_numero_ticket);
    ticketNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

    View barcodeButton = requireView().findViewById(R.id.estacionamento_scanner_ticket);
    barcodeButton.setOnClickListener(new ParkingClickListener(this, 0));

    Button submitButton = requireView().findViewById(R.id.estacionamento_consultar_ticket);
    submitButton.setOnClickListener(new ParkingClickListener(this, 1));
  }

  /**
   * Returns at once if the activity is finishing; otherwise reads the result as a ValidacaoMidia
   * and opens the payment screen for it.
   */
  @Override public final void onSuccess(ApiTask task) {
    if (requireActivity().isFinishing()) return;

    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    ValidacaoMidia ticketNepos = (ValidacaoMidia) task.result;

    AnalyticsEvent alert = DialogUtils.createConsultItemDoneNotification(requireContext(), R.string.mb_fb_cat_estacionamento, true, ticketNepos.identificacaoMidia);
    DialogUtils.sendCardSavedEvent(requireContext(), alert);

    getString(R.string.mb_ga_estacionamento);
    getString(R.string.mb_ga_sucesso_ao_consultar_ticket);
    AnalyticsTracker.newBuilder("").append(ticketNepos.identificacaoMidia);
    LogUtils.logGAEvent(requireContext());

    // Success metrics need both a lookup started from this fragment and a non-empty tracking id.
    if (consultaTask != null && MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId() != null && !MBFrameworkEstacionamento.getInstance(requireContext()).getTrackingId()
      .isEmpty()) {
      MetricsRequest metrica = new MetricsRequest(requireContext(), task, "consulta_ticket",
        MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), ticketNepos.identificacaoMidia);
      metrica.start();
    }

    Intent pagarTicket = new Intent(requireContext(), PagarTicketNeposActivity.class);
    pagarTicket.putExtra("ticketNepos", ticketNepos);
    // The ticket goes as an extra and the activity is started through barcodeLauncher.
    barcodeLauncher.launch(pagarTicket);

    // Cleared after launching, so returning to this screen starts with an empty field.
    ticketNumberInput.setText("");
  }

  /**
   * Only StayTask failures produce a message; for other task types the dialog is just closed.
   */
  @Override public final void onError(ApiTask task) {
    if (requireActivity().isFinishing()) return;

    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    if (task instanceof StayTask) {
      String resultMessage = getString(R.string.mb_erro_conexao_consultar_ticket);
      String ticket = ticketNumberInput.getText().toString();

      // With an empty server message the generic connection error stays; otherwise code -404 gives
      // the not-found text and any other code shows the server message, so code -404 with message
      // "x" shows the not-found text.
      if (!task.error.getMensagem().equalsIgnoreCase("")) {
        resultMessage = task.error.codigo == -404 ? getString(R.string.mb_erro_conexao_ticket_nao_encontrado) : task.error.getMensagem();
      }

      // The framework listener, when set, gets the typed number and the raw server message, not
      // the chosen alert text.
      if (MBFrameworkEstacionamento.getInstance(requireContext()).getNeposListener() != null) {
        MBFrameworkEstacionamento.getInstance(requireContext()).getNeposListener().erroAoRealizarConsultaNepos(ticket, task.error.getMensagem());
      }
      AnalyticsEvent warning = DialogUtils.createConsultItemDoneNotification(requireContext(), R.string.mb_fb_cat_estacionamento, false, ticket);
      warning.putMessage(resultMessage);
      DialogUtils.sendCardSavedEvent(requireContext(), warning);

      getString(R.string.mb_ga_estacionamento);
      getString(R.string.mb_ga_erro_ao_consultar_ticket);
      LogUtils.logGAEvent(requireContext());

      // Unlike onSuccess, no tracking id is required here; the error label is the same text shown
      // to the user.
      if (consultaTask != null) {
        MetricsRequest metrica = new MetricsRequest(requireContext(), task, "consulta_ticket",
          MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(), JsonHelper.concat("", ticket));
        metrica.hasError = true;
        metrica.errorLabel = resultMessage;
        metrica.start();
      }

      showAlert(resultMessage);
    }
  }

  /**
   * Looks up the saved card by client code and the garage's aggregator id.
   */
  @Override public final String getMaskedCard() {
    return ApiUtils.getSavedCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(),
      MBFrameworkEstacionamento.getInstance(requireContext()).getMBGaragemNepos().getAgregadorIdEstacionamento());
  }

  /**
   * Deletes the card under the same two keys, rebuilds the options menu, tells the user and
   * records the deletion.
   */
  @Override public final void deleteCard() {
    ApiUtils.deleteSavedCard(requireContext(), MBFrameworkEstacionamento.getInstance(requireContext()).getCodigoCliente(),
      MBFrameworkEstacionamento.getInstance(requireContext()).getMBGaragemNepos().getAgregadorIdEstacionamento());

    requireActivity().supportInvalidateOptionsMenu();
    showAlert(getString(R.string.mb_dados_cartao_apagados_sucesso));

    AnalyticsEvent alert = DialogUtils.createDeleteItemNotification(requireContext(), R.string.mb_fb_item_tipo_cartao_de_credito);
    DialogUtils.sendCardSavedEvent(requireContext(), alert);

    getString(R.string.mb_ga_estacionamento);
    getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);
    LogUtils.logGAEvent(requireContext());
  }

  @Override public final void openExtract() {
    Intent I = new Intent(requireContext(), ExtratoNeposActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an ExtratoNeposActivity already on the back stack instead
    // of stacking a second one.
    I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(I);
  }

  public final void consultarTicket() {
    boolean isValid = true;

    // An empty field shows the error built with 1 as the minimum length and returns before any
    // dialog or task is created.
    if (ticketNumberInput.getText().toString().length() < 1) {
      showAlert(getString(R.string.numero_ticket_incorreto_nepos, 1));
      isValid = false;
    }

    if (!isValid) return;

    progressDialog = new ProgressDialog(requireContext(), R.style.MBAlertDialog);
    progressDialog.setMessage(getString(R.string.mb_consultando));
    progressDialog.setIndeterminate(true);
    progressDialog.setCancelable(true);
    // Cancelling the dialog runs a DialogCancelListener built with 4 and this fragment.
    progressDialog.setOnCancelListener(new DialogCancelListener(4, this));
    progressDialog.show();

    AnalyticsEvent alert = DialogUtils.createConsultItemNotification(requireContext(), ticketNumberInput.getText().toString());
    DialogUtils.sendCardSavedEvent(requireContext(), alert);

    getString(R.string.mb_ga_estacionamento);
    getString(R.string.mb_ga_consultar_ticket);
    ticketNumberInput.getText().toString();
    LogUtils.logGAEvent(requireContext());

    // The number is read again from the field at this point, and this fragment is the callback, so
    // the result arrives in onSuccess or onError.
    consultaTask = new StayTask(requireContext(), this, ticketNumberInput.getText().toString());
    consultaTask.start();
  }
}
