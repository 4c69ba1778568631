/*
 * Holds one parking coupon and passes it between Android components as a Parcelable. Its fields
 * are written and read in one fixed order. getPromocaoDoCupomSeHouver turns a coupon with a
 * positive discount id into a PromocaoEstacionamentoWPS that carries just that id and the title.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SharedParcelableCreator;

public class MBCupomEstacionamentoWPS implements Parcelable {
    public final static String CUPOM = "cupom";

    /**
     * The other Parcelable models in this package use the same creator class, each with its own
     * argument (23, 24 and 25).
     */
    public static final Creator<MBCupomEstacionamentoWPS> CREATOR = new SharedParcelableCreator(22);

    private String dataFim;

    private String descricao;

    private String idCupom;

    private int idDescontoWps;

    private String titulo;

    private String urlImagem;

    public MBCupomEstacionamentoWPS(Parcel parcel) {
        readFromParcel(parcel);
    }

    public MBCupomEstacionamentoWPS() {
    }

    /**
     * Reads in the same order that writeToParcel writes: idCupom, idDescontoWps, titulo,
     * descricao, urlImagem, dataFim. Changing only one side would shift every later field.
     */
    private void readFromParcel(Parcel parcel) {
        idCupom = parcel.readString();
        idDescontoWps = parcel.readInt();
        titulo = parcel.readString();
        descricao = parcel.readString();
        urlImagem = parcel.readString();
        dataFim = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getDataFim() {
        return dataFim;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getIdCupom() {
        return idCupom;
    }

    public int getIdDescontoWps() {
        return idDescontoWps;
    }

    /**
     * Returns null unless idDescontoWps is above zero. With id 7 and title "Free hour", the result
     * has idSistema 7 and that title. Its other strings stay empty, its validade stays null and
     * both of its values stay 0, as set by the no-arg constructor.
     */
    public PromocaoEstacionamentoWPS getPromocaoDoCupomSeHouver() {
        if (getIdDescontoWps() > 0) {
            PromocaoEstacionamentoWPS promocaoEstacionamentoWPS = new PromocaoEstacionamentoWPS();
            promocaoEstacionamentoWPS.idSistema = getIdDescontoWps();
            promocaoEstacionamentoWPS.titulo = getTitulo();
            return promocaoEstacionamentoWPS;
        }
        return null;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrlImagem() {
        return urlImagem;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setIdCupom(String idCupom) {
        this.idCupom = idCupom;
    }

    public void setIdDescontoWps(int idDescontoWps) {
        this.idDescontoWps = idDescontoWps;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUrlImagem(String urlImagem) {
        this.urlImagem = urlImagem;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(idCupom);
        parcel.writeInt(idDescontoWps);
        parcel.writeString(titulo);
        parcel.writeString(descricao);
        parcel.writeString(urlImagem);
        parcel.writeString(dataFim);
    }
}
