/*
 * Abstract base that only adds ResponseListener to BaseActivity.
 */
package br.com.ralratro.mobitsplaza;

import app.api.ResponseListener;

public abstract class BaseScreenActivity extends BaseActivity implements ResponseListener {
}
