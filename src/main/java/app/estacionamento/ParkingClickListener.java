/*
 * Click handler for the two buttons of ConsultarTicketFragment. For either mode it first hides the
 * soft keyboard using the clicked view's window token. Mode 0 records a scan analytics event and a
 * GA event, then opens the barcode scanner for EAN-13, ITF and QR codes. Every other mode runs
 * consultarTicket directly, which queries the number already typed in the field.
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

public final class ParkingClickListener implements View.OnClickListener {

    public final int mode;
    public final ConsultarTicketFragment fragment;

    public ParkingClickListener(ConsultarTicketFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        ConsultarTicketFragment consultaTicketFrag = this.fragment;
        switch (mode2) {
            case 0: {
                ((InputMethodManager) consultaTicketFrag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // getContext is used for the keyboard service above and requireContext from here
                // on; both need the fragment to be attached.
                Context context = consultaTicketFrag.requireContext();
                // The event is named "escanear_item", filed in the parking category with the
                // ticket item type, and sent through DialogUtils.sendCardSavedEvent.
                AnalyticsEvent scanEvent = new AnalyticsEvent(consultaTicketFrag.requireContext(), "escanear_item", R.string.mb_fb_cat_estacionamento);
                scanEvent.putId(R.string.mb_fb_item_tipo_ticket);
                DialogUtils.sendCardSavedEvent(context, scanEvent);
                Context trackerContext = consultaTicketFrag.requireContext();
                consultaTicketFrag.getString(R.string.mb_ga_estacionamento);
                consultaTicketFrag.getString(R.string.mb_ga_escanear_codigo_barras);
                GaTracker.trackEvent(trackerContext);
                // The formats differ from those TicketClickListener passes; each value goes
                // to the scanner unchanged.
                consultaTicketFrag.startBarcodeScanner(Barcode.FORMAT_EAN_13 | Barcode.FORMAT_ITF | Barcode.FORMAT_QR_CODE);
                return;
            }
            // Any mode other than 0, not only 1, starts the query.
            default:
                ((InputMethodManager) consultaTicketFrag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                consultaTicketFrag.consultarTicket();
                return;
        }
    }
}
