/*
 * Models a parking ticket: tariff amounts in hundredths, entry, exit, query and payment dates,
 * card and promotion details, and coupon notes. The JSON constructor fills it from one JSON
 * object, and updateExit later overwrites only the exit-related fields on the same instance. Dates
 * use 0 as the mark for "no date": setDataDeEntrada, setDataPagamento, readDate and writeToParcel
 * all map between null and 0, so neither path stores a Date at 0 ms. getSaldoTarifa and
 * getSaldoTarifaReais derive the amount still owed as tarifa minus tarifaPaga.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import coupons.CouponEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parking ticket, built from JSON or from a Parcel.
 */
public final class TicketEstacionamento implements Parcelable {
    public int idGaragem;
    public int errorCode;
    public int tarifaSemDesconto;
    public boolean permiteRecorrencia;
    public int valorDesconto;
    public boolean promocaoAtingida;
    public boolean promocoesDisponiveis;
    public Date dataPagamento;

    /**
     * tarifa and tarifaPaga are integer amounts in hundredths, and getSaldoTarifaReais shifts
     * their difference two decimal places.
     */
    public int tarifa;

    public String garagem;

    public String imagemLink;

    public String setor;

    public String cartaoMascarado;

    public String mensagem;

    public Date dataDeEntrada;

    public boolean recorrente;

    public boolean solicitarCodigoSeguranca;
    public boolean ticketValido;

    public String numeroTicket;

    public String placa;

    public String mensagemRetorno;

    public Date dataHoraSaida;

    public int tarifaPaga;

    public String comprovante;

    /**
     * Raw list that the JSON path fills with CouponEntry objects and the Parcel path carries as
     * one serialized object.
     */
    public ArrayList notas;
    public String cnpjGaragem;
    /**
     * Built either from the idPromocao key alone or from a full promocao object in the JSON.
     */
    public PromocaoEstacionamentoWPS promocao;
    public Date dataConsulta;
    public Date dataPermitidaSaida;
    /**
     * Set only by updateExit and not written by writeToParcel, so a copy rebuilt from a Parcel has
     * it null.
     */
    public String cartaoCriptografado;

    public static final Creator<TicketEstacionamento> CREATOR = new Creator<TicketEstacionamento>() {
        @Override
        public TicketEstacionamento createFromParcel(Parcel in) {
            return new TicketEstacionamento(in);
        }

        @Override
        public TicketEstacionamento[] newArray(int size) {
            return new TicketEstacionamento[size];
        }
    };

    /**
     * Empty ticket for callers that fill it field by field, as PagamentoPix's JSON constructor
     * does with numeroTicket.
     */
    public TicketEstacionamento() {
    }

    /**
     * Must read in the same order as writeToParcel. Dates written as 0 for null come back as null.
     */
    public TicketEstacionamento(Parcel in) {
        garagem = in.readString();
        tarifa = in.readInt();
        setor = in.readString();
        numeroTicket = in.readString();
        dataConsulta = readDate(in);
        dataDeEntrada = readDate(in);
        tarifaPaga = in.readInt();
        cartaoMascarado = in.readString();
        imagemLink = in.readString();
        recorrente = in.readByte() != 0;
        solicitarCodigoSeguranca = in.readByte() != 0;
        permiteRecorrencia = in.readByte() != 0;
        mensagemRetorno = in.readString();
        comprovante = in.readString();
        dataHoraSaida = readDate(in);
        cnpjGaragem = in.readString();
        dataPermitidaSaida = readDate(in);
        dataPagamento = readDate(in);
        errorCode = in.readInt();
        idGaragem = in.readInt();
        // Java serialization restores both the list class and its elements, and the result is cast
        // back to a raw ArrayList.
        notas = (ArrayList) in.readSerializable();
        promocaoAtingida = in.readByte() != 0;
        ticketValido = in.readByte() != 0;
        valorDesconto = in.readInt();
        promocoesDisponiveis = in.readByte() != 0;
        // The class loader lets readParcelable locate the promotion's CREATOR. A null promocao
        // written by writeToParcel comes back as null.
        promocao = in.readParcelable(PromocaoEstacionamentoWPS.class.getClassLoader());
        mensagem = in.readString();
        tarifaSemDesconto = in.readInt();
        placa = in.readString();
    }

    public TicketEstacionamento(JSONObject json) throws JSONException {
        if (!json.isNull("numeroTicket"))
            numeroTicket = json.getString("numeroTicket");
        else
            numeroTicket = "";

        if (!json.isNull("cartaoMascarado"))
            cartaoMascarado = json.getString("cartaoMascarado");
        else
            cartaoMascarado = "";

        // A dataConsulta of 0 leaves the field null, as the Parcel path does.
        if (!json.isNull("dataConsulta")) {
            long dataConsulta = json.getLong("dataConsulta");

            if (dataConsulta != 0) {
                this.dataConsulta = new Date(dataConsulta);
            }
        }

        // setDataDeEntrada ignores 0, so an absent key or a value of 0 leaves dataDeEntrada null
        // rather than set to the epoch.
        if (!json.isNull("dataDeEntrada"))
            setDataDeEntrada(json.getLong("dataDeEntrada"));
        else
            setDataDeEntrada(0);

        if (!json.isNull("garagem"))
            garagem = json.getString("garagem");
        else
            garagem = "";

        if (!json.isNull("imagemLink"))
            imagemLink = json.getString("imagemLink");
        else
            imagemLink = "";

        if (!json.isNull("permiteRecorrencia"))
            permiteRecorrencia = json.getBoolean("permiteRecorrencia");
        else
            permiteRecorrencia = false;

        if (!json.isNull("recorrente"))
            recorrente = json.getBoolean("recorrente");
        else
            recorrente = false;

        if (!json.isNull("setor"))
            setor = json.getString("setor");
        else
            setor = "";

        if (!json.isNull("solicitarCodigoSeguranca"))
            solicitarCodigoSeguranca = json.getBoolean("solicitarCodigoSeguranca");
        else
            solicitarCodigoSeguranca = false;

        if (!json.isNull("tarifa"))
            tarifa = json.getInt("tarifa");
        else
            tarifa = 0;

        if (!json.isNull("tarifaPaga"))
            tarifaPaga = json.getInt("tarifaPaga");
        else
            tarifaPaga = 0;

        // Unlike the other strings, an absent placa stays null rather than empty, so callers of
        // getPlaca must handle null.
        if (!json.isNull("placa"))
            placa = json.getString("placa");
        else
            placa = null;

        if (!json.isNull("cnpjGaragem"))
            cnpjGaragem = json.getString("cnpjGaragem");
        else
            cnpjGaragem = "";

        // A value of 0 leaves dataPermitidaSaida null. In the else branch setDataDeEntrada(0)
        // returns without changing anything, so an absent key also leaves dataPermitidaSaida null
        // and dataDeEntrada as step 460 set it.
        if (!json.isNull("dataPermitidaSaida")){
            long dataPermitidaSaida = json.getLong("dataPermitidaSaida");

            if (dataPermitidaSaida != 0) {
                this.dataPermitidaSaida = new Date(dataPermitidaSaida);
            }
        }
        else
            setDataDeEntrada(0);

        // setDataPagamento also treats 0 as no date, so an absent key or a 0 value keeps
        // dataPagamento null.
        if (!json.isNull("dataPagamento"))
            setDataPagamento(json.getLong("dataPagamento"));
        else
            setDataPagamento(0);

        if (!json.isNull("errorCode"))
            errorCode = json.getInt("errorCode");
        else
            errorCode = 0;
        if (!json.isNull("idGaragem"))
            idGaragem = json.getInt("idGaragem");
        else
            idGaragem = 0;

        // Each array element must be a JSON object, or getJSONObject throws JSONException. An
        // absent key gives an empty list, so notas is non-null once this constructor returns.
        if (!json.isNull("notas")) {
            JSONArray array = json.getJSONArray("notas");
            ArrayList notas = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                notas.add(new CouponEntry(o));
            }
            this.notas = notas;
        } else
            notas = new ArrayList<>();
        if (!json.isNull("promocaoAtingida")) {
            promocaoAtingida = json.getBoolean("promocaoAtingida");
        } else
            promocaoAtingida = false;

        if (!json.isNull("ticketValido")) {
            ticketValido = json.getBoolean("ticketValido");
        } else
            ticketValido = false;

        if (!json.isNull("valorDesconto")) {
            valorDesconto = json.getInt("valorDesconto");
        } else
            valorDesconto = 0;

        if (!json.isNull("promocoesDisponiveis")) {
            promocoesDisponiveis = json.getBoolean("promocoesDisponiveis");
        } else
            promocoesDisponiveis = false;

        // The pattern "\\n" is the two characters backslash and n, and each such pair becomes a
        // real newline. For example, text sent as A, backslash, n, B ends up as A, a line break,
        // then B.
        if (!json.isNull("mensagem"))
            mensagem = json.getString("mensagem").replace("\\n", "\n");// tratar o \n
        else
            mensagem = "";

        if (!json.isNull("tarifaSemDesconto")) {
            tarifaSemDesconto = json.getInt("tarifaSemDesconto");
        } else
            tarifaSemDesconto = 0;

        // In this constructor promocao is still null at this point, so a new promotion is created
        // and only its idSistema is set from idPromocao.
        if (!json.isNull("idPromocao")) {
            if (getPromocao() == null) {
                promocao = new PromocaoEstacionamentoWPS();
            }

            getPromocao().idSistema = json.getInt("idPromocao");
        }

        // Runs after the idPromocao step, so a full promocao object replaces the instance that
        // step created, including the idSistema it set.
        if (!json.isNull("promocao")) {
            PromocaoEstacionamentoWPS promocao = new PromocaoEstacionamentoWPS(json.getJSONObject("promocao"));
            this.promocao = promocao;
        }
    }

    /**
     * Merges a second JSON response into this ticket. mensagemRetorno is taken from the "mensagem"
     * key and the mensagem field is left untouched. Exit time and payment date keep their previous
     * values when the key is absent or 0, while comprovante and cartaoCriptografado reset to empty
     * strings when absent.
     */
    public void updateExit(JSONObject json) throws JSONException {
        if (!json.isNull("mensagem"))
            mensagemRetorno = json.getString("mensagem");
        else
            mensagemRetorno = "";

        if (!json.isNull("dataHoraSaida")) {
            long dataHoraSaida = json.getLong("dataHoraSaida");

            if (dataHoraSaida != 0) {
                this.dataHoraSaida = new Date(dataHoraSaida);
            }
        }

        if (!json.isNull("dataPagamento"))
            setDataPagamento(json.getLong("dataPagamento"));
        else
            setDataPagamento(0);

        if (!json.isNull("comprovante"))
            comprovante = json.getString("comprovante");
        else
            comprovante = "";

        if (!json.isNull("cartaoCriptografado"))
            cartaoCriptografado = json.getString("cartaoCriptografado");
        else
            cartaoCriptografado = "";

    }

    /**
     * 0 is the "no date" mark, so the call is ignored rather than storing a Date at 0 ms. An
     * existing date is not cleared by passing 0.
     */
    public void setDataDeEntrada(long time) {
        if (time == 0)
            return;

        this.dataDeEntrada = new Date(time);
    }

    public void setDataPagamento(long time) {
        if (time == 0)
            return;

        this.dataPagamento = new Date(time);
    }

    /**
     * Inverse of the null-to-0 mapping in writeToParcel. A real date at exactly 0 ms would also
     * read back as null.
     */
    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == 0 ? null : new Date(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must match the Parcel constructor field for field. Dates go as
        // milliseconds with 0 for null, and booleans go as single bytes.
        dest.writeString(garagem);
        dest.writeInt(tarifa);
        dest.writeString(setor);
        dest.writeString(numeroTicket);
        dest.writeLong(dataConsulta == null ? 0 : dataConsulta.getTime());
        dest.writeLong(dataDeEntrada == null ? 0 : dataDeEntrada.getTime());
        dest.writeInt(tarifaPaga);
        dest.writeString(cartaoMascarado);
        dest.writeString(imagemLink);
        dest.writeByte((byte) (recorrente ? 1 : 0));
        dest.writeByte((byte) (solicitarCodigoSeguranca ? 1 : 0));
        dest.writeByte((byte) (permiteRecorrencia ? 1 : 0));
        dest.writeString(mensagemRetorno);
        dest.writeString(comprovante);
        dest.writeLong(dataHoraSaida == null ? 0 : dataHoraSaida.getTime());
        dest.writeString(cnpjGaragem);
        dest.writeLong(dataPermitidaSaida == null ? 0 : dataPermitidaSaida.getTime());
        dest.writeLong(dataPagamento == null ? 0 : dataPagamento.getTime());
        dest.writeInt(errorCode);
        dest.writeInt(idGaragem);
        // writeSerializable needs the list and every element in it to be Serializable for the
        // write to succeed. A null list is written as null.
        dest.writeSerializable(notas);
        dest.writeByte((byte) (promocaoAtingida ? 1 : 0));
        dest.writeByte((byte) (ticketValido ? 1 : 0));
        dest.writeInt(valorDesconto);
        dest.writeByte((byte) (promocoesDisponiveis ? 1 : 0));
        dest.writeParcelable(promocao, 0);
        dest.writeString(mensagem);
        dest.writeInt(tarifaSemDesconto);
        dest.writeString(placa);
    }

    public ArrayList getNotas() {
        return notas;
    }

    public String getNumeroTicket() {
        return numeroTicket;
    }

    public String getPlaca() {
        return placa;
    }

    public PromocaoEstacionamentoWPS getPromocao() {
        return promocao;
    }

    /**
     * Difference in hundredths with no clamping, so it can be negative: tarifa 500 and tarifaPaga
     * 800 give -300.
     */
    public int getSaldoTarifa() {
        int saldo = tarifa - tarifaPaga;
        return saldo;
    }

    /**
     * Clamps a negative balance to 0, then moves the decimal point two places left. For example,
     * tarifa 1500 and tarifaPaga 500 give 1000, returned as 10.00, and an overpaid ticket gives
     * 0.00.
     */
    public BigDecimal getSaldoTarifaReais() {
        int saldo = tarifa - tarifaPaga;
        saldo = saldo < 0 ? 0 : saldo;
        BigDecimal valor = new BigDecimal(saldo);
        valor = valor.movePointLeft(2);
        return valor;
    }

    public void setNumeroTicket(String numeroTicket) {
        this.numeroTicket = numeroTicket;
    }

    public void setTarifa(int tarifa) {
        this.tarifa = tarifa;
    }

    public void setTarifaSemDesconto(int tarifaSemDesconto) {
        this.tarifaSemDesconto = tarifaSemDesconto;
    }

    public void setValorDesconto(int valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public void setIdGaragem(int idGaragem) {
        this.idGaragem = idGaragem;
    }

    public void setPromocao(PromocaoEstacionamentoWPS promocao) {
        this.promocao = promocao;
    }
}
