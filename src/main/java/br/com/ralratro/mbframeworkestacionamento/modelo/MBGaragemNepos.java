/*
 * Describes one garage reached through a gateway: URL, parking id, aggregator id, tracking id,
 * name and a day limit for receipts. Three constructors fill the same fields from more and more
 * input. Only the aggregator id can change after construction.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

public class MBGaragemNepos {
    /**
     * Defaults to idEstacionamento unless the six-argument constructor or the setter supplies a
     * different value.
     */
    private String agregadorIdEstacionamento;
    private String idEstacionamento;
    private int limiteDiasComprovantes;
    private String nomeGaragem;
    private String trackingId;
    private String urlGateway;

    /**
     * Uses idEstacionamento as the aggregator id and sets the receipt limit to 360 days.
     */
    public MBGaragemNepos(String urlGateway, String idEstacionamento, String trackingId, String nomeGaragem) {
        this.urlGateway = urlGateway;
        this.idEstacionamento = idEstacionamento;
        agregadorIdEstacionamento = idEstacionamento;
        this.trackingId = trackingId;
        this.nomeGaragem = nomeGaragem;
        limiteDiasComprovantes = 360;
    }

    /**
     * Works like the constructor above but takes the caller's day limit. No range check is made,
     * so zero or negative limits are kept as given.
     */
    public MBGaragemNepos(String urlGateway, String idEstacionamento, String trackingId, String nomeGaragem,
            int limiteDiasComprovantes) {
        this.urlGateway = urlGateway;
        this.idEstacionamento = idEstacionamento;
        agregadorIdEstacionamento = idEstacionamento;
        this.trackingId = trackingId;
        this.nomeGaragem = nomeGaragem;
        this.limiteDiasComprovantes = limiteDiasComprovantes;
    }

    /**
     * Sets every field explicitly, so here the aggregator id can differ from idEstacionamento.
     */
    public MBGaragemNepos(String urlGateway, String idEstacionamento, String trackingId, String nomeGaragem,
            int limiteDiasComprovantes, String agregadorIdEstacionamento) {
        this.urlGateway = urlGateway;
        this.idEstacionamento = idEstacionamento;
        this.agregadorIdEstacionamento = agregadorIdEstacionamento;
        this.trackingId = trackingId;
        this.nomeGaragem = nomeGaragem;
        this.limiteDiasComprovantes = limiteDiasComprovantes;
    }

    public String getAgregadorIdEstacionamento() {
        return agregadorIdEstacionamento;
    }

    public String getIdEstacionamento() {
        return idEstacionamento;
    }

    public int getLimiteDiasComprovantes() {
        return limiteDiasComprovantes;
    }

    public String getNomeGaragem() {
        return nomeGaragem;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getUrlGateway() {
        return urlGateway;
    }

    public void setAgregadorIdEstacionamento(String agregadorIdEstacionamento) {
        this.agregadorIdEstacionamento = agregadorIdEstacionamento;
    }
}
