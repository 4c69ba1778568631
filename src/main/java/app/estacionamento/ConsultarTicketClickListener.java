/*
 * Handles three kinds of click for the ticket lookup fragment, with the type given at construction
 * choosing which one. Type 0 asks for confirmation before removing a coupon and hands the yes
 * answer to a dialog listener built with 5 and the fragment. Type 1 hides the keyboard, records a
 * scan analytics event and opens the scanner. Any other type hides the keyboard, clears the plate
 * held by the framework and starts a lookup by number.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.dialog.DialogClickListener2;
import tracking.LogUtils;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class ConsultarTicketClickListener implements View.OnClickListener {
  public final int type;
  public final ConsultaTicketFragment owner;

  public ConsultarTicketClickListener(ConsultaTicketFragment owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override public final void onClick(final View view) {
    ConsultaTicketFragment fragment = this.owner;

    switch (this.type) {
      case 0:
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());
        dialog.setTitle(R.string.mb_remover_cupom_titulo);
        // Not cancelable, so the dialog closes only through its yes or no button.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.mb_remover_cupom_message);
        dialog.setPositiveButton(R.string.mb_sim, new DialogClickListener2(5, fragment));
        // A null listener means the no button only dismisses the dialog.
        dialog.setNegativeButton(fragment.getString(R.string.mb_nao), null);
        dialog.show();
        break;

      case 1:
        InputMethodManager inputManager = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the clicked view, so the keyboard is hidden for the window
        // that holds that button.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        AnalyticsEvent b = new AnalyticsEvent(fragment.requireContext(), "escanear_item", R.string.mb_fb_cat_estacionamento);
        b.putId(R.string.mb_fb_item_tipo_ticket);
        DialogUtils.sendCardSavedEvent(fragment.requireContext(), b);

        fragment.getString(R.string.mb_ga_estacionamento);
        fragment.getString(R.string.mb_ga_escanear_codigo_barras);
        LogUtils.logGAEvent(fragment.requireContext());
        // Starts the barcode scanner for ITF and QR codes.
        fragment.startBarcodeScanner(Barcode.FORMAT_ITF | Barcode.FORMAT_QR_CODE);
        break;

      default:
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The plate on the shared framework instance is set to null before the lookup, so an
        // earlier plate does not stay set during this number lookup.
        MBFrameworkEstacionamento.getInstance(fragment.requireContext()).setPlaca(null);
        fragment.consultarTicket(false);
        break;
    }
  }
}
