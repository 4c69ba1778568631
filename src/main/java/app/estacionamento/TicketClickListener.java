/*
 * Click handler for the two buttons of TicketQueryFragment. For either mode it first hides the
 * soft keyboard with the clicked view's window token. Mode 0 records the scan analytics and GA
 * events and opens the scanner for Code 128, EAN-13 and ITF. Every other mode calls queryTicket,
 * which validates the typed number.
 */
package app.estacionamento;

import app.support.DialogUtils;
import androidx.appcompat.app.AnalyticsEvent;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import analytics.GaTracker;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class TicketClickListener implements View.OnClickListener {

    public final int mode;
    public final TicketQueryFragment fragment;

    public TicketClickListener(TicketQueryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        TicketQueryFragment tQueryFrag = this.fragment;
        switch (mode2) {
            case 0: {
                ((InputMethodManager) tQueryFrag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                Context context = tQueryFrag.requireContext();
                // The event is named "escanear_item", filed in the parking category with the
                // ticket item type; the same builder flow sends it as in the sibling listener.
                AnalyticsEvent scanEvent = new AnalyticsEvent(tQueryFrag.requireContext(), "escanear_item", R.string.mb_fb_cat_estacionamento);
                scanEvent.putId(R.string.mb_fb_item_tipo_ticket);
                DialogUtils.sendCardSavedEvent(context, scanEvent);
                Context trackerContext = tQueryFrag.requireContext();
                tQueryFrag.getString(R.string.mb_ga_estacionamento);
                tQueryFrag.getString(R.string.mb_ga_escanear_codigo_barras);
                GaTracker.trackEvent(trackerContext);
                // ML Kit format constants are bit flags, so OR-ing them makes one mask that lets
                // the scanner accept any of the three formats.
                tQueryFrag.startBarcodeScanner(Barcode.FORMAT_CODE_128 | Barcode.FORMAT_EAN_13 | Barcode.FORMAT_ITF);
                return;
            }
            // Every mode other than 0 queries the ticket currently in the input field.
            default:
                ((InputMethodManager) tQueryFrag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                tQueryFrag.queryTicket();
                return;
        }
    }
}
