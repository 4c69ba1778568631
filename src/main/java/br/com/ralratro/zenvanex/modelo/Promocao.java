/*
 * Parcelable model that the module's screens pass to one another as the "promocao" extra and
 * return in their results. Fields fall into three groups: details, easy_promo parameters and
 * participation status. writeToParcel and the Parcel constructor must list every field in
 * identical order. Booleans travel as 1 or 0. participando uses writeValue so its null survives.
 * The two lists use writeTypedList and createTypedArrayList with the element CREATORs.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion of the receipt-promotion module: its details, its easy_promo parameters (how
 * receipts are sent, rules, question, seller question, reader key) and, once loaded, the
 * customer's participation status (items, question, print and QR code).
 */
public class Promocao implements Parcelable {
    public static final Parcelable.Creator<Promocao> CREATOR = new Parcelable.Creator<Promocao>() {
        @Override
        public Promocao createFromParcel(Parcel in) {
            return new Promocao(in);
        }

        @Override
        public Promocao[] newArray(int size) {
            return new Promocao[size];
        }
    };

    // Details
    public long id;
    public String nome;
    public String chamada;
    public String descricao;
    public String urlSite;
    public String tituloUrl;
    public String modoUrl;
    /** Validity as shown (dd/MM/yyyy), null when the promotion has none. */
    public String dataValidade;
    public String imagem;
    /**
     * A Boolean rather than a boolean, so null can stand for "not known". writeValue and readValue
     * carry that null, and isParticipando treats it as false.
     */
    public Boolean participando;
    /** 2 marks a receipt (easy_promo) promotion. */
    public int tipo;
    public boolean ocultarBotoes;

    // easy_promo parameters
    /** How receipts are sent: 1 any, 2 QR code only, 3 photo only. */
    public int tipoApuracao;
    public boolean requererComprovantePagamento;
    public boolean participacaoEncerrada;
    public String urlRegulamento;
    public String urlQuestionario;
    public String pergunta;
    /**
     * Order matters: PerguntaActivity uses each alternative's index in this list as its radio
     * button id.
     */
    public List<Resposta> respostas;
    public String bloqueioQRCode;
    public boolean perguntaVendedorAtiva;
    public String perguntaVendedorTitulo;
    public String perguntaVendedorMensagem;
    public String leitorMobileKey;

    // Participation status
    public List<ItemPromocao> itens;
    public boolean possuiPergunta;
    public String perguntaTitulo;
    public String perguntaMensagem;
    public String perguntaDetalhes;
    public boolean impressaoViaApp;
    public boolean possuiQRCode;
    public String qrcodeTitulo;
    public String qrcodeUrl;
    public String qrcodeMensagem;

    public Promocao() {
    }

    public Promocao(Parcel in) {
        id = in.readLong();
        nome = in.readString();
        chamada = in.readString();
        descricao = in.readString();
        urlSite = in.readString();
        tituloUrl = in.readString();
        modoUrl = in.readString();
        dataValidade = in.readString();
        imagem = in.readString();
        // readValue with the Boolean class loader restores null as null, where a readInt-based
        // boolean would force false.
        participando = (Boolean) in.readValue(Boolean.class.getClassLoader());
        tipo = in.readInt();
        ocultarBotoes = in.readInt() != 0;
        tipoApuracao = in.readInt();
        requererComprovantePagamento = in.readInt() != 0;
        participacaoEncerrada = in.readInt() != 0;
        urlRegulamento = in.readString();
        urlQuestionario = in.readString();
        pergunta = in.readString();
        // A list written as null by writeTypedList comes back null, not empty, so screens using
        // respostas still need their null checks.
        respostas = in.createTypedArrayList(Resposta.CREATOR);
        bloqueioQRCode = in.readString();
        perguntaVendedorAtiva = in.readInt() != 0;
        perguntaVendedorTitulo = in.readString();
        perguntaVendedorMensagem = in.readString();
        leitorMobileKey = in.readString();
        // Same null rule as respostas; SucessoImpressaoActivity checks itens for null before
        // listing it.
        itens = in.createTypedArrayList(ItemPromocao.CREATOR);
        possuiPergunta = in.readInt() != 0;
        perguntaTitulo = in.readString();
        perguntaMensagem = in.readString();
        perguntaDetalhes = in.readString();
        impressaoViaApp = in.readInt() != 0;
        possuiQRCode = in.readInt() != 0;
        qrcodeTitulo = in.readString();
        qrcodeUrl = in.readString();
        qrcodeMensagem = in.readString();
    }

    /**
     * True once the details are known (a promotion handed over with only its id is not).
     */
    public boolean isCompleta() {
        // Only nome is tested, so the other detail fields may still be null when this returns
        // true.
        return nome != null;
    }

    public boolean isParticipando() {
        // The null check comes first because unboxing a null participando would throw
        // NullPointerException.
        return participando != null && participando;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the contract with the Parcel constructor. Moving one line, for example
        // tipo before participando, would make every later read take the wrong bytes.
        out.writeLong(id);
        out.writeString(nome);
        out.writeString(chamada);
        out.writeString(descricao);
        out.writeString(urlSite);
        out.writeString(tituloUrl);
        out.writeString(modoUrl);
        out.writeString(dataValidade);
        out.writeString(imagem);
        out.writeValue(participando);
        out.writeInt(tipo);
        out.writeInt(ocultarBotoes ? 1 : 0);
        out.writeInt(tipoApuracao);
        out.writeInt(requererComprovantePagamento ? 1 : 0);
        out.writeInt(participacaoEncerrada ? 1 : 0);
        out.writeString(urlRegulamento);
        out.writeString(urlQuestionario);
        out.writeString(pergunta);
        out.writeTypedList(respostas);
        out.writeString(bloqueioQRCode);
        out.writeInt(perguntaVendedorAtiva ? 1 : 0);
        out.writeString(perguntaVendedorTitulo);
        out.writeString(perguntaVendedorMensagem);
        out.writeString(leitorMobileKey);
        out.writeTypedList(itens);
        out.writeInt(possuiPergunta ? 1 : 0);
        out.writeString(perguntaTitulo);
        out.writeString(perguntaMensagem);
        out.writeString(perguntaDetalhes);
        out.writeInt(impressaoViaApp ? 1 : 0);
        out.writeInt(possuiQRCode ? 1 : 0);
        out.writeString(qrcodeTitulo);
        out.writeString(qrcodeUrl);
        out.writeString(qrcodeMensagem);
    }
}
