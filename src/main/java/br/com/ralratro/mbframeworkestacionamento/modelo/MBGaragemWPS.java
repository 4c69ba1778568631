/*
 * Holds the gateway address, password, API key id, tracking id and name of one garage, which is
 * identified by an int id. Only the API key id and the name can change after construction.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

public class MBGaragemWPS {
    private int apiKeyId;
    private int garagemId;
    private String nome;
    private String senhaGateway;
    private String trackingId;
    private String urlGateway;

    /**
     * The argument order differs from the field order. The two int ids come first and fourth, so
     * swapping them at a call site still compiles.
     */
    public MBGaragemWPS(int garagemId, String urlGateway, String senhaGateway, int apiKeyId, String trackingId,
            String nome) {
        this.garagemId = garagemId;
        this.urlGateway = urlGateway;
        this.senhaGateway = senhaGateway;
        this.trackingId = trackingId;
        this.apiKeyId = apiKeyId;
        this.nome = nome;
    }

    public int getApiKeyId() {
        return apiKeyId;
    }

    public int getGaragemId() {
        return garagemId;
    }

    public String getNome() {
        return nome;
    }

    public String getSenhaGateway() {
        return senhaGateway;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getUrlGateway() {
        return urlGateway;
    }

    public void setApiKeyId(int apiKeyId) {
        this.apiKeyId = apiKeyId;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
