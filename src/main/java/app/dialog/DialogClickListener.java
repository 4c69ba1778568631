/*
 * A single DialogInterface.OnClickListener serves many screens: the constructor fixes an integer
 * kind and a target object, and onClick switches on kind, casts target to that screen's type and
 * runs its button action. Many kinds close the target activity with result code 401. Others cancel
 * or dismiss the dialog and finish, retry a load, hand off to a static handler on the target's
 * class, or open a store page. Any kind outside 0 to 25 is treated as a device-authorization
 * dialog, so kind and target must be paired correctly or the cast throws ClassCastException on
 * click.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.ralratro.zenvanex.AutenticacaoActivity;
import br.com.ralratro.zenvanex.BarcodeActivity;
import br.com.ralratro.zenvanex.EdicaoActivity;
import br.com.ralratro.zenvanex.EmailActivity;
import br.com.ralratro.zenvanex.NotasActivity;
import br.com.ralratro.zenvanex.PalpiteActivity;
import br.com.ralratro.zenvanex.PromocaoActivity;
import br.com.ralratro.zenvanex.TipoEnvioNotasActivity;
import br.com.ralratro.mobitsplaza.BeneficiosFidelidadeFragment;
import br.com.ralratro.mobitsplaza.EspetaculoActivity;
import br.com.ralratro.mobitsplaza.EventoActivity;
import br.com.ralratro.mobitsplaza.FrameworkEstacionamentoFragmentActivity;
import br.com.ralratro.mobitsplaza.NoticiaActivity;
import br.com.ralratro.mobitsplaza.ParceirosActivity;
import br.com.ralratro.mobitsplaza.YoutubeVideoPlayer;
import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipadoFidelidade;
import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipadoIris;
import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipadoPromocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.DeviceAuthRetry;

import app.estacionamento.CodigoSegurancaDialogFragment;
import app.estacionamento.ConsultaTicketFragment;
import app.estacionamento.ValidityDialogFragment;

import app.connection.ConexaoCallback;

import analytics.Analytics;

/**
 * Shared dialog button listener; {@code kind} selects which screen's action runs on {@code target}.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch; values 0 through 25 have their own cases, and every other value,
     * negatives included, reaches the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one listener class covers unrelated screens; it is only cast inside
     * onClick, and the listener keeps this reference while it lives.
     */
    public final Object target;

    /**
     * Nothing is validated here, so a kind paired with the wrong target type only fails when the
     * button is pressed.
     */
    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is forwarded only by the delegating cases 13, 21, 22 and 23; every
        // other case behaves the same whichever button was pressed.
        switch (this.kind) {
            case 0:
            {
                AutenticacaoActivity this_ = (AutenticacaoActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                // setResult has to come before finish for the caller's onActivityResult to receive
                // 401; the Intent carries no extras in this case.
                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 1:
            {
                BarcodeActivity this_ = (BarcodeActivity)this.target;

                // Dismissing before finish keeps the dialog from being left attached to an
                // activity that is closing.
                dialog.dismiss();
                this_.finish();
                break;
            }

            case 2:
            {
                EdicaoActivity this_ = (EdicaoActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 3:
            {
                EmailActivity this_ = (EmailActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 4:
            {
                NotasActivity this_ = (NotasActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                // Unlike the plain 401 cases, the caller gets back the activity's current promocao
                // value along with the code.
                novoIntent_retorno.putExtra("promocao", this_.promocao);

                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 5:
            {
                PalpiteActivity this_ = (PalpiteActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                novoIntent_retorno.putExtra("promocao", this_.promocao);

                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 6:
            {
                PromocaoActivity this_ = (PromocaoActivity)this.target;

                // The session is cleared before the registration screen is opened.
                this_.logout();
                this_.abrirTelaCadastro();

                Analytics.getInstance(this_);
                break;
            }

            case 7:
            {
                TipoEnvioNotasActivity this_ = (TipoEnvioNotasActivity)this.target;

                Intent novoIntent_retorno = new Intent();

                this_.setResult(401, novoIntent_retorno);
                this_.finish();
                break;
            }

            case 8:
            {
                // Targets the BarcodeActivity of the other package; case 12 below runs the same
                // dismiss-then-finish steps.
                br.com.ralratro.mobitsplaza.BarcodeActivity this_ = (br.com.ralratro.mobitsplaza.BarcodeActivity)this.target;

                dialog.dismiss();
                this_.finish();
                break;
            }

            case 9:
            {
                CodigoSegurancaDialogFragment this_ = (CodigoSegurancaDialogFragment)this.target;

                // The dialog is reached through the fragment and cancelled rather than dismissed,
                // so a cancel listener registered on it also runs.
                this_.getDialog().cancel();
                break;
            }

            case 10:
            {
                ConsultaTicketFragment this_ = (ConsultaTicketFragment)this.target;

                // Repeats the ticket lookup from the button instead of closing anything.
                this_.consultarTicket(true);
                break;
            }

            case 11:
            {
                ValidityDialogFragment this_ = (ValidityDialogFragment)this.target;

                this_.getDialog().cancel();
                break;
            }

            case 12:
            {
                br.com.ralratro.mobitsplaza.BarcodeActivity this_ = (br.com.ralratro.mobitsplaza.BarcodeActivity)this.target;

                dialog.dismiss();
                this_.finish();
                break;
            }

            case 13:
            {
                // The fragment's static handler gets the dialog and the pressed button, so the
                // choice of action is made there.
                BeneficiosFidelidadeFragment.onSessionExpiredDismissed((BeneficiosFidelidadeFragment)this.target, dialog, which);
                break;
            }

            case 14:
            {
                EspetaculoActivity this_ = (EspetaculoActivity)this.target;

                // cancel is used instead of dismiss, so any OnCancelListener runs before the
                // activity finishes.
                dialog.cancel();
                this_.finish();
                break;
            }

            case 15:
            {
                EventoActivity this_ = (EventoActivity)this.target;

                dialog.cancel();
                this_.finish();
                break;
            }

            case 16:
            {
                FrameworkEstacionamentoFragmentActivity this_ = (FrameworkEstacionamentoFragmentActivity)this.target;

                // Only the activity is finished; the dialog is left to close with its window.
                this_.finish();
                break;
            }

            case 17:
            {
                NoticiaActivity this_ = (NoticiaActivity)this.target;

                dialog.cancel();
                this_.finish();
                break;
            }

            case 18:
            {
                ParceirosActivity this_ = (ParceirosActivity)this.target;

                // Reloads the partner list, acting as a retry button.
                this_.loadPartners();
                break;
            }

            case 19:
            {
                br.com.ralratro.mobitsplaza.PromocaoActivity this_ = (br.com.ralratro.mobitsplaza.PromocaoActivity)this.target;

                dialog.cancel();
                this_.finish();
                break;
            }

            case 20:
            {
                YoutubeVideoPlayer this_ = (YoutubeVideoPlayer)this.target;

                dialog.cancel();
                this_.finish();
                break;
            }

            case 21:
            {
                // Cases 21 to 23 follow one pattern: each integrator class handles its own click
                // given the target, dialog and button.
                IntegradorCadastroAntecipadoFidelidade.onDialogClick((IntegradorCadastroAntecipadoFidelidade)this.target, dialog, which);
                break;
            }

            case 22:
            {
                IntegradorCadastroAntecipadoIris.onDialogClick((IntegradorCadastroAntecipadoIris)this.target, dialog, which);
                break;
            }

            case 23:
            {
                IntegradorCadastroAntecipadoPromocao.onDialogClick((IntegradorCadastroAntecipadoPromocao)this.target, dialog, which);
                break;
            }

            case 24:
            {
                ConexaoCallback this_ = (ConexaoCallback)this.target;

                // The callback's own activity is both the receiver and the argument.
                this_.activity.initTrackingContext(this_.activity);
                break;
            }

            case 25:
            {
                Activity contexto_ = (Activity)this.target;

                // The URL is the fixed string resource with the package name appended; a resource
                // ending in "id=" and a package "a.b" yields a URL ending in "id=a.b".
                String url = contexto_.getString(R.string.url_fixa_avaliacao_google_play) + contexto_.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity would throw ActivityNotFoundException if no app handled the
                // ACTION_VIEW Intent, so the click then does nothing.
                if (intent.resolveActivity(contexto_.getPackageManager()) != null) {
                    contexto_.startActivity(intent);
                }
                break;
            }

            default:
            {
                // Reached for any kind not listed above, so the target must be a DeviceAuthDialog.
                DeviceAuthDialog this_ = (DeviceAuthDialog)this.target;

                // Fall back from the confirmation screen to the regular device login view
                View contentView = DeviceAuthRetry.initializeContentView(this_, false);
                // getDialog can return null, in which case the content view is built but never
                // shown.
                Dialog currentDialog = this_.getDialog();
                if (currentDialog != null) {
                    currentDialog.setContentView(contentView);
                }
                // The login is restarted only when a pending request exists; otherwise only the
                // view swap takes effect.
                Object request = DeviceAuthRetry.pendingRequest(this_);
                if (request != null) {
                    DeviceAuthRetry.startLogin(this_, request);
                    break;
                }
                break;
            }
        }
    }
}
