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
 * side menu (menu_lateral), offered in a list in the toolbar. f is the screen, d the sections, e
 * the list adapter and h the controller that shows them; h() reads the sections.
 */
public final class x_2 implements RequestCallback, ResponseListener {

    public List d;
    public Object e;
    public final Object f;
    public final Class<?> screenClass;
    public final Object h;

    public x_2(Activity activity, Class<?> screenClass) {
        this.f = activity;
        this.screenClass = screenClass;
        this.h = new ListController(activity);
    }

    /** Fills d with the sections of the side menu; without that menu no section can be offered. */
    public final void h() throws AreaAtualNaoEscolhidaException {
        Activity activity = (Activity) f;
        int menuId = activity.getResources().getIdentifier("menu_lateral", "menu", activity.getPackageName());
        if (menuId == 0) {
            throw new AreaAtualNaoEscolhidaException("menu_lateral");
        }
        Menu menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(menuId, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                d.add(item);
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

    public x_2(PagarTicketWPSActivity activity, String mensagem, MBTipoPagamento tipoPagamento, PagamentoPix transacaoPix, PagamentoEstacionamento recibo, String mensagemNovaTentativa) {
        this.f = activity;
        this.screenClass = null;
        this.h = null;
        this.papel = 1;
        this.pagamento = activity;
        this.mensagem = mensagem;
        this.tipoPagamento = tipoPagamento;
        this.transacaoPix = transacaoPix;
        this.recibo = recibo;
        this.mensagemNovaTentativa = mensagemNovaTentativa;
    }

    public x_2(ParkingWpsHandler handler, String numeroTicket, String idCupom, Activity activity, Context contexto, String[] resultado) {
        this.f = activity;
        this.screenClass = null;
        this.h = null;
        this.papel = 2;
        this.handler = handler;
        this.numeroTicket = numeroTicket;
        this.idCupom = idCupom;
        this.contexto = contexto;
        this.resultado = resultado;
    }

    @Override
    public final void onSuccess(ApiTask apiTask) {
        PagarTicketWPSActivity activity = pagamento;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        TicketEstacionamento atual = (TicketEstacionamento) apiTask.result;
        atual.numeroTicket = activity.ticket.numeroTicket;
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
                    intent.putExtra("saida_ate", transacaoPix.departureDateLimit.getTime());
                }
            } else {
                intent = new Intent(activity, ComprovantePagamentoEstacionamentoActivity.class);
                intent.putExtra("ticket", atual);
            }
            activity.startActivity(intent);
            activity.finish();
        } else {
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
        resultado[0] = motivo != null && !motivo.isEmpty() ? motivo : contexto.getString(R.string.mb_erro_conexao_inesperado);
    }
}
