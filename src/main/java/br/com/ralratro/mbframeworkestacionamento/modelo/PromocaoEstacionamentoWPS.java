/*
 * Describes a parking promotion or coupon. It is built from a JSON object, rebuilt from a Parcel,
 * or created empty and filled by MBCupomEstacionamentoWPS. The JSON constructor turns missing keys
 * into empty strings or zero, integer cents into decimal values, and epoch milliseconds into a
 * Date. equals and hashCode depend on idSistema alone.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SharedParcelableCreator;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PromocaoEstacionamentoWPS implements Parcelable {
    public static final Creator<PromocaoEstacionamentoWPS> CREATOR = new SharedParcelableCreator(23);

    public String bandeira;
    public String descricao;
    public String imagem;
    public String regulamento;
    public String tipoDesconto;
    public String tipoPromocao;
    public String titulo;
    public String informacoesCupom;
    public int idSistema;
    /**
     * Null when the source had no validade or had a value of 0.
     */
    public Date validade;
    /**
     * Both values hold the JSON integer divided by 100, so 1250 becomes 12.5.
     */
    public float valorAlvo;
    public float valorDesconto;

    /**
     * Strings start empty here, but informacoesCupom and validade stay null and both numbers stay
     * 0.
     */
    public PromocaoEstacionamentoWPS() {
        bandeira = "";
        descricao = "";
        imagem = "";
        regulamento = "";
        tipoDesconto = "";
        tipoPromocao = "";
        titulo = "";
    }

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    public PromocaoEstacionamentoWPS(Parcel parcel) {
        idSistema = parcel.readInt();
        bandeira = parcel.readString();
        descricao = parcel.readString();
        imagem = parcel.readString();
        regulamento = parcel.readString();
        tipoDesconto = parcel.readString();
        tipoPromocao = parcel.readString();
        titulo = parcel.readString();
        // 0 is written for a missing validade
        long validadeMillis = parcel.readLong();
        // A stored 0 maps back to null, which matches how writeToParcel stores a null validade.
        validade = validadeMillis == 0 ? null : new Date(validadeMillis);
        valorAlvo = parcel.readFloat();
        valorDesconto = parcel.readFloat();
    }

    /**
     * Every key is optional: a null or absent value falls back to 0 or an empty string.
     * informacoesCupom is not set here.
     */
    public PromocaoEstacionamentoWPS(JSONObject json) throws JSONException {
        if (!json.isNull("systemId")) {
            idSistema = json.getInt("systemId");
        } else {
            idSistema = 0;
        }
        if (!json.isNull("bandeira")) {
            bandeira = json.getString("bandeira");
        } else {
            bandeira = "";
        }
        if (!json.isNull("descricao")) {
            descricao = json.getString("descricao");
        } else {
            descricao = "";
        }
        if (!json.isNull("imagem")) {
            imagem = json.getString("imagem");
        } else {
            imagem = "";
        }
        if (!json.isNull("regulamento")) {
            regulamento = json.getString("regulamento");
        } else {
            regulamento = "";
        }
        if (!json.isNull("tipoDesconto")) {
            tipoDesconto = json.getString("tipoDesconto");
        } else {
            tipoDesconto = "";
        }
        if (!json.isNull("tipoPromocao")) {
            tipoPromocao = json.getString("tipoPromocao");
        } else {
            tipoPromocao = "";
        }
        if (!json.isNull("titulo")) {
            titulo = json.getString("titulo");
        } else {
            titulo = "";
        }
        if (!json.isNull("validade")) {
            // Reads validade as epoch milliseconds. A value of 0 leaves it null, the same rule the
            // Parcel constructor applies.
            long validadeMillis = json.getLong("validade");
            if (validadeMillis != 0) {
                validade = new Date(validadeMillis);
            }
        }
        if (!json.isNull("valorAlvo")) {
            // getInt reads the amount in hundredths, so 1999 gives 19.99f. A missing key gives
            // 0.0f.
            valorAlvo = ((float) json.getInt("valorAlvo")) / 100.0f;
        } else {
            valorAlvo = ((float) 0) / 100.0f;
        }
        if (!json.isNull("valorDesconto")) {
            valorDesconto = ((float) json.getInt("valorDesconto")) / 100.0f;
        } else {
            valorDesconto = ((float) 0) / 100.0f;
        }
    }

    public final int getIdSistema() {
        return idSistema;
    }

    /**
     * Exact, case-sensitive match, so "cupom" or a null tipoPromocao gives false.
     */
    public final boolean isCupom() {
        return "CUPOM".equals(tipoPromocao);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Equal promotions share idSistema, which hashCode returns.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a plain
        // PromocaoEstacionamentoWPS, even with the same idSistema.
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (idSistema != ((PromocaoEstacionamentoWPS) obj).idSistema) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return idSistema;
    }

    /**
     * The field order must mirror the Parcel constructor. A null validade is written as 0.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(idSistema);
        parcel.writeString(bandeira);
        parcel.writeString(descricao);
        parcel.writeString(imagem);
        parcel.writeString(regulamento);
        parcel.writeString(tipoDesconto);
        parcel.writeString(tipoPromocao);
        parcel.writeString(titulo);
        Date date = validade;
        parcel.writeLong(date == null ? 0 : date.getTime());
        parcel.writeFloat(valorAlvo);
        parcel.writeFloat(valorDesconto);
    }

    public final void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public final void setIdSistema(int idSistema) {
        this.idSistema = idSistema;
    }
}
