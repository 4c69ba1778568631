package br.com.ralratro.mobitsplaza.integradorestacionamento;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mbframeworkestacionamento.Callback;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoFirebaseListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoLinkcListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoNeposListener;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamentoWPSListener;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemLinkc;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemNepos;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBMeioPagamento;

import app.estacionamento.AnalyticsListener;

import pagamento.MBTipoPagamento;

import java.util.ArrayList;
import java.util.Date;

/**
 * Static facade over MBFrameworkEstacionamento: every entry point fetches the shared SDK instance,
 * rebinds its Firebase and analytics listeners, sets the provider-specific listener, builds the
 * garage model and starts one flow. Each call replaces the listeners set by any earlier call.
 */
public class Integrador {

    /**
     * Pré-requisitos para utilizar o abrirWps:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param hashConfiguracao Hash de Configuração do Estacionamento fornecido pelo idLoja.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o WPS.
     * @param layoutId ID do layout (Container) para exibição da View do WPS.
     * @param fragmentManager FragmentManager da activity chamadora.
     * @param firebaseListener Objeto implementado na thread chamadora do método, para o envio de atualizações do estado de autenticação, para a sessão de DataValidation do WPS.
     * @param analyticsListener Objeto implementado na thread chamadora do método, para o envio de atualizações do status de envio de logs para o Firestore.
     * @param listener Referência de ouvinte de eventos do WPS para a app chamadora.
     */
    public static void abrirWps(AppCompatActivity activity, String idLoja, String timezoneId, Integer idPrivateMall, String hashConfiguracao, String dataExpiracao, Integer parkId, String customCupomPrefixSuffix, boolean password, String appId, MBCupomEstacionamentoWPS cupomEstacionamento, boolean aceitarPagamentoCartao, boolean aceitarPagamentoPix, FragmentManager fragmentManager, Integer layoutId,
                            Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoWPSListener listener)
    {

        // The listeners are set before the flow starts so that events fired while the fragment is
        // starting reach this caller and not a listener left over from an earlier call.
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // Set before iniciarFragmentWps so WPS events raised during start-up are delivered to this
        // listener.
        sdk.setWpsListener(listener);

        // Argument order differs from the method signature: parkId comes first, then idLoja,
        // timezone, private mall, hash and expiry.
        MBGaragemWPS parkingGarage = new MBGaragemWPS(parkId, idLoja, timezoneId, idPrivateMall, hashConfiguracao, dataExpiracao);

        // Payment list follows the two flags in a fixed order, card before PIX. With both flags
        // false the list is empty and is still passed on.
        ArrayList<MBMeioPagamento> meiosPagamento = new ArrayList<>();
        if (aceitarPagamentoCartao) {
            // The label string is passed to the SDK as the display name for this payment method.
            meiosPagamento.add(new MBMeioPagamento("Cartão de crédito", MBTipoPagamento.MBTipoPagamentoCartao));
        }
        if (aceitarPagamentoPix) {
            meiosPagamento.add(new MBMeioPagamento("PIX", MBTipoPagamento.MBTipoPagamentoPix));
        }

        // A coupon selects the overload that receives it. Without one, the call goes to the
        // overload with no coupon parameter rather than passing null.
        if (cupomEstacionamento != null) {
            sdk.iniciarFragmentWps(parkingGarage, customCupomPrefixSuffix, cupomEstacionamento, password, appId, statusCallback, fragmentManager, layoutId, meiosPagamento);
        } else {
            sdk.iniciarFragmentWps(parkingGarage, customCupomPrefixSuffix, password, appId, statusCallback, fragmentManager, layoutId, meiosPagamento);
        }
    }

    /**
     * Pré-requisitos para utilizar o abrirExtratoWps:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param hashConfiguracao Hash de Configuração do Estacionamento fornecido pelo idLoja.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o SDK.
     */
    public static void abrirExtratoWps(AppCompatActivity activity, String idLoja, String timezoneId, Integer idPrivateMall, String hashConfiguracao, String dataExpiracao, Integer parkId, String customCupomPrefixSuffix, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoWPSListener listener) {

        // Inicia o Estacionamento
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // The listener is set before the statement is opened, so callbacks fired by that call are
        // delivered.
        sdk.setWpsListener(listener);

        // Same garage construction as abrirWps. Keep the argument order in step with it.
        MBGaragemWPS wpsData = new MBGaragemWPS(parkId, idLoja, timezoneId, idPrivateMall, hashConfiguracao, dataExpiracao);
        // The statement flow takes no fragment manager or layout, unlike the fragment flows.
        sdk.iniciarWPSParaExibirExtrato(wpsData, customCupomPrefixSuffix, statusCallback);


    }

    /**
     * Opens the WPS fragment showing one transaction. The transaction fields are passed to the SDK
     * unchanged. Payment methods are built exactly as in abrirWps.
     */
    public static void iniciarWPSParaExibirTransacao(AppCompatActivity activity, String idLoja, String timeZoneId, Integer idPrivateMall, String hashConfiguracao, String dataExpiracao, Integer parkId, String customCupomPrefixSuffix, String taxId, String transactionId, Date startDate, Date endDate,
                                                     Integer amount, String collection, String vehicleTagId, Integer isSearchTag, Integer externalServiceType, String externalOperatorId, String externalLoteId,
                                                     boolean password, boolean aceitarPagamentoCartao, boolean aceitarPagamentoPix, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener,
                                                     MBFrameworkEstacionamentoWPSListener listener, FragmentManager fragmentManager, Integer layoutId)
    {
        // Same setup order as the other entry points: shared SDK, listeners, then the flow.
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        sdk.setWpsListener(listener);

        // The parameter here is named timeZoneId. It takes the same position as timezoneId in
        // abrirWps.
        MBGaragemWPS wpsData = new MBGaragemWPS(parkId, idLoja, timeZoneId, idPrivateMall, hashConfiguracao, dataExpiracao);

        // Card, then PIX, each only when its flag is true. The list may be empty.
        ArrayList<MBMeioPagamento> meiosPagamento = new ArrayList<>();
        if (aceitarPagamentoCartao) {
            // Keep this label identical to the one in abrirWps so both flows show the same name.
            meiosPagamento.add(new MBMeioPagamento("Cartão de crédito", MBTipoPagamento.MBTipoPagamentoCartao));
        }
        // PIX is added after card, so it appears second when both are accepted.
        if (aceitarPagamentoPix) {
            meiosPagamento.add(new MBMeioPagamento("PIX", MBTipoPagamento.MBTipoPagamentoPix));
        }


        // Here the payment list comes before the callback, while abrirWps passes it last. Keep
        // this order when editing.
        sdk.iniciarFragmentWPSParaExibirTransacao(wpsData, taxId, transactionId, startDate, endDate, amount, collection, vehicleTagId, isSearchTag, externalServiceType, externalOperatorId, externalLoteId, password, meiosPagamento, statusCallback, fragmentManager, layoutId);
    }

    /**
     * Pré-requisitos para utilizar o abrirExtratoNepos:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param nomePontoVenda Nome que será exibido ao lojista que deve selecionar o botão. (Forçando que o nome tenha algum caractere).
     * @param accessToken Identificador de Cliente de um Hostess registrado e cadastrado no servidor da Neposwin.
     * @param environment string que indica o ambiente de Integração.
     * @param agregadorIdEstacionamento ID do estacionamento no agregador; ignorado quando vazio.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o SDK.
     */
    public static void abrirExtratoNepos( Activity activity, String idLoja, String accessToken, String nomePontoVenda, String idEstacionamento, String environment, String agregadorIdEstacionamento, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoNeposListener listener) {
        // Inicia o Estacionamento
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // The Nepos listener is set before the statement starts, so its events reach this caller.
        sdk.setNeposListener(listener);
        // The constructor takes idLoja, idEstacionamento, accessToken, nomePontoVenda, which is
        // not the order of the method parameters.
        MBGaragemNepos estacionamentoNepos = new MBGaragemNepos(idLoja, idEstacionamento, accessToken, nomePontoVenda);
        // An empty aggregator id leaves the garage without one. A null value throws
        // NullPointerException here, so callers pass "" when there is none.
        if (!agregadorIdEstacionamento.isEmpty()) {
            // Set only when non-empty, so the garage never carries a blank aggregator id.
            estacionamentoNepos.setAgregadorIdEstacionamento(agregadorIdEstacionamento);
        }
        // environment goes to the SDK unchanged and is not checked here.
        sdk.iniciarNeposParaAbrirExtrato(estacionamentoNepos, environment, statusCallback);
    }

    /**
     * Pré-requisitos para utilizar o abrirNepos:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param nomePontoVenda Nome que será exibido ao lojista que deve selecionar o botão. (Forçando que o nome tenha algum caractere).
     * @param accessToken Identificador de Cliente de um Hostess registrado e cadastrado no servidor da Neposwin.
     * @param environment string que indica o ambiente de Integração.
     * @param agregadorIdEstacionamento ID do estacionamento no agregador; ignorado quando vazio.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o SDK.
     * @param layoutId ID do layout (Container) para exibição da View.
     * @param fragmentManager FragmentManager da activity chamadora.
     */
    public static void abrirNepos( Activity activity, String idLoja, String accessToken, String nomePontoVenda, String idEstacionamento, String environment, String agregadorIdEstacionamento, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoNeposListener listener, FragmentManager fragmentManager, Integer layoutId) {
        // Inicia o Estacionamento
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // The listener is set before the fragment starts, so early events are delivered.
        sdk.setNeposListener(listener);
        // Same construction as abrirExtratoNepos. Keep the two in step.
        MBGaragemNepos estacionamentoNepos = new MBGaragemNepos(idLoja, idEstacionamento, accessToken, nomePontoVenda);
        // Same rule as the statement flow: "" skips the aggregator id, and null throws.
        if (!agregadorIdEstacionamento.isEmpty()) {
            estacionamentoNepos.setAgregadorIdEstacionamento(agregadorIdEstacionamento);
        }
        // The fragment is placed into layoutId using the caller's fragment manager.
        sdk.iniciarNeposFragmentComGaragem(estacionamentoNepos, environment, statusCallback, fragmentManager, layoutId);
    }

    /**
     * Pré-requisitos para utilizar o abrirLinkc:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param localIdentity String que identifica o LocalIdentity da API Linkc para relacionar o ponto de venda.
     * @param erpIdentity String que informa o ERPIdentitdy da API Linkc para para o usuário setado.
     * @param userToken UserToken fornecido pela API da Linkc.
     * @param campaignToken CampaignToken que define a campanha, se houver.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o SDK.
     * @param layoutId ID do layout (Container) para exibição da View.
     * @param fragmentManager FragmentManager da activity chamadora.
     */
    public static void abrirLinkc( AppCompatActivity activity, String campaignToken, String idLoja, String localToken, String localIdentity, String erpIdentity, String userToken, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoLinkcListener listener, FragmentManager fragmentManager, Integer layoutId) {
        // Inicia o Estacionamento
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // The Linkc listener is set before the fragment starts.
        sdk.setLinkcListener(listener);
        // localToken is passed here but is not in the Javadoc. campaignToken goes to the start
        // call, not to the garage.
        MBGaragemLinkc estacionamentoLinkc = new MBGaragemLinkc(idLoja, localToken, localIdentity, erpIdentity, userToken);
        // campaignToken is passed on unchanged and may be absent.
        sdk.iniciarLinkcFragmentComGaragem(estacionamentoLinkc, campaignToken, statusCallback, fragmentManager, layoutId);
    }

    /**
     * Pré-requisitos para utilizar o abrirExtratoLinkc:
     *
     * @param activity AppCompatActivity chamadora do método para que a guia de estacionamento seja exibida de maneira adequada.
     * @param idLoja ID do estacionamento a ser carregado.
     * @param localIdentity String que identifica o LocalIdentity da API Linkc para relacionar o ponto de venda.
     * @param erpIdentity String que informa o ERPIdentitdy da API Linkc para para o usuário setado.
     * @param userToken UserToken fornecido pela API da Linkc.
     * @param campaignToken CampaignToken que define a campanha, se houver.
     * @param statusCallback interface de callback a ser recebida pela activity chamadora para a sinalização do fim do ciclo de utilização do estacionamento, ou seja, após a exeucução do método de desligar o SDK.
     */
    public static void abrirExtratoLinkc(AppCompatActivity activity, String campaignToken, String idLoja, String localToken, String localIdentity, String erpIdentity, String userToken, Callback statusCallback, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener, MBFrameworkEstacionamentoLinkcListener listener) {
        // Inicia o Estacionamento
        MBFrameworkEstacionamento sdk = getFramework(activity, firebaseListener, analyticsListener);
        // The listener is set before the statement opens.
        sdk.setLinkcListener(listener);
        // Same garage as abrirLinkc. Keep the argument order in step.
        MBGaragemLinkc estacionamentoLinkc = new MBGaragemLinkc(idLoja, localToken, localIdentity, erpIdentity, userToken);
        // The statement flow has no fragment manager or layout.
        sdk.iniciarLinkcParaExibirExtratoComGaragem(estacionamentoLinkc, campaignToken, statusCallback);
    }

    /**
     * Método chamado pelo integrador para montar o objeto MBFrameworkEstacionamento para que seja, através dele, iniciado o WPS, abrir Extratos, etc.
     *
     * @return sdk A instância de Controlador do SDK para a chamada dos métodos pertinentes.
     */
    private static MBFrameworkEstacionamento getFramework(Context context, MBFrameworkEstacionamentoFirebaseListener firebaseListener, AnalyticsListener analyticsListener)
    {
        // getInstance is given the caller's context. All entry points share this instance, so the
        // setters below overwrite the previous caller's listeners.
        MBFrameworkEstacionamento sdk = MBFrameworkEstacionamento.getInstance(context);
        // Reset on every call. The most recent caller's listeners win.
        sdk.setFirebaseListener(firebaseListener);
        sdk.setAnalyticsListener(analyticsListener);

        return sdk;
    }

}
