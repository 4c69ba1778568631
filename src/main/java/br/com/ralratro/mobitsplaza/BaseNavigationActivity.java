/*
 * Abstract base that adds ResponseListener to BaseActivity without declaring any members.
 */
package br.com.ralratro.mobitsplaza;

import app.api.ResponseListener;

public abstract class BaseNavigationActivity extends BaseActivity implements ResponseListener {

}
