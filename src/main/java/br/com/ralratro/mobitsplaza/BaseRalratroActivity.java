/*
 * Abstract screen base joining the menu activity with API response callbacks.
 */
package br.com.ralratro.mobitsplaza;

import app.api.ResponseListener;

public abstract class BaseRalratroActivity extends BaseMenuActivity implements ResponseListener {
}
