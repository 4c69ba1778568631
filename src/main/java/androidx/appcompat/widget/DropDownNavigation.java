/*
 * Serves three roles picked by papel, all answering network or menu events for a screen. Papel 0,
 * from the Activity constructor, loads the visible side-menu entries into sections for a list
 * controller. Papel 1 answers the ticket lookup after an unsure WPS payment: it opens a receipt or
 * refreshes the payment screen. Papel 2 writes a refused coupon reservation's reason into the
 * caller's one-element array. Each constructor sets only its own role's fields.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import br.com.ralratro.mobitsplaza.exceptions.AreaAtualNaoEscolhidaException;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.parking.api.ApiTask;
import app.parking.api.RequestCallback;
import app.parking.callbacks.ParkingWpsHandler;
import br.com.ralratro.mbframeworkestacionamento.ComprovantePagamentoEstacionamentoActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.ReciboWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import pagamento.MBTipoPagamento;

import listing.ListController;

/**
 * Drop-down navigation of a screen (config_menu_drop_down): the app's sections, read from the
 * side menu (menu_lateral), offered in a list in the toolbar: the screen, its sections, the list
 * adapter and the controller that shows them; loadSections() reads the sections.
 */
public final class DropDownNavigation implements RequestCallback, ResponseListener {

    /**
     * Appended to by loadSections, so it must already hold a list when that method runs.
     */
    public List sections;
    public Object adapter;
    public final Object screen;
    public final Class<?> screenClass;
    public final Object controller;

    public DropDownNavigation(Activity activity, Class<?> screenClass) {
        this.screen = activity;
        this.screenClass = screenClass;
        this.controller = new ListController(activity);
    }

    /** Fills sections with the sections of the side menu; without that menu no section can be offered. */
    public final void loadSections() throws AreaAtualNaoEscolhidaException {
        Activity activity = (Activity) screen;
        // getIdentifier returns 0 when the package has no menu of that name, which is turned into
        // the exception below.
        int menuId = activity.getResources().getIdentifier("menu_lateral", "menu", activity.getPackageName());
        if (menuId == 0) {
            throw new AreaAtualNaoEscolhidaException("menu_lateral");
        }
        // A MenuBuilder serves as a plain Menu so the resource can be inflated without showing it
        // anywhere.
        Menu menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(menuId, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden entries are skipped, so sections keeps the menu order with only the visible
            // items.
            if (item.isVisible()) {
                sections.add(item);
            }
        }
    }

    /*
     * Parking roles (papel 1 and 2); papel 0 is the drop-down navigation above.
     *
     * Papel 1: answer of the ticket looked up again after a WPS payment whose outcome is unsure
     * (an error on the card request, or the Pix screen closed before it saw the payment). A
     * ticket with nothing left to pay was paid: mensagem is shown and the receipt opens (the Pix
     * receipt when recibo came along, else the card receipt of the returned ticket), closing the
     * payment screen. Otherwise the screen shows the ticket as it is now and, when given,
     * mensagemNovaTentativa.
     *
     * Papel 2: answer of the coupon reservation asked before a coupon is used on a WPS payment
     * (podePagarTicket): a refused reservation writes its reason to resultado[0]; an accepted one
     * leaves it null, which lets the payment go on.
     */
    public int papel;
    public PagarTicketWPSActivity pagamento;
    public String mensagem;
    public MBTipoPagamento tipoPagamento;
    public PagamentoPix transacaoPix;
    public PagamentoEstacionamento recibo;
    public String mensagemNovaTentativa;
    public ParkingWpsHandler handler;
    public String numeroTicket;
    public String idCupom;
    public Context contexto;
    public String[] resultado;

    /**
     * Papel 1: screenClass and controller belong to papel 0 and are left null. Any of the message,
     * Pix and receipt values may be null.
     */
    public DropDownNavigation(PagarTicketWPSActivity activity, String mensagem, MBTipoPagamento tipoPagamento, PagamentoPix transacaoPix, PagamentoEstacionamento recibo, String mensagemNovaTentativa) {
        this.screen = activity;
        this.screenClass = null;
        this.controller = null;
        this.papel = 1;
        this.pagamento = activity;
        this.mensagem = mensagem;
        this.tipoPagamento = tipoPagamento;
        this.transacaoPix = transacaoPix;
        this.recibo = recibo;
        this.mensagemNovaTentativa = mensagemNovaTentativa;
    }

    /**
     * Papel 2: resultado is the caller's holder, and only index 0 is written, on error.
     */
    public DropDownNavigation(ParkingWpsHandler handler, String numeroTicket, String idCupom, Activity activity, Context contexto, String[] resultado) {
        this.screen = activity;
        this.screenClass = null;
        this.controller = null;
        this.papel = 2;
        this.handler = handler;
        this.numeroTicket = numeroTicket;
        this.idCupom = idCupom;
        this.contexto = contexto;
        this.resultado = resultado;
    }

    @Override
    public final void onSuccess(ApiTask apiTask) {
        // pagamento is set only by the papel 1 constructor.
        PagarTicketWPSActivity activity = pagamento;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        TicketEstacionamento atual = (TicketEstacionamento) apiTask.result;
        // The answer gets the number of the ticket on screen, so the receipt or refreshed screen
        // shows the same ticket.
        atual.numeroTicket = activity.ticket.numeroTicket;
        // Example: tarifa 10 and tarifaPaga 10 leave 0, so the ticket counts as paid. tarifa 10
        // and tarifaPaga 8 leave 2, so the screen is refreshed.
        if (atual.tarifa - atual.tarifaPaga <= 0) {
            if (mensagem != null) {
                Toast.makeText(activity, mensagem, Toast.LENGTH_LONG).show();
            }
            Intent intent;
            if (recibo != null) {
                intent = new Intent(activity, ReciboWPSActivity.class);
                intent.putExtra("recibo", recibo);
                intent.putExtra("sucesso", true);
                if (transacaoPix != null && transacaoPix.departureDateLimit != null) {
                    // Sent as the value of getTime(), and only when the Pix transaction has a
                    // departure limit.
                    intent.putExtra("saida_ate", transacaoPix.departureDateLimit.getTime());
                }
            } else {
                intent = new Intent(activity, ComprovantePagamentoEstacionamentoActivity.class);
                intent.putExtra("ticket", atual);
            }
            activity.startActivity(intent);
            // Finishing after the start removes the payment screen, so going back from the receipt
            // does not return to it.
            activity.finish();
        } else {
            // The ticket is replaced before atualizarTela so the refreshed screen shows the amount
            // still due.
            activity.ticket = atual;
            activity.atualizarTela();
            if (mensagemNovaTentativa != null) {
                activity.showErrorMessage(activity, mensagemNovaTentativa);
            }
        }
    }

    @Override
    public final void onError(ApiTask apiTask) {
        PagarTicketWPSActivity activity = pagamento;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The retry message comes first, then the failed request's own message, and last the
        // generic connection error.
        String texto = mensagemNovaTentativa;
        if (texto == null && apiTask.error != null) {
            texto = apiTask.error.getMensagem();
        }
        activity.showErrorMessage(activity, texto != null ? texto : activity.getString(R.string.mb_erro_conexao_inesperado));
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest request) {
        // The reservation was accepted: nothing is written, so the payment may go on.
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest request) {
        String motivo = request.error != null ? request.error.getMessageText() : null;
        // Example: a message of "" or null gives the generic connection text. Any other text is
        // written as the reason.
        resultado[0] = motivo != null && !motivo.isEmpty() ? motivo : contexto.getString(R.string.mb_erro_conexao_inesperado);
    }
}
