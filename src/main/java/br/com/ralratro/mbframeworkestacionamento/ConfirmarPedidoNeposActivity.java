/*
 * Polls a PagPark order until it is paid. onCreate starts one ValidationOrderTask and the first
 * CallbackCountDownTimer round. Each answer then ends the screen (paid), asks the user (a refusal
 * status or the round limit), or is ignored until the next round. timer, validationTask and
 * tickCount are shared by these callbacks. cancelarRequisicao stops both the timer and the task,
 * and it runs before any question or exit, so no later answer can act on the screen. guardarPedido
 * is static and records a paid order in the framework's preferences.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;

import app.estacionamento.CallbackCountDownTimer;
import app.estacionamento.ConfirmOrderDialogListener;
import app.parking.api.ApiTask;
import app.parking.api.RequestCallback;
import app.parking.api.ValidationOrderTask;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import ui.ValidationActivity;

/**
 * Waits for PagPark to confirm a payment: the order "identificacao_integracao" is asked for
 * (GET /Validacao/v1/ConsultarPedido/{id}) every round of the timer until it carries a payment
 * date. The paid order is kept for the statement, its receipt opens and the payment screen is
 * told (RESULT_OK). A refused order, or no answer within LIMITE_RODADAS rounds, is shown with the
 * choice to wait again or close. Without an order (nothing was left to pay) the screen closes
 * with RESULT_OK.
 */
public class ConfirmarPedidoNeposActivity extends ValidationActivity implements RequestCallback {
    /** Timer ticks (one per second) before the user is asked whether to keep waiting. */
    public static final int LIMITE_RODADAS = 120;

    /**
     * The media being paid; only its identificacaoMidia is used, to fill in a receipt that comes
     * back without one.
     */
    public ValidacaoMidia ticket;
    /**
     * Order id being polled; a missing or empty id means nothing was left to pay.
     */
    public String pedido;
    public ValidationOrderTask validationTask;
    public CallbackCountDownTimer timer;
    /**
     * Rounds waited so far, compared with LIMITE_RODADAS and reset to 0 when the user is asked.
     */
    public int tickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_confirmar_pedido_nepos);
        setupToolbar(R.string.mb_actionbar_pagamento);
        Intent intent = getIntent();
        if (intent != null) {
            ticket = intent.getParcelableExtra("ticketNepos");
            pedido = intent.getStringExtra("identificacao_integracao");
        }
        // With no order pending, the payment screen is told it succeeded right away, and no
        // polling starts.
        if (pedido == null || pedido.isEmpty()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The activity is both the context and the callback, so the answers arrive in onSuccess
        // and onError.
        validationTask = new ValidationOrderTask(this, this, pedido);
        validationTask.start();
        iniciarTemporizador();
    }

    /**
     * Starts the next round of the timer, or, past the limit, asks whether to keep waiting.
     */
    public final void iniciarTemporizador() {
        // The timer is created once and reused; cancelling before each restart keeps at most one
        // round pending.
        if (timer == null) {
            timer = new CallbackCountDownTimer(this, 0);
        } else {
            timer.cancel();
        }
        // For example, with tickCount at 120 the counter goes back to 0 and the question takes the
        // place of the next round, so any later rounds count from zero again.
        if (tickCount >= LIMITE_RODADAS) {
            tickCount = 0;
            perguntar(getString(R.string.mb_confirmar_pedido_demorado));
        } else {
            timer.start();
        }
    }

    /**
     * Stops the pending round and the request in flight; the task reference is dropped after
     * cancelling.
     */
    public final void cancelarRequisicao() {
        if (timer != null) {
            timer.cancel();
        }
        if (validationTask != null) {
            validationTask.cancel(true);
            validationTask = null;
        }
    }

    private void perguntar(String mensagem) {
        // No dialog is shown on a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        // Polling stops while the user decides, so no later answer can open a second dialog or
        // close the screen under it.
        cancelarRequisicao();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mb_atencao);
        builder.setMessage(mensagem);
        // Not cancelable, so only the buttons close it: the "try" button hands 1 to
        // ConfirmOrderDialogListener and the "close" button hands 0.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_confirmar_pedido_tentar, new ConfirmOrderDialogListener(this, 1));
        builder.setNegativeButton(R.string.mb_confirmar_pedido_fechar, new ConfirmOrderDialogListener(this, 0));
        alertDialog = builder.show();
    }

    @Override
    public void onSuccess(ApiTask task) {
        if (isFinishing()) {
            return;
        }
        // The task's result is the order, read as a ValidacaoEstacionamento.
        ValidacaoEstacionamento recibo = (ValidacaoEstacionamento) task.result;
        if (recibo.dataPagamento == null || recibo.dataPagamento.isEmpty()) {
            // Not paid yet: the timer asks again.
            return;
        }
        // Polling stops before the screen moves on, so no answer arrives after finish.
        cancelarRequisicao();
        if (recibo.identificacaoMidia == null || recibo.identificacaoMidia.isEmpty()) {
            // A receipt without a media id takes the ticket's, or an empty string when the intent
            // carried no ticket.
            recibo.identificacaoMidia = ticket != null ? ticket.identificacaoMidia : "";
        }
        // The order is recorded for the statement before the receipt screen opens.
        guardarPedido(this, pedido);
        Intent intent = new Intent(this, ReciboNeposActivity.class);
        intent.putExtra("recibo_nepos", recibo);
        intent.putExtra("comprovante", true);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(ApiTask task) {
        // A closing screen, or an error without details, is left for the next round.
        if (isFinishing() || task.error == null) {
            return;
        }
        int codigo = task.error.codigo;
        // 4, 7, 9, 11 and 12 are the order statuses PagPark gives for a refused payment; anything
        // else (no connection, order not there yet) waits for the next round.
        if (codigo == 4 || codigo == 7 || codigo == 9 || codigo == 11 || codigo == 12) {
            perguntar(task.error.getMensagem());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the request together, so neither calls back into a destroyed screen.
        cancelarRequisicao();
        super.onDestroy();
    }

    /**
     * Keeps the paid order among the client's PagPark orders ("pedidos_nepos" in the framework's
     * preferences), newest first, for the statement.
     */
    public static void guardarPedido(Context context, String pedido) {
        SharedPreferences prefs = context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE);
        // The key includes the client code, so each client keeps its own list in the shared
        // "MBFrameworkEstacionamento" file.
        String chave = "pedidos_nepos" + MBFrameworkEstacionamento.getInstance(context).getCodigoCliente();
        JSONArray pedidos;
        try {
            // Stored text that does not parse is treated as an empty list instead of failing the
            // payment flow.
            pedidos = new JSONArray(prefs.getString(chave, "[]"));
        } catch (JSONException e) {
            pedidos = new JSONArray();
        }
        // For example, stored ["B","A"] with pedido "A" gives ["A","B"]: the new order goes first
        // and its older copy is skipped, so no order appears twice.
        JSONArray novos = new JSONArray();
        novos.put(pedido);
        for (int i = 0; i < pedidos.length(); i++) {
            String existente = pedidos.optString(i);
            if (!existente.equals(pedido)) {
                novos.put(existente);
            }
        }
        // commit writes synchronously, so the list is saved before the receipt screen opens.
        prefs.edit().putString(chave, novos.toString()).commit();
    }
}
