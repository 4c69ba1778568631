/*
 * A dialog button listener for the Nepos ticket payment activity, whose behaviour depends only on
 * the action code fixed at construction. Action 0 shows a cancelable progress dialog and starts a
 * card-token request that reports to a callback. Action 1 deletes the stored card through the API,
 * switches the screen to the card registration form and sends analytics. Any other code queries
 * the ticket again. It writes straight into the activity's public fields (progress dialog,
 * secondary task, layouts), so these must be usable before onClick runs.
 */
package app.estacionamento;

import app.support.DialogUtils;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

import app.parking.api.CardTokenRequest;

import app.api.ApiUtils;

import analytics.AnalyticsTracker;


public final class NeposPayClickListener implements DialogInterface.OnClickListener {



    /**
     * Referência para activity que possui as habilidades necessárias.
     */
    public final PagarTicketNeposActivity activity;



    /**
     * Qual ação o listener executa ao ser clicado.
     */
    public final int action;



    /**
     * The action is stored as given; any value other than 0 or 1 falls to the default branch.
     */
    public NeposPayClickListener(final PagarTicketNeposActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }



    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Neither dialog nor which is read, so the same listener behaves the same on any button.
        switch (action) {
            case 0:
                // Exibir progress.
                activity.progressDialog = new ProgressDialog(activity, R.style.MBAlertDialog);
                activity.progressDialog.setMessage(activity.getString(R.string.mb_consultando));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(true);
                // Cancelling the progress dialog goes to the cancel listener with code 2;
                // setCancelable(true) is what lets the user trigger that path.
                activity.progressDialog.setOnCancelListener(new PagarTicketNeposCancelListener(activity, 2));
                activity.progressDialog.show();

                // The request is kept in activity.secondaryTask before it starts, so the activity
                // holds a reference to the running task; its result goes to callback code 1.
                activity.secondaryTask = new CardTokenRequest(activity, new PagarTicketCallback(activity, 1));
                activity.secondaryTask.start();
                break;
            case 1:
                // Both the customer code, turned into a string, and the parking identifier come
                // from the framework singleton, which must already hold a Nepos garage.
                ApiUtils.apagarCartao(activity, String.valueOf(MBFrameworkEstacionamento.getInstance(activity).getCodigoCliente()),
                        MBFrameworkEstacionamento.getInstance(activity).getMBGaragemNepos().getAgregadorIdEstacionamento());

                // Exibe o formulário de cadastro de cartão.
                activity.carregarCartao();
                // After deletion only the registration form is shown: the saved-card view and the
                // form buttons are hidden.
                activity.formularioLayout.setVisibility(View.VISIBLE);
                activity.botoesFormularioLayout.setVisibility(View.GONE);
                activity.cadastrarCartaoLayout.setVisibility(View.VISIBLE);
                activity.cartaoSalvoLayout.setVisibility(View.GONE);

                // Rastreamentos de analytics.
                DialogUtils.sendCardSavedEvent(activity, DialogUtils.createDeleteItemNotification(activity, R.string.mb_fb_item_tipo_cartao_de_credito));
                activity.getString(R.string.mb_ga_pagar_estacionamento);
                activity.getString(R.string.mb_ga_cartao_credito_estacionamento_apagado);
                AnalyticsTracker.criarBuilder("").append(MBFrameworkEstacionamento.getInstance(activity).getMBGaragemNepos().getNomeGaragem());
                SessaoUtil.registrar(activity);
                break;
            default:
                // Any action other than 0 or 1 ends here.
                activity.consultarTicket();
                break;
        }
    }
}
