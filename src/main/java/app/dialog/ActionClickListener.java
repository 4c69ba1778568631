/*
 * Sends a single View click to one of twelve actions chosen by kind, casting target to the type
 * that action expects. If kind and target don't match, the cast throws ClassCastException at click
 * time. Kinds 0 to 10 cover the following: barcode cancel, the parking discount list, expanding a
 * discount label, camera-gated card scanning, the card expiry dialog, opening parking from a
 * coupon, closing two dialogs, and Material date-picker and text-field end icons. Any other kind
 * is handled as a password visibility toggle. The listener keeps nothing beyond its two final
 * fields, so every effect lands on the target.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.ralratro.zenvanex.BarcodeActivity;
import br.com.ralratro.mbframeworkestacionamento.ListarPromocoesEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.componente.ControleValorAPagarView;
import br.com.ralratro.mobitsplaza.CupomFragment;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.facebook.login.DeviceAuthDialog;
import com.google.android.material.textfield.TextInputLayout;

import app.estacionamento.PagamentoCartaoActivity;
import app.estacionamento.ValidityDialogFragment;

import fbsdk.CancelableDialog;

import app.cookie.SessaoUtil;

import app.support.DialogUtils;

import androidx.core.content.PermissionChecker;

/**
 * Click listener shared by several screens; {@code kind} selects the action and
 * {@code target} is the object it acts on.
 */
public final class ActionClickListener implements View.OnClickListener {

	/**
	 * Selects the branch in onClick: values 0 to 10 have their own case and every other value
	 * falls through to the password toggle.
	 */
	public final int kind;

	/**
	 * Object the chosen action works on; its runtime class must match the cast in that kind's
	 * case.
	 */
	public final Object target;

	public ActionClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override // android.view.View$OnClickListener
	public final void onClick(View view) {
		switch (kind) {
		case 0: {
			BarcodeActivity activity = (BarcodeActivity) target;
			Intent intent = new Intent();
			intent.putExtra("Cancel", true);
			// The result code stays RESULT_OK even for a cancel, so the caller has to read the
			// Cancel extra to tell this exit apart.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
		case 1: {
			PagarTicketWPSActivity activity = (PagarTicketWPSActivity) target;
			// Logs a view-item-list event in the parking category before the discounts list opens.
			androidx.appcompat.app.AnalyticsEvent event = new androidx.appcompat.app.AnalyticsEvent(activity, "ver_lista_de_itens", R.string.mb_fb_cat_estacionamento);
			event.putId(R.string.mb_fb_item_tipo_descontos_estacionamento);
			DialogUtils.sendCardSavedEvent(activity, event);
			activity.getString(R.string.mb_ga_pagar_estacionamento);
			activity.getString(R.string.mb_ga_exibir_descontos_estacionamento);
			SessaoUtil.trackEvent(activity);
			Intent intent = new Intent(activity.getApplicationContext(), ListarPromocoesEstacionamentoWPSActivity.class);
			intent.putExtra("ticket", activity.ticket);
			// Request code 108 identifies this launch when its result comes back to the activity's
			// onActivityResult.
			activity.startActivityForResult(intent, 108);
			break;
		}
		case 2: {
			ControleValorAPagarView view2 = (ControleValorAPagarView) target;
			// Lifting the line limit shows the whole discount name, after which the show-more
			// button has nothing left to expand and is removed.
			view2.discountNameView.setMaxLines(Integer.MAX_VALUE);
			view2.showMoreButton.setVisibility(View.GONE);
			break;
		}
		case 3: {
			PagamentoCartaoActivity context = (PagamentoCartaoActivity) target;
			// Request code 1 must match the
			// activity's permission callback.
			if (PermissionChecker.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
				context.scanCard();
			} else {
				ActivityCompat.requestPermissions(context, new String[] { "android.permission.CAMERA" }, 1);
			}
			break;
		}
		case 4: {
			// Both expiry fields must be filled before the date is copied to the payment screen
			ValidityDialogFragment wrapper = (ValidityDialogFragment) target;
			boolean hasError = false;
			// Cleared first so a message from an earlier click doesn't linger; when both fields
			// are empty the year message wins because it is assigned last.
			wrapper.validityText = "";
			if (wrapper.monthInput.getText().length() == 0) {
				wrapper.validityText = wrapper.getString(R.string.mb_mes_vazio);
				TextInputLayout inputSearch1 = (TextInputLayout) wrapper.contentView.findViewById(R.id.validade_cartao_mes_layout);
				inputSearch1.setErrorEnabled(true);
				inputSearch1.setError(wrapper.validityText);
				hasError = true;
			}
			if (wrapper.yearInput.getText().length() == 0) {
				wrapper.validityText = wrapper.getString(R.string.mb_ano_vazio);
				TextInputLayout inputSearch = (TextInputLayout) wrapper.contentView.findViewById(R.id.validade_cartao_ano_layout);
				inputSearch.setErrorEnabled(true);
				inputSearch.setError(wrapper.validityText);
				hasError = true;
			}
			if (!hasError) {
				PagamentoCartaoActivity activity = (PagamentoCartaoActivity) wrapper.listener;
				// The year text is looked up in shortYears and the fullYears entry one position
				// earlier is used; e.g. a month of 05 and a year matched at index 3 give 05/
				// followed by fullYears[2]. A year not found in shortYears gives index -1, so the
				// lookup asks for -2 and throws.
				activity.validadeField.setText(wrapper.monthInput.getText().toString() + "/"
						+ (String) wrapper.fullYears.get(wrapper.shortYears.indexOf(wrapper.yearInput.getText().toString()) - 1));
				// The dialog closes only when neither field is empty; otherwise it stays open
				// showing the field errors.
				wrapper.getDialog().dismiss();
			}
			break;
		}
		case 5:
			((CupomFragment) target).abrirEstacionamento(view);
			break;
		case 6: {
			CancelableDialog wrapper2 = (CancelableDialog) target;
			wrapper2.cancel();
			break;
		}
		case 7: {
			DeviceAuthDialog wrapper3 = (DeviceAuthDialog) target;
			wrapper3.dismiss();
			break;
		}
		case 8: {
			com.google.android.material.datepicker.DatePickerHeader wrapper4 = (com.google.android.material.datepicker.DatePickerHeader) target;
			// The confirm button follows whether the date selector holds a complete selection, and
			// this is set before the input mode switches.
			wrapper4.confirmButton.setEnabled(wrapper4.getDateSelector().isSelectionComplete());
			wrapper4.headerToggleButton.toggle();
			// Flips inputMode between 0 and 1; any value other than 1 becomes 1.
			wrapper4.inputMode = wrapper4.inputMode != 1 ? 1 : 0;
			wrapper4.updateToggleContentDescription(wrapper4.headerToggleButton);
			wrapper4.showInputMode();
			break;
		}
		case 9: {
			com.google.android.material.textfield.ClearTextEndIcon wrapper5 = (com.google.android.material.textfield.ClearTextEndIcon) target;
			EditText editText = wrapper5.editText;
			// With no EditText attached the click does nothing, including the updateIconVisibility() call.
			if (editText != null) {
				Editable editable = editText.getText();
				if (editable != null) {
					editable.clear();
				}
				wrapper5.updateIconVisibility();
			}
			break;
		}
		case 10:
			((com.google.android.material.textfield.DropdownMenuEndIcon) target).showHideDropdown();
			break;
		default: {
			// Toggles password visibility while keeping the cursor position
			com.google.android.material.textfield.PasswordToggleEndIcon wrapper6 = (com.google.android.material.textfield.PasswordToggleEndIcon) target;
			TextView textView = wrapper6.editText;
			if (textView != null) {
				// Read before the transformation is swapped so the cursor can be put back
				// afterwards; a negative value means no selection and is not restored.
				int selectionEnd = textView.getSelectionEnd();
				TextView textView2 = wrapper6.editText;
				// A missing or non-password transformation counts as visible text, so the click
				// hides it; an existing password transformation is removed to reveal the text.
				if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
					wrapper6.editText.setTransformationMethod(null);
				} else {
					wrapper6.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				if (selectionEnd >= 0) {
					wrapper6.editText.setSelection(selectionEnd);
				}
				// Runs after the swap so the icon reflects the new visibility.
				wrapper6.updateIconState();
			}
			break;
		}
		}
	}
}
