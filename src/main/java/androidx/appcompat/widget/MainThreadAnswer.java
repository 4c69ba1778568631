/*
 * Delivers background answers to screens on the main thread: a task builds one with a kind, the
 * object to act on and the answer, and posts it, and run dispatches on the kind. Each screen
 * branch first checks that the screen is still alive, since the answer can arrive after it closed.
 * It then dismisses the progress dialog the task left showing before it acts. Unknown kinds do
 * nothing.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;

import app.camera.TopicOperationQueue;

import app.estacionamento.LinkcPaymentTask;
import app.estacionamento.PaymentAsyncTask;
import app.estacionamento.PromoParkingFragment;
import br.com.ralratro.mbframeworkestacionamento.BarcodeActivity;
import br.com.ralratro.mbframeworkestacionamento.ListarCuponsEstacionamentoWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Action posted to the main thread with the answer of a background step, picked by kind.
 * Parking kinds, all answers the calling app gave through the framework listener:
 * 16: the coupons the client can use on a WPS payment; the list opens (request 109), or a
 * notice says there are none.
 * 17: whether a Linkc ticket may be paid; no answer (null or empty) lets the payment go on
 * (with the typed security code when there is one), any other text is shown as the reason.
 * 18: whether a receipt may be sent for a WPS discount; no answer opens the reader of the
 * receipt's QR code (request 1), any other text is shown.
 * 19: whether a PagPark ticket may be paid, as in 17.
 * Other kinds: 23: a connection failure handed to TopicOperationQueue.dispatchResult.
 */
public final class MainThreadAnswer implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    /** Used by other kinds of this action. */
    public Object errorResolver;

    public MainThreadAnswer(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16: {
                // The coupon answer arrives through a PaymentAsyncTask whose target field holds
                // the screen that started it.
                PagarTicketWPSActivity activity = (PagarTicketWPSActivity) ((PaymentAsyncTask) target).target;
                // A closing screen gets nothing, not even the dialog dismissal.
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                ArrayList cupons = (ArrayList) value;
                // Null and an empty list are treated alike: a warning replaces an empty coupon
                // list.
                if (cupons == null || cupons.isEmpty()) {
                    activity.showWarningMessage(activity, activity.getString(R.string.mb_sem_cupons_estacionamento));
                    return;
                }
                Intent intent = new Intent(activity, ListarCuponsEstacionamentoWPSActivity.class);
                // The list goes under the extra key cuponsEstacionamento, so its elements must be
                // Parcelable; the pick comes back to this activity's onActivityResult with request
                // code 109.
                intent.putParcelableArrayListExtra("cuponsEstacionamento", cupons);
                activity.startActivityForResult(intent, 109);
                break;
            }
            case 17: {
                LinkcPaymentTask task = (LinkcPaymentTask) target;
                PagarTicketLinkcActivity activity = task.activity;
                if (activity.isFinishing()) {
                    return;
                }
                String motivo = (String) value;
                // A non-empty answer is a refusal reason: it is shown as an error and the payment
                // stops there.
                if (motivo != null && !motivo.isEmpty()) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.showErrorMessage(activity, motivo);
                } else if (task.ticketNumber != null) {
                    // Started from the security-code dialog: the second argument is the code.
                    activity.sendPayment(task.ticketNumber);
                } else {
                    // With no ticket number, the task came from the saved-card path, so the dialog
                    // is dismissed and the saved-card check runs next; on the sendPayment branch
                    // the dialog stays up for the payment that follows.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.payWithSavedCardCheck();
                }
                break;
            }
            case 18: {
                PromoParkingFragment fragment = (PromoParkingFragment) ((PaymentAsyncTask) target).target;
                String resposta = (String) value;
                // Fragments check isAdded rather than isFinishing, because a detached fragment has
                // no context and requireContext below would throw.
                if (!fragment.isAdded()) {
                    return;
                }
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                if (resposta != null && !resposta.isEmpty()) {
                    // A non-empty answer is shown as a long toast and nothing more happens.
                    Toast.makeText(fragment.requireContext(), resposta, Toast.LENGTH_LONG).show();
                } else {
                    // The receipt's QR code is read by the framework's reader (request 1).
                    Intent leitor = new Intent(fragment.requireContext(), BarcodeActivity.class);
                    // The reader is limited to QR codes and shows the aim-the-camera prompt; its
                    // result returns to this fragment with request code 1.
                    leitor.putExtra("BarcodeFormat", Barcode.FORMAT_QR_CODE);
                    leitor.putExtra("BarcodeMessage", fragment.getString(R.string.mb_aponte_camera_barcode));
                    fragment.startActivityForResult(leitor, 1);
                }
                break;
            }
            case 19: {
                PagarTicketNeposActivity activity = (PagarTicketNeposActivity) ((PaymentAsyncTask) target).target;
                if (activity.isFinishing()) {
                    return;
                }
                String motivo = (String) value;
                if (motivo != null && !motivo.isEmpty()) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.showErrorMessage(activity, motivo);
                } else {
                    // A null or empty answer starts the payment at once, with the progress dialog
                    // still up, unlike in the refusal branch.
                    activity.iniciarPagamento();
                }
                break;
            }
            case 23:
                // A connection failure of an API client, handled on the API manager's thread.
                ((TopicOperationQueue) target).dispatchResult((ConnectionResult) value);
                break;
            // Any other kind is ignored, so a wrong kind fails silently.
            default:
                break;
        }
    }
}
