/*
 * Validates a caller's garage settings for one of three parking back ends (WPS, Linkc, Nepos),
 * stores them and starts a registration task for the garage. It then opens the matching activity
 * or adds the matching fragment, unless a stored block flag for the tracking id is set. The one
 * instance from getInstance holds the shared in-memory state: the caller's Callback, the requested
 * action code, the fragment target, the applied WPS coupon and any pending Pix transaction.
 * Garage, user, plate and flags go to SharedPreferences through ParkingUtils and direct edits.
 * Each start method stores the callback first and reports a failed check through ErrorReporter
 * rather than throwing.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import erros.ErrorReporter;

import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemLinkc;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemNepos;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBMeioPagamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.estacionamento.TicketQueryFragment;
import app.estacionamento.AnalyticsListener;
import app.estacionamento.ConsultarTicketFragment;
import app.estacionamento.ConsultaTicketFragment;
import app.estacionamento.PagarTicketPixFragment;

import app.parking.api.FrameworkRegisterTask;
import app.parking.api.RequestCallback;

import java.util.ArrayList;
import java.util.Date;

import app.maps.ParkingUtils;

import util.pair.ConexaoListenerAdapter;

/**
 * One instance serves the whole process, so every public start, validation helper and navigation
 * helper reads and writes the same fields. A later start overwrites the callback, action code and
 * fragment target left by an earlier one.
 */
public class MBFrameworkEstacionamento {

    /**
     * Back-end codes handed to ParkingUtils.saveParkingActivated once a start passes its checks.
     * They share the numbers 2 to 4 with some action codes below, but the two sets are stored in
     * different places.
     */
    public static int WPS = 2;
    public static int LINKC = 3;
    public static int NEPOS = 4;

    /**
     * Action codes, one per start path, written to acaoSolicitada before navigation. The seven
     * values 1 to 7 are all distinct, so the stored code alone tells which back end and which
     * screen was requested.
     */
    public static int WPS_ACAO_ABRIR_EXTRATO = 1;
    public static int WPS_ACAO_ABRIR_TRANSACAO_PIX_PENDENTE = 2;
    public static int WPS_ACAO_ABRIR_ESTACIONAMENTO = 3;
    public static int LINKC_ACAO_ABRIR_EXTRATO = 4;
    public static int LINKC_ACAO_ABRIR_ESTACIONAMENTO = 5;
    public static int NEPOS_ACAO_ABRIR_EXTRATO = 6;
    public static int NEPOS_ACAO_ABRIR_ESTACIONAMENTO = 7;

    /**
     * Upper bound for valorMinimoPagamentoComPromoWPS. iniciarWpsCupomOpcional reports and stops
     * when the configured minimum is above this value.
     */
    public static int WPS_VALOR_MAXIMO_PAGAMENTO_COM_CUPOM = 100;

    /**
     * Created lazily by getInstance and never replaced, so only the Context from the first call is
     * kept.
     */
    private static MBFrameworkEstacionamento instance;

    /**
     * Used for every SharedPreferences access and every startActivity call. It is always the
     * Context given on the first getInstance call.
     */
    private final Context context;
    /**
     * Public and overwritten by each start before any other check, so ErrorReporter failures reach
     * the callback of the most recent start.
     */
    public Callback callback;
    /**
     * Holds the registration task of the latest start. Each start builds and starts a new one and
     * replaces this reference without touching the previous task.
     */
    private FrameworkRegisterTask conexaoBloqueioGaragem;
    /**
     * Built once in the constructor and passed to every FrameworkRegisterTask, so all
     * registrations report to the same listener.
     */
    private final RequestCallback conexaoListener;

    /**
     * Listeners supplied by the host through the setters. Each stays null until set and is
     * returned unchanged by its getter.
     */
    private MBFrameworkEstacionamentoWPSListener wpsListener;
    private MBFrameworkEstacionamentoLinkcListener linkcListener;
    private MBFrameworkEstacionamentoNeposListener neposListener;
    private MBFrameworkEstacionamentoFirebaseListener firebaseListener;
    private AnalyticsListener analyticsListener;
    private boolean adicaoCupomAtivado;

    /**
     * Fragment target kept on the instance. Start methods overwrite both fields only when they
     * receive a non-null manager and a non-zero container id; otherwise the previous target stays.
     */
    public FragmentManager fragmentManager;
    public int fragmentContainerView;
    /**
     * Last requested action, one of the ACAO codes. It is set after validation but before the
     * block check, so it holds the new value even when a blocked garage stops navigation.
     */
    public int acaoSolicitada;

    /**
     * Coupon applied to the current WPS flow. The coupon starts set it, the Pix start rebuilds it
     * when an idCupom is given, and the statement start clears it.
     */
    private MBCupomEstacionamentoWPS cupomEstacionamentoWPSAplicado;
    /**
     * Last pending Pix transaction built by iniciarWPSTransacaoPixPendente. It stays set until the
     * next call to that method replaces it.
     */
    public PagamentoPix transacaoPixWPSPendente;
    /**
     * Zero by default, and zero passes the range check in iniciarWpsCupomOpcional. Only the setter
     * changes it.
     */
    private int valorMinimoPagamentoComPromoWPS;

    /**
     * Changed only by setEsconderLogoPoweredBy and never persisted, so each new instance starts
     * with false.
     */
    private boolean esconderLogoPoweredBy = false;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private MBFrameworkEstacionamento(Context context) {
        this.context = context;
        // The adapter receives this instance and the context; its first argument is passed on as
        // it stands.
        this.conexaoListener = new ConexaoListenerAdapter(6, this, context);
    }

    /**
     * Fragment entry for reopening a pending Pix transaction. No isFragmentValido check runs here,
     * so a null manager or a zero container quietly falls back to the activity inside
     * iniciarWPSTransacaoPixPendente.
     */
    public void iniciarFragmentWPSParaExibirTransacao(
            MBGaragemWPS wps,
            String transacaoId,
            String codigoPix,
            Date dataLimite,
            Date dataEntrada,
            int idDesconto,
            String idCupom,
            String codigoCupom,
            int tarifa,
            int valorDesconto,
            String numeroTicket,
            String codigoCliente,
            boolean exibirOpcaoAdicaoCupom,
            ArrayList meiosPagamento,
            Callback callback,
            FragmentManager fragmentManager,
            int fragmentContainerView) {
        iniciarWPSTransacaoPixPendente(wps, transacaoId, codigoPix, dataLimite, dataEntrada, idDesconto, idCupom, codigoCupom, tarifa, valorDesconto, numeroTicket, codigoCliente, exibirOpcaoAdicaoCupom, meiosPagamento, callback, fragmentManager, fragmentContainerView);
    }

    /**
     * Activity entry for reopening a pending Pix transaction. It passes a null manager and
     * container 0, which makes the shared method start EstacionamentoWPSActivity with the
     * transaction as an extra.
     */
    public void iniciarWPSParaExibirTransacao(
            MBGaragemWPS wps,
            String transacaoId,
            String codigoPix,
            Date dataLimite,
            Date dataEntrada,
            int idDesconto,
            String idCupom,
            String codigoCupom,
            int tarifa,
            int valorDesconto,
            String numeroTicket,
            String codigoCliente,
            boolean exibirOpcaoAdicaoCupom,
            ArrayList meiosPagamento,
            Callback callback) {
        iniciarWPSTransacaoPixPendente(wps, transacaoId, codigoPix, dataLimite, dataEntrada, idDesconto, idCupom, codigoCupom, tarifa, valorDesconto, numeroTicket, codigoCliente, exibirOpcaoAdicaoCupom, meiosPagamento, callback, null, 0);
    }

    /**
     * Fragment entry for a WPS start without a coupon. A null manager or zero container is
     * reported, and then nothing is stored or started.
     */
    public void iniciarFragmentWps(
            MBGaragemWPS garagem,
            String codigoCliente,
            boolean exibirOpcaoAdicaoCupom,
            String placa,
            Callback callback,
            FragmentManager fragmentManager,
            int garagemFragmentContainer,
            ArrayList<MBMeioPagamento> meiosPagamento) {
        // Must run first: it throws on a null callback and otherwise sets the field that
        // isFragmentValido and the later checks report to.
        this.iniciarCallback(callback);
        if (isFragmentValido(fragmentManager, garagemFragmentContainer)) {
            // Passing null as the coupon makes iniciarWpsCupomOpcional overwrite any coupon
            // applied by an earlier start with null.
            this.iniciarWpsCupomOpcional(garagem, codigoCliente, null, exibirOpcaoAdicaoCupom, placa, fragmentManager, garagemFragmentContainer, meiosPagamento);
        }
    }

    /**
     * Activity entry for a WPS start without a coupon. A null manager and container 0 make
     * iniciarWpsCupomOpcional open EstacionamentoWPSActivity.
     */
    public void iniciarWPS(
            MBGaragemWPS garagem,
            String codigoCliente,
            boolean exibirOpcaoAdicaoCupom,
            String placa,
            ArrayList<MBMeioPagamento> meiosPagamento,
            Callback callback) {
        this.iniciarCallback(callback);
        this.iniciarWpsCupomOpcional(garagem, codigoCliente, null, exibirOpcaoAdicaoCupom, placa, null, 0, meiosPagamento);
    }

    /**
     * Activity entry for a WPS start with a coupon. The coupon must be non-null with an
     * idDescontoWps above 0; otherwise the failure is reported and nothing else happens.
     */
    public void iniciarWPS(MBGaragemWPS garagem,
                             String codigoCliente,
                             MBCupomEstacionamentoWPS cupom,
                             boolean exibirOpcaoAdicaoCupom,
                             String placa,
                             ArrayList<MBMeioPagamento> meiosPagamento,
                             Callback callback) {
        this.iniciarCallback(callback);

        if (isCupomValido(cupom)) {
            this.iniciarWpsCupomOpcional(garagem, codigoCliente, cupom, exibirOpcaoAdicaoCupom, placa, null, 0, meiosPagamento);
        }
    }

    /**
     * Fragment entry with a coupon. The coupon check runs before the fragment check, so when both
     * the coupon and the manager are missing, only the coupon error is reported.
     */
    public void iniciarFragmentWps(
            MBGaragemWPS garagem,
            String codigoCliente,
            MBCupomEstacionamentoWPS cupom,
            boolean exibirOpcaoAdicaoCupom,
            String placa,
            Callback callback,
            FragmentManager fragmentManager,
            int garagemFragmentContainer,
            ArrayList<MBMeioPagamento> meiosPagamento) {
        this.iniciarCallback(callback);

        if (isCupomValido(cupom)) {
            if (isFragmentValido(fragmentManager, garagemFragmentContainer)) {
                this.iniciarWpsCupomOpcional(garagem, codigoCliente, cupom, exibirOpcaoAdicaoCupom, placa, fragmentManager, garagemFragmentContainer, meiosPagamento);
            }
        }
    }

    /**
     * Throws IllegalArgumentException on a null context even when an instance already exists.
     * Otherwise it returns the single instance, creating it on first use.
     */
    public static MBFrameworkEstacionamento getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Context não pode ser nulo.");
        }

        if (instance == null) {
            instance = new MBFrameworkEstacionamento(context);
        }

        return instance;
    }

    /**
     * Used by the WPS public starts; the Linkc, Nepos, statement and Pix starts repeat the same
     * null test inline.
     */
    private void iniciarCallback (Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }
    }

    /**
     * Rebuilds a WPS Pix transaction from flat values and opens it. Checks run in order: callback,
     * garage, gateway URL, gateway password, tracking id, client code; the first failure is
     * reported and ends the call. Only the client code's nullness is tested, so an empty string
     * passes.
     */
    private void iniciarWPSTransacaoPixPendente(
            MBGaragemWPS wps,
            String transacaoId,
            String codigoPix,
            Date dataLimite,
            Date dataEntrada,
            int idDesconto,
            String idCupom,
            String codigoCupom,
            int tarifa,
            int valorDesconto,
            String numeroTicket,
            String codigoCliente,
            boolean exibirOpcaoAdicaoCupom,
            ArrayList meiosPagamento,
            Callback callback,
            FragmentManager fragmentManager,
            int fragmentContainerView) {

        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }

        // This report can reach the caller because the callback was stored just above.
        if (wps == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemWPS deve ser preenchido.", callback);
            return;
        }

        if (wps.getUrlGateway() != null && !wps.getUrlGateway().isEmpty()) {
            if (wps.getSenhaGateway() != null && !wps.getSenhaGateway().isEmpty()) {
                if (wps.getTrackingId() != null && !wps.getTrackingId().isEmpty()) {
                    if (codigoCliente != null) {
                        acaoSolicitada = WPS_ACAO_ABRIR_TRANSACAO_PIX_PENDENTE;
                        // This path takes no plate and hands null to savePlate through setPlaca
                        // before the garage, user and payment methods are stored.
                        setPlaca(null);
                        ParkingUtils.saveParkingActivated(context, WPS);
                        ParkingUtils.saveWpsGarage(context, wps);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.savePaymentMethods(context, meiosPagamento);
                        // commit writes synchronously on the calling thread. isAdicaoCupomAtivado
                        // reads this key from the same file, with false as its default.
                        SharedPreferences.Editor editor = context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("adicao_cupom_ativado", exibirOpcaoAdicaoCupom);
                        editor.commit();

                        TicketEstacionamento ticket = new TicketEstacionamento();
                        ticket.setNumeroTicket(numeroTicket);
                        ticket.setTarifa(tarifa);
                        // tarifa is the amount left to pay, and the full price is rebuilt by
                        // adding the discount back. For example, tarifa 900 with valorDesconto 100
                        // gives 1000.
                        ticket.setTarifaSemDesconto(tarifa + valorDesconto);
                        ticket.setValorDesconto(valorDesconto);
                        // Stored as epoch milliseconds. A null dataEntrada throws
                        // NullPointerException here, after the preferences above have already been
                        // written.
                        ticket.setDataDeEntrada(dataEntrada.getTime());
                        ticket.setIdGaragem(wps.getGaragemId());

                        // Chooses the promotion. With an idCupom, a coupon is built and its own
                        // promotion, if any, goes on the ticket. With no idCupom but an idDesconto
                        // other than 0, a bare promotion is built from idDesconto and codigoCupom.
                        // With neither, the ticket has no promotion; for example, idCupom null
                        // with idDesconto 5 takes the second branch.
                        if (idCupom != null) {
                            MBCupomEstacionamentoWPS cupom = new MBCupomEstacionamentoWPS();
                            cupom.setTitulo(codigoCupom);
                            cupom.setIdCupom(idCupom);
                            cupom.setIdDescontoWps(idDesconto);

                            // Also becomes the instance's applied coupon, returned by
                            // getCupomEstacionamentoWPSAplicado. Without an idCupom, the earlier
                            // applied coupon is left as it was.
                            cupomEstacionamentoWPSAplicado = cupom;
                            PromocaoEstacionamentoWPS promocao = cupom.getPromocaoDoCupomSeHouver();
                            ticket.setPromocao(promocao);
                        } else if (idDesconto != 0) {
                            PromocaoEstacionamentoWPS promocao = new PromocaoEstacionamentoWPS();
                            promocao.setTitulo(codigoCupom);
                            promocao.setIdSistema(idDesconto);
                            ticket.setPromocao(promocao);
                        }

                        PagamentoPix transacao = new PagamentoPix();
                        transacao.setTicket(ticket);
                        transacao.setCodigoPix(codigoPix);
                        transacao.setTransacaoId(transacaoId);
                        transacao.setDataLimite(dataLimite);

                        // Kept on the instance as well as passed to the screen that opens it.
                        transacaoPixWPSPendente = transacao;

                        // The target is saved only when both values are usable. The same
                        // condition, inverted below, chooses between fragment and activity.
                        if (fragmentManager != null && fragmentContainerView != 0) {
                            this.fragmentManager = fragmentManager;
                            this.fragmentContainerView = fragmentContainerView;
                        }

                        // The numeric WPS garage id is turned into a string for the task. The task
                        // is started before the block flag is read.
                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, String.valueOf(wps.getGaragemId()), wps.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        // Reads the flag that bloqueiaGaragem stored under the key returned by
                        // getTrackingId. When it is true, nothing is opened and no error is
                        // reported.
                        if (!this.isGaragemBloqueada()) {
                            // Either a null manager or a zero container sends the transaction to
                            // the activity; the fragment needs both to be set.
                            if (fragmentManager == null || fragmentContainerView == 0) {
                                irParaTransacaoPixPendente(transacao);
                            } else {
                                irParaFragmentWPSTransacaoPixPendente(fragmentManager, fragmentContainerView, transacao);
                            }
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Common WPS start for the coupon and no-coupon entries. Checks run in order: garage present,
     * garage id above 0, gateway URL, password, tracking id, non-empty client code, payment
     * methods and the promotion minimum. The first failure is reported and ends the call, and only
     * after all of them pass is anything stored or started.
     */
    private void iniciarWpsCupomOpcional(
            MBGaragemWPS wps,
            String codigoCliente,
            MBCupomEstacionamentoWPS cupomEstacionamentoWPS,
            boolean exibirOpcaoAdicaoCupom,
            String placa,
            FragmentManager fragmentManager,
            int garagemFragmentContainer,
            ArrayList<MBMeioPagamento> meiosPagamento) {

        if (wps == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemWPS deve ser preenchido.", this.callback);
        } else if (wps.getGaragemId() <= 0) {
            // Zero is rejected as well as negative ids; for example, a getGaragemId() of 0 is
            // reported here.
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Id garagem está com valor menor que zero.", this.callback);
        } else if (wps.getUrlGateway() != null && !wps.getUrlGateway().isEmpty()) {
            if (wps.getSenhaGateway() != null && !wps.getSenhaGateway().isEmpty()) {
                if (wps.getTrackingId() != null && !wps.getTrackingId().isEmpty()) {
                    if (codigoCliente != null && !codigoCliente.isEmpty()) {
                        // An empty list is rejected in the same way as null.
                        if (meiosPagamento == null || meiosPagamento.isEmpty()) {
                            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Informação dos meios de pagamento suportados ausente.", this.callback);
                            return;
                        }

                        // The first test adds nothing to the second, so only a minimum above 100
                        // is rejected. For example, 150 fails, while 100, 0 and -5 pass.
                        if ((valorMinimoPagamentoComPromoWPS > 0) && (valorMinimoPagamentoComPromoWPS > WPS_VALOR_MAXIMO_PAGAMENTO_COM_CUPOM)) {
                            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Valor mínimo deve ser menor que 1 real.", this.callback);
                            return;
                        }

                        // Overwritten unconditionally, so a no-coupon entry replaces a coupon
                        // applied earlier with null.
                        cupomEstacionamentoWPSAplicado = cupomEstacionamentoWPS;
                        acaoSolicitada = WPS_ACAO_ABRIR_ESTACIONAMENTO;
                        if (fragmentManager != null && garagemFragmentContainer != 0) {
                            this.fragmentManager = fragmentManager;
                            this.fragmentContainerView = garagemFragmentContainer;
                        }
                        // Plate, garage, user, back end and payment methods are all persisted
                        // before the registration task starts and before navigation.
                        ParkingUtils.savePlate(context, placa);
                        ParkingUtils.saveWpsGarage(context, wps);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.saveParkingActivated(context, WPS);
                        ParkingUtils.savePaymentMethods(context, meiosPagamento);

                        SharedPreferences.Editor editor = context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("adicao_cupom_ativado", exibirOpcaoAdicaoCupom);
                        editor.commit();

                        // The garage id is converted to a string for the task, as in the Pix path.
                        // The previous task reference is dropped.
                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, String.valueOf(wps.getGaragemId()), wps.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        // A blocked garage ends the flow here without a report. The settings stay
                        // stored and acaoSolicitada is already set, but no screen opens.
                        if (!this.isGaragemBloqueada()) {
                            if (fragmentManager != null && garagemFragmentContainer != 0) {
                                this.irParaFragmentWps(fragmentManager, garagemFragmentContainer);
                            } else {
                                this.irParaEstacionamentoWPS();
                            }
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário deve ser preenchido.", this.callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", this.callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", this.callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", this.callback);
        }
    }

    /**
     * The activity helpers use FLAG_ACTIVITY_SINGLE_TOP, which reuses the activity if it is
     * already on top instead of stacking a second copy. They carry no extras.
     */
    public final void irParaEstacionamentoLinkc() {
        Intent intent = new Intent(context, EstacionamentoLinkcActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void irParaEstacionamentoNepos() {
        Intent intent = new Intent(context, EstacionamentoNeposActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void irParaEstacionamentoWPS() {
        Intent intent = new Intent(context, EstacionamentoWPSActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void irParaExtratoLinkc() {
        Intent intent = new Intent(context, ExtratoLinkcActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void irParaExtratoNepos() {
        Intent intent = new Intent(context, ExtratoNeposActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final void irParaExtratoWPS() {
        Intent intent = new Intent(context, ExtratoWPSActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The fragment helpers add rather than replace: the fragment is built from its class with the
     * given arguments and placed over whatever the container already holds. The transaction is not
     * put on the back stack, and commit schedules it rather than running it at once.
     */
    public final void irParaFragmentLinkc(FragmentManager fragmentManager, int fragmentContainerView) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragmentContainerView, TicketQueryFragment.class, null);
        transaction.commit();
    }

    /**
     * Adds ConsultarTicketFragment with no arguments, following the same add-and-commit pattern.
     */
    public final void irParaFragmentNepos(FragmentManager fragmentManager, int fragmentContainerView) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragmentContainerView, ConsultarTicketFragment.class, null);
        transaction.commit();
    }

    /**
     * The transaction travels in the bundle under transacao_pix, which requires PagamentoPix to be
     * Parcelable. The class-based add builds the fragment with that bundle as its arguments.
     */
    public final void irParaFragmentWPSTransacaoPixPendente(FragmentManager fragmentManager, int fragmentContainerView, PagamentoPix transacao) {
        PagarTicketPixFragment fragment = new PagarTicketPixFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("transacao_pix", transacao);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragmentContainerView, PagarTicketPixFragment.class, bundle);
        transaction.commit();
    }

    /**
     * Adds ConsultaTicketFragment with no arguments; the WPS fragment starts call this.
     */
    public final void irParaFragmentWps(FragmentManager fragmentManager, int fragmentContainerView) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragmentContainerView, ConsultaTicketFragment.class, null);
        transaction.commit();
    }

    /**
     * Unlike the other activity helpers, it sets no SINGLE_TOP flag. It sends the transaction as
     * transacao_pix and abrirTransacaoPendente as true to EstacionamentoWPSActivity.
     */
    public final void irParaTransacaoPixPendente(PagamentoPix transacao) {
        Intent intent = new Intent(context, EstacionamentoWPSActivity.class);
        intent.putExtra("transacao_pix", transacao);
        intent.putExtra("abrirTransacaoPendente", true);
        context.startActivity(intent);
    }

    /**
     * Reports the failure and returns false when the coupon is null or its idDescontoWps is 0 or
     * below. For example, idDescontoWps 3 passes and 0 fails.
     */
    private boolean isCupomValido(MBCupomEstacionamentoWPS cupomEstacionamentoWPS) {
        if (cupomEstacionamentoWPS == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. MBCupomEstacionamentoWPS deve ser preenchido.", this.callback);
        } else if (cupomEstacionamentoWPS.getIdDescontoWps() <= 0) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. id do desconto está com valor menor que zero ou igual a zero.", this.callback);
        } else {
            return true;
        }

        return false;
    }

    /**
     * The null manager is tested before the container id, so at most one error is reported.
     * Returns true only for a non-null manager together with a non-zero id.
     */
    private boolean isFragmentValido(FragmentManager fragmentManager, int fragmentContainerView) {
        if (fragmentManager == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. FragmentManager não pode ser null", this.callback);
        } else if (fragmentContainerView == 0) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. ContainerView não pode ser zero", this.callback);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the flag in the preferences file named by the resource string, keyed by the current
     * tracking id, so each tracking id has its own flag. apply updates memory at once and writes
     * to disk in the background.
     */
    public final void bloqueiaGaragem(boolean bloqueada) {
        context.getSharedPreferences(context.getString(R.string.shared_pref_bloqueio_gragem), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(getTrackingId(), bloqueada)
                .apply();
    }

    /**
     * Returns false when nothing was stored for the key. Because the key comes from getTrackingId,
     * which flag is read depends on which garage kinds are stored.
     */
    public final boolean isGaragemBloqueada() {
        return context.getSharedPreferences(context.getString(R.string.shared_pref_bloqueio_gragem), Context.MODE_PRIVATE)
                .getBoolean(getTrackingId(), false);
    }

    public boolean deveEsconderPoweredBy() {
        return esconderLogoPoweredBy;
    }
    public AnalyticsListener getAnalyticsListener() {
        return null;
    }

    /**
     * Reads id_usuario from the MBFrameworkEstacionamento file; returns null when the key is
     * absent.
     */
    public String getCodigoCliente() {
        return context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).
                getString("id_usuario",null);
    }

    public MBCupomEstacionamentoWPS getCupomEstacionamentoWPSAplicado() {
        return cupomEstacionamentoWPSAplicado;
    }

    /**
     * Returns 0 when estacionamento_ativado has never been written; otherwise it returns the
     * stored int.
     */
    public int getEstacionamentoAtivado() {
        return context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).
                getInt("estacionamento_ativado",0);
    }
    public MBFrameworkEstacionamentoFirebaseListener getFirebaseListener() {
        return firebaseListener;
    }

    /**
     * Returns 0 when no WPS garage is stored. It loads the garage twice, once to test it and once
     * to read the id.
     */
    public int getGaragem() {
        if (ParkingUtils.loadWpsGarage(context) != null) return ParkingUtils.loadWpsGarage(context).getGaragemId();
        return 0;
    }

    public MBFrameworkEstacionamentoLinkcListener getLinkcListener() {
        return linkcListener;
    }

    /**
     * These three read from storage through ParkingUtils rather than from a field, so they reflect
     * the most recent save.
     */
    public MBGaragemLinkc getMBGaragemLinkc() {
        return  ParkingUtils.loadLinkcGarage(context);
    }

    public MBGaragemNepos getMBGaragemNepos() {
        return ParkingUtils.loadNeposGarage(context);
    }

    public MBGaragemWPS getMBGaragemWPS() {
        return ParkingUtils.loadWpsGarage(context);
    }
    public MBFrameworkEstacionamentoNeposListener getNeposListener() {
        return neposListener;
    }

    /**
     * Reads placa from the MBFrameworkEstacionamento file; returns null when the key is absent.
     */
    public String getPlaca() {
        return context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).getString("placa",null);
    }

    /**
     * The lookup order sets the block-flag key: a stored WPS garage wins over Linkc, and Linkc
     * over Nepos. It returns null only when none is stored; for example, with both a WPS and a
     * Linkc garage stored, the WPS tracking id is returned.
     */
    public String getTrackingId() {
        if (ParkingUtils.loadWpsGarage(context) != null) return ParkingUtils.loadWpsGarage(context).getTrackingId();
        if (ParkingUtils.loadLinkcGarage(context) != null) return ParkingUtils.loadLinkcGarage(context).getTrackingId();
        if (ParkingUtils.loadNeposGarage(context) != null) return ParkingUtils.loadNeposGarage(context).getTrackingId();
        return null;
    }

    public int getValorMinimoPagamentoComPromoWPS() {
        return valorMinimoPagamentoComPromoWPS;
    }

    public MBFrameworkEstacionamentoWPSListener getWPSListener() {
        return wpsListener;
    }

    /**
     * Activity start for Linkc. The callback is required first, then garage, gateway URL, gateway
     * user, gateway password, tracking id and a non-empty client code, each reported on failure.
     * Unlike WPS, a gateway user is required and no payment methods are taken.
     */
    public void iniciarLinkcComGaragem(MBGaragemLinkc garagem, String codigoCliente, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }
        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemLinkc deve ser preenchido.", callback);
        } else if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getUsuarioGateway() != null && !garagem.getUsuarioGateway().isEmpty()) {
                if (garagem.getSenhaGateway() != null && !garagem.getSenhaGateway().isEmpty()) {
                    if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                        if (codigoCliente != null && !codigoCliente.isEmpty()) {
                            acaoSolicitada = LINKC_ACAO_ABRIR_ESTACIONAMENTO;
                            ParkingUtils.saveLinkcGarage(context, garagem);
                            ParkingUtils.saveUserId(context, codigoCliente);
                            ParkingUtils.saveParkingActivated(context, LINKC);
                            // The task is given the simplified garage value rather than a numeric
                            // id to identify the garage.
                            conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getGaragemSimplificada(), garagem.getTrackingId());
                            conexaoBloqueioGaragem.start();

                            if (!isGaragemBloqueada()) {
                                irParaEstacionamentoLinkc();
                            }
                        } else {
                            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Usuário do gateway está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Fragment variant of the Linkc start. A failed target check is reported and stops the flow.
     * Navigation uses the arguments passed in, not the stored target.
     */
    public void iniciarLinkcFragmentComGaragem(MBGaragemLinkc garagem, String codigoCliente, Callback callback, FragmentManager fragmentManager, int garagemFragmentContainer) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }
        // Runs after the callback is stored, so the report reaches the caller, and before any
        // garage check.
        if (!isFragmentValido(fragmentManager, garagemFragmentContainer)) return;
        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemLinkc deve ser preenchido.", callback);
        } else if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getUsuarioGateway() != null && !garagem.getUsuarioGateway().isEmpty()) {
                if (garagem.getSenhaGateway() != null && !garagem.getSenhaGateway().isEmpty()) {
                    if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                        if (codigoCliente != null && !codigoCliente.isEmpty()) {
                            acaoSolicitada = LINKC_ACAO_ABRIR_ESTACIONAMENTO;
                            // Always true at this point because isFragmentValido already passed.
                            // The target fields are therefore updated on every successful run.
                            if (fragmentManager != null && garagemFragmentContainer != 0) {
                                this.fragmentManager = fragmentManager;
                                this.fragmentContainerView = garagemFragmentContainer;
                            }
                            ParkingUtils.saveLinkcGarage(context, garagem);
                            ParkingUtils.saveUserId(context, codigoCliente);
                            ParkingUtils.saveParkingActivated(context, LINKC);
                            conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getGaragemSimplificada(), garagem.getTrackingId());
                            conexaoBloqueioGaragem.start();

                            if (!isGaragemBloqueada()) {
                                irParaFragmentLinkc(fragmentManager, garagemFragmentContainer);
                            }
                        } else {
                            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Usuário do gateway está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Uses the same checks and storage as the Linkc start, but records LINKC_ACAO_ABRIR_EXTRATO
     * and opens ExtratoLinkcActivity.
     */
    public void iniciarLinkcParaExibirExtratoComGaragem(MBGaragemLinkc garagem, String codigoCliente, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }
        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemLinkc deve ser preenchido.", callback);
        } else if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getUsuarioGateway() != null && !garagem.getUsuarioGateway().isEmpty()) {
                if (garagem.getSenhaGateway() != null && !garagem.getSenhaGateway().isEmpty()) {
                    if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                        if (codigoCliente != null && !codigoCliente.isEmpty()) {
                            acaoSolicitada = LINKC_ACAO_ABRIR_EXTRATO;
                            ParkingUtils.saveLinkcGarage(context, garagem);
                            ParkingUtils.saveUserId(context, codigoCliente);
                            ParkingUtils.saveParkingActivated(context, LINKC);

                            conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getGaragemSimplificada(), garagem.getTrackingId());
                            conexaoBloqueioGaragem.start();

                            if (!isGaragemBloqueada()) {
                                irParaExtratoLinkc();
                            }
                        } else {
                            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Usuário do gateway está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Nepos start. Garage, gateway URL, a non-empty IdEstacionamento and tracking id are required,
     * and getLimiteDiasComprovantes must lie between 0 and 1800 inclusive. For example, 1800
     * passes, while 1801 and -1 are reported.
     */
    public void iniciarNeposComGaragem(MBGaragemNepos garagem, String codigoCliente, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        }

        this.callback = callback;

        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemNepos deve ser preenchido.", callback);
            return;
        }

        if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getIdEstacionamento() != null && !garagem.getIdEstacionamento().isEmpty()) {
                if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                    // The day limit is checked before the client code, so a bad limit is the error
                    // reported even when the client code is also missing.
                    if (garagem.getLimiteDiasComprovantes() < 0) {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Valor mínimo para listar comprovantes é de 0 dias ", callback);
                    } else if (garagem.getLimiteDiasComprovantes() > 1800) {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Valor máximo para listar comprovantes é de 1800 dias ", callback);
                    } else if (codigoCliente != null && !codigoCliente.isEmpty()) {
                        acaoSolicitada = NEPOS_ACAO_ABRIR_ESTACIONAMENTO;

                        ParkingUtils.saveNeposGarage(context, garagem);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.saveParkingActivated(context, NEPOS);

                        // Nepos identifies the garage to the task by IdEstacionamento.
                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getIdEstacionamento(), garagem.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        if (!isGaragemBloqueada()) {
                            irParaEstacionamentoNepos();
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. IdEstacionamento está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Fragment variant of the Nepos start. A failed target check is reported and stops the flow,
     * and navigation uses the arguments passed in.
     */
    public void iniciarNeposFragmentComGaragem(MBGaragemNepos garagem, String codigoCliente, Callback callback, FragmentManager fragmentManager, int fragmentContainerView) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        }

        this.callback = callback;
        // The callback is stored before this check, so a fragment error reaches the caller.
        if (!isFragmentValido(fragmentManager, fragmentContainerView)) return;

        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemNepos deve ser preenchido.", callback);
            return;
        }

        if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getIdEstacionamento() != null && !garagem.getIdEstacionamento().isEmpty()) {
                if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                    if (garagem.getLimiteDiasComprovantes() < 0) {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Valor mínimo para listar comprovantes é de 0 dias ", callback);
                    } else if (garagem.getLimiteDiasComprovantes() > 1800) {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Valor máximo para listar comprovantes é de 1800 dias ", callback);
                    } else if (codigoCliente != null && !codigoCliente.isEmpty()) {
                        acaoSolicitada = NEPOS_ACAO_ABRIR_ESTACIONAMENTO;

                        // Always true here because isFragmentValido already passed.
                        if (fragmentManager != null && fragmentContainerView != 0) {
                            this.fragmentManager = fragmentManager;
                            this.fragmentContainerView = fragmentContainerView;
                        }

                        ParkingUtils.saveNeposGarage(context, garagem);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.saveParkingActivated(context, NEPOS);

                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getIdEstacionamento(), garagem.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        if (!isGaragemBloqueada()) {
                            irParaFragmentNepos(fragmentManager, fragmentContainerView);
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. IdEstacionamento está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Statement variant of the Nepos start. It runs the same garage checks without the day-limit
     * range, records NEPOS_ACAO_ABRIR_EXTRATO and opens ExtratoNeposActivity.
     */
    public void iniciarNeposParaAbrirExtrato(MBGaragemNepos garagem, String codigoCliente, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        }

        this.callback = callback;

        if (garagem == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemNepos deve ser preenchido.", callback);
            return;
        }

        if (garagem.getUrlGateway() != null && !garagem.getUrlGateway().isEmpty()) {
            if (garagem.getIdEstacionamento() != null && !garagem.getIdEstacionamento().isEmpty()) {
                if (garagem.getTrackingId() != null && !garagem.getTrackingId().isEmpty()) {
                    if (codigoCliente != null && !codigoCliente.isEmpty()) {
                        acaoSolicitada = NEPOS_ACAO_ABRIR_EXTRATO;

                        ParkingUtils.saveNeposGarage(context, garagem);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.saveParkingActivated(context, NEPOS);

                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, garagem.getIdEstacionamento(), garagem.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        if (!isGaragemBloqueada()) {
                            irParaExtratoNepos();
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. IdEstacionamento está vazio.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * WPS statement start. It checks only garage presence, gateway URL, password, tracking id and
     * a non-empty client code, then stores the garage, user and back end before registering.
     */
    public void iniciarWPSParaExibirExtrato(MBGaragemWPS wps, String codigoCliente, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto Callback não pode ser null.");
        } else {
            this.callback = callback;
        }
        if (wps == null) {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Objeto MBGaragemWPS deve ser preenchido.", callback);
        } else if (wps.getUrlGateway() != null && !wps.getUrlGateway().isEmpty()) {
            if (wps.getSenhaGateway() != null && !wps.getSenhaGateway().isEmpty()) {
                if (wps.getTrackingId() != null && !wps.getTrackingId().isEmpty()) {
                    if (codigoCliente != null && !codigoCliente.isEmpty()) {
                        ParkingUtils.saveWpsGarage(context, wps);
                        ParkingUtils.saveUserId(context, codigoCliente);
                        ParkingUtils.saveParkingActivated(context, WPS);
                        // After this start, getCupomEstacionamentoWPSAplicado returns null.
                        cupomEstacionamentoWPSAplicado = null;
                        acaoSolicitada = WPS_ACAO_ABRIR_EXTRATO;
                        conexaoBloqueioGaragem = new FrameworkRegisterTask(context, conexaoListener, String.valueOf(wps.getGaragemId()), wps.getTrackingId());
                        conexaoBloqueioGaragem.start();

                        if (!isGaragemBloqueada()) {
                            irParaExtratoWPS();
                        }
                    } else {
                        ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Código do usuário devem ser preenchido.", callback);
                    }
                } else {
                    ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. TrackingId está vazio.", callback);
                }
            } else {
                ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Senha do gateway está vazia.", callback);
            }
        } else {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Url do gateway está vazia.", callback);
        }
    }

    /**
     * Reads the flag that the WPS starts write with commit; returns false when none has written
     * it.
     */
    public boolean isAdicaoCupomAtivado() {
        return context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).getBoolean("adicao_cupom_ativado",false);
    }

    /**
     * Overwrites the Linkc token with an empty string and its expiry with 0 rather than removing
     * them. It returns false only if building or queuing the edit throws, since apply reports no
     * disk-write failure.
     */
    public boolean limparTokenLinkc() {
        try {
            context.getSharedPreferences("MBFrameworkEstacionamento", Context.MODE_PRIVATE).
                    edit().
                    putString("linkc_token","").
                    putLong("linkc_token_exp",0).
                    apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setAnalyticsListener(AnalyticsListener analyticsListener) {
    }

    /**
     * The WPS starts overwrite this value: iniciarWpsCupomOpcional always does, the Pix start does
     * when an idCupom is given, and the statement start sets it to null.
     */
    public void setCupomEstacionamentoWPSAplicado(MBCupomEstacionamentoWPS cupomEstacionamentoAplicado) {
        this.cupomEstacionamentoWPSAplicado = cupomEstacionamentoAplicado;
    }

    /**
     * Kept in memory only; deveEsconderPoweredBy returns this value.
     */
    public void setEsconderLogoPoweredBy(boolean esconde) {
        esconderLogoPoweredBy = esconde;
    }

    /**
     * Stored as given, null included.
     */
    public void setFirebaseListener(MBFrameworkEstacionamentoFirebaseListener firebaseListener) {
        this.firebaseListener = firebaseListener;
    }

    public void setLinkcListener(MBFrameworkEstacionamentoLinkcListener linkcListener) {
        this.linkcListener = linkcListener;
    }

    public void setNeposListener(MBFrameworkEstacionamentoNeposListener neposListener) {
        this.neposListener = neposListener;
    }

    /**
     * Writes straight to storage through ParkingUtils, and no field holds the plate. getPlaca
     * reads the placa key from preferences.
     */
    public void setPlaca(String placa) {
        ParkingUtils.savePlate(context, placa);
    }

    /**
     * Compared with the limit of 100 only when iniciarWpsCupomOpcional runs, so set it before
     * calling a WPS start.
     */
    public void setValorMinimoPagamentoComPromoWPS(int valorMinimoPagamentoComPromoWPS) {
        this.valorMinimoPagamentoComPromoWPS = valorMinimoPagamentoComPromoWPS;
    }

    /**
     * Stored as given and returned unchanged by getWPSListener.
     */
    public void setWpsListener(MBFrameworkEstacionamentoWPSListener wpsListener) {
        this.wpsListener = wpsListener;
    }
}
