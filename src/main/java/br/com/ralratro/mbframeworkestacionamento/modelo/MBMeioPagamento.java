/*
 * Pairs a display name with an MBTipoPagamento value for one payment method. Both fields can be
 * changed and are stored as given, with no null checks.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import pagamento.MBTipoPagamento;

public class MBMeioPagamento {
    private String nome;
    private MBTipoPagamento tipo;

    public MBMeioPagamento(String nome, MBTipoPagamento tipo) {
        this.nome = nome;
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public MBTipoPagamento getTipo() {
        return tipo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(MBTipoPagamento tipo) {
        this.tipo = tipo;
    }
}
