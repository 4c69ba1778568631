/*
 * Lists a promotion's receipts in a two-column grid and keeps the list current. onCreate and
 * onNewIntent both call buscarNotas, which shows the loading layer and starts a PromoNotesRequest
 * for the held promocao. onSuccess or onError hides the layer and hands NotasAdapter a list and an
 * optional message. The adapter adds one message row when that message is set, and a tap on a
 * receipt calls back into abrirNota. onDestroy cancels the request held in notasRequest.
 */
package br.com.ralratro.zenvanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AnalyticsActivity;
import app.dialog.DialogClickListener;
import app.dialog.NotasSpanSizeLookup;
import app.zenvanex.api.ApiRequest;
import app.zenvanex.api.PromoNotesRequest;
import app.zenvanex.api.RequestListener;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipts the customer sent to one promotion (GET /api/v1/promos/{id}/notas.json), two per
 * row, each with its state: approved, rejected (with the reason) or waiting for review. A
 * receipt opens NotaActivity (photo) or NotaEletronicaActivity (electronic receipt page). An
 * empty list or a load error takes a full row with its message.
 */
public class NotasActivity extends AnalyticsActivity implements RequestListener {
    public Promocao promocao;
    public NotasAdapter adapter;
    public PromoNotesRequest notasRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_notas);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.zv_minhas_notas);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // promocao comes from the caller's Intent and is passed to every load and to every screen
        // opened from here.
        promocao = getIntent().getParcelableExtra("promocao");

        adapter = new NotasAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.notasRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new NotasSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        buscarNotas();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached again after a new receipt was sent (CLEAR_TOP | SINGLE_TOP): reload.
        if (intent.getParcelableExtra("promocao") != null) {
            promocao = intent.getParcelableExtra("promocao");
        }
        buscarNotas();
    }

    public final void buscarNotas() {
        findViewById(R.id.carregandoLayout).setVisibility(View.VISIBLE);
        // Each call replaces notasRequest, so onDestroy cancels only the request started last.
        notasRequest = new PromoNotesRequest(this, this, promocao);
        notasRequest.runAsync();
    }

    public void adicionarNota(View view) {
        Intent intent = new Intent(this, TipoEnvioNotasActivity.class);
        intent.putExtra("promocao", promocao);
        startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ApiRequest request) {
        findViewById(R.id.carregandoLayout).setVisibility(View.GONE);
        // getResult is cast to a list of Nota; an empty list shows zv_nenhuma_nota as the message
        // row, and a non-empty one shows no message.
        List<Nota> notas = (List<Nota>) request.getResult();
        adapter.mostrar(notas, notas.isEmpty() ? getString(R.string.zv_nenhuma_nota) : null);
    }

    @Override
    public void onError(ApiRequest request) {
        findViewById(R.id.carregandoLayout).setVisibility(View.GONE);
        // -401 marks an expired session: a non-cancelable dialog is shown and the list is left as
        // it was; its OK button goes to DialogClickListener with code 4.
        if (request.error != null && request.error.codigo == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ep_aviso);
            builder.setMessage(R.string.ep_erro_conexao_sessao_expirada);
            builder.setPositiveButton(R.string.ep_botao_ok, new DialogClickListener(4, this));
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        // Any other error clears the list and leaves only the generic error row.
        adapter.mostrar(new ArrayList<Nota>(), getString(R.string.ep_erro_conexao_inesperado));
    }

    public final void abrirNota(Nota nota) {
        // photo equal to 1 opens NotaEletronicaActivity; any other value opens NotaActivity.
        Intent intent = new Intent(this, nota.photo == 1 ? NotaEletronicaActivity.class : NotaActivity.class);
        intent.putExtra("nota", nota);
        intent.putExtra("promocao", promocao);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (notasRequest != null) {
            notasRequest.cancel();
            notasRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * View type 0: one receipt; view type 1: a full-width message (empty list or error).
     */
    public static final class NotasAdapter extends RecyclerView.Adapter<NotasAdapter.Holder> {
        public final NotasActivity activity;
        public final List<Nota> notas = new ArrayList<>();
        public String mensagem;

        public NotasAdapter(NotasActivity activity) {
            this.activity = activity;
        }

        /**
         * The receipts are copied into the adapter's own list, so later changes to novas do not
         * show; a null mensagem removes the message row.
         */
        public void mostrar(List<Nota> novas, String mensagem) {
            notas.clear();
            notas.addAll(novas);
            this.mensagem = mensagem;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the receipts are the message row; for example 3 receipts and a
            // message give 4 items, with position 3 as type 1.
            return position < notas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // With an empty list and no message the count is 0 and nothing is drawn.
            return notas.size() + (mensagem != null ? 1 : 0);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.zv_nota_item : R.layout.zv_mensagem_item;
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (getItemViewType(position) == 1) {
                // The message row reuses statusTextView, so its layout must have that id.
                holder.statusTextView.setText(mensagem);
                return;
            }
            final Nota nota = notas.get(position);
            // The state is chosen in order: aprovada wins; otherwise a set dataAnalise means
            // reviewed and rejected, with motivo or "" filled into the text; otherwise the receipt
            // is still waiting. For example aprovada false, dataAnalise set and motivo null give
            // zv_nota_reprovada with "".
            if (nota.aprovada) {
                holder.statusTextView.setText(activity.getString(R.string.zv_nota_aprovada));
            } else if (nota.dataAnalise != null) {
                holder.statusTextView.setText(activity.getString(R.string.zv_nota_reprovada,
                        nota.motivo != null ? nota.motivo : ""));
            } else {
                holder.statusTextView.setText(activity.getString(R.string.zv_nota_pendente));
            }
            holder.dataTextView.setText(activity.getString(R.string.ep_enviada_em, nota.dataEnvio));
            // nota is final so the click listener opens the receipt bound at this position.
            holder.itemView.setOnClickListener(v -> activity.abrirNota(nota));
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView statusTextView;
            public final TextView dataTextView;

            public Holder(View view) {
                super(view);
                statusTextView = view.findViewById(R.id.statusTextView);
                dataTextView = view.findViewById(R.id.dataTextView);
            }
        }
    }
}
