package br.com.ralratro.mbframeworkestacionamento.modelo;

import pagamento.TipoMeioPagamento;

/**
 * Pairs a display name with a payment method type; both are mutable.
 */
public class MBMeioPagamento {
    private String nome;
    private TipoMeioPagamento tipo;

    public MBMeioPagamento(String nome, TipoMeioPagamento tipo) {
        this.nome = nome;
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public TipoMeioPagamento getTipo() {
        return tipo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(TipoMeioPagamento tipo) {
        this.tipo = tipo;
    }
}
