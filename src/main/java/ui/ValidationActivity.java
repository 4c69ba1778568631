package ui;

import app.estacionamento.BaseActivity;

/**
 * A parking screen that reads PagPark validation orders (GET /Validacao/v1/ConsultarPedido/{id}):
 * the payment confirmation and the PagPark statement.
 */
public abstract class ValidationActivity extends BaseActivity {
}
