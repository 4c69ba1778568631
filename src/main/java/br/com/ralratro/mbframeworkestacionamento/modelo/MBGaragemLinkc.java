/*
 * Immutable holder for one garage's gateway address, gateway credentials, tracking id and name. It
 * also builds a short label derived from the gateway user.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import app.format.DateFormatter;

public class MBGaragemLinkc {
    private String nomeGaragem;

    private String senhaGateway;

    private String trackingId;

    private String urlGateway;

    private String usuarioGateway;

    public MBGaragemLinkc(String urlGateway, String usuarioGateway, String senhaGateway, String trackingId,
            String nomeGaragem) {
        this.urlGateway = urlGateway;
        this.usuarioGateway = usuarioGateway;
        this.senhaGateway = senhaGateway;
        this.trackingId = trackingId;
        this.nomeGaragem = nomeGaragem;
    }

    /**
     * Joins three parts: the text before the first "@" of usuarioGateway, an underscore, and
     * DateFormatter.format of the whole user string. A user without "@" keeps its full text before
     * the underscore. A null user throws NullPointerException.
     */
    public String getGaragemSimplificada() {
        return getUsuarioGateway().split("@")[0] + "_" + DateFormatter.format(getUsuarioGateway());
    }

    public String getNomeGaragem() {
        return nomeGaragem;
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

    public String getUsuarioGateway() {
        return usuarioGateway;
    }
}
