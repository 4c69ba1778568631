/*
 * Compound LinearLayout that inflates the payment summary and shows a parking ticket's amount due,
 * any discount or tariff change, errors in applying a discount, and buttons to add or remove a
 * coupon. Callers pass a ticket and an optional coupon to bindPayment or updatePaymentState. Both
 * turn tariff fields held in hundredths into formatted currency and pick one of three renderers:
 * showDiscount, showError or showTariffChange. Every method writes into the same child views found
 * once in the constructor. Each call changes only the views it touches and leaves the rest as the
 * previous call set them.
 */
package br.com.ralratro.mbframeworkestacionamento.componente;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ErrorMessageClickListener;

import app.dialog.ActionClickListener;

import moeda.CurrencyFormatter;

import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.math.BigDecimal;

import keyboard.KeyboardUtil;

public class ControleValorAPagarView extends LinearLayout {

    /**
     * Shown by each of the three show renderers, and hidden when only the plain amount is
     * displayed.
     */
    public LinearLayout discountTariffWrapper;

    /**
     * Hidden by showTariffChange, and by showDiscount when originalValue is null; showError leaves
     * it as it was.
     */
    public LinearLayout subtotalWrapper;

    public TextView originalValueView;

    public TextView discountValueView;

    public TextView discountNameView;

    public TextView discountInfoView;

    public TextView errorInfoView;

    public TextView errorValueView;

    /**
     * Receives the final amount due on every path that renders a value.
     */
    public TextView tariffView;

    public Button showMoreButton;

    /**
     * Add-coupon and remove-coupon panels are toggled only by updatePaymentState. The single
     * bt_remover_cupom button inside is relabelled to remove either a coupon or a discount.
     */
    public View addCouponLayout;

    public View removeCouponLayout;

    /**
     * Only ever made visible in this class, never hidden again, so once revealed it stays visible
     * across later updates.
     */
    public View allowCouponLayout;

    public ControleValorAPagarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mb_valor_a_pagar, this);

        // These lookups must follow the inflate into this view, because the ids exist only in the
        // inflated layout and would not be found before it.
        this.discountTariffWrapper = ((LinearLayout)this.findViewById(R.id.pagamento_wrapper_tarifa_com_desconto));
        this.subtotalWrapper = ((LinearLayout)this.findViewById(R.id.pagamento_wrapper_subtotal));
        this.originalValueView = (TextView) this.findViewById(R.id.pagamento_valor_original_ticket);
        this.discountValueView = (TextView) this.findViewById(R.id.pagamento_desconto_ticket);
        this.discountNameView = (TextView) this.findViewById(R.id.nome_desconto);
        this.discountInfoView = (TextView) this.findViewById(R.id.infoDescontoAplicado);
        this.errorInfoView = (TextView) this.findViewById(R.id.info_erro_ao_aplicar_desconto);
        this.errorValueView = (TextView) this.findViewById(R.id.erro_pagamento_desconto_ticket);
        this.tariffView = (TextView) this.findViewById(R.id.pagamento_tarifa_ticket);

        this.showMoreButton = (Button) this.findViewById(R.id.bt_ver_mais);
        this.showMoreButton.setOnClickListener(new ActionClickListener(2, this));
        this.addCouponLayout = this.findViewById(R.id.adicionar_cupom_layout);
        this.removeCouponLayout = this.findViewById(R.id.remover_cupom_layout);
        this.allowCouponLayout = this.findViewById(R.id.permite_cupom_layout);
    }

    /**
     * Renders amounts without touching the coupon panels. The outstanding gross amount is
     * tarifaSemDesconto − tarifaPaga in hundredths. When it is positive and the promotion is not a
     * tariff change, that whole amount is shown both as the original value and as the discount,
     * with 0.00 left to pay. Example: 1500 − 500 = 1000 gives 10.00, "- " plus 10.00, and 0.00.
     */
    public final void bindPayment(
            TicketEstacionamento ticketEstacionamento,
            MBCupomEstacionamentoWPS mBCupomEstacionamentoWPS
    ) {
        boolean cupomAplicado = mBCupomEstacionamentoWPS != null;
        String discountName = null;

        if ((ticketEstacionamento.tarifaSemDesconto - ticketEstacionamento.tarifaPaga) > 0) {
            if (ticketEstacionamento.promocao == null
                    || ticketEstacionamento.promocao.tipoDesconto == null
                    || !ticketEstacionamento.promocao.tipoDesconto.equals("MUDANCA_TARIFA")) {
                String originalValue = CurrencyFormatter.format(
                        (ticketEstacionamento.tarifaSemDesconto - ticketEstacionamento.tarifaPaga) < 0 ?
                                BigDecimal.ZERO : new BigDecimal(ticketEstacionamento.tarifaSemDesconto - ticketEstacionamento.tarifaPaga).movePointLeft(2));
                if (ticketEstacionamento.promocao != null)
                    discountName = ticketEstacionamento.promocao.titulo;
                String descontoFormated = "- " + CurrencyFormatter.format(
                        (ticketEstacionamento.tarifaSemDesconto - ticketEstacionamento.tarifaPaga) < 0 ?
                                BigDecimal.ZERO : new BigDecimal(ticketEstacionamento.tarifaSemDesconto - ticketEstacionamento.tarifaPaga).movePointLeft(2));
                String valorADescontar = CurrencyFormatter.format(0.0);

                this.showDiscount(originalValue, discountName, descontoFormated, valorADescontar, cupomAplicado);
            } else {
                // Reached only when promocao and tipoDesconto are non-null and equal
                // MUDANCA_TARIFA, so titulo is read without a null check; the amount due is shown
                // as zero.
                showTariffChange(ticketEstacionamento.promocao.titulo, CurrencyFormatter.format(0.0), cupomAplicado);
            }
        } else {
            // Nothing outstanding: the discount block is hidden and the ticket's balance in reais
            // is shown alone.
            String saldoFormated = CurrencyFormatter.format(ticketEstacionamento.getSaldoTarifaReais());
            discountTariffWrapper.setVisibility(View.GONE);
            tariffView.setText(saldoFormated);
        }

    }

    /**
     * Tests cases in order and returns at the first match: settled ticket, coupon error, tariff
     * change, positive discount, discount error, then plain amount. aplicaDesconto is read only by
     * the two error cases. Because the order decides which display wins, moving a block changes
     * the result for tickets that match more than one case.
     */
    public final void updatePaymentState(
            final TicketEstacionamento ticket,
            final MBCupomEstacionamentoWPS lastCoupon,
            final boolean aplicaDesconto
    ) {
        boolean cupomAplicado = lastCoupon != null;
        String discountName = null;
        // Clears any line limit on the discount name at the start of every update.
        this.discountNameView.setMaxLines(Integer.MAX_VALUE);

        // Ticket Gratis
        if ((ticket.tarifaSemDesconto - ticket.tarifaPaga) <= 0) {
            String saldoFormated = CurrencyFormatter.format(ticket.getSaldoTarifaReais());
            this.discountTariffWrapper.setVisibility(View.GONE);
            this.tariffView.setText(saldoFormated);
            removeCouponLayout.setVisibility(View.GONE);
            // The add button stays only while the discounted tariff still exceeds what was paid.
            // Example: tarifaSemDesconto 1000, tarifa 1200 and tarifaPaga 1000 give 0 gross but
            // 200 net, so add is shown.
            if((ticket.tarifa - ticket.tarifaPaga) <= 0) {
                addCouponLayout.setVisibility(View.GONE);

                // With a tariff-change promotion, removal is offered, labelled for the coupon when
                // one is attached and for the discount otherwise. Both paths reveal
                // allowCouponLayout.
                if(ticket.promocao != null && ticket.promocao.tipoDesconto != null && ticket.promocao.tipoDesconto.equals("MUDANCA_TARIFA")) {
                    if(cupomAplicado) {
                        removeCouponLayout.setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_cupom);
                        if(allowCouponLayout.getVisibility() == View.GONE) {
                            allowCouponLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        removeCouponLayout.setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_desconto);
                        if(allowCouponLayout.getVisibility() == View.GONE) {
                            allowCouponLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
            else {
                addCouponLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Cupom nao aplicado ocorreu erro
        if(aplicaDesconto && cupomAplicado) {
            String originalValue = CurrencyFormatter.format(
                    (ticket.tarifaSemDesconto - ticket.tarifaPaga) < 0 ?
                            BigDecimal.ZERO : new BigDecimal(ticket.tarifaSemDesconto - ticket.tarifaPaga).movePointLeft(2));
            String tarifaFormated = lastCoupon.getTitulo();
            String valorATarifar = CurrencyFormatter.format(ticket.getSaldoTarifaReais());
            this.showError(originalValue, tarifaFormated, valorATarifar, cupomAplicado);
            ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_cupom);
            addCouponLayout.setVisibility(View.GONE);
            removeCouponLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Mudanca de tarifa
        if(ticket.promocao != null && ticket.promocao.tipoDesconto != null && ticket.promocao.tipoDesconto.equals("MUDANCA_TARIFA")) {
            discountName = ticket.promocao.titulo;
            showTariffChange(discountName, CurrencyFormatter.format(ticket.getSaldoTarifaReais()), cupomAplicado);
            if(cupomAplicado) {
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_cupom);
                addCouponLayout.setVisibility(View.GONE);
                removeCouponLayout.setVisibility(View.VISIBLE);
            }
            else {
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_desconto);
                addCouponLayout.setVisibility(View.GONE);
                removeCouponLayout.setVisibility(View.VISIBLE);
                if(allowCouponLayout.getVisibility() == View.GONE) {
                    allowCouponLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Aplica Desconto
        if((ticket.tarifaSemDesconto - ticket.tarifaPaga) - (ticket.tarifa - ticket.tarifaPaga) > 0) {
            String originalValue = CurrencyFormatter.format(
                    (ticket.tarifaSemDesconto - ticket.tarifaPaga) < 0 ?
                            BigDecimal.ZERO : new BigDecimal(ticket.tarifaSemDesconto - ticket.tarifaPaga).movePointLeft(2));

            if(ticket.promocao != null)
                discountName = ticket.promocao.titulo;
            String descontoFormated = "- " + CurrencyFormatter.format(
                    new BigDecimal((ticket.tarifaSemDesconto - ticket.tarifaPaga) - (ticket.tarifa - ticket.tarifaPaga)).movePointLeft(2));
            String valorADescontar = CurrencyFormatter.format(ticket.getSaldoTarifaReais());
            this.showDiscount(originalValue, discountName, descontoFormated, valorADescontar, cupomAplicado);

            if(cupomAplicado) {
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_cupom);
                addCouponLayout.setVisibility(View.GONE);
                removeCouponLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Without a coupon, the add button is offered unless a system promotion (idSistema
                // non-zero) is present. In that case removal of the discount is offered instead
                // and allowCouponLayout is revealed.
                addCouponLayout.setVisibility(View.VISIBLE);
                removeCouponLayout.setVisibility(View.GONE);
                if(ticket.promocao != null && ticket.promocao.idSistema != 0) {
                    ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_desconto);
                    addCouponLayout.setVisibility(View.GONE);
                    removeCouponLayout.setVisibility(View.VISIBLE);
                    if(allowCouponLayout.getVisibility() == View.GONE) {
                        allowCouponLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            return;
        }
        // Alguem forneceu um ID de cupom para aplicar porem nem o Cupom nem o desconto alteraram o Valor
        if((aplicaDesconto && cupomAplicado) || (aplicaDesconto && ticket.promocao != null && ticket.promocao.idSistema != 0 && ticket.valorDesconto != 0)) {
            String originalValue = CurrencyFormatter.format(
                    (ticket.tarifaSemDesconto - ticket.tarifaPaga) < 0 ?
                            BigDecimal.ZERO : new BigDecimal(ticket.tarifaSemDesconto - ticket.tarifaPaga).movePointLeft(2));
            String tarifaFormated = cupomAplicado ? lastCoupon.getTitulo() : null;
            String valorATarifar = CurrencyFormatter.format(ticket.getSaldoTarifaReais());
            this.showError(originalValue, tarifaFormated, valorATarifar, cupomAplicado);

            // In this case a coupon shows the add button and hides remove, the reverse of the
            // earlier coupon error case.
            if(cupomAplicado) {
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_cupom);
                addCouponLayout.setVisibility(View.VISIBLE);
                removeCouponLayout.setVisibility(View.GONE);
            }
            else {
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_desconto);
                addCouponLayout.setVisibility(View.GONE);
                removeCouponLayout.setVisibility(View.VISIBLE);
                if(allowCouponLayout.getVisibility() == View.GONE) {
                    allowCouponLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Sem desconto aplicado: exibe apenas o valor
        String saldoFormated = CurrencyFormatter.format(ticket.getSaldoTarifaReais());
        this.discountTariffWrapper.setVisibility(View.GONE);
        this.tariffView.setText(saldoFormated);
        removeCouponLayout.setVisibility(View.GONE);
        // Same add/remove rule as the settled case. Here, though, the remove-discount button and
        // allowCouponLayout appear whenever no coupon is attached, with no tariff-change test.
        if((ticket.tarifa - ticket.tarifaPaga) <= 0) {
            addCouponLayout.setVisibility(View.GONE);

            if(!cupomAplicado) {
                removeCouponLayout.setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.bt_remover_cupom)).setText(R.string.mb_acao_remover_desconto);
                if(allowCouponLayout.getVisibility() == View.GONE) {
                    allowCouponLayout.setVisibility(View.VISIBLE);
                }
            }

        }
        else {
            addCouponLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A non-empty message gives errorInfoView a trailing icon and routes taps to listener. A null
     * or empty message removes only the icon and leaves any click listener set earlier.
     */
    public final void setErrorAction(
            final String errorMessage,
            final ErrorMessageClickListener listener
    ) {
        if(errorMessage != null && !errorMessage.isEmpty()) {
            this.errorInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    KeyboardUtil.getDrawable(getContext(), 2131231456), null);
            this.errorInfoView.setOnClickListener(listener);
        }
        else {
            this.errorInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Shows the original value, the discount and the amount due, and hides both error views. A
     * null originalValue hides the subtotal row, and a null or empty name falls back to
     * mb_nome_desconto_padrao. The note beneath reads coupon-applied or discount-applied depending
     * on cupomAplicado.
     */
    public final void showDiscount(String originalValue, String discountName, String desconto, String saldo, boolean cupomAplicado) {
        this.discountTariffWrapper.setVisibility(View.VISIBLE);
        this.subtotalWrapper.setVisibility(View.VISIBLE);
        this.originalValueView.setText(originalValue);
        this.discountValueView.setText(desconto);
        this.discountValueView.setVisibility(VISIBLE);
        this.tariffView.setText(saldo);
        this.errorInfoView.setVisibility(GONE);
        this.errorValueView.setVisibility(GONE);

        if(originalValue == null) {
            this.subtotalWrapper.setVisibility(View.GONE);
        }

        if(discountName != null && !discountName.isEmpty()) {
            this.discountNameView.setText(discountName);
        }
        else {
            this.discountNameView.setText(R.string.mb_nome_desconto_padrao);
        }
        // Posted to the name view's message queue, so it runs after this method returns rather
        // than inline.
        this.discountNameView.post(new androidx.activity.PostedWork(24, this));
        this.discountInfoView.setVisibility(VISIBLE);

        if(cupomAplicado) {
            this.discountInfoView.setText(R.string.mb_cupom_aplicado);
        }
        else {
            this.discountInfoView.setText(R.string.mb_desconto_aplicado);
        }
    }

    /**
     * Shows the original value and amount due with an error line in place of the discount; the
     * error text names a coupon or a discount by cupomAplicado. subtotalWrapper is not touched, so
     * it keeps the visibility left by the previous render.
     */
    public final void showError(String originalValue, String discountName, String tarifa, boolean cupomAplicado) {

        this.discountTariffWrapper.setVisibility(View.VISIBLE);
        this.discountInfoView.setVisibility(GONE);
        this.discountValueView.setVisibility(GONE);
        this.errorInfoView.setVisibility(VISIBLE);
        this.errorValueView.setVisibility(View.VISIBLE);
        this.tariffView.setText(tarifa);
        this.originalValueView.setText(originalValue);
        if(cupomAplicado) {
            this.errorInfoView.setText(R.string.mb_erro_ao_aplicar_cupom);
        }
        else {
            this.errorInfoView.setText(R.string.mb_erro_ao_aplicar_desconto);
        }
        if(discountName != null && !discountName.isEmpty()) {
            this.discountNameView.setText(discountName);
        }
        else {
            this.discountNameView.setText(R.string.mb_nome_desconto_padrao);
        }
        this.discountNameView.post(new androidx.activity.PostedWork(24, this));

    }

    /**
     * Used when the promotion replaces the tariff instead of subtracting from it. Subtotal,
     * discount value and error views are hidden, leaving the name, the applied note and the amount
     * due.
     */
    public final void showTariffChange(String discountName, String saldo, boolean cupomAplicado) {
        this.discountTariffWrapper.setVisibility(View.VISIBLE);
        this.subtotalWrapper.setVisibility(GONE);
        this.discountValueView.setVisibility(View.GONE);
        this.tariffView.setText(saldo);
        this.errorInfoView.setVisibility(View.GONE);
        this.errorValueView.setVisibility(View.GONE);

        if(discountName != null && !discountName.isEmpty()) {
            this.discountNameView.setText(discountName);
        }
        else {
            this.discountNameView.setText(R.string.mb_nome_desconto_padrao);
        }
        this.discountNameView.post(new androidx.activity.PostedWork(24, this));

        this.discountInfoView.setVisibility(VISIBLE);
        if(cupomAplicado) {
            this.discountInfoView.setText(R.string.mb_cupom_aplicado);
        }
        else {
            this.discountInfoView.setText(R.string.mb_desconto_aplicado);
        }
    }
}
