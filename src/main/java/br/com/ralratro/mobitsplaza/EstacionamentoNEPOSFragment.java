/*
 * Lets the user type or scan a NEPOS parking ticket number and look it up. pagar checks that the
 * field is not empty, then verificarSessaoParaPagamento shows a blocking progress dialog and
 * submits an AccountRequest. On success, if terms are still accepted, the refreshed customer is
 * saved and a NeposTicketRequest is chained. A successful ticket lookup opens the payment activity
 * for result 2001 with the TicketNEPOS. Both requests report to this one ResponseListener, so the
 * success callback tells them apart by type and the error callback serves both; onDestroy cancels
 * whatever is pending.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.api.AccountRequest;
import app.api.ApiRequest;
import app.api.MetricsRequest;
import app.api.NeposTicketRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.data.CustomerData;
import app.maps.DialogUtils;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.TicketNEPOS;

import snackbar.SnackbarHelper;

import org.json.JSONException;

import com.google.mlkit.vision.barcode.common.Barcode;

public class EstacionamentoNEPOSFragment extends EstacionamentoFragment implements ResponseListener {
    /**
     * Shown by verificarSessaoParaPagamento and dismissed by the callbacks or onDestroy; the
     * callbacks assume it was created first.
     */
    private ProgressDialog carregando;
    /**
     * Loaded from local storage in onCreateView and replaced with the fresh AccountRequest result
     * before each ticket lookup.
     */
    private CustomerData cliente;
    private EditText codBarra;
    /**
     * Set on the first lookup and cleared only in onDestroy, so after one lookup it stays non-null
     * and later account errors also send metrics.
     */
    private NeposTicketRequest conexaoConsultarTicket;
    private AccountRequest conexaoObterConta;
    private boolean escanear;

    private void criarLayoutParaPagamento(View view) {
        this.codBarra = view.findViewById(R.id.estacionamento_nepos_numero_ticket);
        // Prefills the field with any code already scanned; before a scan codBarraString is null,
        // which shows as empty text.
        this.codBarra.setText(this.codBarraString);
        ((Button) view.findViewById(R.id.estacionamento_nepos_consultar_ticket)).setOnClickListener(new EstacionamentoViewClickListener(this, 0));
        // With scanning disabled, the scan section is hidden and its button gets no listener.
        if (!this.escanear) {
            view.findViewById(R.id.estacionamento_nepos_layout_escanear).setVisibility(View.GONE);
            return;
        }
        view.findViewById(R.id.estacionamento_nepos_layout_escanear).setVisibility(View.VISIBLE);
        ((Button) view.findViewById(R.id.estacionamento_nepos_scanner_ticket)).setOnClickListener(new EstacionamentoViewClickListener(this, 1));
    }

    private void iniciarConexaoConsultarTicket() {
        NeposTicketRequest apiRequest = new NeposTicketRequest(this);
        this.conexaoConsultarTicket = apiRequest;
        // The NEPOS code and token come from cliente, which conexaoRetornouComSucesso has just
        // refreshed from the AccountRequest.
        apiRequest.userId = this.cliente.getNeposCode();
        this.conexaoConsultarTicket.token = this.cliente.getToken();
        this.conexaoConsultarTicket.cardNumber = this.codBarra.getText().toString();
        // 1 quando o ticket foi digitado ou alterado, 0 quando veio do leitor
        this.conexaoConsultarTicket.captureType = !this.codBarra.getText().toString().equalsIgnoreCase(this.codBarraString) ? 1 : 0;
        // The progress dialog from verificarSessaoParaPagamento stays visible until this request
        // reports back.
        this.conexaoConsultarTicket.submit();
    }

    public static void pagarClick(EstacionamentoNEPOSFragment this$0, View view) {
        this$0.pagar();
    }

    public static void escanearClick(EstacionamentoNEPOSFragment this$0, View view) {
        // Ten formats are OR'd into one mask, so the scanner accepts any of them.
        this$0.escanearCodigoBarras(Barcode.FORMAT_CODE_128 | Barcode.FORMAT_CODE_39 | Barcode.FORMAT_CODE_93 | Barcode.FORMAT_CODABAR | Barcode.FORMAT_EAN_13 | Barcode.FORMAT_EAN_8 | Barcode.FORMAT_ITF | Barcode.FORMAT_QR_CODE | Barcode.FORMAT_UPC_A | Barcode.FORMAT_UPC_E);
    }

    public static void irParaInicioClick(EstacionamentoNEPOSFragment this$0, DialogInterface dialog, int which) {
        this$0.irParaInicio(this$0.requireActivity());
    }

    public static void finalizarClick(EstacionamentoNEPOSFragment this$0, DialogInterface dialog, int which) {
        this$0.requireActivity().finish();
    }

    /**
     * Keeps digits only, e.g. "12-34 A5" becomes "12345"; a code with no digits, such as "ABC",
     * becomes "" and a snackbar reports an invalid ticket, and pagarTicketLeitor then stops.
     */
    private void removerNaoNumericos() {
        this.codBarraString = this.codBarraString.replaceAll("[^0-9]", "");
        if (this.codBarraString.isEmpty()) {
            SnackbarHelper.criarSnackbar(requireView(), R.string.ticket_invalido_nepos, -1).mostrar();
        }
    }

    private void verificarSessaoParaPagamento() {
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.consultando), true);
        this.carregando = progressDialog;
        // Not cancelable, so the user cannot leave the request unattended; only the callbacks or
        // onDestroy dismiss it.
        progressDialog.setCancelable(false);
        this.conexaoObterConta = new AccountRequest(this, SessaoUtil.getToken(requireContext()));
        this.conexaoObterConta.submit();
    }

    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        // A null context means the fragment is detached, so it returns before touching views or
        // resources.
        if (getContext() == null) {
            return;
        }
        if (this.carregando.isShowing()) {
            this.carregando.dismiss();
        }
        // -401 means the session expired: a non-cancelable dialog is shown and the user is logged
        // out at once.
        if (apiRequest.error.code == -401) {
            FragmentActivity requireActivity = requireActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, new EstacionamentoDialogClickListener(this, 0));
            builder.setCancelable(false);
            builder.show();
            SessaoUtil.logout(requireActivity());
        } else {
            String erroText = getString(R.string.erro_conexao_consultar_ticket);
            // For -422 the server's own message is shown, falling back to the generic consulta
            // text when that message is empty; every other code shows the ticket connection error.
            if (apiRequest.error.code == -422) {
                erroText = apiRequest.error.getMessageText();
                if (apiRequest.error.getMessageText().equalsIgnoreCase("")) {
                    erroText = getString(R.string.erro_conexao_consulta);
                }
            }
            SnackbarHelper.criarSnackbar(requireView(), erroText, -1).mostrar();
        }
        NeposTicketRequest ralratroJsonRequest = this.conexaoConsultarTicket;
        if (ralratroJsonRequest != null) {
            CustomerData usuario = this.cliente;
            String uuid = "";
            try {
                // A customer record with no uuid sends "" to the metrics request instead of
                // failing.
                uuid = usuario.data.getString("uuid");
            } catch (JSONException ignored) {
            }
            MetricsRequest metricasRequest = new MetricsRequest(apiRequest, uuid, this.codBarra.getText().toString());
            metricasRequest.error2 = true;
            metricasRequest.errorLabel = apiRequest.error.getMessageText();
            metricasRequest.submit();
        }
        Context context = getContext();
        if (context == null) {
            Log.w("ib", "registrarErro: fragment n\u00e3o possui context");
        } else {
            DialogUtils.recordErrorTime(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_estacionamento)));
        bundle.putString("sucesso", truncarFirebase(getString(R.string.ga_sucesso_nao)));
        bundle.putString("mensagem", truncarFirebase(apiRequest.error.getMessageText()));
        bundle.putString("ticket", truncarFirebase(this.codBarra.getText().toString()));
        getmFirebaseAnalytics().logEvent("consultar_item_concluido", bundle);
    }

    /**
     * Handles both requests: an AccountRequest result either chains the ticket lookup or stops on
     * revoked terms, and anything else is treated as the ticket result.
     */
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        if (getContext() == null) {
            return;
        }

        if (apiRequest instanceof AccountRequest) {
            CustomerData novoCliente = (CustomerData) apiRequest.getResult();
            // Strictly after, as in EstacionamentoActivity, so equal dates count as revoked.
            if (novoCliente.getTermsAcceptedDate().after(novoCliente.getTermsRevokedDate())) {
                novoCliente.save(requireContext());
                this.cliente = novoCliente;
                iniciarConexaoConsultarTicket();
                return;
            }
            Context context = requireContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.erro);
            builder.setMessage(R.string.erro_compartilhamento_revogado);
            builder.setPositiveButton(android.R.string.ok, new EstacionamentoDialogClickListener(this, 1));
            builder.setCancelable(false);
            builder.show();
            // Both requests are cancelled so no further callbacks arrive after the revoked-terms
            // dialog.
            this.conexaoObterConta.cancel();
            if (this.conexaoConsultarTicket != null) {
                this.conexaoConsultarTicket.cancel();
            }
            return;
        }
        if (this.carregando.isShowing()) {
            this.carregando.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_estacionamento)));
        bundle.putString("sucesso", truncarFirebase(getString(R.string.ga_sucesso_sim)));
        bundle.putString("ticket", truncarFirebase(this.codBarra.getText().toString()));
        getmFirebaseAnalytics().logEvent("consultar_item_concluido", bundle);
        TicketNEPOS resposta = (TicketNEPOS) apiRequest.getResult();
        // The ticket number sent to the next screen is taken from the field, overriding whatever
        // the response held.
        resposta.numero = this.codBarra.getText().toString();

        if (this.conexaoConsultarTicket != null) {
            CustomerData usuario = this.cliente;
            String uuid = "";
            try {
                uuid = usuario.data.getString("uuid");
            } catch (JSONException ignored) {
            }
            MetricsRequest metricasRequest = new MetricsRequest(apiRequest, uuid, this.codBarra.getText().toString());
            metricasRequest.submit();
        }

        Intent intent = new Intent(requireActivity().getApplicationContext(), RalratroPlazaApplication.sdkClient.resolve(BaseNavigationActivity.class).getClass());
        intent.putExtra("ticketNEPOS", resposta);
        // Started through the activity with 2001, which EstacionamentoActivity closes on when a
        // canceled result reports an expired session.
        requireActivity().startActivityForResult(intent, 2001);
        // Clears both the scanned code and the field after handing off the ticket.
        limparCampos();
    }

    public void limparCampos() {
        super.limparCampos();
        // Also empties the visible field, so it needs onCreateView to have set codBarra.
        this.codBarra.setText("");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.estacionamento_nepos_frag, viewGroup, false);
        // Starts from the locally stored customer; pagar refreshes it from the server before each
        // lookup.
        this.cliente = new CustomerData(requireContext());
        try {
            // Scanning defaults to enabled when the flag or
            // meta-data is missing.
            this.escanear = requireActivity().getPackageManager().getActivityInfo(requireActivity().getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES).metaData.getBoolean("ESCANEAR_DISPONIVEL", true);
        } catch (Exception e) {
            // Any failure reading activity meta-data also leaves scanning enabled.
            this.escanear = true;
        }
        criarLayoutParaPagamento(inflate);
        return inflate;
    }

    /**
     * Cancels and clears both requests and dismisses the progress dialog before super, so no
     * callback reaches a destroyed fragment.
     */
    public void onDestroy() {
        ApiRequest apiRequest = this.conexaoConsultarTicket;
        if (apiRequest != null) {
            apiRequest.cancel();
            this.conexaoConsultarTicket = null;
        }
        ApiRequest apiRequest2 = this.conexaoObterConta;
        if (apiRequest2 != null) {
            apiRequest2.cancel();
            this.conexaoObterConta = null;
        }
        Dialog dialog = this.carregando;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void pagar() {
        String codTicket = this.codBarra.getText().toString();
        // Only emptiness is checked here; typed non-digits are sent as they are.
        if (!verificarTicketValido(codTicket)) {
            return;
        }
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("categoria", truncarFirebase(getString(R.string.ga_estacionamento)));
        firebaseBundle.putString("ticket", truncarFirebase(codTicket));
        getmFirebaseAnalytics().logEvent("consultar_item", firebaseBundle);
        verificarSessaoParaPagamento();
    }

    public void pagarTicketLeitor() {
        String str = this.codBarraString;
        // A scanned code is stripped to digits and copied into the field, e.g. "TK 0042" becomes
        // "0042"; with nothing scanned, pagar validates whatever the field holds.
        if (str != null && str.length() > 0) {
            removerNaoNumericos();
            this.codBarra.setText(this.codBarraString);
            if (this.codBarraString.isEmpty()) {
                return;
            }
        }
        pagar();
    }

    /**
     * Returns true for any non-empty text; an empty ticket shows a snackbar and returns false.
     */
    public boolean verificarTicketValido(String ticket) {
        if (ticket.length() != 0) {
            return true;
        }
        SnackbarHelper.criarSnackbar(requireView(), R.string.numero_ticket_vazio, -1).mostrar();
        return false;
    }
}
