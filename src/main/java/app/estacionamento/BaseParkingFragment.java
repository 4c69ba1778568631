/*
 * Base fragment for the parking screens. It inflates a shared layout, adds an options menu with a
 * receipts item and a delete-card item, and starts the barcode scanner activity. Subclasses supply
 * the saved card, the view listeners, the receipts screen, card deletion and the handling of a
 * scan. On creation it enables the menu and registers barcodeLauncher, and once the view exists it
 * calls setupPoweredBy and then setupListeners. Scanner results come back through onActivityResult
 * under request code 1001 and go to onBarcodeScanned.
 */
package app.estacionamento;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dialog.DialogClickListener2;
import br.com.ralratro.mbframeworkestacionamento.BarcodeActivity;
import br.com.ralratro.mbframeworkestacionamento.barcode.BarcodeData2;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import callback.FragmentResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import app.api.ApiUtils;

public abstract class BaseParkingFragment extends Fragment {

    /**
     * Registered in onCreate, where the Activity Result API allows registration, so it must not be
     * launched before onCreate has run; subclasses use it to start follow-up screens.
     */
    public ActivityResultLauncher barcodeLauncher;

    public abstract void deleteCard();

    public abstract void onBarcodeScanned(@Nullable BarcodeData2 barcodeData);

    public abstract void openExtract();

    public abstract void setupListeners();

    public abstract void setupPoweredBy();

    @Nullable
    public abstract String getMaskedCard();

    /**
     * barcodeFormat travels unchanged as the "BarcodeFormat" extra, and callers build it as a
     * bitmask of formats. Request code 1001 must stay equal to the one checked in
     * onActivityResult, or scans are never delivered.
     */
    public final void startBarcodeScanner(int barcodeFormat) {
        Intent intent = new Intent(requireContext(), BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("BarcodeFormat", barcodeFormat);
        intent.putExtra("BarcodeMessage", getString(R.string.mb_aponte_camera_barcode));
        intent.putExtra("GAScreenView", getString(R.string.mb_ga_scanner_de_ticket));
        intent.putExtra("FBScreenView", getString(R.string.mb_fb_sw_scanner_ticket));
        startActivityForResult(intent, 1001);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; the OK button, whose listener is
     * null, only closes it.
     */
    public final void showAlert(final String alertText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.mb_atencao);
        builder.setCancelable(false);
        builder.setMessage(alertText);
        builder.setPositiveButton(R.string.mb_ok, null);
        builder.show();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1001 that carry an Intent are read. The "Barcode" extra
        // itself may still be null, which onBarcodeScanned accepts.
        if (requestCode == 1001 && resultCode == Activity.RESULT_CANCELED && data != null) {
            onBarcodeScanned(data.getParcelableExtra("Barcode"));
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        barcodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FragmentResultCallback(15, this));
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.mb_menu_bt_opcoes, menu);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mb_estacionamento_frag, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // The keyboard is hidden with the fragment's window token before leaving the screen or
        // opening the dialog. requireView throws if the view has not been created yet.
        if (item.getItemId() == R.id.menu_bt_comprovantes) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
            openExtract();
            return true;
        } else if (item.getItemId() == R.id.menu_bt_apagar_cartao) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.mb_apagar_cartao);
            builder.setCancelable(false);
            // The message is the prompt, a space, the card formatted by ApiUtils.formatCard and a
            // question mark. getMaskedCard can return null here.
            builder.setMessage(getString(R.string.mb_apagar_cartao_mensagem) + " " + ApiUtils.formatCard(getMaskedCard()) + "?");
            // The confirmation is handled by DialogClickListener2 built with 4 and this fragment;
            // the negative button only closes the dialog.
            builder.setPositiveButton(R.string.mb_sim, new DialogClickListener2(4, this));
            builder.setNegativeButton(getString(R.string.mb_nao), null);
            builder.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_bt_apagar_cartao);
        // A null card leaves the delete item's visibility unchanged from the inflated menu. An
        // empty card hides the item and any other card shows it. getMaskedCard is called twice, so
        // the card is read from storage twice.
        if(getMaskedCard() != null){
            item.setVisible(!getMaskedCard().isEmpty());
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupPoweredBy runs before setupListeners, and both run only after the view exists, so
        // subclasses can use requireView in them.
        setupPoweredBy();
        setupListeners();
    }
}
